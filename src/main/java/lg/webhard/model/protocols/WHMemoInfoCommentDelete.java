/*
 * Deletes a comment from a memo, always with mode comment_delete. The factory picks the plus or
 * backup-hard URL and login mode, and the login mode later selects the cookie in queryHTML.
 * setRequestData builds the request map from five parameters.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import lg.webhard.model.dataset.WHMemoInfoDataSet;

public class WHMemoInfoCommentDelete extends WHMemoInfo {
	
	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	private WHMemoInfoCommentDelete(String url, String loginMode){
		mMode = MODE_COMMENT_DELETE;
		mUrl = url;
		mLoginMode = loginMode;
	}
	
	public static WHMemoInfoCommentDelete newPlus() {
		return new WHMemoInfoCommentDelete(WHMemoInfoDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	
	public static WHMemoInfoCommentDelete newBk() {
		return new WHMemoInfoCommentDelete(WHMemoInfoDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}

	@Override
	public int setRequestData(WHRequestParam param) {
		
		String fileNamePath = (String) param.getParam("SRC_NAME");
		String memo_idx		= (String) param.getParam("MEMO_IDX");
		String rep_idx		= (String) param.getParam("REP_IDX");
		String shared_id	= (String) param.getParam("SHARED_ID");
		// A missing shared id becomes "" so the map builder never receives null.
		if(TextUtils.isEmpty(shared_id)){
			shared_id = "";
		}
		// TARGET_TYPE must be a Boolean. A null value throws NullPointerException when it is
		// unboxed.
		boolean bIsFile		= (Boolean) param.getParam("TARGET_TYPE");
		
		// A file target sends "1" and a folder target sends "2".
		String sType = bIsFile ? "1" : "2";
		Log.debugSingleLine("foldername : " + fileNamePath);
		Log.debugSingleLine("memoIdx : " + memo_idx);
		Log.debugSingleLine("repIdx : " + rep_idx);
		Log.debugSingleLine("sharedId : " + shared_id);
		Log.debugSingleLine("targetType : " + sType);
		
		mHashMap = WHMemoInfoDataSet.Constants.getCommentDeleteHashMap(fileNamePath, mMode, sType, memo_idx, rep_idx, shared_id); 
		
		// Returns 1 without checking the path or the indexes.
		return 1;
	}
	
	@Override
	protected void doBackground() {
		queryHTML();
	}
	
	@Override
	protected void doPostExecute() {
		setResponseData();
	}

	@Override
	protected void doCancelled() {
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize() {
		Log.debugSingleLine("dofinalize()");
	}
	
	static final String sParamTable[] = {
		"MEMO_IDX",
		"REP_IDX",
		"SHARED_ID",
		"SRC_NAME",
		"TARGET_TYPE"
	};
}
