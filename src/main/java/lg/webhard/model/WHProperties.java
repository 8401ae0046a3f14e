/*
 * Keeps app settings and login details in one private SharedPreferences file, reached through a
 * lazily created preferences object and editor that the setters commit through. The login id,
 * upload/download id and password are each stored as a CryptString-encrypted value plus an
 * encrypted key, and the getters decrypt only when both parts are non-empty. Login type, user type
 * and the stream-folder flag live only in instance fields. The app version is read from the
 * package manager into a static field when an instance is built.
 */
package lg.webhard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valdafen.library.util.CryptString;
import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHNotiPopupDataSet;

public class WHProperties {
	private Context mContext = null;
	private SharedPreferences mPrefs = null;
	private Editor mEditor = null;
	/**
	 * Interned, so every instance locks on the same string object.
	 */
	private static final String LOCK_getPreference = new String("getSharedPreference").intern();
	private static final String LOCK_editor = new String("getSharedPreferenceEditor").intern();

	private final String DEFAULT_VERSION = "1.0.0";
	/**
	 * Static so getAppVersion needs no instance, but it stays null until a WHProperties has been
	 * constructed and the package lookup has succeeded.
	 */
	private static String mAppVersion = null;
	
	public enum LOGIN_TYPE {
		BACKUPHARD,
		WEBHARD,
		DOWNLOADFILEBOX_LOGOUT,
	};
	private LOGIN_TYPE mLoginType = LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT;// 로그인 구분 형. (BackupHard인경우 BACKUPHARD, WEBHARD경우 WEBHARD)

	public static final int USER_TYPE_LOGOUT = 0; 
	public static final int USER_TYPE_MASTER_ID = 1; 
	public static final int USER_TYPE_USER_ID = 2; 
	public static final int USER_TYPE_GUEST_ID = 3; 
	private int mUserType = USER_TYPE_LOGOUT;// admin, user, guest의 구분자

	private static final String NAME = "webhard_pro";

	public static final int AUTOLOGIN_NONE = 0;
	public static final int AUTOLOGIN_WEBHARD= 1;
	public static final int AUTOLOGIN_BACKUPHARD= 2;

	private final int SORT_BY_DATE = 0;
	private final int STREAM_LIST_SORT_BY_DATE = 8; // 나의 스트림 조회 기본 정렬 default설정은 수정일
	
	private boolean isShowSreamFolder = false; // 외부공유파일 조회 여부

	public WHProperties(Context _context) {
		// Keeps the application context, which setAppVersion uses next for the package lookup.
		mContext = _context.getApplicationContext();
		setAppVersion();
	}

	// SharedPreferences
	public boolean getFirstLogin() {
		// Defaults to true, so the first call on a fresh store returns true, saves false and sets
		// auto login to AUTOLOGIN_WEBHARD; every later call returns false.
		boolean isFiristLogin = getPreference().getBoolean("FirstLogin", true);

		if (isFiristLogin) {
			Editor editor = editor();
			editor.putBoolean("FirstLogin", false);
			editor.commit();

			setAutoLogin(AUTOLOGIN_WEBHARD); // 기본 값은 웹하드로 그인
		}

		return isFiristLogin;
	}

	public void setAutoLogin(int option) {
		Editor editor = editor();

		// Any negative option is saved as AUTOLOGIN_NONE, while values above AUTOLOGIN_BACKUPHARD
		// are saved unchanged.
		if(option >= 0) {
			editor.putInt("AutoLogin", option);
		} else {
			editor.putInt("AutoLogin", AUTOLOGIN_NONE);
		}

		editor.commit();
	}

	public int getAutoLogin() {
		return getPreference().getInt("AutoLogin", AUTOLOGIN_NONE);
	}	

	public void setTitleDropBtnState(int num) {
		Editor editor = editor();
		editor.putInt("DropBtnState", num);
		editor.commit();
	}

	public int getTitleDropBtnState() {
		return getPreference().getInt("DropBtnState", SORT_BY_DATE);
	}

	public void setTitleStreamDropBtnState(int num) {
		Editor editor = editor();
		editor.putInt("StreamDropBtnState", num);
		editor.commit();
	}

