/*
 * Holds the reply of a rename request and builds its URL, cookie and fields for three server
 * paths: a client path and two backup paths, one for the main id and one for sub ids. The client
 * cookie is assembled from separate login fields. The backup cookie is the whole stored login
 * cookie with its newlines removed. getErrorMessage replaces unparsed server text with a fixed
 * rename-failure message after logging the raw line.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHRenameDataSet extends WHDataSet {
	private static final long serialVersionUID = -2662432124161835224L;
	
	public WHRenameDataSet(String data) {
		super.setData(data);
	}

	@Override
	public String getErrorMessage() {
		// The inherited message must not be null, because contains is called on it directly.
		String errMsg = super.getPasseredErrorMessage();
		if(errMsg.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			// Limit -1 keeps trailing empty parts, so "TAG\n" still yields an index 1 (empty).
			// Text with no newline at all has no index 1, and the log line below would throw.
			String[] errorMessage = errMsg.split("\n", -1);
			Log.p("Error:" + errorMessage[1]);

			errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_RENAME_FAIL;
		}
		return errMsg;
	}
	
	public static final class Params {
		public static final String SRC_ALIAS = "SRC_ALIAS";
		public static final String SRC_NAME = "SRC_NAME";
		public static final String DST_ALIAS = "DST_ALIAS";
		/** 변경할 새이름 */
		public static final String DST_NAME = "DST_NAME";
	}
	
	public final static class Constants {
		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/RenameFile.php";
		}
		
		public static String getCookie() {
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			
			// The values are inserted unencoded and joined by ";" with no trailing separator. The
			// Session value comes from the login result itself.
			return "User=" + loginResult.getAuthInfo() + ";" +
					"Session=" + loginResult.getSession() + ";" +
					"GroupList=" + loginResult.getGroupList() + ";" +
					"COID=" + loginResult.getCOID() + ";" +
					"UserClass=" + loginResult.getUserClass();
		}
		
		/**
		 * This is the client-path builder. srcalias is encoded when present, and dstalias is
		 * always sent empty.
		 */
		public static HashMap<String, Object> getHashMap(String srcName, String dstName, String srcAlias) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			map.put("dstname", TextUtils.isEmpty(dstName) ? "" : encodeWithEuckr(dstName));
			map.put("srcalias", TextUtils.isEmpty(srcAlias) ? "" : encodeWithEuckr(srcAlias));
			map.put("dstalias", "");
			
			return map;
		}

		public static String getUrlBk() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileApp/RenameFile.php";
		}

		public static String getUrlBkSubId() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/webII/bk/MobileAppSub/RenameFile.php";
		}

		/**
		 * Any exception while reading or cleaning the cookie yields an empty cookie rather than
		 * propagating.
		 */
		public static String getCookieBk() {
			String c = "";
			try {
				c = WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * This three-argument overload ignores srcAlias and sends both aliases empty. Use the
		 * four-argument form when aliases must reach the server.
		 */
		public static HashMap<String, Object> getHashMapBk(String srcName, String dstName, String srcAlias) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			map.put("dstname", TextUtils.isEmpty(dstName) ? "" : encodeWithEuckr(dstName));
			map.put("srcalias", "");
			map.put("dstalias", "");
			return map;
		}

		/**
		 * Each of the four values is encoded when non-empty and otherwise sent as "".
		 */
		public static HashMap<String, Object> getHashMapBk(String srcName, String dstName, String srcAlias, String dstAlias) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("srcname", TextUtils.isEmpty(srcName) ? "" : encodeWithEuckr(srcName));
			map.put("dstname", TextUtils.isEmpty(dstName) ? "" : encodeWithEuckr(dstName));
			map.put("srcalias", TextUtils.isEmpty(srcAlias) ? "" : encodeWithEuckr(srcAlias));
			map.put("dstalias", TextUtils.isEmpty(dstAlias) ? "" : encodeWithEuckr(dstAlias));
			return map;
		}

	}
	

}
