/*
 * Fetches the list of status results, one per fax transmission. The URL is chosen at construction:
 * the no-argument constructor uses the default one, newCowork uses the cowork one, and the string
 * constructor takes any URL from the caller. doBackground requests that URL with the dataset's
 * cookie and no parameters. doPostExecute parses the reply and reports success or failure through
 * onCompleted.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetFaxSmsStatusDataSet;

/**
 * 각각의 FAX 전송에 대한 상태 결과 리스트를 요청함.
 */
public class WHGetFaxSmsStatus extends WHNetwork {
	private WHGetFaxSmsStatusDataSet mDataSet;
	private String mUrl;
	
	public WHGetFaxSmsStatus() {
		mUrl = WHGetFaxSmsStatusDataSet.Constants.getUrl();
	}
	
	public WHGetFaxSmsStatus(String url) {
		mUrl = url;
	}
	
	public static WHGetFaxSmsStatus newCowork() {
		return new WHGetFaxSmsStatus(WHGetFaxSmsStatusDataSet.Constants.getCoworkUrl());
	}
	
	public WHGetFaxSmsStatusDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		// The parameter map is null, so only the URL and the cookie form the request.
		mResponse_html = queryHtmlEncoding(mUrl, WHGetFaxSmsStatusDataSet.Constants.getCookie(), null, null);
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		mDataSet = new WHGetFaxSmsStatusDataSet(mResponse_html);
		// No catch surrounds this call, so an exception from the parser or from the listener
		// leaves this method.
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
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		if(mOnContentsListener != null) {
			boolean onCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			// A cancel passes a null dataset, so the listener must not read the dataset on
			// EVENT_TYPE_CANCEL.
			mOnContentsListener.onGetFaxSmsStatus(eventType, onCancel ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}

	@Override
	protected String[] getRequestParamtable() {
		// There is no parameter table, and setRequestData ignores its argument and returns 0,
		// because the URL alone defines the request.
		return null;
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		return 0;
	}
}
