/*
 * Sends a move request for a list of source entries and their thumbnail sequence values to one
 * destination name, as a multipart post, then parses the reply into a WHMoveStreamFileDataSet.
 * setRequestData only stores the three parameters. doBackground posts the request and builds the
 * dataset, and doPostExecute reports success or failure from that dataset. Exceptions thrown while
 * reporting are caught and dropped, so a failure there ends without an event.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHMoveStreamFileDataSet;

public class WHMoveStreamFile extends WHNetwork
{
	private WHMoveStreamFileDataSet mDataSet = null;
	static final String[] sParamTable = 
		{ "SRC_NAME", "DST_NAME", "THUMBNAIL_SEQ"};
	private ArrayList<String> mSrcName = null;
	private String mDstName = null;
	private ArrayList<String> mThumbnailSeq = null;
	
	public WHMoveStreamFileDataSet getDataSet()
	{
		return mDataSet;
	}

	@Override
	protected void doBackground() 
	{
		// Only the destination name goes through encodeWithEuckr before the post data is built.
		// The source and thumbnail lists are passed as they are.
		mResponse_html
		= queryHtmlEncodingforMulti(WHMoveStreamFileDataSet.Constants.getUrl(), 
									WHMoveStreamFileDataSet.Constants.getCookie(), 
									WHMoveStreamFileDataSet.Constants.getPostData(mSrcName, encodeWithEuckr(mDstName), mThumbnailSeq),
									null);
		Log.debugSingleLine("html : " + mResponse_html);

		mDataSet = new WHMoveStreamFileDataSet(mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		try{
			// If mDataSet is null or the listener throws, the exception is swallowed and no event
			// is reported.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
		}catch(Exception e) {}
	}
	
	@Override
	protected void doCancelled()
	{
		try{
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		}catch(Exception e) {}
	}
	
	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}

	@Override
	protected void onCompleted(int $event_type) 
	{
		if (mOnContentsListener != null)
		{
			mOnContentsListener.onMoveStreamFile($event_type, $event_type == WHNetworkListener.EVENT_TYPE_CANCEL ? null : this.mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			try{ onSendNetworkListener($event_type);  }catch(Exception e) {}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public int setRequestData(WHRequestParam $request)
	{
		mSrcName = (ArrayList<String>) $request.getParam("SRC_NAME");
		mThumbnailSeq = (ArrayList<String>) $request.getParam("THUMBNAIL_SEQ");
		mDstName = (String) $request.getParam("DST_NAME");

		// No parameter is checked, so null lists or a null name reach doBackground unchanged.
		return 1;
	}


	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

}
