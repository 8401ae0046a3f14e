/*
 * Base class for memo requests. Subclasses set mMode, mUrl and mLoginMode and build mHashMap in
 * setRequestData. They then call queryHTML from doBackground and setResponseData from
 * doPostExecute.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHMemoInfoDataSet;

public abstract class WHMemoInfo extends WHNetwork {
	/**
	 * These mode strings are handed to the WHMemoInfoDataSet map builders as the request mode.
	 */
	protected static final String MODE_INFO = "info";
	protected static final String MODE_MEMO = "memo";
	protected static final String MODE_DELETE = "delete";
	protected static final String MODE_SAVE = "save";
	protected static final String MODE_COMMENT_SAVE = "comment_save";
	protected static final String MODE_COMMENT_DELETE = "comment_delete";

	protected String mMode = null;
	protected WHMemoInfoDataSet mDataSet;
		
	public WHMemoInfoDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	public void onCompleted(int eventType) {
		Log.debugSingleLine("onCompleted() is called");
		
		if( mOnContentsListener != null ) {
			boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onMemoInfo(
					eventType,
					isCancel ? null : mDataSet
					);
		} else {
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
	
	protected void queryHTML() {
		// Reference comparison that matches the LOGIN_MODE_BACKUPHARD constant passed by
		// subclasses. Any other login mode uses the plain cookie.
		String cookie = LOGIN_MODE_BACKUPHARD == mLoginMode ? WHMemoInfoDataSet.Constants.getCookieBk() : WHMemoInfoDataSet.Constants.getCookie();
			
		mResponse_html = queryHtmlEncoding(mUrl, cookie, mHashMap, null);
		
		// The map is emptied after sending, so each run needs setRequestData again.
		mHashMap.clear();
		
		Log.debugSingleLine("html : " + mResponse_html);
	}
	
	protected void setResponseData() {
		mDataSet = new WHMemoInfoDataSet(mResponse_html);
		
		// Reports EVENT_TYPE_SUCCESS whatever the parsed data set contains.
		onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
	}
	
}
