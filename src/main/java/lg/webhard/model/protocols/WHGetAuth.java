/*
 * Authenticates the user with a password and an option flag. setRequestData stores both values.
 * doBackground splits the password with WHNetwork.getEncPair, posts the two parts and the flag to
 * the backup URL with the backup cookie, and parses the reply into mDataSet. doPostExecute and
 * doCancelled then report through onCompleted, which passes the dataset to onGetAuth, or null on
 * cancel.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHGetAuthDataSet;

/**
 * User Authentication
 */
public class WHGetAuth extends WHNetwork {

	private WHGetAuthDataSet mDataSet = null;
	private String mPasswd = null;
	private boolean mOption = false;
	
	static final String[] sParamTable = {
		"PASSWD",	/** String */
		"OPTION"	/** Boolean */
	};		/** WHRequestParam.getParam(String key); **/
	
	
	/**
	 * authentication
	 */
	@Override
	protected void doBackground() {
		
		// Elements 0 and 1 of the returned array become the first two arguments of getHashMap.
		String passwdPair[] = WHNetwork.getEncPair(mPasswd);
		
		HashMap<String, Object> data = WHGetAuthDataSet.Constants.getHashMap(passwdPair[0], passwdPair[1], mOption);

		String cookie = WHGetAuthDataSet.Constants.getCookieBK();

		String html = null;

		// kbk를 통한 연결
		String baseUrl = WHGetAuthDataSet.Constants.getUrlBK();
		html = queryHtmlEncoding(baseUrl, cookie, data, null);

		// The reply is parsed here in doBackground, so doPostExecute only has to test isSuccess.
		mDataSet = new WHGetAuthDataSet(html);
		mResponse_html = html;

		Log.p("html : " + mResponse_html);
	}

	
	@Override
	protected void doPostExecute() {
		try {
			// Any exception raised while reporting is caught and dropped, so none leaves this
			// method.
			onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
		} catch (Exception e) {
		}
	}
	

	@Override
	protected void doCancelled() {
		try {
			onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
		} catch (Exception e) {
		}
	}
	

	@Override
	protected void dofinalize() {
		Log.p("dofinalize()");
	}
	

	@Override
	protected void onCompleted(int eventType) {
		Log.p("onCompleted() is called, eventType:" + eventType);
		
		if(mOnContentsListener != null) {
			boolean onCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL);
			mOnContentsListener.onGetAuth(eventType, onCancel ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			
			try {
				onSendNetworkListener(eventType);
			} catch (Exception e) {
			}
		}
	}
	
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
	

	@Override
	public int setRequestData(WHRequestParam param) {
		try {
			mPasswd = (String)param.getParam("PASSWD");
			// A missing OPTION value unboxes from null and throws, which the catch turns into 3;
			// mOption is assigned before the password is checked.
			mOption = (Boolean)param.getParam("OPTION");
			// A null password returns 3, while an empty string is accepted and returns 1.
			if(mPasswd == null)
				return 3;
		} catch (Exception e) {
			return 3;
		}
		
		return 1;
	}
	

}