	public int getTitleStreamDropBtnState() {
		return getPreference().getInt("StreamDropBtnState", STREAM_LIST_SORT_BY_DATE);
	}

	public String getUpDownloadId() {
		// A missing value or key gives an empty string, but a decrypt failure here returns null,
		// unlike getLoginId, which returns an empty string.
		String enc = getPreference().getString("UpDownLoadLoginId", "");
		String enc_key = getPreference().getString("UpDownLoadLoginIdKey", "");
		String strResult = "";		
		if(!TextUtils.isEmpty(enc) && !TextUtils.isEmpty(enc_key)) {
			try {
				strResult = getDecrypt(enc, enc_key);
			} catch(Exception e) {
				strResult = null;
			}
		} else {
			strResult =  "";
		}
		return strResult;
	}

	public void setUpDownloadId(String id) {
		Editor editor = editor();

		if (id != null) {
			// The id is upper-cased before encryption, so the getter returns it upper-cased; a
			// null id writes nothing.
			String[] teim = getEncPair(id.toUpperCase());
			editor.putString("UpDownLoadLoginId", teim[0]);
			editor.putString("UpDownLoadLoginIdKey", teim[1]);
			editor.commit();
			teim = null;
		} else {
			Log.d("UpDownLoad id is null.");
		}
	}

	private String[] getEncPair(String value) {
		// Element 0 is the encrypted value and element 1 the encrypted CryptString key; getDecrypt
		// reverses this by decrypting the key first and then the value with it.
		return new String[] { CryptString.Encrypt(value),
				CryptString.EncryptKey(CryptString.m_strKey) };
	}

	private String getDecrypt(String enc, String key) {
		return CryptString.Decrypt(enc, CryptString.DecryptKey(key));
	}

	public void setLoginId(String id) {
		Editor editor = editor();

		if (id != null) {
			String[] teim = getEncPair(id.toUpperCase());			
			editor.putString("LoginId", teim[0]);
			editor.putString("LoginIdKey", teim[1]);
			editor.commit();
			teim = null;
		} else {
			Log.d("Login id is null.");
		}
	}

	public String getLoginId() {
		String enc = getPreference().getString("LoginId", "");
		String enc_key = getPreference().getString("LoginIdKey", "");
		String strResult = "";
		
		if(!TextUtils.isEmpty(enc) && !TextUtils.isEmpty(enc_key)) {
			try {
				strResult = getDecrypt(enc, enc_key);
			} catch(Exception e) {
				strResult = "";
			}
		}
		
		return strResult;
	}

	public void setLoginPassword(String pw) {
		Editor editor = editor();

		if (pw != null) {
			// The password keeps its case, unlike the ids.
			String[] teim = getEncPair(pw);
			editor.putString("LoginPassword", teim[0]);
			editor.putString("LoginPasswordKey", teim[1]);
			editor.commit();
			teim = null;
		} else {
			Log.d("Login pwd is null.");
		}
	}

	public String getLoginPassword() {
		String enc = getPreference().getString("LoginPassword", "");
		String enc_key = getPreference().getString("LoginPasswordKey", "");

		if(!TextUtils.isEmpty(enc) && !TextUtils.isEmpty(enc_key)) {
			try {
				return getDecrypt(enc, enc_key);
			} catch(Exception e) {
				return "";
			}
		}

		return "";
	}
	
	/* 빽업하드시 출처 안보기 여부 저장*/
	public void setBackupCitation(boolean isNoLook) {
	
		Editor editor = editor();		
		if(isNoLook){ editor.putString("BackupCitation", "Does not"); }
		else		 { editor.putString("BackupCitation", "Look"); }
		
		editor.commit();
	}

	/**
	 * True unless "Does not" was saved, so an unset key counts as showing.
	 */
	public boolean getBackupCitation() { return !getPreference().getString("BackupCitation", "").equals("Does not"); }

	
	/* 공지사항 팝업 안보기 여부 저장*/
	public void setNotiPopup(boolean isChecked) {
	
		Editor editor = editor();		
		if(isChecked){ editor.putString("NoticePopup", "Does not"); }
		else		 { editor.putString("NoticePopup", "Look"); }
		
		editor.commit();
	}

