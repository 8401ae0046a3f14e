/*
 * Posts a file name and an optional alias to one of two endpoints and parses the reply into a
 * WHPutFileCheckDataSet. The factory methods pick the endpoint: newPutFileCheck uses the normal
 * URL with no login type, and newPutFileCheckBK uses the backup URL with LOGIN_MODE_BACKUPHARD.
 * That login type also makes doBackground use the backup cookie. The post fields come from
 * getPostDataSet at send time, built from the name and alias stored by setRequestData.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHPutFileCheckDataSet;

public class WHPutFileCheck extends WHNetwork {
	private WHPutFileCheckDataSet mDataSet;
	static final String[] sParamTable = {"SRC_NAME", "SRC_ALIAS"};
	String mFileName = null;
	String mAlias = null;
	private String mUrl = null;
	private String mLoginType = null;
	
	/**
	 * Protected, so instances come from the two factory methods below or from subclasses, which
	 * set the URL and login type for their whole lifetime.
	 */
	protected WHPutFileCheck(String $url, String $LoginTypeCode)
	{
		mUrl = $url;
		mLoginType = $LoginTypeCode;
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	public static WHPutFileCheck newPutFileCheck()
	{
		return new WHPutFileCheck(WHPutFileCheckDataSet.Constants.getUrl(), null);
	}

	public static WHPutFileCheck newPutFileCheckBK() {
		return new WHPutFileCheck(WHPutFileCheckDataSet.Constants.getUrlBK(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	public int setRequestData(WHRequestParam $request)
	{
		Log.debugSingleLine("setRequestData()");
		mFileName = (String) $request.getParam("SRC_NAME");

		mAlias = (String) $request.getParam("SRC_ALIAS");
		if(TextUtils.isEmpty(mAlias))
		{
			// A missing alias becomes "", so the post map always gets a non-null alias value.
			mAlias = "";
		}
		Log.debugSingleLine("alias:" + mAlias);

		Log.debugSingleLine("fileName:" + mFileName);
		// The alias is stored before this check, so a rejected request with code 3 still leaves
		// the alias set.
		if (TextUtils.isEmpty(mFileName)){
			return 3;
		}

		return 1;
	}

	public String getFileName()
	{
		return mFileName;
	}

	public String getAlias()
	{
		return mAlias;
	}

	public WHPutFileCheckDataSet getDataSet()
	{
		return mDataSet;
	}

	/**
	 * Called from doBackground rather than from setRequestData, so it reads mFileName and mAlias
	 * as they are at send time.
	 */
	protected  HashMap<String, Object> getPostDataSet()
	{
		return WHPutFileCheckDataSet.Constants.getHashMap(mFileName, mAlias);
	}

	@Override
	protected void doBackground()
	{
		String cookie = null;

		// Reference comparison: true only for the interned constant passed by newPutFileCheckBK. An
		// equal string built at run time would use the normal cookie.
		if (mLoginType == LOGIN_MODE_BACKUPHARD)
		{
			cookie = WHPutFileCheckDataSet.Constants.getCookieBK();
		}
		else
		{
			cookie = WHPutFileCheckDataSet.Constants.getCookie();
		}

		mHashMap = getPostDataSet();

		mResponse_html = queryHtmlEncoding(	mUrl, cookie, mHashMap, null);

		// The map is cleared after each send and rebuilt by getPostDataSet on the next run.
		mHashMap.clear();

		Log.debugSingleLine("html : " + mResponse_html);
	}

	@Override
	protected void doPostExecute()
	{
		mDataSet = new WHPutFileCheckDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS:WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}

	@Override
	public void onCompleted(int $event_type) {
		Log.debugSingleLine("onCompleted() is called, eventType:"+ $event_type);
		if (mOnContentsListener != null) {
			// A cancel passes a null dataset. Other events pass the dataset built in
			// doPostExecute.
			mOnContentsListener.onPutFileCheck($event_type, $event_type == WHNetworkListener.EVENT_TYPE_CANCEL ? null : this.mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener($event_type);
		}
	}
}
