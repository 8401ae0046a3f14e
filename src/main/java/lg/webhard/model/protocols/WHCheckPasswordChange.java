/*
 * Sends a user id, with a cookie, to a password-change check URL, then reports the parsed
 * WHCheckPasswordChangeDataset to onCheckPasswordChange. setRequestData must run first, since it
 * builds the mHashMap that doBackground posts and then clears. The outcome is SUCCESS or FAIL from
 * isSuccess.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHCheckPasswordChangeDataset;

public class WHCheckPasswordChange extends WHNetwork {
	private WHCheckPasswordChangeDataset mDataset;

	public WHCheckPasswordChange(){
		mDataset = null;
	}

	@Override
	protected void doBackground() {
		mResponse_html = queryHtmlEncoding(WHCheckPasswordChangeDataset.Constants.getUrl()
				, WHCheckPasswordChangeDataset.Constants.getCookie(), mHashMap,null);
		// Cleared right after the query, so the same object needs a fresh setRequestData before it
		// can run again.
		mHashMap.clear();

		Log.p("html : "+mResponse_html);
	}

	@Override
	protected void doPostExecute() {
		mDataset = new  WHCheckPasswordChangeDataset(mResponse_html);
        // The event comes from the parsed isSuccess flag, so a response that arrives but reports
        // failure reaches the listener as FAIL together with its data.
        onCompleted((mDataset.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL));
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
	protected void onCompleted(int eventType) {		
		Log.p("onCompleted() is called, eventType:"+eventType);
		
		if(mOnContentsListener!=null){
			boolean isCancelled = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL)?true:false;
			mOnContentsListener.onCheckPasswordChange(eventType
					, isCancelled? null : mDataset);
		}else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
	}

	static final String[] sParamTable = {  "USER_ID" };
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		String userId = (String) requestParam.getParam("USER_ID");
		
		Log.p("userID : "+userId);
		// A null or empty id returns 3 without building mHashMap.
		if(TextUtils.isEmpty(userId)) return 3;
		
		mHashMap = WHCheckPasswordChangeDataset.Constants.getHashMap(userId);
		
		return 1;
	}

	
}
