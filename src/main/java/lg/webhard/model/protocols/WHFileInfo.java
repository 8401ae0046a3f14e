/*
 * Sends a request about one server file or folder in one of four modes: info, date, down or
 * savetag. It goes to either the regular or the backup service. The static factories fix the mode,
 * URL and login mode. setRequestData then reads the source name, content, target flag, format flag
 * and shared id. doBackground builds the POST map and picks the cookie for that login mode, then
 * keeps the raw reply. doPostExecute parses the reply together with the target flag into a
 * WHFileInfoDataSet and reports success or failure to onFileInfo, or to the network listener.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHFileInfoDataSet;

public class WHFileInfo extends WHNetwork {
	// Request modes
	protected static final String FILEINFO_MODE_INFO = "info";
	private static final String FILEINFO_MODE_DATE = "date";
	private static final String FILEINFO_MODE_DOWN = "down";
	private static final String FILEINFO_MODE_SAVETAG = "savetag";

	// Request parameter keys
	static final String[] sParamTable = {
		"SRC_NAME",
		"CONTENT",
		"FORMAT",
		"SHARED_ID",
		"TARGET_TYPE"
	};

	private WHFileInfoDataSet mDataSet;

	private String mSrcname=null;

	private String mContent=null;

	/**
	 * Read from TARGET_TYPE. It chooses mTargetType, clears mFormat when true, and goes to
	 * WHFileInfoDataSet along with the reply.
	 */
	private boolean mTarget=false;

	/** Target type sent to the server ("1" or "2") */
	private String mTargetType=null;

	private String mFormat=null;

	private String mSharedid=null;

	/**
	 * Fixed by the factory and sent in the POST data as the request mode.
	 */
	protected String mMode;

	/**
	 * Protected, so instances come from the factories below or from subclasses. mLoginMode and
	 * mUrl are inherited fields.
	 */
	protected WHFileInfo(String mode, String url, String loginMode) {
		mMode = mode;
		mLoginMode = loginMode;
		mUrl = url;
	}

	/**
	 * These four use the regular URL with LOGIN_MODE_PLUS. The Bk factories below use the backup
	 * URL with LOGIN_MODE_BACKUPHARD.
	 */
	public static WHFileInfo newDate() { return new WHFileInfo(FILEINFO_MODE_DATE, WHFileInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS); }
	public static WHFileInfo newDown() { return new WHFileInfo(FILEINFO_MODE_DOWN, WHFileInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS); }
	public static WHFileInfo newInfo() { return new WHFileInfo(FILEINFO_MODE_INFO, WHFileInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS); }
	public static WHFileInfo newSaveTag() { return new WHFileInfo(FILEINFO_MODE_SAVETAG, WHFileInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS); }

	public static WHFileInfo newDateBk() { return new WHFileInfo(FILEINFO_MODE_DATE, WHFileInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD); }
	public static WHFileInfo newDownBk() { return new WHFileInfo(FILEINFO_MODE_DOWN, WHFileInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD); }
	public static WHFileInfo newInfoBk() { return new WHFileInfo(FILEINFO_MODE_INFO, WHFileInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD); }
	public static WHFileInfo newSaveTagBk() { return new WHFileInfo(FILEINFO_MODE_SAVETAG, WHFileInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD); }

	public WHFileInfoDataSet getDataSet() { return mDataSet; }

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}


	public String getSrcName(){
		return mSrcname;
	}

	public String getContent(){
		return mContent;
	}

	public String getTargetType(){
		return mTargetType;
	}

	public String getFormat(){
		return mFormat;
	}

	public String getSharedid(){
		return mSharedid;
	}

	/**
	 * Reads the request parameters
	 * @param reqParam
	 * @return
	 */
	@Override
	public int setRequestData(WHRequestParam reqParam){
		Log.p("setRequestData()");

		// A missing or empty source name returns 3 here, before any other parameter is read.
		mSrcname = (String) reqParam.getParam(sParamTable[0]);
		if(TextUtils.isEmpty(mSrcname)){
			return 3;
		}

		mContent = (String) reqParam.getParam(sParamTable[1]);
		if(TextUtils.isEmpty(mContent)){
			mContent = "";
		}

		// TARGET_TYPE must be present, because a null value throws when it is unboxed to boolean.
		// true maps to "1" and false to "2".
		mTarget = (Boolean) reqParam.getParam(sParamTable[4]);

		if(mTarget) { mTargetType="1"; }
		else        { mTargetType="2"; }

		mSharedid  = (String) reqParam.getParam(sParamTable[3]);
		if(TextUtils.isEmpty(mSharedid)) { mSharedid=""; }

		// format is only sent when TARGET_TYPE is false
		mFormat = mTarget ? "" : ((Boolean)reqParam.getParam(sParamTable[2]) ? "\ud3f4\ub354" : "\uc2dc\uc2a4\ud15c");
		Log.p("format : " + mFormat);

		return 1;
	}

	/**
	 * Builds the POST data for the request
	 *
	 * @return the post data set
	 */
	protected HashMap<String, Object> getPostDataSet(){
		HashMap<String, Object> postData;

		// The == comparison matches the backup mode because the Bk factories pass the
		// LOGIN_MODE_BACKUPHARD constant itself.
		if( LOGIN_MODE_BACKUPHARD == mLoginMode ) {
			postData = WHFileInfoDataSet.Constants.getHashMapBk(mSrcname, mMode, mContent, mTargetType, mFormat, mSharedid);
		} else {
			postData = WHFileInfoDataSet.Constants.getHashMap(mSrcname, mMode, mContent, mTargetType, mFormat, mSharedid);
		}

		return postData;
	}
	
	@Override
	protected void doBackground() {
		mHashMap = getPostDataSet();

		String cookie;

		if( LOGIN_MODE_BACKUPHARD == mLoginMode ) {
			cookie = WHFileInfoDataSet.Constants.getCookieBk();
		} else {
			cookie = WHFileInfoDataSet.Constants.getCookie();
		}

		// Each request uses the URL fixed by the factory, so the regular and backup instances
		// never mix endpoints.
		mResponse_html = queryHtmlEncoding(mUrl, cookie, mHashMap, null);

		// The map is cleared once the reply arrives, so mHashMap holds no post data after
		// doBackground.
		mHashMap.clear();
	
		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		// mTarget is passed along with the reply so that the data set can parse it according to
		// the target type.
		mDataSet = new WHFileInfoDataSet(mTarget, mResponse_html);

		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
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
	public void onCompleted(int eventType){
		Log.p("onCompleted() is called, eventType:"+eventType);
		if(mOnContentsListener != null){

			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
					
			// A cancelled run hands null instead of the data set.
			mOnContentsListener.onFileInfo(eventType, isCancelled ? null : mDataSet);
		}
		else {

			Log.e("WHContentsListener is null!!");
			
			onSendNetworkListener(eventType);
		}		
	}
}
