/*
 * Renames an entry using aliases for the old and new names. The parent handles the names and the
 * request, and this subclass adds the two aliases to the post body and targets the sub-ID URL.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.protocols.WHRename;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdRename extends WHRename {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME",
		"DST_NAME",
		"SRC_ALIAS",
		"DST_ALIAS",
	};

	protected WHRenameDataSet mDataSet;
	
	private String mSrcalias = null;
	private String mDstalias = null;
	
	public WHSubIdRename() {
		super(WHRenameDataSet.Constants.getUrlBkSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		mSrcalias = (String)param.getParam("SRC_ALIAS");
		mDstalias = (String)param.getParam("DST_ALIAS");
		
		// Both aliases are required, and either one being empty returns 3 before the parent sees
		// SRC_NAME or DST_NAME.
		if(TextUtils.isEmpty(mSrcalias) || TextUtils.isEmpty(mDstalias)) {
			return 3;
		}
		return super.setRequestData(param);
	}

	@Override
	protected HashMap<String, Object> getPostDataSet(String old_name, String new_name) {
		// The old and new names are passed in by the parent, and the aliases come from the fields
		// set above.
		return WHRenameDataSet.Constants.getHashMapBk(old_name, new_name, mSrcalias, mDstalias);
	}
}
