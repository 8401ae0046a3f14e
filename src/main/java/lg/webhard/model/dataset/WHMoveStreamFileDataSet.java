/*
 * Prepares a request that moves stream files, each paired with a thumbnail sequence number, into a
 * destination, and reads the reply. The URL uses a fixed host or the logged-in server address,
 * depending on HostSetConfig. The cookie mixes main-login values with the file-server session. A
 * failed reply has its first line stored under ERROR_MESSAGE when the object is built.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.HostSetConfig;

public class WHMoveStreamFileDataSet extends WHDataSet {

	private static final long serialVersionUID = 1L;

	public static final class Constants {

		public static final String IS_SUCCESS = "IS_SUCCESS";
		public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
		public static final String Success = "Success";

		public static String getUrl() {

			// A defaultHostSet of 2 selects the fixed address; any other value uses the logged-in
			// server address.
			if (HostSetConfig.defaultHostSet == 2) {
				return "http://203.0.113.10/client/whexplorer/MoveStreamFile.php";

			} else {
				return "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/MoveStreamFile.php";
			}
		}

		public static String getCookie() {

			WHLoginResultDataSet ds = WHLoginResultDataSet.getInstance();
			WHLoginFileServerDataSet fds = WHLoginFileServerDataSet.getInstance();

			// Session comes from the file-server login singleton, not from the main login, and
			// WebCookie carries the main login's getWSession value.
			String cookie = "User=" + ds.getAuthInfo() + ";" + "Session=" + fds.getSession() + ";" + "GroupList=" + ds.getGroupList()
					+ ";" + "COID=" + ds.getCOID() + ";" + "UserClass=" + ds.getUserClass() + ";" + "WebCookie=" + ds.getWSession()
					+ ";";

			return cookie;
		}

		public static String getPostData(ArrayList<String> srcName, String dstName, ArrayList<String> seqList) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			String postData = "";

			// A pair is emitted only for indexes that also have a sequence number. With 3 names
			// and 2 sequences, only the first two names are sent. Names are encoded, but dstName
			// is appended raw.
			for(int i=0; i<srcName.size(); i++){
				String path = srcName.get(i);
				if(seqList.size() > i){
					postData += "thumbnailSeq[]=" + seqList.get(i) + "&srcName[]=" + encodeWithEuckr(path) + "&";
				}
			}

			postData += "dstName=" + dstName + "&";
			postData += "overWrite=N&";

			// "overWrite=N&" is always appended, so the last character is always "&" and this
			// trims it.
			if(postData.length() > 1)
				postData = postData.substring(0, postData.length() - 1);

			return postData;
		}
	}

	public static final class Params {
		public static final String THUMBNAIL_SEQ = "THUMBNAIL_SEQ";
		public static final String SRC_NAME = "SRC_NAME";
		public static final String DST_NAME = "DST_NAME";
		public static final String OVER_WRITE = "OVER_WRITE";
	}
	
	public WHMoveStreamFileDataSet(String data) {
		setData(data);

		// 실패...
		if( !isSuccess() ) {
			// Carriage returns are dropped before splitting, so a reply of "Fail\r\nmore" stores
			// just "Fail".
			data = data.replace("\r", "");
			String[] datas = data.split("\n");
			try {
				// 에러 메시지를 따로 저장..
				put(Constants.ERROR_MESSAGE, datas[0] );
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public String getErrorMessage() {

		String errorMessage = super.getPasseredErrorMessage(); // 리턴 값에 따라 에러 메시지 처리..

		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {

			Log.debugSingleLine("Error:" + errorMessage.split("\n", -1)[1]);
			// A tagged base message yields the generic failure text; its second line is only
			// logged.
			errorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;

		}
		return errorMessage;
	}
}
