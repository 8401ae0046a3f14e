/*
 * Requests a folder listing for one path from the server and hands the parsed list, together with
 * the requested path, to the listener. setRequestData records the path and builds mHashMap from
 * the path and alias. doBackground posts the map to GetBkFolderList.php on the address taken from
 * the login result and parses the reply. doPostExecute reports success only when a dataset was
 * built and it says so.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;

/**
 * 서버로 부터 클라이언트 컨텐츠 목록을 요청한다.
 */
public class WHGetBkForderListPlus extends WHNetwork {
	private WHGetListDataSet mDataSet;
	
	static final String[] sParamTable = {
		"SRC_NAME",
		"SRC_ALIAS"
	};
	/**
	 * Kept for onCompleted, which passes it to onGetBkFolderList together with the result.
	 */
	private String mPath;
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	@Override
	public int setRequestData(WHRequestParam param) {
		String path = (String)param.getParam("SRC_NAME");
		String alias = (String)param.getParam("SRC_ALIAS");
		// A null or empty alias becomes "", so getListHashMap never receives null for it.
		if(TextUtils.isEmpty(alias)){
			alias = "";
		}
		Log.p("folder : " + path);
		Log.p("alias : " + alias);

		// The path is stored before the empty check, so even a rejected path is the one
		// onCompleted later reports.
		mPath = path;
		
		if(TextUtils.isEmpty(path)) {
			return 3;	// wrong argument
		}
		
		mHashMap = WHGetListDataSet.Constants.getListHashMap(path, alias, false);
		return 1;
	}
	
	public WHGetListDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		// Any failure here is logged and leaves mDataSet null, which doPostExecute turns into
		// EVENT_TYPE_FAIL.
		try {
			// The host is read from WHLoginResultDataSet each time a request runs, not fixed in
			// this class.
			String baseUrl = "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/GetBkFolderList.php";
			String cookie = WHGetListDataSet.Constants.getListCookie();
			String html = queryHtmlEncoding(baseUrl, cookie, mHashMap, null);
			mHashMap.clear();
			mResponse_html = html;
			mDataSet = new WHGetListDataSet(html);
			Log.p("html : " + mResponse_html);
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
	}
	
	@Override
	protected void doPostExecute() {
		onCompleted((mDataSet != null && mDataSet.isSuccess()) ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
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
			mOnContentsListener.onGetBkFolderList(eventType, onCancel ? null : mDataSet, mPath);
		} else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
	

}
