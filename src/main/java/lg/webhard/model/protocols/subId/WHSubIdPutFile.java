/*
 * Uploads a file into a source user's area under the backup login mode, with or without a Context.
 * Unlike the other sub-ID classes, it overrides getUrl rather than the post body, so the upload
 * details travel in the URL.
 */
package lg.webhard.model.protocols.subId;

import android.content.Context;
import android.text.TextUtils;

import lg.webhard.model.dataset.WHPutFileDataSet;
import lg.webhard.model.protocols.WHPutFile;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdPutFile extends WHPutFile {
	
	static final String[] sParamTable = 
	{
		"SRC_NAME", 
		"SRC_USER",
		"DEST_NAME", 
		"OFFSET",
	};
	
	private String mSrcUser = null;
	
	public WHSubIdPutFile() {
		super(LOGIN_MODE_BACKUPHARD);
	}
	
	public WHSubIdPutFile(Context context) {
		super(LOGIN_MODE_BACKUPHARD, context);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		// A missing "SRC_USER" returns 3 and leaves the parent's destination, source and offset
		// fields unset.
		mSrcUser = (String) param.getParam("SRC_USER");
		
		if(TextUtils.isEmpty(mSrcUser)) {
			return 3;
		}
		
		return super.setRequestData(param);
	}
	
	@Override
	protected String getUrl() {
		// The URL holds the destination name, user, length, offset narrowed to int, and
		// modification date, all read back after setRequestData.
		return WHPutFileDataSet.Constants.getUrlBKSubId(getDstFileName(), mSrcUser, getLength(), (int) getOffset(), getModifyDate()); 
	}
}
