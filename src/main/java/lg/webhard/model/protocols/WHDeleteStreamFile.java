/*
 * Asks the server to delete streamed files, named by two lists: source names and thumbnail
 * sequence values. setRequestData stores both lists. doBackground posts them with
 * queryHtmlEncodingforMulti and parses the reply into a WHDeleteStreamFileDataSet. doPostExecute
 * then reports success or failure to onDeleteStreamFile, or to the network listener when there is
 * no contents listener.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHDeleteStreamFileDataSet;

public class WHDeleteStreamFile extends WHNetwork {
	// Request parameter keys
	static final String[] sParamTable = {
		"SRC_NAME",
		"THUMBNAIL_SEQ"
	};

	private WHDeleteStreamFileDataSet mDataSet = null;

	/**
	 * Both lists go to getPostData together, and that method decides how they are paired.
	 */
	private ArrayList<String> mSrcName = null;
	private ArrayList<String> mThumbnailSeq = null;

	public WHDeleteStreamFileDataSet getDataSet() { return mDataSet; }

	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncodingforMulti(
				WHDeleteStreamFileDataSet.Constants.getUrl(),
				WHDeleteStreamFileDataSet.Constants.getCookie(),
				WHDeleteStreamFileDataSet.Constants.getPostData(mSrcName,mThumbnailSeq),
				null);
		
		Log.p("html : "+mResponse_html);
		// The data set is parsed here in the background step, so doPostExecute only reads its
		// result.
		mDataSet = new WHDeleteStreamFileDataSet(mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		try {
			// Exceptions here are swallowed, including one from a null mDataSet, and in that case
			// no event reaches any listener.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch(Exception ignored) {}
	}

	@Override
	protected void doCancelled() {
		try { 
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch(Exception ignored) {}
	}
	
	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}
	
	@Override
	protected void onCompleted(int eventType){

		if(mOnContentsListener != null){

			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
					
			mOnContentsListener.onDeleteStreamFile(eventType, isCancelled ? null : mDataSet);
		}
		else {
			Log.e("WHContentsListener is null!!");
			
			try {
				onSendNetworkListener(eventType);
			} catch(Exception ignored) {}
		}
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		mSrcName       = (ArrayList<String>)requestParam.getParam(sParamTable[0]);
		mThumbnailSeq  = (ArrayList<String>)requestParam.getParam(sParamTable[1]);
		// Always returns 1. Neither list is checked for null or for being empty.
		return 1;
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

}
