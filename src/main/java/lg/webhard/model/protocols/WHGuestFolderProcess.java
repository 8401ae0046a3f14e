/*
 * Sends a guest-folder create, delete or password-change request to one of two endpoints and
 * reports the parsed reply. Each static factory fixes the mode string and the URL for an instance.
 * setRequestData must run first, because it builds mHashMap from the PASSWORD parameter and the
 * mode. doBackground then posts that map with the shared cookie, and doPostExecute parses the HTML
 * into a WHGuestFolderProcessDataSet whose success flag picks the success or fail event.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGuestFolderProcessDataSet;

public class WHGuestFolderProcess extends WHNetwork {
	private static final String MODE_CREATE = "create";
	private static final String MODE_PWCHANGE = "pwchange";
	private static final String MODE_DELETE = "delete";
	
	private String mMode;
	private String mUrl;
	private WHGuestFolderProcessDataSet mDataSet;
	
	public WHGuestFolderProcessDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override 
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	/**
	 * The constructor is private, so instances come only from the six factories, and each one
	 * pairs one of the three modes with the plus or the cowork URL.
	 */
	private WHGuestFolderProcess(String mode, String url) {
		mMode = mode;
		mUrl = url;
	}
	
	//for plus
	public static WHGuestFolderProcess newCreateForPlus() {
		return new WHGuestFolderProcess(MODE_CREATE, WHGuestFolderProcessDataSet.Constants.getUrlForPlus());
	}
	
	public static WHGuestFolderProcess newDeleteForPlus(){
		return new WHGuestFolderProcess(MODE_DELETE, WHGuestFolderProcessDataSet.Constants.getUrlForPlus());
	}
	
	public static WHGuestFolderProcess newPwChangeForPlus(){
		return new WHGuestFolderProcess(MODE_PWCHANGE, WHGuestFolderProcessDataSet.Constants.getUrlForPlus());
	}

	//for cowork
	public static WHGuestFolderProcess newCreateForCowork(){
		return new WHGuestFolderProcess(MODE_CREATE, WHGuestFolderProcessDataSet.Constants.getUrlForCowork());

	}

	public static WHGuestFolderProcess newDeleteForCowork(){
		return new WHGuestFolderProcess(MODE_DELETE, WHGuestFolderProcessDataSet.Constants.getUrlForCowork());
	}

	public static WHGuestFolderProcess newPwChangeForCowork(){
		return new WHGuestFolderProcess(MODE_PWCHANGE, WHGuestFolderProcessDataSet.Constants.getUrlForCowork());

	}

	@Override
	public int setRequestData(WHRequestParam param) {
		// The cast assumes PASSWORD was stored as a String.
		String password = (String) param.getParam("PASSWORD");
		// A null or empty password returns 3 without building the request map.
		if(TextUtils.isEmpty(password)){			
			return 3;
		} else {
			mHashMap = WHGuestFolderProcessDataSet.Constants.getHashMap(password, mMode); 
			return 1;
		}
	}
	
	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(mUrl, WHGuestFolderProcessDataSet.Constants.getCookie(), mHashMap, null);

		
		// The map holds the password and is emptied once sent, so a repeat request needs a fresh
		// setRequestData call.
		mHashMap.clear();
		
		Log.debugSingleLine("html : " + mResponse_html);
	}
	
	@Override
	protected void doPostExecute() {
		mDataSet = new WHGuestFolderProcessDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}

	/**
	 * PASSWORD is the only parameter this request reads.
	 */
	static final String sParamTable[] = {
		"PASSWORD"
	};

	@Override
	public void onCompleted(int eventType) {
		Log.debugSingleLine("onCompleted() is called, eventType:" + eventType);
		
		if( mOnContentsListener != null ) {
			// On cancel the listener gets null instead of the data set.
			boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onGuestFolderProcess(
					eventType,
					isCancel ? null : mDataSet
					);
		} else {
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
	
}
