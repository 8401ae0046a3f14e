/*
 * Asks the server for disk capacity information and reports it. doBackground posts the fixed
 * parameter map from WHGetDiskInfoDataSet.Constants to its URL with its cookie and keeps the raw
 * reply. doPostExecute parses the reply with newPlusCowork and reports success or failure through
 * onCompleted, which passes the dataset to onGetDiskInfo, or null on cancel.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetDiskInfoDataSet;

/**
 * 서버로 부터 용량정보를 요청한다.
 */
public class WHGetDiskInfo extends WHNetwork {
	private WHGetDiskInfoDataSet mDataSet;
	
	@Override
	protected String[] getRequestParamtable() {
		// There is no parameter table, and setRequestData returns 0 without reading its argument,
		// because the request carries no input from the caller.
		return null;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		return 0;
	}
	
	public WHGetDiskInfoDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		String baseUrl = WHGetDiskInfoDataSet.Constants.getUrl();
		String cookie = WHGetDiskInfoDataSet.Constants.getCookie();

		mResponse_html = queryHtmlEncoding(baseUrl, cookie, WHGetDiskInfoDataSet.Constants.getHashMap(), null);

		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// Parsing happens here, not in doBackground, so mDataSet stays null until this point.
		mDataSet = WHGetDiskInfoDataSet.newPlusCowork(mResponse_html);
		
		try {
			// Any exception raised while reporting is caught and dropped.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch (Exception e) {
		}
	}

	@Override
	protected void doCancelled() {
		
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch (Exception e) {
		}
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
			mOnContentsListener.onGetDiskInfo(eventType, onCancel ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			
			try {
				onSendNetworkListener(eventType);
			} catch (Exception e) {
			}
		}
	}
	

}
