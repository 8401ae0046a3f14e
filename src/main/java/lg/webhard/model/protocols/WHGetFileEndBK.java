/*
 * Posts a file name, source user and WHGetFileEndBKDataSet.Result as one form in backup login
 * mode. setRequestData returns 3 for an empty name, 4 for a result outside the five accepted
 * values, and 1 otherwise. doBackground sends and clears the map and logs the response. Completion
 * goes through onGetFileCancel, the same callback WHGetFileCancel uses, or the network listener
 * when no content listener is set.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;

public class WHGetFileEndBK extends WHNetwork
{

	static final String sParamTable[] = new String[] { "SRC_NAME", "SRC_USER", "RESULT" };

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam param)
	{
		String fullFileName = (String)param.getParam("SRC_NAME");
		String srcUser = (String)param.getParam("SRC_USER");
		WHGetFileEndBKDataSet.Result result = (WHGetFileEndBKDataSet.Result)param.getParam("RESULT");
		if(TextUtils.isEmpty(fullFileName))
			return 3;
		
		// A null RESULT fails every comparison and also returns 4; SRC_USER is not checked and may
		// be null.
		if(result != WHGetFileEndBKDataSet.Result.RESULT_SUCCESS &&  result != WHGetFileEndBKDataSet.Result.RESULT_CANCEL && result != WHGetFileEndBKDataSet.Result.RESULT_FAIL && result != WHGetFileEndBKDataSet.Result.RESULT_PAUSE && result != WHGetFileEndBKDataSet.Result.RESULT_SKIP)
			return 4;
		
		mHashMap = WHGetFileEndBKDataSet.Constants.getHashMap(fullFileName, srcUser, result);
		
		return 1;
	}
	
	@Override
	protected void doBackground()
	{
		mResponse_html = queryHtmlEncoding(WHGetFileEndBKDataSet.Constants.getUrl(), 
				WHGetFileEndBKDataSet.Constants.getCookie(), mHashMap, LOGIN_MODE_BACKUPHARD);
		mHashMap.clear();
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		// SUCCESS is sent regardless of the response body.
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
