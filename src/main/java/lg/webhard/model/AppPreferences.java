/*
 * Wraps one SharedPreferences file named by NAME and reads and writes app settings, storing each
 * login credential as an encrypted value plus an encrypted key through CryptString. The
 * preferences object and a single editor are created on first use and reused by every setter, and
 * each setter commits at once. Login type, user type and the stream-folder flag live only in
 * fields of this instance. The constructor also loads the app's version name into a static field
 * shared by all instances.
 */
package lg.webhard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.valdafen.library.util.CryptString;
import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHNotiPopupDataSet;

public class AppPreferences {
	private static final String NAME = "webhard_pro";
	
	public enum LOGIN_TYPE {
		BACKUPHARD, WEBHARD, DOWNLOADFILEBOX_LOGOUT
	}
	
	public static final int USER_TYPE_LOGOUT = 0;
	public static final int USER_TYPE_MASTER_ID = 1;
	public static final int USER_TYPE_USER_ID = 2;
	public static final int USER_TYPE_GUEST_ID = 3;
	
	public static final int AUTOLOGIN_NONE = 0;
	public static final int AUTOLOGIN_WEBHARD = 1;
	public static final int AUTOLOGIN_BACKUPHARD = 2;
	
	/**
	 * Interned strings used only as monitors while the preferences object and the editor are
	 * created.
	 */
	private static final String LOCK_getPreference = "getSharedPreference".intern();
	private static final String LOCK_editor = "getSharedPreferenceEditor".intern();
	/**
	 * Static, so getVersionName returns whatever the most recently constructed instance loaded; it
	 * stays null before any construction or when the package lookup fails.
	 */
	private static String appVersionName = null;
	
	private Context context = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	
	private final String defaultVersion = "1.0.0";
	private final int defaultAutoLogin = AUTOLOGIN_NONE;
	private final int defaultStreamDropBtnState = View.GONE;
	
	/**
	 * These three are kept in memory only, so each new instance starts logged out with the stream
	 * folder hidden.
	 */
	private LOGIN_TYPE loginType = LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT;
	private int userType = USER_TYPE_LOGOUT;
	private boolean showStreamFolder = false;
	
	public AppPreferences(Context context) {
		this.context = context.getApplicationContext();
		this.loadVersionName();
	}
	
	/**
	 * Returns true only on the first call ever for this preferences file: that call stores false
	 * and switches auto-login to AUTOLOGIN_WEBHARD, so every later call returns false.
	 */
	public boolean getFirstLogin() {
		SharedPreferences preference = this.getPreferences();
		
		boolean firstLogin = preference.getBoolean("FirstLogin", true);
		
		if (firstLogin) {
			SharedPreferences.Editor editor = this.getEditor();
			editor.putBoolean("FirstLogin", false);
			editor.commit();
			
			this.setAutoLogin(AUTOLOGIN_WEBHARD);
		}
		
		return firstLogin;
	}
	
	public void setAutoLogin(int current) {
		SharedPreferences.Editor editor = this.getEditor();
		
		// Any negative value falls back to AUTOLOGIN_NONE, so setAutoLogin(-1) stores 0; other
		// values are stored unchecked.
		if (current >= 0) {
			editor.putInt("AutoLogin", current);
		} else {
			editor.putInt("AutoLogin", defaultAutoLogin);
		}
		
		editor.commit();
	}
	
	public int getAutoLogin() {
		return this.getPreferences().getInt("AutoLogin", defaultAutoLogin);
	}
	
