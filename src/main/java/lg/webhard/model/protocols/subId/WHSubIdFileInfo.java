/*
 * Fetches information about a file that belongs to a source user. The constructor fixes the mode
 * to FILEINFO_MODE_INFO and points the request at the sub-ID URL. The parent's getters supply
 * name, content, target type and format when the post body is built.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.protocols.WHFileInfo;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdFileInfo extends WHFileInfo {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME",
		"SRC_USER",
		"CONTENT",
		"TARGET_TYPE",
		"FORMAT",
	};
	
	private String mSrcUser = null;
	
	public WHSubIdFileInfo() {		
		super(FILEINFO_MODE_INFO, WHFileInfoDataSet.Constants.getUrlBkSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		// The user is stored before validation. A missing user returns 3 and skips the parent's
		// checks on the other keys in sParamTable.
		mSrcUser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
		
		return super.setRequestData(param);
	}
	
	@Override
	protected HashMap<String, Object> getPostDataSet() {
		// mMode is sent as the mode field; here it is the info mode chosen in the constructor.
		return WHFileInfoDataSet.Constants.getHashMapBkSubId(getSrcName(), mSrcUser, mMode, getContent(), getTargetType(), getFormat());
	}
}
