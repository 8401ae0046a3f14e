/*
 * Posts an upload notice for a path together with file names, file sizes and a shared id.
 * setRequestData checks the path, joins each list into one semicolon-terminated string and stores
 * the post map. doBackground sends that map and then clears it. doPostExecute always reports
 * success without parsing the reply, and the listener receives no dataset.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHNewUploadAlarmDataSet;

public class WHNewUploadAlarm extends WHNetwork 
{
	static final String[] sParamTable = 
	{ "FILE_LIST", "FILE_SIZES", "PATH", "SHARED_ID"};

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam $request)
	{
		Log.debugSingleLine("setRequestData()");
		String path = (String) $request.getParam("PATH");
		Log.debugSingleLine("fileNamePath : " + path);

		// A null or empty path returns 3 before either list is read.
		if (TextUtils.isEmpty(path))
		{
			return 3;
		}

		// Files
		String files = "";
		@SuppressWarnings("unchecked")
		ArrayList<String> fileList = (ArrayList<String>)$request.getParam("FILE_LIST");
		// FILE_LIST must be non-null. Each name is followed by ";", so ["a.txt","b.txt"] becomes
		// "a.txt;b.txt;", and an empty list gives "".
		if(fileList.size() > 0)
		{
			for(int i = 0; i < fileList.size(); ++i)
			{
				files += fileList.get(i) + ";";
			}
		}

		// FileSizes
		String fileSizes = "";
		@SuppressWarnings("unchecked")
		ArrayList<String> fileSizeList = (ArrayList<String>)$request.getParam("FILE_SIZES");
		// FILE_SIZES is joined the same way, for example ["10","20"] becomes "10;20;". Nothing
		// checks that it has as many entries as FILE_LIST.
		if(fileSizeList.size() > 0)
		{
			for(int i = 0; i < fileSizeList.size(); ++i)
			{
				fileSizes += fileSizeList.get(i) + ";";
			}
		}

		Log.debugSingleLine("files : " + files);
		Log.debugSingleLine("fileSizes : " + fileSizes);

		String sharedId = (String) $request.getParam("SHARED_ID");
		Log.debugSingleLine("sharedId : " + sharedId);

		mHashMap = WHNewUploadAlarmDataSet.Constants.getHashMap(path, files, fileSizes, sharedId);

		return 1;
	}

	@Override
	protected void doBackground()
	{
		mResponse_html 
		= queryHtmlEncoding(WHNewUploadAlarmDataSet.Constants.getUrl(), 
				WHNewUploadAlarmDataSet.Constants.getCookie(), 
				mHashMap,
				null);

		// The map is emptied after sending, so sending again without another setRequestData call
		// would post no fields.
		mHashMap.clear();

		Log.debugSingleLine("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		// Success is reported whatever the server returned, because mResponse_html is never
		// examined.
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
		Log.debugSingleLine("dofinalize()");
	}

	@Override
	public void onCompleted(int $event_type) 
	{
		Log.debugSingleLine("onCompleted() is called, eventType:" + $event_type);

		if (mOnContentsListener != null) 
		{
			// No dataset exists for this request, so null is passed for every event type.
			mOnContentsListener.onNewUploadAlarm($event_type, null);
		}
		else 
		{
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener($event_type);
		}
	}
}
