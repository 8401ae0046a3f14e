/*
 * Submits a user id, the current password and the new password twice to a password-change URL,
 * then reports the parsed result to onConfirmPasswordChange. Unlike the other requests,
 * setRequestData only stores the four raw strings. doBackground turns each into a pair with
 * getEncPair, builds the map from those pairs and posts it without a cookie. The event type is
 * SUCCESS or FAIL from isSuccess.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.HashMap;

import lg.webhard.model.dataset.WHConfirmPasswordChangeDataSet;

public class WHConfirmPasswordChange extends WHNetwork {
    static final String[] sParamTable = {"USER_ID", "ORG_PASSWD", "NEW_PASSWD", "NEW_PASSWD2"};
    /**
     * These are filled by setRequestData even when it returns 3, so a rejected call still
     * overwrites earlier values.
     */
    protected String mId = null;
    protected String mOrgPwd = null;
    protected String mNewPwd = null;
    protected String mNewPwd2 = null;
    /**
     * Hold both elements of the current password's pair from the most recent doBackground.
     */
    private String mEncOrgPwdKey = null;
    private String mEncOrgPwd = null;
    private WHConfirmPasswordChangeDataSet mDataset;
	
	public WHConfirmPasswordChange(){
		mDataset =null;
	}

	@Override
	protected void doBackground() {
		HashMap<String, Object> tempHashMap = new HashMap<String, Object>();

		// The first element of each pair goes into the first four arguments below and the second
		// element into the last four; the same split is stored in mEncOrgPwd and mEncOrgPwdKey.
		String[] idPair = getEncPair(mId);
		String[] orgPwdPair = getEncPair(mOrgPwd);
		String[] newPwdPair = getEncPair(mNewPwd);
		String[] newPwd2Pair = getEncPair(mNewPwd2);

		tempHashMap = WHConfirmPasswordChangeDataSet.Constants.getHashMapConfirm(idPair[0], orgPwdPair[0], newPwdPair[0], newPwd2Pair[0],
																				 idPair[1], orgPwdPair[1], newPwdPair[1], newPwd2Pair[1]);

		mEncOrgPwd = orgPwdPair[0];
		mEncOrgPwdKey = orgPwdPair[1];
		
		// No cookie and no login mode; the map is local, so there is nothing to clear afterwards.
		mResponse_html = queryHtmlEncoding(WHConfirmPasswordChangeDataSet.Constants.getUrl()
				, null, tempHashMap,null);

	}

	@Override
	protected void doPostExecute() {
		mDataset = new  WHConfirmPasswordChangeDataSet(mResponse_html);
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
			mOnContentsListener.onConfirmPasswordChange(eventType, isCancelled? null : mDataset);
		} else{
			Log.e("WHContentsListener is null!!");
			super.onSendNetworkListener(eventType);
		}
	}

	@Override
	public int setRequestData(WHRequestParam requestParam) {
		String userId = (String) requestParam.getParam("USER_ID");
		String orgPasswd = (String) requestParam.getParam("ORG_PASSWD");
		String newPasswd = (String) requestParam.getParam("NEW_PASSWD");
		String newPasswd2 = (String) requestParam.getParam("NEW_PASSWD2");
		
		// The values are stored before validation, and pairs are built from them later, in
		// doBackground.
		mId = userId;
		mOrgPwd = orgPasswd;
		mNewPwd = newPasswd;
		mNewPwd2 = newPasswd2;
		
		// If any of the four values is null or empty, the method returns 3.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(orgPasswd) || TextUtils.isEmpty(newPasswd) || TextUtils.isEmpty(newPasswd2))
       		return 3;
		
		return 1;
	}
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}
}
