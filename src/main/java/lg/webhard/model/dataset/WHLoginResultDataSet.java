/*
 * Parses the login server's '|'-separated reply into one process-wide key/value store and answers
 * questions about the logged-in account from it. setData and setCoData split the reply, record the
 * result code, pick a mode string (PLUS, PLUS_GUEST, COWORK or COWORK_GUEST) and copy numbered
 * fields into keys. The getters, mode tests, userType, getServiceType and getLoginPermission then
 * read those keys back. Parsing, clear() and the session and login-id setters all write through
 * getInstance(), so every caller sees the same data. The nested Constants class holds the private
 * key names and builds the login URLs and request parameter maps.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.HostSetConfig;

public class WHLoginResultDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;

	/**
	 * volatile so that the double-checked locking in getInstance() never hands another thread a
	 * reference before the constructor has finished.
	 */
	private static volatile WHLoginResultDataSet mSelf;

	/**
	 * isSuccess() compares the first field of a reply to this exact text; any other first field,
	 * including the empty one written by clear(), counts as failure.
	 */
	public static final String REUSLT_OK = "+OK+200";

	public static final int LOGINTYPE_NONE_USER = 0;

	/**
	 * Values 1 to 5 are chosen by getLoginPermission; the rules are listed at that method.
	 */
	public static final int LOGINTYPE_WEBHARD_BACKUPHARD = 1;

	public static final int LOGINTYPE_WEBHARD_ONLY = 2;

	public static final int LOGINTYPE_BACKUPHARD_ONLY = 3;

	public static final int LOGINTYPE_FREE_EXPIRE = 4;

	public static final int LOGINTYPE_SUBSCRIBED_EXPIRE = 5;

	/**
	 * getServiceType returns 0 or 1 from the mode; 2, 3 or any other value comes back only when no
	 * known mode is stored and setServiceType was called with it.
	 */
	public static final int SERVICE_TYPE_WEBHARD = 0;

	public static final int SERVICE_TYPE_COWORK = 1;

	public static final int SERVICE_TYPE_SMARTWARE = 2;

	public static final int SERVICE_TYPE_BACKUPHARD = 3;

	private String mEncId = null;

	/**
	 * Raw reply text from the last setData or setCoData call, kept even when setData receives
	 * null.
	 */
	private String mHtmlString = null;

	private String mCookie = null;

	private String mDirCookie = null;

	private String mSharedDirCookie = null;

	/**
	 * Fallback used by getServiceType when the stored mode is none of the four known ones; starts
	 * at SERVICE_TYPE_WEBHARD.
	 */
	private int mServiceType = 0;

	/**
	 * Null means not yet computed; getNeedBkAuth fills it from the cookie once and keeps that
	 * value until setNeedBkAuth replaces it.
	 */
	private Boolean mNeedBkAuth = null;

	private String mId = null;

	private String mPw = null;

	private WHLoginResultDataSet() {
		super();
	}

	/**
	 * Checks once without the lock and again inside it, so two threads racing on the first call
	 * still create only one instance.
	 */
	public static WHLoginResultDataSet getInstance() {
		if (mSelf == null) {
			synchronized (WHLoginResultDataSet.class) {
				if (mSelf == null) {
					mSelf = new WHLoginResultDataSet();
				}
			}
		}
		return mSelf;
	}

	public void setEncId(String id) {
		mEncId = id;
	}

	public String getEncId() {
		return mEncId;
	}

	public String getHtmlString() {
		return mHtmlString;
	}

	/**
	 * On success copies fields by fixed position: 0 result, 1 to 14 server and account data, 16
	 * popup URL, 17 cookie, 18 mode text, 19 to 21 backup state, quota and status; index 15 is not
	 * read. A successful reply must split into at least 22 pieces for the plus branches, or 19 for
	 * the cowork ones, or an ArrayIndexOutOfBoundsException is thrown. On failure only the second
	 * field, if present, becomes the error message.
	 */
	@Override
	public synchronized void setData(String obj) {
		mHtmlString = obj;
		if (obj == null) {
			return;
		}

		// 응답은 '|' 로 구분된 필드 목록
		String[] param = obj.replace("\r", "").split("(\\|)");
		// All writes go to the singleton, whatever object this method was called on.
		WHLoginResultDataSet lrd = WHLoginResultDataSet.getInstance();
		lrd.put(Constants.LOGIN_RESULT, param[0]);

		String mode = Constants.MODE;
		String modePlusGuest = "PLUS_GUEST";
		String modePlusUser = "PLUS";
		String modeCoworkGuest = "COWORK_GUEST";
		String modeCoworkUser = "COWORK";

		if (lrd.isSuccess()) {

			lrd.put(Constants.COOKIE, param[17]);
			// Order matters: COWORK_GUEST is tested before COWORK because it contains that text.
			// E.g. "XCOWORK_GUEST" maps to COWORK_GUEST, "COWORK" to COWORK, and anything else,
			// including "PLUS", to PLUS.
			if (param[18].contains(modePlusGuest)) {
				lrd.put(mode, modePlusGuest);
			} else if (param[18].contains(modeCoworkGuest)) {
				lrd.put(mode, modeCoworkGuest);
			} else if (param[18].contains(modeCoworkUser)) {
				lrd.put(mode, modeCoworkUser);
			} else {
				// 그 외의 값은 모두 Plus 모드로 처리
				lrd.put(mode, modePlusUser);
			}

			// isPlusMode matches only "PLUS" exactly, so a PLUS_GUEST reply reaches the final else
			// branch, which stores the same fields including the backup ones.
			if (isPlusMode()) {
				lrd.put(Constants.SERVER_ADDRESS, param[1]);
				lrd.put(Constants.CO_ID, param[2]);
				lrd.put(Constants.AUTH_INFO, param[3]);

				// Logs only whether auth info is present, never its value.
				Log.d(" ===User=" + (TextUtils.isEmpty(param[3]) ? "" : "***"));

				lrd.put(Constants.GROUP_LIST, param[4]);
				lrd.put(Constants.SERVER_NUMBER, param[5]);
				lrd.put(Constants.USER_NAME, param[6]);
				lrd.put(Constants.USER_EMAIL, param[7]);
				lrd.put(Constants.USER_CLASS, param[8]);
				lrd.put(Constants.TOTAL_STORAGE_SIZE, param[9]);
				lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, param[10]);
				lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, param[11]);
				lrd.put(Constants.HAS_NOTICE_POPUP, param[12]);
				lrd.put(Constants.NOTICE_SIZE1, param[13]);
				lrd.put(Constants.NOTICE_SIZE2, param[14]);
				lrd.put(Constants.POPUP_URL, param[16]);
				lrd.put(Constants.BACKUP_STATE, param[19]);
				lrd.put(Constants.BK_QUOTA, param[20]);
				lrd.put(Constants.BK_STATUS, param[21]);

				// Clears any error message left from an earlier failed login.
				lrd.put(Constants.ERROR_MESSAGE, "");
			} else if (isCoworkGuestMode()) {
				lrd.put(Constants.SERVER_ADDRESS, param[1]);
				lrd.put(Constants.CO_ID, param[2]);
				lrd.put(Constants.AUTH_INFO, param[3]);

				lrd.put(Constants.GROUP_LIST, param[4]);
				lrd.put(Constants.SERVER_NUMBER, param[5]);
				lrd.put(Constants.USER_NAME, param[6]);
				lrd.put(Constants.USER_EMAIL, param[7]);
				lrd.put(Constants.USER_CLASS, param[8]);
				lrd.put(Constants.TOTAL_STORAGE_SIZE, param[9]);
				lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, param[10]);
				lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, param[11]);
				lrd.put(Constants.HAS_NOTICE_POPUP, param[12]);
				lrd.put(Constants.NOTICE_SIZE1, param[13]);
				lrd.put(Constants.NOTICE_SIZE2, param[14]);
				lrd.put(Constants.POPUP_URL, param[16]);
			} else if (isCoworkMode()) {
				lrd.put(Constants.SERVER_ADDRESS, param[1]);
				lrd.put(Constants.CO_ID, param[2]);
				lrd.put(Constants.AUTH_INFO, param[3]);

				lrd.put(Constants.GROUP_LIST, param[4]);
				lrd.put(Constants.SERVER_NUMBER, param[5]);
				lrd.put(Constants.USER_NAME, param[6]);
				lrd.put(Constants.USER_EMAIL, param[7]);
				lrd.put(Constants.USER_CLASS, param[8]);
				lrd.put(Constants.TOTAL_STORAGE_SIZE, param[9]);
				lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, param[10]);
				lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, param[11]);
				lrd.put(Constants.HAS_NOTICE_POPUP, param[12]);
				lrd.put(Constants.NOTICE_SIZE1, param[13]);
				lrd.put(Constants.NOTICE_SIZE2, param[14]);
				lrd.put(Constants.POPUP_URL, param[16]);
			} else {
				lrd.put(Constants.SERVER_ADDRESS, param[1]);
				lrd.put(Constants.CO_ID, param[2]);
				lrd.put(Constants.AUTH_INFO, param[3]);

				lrd.put(Constants.GROUP_LIST, param[4]);
				lrd.put(Constants.SERVER_NUMBER, param[5]);
				lrd.put(Constants.USER_NAME, param[6]);
				lrd.put(Constants.USER_EMAIL, param[7]);
				lrd.put(Constants.USER_CLASS, param[8]);
				lrd.put(Constants.TOTAL_STORAGE_SIZE, param[9]);
				lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, param[10]);
				lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, param[11]);
				lrd.put(Constants.HAS_NOTICE_POPUP, param[12]);
				lrd.put(Constants.NOTICE_SIZE1, param[13]);
				lrd.put(Constants.NOTICE_SIZE2, param[14]);
				lrd.put(Constants.POPUP_URL, param[16]);
				lrd.put(Constants.BACKUP_STATE, param[19]);
				lrd.put(Constants.BK_QUOTA, param[20]);
				lrd.put(Constants.BK_STATUS, param[21]);

				lrd.put(Constants.ERROR_MESSAGE, "");
			}
		} else {
			// A failure reply made of a single field leaves the previous error message in place.
			if (param.length > 1) {
				lrd.put(Constants.ERROR_MESSAGE, getParseError(param[1]));
			}
		}

		// Reading getNeedBkAuth here computes and caches the flag from the cookie just stored,
		// unless it was already set; later replies do not recompute it.
		Log.p("BK_QUOTA : " + this.getBkQuota());
		Log.p("BK_STATUS : " + this.getBkStatus());
		Log.p("IDCHECK_OK : " + this.getNeedBkAuth());
	}

	/**
	 * Cowork-only variant of setData: same positions 0 to 14, 16 and 17, but no null check, no
	 * backup fields, and the mode is limited to COWORK_GUEST or COWORK from field 18.
	 */
	public void setCoData(String resultString) {
		mHtmlString = resultString;
		String[] param = resultString.replace("\r", "").split("(\\|)");
		WHLoginResultDataSet lrd = WHLoginResultDataSet.getInstance();
		lrd.put(Constants.LOGIN_RESULT, param[0]);

		if (lrd.isSuccess()) {
			lrd.put(Constants.COOKIE, param[17]);

			lrd.put(Constants.SERVER_ADDRESS, param[1]);
			lrd.put(Constants.CO_ID, param[2]);
			lrd.put(Constants.AUTH_INFO, param[3]);

			lrd.put(Constants.GROUP_LIST, param[4]);
			lrd.put(Constants.SERVER_NUMBER, param[5]);
			lrd.put(Constants.USER_NAME, param[6]);
			lrd.put(Constants.USER_EMAIL, param[7]);
			lrd.put(Constants.USER_CLASS, param[8]);
			lrd.put(Constants.TOTAL_STORAGE_SIZE, param[9]);
			lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, param[10]);
			lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, param[11]);
			lrd.put(Constants.HAS_NOTICE_POPUP, param[12]);
			lrd.put(Constants.NOTICE_SIZE1, param[13]);
			lrd.put(Constants.NOTICE_SIZE2, param[14]);
			lrd.put(Constants.POPUP_URL, param[16]);

			lrd.put(Constants.ERROR_MESSAGE, "");

			// Any field 18 not containing COWORK_GUEST, even a plus mode, is stored as COWORK.
			if (param[18].contains("COWORK_GUEST")) {
				lrd.put(Constants.MODE, "COWORK_GUEST");
			} else {
				lrd.put(Constants.MODE, "COWORK");
			}
		} else {
			if (param.length > 1) {
				lrd.put(Constants.ERROR_MESSAGE, getParseError(param[1]));
			}
		}
	}

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setPw(String pw) {
		mPw = pw;
	}

	public String getPw() {
		return mPw;
	}

	/**
	 * Exact comparison; getMode returns "" when no mode is stored, so all three mode tests are
	 * false then.
	 */
	public boolean isPlusMode() {
		String mode = getMode();
		if (mode.equals("PLUS")) {
			return true;
		}
		return false;
	}

	public boolean isCoworkGuestMode() {
		String mode = getMode();
		if (mode.equals("COWORK_GUEST")) {
			return true;
		}
		return false;
	}

	public boolean isCoworkMode() {
		String mode = getMode();
		if (mode.equals("COWORK")) {
			return true;
		}
		return false;
	}

	/**
	 * Getters of this shape return the stored string, or log and return "" when the key was never
	 * put; after clear() each key exists, so they return the reset value silently.
	 */
	public String getCOID() {
		if (containsKey(Constants.CO_ID)) {
			return (String) get(Constants.CO_ID);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getAuthInfo() {
		if (containsKey(Constants.AUTH_INFO)) {
			return (String) get(Constants.AUTH_INFO);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getGroupList() {
		String result = "";
		if (isPlusMode()) {
			return result;
		} else {
			return "";
		}
	}

	/**
	 * Reads the same SERVER_NUMBER key as getServerNumber.
	 */
	public String getServerId() {
		if (containsKey(Constants.SERVER_NUMBER)) {
			return (String) get(Constants.SERVER_NUMBER);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getServerNumber() {
		if (containsKey(Constants.SERVER_NUMBER)) {
			return (String) get(Constants.SERVER_NUMBER);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getUserName() {
		if (containsKey(Constants.USER_NAME)) {
			return (String) get(Constants.USER_NAME);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getUserNameWithEncording() {
		if (containsKey(Constants.USER_NAME)) {
			return encodeWithEuckr((String) get(Constants.USER_NAME));
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getUserEmail() {
		if (containsKey(Constants.USER_EMAIL)) {
			return (String) get(Constants.USER_EMAIL);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getUserClass() {
		String result;
		if (isPlusMode()) {
			return "";
		} else {
			result = (String) get(Constants.USER_CLASS);
		}
		return result;
	}

	/**
	 * Defaults to "0" rather than "" so getLoginPermission can parse it when the key is missing.
	 */
	public String getTotalStorage() {
		String retValue = "0";
		if (containsKey(Constants.TOTAL_STORAGE_SIZE)) {
			retValue = (String) get(Constants.TOTAL_STORAGE_SIZE);
		} else {
			Log.e("Not found hash key.");
		}
		return retValue;
	}

	public String getEnableOnceUploadSize() {
		if (containsKey(Constants.ENABLE_ONCE_UPLOAD_SIZE)) {
			return (String) get(Constants.ENABLE_ONCE_UPLOAD_SIZE);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getEnableOnceFileCount() {
		if (containsKey(Constants.ENABLE_ONCE_FILE_COUNT)) {
			return (String) get(Constants.ENABLE_ONCE_FILE_COUNT);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String hasNoticePopup() {
		if (containsKey(Constants.HAS_NOTICE_POPUP)) {
			return (String) get(Constants.HAS_NOTICE_POPUP);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getNoticeSize1() {
		if (containsKey(Constants.NOTICE_SIZE1)) {
			return (String) get(Constants.NOTICE_SIZE1);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getNoticeSize2() {
		if (containsKey(Constants.NOTICE_SIZE2)) {
			return (String) get(Constants.NOTICE_SIZE2);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getPopupUrl() {
		if (containsKey(Constants.POPUP_URL)) {
			return (String) get(Constants.POPUP_URL);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public String getCookie() {
		if (containsKey(Constants.COOKIE)) {
			return (String) get(Constants.COOKIE);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	/**
	 * Unlike the other getters this does not log when the key is absent.
	 */
	public String getMode() {
		if (containsKey(Constants.MODE)) {
			return (String) get(Constants.MODE);
		}
		return "";
	}

	public String getCoGroup() {
		return getMode();
	}

	public String getSession() {
		if (containsKey(Constants.SESSION)) {
			return (String) get(Constants.SESSION);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	/**
	 * Replaces the stored text with one of two fixed messages when the inherited session checks
	 * report a timeout or a missing session; otherwise drops everything up to a "NOT|" line, e.g.
	 * "NOT|" plus newline plus "Bad password" becomes "Bad password".
	 */
	@Override
	public String getErrorMessage() {
		if (containsKey(Constants.ERROR_MESSAGE)) {
			String originalErrorMessage = (String) get(Constants.ERROR_MESSAGE);

			if (this.isSessionTimeOut()) {
				originalErrorMessage = "\uc77c\uc2dc\uc801\uc778 \ub124\ud2b8\uc6cc\ud06c \ubb38\uc81c\ub85c \uc5f0\uacb0\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4. \ub2e4\uc2dc \ub85c\uadf8\uc778\ud574\uc8fc\uc138\uc694.";
			} else if (this.isSessionMissing()) {
				originalErrorMessage = "\uc5f0\uacb0 \ud5c8\uc6a9\uac2f\uc218\ub97c \ucd08\uacfc\ud558\uc600\uc2b5\ub2c8\ub2e4. \uae30\uc874 \uc811\uc18d\uc744 \ub04a\uace0 \uc7a0\uc2dc\ud6c4\uc5d0 \uc811\uc18d\ud558\uc138\uc694.";
			} else if (originalErrorMessage.contains("NOT|\n")) {
				originalErrorMessage = originalErrorMessage.split("NOT\\|\n")[1];
			}

			return originalErrorMessage;
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public void setSession(String session) {
		getInstance().put(Constants.SESSION, session);
	}

	/**
	 * Host set 2 selects the alternate server with an explicit port; any other value selects the
	 * default host name. getPriFixUrl keys off the same setting, pairing 2 with http and the rest
	 * with https.
	 */
	public static String getLoginServerAddress() {
		if (HostSetConfig.defaultHostSet == 2) {
			return "203.0.113.70:80";
		}
		return "login.files.example";
	}

	public static String getPriFixUrl() {
		return HostSetConfig.defaultHostSet == 2 ? "http://" : "https://";
	}

	/**
	 * Stored upper-cased so isUserID can compare it with CO_ID regardless of case; a null id
	 * throws NullPointerException.
	 */
	public void setLoginId(String id) {
		getInstance().put(Constants.LOGIN_ID, id.toUpperCase());
	}

	public String getLoginId() {
		if (containsKey(Constants.LOGIN_ID)) {
			return (String) get(Constants.LOGIN_ID);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	/**
	 * True only when both values are present and the part of the login id before '@' differs from
	 * CO_ID, ignoring case; e.g. login "ABC@MAIL" with CO_ID "abc" gives false, login "KIM@MAIL"
	 * gives true.
	 */
	public boolean isUserID() {
		String co_id = (containsKey(Constants.CO_ID) ? ((String) get(Constants.CO_ID)).toUpperCase() : null);
		String login_id = (containsKey(Constants.LOGIN_ID) ? getLoginId().toUpperCase().split("@")[0] : null);

		if (!TextUtils.isEmpty(co_id) && !TextUtils.isEmpty(login_id)) {
			return !login_id.equals(co_id);
		} else {
			return false;
		}
	}

	/**
	 * Guest modes win first; otherwise a login id matching CO_ID, or a missing one, counts as
	 * MASTER, e.g. "ABC@MAIL" with CO_ID "ABC" is MASTER and "KIM@MAIL" is USER.
	 */
	public String userType() {
		String cogroup = getCoGroup();

		if ("PLUS_GUEST".equals(cogroup) || "COWORK_GUEST".equals(cogroup)) {
			return "GUEST";
		} else if (!isUserID()) {
			return "MASTER";
		} else {
			return "USER";
		}
	}

	/**
	 * PLUS and PLUS_GUEST map to SERVICE_TYPE_WEBHARD, COWORK and COWORK_GUEST to
	 * SERVICE_TYPE_COWORK; any other mode, such as "" after clear(), returns the value last given
	 * to setServiceType.
	 */
	public int getServiceType() {
		Log.p("getServiceType()");
		String mode = getMode();
		if ("PLUS_GUEST".equals(mode) || "PLUS".equals(mode)) {
			return SERVICE_TYPE_WEBHARD;
		} else if ("COWORK".equals(mode) || "COWORK_GUEST".equals(mode)) {
			return SERVICE_TYPE_COWORK;
		} else {
			return mServiceType;
		}
	}

	public void setServiceType(int mServiceType) {
		this.mServiceType = mServiceType;
	}

	/**
	 * Requires the first two characters of the backup state to be 'Y'; e.g. "YY" or "YYN" gives
	 * true, "YE" or "Y" gives false.
	 */
	public boolean isPossibleBackupHard() {
		boolean retVal = false;
		String backupState = this.getBackupState();
		if (backupState != null && !backupState.equals("") && backupState.length() > 1 && backupState.charAt(0) == 'Y'
				&& backupState.charAt(1) == 'Y') {
			// Y만 사용 가능 처리
			retVal = true;
		}
		Log.p("BackupHard uses " + (retVal ? "possible." : " impossible."));
		return retVal;
	}

	public String getBackupState() {
		if (containsKey(Constants.BACKUP_STATE)) {
			return (String) get(Constants.BACKUP_STATE);
		} else {
			Log.e("Not found hash key.");
		}
		return "";
	}

	public void setNeedBkAuth(boolean result) {
		mNeedBkAuth = result;
	}

	/**
	 * Starts from true and looks through the cookie's ';'-separated parts; the first part
	 * containing IDCHECK_OK decides, giving false if its value contains Y. With no cookie or no
	 * such part the result stays true. E.g. "A=1;IDCHECK_OK=Y" gives false. The result is cached
	 * in mNeedBkAuth.
	 */
	public boolean getNeedBkAuth() {
		if (mNeedBkAuth == null) {
			mNeedBkAuth = true;
			if (containsKey(Constants.COOKIE)) {
				String idCheckString = null;
				String cookieStringArray[] = ((String) get(Constants.COOKIE)).replace("\n", "").split(";");
				for (String str : cookieStringArray) {
					if (str != null && str.contains("IDCHECK_OK")) {
						idCheckString = str.replace("IDCHECK_OK=", "");
						if (idCheckString.contains("Y")) {
							// IDCHECK_OK 가 Y 이면 백업하드 인증 불필요
							mNeedBkAuth = false;
						} else {
							mNeedBkAuth = true;
						}
						break;
					}
				}
			}
		}
		return mNeedBkAuth;
	}

	/**
	 * A missing LOGIN_RESULT key is logged and treated as failure.
	 */
	@Override
	public boolean isSuccess() {
		if (containsKey(Constants.LOGIN_RESULT)) {
			return get(Constants.LOGIN_RESULT).equals(REUSLT_OK);
		} else {
			Log.e("Not found hash key.");
		}
		return false;
	}

	/**
	 * Falls back to the login server when no address is stored or it is empty, and also when
	 * reading it throws, e.g. on a non-String value.
	 */
	public String getServerAddress() {
		try {
			if (TextUtils.isEmpty((String) getInstance().get(Constants.SERVER_ADDRESS))) {
				return getLoginServerAddress();
			} else {
				return (String) getInstance().get(Constants.SERVER_ADDRESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return getLoginServerAddress();
		}

	}

	/**
	 * Scans every ';' part of the cookie; the last part containing QUOTA wins and has its QUOTA=
	 * prefix removed. Returns "0" without a cookie or a matching part.
	 */
	public String getQuota() {
		String result = "0";
		if (containsKey(Constants.COOKIE)) {
			String[] cookieStringArray = ((String) get(Constants.COOKIE)).replace("\n", "").split(";");
			for (String str : cookieStringArray) {
				if (str != null && str.contains("QUOTA")) {
					result = str.replace("QUOTA=", "");
				}
			}
		} else {
			Log.e("Not found hash key.");
		}
		return result;
	}

	/**
	 * Returns "0" when the key is missing or holds only newlines, so the value can be parsed as a
	 * number.
	 */
	public String getBkQuota() {
		String result = "0";

		if (containsKey(Constants.BK_QUOTA)) {
			String tempResult = ((String) get(Constants.BK_QUOTA)).replace("\n", "");
			if (!TextUtils.isEmpty(tempResult)) {
				result = tempResult;
			}
		} else {
			Log.e("Not found hash key.");
			return result;
		}

		return result;
	}

	/**
	 * Unlike most getters this returns null, not "", when the key is missing; getLoginPermission
	 * treats null like empty.
	 */
	public String getBkStatus() {
		if (containsKey(Constants.BK_STATUS)) {
			return ((String) get(Constants.BK_STATUS)).replace("\n", "");
		} else {
			Log.e("Not found hash key.");
		}
		return null;
	}

	/**
	 * Raw cookie value, read without the presence check and logging the other getters do.
	 */
	public String getWSession() {
		return (String) get(Constants.COOKIE);
	}

	/**
	 * Both quotas must parse as int, or Integer.parseInt throws NumberFormatException; clear() and
	 * the getter defaults supply "0". The backup quota is only logged.
	 */
	public int getLoginPermission() {
		int result;

		long webhardQuota = Integer.parseInt(getTotalStorage()); // 웹하드 할당량
		long bkQuota = Integer.parseInt(getBkQuota()); // 백업하드 할당량
		String bkStatus = getBkStatus(); // 백업하드 사용자 상태
		String backupState = getBackupState();

		Log.p("quota:" + webhardQuota);
		Log.p("bkquota:" + bkQuota);
		Log.p("bkstatus:" + bkStatus);
		Log.p("backup_state:" + backupState);

		// Rules are tried in order and the first match wins. E.g. quota 100 with empty status
		// gives WEBHARD_ONLY; quota 0, state "YY" and status PAID gives BACKUPHARD_ONLY; quota
		// 100, state "YE" and status COUPON skips the first two and gives FREE_EXPIRE; quota 100,
		// state "YY" and status AUTO matches none and gives WEBHARD_BACKUPHARD.
		if ((webhardQuota > 0) && (TextUtils.isEmpty(bkStatus) || bkStatus == null || "prog".equals(bkStatus))) {
			// 백업하드사용자가 아니거나, 백업하드사용자 이지만, 백업하드 결제 진행중
			result = LOGINTYPE_WEBHARD_ONLY;
		} else if ((webhardQuota == 0) && !backupState.equals("") && backupState != null && backupState.charAt(0) == 'Y'
				&& backupState.charAt(1) == 'Y'
				&& ("AUTO".equals(bkStatus) || "PAID".equals(bkStatus) || "COUPON".equals(bkStatus))) {
			// 백업하드사용자, 자동결제,결제,쿠폰
			result = LOGINTYPE_BACKUPHARD_ONLY;
		} else if (!backupState.equals("") && backupState != null && backupState.charAt(0) == 'Y'
				&& backupState.charAt(1) == 'E' && "COUPON".equals(bkStatus)) {
			// 백업하드 기간 만료자, 쿠폰
			result = LOGINTYPE_FREE_EXPIRE;
		} else if (!backupState.equals("") && backupState != null && backupState.charAt(0) == 'Y'
				&& backupState.charAt(1) == 'E' && ("STOP".equals(bkStatus) || "NOTPAID".equals(bkStatus))) {
			// 백업하드 기간 만료자, 정지, 미결제
			result = LOGINTYPE_SUBSCRIBED_EXPIRE;
		} else {
			// 웹하드 + 백업하드 사용자
			result = LOGINTYPE_WEBHARD_BACKUPHARD;
		}

		Log.p("Logintype:" + result);
		return result;
	}

	/**
	 * Instead of removing keys this writes "" or "0" to each, so containsKey stays true and the
	 * numeric keys still parse. The fields mEncId, mId, mPw, mHtmlString, mServiceType and
	 * mNeedBkAuth are left untouched, so a cached backup-auth flag survives.
	 */
	@Override
	public void clear() {
		Log.p("clear login result data... ");
		WHLoginResultDataSet lrd = WHLoginResultDataSet.getInstance();
		try {
			lrd.put(Constants.LOGIN_RESULT, "");
			lrd.put(Constants.SERVER_ADDRESS, "");
			lrd.put(Constants.CO_ID, "");
			lrd.put(Constants.AUTH_INFO, "");
			lrd.put(Constants.GROUP_LIST, "");
			lrd.put(Constants.SERVER_NUMBER, "");
			lrd.put(Constants.USER_NAME, "");
			lrd.put(Constants.USER_EMAIL, "");
			lrd.put(Constants.USER_CLASS, "");
			lrd.put(Constants.TOTAL_STORAGE_SIZE, "0");
			lrd.put(Constants.ENABLE_ONCE_UPLOAD_SIZE, "0");
			lrd.put(Constants.ENABLE_ONCE_FILE_COUNT, "");
			lrd.put(Constants.NOTICE_POPUP_STATUS, "");
			lrd.put(Constants.HAS_NOTICE_POPUP, "");
			lrd.put(Constants.NOTICE_SIZE1, "");
			lrd.put(Constants.NOTICE_SIZE2, "");
			lrd.put(Constants.POPUP_URL, "");
			lrd.put(Constants.COOKIE, "");
			lrd.put(Constants.ERROR_MESSAGE, "");
			lrd.put(Constants.SESSION, "");
			lrd.put(Constants.MODE, "");
			lrd.put(Constants.BACKUP_STATE, "");
			lrd.put(Constants.IS_ENTERPRIZE, "");
			lrd.put(Constants.STATUS, "");
			lrd.put(Constants.SOCKET_SEND_SIZE, "0");
			lrd.put(Constants.LOGIN_ID, "");
			lrd.put(Constants.QUOTA, "0");
			lrd.put(Constants.BK_QUOTA, "0");
			lrd.put(Constants.BK_STATUS, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final class Params {
		public static final String ID = "ID";
		public static final String PASSWORD = "PASSWORD";

	}

	/**
	 * Key names are private, so only the enclosing class reads or writes them; the static helpers
	 * build login URLs and request parameters.
	 */
	public static class Constants {
		private static final String MODE = "MODE";

		private static final String LOGIN_ID = "LOGIN_ID";

		private static final String ERROR_MESSAGE = "ERROR_MESSAGE";

		private static final String SOCKET_SEND_SIZE = "SOCKET_SEND_SIZE";

		private static final String LOGIN_RESULT = "LOGIN_RESULT";

		private static final String SERVER_ADDRESS = "SERVER_ADDRESS";

		private static final String CO_ID = "CO_ID";

		private static final String AUTH_INFO = "AUTH_INFO";

		private static final String GROUP_LIST = "GROUP_LIST";

		private static final String SERVER_NUMBER = "SERVER_NUMBER";

		private static final String USER_NAME = "USER_NAME";

		private static final String USER_EMAIL = "USER_EMAIL";

		private static final String USER_CLASS = "USER_CLASS";

		private static final String TOTAL_STORAGE_SIZE = "TOTAL_STORAGE_SIZE";

		private static final String ENABLE_ONCE_UPLOAD_SIZE = "ENABLE_ONCE_UPLOAD_SIZE";

		private static final String ENABLE_ONCE_FILE_COUNT = "ENABLE_ONCE_FILE_COUNT";

		private static final String NOTICE_POPUP_STATUS = "NOTICE_POPUP_STATUS";

		private static final String HAS_NOTICE_POPUP = "HAS_NOTICE_POPUP";

		private static final String NOTICE_SIZE1 = "NOTICE_SIZE1";

		private static final String NOTICE_SIZE2 = "NOTICE_SIZE2";

		private static final String POPUP_URL = "POPUP_URL";

		private static final String COOKIE = "COOKIE";

		private static final String SESSION = "SESSION";

		private static final String BACKUP_STATE = "BACKUP_STATE";

		private static final String IS_ENTERPRIZE = "IS_ENTERPRIZE";

		private static final String STATUS = "STATUS";

		private static final String QUOTA = "QUOTA";

		private static final String BK_QUOTA = "BK_QUOTA";

		private static final String BK_STATUS = "BK_STATUS";

		/**
		 * 백업하드 쿠키값
		 */
		private static final String BK_AUTH = "idcheck_ok";

		/**
		 * Plus and cowork login URLs follow the host set's scheme, while the backup web URL always
		 * uses http.
		 */
		public static String getUrlPlus() {
			return getPriFixUrl() + getLoginServerAddress() + "/login/whexplorer/chkLogin_pl.phtml";
		}

		public static String getUrlCowork() {
			return getPriFixUrl() + getLoginServerAddress() + "/login/whexplorer/chkLogin_co.phtml";
		}

		public static String getUrlForBkWeb() {
			return "http://" + getLoginServerAddress() + "/login/whexplorer/chkLogin_plweb.phtml";
		}

		/**
		 * Current cookie with newlines removed; returns "" if reading it throws.
		 */
		public static String getCookieForBkWeb() {
			try {
				return WHLoginResultDataSet.getInstance().getCookie().replace("\n", "");
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}

		/**
		 * Request form for a plus login: group fields are sent empty, Account is fixed to GUEST
		 * and mobile_type to Y.
		 */
		public static HashMap<String, Object> getHashMapPlus(String id, String userKey, String password,
				String passwordKey, String mode) {
			HashMap<String, Object> retHashMap = new HashMap<String, Object>();
			try {
				retHashMap.put("user", id);
				retHashMap.put("userkey", userKey);
				retHashMap.put("passwd", password);
				retHashMap.put("passwdkey", passwordKey);
				retHashMap.put("mode", mode);
				retHashMap.put("group", "");
				retHashMap.put("groupkey", "");
				retHashMap.put("Account", "GUEST");
				retHashMap.put("mobile_type", "Y");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retHashMap;
		}

		/**
		 * Cowork login form: carries group and groupkey from the caller and omits mode and
		 * Account.
		 */
		public static HashMap<String, Object> getHashMapCowork(String id, String userKey, String password,
				String passwordKey, String group, String groupKey) {
			HashMap<String, Object> retHashMap = new HashMap<String, Object>();
			try {
				retHashMap.put("user", id);
				retHashMap.put("userkey", userKey);
				retHashMap.put("passwd", password);
				retHashMap.put("passwdkey", passwordKey);
				retHashMap.put("group", group);
				retHashMap.put("groupkey", groupKey);
				retHashMap.put("mobile_type", "Y");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retHashMap;
		}
	}
}
