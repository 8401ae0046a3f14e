/*
 * Requests one page of files under a streaming location, sorted as asked, and parses the returned
 * lines into a WHGetStreamFileListDataSet. setRequestData must store the location, sort and paging
 * values before doBackground builds the post map from them. doPostExecute then reports success or
 * failure from the data set.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHGetStreamFileListDataSet;

public class WHGetStreamFileList extends WHNetwork {
	
	/**
	 * Every value, including PER_PAGE and PAGE, is read as a String.
	 */
	static final String[] sParamTable =
		{ 
		"LOC",
		"ORDER_BY",
		"SORT_BY",
		"PER_PAGE",
		"PAGE"
		};

	private WHGetStreamFileListDataSet mDataSet = null;
	private String mLoc = null;
	private String mSortOrder = null;
	private String mSortBy = null;
	private String mPerPage = null;
	private String mPage = null;
	
	public WHGetStreamFileListDataSet getDataSet() {
		return mDataSet;
	}
	
	@Override
	protected void doBackground() {
		// Only the location is EUC-KR encoded before it goes into the map; the sort and paging
		// values go in as given, with the sort field placed before the sort order.
		ArrayList<String> list = queryGetListHtmlEncoding(WHGetStreamFileListDataSet.Constants.getUrl(), WHGetStreamFileListDataSet.Constants.getCookie(), WHGetStreamFileListDataSet.Constants.getHashMap(encodeWithEuckr(mLoc), mSortBy, mSortOrder, mPerPage, mPage), ENCORDING_EUC_KR, MILLISEC_QUERY_HTML, null);
        Log.p("list.size() : "+list.size());
		mDataSet = new WHGetStreamFileListDataSet(list);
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
			mOnContentsListener.onGetStreamFileList(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			try{
				onSendNetworkListener(eventType);
			}catch(Exception e){}
		}
	}
	/**
	 * Always returns 1; none of the stored values is checked.
	 */
	@Override
	public int setRequestData(WHRequestParam setParam) {
		// ORDER_BY is stored as mSortOrder and SORT_BY as mSortBy.
		mLoc =
				(String)setParam.getParam("LOC");
		mSortOrder =
				(String)setParam.getParam("ORDER_BY");
		mSortBy =
				(String)setParam.getParam("SORT_BY");
		mPerPage =
				(String)setParam.getParam("PER_PAGE");
		mPage =
				(String)setParam.getParam("PAGE");
		
		return 1;
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
}
