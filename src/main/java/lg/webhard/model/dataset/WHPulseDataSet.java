/*
 * Parses the pipe-separated reply of the Pulse.php endpoint into the inherited key-value store and
 * reads it back through string getters. The nested Constants class builds that endpoint's URL,
 * cookie and request map from the WHLoginResultDataSet singleton. The constructor hands the raw
 * reply to setData, which lets the base class judge success first and only then stores five
 * fields; on failure it only logs. Each getter returns an empty string when its key is absent.
 */
package lg.webhard.model.dataset;

import com.valdafen.library.util.Log;

import java.util.HashMap;

public class WHPulseDataSet extends WHDataSet  {
	
	//Default serial version id value
	private static final long serialVersionUID = -2662432124161835224L;
	
	/**
	 * Constructor
	 * @param pData raw pulse response
	 */
	public WHPulseDataSet(String pData) {
		setData(pData);
	}

	@Override
	public String getErrorMessage() {
		String passeredErrorMessage = super.getPasseredErrorMessage();
		// An unparsable error is replaced by the generic failure text. The split with limit -1
		// keeps empty pieces, but index 1 still needs at least one newline in the message; for
		// example, "TAG\nraw" logs "raw".
		if(passeredErrorMessage.contains(ERROR_MESSAGE_NOT_PARSE_TAG)) {
			Log.p("Error:" + passeredErrorMessage.split("\n", -1)[1]);
			passeredErrorMessage = WHProtocolErrorMessageDataSet.ERR_MSG_FAIL;
		}
		return passeredErrorMessage;
	}
	
	@Override
	protected void setData(String pData) {
		super.setData(pData);
		if(isSuccess()) {
			String delimiter			= "(\\|)";
			// Carriage returns are removed first so the last field does not end in "\r". Indexes 1
			// to 5 need six pieces; for example, "S|a|b|c|2|x" stores id send "a" and current file
			// count "2". Because split drops trailing empty strings, an empty last field leaves
			// only five pieces and index 5 throws.
			String response				= pData.replace("\r", "");
			String[] splitedByDelimiter	= response.split(delimiter);
			
			put(Constants.ID_SEND_RECEIVE	, splitedByDelimiter[1]);
			put(Constants.FAX_RECEIVE		, splitedByDelimiter[2]);
			put(Constants.UPLOAD_FILE_PATH	, splitedByDelimiter[3]);
			put(Constants.CURRENT_FILE_COUNT, splitedByDelimiter[4]);
			put(Constants.CURRENT_FILE_INFO	, splitedByDelimiter[5]);
		} else {
			Log.e("WHPulseDataSet: ErrorMessage: " + getErrorMessage());
		}
	}
	
	public static final class Constants {
		public static String getUrl() {
			String serverAddress = WHLoginResultDataSet.getInstance().getServerAddress();
			String module		= "Pulse.php";
			StringBuilder builder = new StringBuilder("http://");
			builder.append(serverAddress).append("/").append("client/whexplorer/").append(module);
			return builder.toString();
		}
		
		/**
		 * Builds six name=value pairs, each ending in ";", with the fixed Account=GUEST pair last;
		 * for example, "User=u;Session=s;GroupList=g;COID=c;UserClass=k;Account=GUEST;".
		 */
		public static String getCookie() {
			final WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			StringBuilder builder = new StringBuilder();
			builder
			.append(Params.USER).append("=").append(loginResult.getAuthInfo()).append(";")
			.append(Params.SESSION).append("=").append(loginResult.getSession()).append(";")
			.append(Params.GROUP_LIST).append("=").append(loginResult.getGroupList()).append(";")
			.append(Params.COID).append("=").append(loginResult.getCOID()).append(";")
			.append(Params.USER_CLASS).append("=").append(loginResult.getUserClass()).append(";")
			.append(Params.ACCOUNT_KEY).append("=").append(Params.ACCOUNT_VALUE).append(";");
			return builder.toString();
		}

		/**
		 * Holds the same six names as getCookie, but GroupList maps to an empty string instead of
		 * the login's group list.
		 */
		public static HashMap<String, Object> getMap(final String idSend, final String faxReceive, final String currentFileCount) {
			
			final WHLoginResultDataSet loginResult = WHLoginResultDataSet.getInstance();
			
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(Params.USER, loginResult.getAuthInfo());
			map.put(Params.SESSION, loginResult.getSession());
			map.put(Params.GROUP_LIST, "");
			map.put(Params.COID, loginResult.getCOID());
			map.put(Params.USER_CLASS, loginResult.getUserClass());
			map.put(Params.ACCOUNT_KEY, Params.ACCOUNT_VALUE);
			return map;
		}
		
		/**
		 * Keys under which setData stores reply pieces 1 to 5, in this order; the getters below
		 * read them back.
		 */
		public static final String ID_SEND_RECEIVE = "id send";
		public static final String FAX_RECEIVE = "fax receive";
		public static final String UPLOAD_FILE_PATH = "upload file path";
		public static final String CURRENT_FILE_COUNT = "current file count";
		public static final String CURRENT_FILE_INFO = "current file info";
	}
	
	/**
	 * Field names shared by the cookie and the map. Being private, they are reachable only inside
	 * WHPulseDataSet and its nested classes.
	 */
	public static final class Params {
		private static final String USER			= "User";
		private static final String SESSION			= "Session";
		private static final String GROUP_LIST		= "GroupList";
		private static final String COID			= "COID";
		private static final String USER_CLASS		= "UserClass";
		private static final String ACCOUNT_KEY		= "Account";
		private static final String ACCOUNT_VALUE	= "GUEST";
	}
	
	/**
	 * Like every getter here, it casts the stored value to String. When setData never stored the
	 * key, as after a failed reply, it logs and returns "".
	 */
	public String getIdSend() {
		if(containsKey(Constants.ID_SEND_RECEIVE)) {
			return (String) get(Constants.ID_SEND_RECEIVE);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}
	
	public String getFaxReceive() {
		if(containsKey(Constants.FAX_RECEIVE)) {
			return (String) get(Constants.FAX_RECEIVE);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

	public String getUploadFilePath() {
		if(containsKey(Constants.UPLOAD_FILE_PATH)) {
			return (String) get(Constants.UPLOAD_FILE_PATH);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

	public String getCurrentFileCount() {
		if(containsKey(Constants.CURRENT_FILE_COUNT)) {
			return (String) get(Constants.CURRENT_FILE_COUNT);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

	public String getCurrentFileInfo() {
		if(containsKey(Constants.CURRENT_FILE_INFO)) {
			return (String) get(Constants.CURRENT_FILE_INFO);
		} else {
			Log.e(STR_NOT_FOUND_HASH_KEY);
			return "";
		}
	}

}
