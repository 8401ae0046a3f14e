/*
 * Fetches the event list from the server and parses it into a WHEventListDataSet during
 * doBackground. doPostExecute reports success or failure through onEventList, or to the network
 * listener when there is no contents listener. The request takes no parameters.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHEventListDataSet;

public class WHEventList extends WHNetwork {

	private WHEventListDataSet mDataSet = null;

	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(
				WHEventListDataSet.Constants.getUrl(),
				WHEventListDataSet.Constants.getCookie(),
				null,
				null);
		
		// The reply is parsed in the background step, so doPostExecute only checks the result.
		mDataSet = new WHEventListDataSet(mResponse_html);
		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		try {
			// Exceptions from the data set or the listener are logged.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch(Exception e) {
			Log.e("doPostExecute() failed: " + e);
		}
	}

	@Override
	protected void doCancelled() {
		try {
			// Exceptions from a cancel report are swallowed without logging, unlike in
			// doPostExecute.
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch(Exception ignored) {}
	}
	
	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}
	
	@Override
	protected void onCompleted(int eventType){
		Log.p("onCompleted() is called, eventType:"+eventType);
		if(mOnContentsListener != null){

			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			
			mOnContentsListener.onEventList(eventType, isCancelled ? null : mDataSet);
		}
		else {
			Log.e("WHContentsListener is null!!");

			try {
				onSendNetworkListener(eventType);
			} catch(Exception ignored) {}
		}
	}

	@Override
	protected String[] getRequestParamtable() {
		// Returns an empty array instead of null, because the request has no parameter keys.
		return new String[0];
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		// Returns 3 without reading anything. The other request classes here use the same code for
		// missing input.
		return 3;
	}

}
