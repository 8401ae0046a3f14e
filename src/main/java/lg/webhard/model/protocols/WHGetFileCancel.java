/*
 * Posts one form built from SRC_NAME to the WHGetFileCancelDataSet URL with that dataset's cookie,
 * in regular login mode. setRequestData rejects an empty name with 3 and stores the form map,
 * which doBackground sends and then clears; the response is only logged. Success and cancel both
 * reach onGetFileCancel with no data, or the network listener when no content listener is set.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetFileCancelDataSet;

public class WHGetFileCancel extends WHNetwork
{

	static final String sParamTable[] = new String[] { "SRC_NAME" };

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam param)
	{
		String fullFileName = (String)param.getParam("SRC_NAME");
		if(TextUtils.isEmpty(fullFileName))
			return 3;
		
		mHashMap = WHGetFileCancelDataSet.Constants.getHashMap(fullFileName);
		
		return 1;
	}
	
	@Override
	protected void doBackground()
	{
		mResponse_html = queryHtmlEncoding(WHGetFileCancelDataSet.Constants.getUrl(), 
				WHGetFileCancelDataSet.Constants.getCookie(), mHashMap, null);
		mHashMap.clear();
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		// SUCCESS whatever text the response holds.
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

		if(mOnContentsListener != null)	{
			mOnContentsListener.onGetFileCancel(eventType, null);
		}
		else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);	
		}
	}
}
