/*
 * Sends one folder-password request to the server and reports its parsed result. A static factory
 * fixes the mode (create, delete, search or check) through the private constructor. setRequestData
 * then checks the path and password and builds mHashMap from them with that mode. doBackground
 * posts mHashMap with the dataset's cookie, keeps the raw reply and clears the map. doPostExecute
 * parses the reply into mDataSet and passes success or failure to onCompleted, which picks a
 * listener callback by mode.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHFolderPasswordSettingDataSet;

/**
 * 폴더 비밀번호 설정
 */
public class WHFolderPasswordSetting extends WHNetwork {

	/**
	 * Each mode string is passed as-is to getHashMap, and the factories below are the only way to
	 * pick one because the constructor is private.
	 */
	private static final String FOLDER_PASSWORD_SETING_CREATE = "create";
	private static final String FOLDER_PASSWORD_SETING_DELETE = "delete";
	private static final String FOLDER_PASSWORD_SETING_SEARCH = "search";
	private static final String FOLDER_PASSWORD_SETING_CHECK = "check";

	protected String mMode;
	private WHFolderPasswordSettingDataSet mDataSet;

	/**
	 * Keys that setRequestData reads; both must hold non-empty strings or the request is rejected.
	 */
	static final String[] sParamTable = {
		"SRC_NAME",
		"PASSWD"
	};
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	private WHFolderPasswordSetting(String mode) {
		mMode = mode;
	}
	
	/**
	 * 비밀번호 생성 요청
	 */
	public static WHFolderPasswordSetting newCreate() {
		return new WHFolderPasswordSetting(FOLDER_PASSWORD_SETING_CREATE);
	}
	
	/**
	 * 비밀번호 삭제 요청
	 */
	public static WHFolderPasswordSetting newDelete() {
		return new WHFolderPasswordSetting(FOLDER_PASSWORD_SETING_DELETE);
	}
	
	/**
	 * 비밀번호 설정 여부 요청
	 */
	public static WHFolderPasswordSetting newSearch() {
		return new WHFolderPasswordSetting(FOLDER_PASSWORD_SETING_SEARCH);
	}
	
	/**
	 * 비밀번호 설정 여부 요청
	 */
	public static WHFolderPasswordSetting newCheck() {
		return new WHFolderPasswordSetting(FOLDER_PASSWORD_SETING_CHECK);
	}
	
	public WHFolderPasswordSettingDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		// Both values are cast to String, so a non-String value under either key throws
		// ClassCastException here.
		String path = (String)param.getParam("SRC_NAME");
		String pw = (String)param.getParam("PASSWD");
		
		Log.p("mode : " + mMode);
		Log.p("Path : " + path);
		
		// A null or empty path or password returns 3 before mHashMap is built, so the map keeps
		// whatever it held before.
		if(TextUtils.isEmpty(path)
				|| TextUtils.isEmpty(pw)) {
			return 3;	// wrong argument
		}
		
		mHashMap = WHFolderPasswordSettingDataSet.Constants.getHashMap(path, pw, mMode);
		return 1;
	}
	
	@Override
	protected void doBackground() {
		String cookie = WHFolderPasswordSettingDataSet.Constants.getCookie();
		String html = queryHtmlEncoding(WHFolderPasswordSettingDataSet.Constants.getUrl(), cookie, mHashMap, null);
		// The map is cleared after the query, so setRequestData must run again before the same
		// object can send another request.
		mHashMap.clear();
		mResponse_html = html;

		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// The dataset is only created here, so getDataSet returns null until a reply has been
		// parsed.
		mDataSet = new WHFolderPasswordSettingDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	public void onCompleted(int resultCode) {
		Log.p("onCompleted() is called");
		
		if(mOnContentsListener != null) {
			boolean onCancel = (resultCode == WHNetworkListener.EVENT_TYPE_CANCEL);

			// Only create mode reaches onCreatePassword; delete, search and check all end up in
			// onFolderPasswordSetting, and a cancel passes a null dataset.
			if (mMode.equals(FOLDER_PASSWORD_SETING_CREATE)) {
				mOnContentsListener.onCreatePassword(resultCode, onCancel ? null: mDataSet);
			} else if (mMode.equals(FOLDER_PASSWORD_SETING_CREATE)) {
				mOnContentsListener.onFolderPasswordSetting(resultCode, onCancel ? null : mDataSet);
			} else {
				mOnContentsListener.onFolderPasswordSetting(resultCode, onCancel ? null: mDataSet);
			}
		} else {
			// With no contents listener, the result code goes to the generic network listener
			// instead.
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(resultCode);
		}
	}
}
