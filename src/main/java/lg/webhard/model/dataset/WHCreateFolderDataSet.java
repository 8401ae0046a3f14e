/*
 * Models the reply to a folder-creation request and builds the request pieces for it. The
 * constructor stores the raw reply, and getErrorMessage maps not-parse replies to
 * ERR_MSG_CREATE_FOLDER_FAIL. Constants holds reply-text values and keys, and builds URLs for
 * three endpoints: /client/whexplorer, bk MobileApp, and bk MobileAppSub SubCreateDir. getCookie
 * and getHashMap pair with the whexplorer endpoint, while getCookieBK and getHashMapBKSubId use
 * the login data set's stored cookie and a srcname/srcuser map. Every value is read from the
 * WHLoginResultDataSet singleton when called.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHCreateFolderDataSet extends WHDataSet{
	
	private static final long serialVersionUID	= -2662432124161835224L;
	
	public WHCreateFolderDataSet(String data) {
		super.setData(data);
	}
	
	@Override
	public String getErrorMessage() {
		// When the reply contains the not-parse tag, its second line is logged and the whole text
		// is replaced by the fixed folder-failure message.
		String errorMessage = super.getPasseredErrorMessage();
		
		if (errorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			String[] msg	= errorMessage.split("\n", -1);
			
			Log.p("Error:" + msg[1]);
			// NOT 케이스에는 고정으로 '폴더생성이 실패했습니다.'라는 메시지만 출력
			errorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_CREATE_FOLDER_FAIL;
		}
		return errorMessage;
	}
	
	
	
	public static class Constants {
		public static final String CURRENT_FOLDER_NAME	= "CurrentFolderName";
		// response code 
		public static final String SESSION_TIMEOUT		= "Session Timeout";
		public static final String INCORRECT_RIGHT		= "Incorrect Rights";
		public static final String VERY_LARGE_STORAGE_ENABLE
                                                        = "V_L_S_E";
		public static final String SESSION_ID           = "SESSION_ID";
		public static final String KEY_VALUE            = "KEY_VALUE";

        public static final String BAD_RESPONSE            = "Bad Response";

        public static final String SPEED_VIOLATION    = "SPEED_V";
		public final static String getUrl() {
			return "http://"+WHLoginResultDataSet.getInstance().getServerAddress()+"/client/whexplorer/CreateDir.php";
		}

        public final static String getUrlBK() {
            return "http://"+WHLoginResultDataSet.getInstance().getServerAddress()+"/webII/bk/MobileApp/CreateDir.php";
        }

        /**
         * Unlike getUrlBK, the file name here is SubCreateDir.php under the MobileAppSub
         * directory.
         */
        public final static String getUrlBKSubId() {
            return "http://"+WHLoginResultDataSet.getInstance().getServerAddress()+"/webII/bk/MobileAppSub/SubCreateDir.php";
        }

		/**
		 * Builds six pairs, each ending in ';'. If any getter throws, the trace is printed and
		 * null is returned, not "", because cookie starts as null.
		 */
		public final static String getCookie() {
			WHLoginResultDataSet	dataSet = WHLoginResultDataSet.getInstance();
            String cookie = null;

            try {
                cookie = "User=" + dataSet.getAuthInfo() 	+ ";" +
                        "Session=" + dataSet.getSession() 	+ ";" +
                        "GroupList=" + dataSet.getGroupList() 	+ ";" +
                        "COID=" + dataSet.getCOID() 		+ ";" +
                        "UserClass=" + dataSet.getUserClass() 	+ ";" +
                        "CoGroup=" + dataSet.getCoGroup() 	+ ";";
            } catch (Exception e) {
                e.printStackTrace();
            }

			return  cookie;
		}

        /**
         * Returns "" on any exception, while getCookie returns null, so callers of the two must
         * handle different failure values.
         */
        public final static String getCookieBK() {
            try {
                return  WHLoginResultDataSet.getInstance().getCookie().replace("\n","");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

		/**
		 * Both values are encoded before any put. If encoding throws, the map comes back empty.
		 * dstalias and dstname are always "" for this request.
		 */
		public static HashMap<String, Object> getHashMap(String path, String alias) {
			
			HashMap<String, Object> message = new HashMap<String, Object>();

            try {
                String pathname
                        = TextUtils.isEmpty(path)?""
                        :WHDataSet.encodeWithEuckr(path);
                String aliasname
                        = TextUtils.isEmpty(alias)?""
                        :WHDataSet.encodeWithEuckr(alias);

                message.put("srcname", pathname);
                message.put("srcalias", aliasname);
                message.put("dstalias", "");
                message.put("dstname", "");
            }catch (Exception e) {
                e.printStackTrace();
            }
			return message;
		}

        /**
         * Builds just two fields. Null or empty inputs become "", and an encoding failure leaves
         * the map empty.
         */
        public static HashMap<String, Object> getHashMapBKSubId(String srcname, String srcuser) {

            HashMap<String, Object> message = new HashMap<String, Object>();

            try {
                String pathname
                        = TextUtils.isEmpty(srcname)?""
                        :WHDataSet.encodeWithEuckr(srcname);
                String username
                        = TextUtils.isEmpty(srcuser)?""
                        :WHDataSet.encodeWithEuckr(srcuser);

                message.put("srcname", pathname);
                message.put("srcuser", username);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }

	}
	
	/**
	 * SRC_NAME and SRC_USER hold the same lower-case text as the form keys in getHashMapBKSubId,
	 * while PATH and ALIAS are upper-case names.
	 */
	public static final class Params {
		public static final String PATH	    = "PATH";
		public static final String ALIAS	= "ALIAS";
        public static final String SRC_NAME	= "srcname";
        public static final String SRC_USER	= "srcuser";
	}
}
