/*
 * Runs the info, memo or delete memo request against the plus or backup-hard endpoint. A factory
 * picks the mode, the URL and the login mode. setRequestData needs a non-empty SRC_NAME before it
 * builds the map, and the base class sends the request and parses the reply.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHMemoInfoDataSet;

public class WHMemoInfoMode extends WHMemoInfo {
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	/**
	 * The constructor is private, so instances come only from the six factories, three modes on
	 * each of two endpoints.
	 */
	private WHMemoInfoMode(String mode, String url, String loginMode){
		mMode = mode;
		mUrl = url;
		mLoginMode = loginMode;
	}
	
	public static WHMemoInfoMode newDeletePlus() {
		return new WHMemoInfoMode(MODE_DELETE, WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}

	public static WHMemoInfoMode newMemoPlus() {
		return new WHMemoInfoMode(MODE_MEMO, WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}

	/**
	 * @return WHMemoInfoMode
	 */
	public static WHMemoInfoMode newInfoPlus() {
		return new WHMemoInfoMode(MODE_INFO, WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	public static WHMemoInfoMode newDeleteBk() {
		return new WHMemoInfoMode(MODE_DELETE, WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	public static WHMemoInfoMode newMemoBk() {
		return new WHMemoInfoMode(MODE_MEMO, WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	/**
	 * @return WHMemoInfoMode
	 */
	public static WHMemoInfoMode newInfoBk() {
		return new WHMemoInfoMode(MODE_INFO, WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		Log.debugSingleLine("setRequestData()");

		String fileNamePath = (String) param.getParam("SRC_NAME");
		Log.debugSingleLine("fileNamePath : " + fileNamePath);

		// An empty path returns 3 and leaves mHashMap unbuilt.
		if (TextUtils.isEmpty(fileNamePath)) {
			Log.error("path:" + fileNamePath);
			return 3;
		}
		
		String shared_id	= (String) param.getParam("SHARED_ID");
		// SHARED_ID is optional and defaults to "".
		if(TextUtils.isEmpty(shared_id)){
			shared_id = "";
		}
		Log.debugSingleLine("sharedId:"+shared_id);
		
		mHashMap = WHMemoInfoDataSet.Constants.getHashMap(fileNamePath, mMode, shared_id);

		return 1;
	}

	@Override
	protected void doBackground() {
		queryHTML();
	}

	@Override
	protected void doPostExecute() {
		setResponseData();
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
	 * Matches WHMemoInfo.onCompleted: the data set goes to onMemoInfo, or null on cancel. Without
	 * a contents listener it falls back to the network listener.
	 */
	@Override
	public void onCompleted(int eventType) {
		Log.debugSingleLine("onCompleted() is called");

		if (mOnContentsListener != null) {
			boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onMemoInfo(eventType,
					isCancel ? null : mDataSet);
		} else {
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}	
	}

	/**
	 * SRC_NAME is required and SHARED_ID is optional.
	 */
	static final String sParamTable[] = { "SRC_NAME", "SHARED_ID" };
}
