/*
 * Checks an upload target in a source user's area before the file is sent. The parent handles the
 * response, and this class supplies the sub-ID URL and a body that adds the user to the file name.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHPutFileCheckDataSet;
import lg.webhard.model.protocols.WHPutFileCheck;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdPutFileCheck extends WHPutFileCheck {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME",
		"SRC_USER",
	};
	
	private String mSrcUser = null;
	
	public WHSubIdPutFileCheck() {
		super(WHPutFileCheckDataSet.Constants.getUrlBKSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		Log.p("setRequestData()");
		// The user is read before the parent runs, and an empty value returns 3 without processing
		// SRC_NAME.
		mSrcUser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
		
		return super.setRequestData(param);
	}	

	@Override
	protected HashMap<String, Object> getPostDataSet() {
		// getFileName comes from the parent's parsing, so this depends on super.setRequestData
		// having run.
		return WHPutFileCheckDataSet.Constants.getHashMapSubId(getFileName(), mSrcUser);
	}
}
