/*
 * Parses a download-URL reply, keeping the second line as the URL on success or an empty string
 * otherwise. It also supplies the GetDownURL endpoint, a cookie built from individual login
 * fields, and encoded form parameters.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHGetDownURLDataSet extends WHDataSet {
	private static final long serialVersionUID = 7768874063037783248L;

	private static final int MODE_PLUS_COWORK = 0;
	private static final int MODE_BACKUPHARD = 1;

	public WHGetDownURLDataSet(String data) {
		setData(data);
	}

	@Override
	public String getErrorMessage() {
		String revErrorMessage = super.getPasseredErrorMessage();
		if (revErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + revErrorMessage.split("\n", -1)[1]);
			return WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}
		return revErrorMessage;
	}

	/**
	 * 응답 설명 (1행) 응답코드 | (2행) 다운로드 URL
	 * @param data
	 */
	@Override
	protected void setData(String data) {
		super.setData(data);
		if (isSuccess()) {
			// The reply is a status line followed by the URL line, so index 1 is the URL once
			// carriage returns are removed.
			String[] array = data.replace("\r", "").split("\n");
			put(Constants.DOWN_URL, array[1]);
		} else {
			put(Constants.DOWN_URL, "");
		}
	}

	/** 파일 다운로드 url */
	public String getDownUrl() {
		// Returns an empty string and logs when the key is absent; setData stores DOWN_URL in both
		// branches.
		if (containsKey(Constants.DOWN_URL)) {
			try {
				return (String) get(Constants.DOWN_URL);
			} catch (Exception e) {
				return "";
			}
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

	public static final class Constants {
		public static final String DOWN_URL = "DOWN_URL";

		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getInstance().getServerAddress()
					+ "/client/whexplorer/GetDownURL.php";
		}

		public static String getCookie() {
			WHLoginResultDataSet dataSet = WHLoginResultDataSet.getInstance();
			return ("User=" + dataSet.getAuthInfo() + ";" + "Session="
					+ dataSet.getSession() + ";" + "GroupList="
					+ dataSet.getGroupList() + ";" + "COID="
					+ dataSet.getCOID() + ";" + "UserClass="
					+ dataSet.getUserClass() + ";" + "CoGroup="
					+ dataSet.getCoGroup() + ";").replace("\r", "").replace("\n", "");
		}

		public static HashMap<String, Object> getHashMap(String loc,
				String filename) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// Both values go through encodeWithEuckr without the empty check that the other
			// builders in this package apply.
			param.put("loc", encodeWithEuckr(loc));
			param.put("filename", encodeWithEuckr(filename));
			return param;
		}
	}

	public static final class Params {
		public static final String LOC = "LOC";
		public static final String FILE_NAME = "FILE_NAME";
	}
}
