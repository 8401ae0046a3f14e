/*
 * Sends a request with no parameters to the pulse URL, parses the reply into a WHPulseDataSet, and
 * reports success or failure from that dataset's isSuccess. The dataset is built in doPostExecute
 * and is kept for getDataSet.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHPulseDataSet;

public class WHPulse extends WHNetwork
{
	/**
	 * Empty because this request takes no parameters, and setRequestData accepts every request.
	 */
	static final String[] sParamTable = {};
	protected WHPulseDataSet mDataSet = null;
	
	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}
	
	public WHPulseDataSet getDataSet()
	{
		return mDataSet;
	}

	@Override
	protected void doBackground()
	{

		mResponse_html = queryHtmlEncoding(WHPulseDataSet.Constants.getUrl(),
										   WHPulseDataSet.Constants.getCookie(),
										   WHPulseDataSet.Constants.getMap(null, null, null),
										   null);

		Log.debugSingleLine("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		mDataSet = new WHPulseDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize()
	{
		Log.debugSingleLine("dofinalize()");
	}

	@Override
	public void onCompleted(int $event_type)
	{
		Log.debugSingleLine("onCompleted() is called");
		if (mOnContentsListener != null)
		{
			mOnContentsListener.onPulse($event_type, $event_type == WHNetworkListener.EVENT_TYPE_CANCEL ? null : this.mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener($event_type);
		}
	}

	@Override
	public int setRequestData(WHRequestParam $request)
	{
		// Nothing is read or checked, so every request is accepted.
		return 1;
	}
}
