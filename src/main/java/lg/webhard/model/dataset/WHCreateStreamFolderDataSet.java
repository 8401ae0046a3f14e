/*
 * Models the reply to a stream-folder creation and builds the request pieces for it. The
 * constructor stores the reply and, when isSuccess reports failure, saves the first line under
 * Constants.ERROR_MESSAGE. The URL uses a fixed host when HostSetConfig.defaultHostSet is 2, and
 * otherwise the logged-in server address. The cookie mixes login fields with the file-server
 * session from WHLoginFileServerDataSet.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.HostSetConfig;

public class WHCreateStreamFolderDataSet extends WHDataSet {

	/**
	 * isSuccess is checked only after setData has stored this reply. Carriage returns are removed
	 * before splitting, so "Denied\r\nmore" stores "Denied". Without a limit, split drops trailing
	 * empty parts, but an empty reply still gives [""], so msg[0] exists.
	 */
	public WHCreateStreamFolderDataSet(String serverMessage) {
		this.setData(serverMessage);
		if(!this.isSuccess()) {
			String message	= serverMessage.replace("\r", "");
			String[] msg = message.split("\n");
			// error msg
	    	try {
				this.put(Constants.ERROR_MESSAGE, msg[0]);
			} catch (Exception e) {
	    		e.printStackTrace();
			}
		}
	}

	private static final long serialVersionUID	= 1L;

	@Override
	public String getErrorMessage() {
		// When the not-parse tag is present, the second line is only logged and the generic
		// ERR_MSG_FAIL text is returned.
		String errorMessage = super.getPasseredErrorMessage();
		
		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String[] msg	= errorMessage.split("\n", -1);
			
			Log.p("Error:" + msg[1]);
			// NOT 케이스에는 고정으로 '실패하였습니다.'라는 메시지만 출력
			errorMessage	= WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}
		return errorMessage;
	}

	public static final class Params {
		public static final String	LOC		= "LOC";
		public static final String	FOLDER_NAME
											= "FOLDER_NAME";
	}
	
	public static final class Constants {
		public static final String	IS_SUCCESS
											= "IS_SUCCESS";
		public static final String	ERROR_MESSAGE
											= "ERROR_MESSAGE";
		
		public static final String	Success	= "Success";
		
		public static String getUrl() {
			if (HostSetConfig.defaultHostSet == 2) {
				return "http://203.0.113.10/client/whexplorer/CreateStreamFolder.php"; 
			}else{
				return	"http://"	+ 
						WHLoginResultDataSet.getInstance().getServerAddress()	+ 
						"/client/whexplorer/CreateStreamFolder.php"; 
			}
		}

		/**
		 * Session comes from WHLoginFileServerDataSet, not from the login data set. Every pair,
		 * including WebCookie from getWSession, ends in ';'.
		 */
		public static String getCookie() {

			StringBuffer cookie	= new StringBuffer();
			
			WHLoginResultDataSet	loginInfo
				= WHLoginResultDataSet.getInstance();

            WHLoginFileServerDataSet	filserverDataSet = WHLoginFileServerDataSet.getInstance();
			
			cookie.append("User=" + loginInfo.getAuthInfo() + ";");
			cookie.append("Session=" + filserverDataSet.getSession() + ";");
			cookie.append("GroupList=" + loginInfo.getGroupList() + ";");
			cookie.append("COID=" + loginInfo.getCOID() + ";");	
			cookie.append("UserClass=" + loginInfo.getUserClass() + ";");
			cookie.append("WebCookie=" + loginInfo.getWSession() + ";");
			
			return cookie.toString(); 
		}
		
		/**
		 * Unlike the other builders, loc and folderName are sent without encoding. Null or empty
		 * values become "".
		 */
		public static HashMap<String, Object> getHashMap(String loc, String folderName) {
			HashMap<String, Object> message = new HashMap<String, Object>();
			loc		= TextUtils.isEmpty(loc)?""
                    :loc;
			folderName	= TextUtils.isEmpty(folderName)?""
                    :folderName;
			
			message.put("loc", loc);
			message.put("folderName", folderName);
			return message;
		}
	}


}
