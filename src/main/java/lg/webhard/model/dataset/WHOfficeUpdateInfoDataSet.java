/*
 * Asks the login server whether an office update exists for a given version and reduces the reply
 * to a boolean.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHOfficeUpdateInfoDataSet extends WHDataSet {
	
	private static final String UPDATE_CHECK = "1";

	private static final long serialVersionUID = -2662432124161835224L;

	public static class Constants {
		public static final String OFFICE_UPDATE_INFO = "OFFICE_UPDATE_INFO";

		public static String getUrl() {
			return WHLoginResultDataSet.getLoginServerAddress() + "/login/whexplorer/AutoUpdate/AppOfficeUpdateInfo.php";
		}

		public static HashMap<String, Object> getHashMap(String version) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("version", (TextUtils.isEmpty(version)) ? "" : version);
			return map;
		}
	}

	public static final class Params {
		public static final String VERSION = "VERSION";
	}
	

	public WHOfficeUpdateInfoDataSet(String data) {
		setData(data);
	}

	@Override
	protected void setData(String data) {
		// Does not call super.setData. Instead it stores a true LOGIN_RESULT and a null error
		// message directly, whatever the reply says.
		put(WHDataSet.Constants.LOGIN_RESULT, true);
		put(WHDataSet.Constants.ERROR_MESSAGE, null);
		// Any reply containing the character "1" anywhere counts as an update, so "10" and "0.1"
		// both give true; a null reply gives false.
		if (data != null && data.contains(UPDATE_CHECK)) {
			put(Constants.OFFICE_UPDATE_INFO, true);
		}else {
			put(Constants.OFFICE_UPDATE_INFO, false);
		}
	}

	public boolean isOfficeUpdate() {
		if( containsKey(Constants.OFFICE_UPDATE_INFO) ) {
			// The stored value is a Boolean and is unboxed here.
			return (Boolean)get(Constants.OFFICE_UPDATE_INFO);
		}
		Log.error(STR_NOT_FOUND_HASH_KEY);
        return false;
	}
	
	@Override
	public String getErrorMessage() {

		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}
