/*
 * Queries the streaming service's active state with a fixed URL, cookie and post map, and parses
 * the reply during the background step. doPostExecute maps the data set's success flag to an event
 * for the contents listener, and falls back to the network listener when no contents listener is
 * set.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetStreamActiveDataSet;

public class WHGetStreamActive extends WHNetwork {

	private WHGetStreamActiveDataSet mDataSet = null;
	
	public WHGetStreamActiveDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(WHGetStreamActiveDataSet.Constants.getUrl(), WHGetStreamActiveDataSet.Constants.getCookie(), WHGetStreamActiveDataSet.Constants.getHashMap(), null);
		Log.p("html : "+mResponse_html);
		// Because parsing is done here, doPostExecute only reads the success flag and does no
		// parsing of its own.
		mDataSet = new WHGetStreamActiveDataSet(mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// Any exception raised while reporting, including one from reading the data set, is caught
		// and discarded.
		try {
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch(Exception e) {
		}
	}

	@Override
	protected void doCancelled() {
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch(Exception e) {
		}
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	protected void onCompleted(int eventType) {
		
		if( mOnContentsListener != null ) {
			mOnContentsListener.onGetStreamActive(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			try{
				onSendNetworkListener(eventType);
			}catch(Exception e){}
		}
	}
	@Override
	protected String[] getRequestParamtable() {
		return null;
	}

	@Override
	public int setRequestData(WHRequestParam setParam) {
		return 1;
	}
	
}
