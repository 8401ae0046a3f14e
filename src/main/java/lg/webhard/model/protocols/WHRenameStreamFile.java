/*
 * Renames a stream file on the server and reports the outcome to a listener. setRequestData stores
 * the location, the old and new names and the thumbnail sequence, with no checks, and always
 * returns 1. doBackground posts these values with the three names passed through encodeWithEuckr,
 * then parses the reply into mDataSet. doPostExecute or doCancelled hands an event to onCompleted,
 * and exceptions raised during that notification are caught and dropped.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHRenameStreamFileDataSet;

public class WHRenameStreamFile extends WHNetwork {
	
	private WHRenameStreamFileDataSet mDataSet = null;

	private String mLoc = null;
	private String mFileName = null;
	private String mNewFileName = null;
	private String mThumbnailSeq = null;
	
	static final String[] sParamTable = new String[] {
		"LOC",
		"FILE_NAME",
		"NEW_FILE_NAME",
		"THUMBNAIL_SEQ"
	};

	public WHRenameStreamFileDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		// Of the four values, only the thumbnail sequence is sent without encodeWithEuckr.
		mResponse_html = queryHtmlEncoding(WHRenameStreamFileDataSet.Constants.getUrl(), 
				WHRenameStreamFileDataSet.Constants.getCookie(),
				WHRenameStreamFileDataSet.Constants.getHashMap(encodeWithEuckr(mLoc), encodeWithEuckr(mFileName),
						encodeWithEuckr(mNewFileName), mThumbnailSeq),
				null);
		Log.p("html : "+mResponse_html);
		
		mDataSet = new WHRenameStreamFileDataSet(mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// Any exception from isSuccess or from the listener is caught here, so it does not
		// propagate out of the post-execute step.
		try {
			onCompleted( mDataSet.isSuccess()?WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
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
	protected void onCompleted(int eventType) {
		if(mOnContentsListener != null) {
			boolean isCancelled = eventType == WHNetworkListener.EVENT_TYPE_CANCEL;
			// A cancel passes null instead of the data set.
			mOnContentsListener.onRenameStreamFile( eventType, isCancelled?null:mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			try {
				onSendNetworkListener(eventType);
			} catch (Exception e) {
			}
		}
		
	}

	@Override
	public int setRequestData(WHRequestParam args) {
		// There is no null or empty check here, unlike the other requests: missing keys reach
		// doBackground as null.
		mLoc = (String)args.getParam("LOC");
		mFileName = (String)args.getParam("FILE_NAME");
		mNewFileName = (String)args.getParam("NEW_FILE_NAME");
		mThumbnailSeq = (String)args.getParam("THUMBNAIL_SEQ");
		return 1;
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

}
