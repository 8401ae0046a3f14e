/*
 * Logs a user in through one of three flows, chosen by the factory, and on success fetches the
 * file-server details. doLogin checks the id, the password, the app version and the cowork id
 * shape, stores the credentials and calls request(). doBackground picks the flow from mLoginType.
 * Each flow encodes the id and password with getEncPair, posts them and loads the reply into the
 * shared WHLoginResultDataSet singleton. mRetvalue carries the background outcome to
 * doPostExecute, which turns any positive value into a fail event.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;

public class WHLogin extends WHNetwork {
	/**
	 * These mode strings go into the plus-style request map. MODE_BACKUPHARD also marks the
	 * instance as a backup-hard user.
	 */
	private static final String MODE_PLUS = "mac10";
	private static final String MODE_BACKUPHARD = "BackupHard";
	
	static final String sParamTable[] = {
		"ID",
		"PASSWORD",
	};
	
	protected String mId = null;
	protected String mPwd = null;
	private String mLoginType;
	private String mUrl;
	private String mMode;
	
	/**
	 * Set in doBackground: 1 on timeout, 3 when the server sent an error message, 2 when the data
	 * set reports failure, 4 when the file-server query fails, 0 on full success.
	 */
	protected int mRetvalue = 0;
	
	WHLoginResultDataSet mDataSet = null;
	WHLoginFileServerDataSet mFileServerDataSet = null;
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	private WHLogin(String type, String url, String mode){
		mUrl = url;
		mLoginType = type;
		mMode = mode;
		
		// This is a reference comparison, so it is true for the constant passed by newBackupHard
		// and newBackupHardWeb.
		if(MODE_BACKUPHARD == mode){
			mIsBackupHardUser = true;
		} else {
			mIsBackupHardUser = false;
		}
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {

		String id = (String) param.getParam("ID");
		String pwd = (String) param.getParam("PASSWORD");
		Log.debugSingleLine("id:" + id);
		
		return doLogin(id, pwd);
	}

	public static WHLogin newPlus(){
		Log.debugSingleLine("newPlus()");
		return new WHLogin(null, WHLoginResultDataSet.Constants.getUrlPlus(), MODE_PLUS);
	}
	
	public static WHLogin newCowork(){
		Log.debugSingleLine("newCowork()");
		return new WHLogin(LOGIN_MODE_COWORK, WHLoginResultDataSet.Constants.getUrlCowork(), null);
	}
	
	/**
	 * Login type LOGIN_MODE_BACKUPHARD matches neither branch in doBackground, so this instance
	 * runs loginPlus with the plus URL and the BackupHard mode.
	 */
	public static WHLogin newBackupHard(){
		Log.debugSingleLine("newBackupHard()");
		return new WHLogin(LOGIN_MODE_BACKUPHARD, WHLoginResultDataSet.Constants.getUrlPlus(), MODE_BACKUPHARD);
	}
	
	public static WHLogin newBackupHardWeb(){
		Log.debugSingleLine("newBackupHard()");
		return new WHLogin(LOGIN_MODE_BACKUPHARD_WEB, WHLoginResultDataSet.Constants.getUrlForBkWeb(), MODE_BACKUPHARD);
	}

	/**
	 * Returns 3 for rejected input, 0 if request() throws and 1 once the request has started. For
	 * example, a cowork id "a" splits into 1 part and returns 3, while "a@b" splits into 2 parts
	 * and passes.
	 */
	public int doLogin(String id, String pwd){
		Log.debugSingleLine("doLogin()");
		
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd)){
			if(TextUtils.isEmpty(id)) {
				Log.error("ID is null, return!!");
			}
			if(TextUtils.isEmpty(pwd)) {
				Log.error("Passwd is null, return!!");
			}
			return 3;
		}
		
		if(mAppVersion == null){
			Log.error("Appversion is null, return!!");
			return 3;
		}
		
		if(LOGIN_MODE_COWORK == mLoginType && id.split("@").length < 2){
			Log.error("Cowork ID has no domain part, return!!");
			return 3;
		}
		
		mId = id;
		mPwd = pwd;
		try {
			request();
		} catch(Exception e) {
			Log.error("login request Error!!");
			e.printStackTrace();
			return 0;
		}
		
		return 1;
	}


	/**
	 * Runs on the background thread because doBackground calls it, and it makes a second network
	 * query for the file-server details.
	 */
	private void doRespProcess(String encid) {
		if(mDataSet.isSuccess()){
			mDataSet.setId(mId);
			mDataSet.setPw(mPwd);
			mDataSet.setEncId(encid);
			
			mFileServerDataSet = WHLoginFileServerDataSet.getInstance();
			
			String fileServerHtml = queryHtmlEncoding(WHLoginFileServerDataSet.Constants.getUrl(), WHLoginFileServerDataSet.Constants.getCookie(), null, null);
			mFileServerDataSet.setData(fileServerHtml);
			   
			Log.debugSingleLine("fileServerHtml = " + fileServerHtml);
			Log.debugSingleLine("mFileServerDataSet.isSuccess() : " + mFileServerDataSet.isSuccess());
			
			if(mFileServerDataSet.isSuccess()) {
				mRetvalue = 0;
			} else {
				Log.error("login, WHLoginFileServerDataSet is fail!!!!");
				mRetvalue = 4;
			}
		} else {
			// On failure an empty ERROR_MESSAGE is stored and mRetvalue becomes 2.
			mDataSet.put("ERROR_MESSAGE", "");
			mRetvalue = 2;
		}
	}

	/**
	 * Returns the first element of the encoded id pair, which doRespProcess stores as the
	 * encrypted id.
	 */
	private String loginPlus(){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String[] idPair = getEncPair(mId);
		String[] pwPair = getEncPair(mPwd);
		hashMap = WHLoginResultDataSet.Constants.getHashMapPlus(idPair[0], idPair[1], pwPair[0], pwPair[1], mMode);
		mResponse_html = queryHtmlEncoding(mUrl, null, hashMap, null);
		mDataSet.setData(mResponse_html);
		hashMap.clear();
		return idPair[0];
	}
	
	private String loginCowork(){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The Cowork id must contain "@". The parts before and after it are encoded separately,
		// and without "@" reading idParts[1] throws ArrayIndexOutOfBoundsException.
		String idParts[] = mId.split("@");
		String[] idPair1 = getEncPair(idParts[0]);
		String[] pwPair = getEncPair(mPwd);
		String[] idPair2 = getEncPair(idParts[1]);
		
		hashMap = WHLoginResultDataSet.Constants.getHashMapCowork(idPair1[0], idPair1[1], pwPair[0], pwPair[1], idPair2[0], idPair2[1]);
		mResponse_html = queryHtmlEncoding(mUrl, null, hashMap, null);
		mDataSet.setCoData(mResponse_html);
		hashMap.clear();
		return idPair1[0];
	}
	
	/**
	 * Same as loginPlus, except that it sends the backup-hard web cookie to the URL picked by
	 * newBackupHardWeb.
	 */
	private String loginBackuphardWeb(){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String[] idPair = getEncPair(mId);
		String[] pwPair = getEncPair(mPwd);
		hashMap = WHLoginResultDataSet.Constants.getHashMapPlus(idPair[0], idPair[1], pwPair[0], pwPair[1], mMode);
		mResponse_html = queryHtmlEncoding(mUrl, WHLoginResultDataSet.Constants.getCookieForBkWeb(), hashMap, null);
		mDataSet.setData(mResponse_html);
		hashMap.clear();
		return idPair[0];
	}
	

	@Override
	protected void doBackground() {
		// The singleton is shared across logins, and the setData or setCoData call in each flow
		// refills it.
		mDataSet = WHLoginResultDataSet.getInstance();
		
		String encid = null;
		
		// Reference comparison against the same constants the factories pass. Interned string
		// constants make these match.
		if(LOGIN_MODE_COWORK == mLoginType){
			encid = loginCowork();
		} else if(LOGIN_MODE_BACKUPHARD_WEB == mLoginType) {
			encid = loginBackuphardWeb();
		} else {
			encid = loginPlus();
		}
		
		Log.debugSingleLine("html : " + mResponse_html);
		// The timeout check runs before the error-message check, so a "TimeOut" reply gives 1 and
		// never 3.
		if(mResponse_html.equals("TimeOut")){
			Log.error("Login, Time out");
			
			mRetvalue = 1;
		} else if(!TextUtils.isEmpty(mDataSet.getErrorMessage())){
			Log.error("Login, ErrorMsg : "+mDataSet.getErrorMessage());
			
			mRetvalue = 3;
		} else {
			doRespProcess(encid);
		}
	}

	@Override
	protected void doPostExecute() {
		Log.debugSingleLine("login result :" + mRetvalue);

		// Any positive result fails here, whatever the data set holds.
		if(mRetvalue > 0){
			Log.error("Login fail!!");
			onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
		} else if("TimeOut".equals(mResponse_html)) {
			Log.error("Login, Time out");
			onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
		} else if (mDataSet != null) {
			if(mDataSet.isSuccess()) {
				// The login id is recorded on the shared data set only after a successful login.
				WHLoginResultDataSet.getInstance().setLoginId(mId);
			}
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} else {
			onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
		}
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}
	
	@Override
	public void onCompleted(int eventType) {
		Log.debugSingleLine("onCompleted() is called, eventType:" + eventType);
		
		if( mOnContentsListener != null ) {
			// On cancel both data sets are passed as null.
			boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onLogin(
					eventType,
					isCancel ? null : mDataSet,
					isCancel ? null : mFileServerDataSet
					);
		} else {
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
}
