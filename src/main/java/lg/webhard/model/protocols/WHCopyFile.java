/*
 * Copies server-side items one request at a time and counts how many the server accepts. A factory
 * fixes the URL and login mode, and setRequestData stores the item list and overwrite flag.
 * doBackground then sends one POST per item, using the cookie and post map for that mode, and
 * keeps only the last reply. doPostExecute wraps that reply and both counts in a WHCopyFileDataSet
 * and reports success or failure through onCompleted. setRequestData must return 1 before
 * doBackground runs, because doBackground reads mFileList.size() directly.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.model.dataset.WHCopyFileDataSet;

public class WHCopyFile extends WHNetwork {

	static final String[] sParamTable = new String[] {"SRC_NAME", "OVER_WRITE"};
	/**
	 * Set by setRequestData and read by doBackground; each entry carries the source and
	 * destination paths and aliases for one copy.
	 */
	private ArrayList<WHMoveCopyFileLocalData> mFileList = null;
	private boolean mCopyOverWrite = false;
	/**
	 * Counts items whose reply was "Success"; reset at the start of each doBackground run.
	 */
	private int mSuccessCount = 0;
	private int mTotalCount = 0;

	private WHCopyFileDataSet mDataSet;

	/**
	 * Private, so instances come only from the two factories, which pair each URL with its login
	 * mode.
	 */
	private WHCopyFile(String url, String loginMode) {
		mUrl      = url;
		mLoginMode = loginMode;
	}
	
	public static WHCopyFile newPlus() {
		return new WHCopyFile(WHCopyFileDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	public static WHCopyFile newBackuphard() {
		return new WHCopyFile(WHCopyFileDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	public WHCopyFileDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		Log.p("setRequestData()");

		// Under the key "SRC_NAME", the caller passes a list of WHMoveCopyFileLocalData, not a
		// single name; this cast is unchecked.
		mFileList = (ArrayList<WHMoveCopyFileLocalData>)requestParam.getParam("SRC_NAME");

		Log.p((mFileList == null ? 0 : mFileList.size())+"개의 파일 리스트를 수신하였습니다.");

		if(mFileList != null && mFileList.size() > 0) {
			// OVER_WRITE is read only when the list is non-empty, and a missing value would fail
			// on unboxing, so callers must always supply it alongside items.
			mCopyOverWrite = ((Boolean) requestParam.getParam("OVER_WRITE"));
			Log.p("do "+ (mCopyOverWrite ? "" : "not") + " overwrite files.");
			return 1;
		}
		else return 3;
	}

	@Override
	protected void doBackground() {
		
		String url = mUrl;
		// The backuphard cookie goes with the backuphard URL; every other mode uses the plain
		// cookie.
		String cookie = LOGIN_MODE_BACKUPHARD == mLoginMode ? WHCopyFileDataSet.Constants.getCookieBk() : WHCopyFileDataSet.Constants.getCookie();
		
		// Reset here so that running the same instance again does not add to the earlier counts.
		mTotalCount   = mFileList.size();
		mSuccessCount = 0;

		for(int i=0; i<mFileList.size(); i++) {

			HashMap<String, Object> postDataSet = null;
			String srcPath = mFileList.get(i).getSrcPath();
			String dstPath = mFileList.get(i).getDstPath();
			String srcAlias = mFileList.get(i).getSrcAlias();
			String dstAlias = mFileList.get(i).getDstAlias();

			if(LOGIN_MODE_BACKUPHARD == mLoginMode)
				postDataSet = WHCopyFileDataSet.Constants.getHashMapBk(srcPath, dstPath, srcAlias, dstAlias, mCopyOverWrite);
			else
				postDataSet = WHCopyFileDataSet.Constants.getHashMap(srcPath, dstPath, srcAlias, dstAlias, mCopyOverWrite);

			// Each reply overwrites the previous one, so doPostExecute sees only the last item's
			// reply.
			mResponse_html = queryHtmlEncoding(url, cookie, postDataSet, null);

			Log.p("html : " + mResponse_html);

			postDataSet.clear();

			// Only CRLF pairs are stripped: "Success\r\n" counts, but "Success\n" or " Success"
			// does not.
			if("Success".equals(mResponse_html.replace("\r\n", ""))) mSuccessCount++;
		}
		Log.p("Success/Total : " + mSuccessCount + "/" + mTotalCount);
	}

	@Override
	protected void doPostExecute() {
		// The success decision is left to the data set, which receives both counts, e.g. 2 of 3.
		mDataSet = new WHCopyFileDataSet(mResponse_html, mSuccessCount, mTotalCount);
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
		// On cancel the listener gets null instead of a data set, since doPostExecute may never
		// have built one.
		if(mOnContentsListener != null)
			mOnContentsListener.onCopyFile(eventCode, eventCode == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventCode);
		}
	}
}
