/*
 * Holds the reply of a rename on stream files and builds its request. When the reply is not a
 * success, the first line of the raw reply is copied under ERROR_MESSAGE. The URL depends on
 * HostSetConfig.defaultHostSet: mode 2 uses a fixed address, and any other mode uses the server
 * address from login. The cookie mixes the login singleton with the file-server login singleton.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.HostSetConfig;

public class WHRenameStreamFileDataSet extends WHDataSet {
	private static final long serialVersionUID = 1L;

	public WHRenameStreamFileDataSet(String data) {
		this.setData(data);

		// data must not be null here. Carriage returns are stripped first, so "Denied\r\nmore"
		// gives "Denied" as result[0].
		if(!isSuccess()){
			String[] result = data.replace("\r", "").split("\n");
			// A reply made only of newlines splits to an empty array. The index then throws, the
			// catch absorbs it, and no ERROR_MESSAGE is stored.
			try {
				put(Constants.ERROR_MESSAGE, result[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getErrorMessage() {
		String errMsg = super.getPasseredErrorMessage();

		// Matches the rename data set, except that unparsed text maps to the generic failure
		// message.
		if (errMsg.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String[] errorMessage = errMsg.split("\n", -1);
			Log.p("Error:" + errorMessage[1]);

			errMsg = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL ;
		}

		return errMsg;


	}

	public static final class Params {
		public static final String LOC = "LOC";
		public static final String FILE_NAME = "FILE_NAME";
		public static final String NEW_FILE_NAME = "NEW_FILE_NAME";
		public static final String THUMBNAIL_SEQ = "THUMBNAIL_SEQ";
	}
	
	public final static class Constants {
		public static final String Success = "Success";

		public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
		public static final String IS_SUCCESS = "IS_SUCCESS";


		public static String getUrl() {
			// 서버 모드 2: 고정 주소 사용
			if(HostSetConfig.defaultHostSet==2){
				return "http://203.0.113.10/client/whexplorer/RenameStreamFile.php";
			}else{
				return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/RenameStreamFile.php";
			}
		}

		public static String getCookie() {
			WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			WHLoginFileServerDataSet fileserverResult = WHLoginFileServerDataSet.getInstance();

			// Session comes from the file-server login, not the main login. Unlike the rename
			// cookie, this one adds WebCookie and ends with ";".
			return "User=" + loginResult.getAuthInfo() + ";" +
					"Session=" + fileserverResult.getSession() + ";" +
					"GroupList=" + loginResult.getGroupList() + ";" +
					"COID=" + loginResult.getCOID() + ";" +
					"UserClass=" + loginResult.getUserClass() + ";" +
					"WebCookie=" + loginResult.getWSession() + ";";

		}



		/**
		 * These values are not EUC-KR encoded, unlike the other builders. Only loc is defaulted to
		 * "" when empty, and the other three go in as given, including null.
		 */
		public static HashMap<String, Object> getHashMap(String loc, String fileName, String newFileName, String thumbnailSeq) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("loc", TextUtils.isEmpty(loc) ? "" : loc);
			map.put("fileName", fileName);
			map.put("newFileName", newFileName);
			map.put("thumbnailSeq", thumbnailSeq);
			return map;
		}

	}

}
