/*
 * Parses a pipe-delimited login response into the inherited key/value store, exposes its fields
 * through getters, and builds cookie strings for later requests from those fields. The constructor
 * passes the raw text to setData, which stores the result code first. Only when that code equals
 * REUSLT_OK are the positional fields stored; otherwise an error message is parsed. Mode is
 * derived from the stored cookie's prefix, and isPlusMode blanks the group list and user class
 * that feed the cookie builders. Session is never parsed here, so setSession must run before the
 * cookie getters, because each builder caches its string on its first successful call.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.HostSetConfig;

public class WHLoginResultDataSetForService extends WHDataSet {

	public static final class Params {

	}

	/**
	 * Keys under which setData stores each parsed field in the inherited map; they are private, so
	 * only this class uses them.
	 */
	public class Constants {
		private static final String LOGIN_RESULT = "LOGIN_RESULT", // 결과 : 성공 OR 에러?
				SERVER_ADDRESS = "SERVER_ADDRESS", // 서버 주소
				CO_ID = "CO_ID", AUTH_INFO = "AUTH_INFO", // USER
				GROUP_LIST = "GROUP_LIST",
				USER_NAME = "USER_NAME", USER_EMAIL = "USER_EMAIL", // 사용자 email
				SERVER_NUMBER = "SERVER_NUMBER", // 서버 번호
				USER_CLASS = "USER_CLASS",

				TOTAL_STORAGE_SIZE = "TOTAL_STORAGE_SIZE", // 최대 스토리지 사이즈

				ENABLE_ONCE_UPLOAD_SIZE = "ENABLE_ONCE_UPLOAD_SIZE", // 1회
																		// 업로드
																		// 사이즈

				ENABLE_ONCE_FILE_COUNT = "ENABLE_ONCE_FILE_COUNT", // 1회 업로드시
																	// 가능한 파일
																	// 갯수

				HAS_NOTICE_POPUP = "HAS_NOTICE_POPUP", // 공지팝업 유무?

				NOTICE_POPUP_STATUS = "NOTICE_POPUP_STATUS", NOTICE_SIZE1 = "NOTICE_SIZE1",
				NOTICE_SIZE2 = "NOTICE_SIZE2",
				POPUP_URL = "POPUP_URL", COOKIE = "COOKIE", MODE = "MODE", SESSION = "SESSION",
				ERROR_MESSAGE = "ERROR_MESSAGE";
	}

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * Raw response exactly as received, before carriage returns are stripped; getFullString
	 * returns it.
	 */
	private String resultString = null;
	/**
	 * Set and read only by callers; setData never touches it.
	 */
	private String mEncId = null;

	/**
	 * Caches for the three cookie builders. Each stays null until the first call made while
	 * isSuccess is true, and is then reused even if the session or fields change later.
	 */
	private String mCookie = null;
	private String mDirCookie = null;
	private String mSharedDirCookie = null;

	/**
	 * Credentials held for callers; no method in this class reads them.
	 */
	private String mId = null;
	private String mPw = null;


	/**
	 * Result code marking a successful login; compared with the first pipe-separated field.
	 */
	public static final String REUSLT_OK = "+OK+200";

	/**
	 * Parsing happens at once, so the response must be a non-null string.
	 */
	public WHLoginResultDataSetForService(String str) {
		setData(str);
	}

	public String getFullString() {
		return resultString;
	}

	public void setEncId(String str) {
		mEncId = str;
	}

	public String getEncId() {
		return mEncId;
	}





	@Override
	public void setData(String resultStr) {
		// Keep the untouched text before "\r" is removed, so getFullString returns what the server
		// sent.
		resultString = resultStr;
        resultStr = resultString.replace("\r", "");
        // The regex "(\\|)" matches a literal pipe, so "+OK+200|a|b" gives response[0] "+OK+200".
        // String.split drops trailing empty fields, so a successful response with fewer than 18
        // fields throws ArrayIndexOutOfBoundsException below.
        String response[] = resultStr.split("(\\|)");
        // The result code must be stored before isSuccess is called, because isSuccess reads it
        // back from the map.
        put(Constants.LOGIN_RESULT, response[0]);
        if (isSuccess()) {
            // 만약 성공하면 data에 필요한 것을 넣는다.
            put(Constants.SERVER_ADDRESS, response[1]); // 파일 전송을 위한 URI
            put(Constants.CO_ID, response[2]);
            put(Constants.AUTH_INFO, response[3]);
            put(Constants.GROUP_LIST, response[4]);
            put(Constants.SERVER_NUMBER, response[5]);
            put(Constants.USER_NAME, response[6]);
            put(Constants.USER_EMAIL, response[7]);
            put(Constants.USER_CLASS, response[8]);
            put(Constants.TOTAL_STORAGE_SIZE, response[9]);
            put(Constants.ENABLE_ONCE_UPLOAD_SIZE, response[10]);
            put(Constants.ENABLE_ONCE_FILE_COUNT, response[11]);
            put(Constants.HAS_NOTICE_POPUP, response[12]);
            put(Constants.NOTICE_SIZE1, response[13]);
            put(Constants.NOTICE_SIZE2, response[14]);
            // Index 15 is not stored; the popup URL and the cookie are taken from indexes 16 and
            // 17.
            put(Constants.POPUP_URL, response[16]);
            put(Constants.COOKIE, response[17]);

            // COOKIE 시작 값이 COID면 OFFICE, 그 외에는 PLUS 타입이다.
            put(Constants.MODE, ((String) get(Constants.COOKIE)).startsWith("COID=") ? "OFFICE" : "PLUS");
        } else {
            try {
                // On failure only the result code and the error text are stored. If getParseError
                // throws, the exception is printed and ERROR_MESSAGE is left unset.
                put(Constants.ERROR_MESSAGE, getParseError(resultStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	public void setId(String str) {
		mId = str;
	}
	
	public String getId() {
		return mId;
	}
	
	public void setPw(String str) {
		mPw = str;
	}
	
	public String getPw() {
		return mPw;
	}		

	



	
	/**
	 * Depends on MODE, which setData stores only for successful responses.
	 */
	public boolean isPlusMode() {
		Log.p("isPlusMode()");
		return getMode().equals("PLUS");
	}
	
	public String getCOID() {
		return (String) get(Constants.CO_ID);
	}
	
	public String getAuthInfo() {
		return (String) get(Constants.AUTH_INFO);
	}
	
	/**
	 * In PLUS mode this returns "" instead of the stored list, so the cookie builders emit an
	 * empty GroupList value.
	 */
	public String getGroupList() {
		if(isPlusMode()) return "";
		else return (String) get(Constants.GROUP_LIST);
	}

	/**
	 * Reads the same SERVER_NUMBER key as getServerNumber.
	 */
	public String getServerId() {
		return (String) get(Constants.SERVER_NUMBER);
	}


	public String getServerNumber() {
		return (String) get(Constants.SERVER_NUMBER);
	}

	public String getUserName() {
		return (String) get(Constants.USER_NAME);
	}

	
	public String getUserEmail() {
		return (String) get(Constants.USER_EMAIL);
	}
	
	public String getUserClass() {
		if(isPlusMode()) return "";
		else return (String) get(Constants.USER_CLASS);
	}
	
	public String getTotalStorage() {
		return (String) get(Constants.TOTAL_STORAGE_SIZE);
	}

	public String getEnableOnceUploadSize() {
		return (String) get(Constants.ENABLE_ONCE_UPLOAD_SIZE);	
	}

	public String getEnableOnceFileCount() {
		return (String) get(Constants.ENABLE_ONCE_FILE_COUNT);
	}

	public String hasNoticePopup() {
		return (String) get(Constants.HAS_NOTICE_POPUP);
	}

	public String getNoticeSize1() {
		return (String) get(Constants.NOTICE_SIZE1);
	}

	public String getNoticeSize2() {
		return (String) get(Constants.NOTICE_SIZE2);
	}

	public String getPopupUrl() {
		return (String) get(Constants.POPUP_URL);
	}

	public String getCookie() {
		return (String) get(Constants.COOKIE);
	}

	public String getMode() {
		return (String) get(Constants.MODE);
	}
	// OFFICE, PLUS
	public String getCoGroup() {
		Log.p("getCoGroup()");
		return getMode();
	}
	
	public String getSession() {
		return (String) get(Constants.SESSION);
	}
	
	@Override
	public String getErrorMessage() {
		return (String) get(Constants.ERROR_MESSAGE);
	}
	
	/**
	 * The cookie builders read this value and cache their result, so it must be set before their
	 * first call.
	 */
	public void setSession(String str) {
		put(Constants.SESSION, str);
	}

	@SuppressWarnings("deprecation")
	public static String getLoginServerAddress() {

		// Host set 2 selects the fixed numeric address; any other value uses the named login host.
		if (HostSetConfig.defaultHostSet == 2) {
			return "203.0.113.70:80";
        }

        return "login.host.example";
    }

	@Override
	public boolean isSuccess() {
		// The comparison is exact, so any extra text after the code counts as failure; carriage
		// returns were already removed in setData.
		if (get(Constants.LOGIN_RESULT).equals(REUSLT_OK)) {
			return true;
		} else {
			return false;

		}

	}

	public String getServerAddress() {

		try {
			// Falls back to the login server when the parsed address is empty or missing, as after
			// a failed login. An exception while reading it also falls back.
			if (TextUtils.isEmpty((String) get(Constants.SERVER_ADDRESS))) {
				return getLoginServerAddress();
			}

			return (String) get(Constants.SERVER_ADDRESS);
		} catch (Exception e) {
			e.printStackTrace();
			return getLoginServerAddress();
		}
	}

	public String getCookieForDownload() {
		// Cookies are built only after a successful login. Otherwise the cached value is returned,
		// which is null unless it was built earlier.
		if (isSuccess()) {
			if (mCookie == null) {

				// Both branches build identical text; PLUS mode differs only through blanks from
				// getGroupList and getUserClass, e.g.
				// "User=a;Session=s;GroupList=;COID=c;UserClass=;CoGroup=PLUS;".
				if (isPlusMode()) {
					mCookie = "User=" + getAuthInfo() 
							+ ";Session=" + getSession()
							+ ";GroupList=" + getGroupList()
							+ ";COID=" + getCOID() 
							+ ";UserClass="+ getUserClass()
							+ ";CoGroup=" + getCoGroup()
							+ ";";
				} else {
					mCookie = "User=" + getAuthInfo() 
							+ ";Session=" + getSession()
							+ ";GroupList=" + getGroupList()
							+ ";COID=" + getCOID() 
							+ ";UserClass="+ getUserClass()
							+ ";CoGroup=" + getCoGroup()
							+ ";";
				}
			}
		}

		return mCookie;
	}
		
	public String getDirCookieForDownload() {
		if(isSuccess()) {
			if(mDirCookie == null) {
				// Adds NAME and SeverID to the fields of the download cookie, in the order shown.
				mDirCookie = "User=" + getAuthInfo()
						+ ";NAME=" + getUserName()
						+ ";Session=" + getSession()
						+ ";GroupList=" + getGroupList()
						+ ";COID=" + getCOID()
						+ ";UserClass=" + getUserClass()
						+ ";SeverID="+ getServerId()
						+ ";CoGroup=" + getCoGroup()
						+ ";";
			}
		}
				
		return mDirCookie;
	}
	
	public String getSharedDirCookieForDownload() {
		if(isSuccess()) {
			if(mSharedDirCookie == null) {

				// Same fields and order as getCookieForDownload, but cached in its own field.
				mSharedDirCookie = "User=" + getAuthInfo()
						+ ";Session=" + getSession() 
						+ ";GroupList=" + getGroupList()
						+ ";COID=" + getCOID()
						+ ";UserClass="+ getUserClass()
						+ ";CoGroup=" + getCoGroup()
						+ ";";
			}
		}
				
		return mSharedDirCookie;
	}
	
	

}
