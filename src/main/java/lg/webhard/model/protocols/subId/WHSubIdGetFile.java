/*
 * Downloads a file owned by a source user into the given folder. It reuses the parent's transfer
 * logic, including resume from an offset, and changes only the URL and the body so that each chunk
 * request names the user.
 */
package lg.webhard.model.protocols.subId;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import lg.webhard.model.dataset.WHGetFileDataSet;
import lg.webhard.model.protocols.WHGetFile;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdGetFile extends WHGetFile {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME", 
		"SRC_USER", 
		"OFFSET", 
		"SIZE", 
	};
	
	private String mSrcUser = null;

	public WHSubIdGetFile(Context context, String downloadFolder) {
		super(context, downloadFolder, WHGetFileDataSet.Constants.getUrlBKSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		// An empty "SRC_USER" returns 3 before the parent reads SRC_NAME, OFFSET or SIZE.
		mSrcUser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
		return super.setRequestData(param);
	}

	@Override
	protected HashMap<String, Object> getPostDataSet(String srcName, int offset) {
		// The resume offset goes into the body as a decimal string, so 4096 becomes "4096", next to
		// the source user.
		return WHGetFileDataSet.Constants.getFileHashMapBK(srcName, mSrcUser, String.valueOf(offset));
	}
}
