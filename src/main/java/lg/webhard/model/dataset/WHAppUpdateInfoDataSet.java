/*
 * Turns the server's reply to an app-update query into an update level stored under
 * APP_UPDATE_INFO. Constants.getHashMap builds the request parameters and also saves the app's
 * version in the static mAppVersion, which setData later compares with the reply. getHashMap must
 * therefore run before a reply is parsed, and every instance shares that static. getAppUpdate
 * reads the stored level back, and the two name getters expose the strings that were compared.
 */
package lg.webhard.model.dataset;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 서버에서 현재 앱보다 최신버젼이 있는지 안내 해주는 정보
 */
public class WHAppUpdateInfoDataSet extends WHDataSet {

	private static final long serialVersionUID = -2662432124161835224L;
	public static final String LATEST_VERSION = "Latest";
	private String mCurrentVersionName = null;
	private String mMyVersionName = null;
	private static String mAppVersion;

	// 서버 버젼 응답메시지에서 사용
	public static final int VERSION_NOT_UPDATE = 0;
	public static final int VERSION_UPDATE_1 = 1;
	public static final int VERSION_UPDATE_2 = 2;
	public static final int VERSION_UPDATE_3 = 3;

	public static final class Constants {
		public static final String APP_UPDATE_INFO = "APP_UPDATE_INFO";

		public static String getUrl() {
			return "http://" + WHLoginResultDataSet.getLoginServerAddress() + "/login/whexplorer/AutoUpdate/AppUpdataInfo.php";
		}

		public static HashMap<String, Object> getHashMap(String _version) {
			HashMap<String, Object> hashmap = new HashMap<String, Object>();
			hashmap.put("type", "android");
			hashmap.put("version", !TextUtils.isEmpty(_version) ? _version : "");
			
			// Reads the value back from the map, so a null or empty _version leaves mAppVersion as
			// "".
			mAppVersion = (String)hashmap.get("version");
			
			return hashmap;
		}
	}

	public static final class Params {
		public static final String VERSION = "VERSION";
	}


	private String myVersionString(){
		return mAppVersion;
	}

	/**
	 * Used when the reply says no update is needed, so both name getters return "Latest".
	 */
	private void myLatestVersion()
	{
		mCurrentVersionName = LATEST_VERSION;
		mMyVersionName = LATEST_VERSION;
	}
	
	public String getMyVersionName()
	{
		return mMyVersionName;
	}
	
	public String getCurrentVersionName()
	{
		return mCurrentVersionName;
	}

	/**
	 * @param versionA
	 * @param versionB
	 * @return 0 : 업데이트 없음, 1~3: versionA가 더 높은 자리 (주, 부, 수정 버전)
	 */
	public static int versionCompare(String versionA, String versionB){
		// Only the first three dot-separated parts count, and a missing part counts as 0; each
		// level also requires the earlier parts to be at least equal. ("2.0.0","1.9.9") gives 1,
		// ("1.3","1.2.7") gives 2, ("1.2.5","1.2.4") gives 3, and ("1.0.5","1.2.0") gives 0
		// because the minor part is lower.
		if(versionA == null || versionB == null)
			return VERSION_NOT_UPDATE;
		// versionA 서버 버전, versionB 앱 버전
		String[] tokensA = versionA.split("\\.");
		String[] tokensB = versionB.split("\\.");
		int iPartA1 = versionPart(tokensA, 0);  
		int iPartA2 = versionPart(tokensA, 1);  
		int iPartA3 = versionPart(tokensA, 2);  
		

		int iPartB1 = versionPart(tokensB, 0);  
		int iPartB2 = versionPart(tokensB, 1);  
		int iPartB3 = versionPart(tokensB, 2);

		if(iPartA1 > iPartB1){
			return VERSION_UPDATE_1;
		}
		if(iPartA1 >= iPartB1 && iPartA2 > iPartB2){
			return VERSION_UPDATE_2;
		}
		if(iPartA1 >= iPartB1 && iPartA2 >= iPartB2 && iPartA3 > iPartB3){
			return VERSION_UPDATE_3;
		}
		
		return VERSION_NOT_UPDATE;
	}

	private static int versionPart(String[] tokens, int index) {
		// A non-numeric part makes Integer.parseInt throw NumberFormatException, which propagates
		// out of versionCompare and setData.
		return index < tokens.length ? Integer.parseInt(tokens[index]) : 0;
	}

	public WHAppUpdateInfoDataSet(String html)
	{
		setData(html);
	}

	@Override
	protected void setData(String html)
	{
		// Marks the reply as a successful login result with no error before the body is examined.
		super.put(WHDataSet.Constants.LOGIN_RESULT, true);
		super.put(WHDataSet.Constants.ERROR_MESSAGE, null);

		String myVersionString;
		html = html.trim();
		if (html == null) 
		{
			return;
		}
		else if (html.equals("0")) 
		{
			super.put(Constants.APP_UPDATE_INFO, VERSION_NOT_UPDATE);
			myLatestVersion();
		} 
		else if (html.equals("1")) 
		{
			// "1" is stored directly as VERSION_UPDATE_1 without any version comparison, and the
			// version names stay null.
			super.put(Constants.APP_UPDATE_INFO, VERSION_UPDATE_1);
		}
		else 
		{
			// Any other reply is taken as the server's version string; for example, reply "1.4.0"
			// with app version "1.3.9" stores 2.
			myVersionString = myVersionString();
			mCurrentVersionName = html.toString();
			mMyVersionName = myVersionString;
			super.put(Constants.APP_UPDATE_INFO, versionCompare(html, myVersionString));
		}
	}

	public int getAppUpdate()
	{
		// Unboxes the stored level, which every branch of setData except the early return has put.
		return ((Integer)super.get(Constants.APP_UPDATE_INFO)).intValue();
	}

	@Override
	public String getErrorMessage()
	{
		// Always reports the empty error message, whatever the reply was.
		return WHProtocolErrorMessageDataSet.ERR_MSG_EMPTY;
	}
}