	public void setTitleDropBtnState(int state) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putInt("DropBtnState", state);
		editor.commit();
	}
	
	public int getTitleDropBtnState() {
		SharedPreferences preferences = this.getPreferences();
		// When unset, the title drop button defaults to View.VISIBLE, while the stream drop button
		// below defaults to View.GONE.
		return preferences.getInt("DropBtnState", View.VISIBLE);
	}
	
	public void setTitleStreamDropBtnState(int state) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putInt("StreamDropBtnState", state);
		editor.commit();
	}
	
	public int getTitleStreamDropBtnState() {
		SharedPreferences preferences = this.getPreferences();
		return preferences.getInt("StreamDropBtnState", defaultStreamDropBtnState);
	}
	
	/**
	 * Returns an empty string when either stored part is missing; decryption is tried only when
	 * both the value and its key are present.
	 */
	public String getUpDownloadId() {
		SharedPreferences preference = this.getPreferences();		
		String upAndDownLoadId = preference.getString("UpDownLoadLoginId", "");
		String UpDownLoadLoginIdKey = preference.getString("UpDownLoadLoginIdKey", "");
		
		String value = "";
		if (!TextUtils.isEmpty(upAndDownLoadId) && !TextUtils.isEmpty(UpDownLoadLoginIdKey)) {
			// a failed decryption yields null here
			value = null;
			try {
				value = decryptValue(upAndDownLoadId, UpDownLoadLoginIdKey);
			} catch (Exception ex) {
			}
		}
		return value;
	}
	
	// 업,다운로드 로그인 아이디 저장
	public void setUpDownloadId(String value) {
		SharedPreferences.Editor editor = this.getEditor();
		
		if (value != null) {
			// The id is upper-cased before encryption, so getUpDownloadId returns it in upper
			// case.
			String[] encrypt = encryptPair(value.toUpperCase());
			editor.putString("UpDownLoadLoginId", encrypt[0]);
			editor.putString("UpDownLoadLoginIdKey", encrypt[1]);
			editor.commit();
		} else {
			Log.d("UpDownLoad id is null.");
		}
	}
	
	/**
	 * Returns the encrypted value at index 0 and the encrypted key at index 1; callers store both
	 * under paired names such as LoginId and LoginIdKey.
	 */
	private String[] encryptPair(String value) {
		String strEncryptedValue = CryptString.Encrypt(value);
		String strEncryptedKey = CryptString.EncryptKey(CryptString.m_strKey);
		return new String[] {strEncryptedValue, strEncryptedKey};
	}
	
	/**
	 * Reverses encryptPair: the stored key is decrypted first and then used to decrypt the value,
	 * and any exception is left to the caller.
	 */
	private String decryptValue(String value, String key) {
		String strDecryptedKey = CryptString.DecryptKey(key);
		return CryptString.Decrypt(value, strDecryptedKey);
	}
	
	public void setLoginId(String value) {
		SharedPreferences.Editor editor = this.getEditor();
		
		// A null id leaves both stored entries untouched and is only logged.
		if (value != null) {
			String[] encrypt = encryptPair(value.toUpperCase());
			editor.putString("LoginId", encrypt[0]);
			editor.putString("LoginIdKey", encrypt[1]);
			editor.commit();
		} else {
			Log.d("Login id is null.");
		}
	}
	
	public String getLoginId() {
		SharedPreferences preference = this.getPreferences();		
		String loginId = preference.getString("LoginId", "");
		String loginIdKey = this.getPreferences().getString("LoginIdKey", "");
		
		String value = "";
		// Unlike getUpDownloadId, a failed decryption here leaves the empty string in place.
		if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginIdKey)) {
			try {
				value = decryptValue(loginId, loginIdKey);
			} catch (Exception ex) {
			}
		}
		return value;
	}
	
	public void setLoginPassword(String value) {
		SharedPreferences.Editor editor = this.getEditor();
		
		if (value != null) {
			// The password is encrypted as given, without the upper-casing applied to ids.
			String[] encrypt = encryptPair(value);
			editor.putString("LoginPassword", encrypt[0]);
			editor.putString("LoginPasswordKey", encrypt[1]);
			editor.commit();
		} else {
			Log.d("Login pwd is null.");
		}
	}
	
	public String getLoginPassword() {
		String loginPwd = this.getPreferences().getString("LoginPassword", "");
		String loginPwdKey = this.getPreferences().getString("LoginPasswordKey", "");
		
		String value = "";
		if (!TextUtils.isEmpty(loginPwd) && !TextUtils.isEmpty(loginPwdKey)) {
			try {
				value = decryptValue(loginPwd, loginPwdKey);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	/**
	 * Stores "Does not" when enabled and "Look" otherwise; getBackupCitation then returns false
	 * only after setBackupCitation(true), and returns true when unset or set to false.
	 */
	public void setBackupCitation (boolean enabled) {
		SharedPreferences.Editor editor = this.getEditor();
		
		if (enabled) editor.putString("BackupCitation", "Does not");
		else editor.putString("BackupCitation", "Look");
		
		editor.commit();
	}
	
	public boolean getBackupCitation () {
		String citation = this.getPreferences().getString("BackupCitation", "");
		return !citation.equals("Does not");
	}
	
	/**
	 * Uses the same mapping as setBackupCitation: getNoticePopup returns false only after
	 * setNotiPopup(true).
	 */
	public void setNotiPopup(boolean enabled) {
		SharedPreferences.Editor editor = this.getEditor();

        if (enabled) editor.putString("NoticePopup", "Does not");
        else editor.putString("NoticePopup", "Look");

        editor.commit();
	}

	public boolean getNoticePopup() {
		String noticePopup = this.getPreferences().getString("NoticePopup", "");
		return !noticePopup.equals("Does not");
	}

	/**
	 * Compares the concatenated content type, image URL and text with the last stored
	 * concatenation. A difference stores the new string and returns true, so the first call for a
	 * given notice returns true and repeated calls return false. Calling it records the notice, so
	 * it is not a pure check.
	 */
	public boolean isNewNoticePopup(WHNotiPopupDataSet notiPopup) {
		SharedPreferences.Editor editor = this.getEditor();
		String prevData = this.getPreferences().getString("NoticePopupData", "");
		String newData = notiPopup.getContentType() + notiPopup.getImageUrl() + notiPopup.getNotificationText();

		if(!prevData.equals(newData)) {
			editor.putString("NoticePopupData", newData);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}
	
	private Context getContext() {
		return this.context;
	}
	
	/** SharedPreferences 얻음 */
	private SharedPreferences getPreferences() {
		// Created once per instance on first use; every later call returns the cached object.
		if ( this.preferences == null ) {
			synchronized (LOCK_getPreference) {
				this.preferences = getContext().getSharedPreferences(NAME,0);
			}
		}
		return this.preferences;
	}
	
	/** 환경설정 에디터 얻음 */
	private SharedPreferences.Editor getEditor() {
		// One editor is shared by all setters, and each setter commits its own changes right away,
		// so no edits stay pending between calls.
		if ( this.preferencesEditor == null ) {
			synchronized (LOCK_editor) {
				this.preferencesEditor = this.getPreferences().edit();
			}
		}
		return this.preferencesEditor;
	}
	
	private void loadVersionName() {
		try {
			// Flag 0 requests no extra package details because only versionName is read; a
			// NameNotFoundException leaves appVersionName as it was.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	
	public static String getVersionName() {
		return appVersionName;
	}
	
	public void setLoginType(LOGIN_TYPE loginType) {
		this.loginType = loginType;
	}
	
	public LOGIN_TYPE getLoginType() {
		return this.loginType;
	}
	
	public void setUserType(int user) {
		// Negative values are ignored and the previous user type is kept.
		if (user >= USER_TYPE_LOGOUT) this.userType = user;
	}
	
	public int getUserType() {
		return this.userType;
	}
	
	public void setCurrentVersion(String value) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putString("CurrentVersion", value);
		editor.commit();
	}
	
	public String getCurrentVersion() {
		SharedPreferences preference = this.getPreferences();
		// Both version getters default to "1.0.0" when nothing has been stored.
		return preference.getString("CurrentVersion", defaultVersion);
	}
	
	public void setMyVersion(String value) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putString("MyVersion", value);
		editor.commit();
	}
	
	public String getMyVersion() {
		SharedPreferences preference = this.getPreferences();
		return preference.getString("MyVersion", defaultVersion);
	}
	
	public void setAppPreviewFiles(String param) {
		SharedPreferences.Editor editor = this.getEditor();
		// A null value is ignored, leaving the previous list in place.
		if ( param != null) {
		editor.putString("AppPreviewFiles", param);
		editor.commit();
		}
	}
	
	public String getAppPreviewFiles() {
		SharedPreferences preference = this.getPreferences();
		// Defaults to ";" when nothing is stored.
		String previewFiles =  preference.getString("AppPreviewFiles", ";");
		if ( previewFiles != null) {
			return previewFiles;
		} else {
			return null;
		}
	}
	
	public void setBackuphardAuthUsers(String param) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putString("HasBeenBackuphardAuthUsers", param);
		editor.commit();
	}
	
	public String getBackuphardAuthUsers() {
		SharedPreferences preference = this.getPreferences();
		// Returns null when unset, as getTreeUri and getTargetTreeUri also do.
		return  preference.getString("HasBeenBackuphardAuthUsers", null);
	}
	
	public void setShowStreamFolder(boolean flag) {
		this.showStreamFolder = flag;
	}

	public boolean isShowSreamFolder () {
		return this.showStreamFolder;
	}

	public void setTreeUri (String uri) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putString("TreeUri", uri);
		editor.commit();
	}

	public String getTreeUri () {
		SharedPreferences preference = this.getPreferences();
		return  preference.getString("TreeUri", null);
	}

	public void setTargetTreeUri (String uri) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putString("TargetTreeUri", uri);
		editor.commit();
	}

	public String getTargetTreeUri () {
		SharedPreferences preference = this.getPreferences();
		return  preference.getString("TargetTreeUri", null);
	}

	public void setDownloadFolder (boolean flag) {
		SharedPreferences.Editor editor = this.getEditor();
		editor.putBoolean("SetDownloadFolder", flag);
		editor.commit();
	}

	public boolean isSelectedDownloadFolder () {
		SharedPreferences preferences = this.getPreferences();
		return preferences.getBoolean("SetDownloadFolder", false);
	}
}
