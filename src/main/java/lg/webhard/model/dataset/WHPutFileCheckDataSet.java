/*
 * Parses the newline-separated reply of PutFileCheck.php into two sizes and an owner name. The
 * nested Constants class builds request URLs, cookies and parameter maps. The constructor passes
 * the raw reply to setData, which lets the base class decide success before parsing. On failure
 * the fields are reset to -1, -1 and null, so those values mark a failed check. The three URL
 * builders differ only in path: client/whexplorer, webII/bk/MobileApp and webII/bk/MobileAppSub.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHPutFileCheckDataSet extends WHDataSet {
	
	//Default serial version id value
	private static final long serialVersionUID = -2662432124161835224L;
	
	/**
	 * -1 serves as the not-available value. Field initializers run before the constructor body, so
	 * they never overwrite what setData stores.
	 */
	private long mExistFileSize = -1;
	private long mNotCompleteFileSize = -1;
	private String mOwner = null;
	
	public WHPutFileCheckDataSet(String pData) {
		setData(pData);
	}
	
	@Override
	public String getErrorMessage() {
		String passeredErrorMessage = super.getPasseredErrorMessage();
		if(passeredErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + passeredErrorMessage.split("\n", -1)[1]);
			// Replaces an unparsable error with the upload-check failure text. As in the other
			// data sets, the message needs at least one newline for index 1.
			passeredErrorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_PUTFILE_CHECL_FAIL;
		}
		return passeredErrorMessage;
	}
	
	@Override
	public void setData(String pData) {
		super.setData(pData);
		if(isSuccess()) {
			String delimiter			= "\n";
			String response				= pData.replace("\r", "");
			String[] splitedByDelimiter	= response.split(delimiter);
			
			mExistFileSize = Long.parseLong(splitedByDelimiter[1]);
			mNotCompleteFileSize = Long.parseLong(splitedByDelimiter[2]);
			mOwner = splitedByDelimiter[3];
		} else {
			mExistFileSize = -1;
			mNotCompleteFileSize = -1;
			mOwner = null;
		}
	}
	
	public long getExistFileSize() {
		return mExistFileSize;
	}

	public long getNotCompleteFileSize() {
		return mNotCompleteFileSize;
	}
	
	public String getOwner() {
		return mOwner;
	}
	
	static public class Constants {
		public static String getUrl() {
			String serverAddress = WHLoginResultDataSet.getInstance().getServerAddress();
			String module		= "PutFileCheck.php";
			StringBuilder builder = new StringBuilder("http://");
			builder.append(serverAddress).append("/").append("client/whexplorer/").append(module);
			return builder.toString();
		}
		
		public static String getUrlBK() {
			String serverAddress = WHLoginResultDataSet.getInstance().getServerAddress();
			String module		= "PutFileCheck.php";
			StringBuilder builder = new StringBuilder("http://");
			builder.append(serverAddress).append("/").append("webII/bk/MobileApp/").append(module);
			return builder.toString();
		}

		public static String getUrlBKSubId() {
			String serverAddress = WHLoginResultDataSet.getInstance().getServerAddress();
			String module		= "PutFileCheck.php";
			StringBuilder builder = new StringBuilder("http://");
			builder.append(serverAddress).append("/").append("webII/bk/MobileAppSub/").append(module);
			return builder.toString();
		}

		/**
		 * Returns null, not "", if building fails. Unlike the Pulse cookie, its last pair is
		 * CoGroup rather than an Account pair.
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
		 * Reuses the cookie held by the login singleton with its newlines removed, and falls back
		 * to "" on any exception.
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
		 * A null or empty name becomes ""; any other name goes through WHDataSet.encodeWithEuckr.
		 * dstalias and dstname are always sent empty.
		 */
		public static HashMap<String, Object> getHashMap(final String srcName, String srcAlias) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("srcname", TextUtils.isEmpty(srcName) ? "" : WHDataSet.encodeWithEuckr(srcName));
				map.put("srcalias", TextUtils.isEmpty(srcAlias) ? "" : WHDataSet.encodeWithEuckr(srcAlias));
				map.put("dstalias", "");
				map.put("dstname", "");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return map;
		}
		/**
		 * Same as getHashMap, except that the second value is sent under srcuser instead of
		 * srcalias.
		 */
		public static HashMap<String, Object> getHashMapSubId(final String srcName, String srcUser) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("srcname", TextUtils.isEmpty(srcName) ? "" : WHDataSet.encodeWithEuckr(srcName));
				map.put("srcuser", TextUtils.isEmpty(srcUser) ? "" : WHDataSet.encodeWithEuckr(srcUser));
				map.put("dstalias", "");
				map.put("dstname", "");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return map;
		}
	}

	public static final class Params {
		public static final String SRC_NAME = "SRC_NAME";
		public static final String SRC_ALIAS = "SRC_ALIAS";
		public static final String SRC_USER = "SRC_USER";

	}

}
