/*
 * Requests the folder list under one streaming location and parses the returned lines into a
 * WHGetStreamFolderListDataSet. setRequestData stores LOC, and doBackground posts it and builds
 * the data set. doPostExecute reports the data set's success flag to the contents listener or to
 * the network listener.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;

public class WHGetStreamFolderList extends WHNetwork {

	static final String[] sParamTable =
		{ 
		"LOC"
		};
	
	private WHGetStreamFolderListDataSet mDataSet = null;
	private String mLoc = null;
	
	public WHGetStreamFolderListDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		// Unlike the file list request, the location goes into the map without encodeWithEuckr.
		ArrayList<String> list = queryGetListHtmlEncoding(WHGetStreamFolderListDataSet.Constants.getUrl(), WHGetStreamFolderListDataSet.Constants.getCookie(), WHGetStreamFolderListDataSet.Constants.getHashMap(mLoc), ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, null);
		Log.p("list.size() : "+list.size());
		mDataSet = new WHGetStreamFolderListDataSet(list);
	}

	@Override
	protected void doPostExecute() {
		try {
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch(Exception e) {
		}
	}

	@Override
	protected void doCancelled() {
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch(Exception e) {
		}
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	protected void onCompleted(int eventType) {
		
		if( mOnContentsListener != null ) {
			mOnContentsListener.onGetStreamFolderList(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			try{
				// When no contents listener is set, the fallback call is wrapped so that any
				// exception from it is dropped.
				onSendNetworkListener(eventType);
			}catch(Exception e){}
		}
	}

	@Override
	public int setRequestData(WHRequestParam setParam) {
		// Reads LOC as the only input and always returns 1 without checking it.
		mLoc =
				(String)setParam.getParam("LOC");
		return 1;
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

}
