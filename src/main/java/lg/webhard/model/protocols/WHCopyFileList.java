/*
 * Copies a named group of files from one server folder to another in a single request.
 * setRequestData validates the paths and list and builds the post map up front. doBackground sends
 * that map with the cookie for the login mode, then clears it. doPostExecute parses the reply into
 * a WHCopyFileListDataSet and reports success or failure to the contents listener, or to the
 * network listener if there is none. Three factories choose the URL; two of them share the
 * backuphard login mode.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHCopyFileListDataSet;

public class WHCopyFileList extends WHNetwork {

	static final String[] sParamTable = new String[] {"SRC_NAME", "SRC_ALIAS", "DST_NAME", "DST_ALIAS", "FILE_LIST", "OVER_WRITE"};
	
	private WHCopyFileListDataSet mDataSet;

	private WHCopyFileList(String url, String loginMode) {
		mUrl      = url;
		mLoginMode = loginMode;
	}
	
	public static WHCopyFileList newPlus() {
		return new WHCopyFileList(WHCopyFileListDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	public static WHCopyFileList newBackuphard() {
		return new WHCopyFileList(WHCopyFileListDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}
	
	/**
	 * Uses the backuphard login mode, and therefore its cookie and map builder, but posts to a
	 * separate URL.
	 */
	public static WHCopyFileList newBackuphardSubId() {
		return new WHCopyFileList(WHCopyFileListDataSet.Constants.getUrlBkSubId(), LOGIN_MODE_BACKUPHARD);
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	public WHCopyFileListDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		Log.p("setRequestData()");

		String srcPath = (String) requestParam.getParam("SRC_NAME");
		String dstPath = (String) requestParam.getParam("DST_NAME");

		// Empty or null paths are rejected before the file list is touched.
		if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) return 3;

		ArrayList<String> fileList = (ArrayList<String>) requestParam.getParam("FILE_LIST");

		// FILE_LIST is dereferenced without a null check, so callers must always pass a list, even
		// an empty one.
		if(fileList.size() > 0) {
			Log.p(fileList.size()+"개의 파일 리스트를 수신하였습니다.");
		}
		else {
			Log.e("list empty");
			return 3;
		}

		String srcAlias = (String) requestParam.getParam("SRC_ALIAS");
		String dstAlias = (String) requestParam.getParam("DST_ALIAS");
		// The flag is sent as the text "yes" or "no", and defaults to "no".
		String overwrite = "no";

		if(((Boolean) requestParam.getParam("OVER_WRITE"))) overwrite = "yes";

		// The request body is built here, not in doBackground, so setRequestData must succeed
		// before the task runs.
		if(LOGIN_MODE_BACKUPHARD == mLoginMode) mHashMap = WHCopyFileListDataSet.Constants.getHashMapBk(srcPath, dstPath, fileList, srcAlias, dstAlias, overwrite);
		else mHashMap = WHCopyFileListDataSet.Constants.getHashMap(srcPath, dstPath, fileList, srcAlias, dstAlias, overwrite);

		return 1;
	}

	@Override
	protected void doBackground() {
		
		String url = mUrl;
		String cookie = LOGIN_MODE_BACKUPHARD == mLoginMode ? WHCopyFileListDataSet.Constants.getCookieBk() : WHCopyFileListDataSet.Constants.getCookie();

		mResponse_html = queryHtmlEncoding(url, cookie, mHashMap, null);

		// Clearing the map means a second doBackground without a new setRequestData would post an
		// empty body.
		mHashMap.clear();

		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// The data set is built from the raw reply alone; no counts are tracked in this variant.
		mDataSet = new WHCopyFileListDataSet(mResponse_html);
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
	public void onCompleted(int eventCode) {
		Log.p("onCompleted() is called, eventType:" + eventCode);
		if(mOnContentsListener != null)
			mOnContentsListener.onCopyList(eventCode, eventCode == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventCode);
		}
	}
}
