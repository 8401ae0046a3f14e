/*
 * Fetches app update information from a fixed URL, sending only the app version, and passes the
 * parsed result to the contents listener. doBackground stores the raw response in mResponse_html.
 * doPostExecute parses it into WHAppUpdateInfoDataSet and reports success, or failure if parsing
 * throws. onCompleted sends the result to the contents listener, or to the base network listener
 * when none is set.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHAppUpdateInfoDataSet;

public class WHAppUpdateInfo  extends WHNetwork{
	
   
	private WHAppUpdateInfoDataSet  mDataSet;
	
	
	/* (non-Javadoc)
	 * @see lg.webhard.model.protocols.WHNetwork#setRequestData(
	 * lg.webhard.model.protocols.WHRequestParam)
	 */
	@Override
	public int setRequestData(WHRequestParam requestParam) {
		
		// Ignores the parameter and builds no map; the request body is built from mAppVersion in
		// doBackground.
		return 1;
	}
	
	static final String[] sParamTable = { "VERSION" };
	
	/* (non-Javadoc)
	 * @see lg.webhard.model.protocols.WHNetwork#getRequestParamtable()
	 */
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	public WHAppUpdateInfoDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
				
		// Sends no cookie and no login mode; the body comes from mAppVersion.
		mResponse_html = queryHtmlEncoding(WHAppUpdateInfoDataSet.Constants.getUrl()
				, null
				, WHAppUpdateInfoDataSet.Constants.getHashMap(mAppVersion),null);
		
		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		try {
			// If the constructor throws, mDataSet keeps its earlier value (null on a first run),
			// and that value is what a FAIL listener receives.
			mDataSet = new WHAppUpdateInfoDataSet(mResponse_html);
			onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
		} catch (Exception e) {
			onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
		}
		
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	/* (non-Javadoc)
	 * @see lg.webhard.model.protocols.WHNetwork#onCompleted(int)
	 */
	@Override
	public void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null){
			
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			mOnContentsListener.onAppUpdateInfo(eventType
					, isCancelled? null:mDataSet);
		}else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
		
	
	}

}
