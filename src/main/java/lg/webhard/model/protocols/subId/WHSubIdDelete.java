/*
 * Deletes an entry owned by a source user under the backup login mode. It reuses the parent's
 * delete flow but swaps in the sub-ID URL and a body that adds the user beside the file name.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.model.protocols.WHDelete;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdDelete extends WHDelete {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME",
		"srcuser"
	};
	
	private String mSrcUser = null;
	
	
	public WHSubIdDelete() {
		super(WHDeleteDataSet.Constants.getUrlSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	@Override
	protected HashMap<String, Object> getPostDataSet(String fileName) {
		// mSrcUser is set by setRequestData; before that call it is still null.
		return WHDeleteDataSet.Constants.getHashMapBkSub(fileName, mSrcUser);
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		// This class uses the lowercase "srcuser" key. An empty or missing value returns 3 before
		// the parent checks SRC_NAME.
		mSrcUser = (String) param.getParam("srcuser");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
		return super.setRequestData(param);
	}	
}
