/*
 * Asks the server to empty the recycle bin with a cookie-authenticated request that carries no
 * parameters. doBackground keeps the raw reply, and doPostExecute parses it into a
 * WHEmptyRecycledDataSet and reports success or failure. Cancellation reports with a null data set
 * to onEmpryRecycled, or to the network listener when there is no contents listener.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHEmptyRecycledDataSet;

public class WHEmptyRecycled extends WHNetwork {

	private WHEmptyRecycledDataSet mDataSet;

	public WHEmptyRecycledDataSet getDataSet() { return mDataSet; }

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		// Returns 0 and reads nothing, because the request has no parameters. The other request
		// classes here return 1 or 3 instead.
		return 0;		
	}

	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(
				WHEmptyRecycledDataSet.Constants.getUrl(),
				WHEmptyRecycledDataSet.Constants.getCookie(),
				null,
				null);

		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHEmptyRecycledDataSet(mResponse_html);
		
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
	public void onCompleted(int eventType){
		Log.p("onCompleted() is called, eventType:"+eventType);
		if(mOnContentsListener != null){
			
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			
			mOnContentsListener.onEmpryRecycled(eventType, isCancelled ? null : mDataSet);
		}
		else {

			Log.e("WHContentsListener is null!!");
			
			onSendNetworkListener(eventType);
		}		
	}

	@Override
	protected String[] getRequestParamtable() {
		// Returns null instead of a key table, since nothing is read from the request parameters.
		return null;
	}
}
