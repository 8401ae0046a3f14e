/*
 * Copies a list of files into backup storage with a single request. setRequestData stores the
 * paths, alias, list and overwrite text in fields, which stay readable through getters.
 * doBackground builds the post body from those fields through getPostDataSet, sends it to getUrl
 * with the cookie from WHCopyFileListToBKDataSet.Constants, and clears it. Because both hooks are
 * protected, a subclass can change the target or body without changing doBackground. There are no
 * factories; the URL always comes from getUrl, not from mUrl.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.model.dataset.WHCopyFileListToBKDataSet;

public class WHCopyFileListToBK extends WHNetwork {

	/**
	 * Order here is not used for lookup; each value is fetched by its key in setRequestData.
	 */
	static final String[] sParamTable = new String[] {"FILE_LIST", "DST_NAME", "OVER_WRITE", "SRC_NAME", "SRC_ALIAS"};
	private WHCopyFileListToBKDataSet mDataSet = null;

	private String mSrcPath = null;
	private String mSrcAlias = null;
	private String mDstPath = null;
	private ArrayList<String> mFileList = null;
	private String mOverWrite = null;

	@Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHCopyFileListToBKDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    public int setRequestData(WHRequestParam requestParam) {
        Log.p("setRequestData()");

        mSrcPath = (String) requestParam.getParam("SRC_NAME");
        mDstPath = (String) requestParam.getParam("DST_NAME");
        mFileList = (ArrayList<String>) requestParam.getParam("FILE_LIST");
		mSrcAlias = (String) requestParam.getParam("SRC_ALIAS");
        // OVER_WRITE is unboxed before any validation, so a missing flag fails even when the paths
        // are empty.
        mOverWrite = ((Boolean) requestParam.getParam("OVER_WRITE")) ? "yes" : "no";

		Log.p("srcPath:" + mSrcPath);
		Log.p("srcAlias:" + mSrcAlias);
		Log.p("dstPath:" + mDstPath);
		Log.p("Overwrite:" + mOverWrite);

        // Validation runs after the fields are assigned, so after a rejected call the getters
        // still return the rejected values.
        if(TextUtils.isEmpty(mSrcPath) || TextUtils.isEmpty(mDstPath)) return 3;

        // FILE_LIST must be non-null here; an empty list returns 3.
        if(mFileList.size() <= 0) {
            Log.e("fileList empty");
            return 3;
        }
		Log.p("file count:" + mFileList.size());

        return 1;
    }
    
    public String getSrcPath() {
    	return mSrcPath;
    }

	public String getSrcAlias() {
		return mSrcAlias;
	}
    
    public String getDstPath() {
    	return mDstPath;
    }
    
    public ArrayList<String> getFileList() {
    	return mFileList;
    }

    public String getOverWrite() {
    	return mOverWrite;
    }

	/**
	 * The URL is read fresh on each call instead of being fixed at construction.
	 */
	protected String getUrl() {
    	return WHCopyFileListToBKDataSet.Constants.getUrl();
    }
    
	/**
	 * Overwrite is passed as the "yes"/"no" text that setRequestData derived.
	 */
	protected HashMap<String, Object> getPostDataSet() {
    	return WHCopyFileListToBKDataSet.Constants.getHashMap(mSrcPath, mDstPath, mFileList, mSrcAlias, mOverWrite);
    }

    @Override
    protected void doBackground() {
		// Built at run time from the current fields, so it reflects the latest setRequestData
		// call.
		mHashMap = getPostDataSet();

		mResponse_html = queryHtmlEncoding(getUrl(), WHCopyFileListToBKDataSet.Constants.getCookie(), mHashMap, null);

		// Cleared once the reply is in, since the map can be rebuilt from the fields.
		mHashMap.clear();

		Log.p("html : " + mResponse_html);
    }
    
    @Override
	protected void doPostExecute() {

    	// Success is decided by the data set from the reply text alone.
    	mDataSet = new WHCopyFileListToBKDataSet(mResponse_html);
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
        // On cancel the listener gets null, because no data set is built on that path.
        if(mOnContentsListener != null) mOnContentsListener.onCopyListToBK(eventCode, eventCode == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
        else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventCode);
        }
    }

}
