/*
 * Sends a folder path and a list of entries to a fixed URL with a cookie, then passes the parsed
 * WHCheckSubDirPasswordDataSet to onCheckSubDirPassword. setRequestData builds mHashMap from
 * FILE_PATH and FILE_LIST. doBackground posts the map and clears it. doPostExecute reports SUCCESS
 * whenever parsing returns.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHCheckSubDirPasswordDataSet;

public class WHCheckSubDirPassword extends WHNetwork 
{
	static final String[] sParamTable = { "FILE_PATH", "FILE_LIST" };
	
	private WHCheckSubDirPasswordDataSet mDataSet;
	
	public WHCheckSubDirPassword() 
	{	
		mDataSet = null;
	}

	@Override
	protected String[] getRequestParamtable() 
	{
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) 
	{	
		String filePath = (String) requestParam.getParam("FILE_PATH");
		
		// Logs only whether a path arrived, not the path itself.
		Log.p((filePath == null)?"nothing receved.":"received data.");
		
		// An empty path returns 3 before FILE_LIST is read.
		if(TextUtils.isEmpty(filePath))	return 3;
		
		// FILE_LIST is not null-checked, so a request with a path but no list throws
		// NullPointerException at size().
		ArrayList fileList = (ArrayList)requestParam.getParam("FILE_LIST");
		
		Log.p(fileList.size() + " is received");
		
		mHashMap = WHCheckSubDirPasswordDataSet.Constants.getHashMap(filePath, fileList);
		
		return 1;
	}

	public WHCheckSubDirPasswordDataSet getDataSet() 
	{
		return mDataSet;
	}
	
	@Override
	protected void doBackground() 
	{
		mResponse_html = queryHtmlEncoding(WHCheckSubDirPasswordDataSet.Constants.getUrl()
										  , WHCheckSubDirPasswordDataSet.Constants.getCookie()
										  , mHashMap
										  , null);
		
		// The map is cleared after sending, so each run needs a new setRequestData.
		mHashMap.clear();

		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() 
	{
		mDataSet = new WHCheckSubDirPasswordDataSet(mResponse_html);
        // Reports SUCCESS without checking the parsed content.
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
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener != null)
		{			
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			// A cancel passes null; every other event passes the current mDataSet.
			mOnContentsListener.onCheckSubDirPassword(eventType, (isCancelled) ? null : mDataSet);
		}
		else
		{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
	}
}
