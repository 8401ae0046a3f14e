/*
 * Sends a restore request to the backup-hard server and reports the outcome to a listener.
 * setRequestData must run first. It copies the four user and name strings and the file list out of
 * a WHRequestParam whose keys come from sParamTable, and returns 3 when any of them is missing.
 * doBackground then posts them with the backup-hard cookie and parses the reply into mDataSet.
 * doPostExecute turns that into a success or fail event, and onCompleted hands the event to the
 * contents listener, or to the network listener when no contents listener is set.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.List;

import lg.webhard.model.dataset.WHPutRestoreDataSet;

public class WHPutRestore extends WHNetwork {
	
	private String mSrcUser=null, mSrcName=null, mDstUser=null, mDstName=null;
	private List<String> mFileList=null;
	
	private WHPutRestoreDataSet mDataSet=null;
	
	/**
	 * These are the only keys a WHRequestParam built from this table accepts. setParam drops any
	 * other name, and setRequestData reads these same five.
	 */
	static final String[] sParamTable = new String[] {
		"SRC_USER",
		"SRC_NAME",
		"DST_USER",
		"DST_NAME",
		"FILE_LIST"
	};

	@Override
	protected void doBackground() {
		// Backup hard 접속하기 
		mResponse_html = queryHtmlEncoding(WHPutRestoreDataSet.Constants.getUrl(), 
				WHPutRestoreDataSet.Constants.getCookieBk(),
				WHPutRestoreDataSet.Constants.getHashMapBk(
						this.mSrcUser, this.mSrcName, this.mDstUser, this.mDstName, this.mFileList),
				null);
		// The reply is parsed in the background step, and doPostExecute calls isSuccess on the
		// result, so it relies on this line having run.
		mDataSet = new WHPutRestoreDataSet(mResponse_html);
		Log.p("html : "+mResponse_html);
		
	}

	@Override
	protected void doPostExecute() {
		onCompleted( mDataSet.isSuccess()?WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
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
	protected void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null) {
			boolean isCancelled = eventType==WHNetworkListener.EVENT_TYPE_CANCEL;
			// A cancelled request passes null instead of the data set, so listeners must handle
			// null on cancel.
			mOnContentsListener.onPutRestore( eventType, isCancelled?null:mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
		
	}

	@Override
	public int setRequestData(WHRequestParam args) {
		
		// A parameter of the wrong type throws ClassCastException on these casts, and that is
		// mapped to the same 3 as a missing value.
		try {
			this.mSrcUser = (String)args.getParam("SRC_USER");
			this.mSrcName = (String)args.getParam("SRC_NAME");
			this.mDstUser = (String)args.getParam("DST_USER");
			this.mDstName = (String)args.getParam("DST_NAME");
			this.mFileList = (List<String>)args.getParam("FILE_LIST");
		} catch (Exception e) {
			return 3;
		}
		
		if( TextUtils.isEmpty(this.mSrcUser) || TextUtils.isEmpty(this.mSrcName) 
				|| TextUtils.isEmpty(this.mDstUser) || TextUtils.isEmpty(this.mDstName) ) { 
			return 3;
		}
		
		// A null or empty file list is rejected: an empty list has size 0 and returns 3.
		if( mFileList==null || (mFileList!=null && mFileList.size() == 0) ) {
			return 3;
		}
		
		return 1;
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

}
