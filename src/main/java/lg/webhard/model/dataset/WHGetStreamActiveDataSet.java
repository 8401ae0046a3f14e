/*
 * Reads the stream-active response and stores its second line as a flag, which isShowStreamFolder
 * turns into a yes/no answer; a failed response stores an empty flag instead. The nested Constants
 * class builds the request URL, a session cookie from the login and file-server singletons, and an
 * empty parameter map.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.HostSetConfig;

/**
 * Wrapper class for GetStreamActive.php
 */
public class WHGetStreamActiveDataSet extends WHDataSet {

	private static final long serialVersionUID = 1L;

	public WHGetStreamActiveDataSet(String html) {
		super();
		setData(html);
	}

	@Override
	protected void setData(String html) {
		super.setData(html);

		// isSuccess is checked after super.setData has received the body; a successful body must
		// hold at least two lines, e.g. "x\r\ntrue" stores "true".
		if (isSuccess()) {
			String[] values = html.replace("\r", "").split("\n");
			put(Constants.IS_STREAM_FOLDER, values[1]);
		} else {
			put(Constants.IS_STREAM_FOLDER, "");
		}
	}

	public boolean isShowStreamFolder() {
		if (containsKey(Constants.IS_STREAM_FOLDER)) {
			String isStreamFolder = (String) get(Constants.IS_STREAM_FOLDER);
			// Case-insensitive match, so "true" and "True" both count; an empty value from a
			// failed response gives false.
			return !TextUtils.isEmpty(isStreamFolder)
					&& "TRUE".equals(isStreamFolder.toUpperCase());
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
		}
		return false;
	}

	@Override
	public String getErrorMessage() {
		String errorText = super.getPasseredErrorMessage();
		// Only messages carrying the unparsed tag are replaced by the generic failure text; their
		// second line is just logged.
		if (errorText.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String s = errorText.split("\n", -1)[1];
			Log.p("Error:" + s);
			errorText = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}
		return errorText;
	}

	// ===========================================================
	// Class
	// ===========================================================

	public static final class Constants {

		public static final String IS_STREAM_FOLDER 		= "IS_STREAM_FOLDER";
 
		public static String getUrl() {
			// When HostSetConfig.defaultHostSet is 2 a fixed host replaces the logged-in server
			// address.
			if (HostSetConfig.defaultHostSet == 2) {
				return "http://203.0.113.10" + "/client/whexplorer/GetStreamActive.php";
			}
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/GetStreamActive.php";
		}

		public static String getCookie() {
			WHLoginResultDataSet loginResultDataSet = WHLoginResultDataSet.getInstance();
			WHLoginFileServerDataSet fileServerDataSet = WHLoginFileServerDataSet.getInstance();
			StringBuffer sb = new StringBuffer();

			String userId = loginResultDataSet.getAuthInfo();
			String userSessionId = fileServerDataSet.getSession();
			String userGroupIds = loginResultDataSet.getGroupList();
			String userCOID = loginResultDataSet.getCOID();
			String userClass = loginResultDataSet.getUserClass();
			String session = loginResultDataSet.getWSession();

			// Six name=value pairs, each ending in ";"; Session comes from the file-server data
			// set and the rest from the login data set, and a null getter result is written as the
			// text "null".
			sb.append("User").append("=").append(userId).append(";")
					.append("Session").append("=").append(userSessionId).append(";")
					.append("GroupList").append("=").append(userGroupIds).append(";")
					.append("COID").append("=").append(userCOID).append(";")
					.append("UserClass").append("=").append(userClass).append(";")
					.append("WebCookie").append("=").append(session).append(";");
			
			return sb.toString();
		}

		public static HashMap<String, Object> getHashMap() {
			return new HashMap<String, Object>();
		}

	}

	public static final class Params {
	}
}
