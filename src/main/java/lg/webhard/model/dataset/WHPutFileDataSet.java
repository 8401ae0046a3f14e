/*
 * Keeps one process-wide result of the PutFile.php upload call, parsed from a pipe-separated reply
 * whose first field is the result code. The nested Constants class builds the upload URLs, cookies
 * and parameter map. Unlike the other data sets, setData and isSuccess do not defer to the base
 * class. A reply succeeds only when its first field equals "+OK+200", and four more fields are
 * then stored; otherwise getParseError's result goes under ERROR_MESSAGE. Because the instance is
 * shared and setData removes no keys, values from an earlier reply remain readable after a later
 * one.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHPutFileDataSet extends WHDataSet {
	
	//Default serial version id value
	private static final long serialVersionUID = -2662432124161835224L;
	
	/**
	 * Singleton pattern
	 */
	private static volatile WHPutFileDataSet mSelf = null;
	private WHPutFileDataSet() {
		
	}
	/**
	 * Uses double-checked locking. The volatile field publishes the finished instance to other
	 * threads, and the second null test inside the lock stops two threads that both saw null from
	 * creating two instances.
	 */
	public static WHPutFileDataSet getInstance() {
		if(mSelf == null) {
			synchronized (WHPutFileDataSet.class) {
				if(mSelf == null) {
					mSelf = new WHPutFileDataSet();
				}
			}
		}
		return mSelf;
	}
	
	@Override
	public void setData(String pData) {
		// split always yields at least one piece, so index 0 exists even for an empty reply. On
		// success, indexes 1 to 4 need five pieces, as in "+OK+200|s|k|Y|N".
		String[] splitedByDelimiter = pData.split("(\\|)");	//구분자(|)를 기준으로 문자열을 분할한다.
		put(Constants.LOGIN_RESULT		, splitedByDelimiter[0]);
		// Compares the result code just stored, which split never leaves null.
		if(get(Constants.LOGIN_RESULT).equals(Constants.REUSLT_OK)) {
			put(Constants.SESSION_ID			, splitedByDelimiter[1]);
			put(Constants.KEY_VALUE				, splitedByDelimiter[2]);
			put(Constants.VERY_LARGE_STORAGE_ENABLE	, splitedByDelimiter[3]);
			put(Constants.SPEED_VIOLATION		, splitedByDelimiter[4]);
		} else {
			put(Constants.ERROR_MESSAGE ,getParseError(pData));
		}
	}
	@Override
	public boolean isSuccess() {
		// Without a LOGIN_RESULT key, as before any setData call on the singleton, this logs and
		// reports failure.
		if(containsKey(Constants.LOGIN_RESULT)) {
			// LOGIN_RESULT holds the raw result code string
			return Constants.REUSLT_OK.equals(get(Constants.LOGIN_RESULT));
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return false;
		}
	}
	@Override
	public String getErrorMessage() {
		String passeredErrorMessage = super.getPasseredErrorMessage();
		if(passeredErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + passeredErrorMessage.split("\n", -1)[1]);
			passeredErrorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_PUT_FILE_FAIL;
		}
		return passeredErrorMessage;
	}
	
	public static class Constants {
		

		// Response fields: LOGIN_RESULT|SESSION_ID|KEY_VALUE|VERY_LARGE_STORAGE_ENABLE|SPEED_VIOLATION
		public static final String LOGIN_RESULT					= "LOGIN_RESULT";
		public static final String SESSION_ID					= "SESSION_ID";
		public static final String KEY_VALUE					= "KEY_VALUE";
		public static final String VERY_LARGE_STORAGE_ENABLE	= "V_L_S_E";
		public static final String SPEED_VIOLATION				= "SPEED_V";
		
		public static final String ERROR_MESSAGE =	"ERROR_MESSAGE";
		public static final String REUSLT_OK = "+OK+200";
		
	
		/**
		 * The offset is added only when positive and sits between srcname and srcalias. For
		 * example, offset 5 and length 100 give "...PutFile.php?srcname=<encoded
		 * name>&offset=5&srcalias=<encoded alias>&overwrite=no&length=100&dstalias=&dstname=".
		 */
		public static String getUrl(final String srcName, final String srcAlias, final long length, final int offset) {
			String	serverAddress	= WHLoginResultDataSet.getInstance().getServerAddress();
			String	file			= "PutFile.php?";
			String	preUrl			= "http://";
			StringBuilder url = new StringBuilder(preUrl).append(serverAddress).append("/")
			.append("client/whexplorer/").append(file)
			.append("srcname").append("=")
			.append(WHDataSet.encodeWithEuckr(srcName))
			.append(offset > 0 ? "&offset="+offset : "")
			.append("&")
			.append("srcalias").append("=")
			.append(WHDataSet.encodeWithEuckr(srcAlias))
			.append("&overwrite=no&length=")
			.append(length)
			.append("&dstalias=&dstname=")
			;
			
			return url.toString();
		}
		
		/**
		 * Builds the same query as getUrl on the webII/bk/MobileApp path, plus a trailing
		 * Modifydate that stays empty when modifyDate is null or empty.
		 */
		public static String getUrlBK(final String srcName, final String srcAlias, final long length, final int offset, final String modifyDate) {
			String	serverAddress	= WHLoginResultDataSet.getInstance().getServerAddress();
			String	file			= "PutFile.php?";
			String	preUrl			= "http://";

		
			
			StringBuilder url = new StringBuilder(preUrl).append(serverAddress).append("/")
			.append("webII/bk/MobileApp/").append(file)
			.append("srcname").append("=")
			.append(WHDataSet.encodeWithEuckr(srcName))
			.append(offset > 0 ? "&offset="+offset : "")
			.append("&")
			.append("srcalias").append("=")
			.append(WHDataSet.encodeWithEuckr(srcAlias))
			.append("&overwrite=no&length=")
			.append(length)
			.append("&dstalias=&dstname=")
			.append("&Modifydate=")
			.append(!TextUtils.isEmpty(modifyDate) ? WHDataSet.encodeWithEuckr(modifyDate) : "")
			;
			
			return url.toString();
		}
		
		/**
		 * Sends the srcAlias argument under the name srcuser and places the offset after
		 * overwrite=no. It leaves out dstalias and dstname and uses the webII/bk/MobileAppSub
		 * path.
		 */
		public static String getUrlBKSubId(final String srcName, final String srcAlias, final long length, final int offset, final String modifyDate) {
			String	serverAddress	= WHLoginResultDataSet.getInstance().getServerAddress();
			String	file			= "PutFile.php?";
			String	preUrl			= "http://";

		
			
			StringBuilder url = new StringBuilder(preUrl).append(serverAddress).append("/")
			.append("webII/bk/MobileAppSub/").append(file)
			.append("srcname").append("=")
			.append(WHDataSet.encodeWithEuckr(srcName))
			.append("&")
			.append("srcuser").append("=")
			.append(WHDataSet.encodeWithEuckr(srcAlias))
			.append("&overwrite=no")
			.append(offset > 0 ? "&offset="+offset : "")
			.append("&length=")
			.append(length)
			.append("&Modifydate=")
			.append(!TextUtils.isEmpty(modifyDate) ? WHDataSet.encodeWithEuckr(modifyDate) : "")
			;
			
			return url.toString();
		}
		
		/**
		 * Returns null if building fails; CoGroup is the last pair.
		 */
		public static String getCookie() {
			String cookie = null;
			final WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			try {
				StringBuilder builder = new StringBuilder();
				builder
				.append("User").append("=").append(loginResult.getAuthInfo()).append(";")
				.append("Session").append("=").append(loginResult.getSession()).append(";")
				.append("GroupList").append("=").append(loginResult.getGroupList()).append(";")
				.append("COID").append("=").append(loginResult.getCOID()).append(";")
				.append("UserClass").append("=").append(loginResult.getUserClass()).append(";")
				.append("CoGroup").append("=").append(loginResult.getCoGroup()).append(";");
				cookie = builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cookie;
		}
		
		/**
		 * Strips newlines from the login singleton's stored cookie and returns "" on any
		 * exception.
		 */
		public static String getCookieBK() {
			String cookie = "";
			try {
				WHLoginResultDataSet result = WHLoginResultDataSet.getInstance();
				cookie = result.getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cookie;
		}

		/**
		 * Unlike the URLs, this asks for overwrite=yes. Length and offset are stored as Integer
		 * when positive and as "" otherwise, so the map mixes value types; for example, length 0
		 * and offset 3 give length "" and offset 3.
		 */
		public static HashMap<String, Object> getHashMap(final String srcName, int length, int offset, String modifyDate) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("srcname"		, TextUtils.isEmpty(srcName) ? "" : WHDataSet.encodeWithEuckr(srcName));
			map.put("srcalias"		, WHDataSet.encodeWithEuckr(""));
			map.put("overwrite", "yes");
			map.put("dstalias"		, WHDataSet.encodeWithEuckr(""));
			map.put("dstname"		, WHDataSet.encodeWithEuckr(""));
			map.put("length", length > 0 ? length : "");
			map.put("offset", offset > 0 ? offset : "");
			map.put("modifydate", !TextUtils.isEmpty(modifyDate) ? WHDataSet.encodeWithEuckr(modifyDate) : "");
			return map;
		}
	}
	
	public static final class Params {
		public static final String SRC_NAME					= "SRC_NAME";
		public static final String SRC_USER					= "SRC_USER";
		public static final String DEST_NAME				= "DEST_NAME";
		public static final String OFFSET					= "OFFSET";
		public static final String MODIFYDATE				= "MODIFYDATE";
		public static final String ALIAS					= "ALIAS";
	}
}
