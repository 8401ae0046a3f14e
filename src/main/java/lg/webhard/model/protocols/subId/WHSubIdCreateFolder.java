/*
 * Creates a folder inside another user's area under the backup login mode. The parent class runs
 * the request, and this subclass supplies the sub-ID URL and a body that carries both the path and
 * the source user.
 */
package lg.webhard.model.protocols.subId;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHCreateFolderDataSet;
import lg.webhard.model.protocols.WHCreateFolder;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdCreateFolder extends WHCreateFolder {
	
	static final String[] sParamTable = 
	{
		"PATH",
		"srcuser",
	};
	
	private String mSrcuser = null;
	
	public WHSubIdCreateFolder() {
		super(WHCreateFolderDataSet.Constants.getUrlBKSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		// The key is lowercase "srcuser", not "SRC_USER" as in the list and file classes. If it is
		// empty, the method returns 3 and the parent never validates the rest of the request.
		mSrcuser = (String) param.getParam("srcuser");
		
		Log.p("srcuser\t: "+mSrcuser);
		
		if(TextUtils.isEmpty(mSrcuser)) {
			return 3;
		}
		
		return super.setRequestData(param);
	}	
	
	@Override
	protected HashMap<String, Object> getPostDataSet(String path) {
		// This reads mSrcuser, so setRequestData must have succeeded first; otherwise the body is
		// built with null.
		return WHCreateFolderDataSet.Constants.getHashMapBKSubId(path, mSrcuser);
	}
}
