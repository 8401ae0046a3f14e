/*
 * Moves a list of names from one server folder to another in a single request. setRequestData
 * checks the source and destination paths and the file list, turns the overwrite flag into "yes"
 * or "no", and builds mHashMap through the backup or Plus map builder. doBackground posts that map
 * to the factory's URL with the matching cookie and then empties it. doPostExecute wraps the reply
 * in a WHMoveFileListDataSet, and onCompleted reports the outcome. newBackuphardSubId differs from
 * newBackuphard only in its URL, so it shares the backup cookie and map.
 */
package lg.webhard.model.protocols;

import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHMoveFileListDataSet;

public class WHMoveFileList extends WHNetwork
{
	static final String[] sParamTable = {"SRC_NAME", "SRC_ALIAS", "DST_ALIAS", "DST_NAME", "FILE_LIST", "OVER_WRITE", };
	private WHMoveFileListDataSet mDataSet;

	@Override
	protected String[] getRequestParamtable() { return sParamTable; }
	
	/**
	 * 
	 * @param url : Url(Plus와 백업하드 다름)
	 * @param loginMode : PLUS/Backup 여부
	 */
	private WHMoveFileList(String url, String loginMode){
		mUrl = url;
		mLoginMode= loginMode;
	}
	public static WHMoveFileList newPlus() { 
		return new WHMoveFileList(WHMoveFileListDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	public static WHMoveFileList newBackuphard() {
		return new WHMoveFileList(WHMoveFileListDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}
	public static WHMoveFileList newBackuphardSubId() {
		return new WHMoveFileList(WHMoveFileListDataSet.Constants.getUrlBkSubId(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	public int setRequestData(WHRequestParam requestParam)
	{
		Log.p("setRequestData()");
		// Returns 3 when either path is empty or the list is empty, leaving mHashMap unset;
		// returns 1 otherwise.
		int retVal = 1;

		String srcPath = (String)requestParam.getParam("SRC_NAME");
		String dstPath = (String)requestParam.getParam("DST_NAME");
		Log.p("srcPath : " + srcPath);
		Log.p("dstPath : " + dstPath);
			
		if(TextUtils.isEmpty(srcPath) == true || TextUtils.isEmpty(dstPath) == true) {
			retVal = 3;
		}
		else {
		
			// FILE_LIST must be present once both paths are given, since size() is called on it
			// unchecked. OVER_WRITE must likewise be a non-null Boolean.
			ArrayList<String> fileList = (ArrayList<String>)requestParam.getParam("FILE_LIST");
			if(fileList.size()>0 ) {
				String srcAlias = (String)requestParam.getParam("SRC_ALIAS");
				String dstAlias = (String)requestParam.getParam("DST_ALIAS");
				boolean overWrite = (Boolean)requestParam.getParam("OVER_WRITE");
				
				// Example: OVER_WRITE true is sent as "yes", false as "no".
				String overWriteValue= overWrite == true ? "yes" :"no";
				Log.p("mSrcPath:"+srcPath +",mDstPath:"+dstPath+",mFileNameList:"+fileList+",mCopyOverWrite:" +overWriteValue);
				Log.p("mSrcAlias:"+srcAlias+",mDstAlias:"+ dstAlias);
				// This is a reference comparison that matches only because the factories assign
				// the constant LOGIN_MODE_BACKUPHARD. Both backup factories, including
				// newBackuphardSubId, use the backup map.
				mHashMap = (LOGIN_MODE_BACKUPHARD == mLoginMode)? WHMoveFileListDataSet.Constants.getHashMapBk(srcPath, dstPath, fileList, srcAlias, dstAlias, overWriteValue)
						            : WHMoveFileListDataSet.Constants.getHashMap(srcPath, dstPath, fileList, srcAlias, dstAlias, overWriteValue);
				
			}
			else {
				retVal = 3;
			}
		}
		return retVal;
	}
	
	public WHMoveFileListDataSet getDataSet()
	{
		return mDataSet;
	}
	
	protected void doBackground()
	{
		String cookie = (LOGIN_MODE_BACKUPHARD == mLoginMode)? WHMoveFileListDataSet.Constants.getCookieBk() : WHMoveFileListDataSet.Constants.getCookie();
		
		// Relies on setRequestData having returned 1 and filled mHashMap.
		mResponse_html = queryHtmlEncoding(mUrl, cookie, mHashMap, null);
		// After clearing, a second run on this instance would send an empty map unless
		// setRequestData is called again.
		mHashMap.clear();
		
		Log.p("html : " + mResponse_html);
	}
	
	protected void doPostExecute()
	{
		mDataSet = new WHMoveFileListDataSet(mResponse_html);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}
	
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}
	
	protected void dofinalize()
	{
		Log.p("dofinalize()");
	}

	// overriding
	/********************************************************************************************************************
     * WHContentsListener 에 결과 전달하는 함수 overriding
	 ********************************************************************************************************************
     */
	@Override
	public void onCompleted(int eventType)
	{
		Log.p("onCompleted() is called, eventType:" + eventType);

		if (mOnContentsListener != null)
		{
            boolean isCancel = (eventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
			// A cancel passes null instead of the dataset; with no contents listener, the event
			// goes to the network listener.
			mOnContentsListener.onMoveFileList(eventType, (isCancel ? null : mDataSet));
   		}
		else
		{
			Log.e("WHContentsListener is null!!");
			onSendNetworkListener(eventType);
		}
	}
}