	/**
	 * Same rule as getBackupCitation: only a saved "Does not" gives false.
	 */
	public boolean getNoticePopup() { return !getPreference().getString("NoticePopup", "").equals("Does not"); }
	
	/**
	 * Joins the content type, image URL and text with no separators and compares the result with
	 * the last saved string. A different popup is saved and returns true; the same one returns
	 * false and writes nothing.
	 */
	public boolean isNewNoticePopup(WHNotiPopupDataSet notiPopupDataSet) {
		Editor editor = editor();
		String oldInfo = getPreference().getString("NoticePopupData", "");
		String newInfo = new StringBuilder().append(notiPopupDataSet.getContentType())
											.append(notiPopupDataSet.getImageUrl())
											.append(notiPopupDataSet.getNotificationText()).toString();

		if (oldInfo.equals(newInfo)) { // old popup
			return false;	
		} else { // new popup
			editor.putString("NoticePopupData", newInfo);
			editor.commit();
			return true;
		}
	}

	private Context getContext() {
		return mContext;
	}

	private SharedPreferences getPreference() {
		// Created on first use and reused afterwards; the lock is taken only while the field is
		// still null.
		if (mPrefs == null) {
			synchronized (LOCK_getPreference) {
				mPrefs = getContext().getSharedPreferences(NAME,
						Context.MODE_PRIVATE);
			}
		}
		return mPrefs;
	}

	private Editor editor() {
		// One editor is shared by every setter, so each commit also writes anything another setter
		// has put but not yet committed.
		if (mEditor == null) {
			synchronized (LOCK_editor) {
				mEditor = getPreference().edit();
			}
		}
		return mEditor;
	}

	private void setAppVersion() {
		try {
			// If the package is not found, the exception is ignored and mAppVersion keeps its
			// earlier value, which is null on the first construction.
			mAppVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch(PackageManager.NameNotFoundException e) {}
	}

	public static String getAppVersion() { return mAppVersion; }
	
	public void setLoginType(LOGIN_TYPE type) { mLoginType = type; }
	public LOGIN_TYPE getLoginType() { return mLoginType; }
	
	/**
	 * Negative ids are ignored and the previous user type is kept.
	 */
	public void setUserType(int id) { if(id >= 0) { mUserType = id; } }
	public int getUserType() { return mUserType; }
	
	// 최신 버전을 따로 저장해 놓는다.
	public void setCurrentVersion(String ver) {
		Editor editor = editor();
		editor.putString("CurrentVersion", ver);
		editor.commit();	
	}
	/**
	 * Gives "1.0.0" when nothing has been saved; getMyVersion uses the same default.
	 */
	public String getCurrentVersion() { return getPreference().getString("CurrentVersion", DEFAULT_VERSION); }
	
	// 자신의 버젼을 따로 저장해 놓는다.
	public void setMyVersion(String ver) {
		Editor editor = editor();
		editor.putString("MyVersion", ver);
		editor.commit();	
	}
	public String getMyVersion() { return getPreference().getString("MyVersion", DEFAULT_VERSION); }
	
	public void setAppPreviewFiles(String previews) { 
		Editor editor = editor();
		// A null value is not saved and nothing is committed.
		if(previews != null) {
			editor.putString("AppPreviewFiles", previews);
			editor.commit();			
		}
	}
	
	public String getAppPreviewFiles() {
		// Gives ";" when nothing has been stored.
		String result = getPreference().getString("AppPreviewFiles", ";");
		if (result != null) {
			return result;
		} else {
			return null;
		}
	}
	
	public void setBackuphardAuthUsers(String user) {
		Editor editor = editor();
		editor.putString("HasBeenBackuphardAuthUsers",  user);
		editor.commit();
	}
	
	public String getBackuphardAuthUsers() {
		// Returns null when the key has never been set.
		return getPreference().getString("HasBeenBackuphardAuthUsers", null);
	}
	
	// 외부공유파일 조회 여부
	public void setShowStreamFolder(boolean isShowing) { isShowSreamFolder = isShowing; }
	/**
	 * Held only in memory, so each new instance starts at false.
	 */
	public boolean isShowSreamFolder() { return isShowSreamFolder; }
}
