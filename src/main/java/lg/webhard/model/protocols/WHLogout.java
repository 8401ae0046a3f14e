/*
 * Sends a logout request with no parameters, using the URL and cookie read when the object is
 * built. The reply is parsed into a WHLogoutResultDataSet and the listener is notified. The shared
 * login data is cleared only when the logout succeeds.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHLogoutResultDataSet;

public class WHLogout extends WHNetwork {

	/**
	 * The table is empty because the request sends no parameters.
	 */
	static final String sParamTable[] = {
	};
	
	public static final String REUSLT_OK = "Success";

	private WHLogoutResultDataSet mDataSet;
	// Read when the logout is made: its callers clear the login data right after starting it.
	private final String url = WHLogoutResultDataSet.Constants.getUrl();
	private final String cookie = WHLogoutResultDataSet.Constants.getCookie();

	public WHLogoutResultDataSet getDataSet() {
		return mDataSet;
	}
	
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	@Override 
	public int setRequestData(WHRequestParam param) {
		// Always returns 1, since there is nothing to check.
		return 1;
	}

	@Override
	protected void doBackground() {
		// If the query throws, mResponse_html keeps its earlier value and doPostExecute still
		// parses it.
		try {
			mResponse_html = queryHtmlEncoding(url , cookie, null, null);
			
			Log.debugSingleLine("html : " + mResponse_html);
			
		} catch (Exception e) {
			Log.error("Error");
			e.printStackTrace();
		}
		
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHLogoutResultDataSet(mResponse_html);

		// The listener runs before clear() below, so it can still read the login data during the
		// callback.
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		if(mDataSet.isSuccess()){
			WHLoginResultDataSet.getInstance().clear();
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
			boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onLogout(
					eventType,
					isCancel ? null : mDataSet
					);
		} else {
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
}
