/*
 * Sends one request built entirely from the fixed URL, cookie and form values in
 * WHSubIdCheckDataSet.Constants, and reports how it went. doBackground stores the returned HTML in
 * mResponse_html. doPostExecute parses that HTML into mDataSet and turns isSuccess into a success
 * or fail event. doCancelled sends a cancel event instead. Both paths end in onCompleted, which
 * notifies the contents listener if one is set and otherwise falls back to the generic network
 * listener.
 */
package lg.webhard.model.protocols.subId;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHSubIdCheckDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.model.protocols.WHRequestParam;

public class WHSubIdCheck extends WHNetwork {
	private WHSubIdCheckDataSet mDataSet = null;
	
	public WHSubIdCheckDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(WHSubIdCheckDataSet.Constants.getUrl(), WHSubIdCheckDataSet.Constants.getCookie(), WHSubIdCheckDataSet.Constants.getHashMap(), null);
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// The parsed result stays in mDataSet, so getDataSet can return it after completion.
		mDataSet = new WHSubIdCheckDataSet(mResponse_html);
		try {
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch (Exception e) {}
	}
	
	@Override
	protected void doCancelled() {
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch (Exception e) {}
	}
	
	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}
	
	@Override
	protected void onCompleted(final int eventType) {
		if (mOnContentsListener != null) {
			boolean isCancelled = eventType == WHNetworkListener.EVENT_TYPE_CANCEL;
			// On cancel the listener gets null rather than a dataset, so callers must check the
			// event type before using the second argument.
			mOnContentsListener.onSubIdCheck(eventType, isCancelled ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			try { onSendNetworkListener(eventType); } catch (Exception e) {}
		}
	}

	@Override
	protected String[] getRequestParamtable() {
		return null;
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		return 0;
	}
}
