/*
 * Builds the URL, cookie and form map for telling the server about newly uploaded files.
 * getErrorMessage always returns ERR_MSG_EMPTY, whatever the server replied.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

public class WHNewUploadAlarmDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	public static final class Params {
		public static final String PATH = "PATH";
		public static final String FILE_LIST = "FILE_LIST";
		public static final String SHARED_ID = "SHARED_ID";
		public static final String FILE_SIZES = "FILE_SIZES";
	}

	public static final class Constants {

		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/web/alarm/newupload_alarm.php";
		}

		public static String getCookie() {
			WHLoginResultDataSet ds = WHLoginResultDataSet.getInstance();

			// Session and GroupList are sent with empty values; only the User, NAME, COID and
			// UserClass values come from the login singleton.
			String cookie = "User=" + ds.getAuthInfo() + ";" + "NAME=" + ds.getUserNameWithEncording() + ";" + "Session=" + ";"
					+ "GroupList=" + ";" + "COID=" + ds.getCOID() + ";" + "UserClass=" + ds.getUserClass() + ";";

			return cookie;
		}

		public static HashMap<String, Object> getHashMap(String path, String fileList, String fileSizes, String sharedId) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			// All four values, the share id included, go through encodeWithEuckr; a null or empty
			// value becomes an empty string.
			map.put("path", (TextUtils.isEmpty(path)) ? "" : encodeWithEuckr(path));
			map.put("filelist", (TextUtils.isEmpty(fileList)) ? "" : encodeWithEuckr(fileList));
			map.put("filesize", (TextUtils.isEmpty(fileSizes)) ? "" : encodeWithEuckr(fileSizes));
			map.put("shareid", (TextUtils.isEmpty(sharedId)) ? "" : encodeWithEuckr(sharedId));

			return map;
		}
	}

	@Override
	public String getErrorMessage() {
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}
