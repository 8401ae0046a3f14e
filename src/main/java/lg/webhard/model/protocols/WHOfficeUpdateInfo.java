/*
 * Requests update information for a given version string. setRequestData requires a non-empty
 * VERSION and builds the post map from it. doBackground posts that map to the dataset's URL with
 * no cookie. doPostExecute parses the reply into a WHOfficeUpdateInfoDataSet and reports it to the
 * contents listener, or to the network listener when no contents listener is set.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHOfficeUpdateInfoDataSet;

public class WHOfficeUpdateInfo extends WHNetwork
{
	static final String[] sParamTable = 
	{ "VERSION"};
	
	private WHOfficeUpdateInfoDataSet mDataSet;

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	public WHOfficeUpdateInfoDataSet getDataSet()
	{
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam $request)
	{
		Log.debugSingleLine("setRequestData()");

		String version = (String) $request.getParam("VERSION");
		// A null or empty version returns 3 and leaves mHashMap unset.
		if (TextUtils.isEmpty(version))
		{
			return 3;
		}

		Log.debugSingleLine("version : " + version);

		mHashMap = WHOfficeUpdateInfoDataSet.Constants.getHashMap(version);

		return 1;
	}

	@Override
	protected void doBackground()
	{
		// A null cookie is passed here, unlike the other requests that send the dataset's cookie.
		mResponse_html
				= queryHtmlEncoding(WHOfficeUpdateInfoDataSet.Constants.getUrl(),
				null,
				mHashMap,
				null);

		Log.debugSingleLine("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		mDataSet = new WHOfficeUpdateInfoDataSet(mResponse_html);
		// Success is always reported here. Callers must check the dataset itself to tell a useful
		// reply from an empty one.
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
			mOnContentsListener.onOfficeUpdateInfo($event_type, $event_type == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener($event_type);
		}
	}
}
