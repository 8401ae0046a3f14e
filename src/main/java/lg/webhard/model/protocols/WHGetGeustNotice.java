/*
 * Fetches the guest notice page with no form and no login mode and parses the reply into a
 * WHGuestNoticeDataSet. doPostExecute builds the dataset and reports SUCCESS, and getDataSet
 * returns null until then. Results reach onGetGuestNotice, or the network listener when no content
 * listener is set.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGuestNoticeDataSet;

public class WHGetGeustNotice extends WHNetwork {

	static final String sParamTable[] = new String[] { };
	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam param)
	{
		// Accepts any parameters; nothing is read.
		return 1;
	}

	private WHGuestNoticeDataSet mDataSet = null;

	public WHGuestNoticeDataSet getDataSet()
	{
		return mDataSet;
	}

	@Override
	protected void doBackground()
	{
		mResponse_html = queryHtmlEncoding(WHGuestNoticeDataSet.Constants.getUrl(), 
			WHGuestNoticeDataSet.Constants.getCookie(), null, null);
		
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		mDataSet = new WHGuestNoticeDataSet(mResponse_html);
		onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
	}

	@Override
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize()
	{
		Log.p("dofinalize()");
	}

	@Override 
	public void onCompleted(int eventType)
	{
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		if(mOnContentsListener != null)	
			mOnContentsListener.onGetGuestNotice(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);	
		}
	}
}
