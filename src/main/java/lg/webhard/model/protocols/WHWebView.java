/*
 * Builds the parameter string for an in-app web page without calling queryHtmlEncoding. Each
 * static factory fixes a user type and a page mode; newEventPlus also sets an event sequence.
 * doBackground asks WHWebViewDataSet.Constants for a sub-URL and a parameter map, joins the map
 * into key=value pairs separated by &, and stores that string in mResponse_html. doPostExecute
 * wraps the string in mDataSet and always reports success. onCompleted passes the data set to the
 * contents listener, or null on cancel.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHWebViewDataSet;

public class WHWebView extends WHNetwork {
	
	
	private int mUser; // plus, cowork or backup hard
	private int mMode; // webview page type
	private int mSeq; // use event view
	
	private WHWebViewDataSet mDataSet;
	
	/**
	 * The table is empty, so a WHRequestParam built from it accepts no keys, and setRequestData
	 * ignores its argument anyway.
	 */
	static final String[] sParamTable = new String[] {
	};
	
	/**
	 * The sequence defaults to 0 here. Only the three-argument constructor, used by newEventPlus,
	 * sets it.
	 */
	private WHWebView(int user, int MODE) {
		mSeq = 0;
		mMode = MODE;
		mUser = user;
	}

	private WHWebView(int user, int MODE, int seq) {
		mMode = MODE;
		mUser = user;
		mSeq = seq;
	}

	public static WHWebView newSmsPlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_SMS);
	}

	public static WHWebView newFaxPlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_FAX);
	}

	public static WHWebView newProjectListPlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_PROJECT_LIST);
	}

	public static WHWebView newSmsCowork() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_COWORK, WHWebViewDataSet.Constants.MODE_SMS);
	}

	public static WHWebView newFaxCowork() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_COWORK, WHWebViewDataSet.Constants.MODE_FAX);
	}

	public static WHWebView newProjectListCowork() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_COWORK, WHWebViewDataSet.Constants.MODE_PROJECT_LIST);
	}

	public static WHWebView newEventPlus(int seq) {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_EVENT, seq);
	}

	public static WHWebView newNoticeListPlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_NOTICE_LIST);
	}

	public static WHWebView newGuideListPlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_GUIDE_LIST);
	}

	public static WHWebView newMyPagePlus() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_MYPAGE);
	}

	public static WHWebView newMyPageBk() {
		return new WHWebView(WHWebViewDataSet.Constants.USER_BK, WHWebViewDataSet.Constants.MODE_MYPAGE);
	}

	public static WHWebView newLastestPlus() {
		return new WHWebView( WHWebViewDataSet.Constants.USER_PLUS, WHWebViewDataSet.Constants.MODE_LASTEST);
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	
	public WHWebViewDataSet getDataSet(){
		return mDataSet;
	}
	
	/**
	 * There is nothing to validate, so it always returns 1.
	 */
	@Override
	public int setRequestData(WHRequestParam args) {
		Log.p("setRequestData()");
		return 1;
	}


	@Override
	protected void doBackground() {
		
		// The sequence is passed for every mode, but it is non-zero only for event pages.
		String suburl = WHWebViewDataSet.Constants.getWebViewSubUrl(mMode, mUser, mSeq);
		
		Log.p("suburl : "+suburl);
		
		// make hashmap
		mHashMap = WHWebViewDataSet.Constants.getWebViewHashMap(suburl, mMode);
		
		Log.p("mHashMap : "+mHashMap);

		// Starts empty, so a null or empty map leaves mResponse_html as "".
		String webViewData = "";
		if(mHashMap!=null&&mHashMap.size()>0){
			for(String key : mHashMap.keySet()){
				webViewData += key + "=" + mHashMap.get(key) + "&";
			}
			// Drops the trailing &. For example, entries a=1 and b=2 give "a=1&b=2&", which is
			// trimmed to "a=1&b=2". The pair order follows the map's key iteration.
			if (webViewData.length() > 1) {
				webViewData = webViewData.substring(0, (webViewData.length() - 1));
			}
		}
		
		mResponse_html = webViewData;
		mHashMap.clear();
		Log.p("html : "+mResponse_html);
		
	}

	@Override
	protected void doPostExecute() {
		
		mDataSet = new WHWebViewDataSet(mResponse_html);
		
		// No server reply is parsed here, so this request has no fail path; only cancel differs.
		onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}

	@Override
	public void onCompleted(int eventType) {
		
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null){
			boolean isCancelled = eventType==WHNetworkListener.EVENT_TYPE_CANCEL;
			// On cancel the listener receives null instead of the data set.
			mOnContentsListener.onWebView(eventType, isCancelled?null:mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
		
	}

}
