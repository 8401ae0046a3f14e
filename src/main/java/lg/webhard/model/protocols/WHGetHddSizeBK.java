/*
 * Queries disk information in backup login mode with no form and parses the reply through
 * WHGetDiskInfoDataSet.newBackupHard. doPostExecute reports SUCCESS or FAIL from the parsed
 * dataset's isSuccess. onCompleted passes the dataset to onGetDiskInfo except on cancel.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHGetDiskInfoDataSet;

public class WHGetHddSizeBK extends WHNetwork
{
	private WHGetDiskInfoDataSet mDataSet = null;

	public WHGetDiskInfoDataSet getDataSet()
	{
		return mDataSet;
	}

	@Override
	protected void doBackground()
	{
		mResponse_html = queryHtmlEncoding(WHGetDiskInfoDataSet.Constants.getUrlBK(),WHGetDiskInfoDataSet.Constants.getCookieBK(), null, LOGIN_MODE_BACKUPHARD);
		
		Log.p("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		// getDataSet stays null until this runs.
		mDataSet = WHGetDiskInfoDataSet.newBackupHard(mResponse_html);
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
		Log.p("dofinalize()");
	}

	@Override 
	public void onCompleted(int eventType)
	{
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		if(mOnContentsListener != null)	
			mOnContentsListener.onGetDiskInfo(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);	
		}
	}

	 /**
	  * There is no parameter table, and setRequestData ignores its argument and returns 0.
	  */
	 @Override
	 protected String[] getRequestParamtable() {
	  return null;
	 }

	 @Override
	 public int setRequestData(WHRequestParam param) {
	  return 0;
	 }	
}
