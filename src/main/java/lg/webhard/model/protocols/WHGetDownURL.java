/*
 * Fetches download information for one file from the server. setRequestData stores LOC and
 * FILE_NAME. doBackground posts them with the dataset's URL and cookie and parses the reply into
 * mDataSet. onCompleted then hands the dataset to onGetDownURL, or null on cancel, falling back to
 * the generic network listener when there is no contents listener.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetDownURLDataSet;

/**
 * 다운로드 관련 정보를 가져온다.
 */
public class WHGetDownURL extends WHNetwork {

	private WHGetDownURLDataSet mDataSet;
	
	private String mLoc;
	private String mFilename;

	static final String[] sParamTable = {
		"LOC",
		"FILE_NAME"
	};
	
	public WHGetDownURLDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		// No check is made here: null or empty values go straight into getHashMap, and 1 is always
		// returned.
		mLoc = (String)param.getParam("LOC");
		mFilename = (String)param.getParam("FILE_NAME");
		return 1;
	}
	
	@Override
	protected void doBackground() {
		String html = queryHtmlEncoding(WHGetDownURLDataSet.Constants.getUrl(), WHGetDownURLDataSet.Constants.getCookie(), WHGetDownURLDataSet.Constants.getHashMap(mLoc, mFilename), null);
		Log.p("html : " + html);

		mResponse_html = html;
		// The reply is parsed in doBackground, so doPostExecute only tests isSuccess.
		mDataSet = new WHGetDownURLDataSet(html);
	}

	@Override
	protected void doPostExecute() {
		try {
			// Any exception raised while reporting is caught and dropped, so none leaves this
			// method.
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
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		// 네트워크 처리의 결과 처리!
		if(mOnContentsListener != null) {
			boolean onCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onGetDownURL(eventType, onCancel ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			
			try {
				onSendNetworkListener(eventType);
			} catch (Exception e) {
			}
		}
	}
}
