/*
 * Moves a list of entries on the server one request at a time, with Plus or backup hard mode
 * chosen by the factory. setRequestData stores the list of WHMoveCopyFileLocalData and the
 * overwrite flag. doBackground then posts one request per entry, using the mode's cookie and
 * parameter map, and counts the replies that read exactly "Success". doPostExecute builds a
 * WHMoveFileDataSet from the last reply and the success and total counts, and onCompleted hands it
 * to the contents listener or, without one, to the network listener. doBackground needs a
 * successful setRequestData first, because it reads the list without a null check.
 */
package lg.webhard.model.protocols;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lg.webhard.model.dataset.WHMoveFileDataSet;

/**
 * 폴더로 파일 이동
 * 
 *
 */
public class WHMoveFile extends WHNetwork
{
	static final String[] sParamTable = {"SRC_NAME", "OVER_WRITE" };
	private ArrayList<WHMoveCopyFileLocalData> mFileList = null;
	private boolean mCopyOverWrite = false;
	private WHMoveFileDataSet mDataSet;
	private int mSuccessCount = 0;
	private int mTotalCount = 0;

	@Override
	protected String[] getRequestParamtable() { return sParamTable; }
	
	/**
	 * 
	 * @param url : Url(Plus와 백업하드 다름)
	 * @param loginMode : PLUS/Backup 여부
	 */
	private WHMoveFile(String url, String loginMode){
		mUrl = url;
		mLoginMode= loginMode;
	}
	public static WHMoveFile newPlus() {
		return new WHMoveFile(WHMoveFileDataSet.Constants.getUrl(), LOGIN_MODE_PLUS);
	}
	public static WHMoveFile newBackuphard() {
		return new WHMoveFile(WHMoveFileDataSet.Constants.getUrlBk(), LOGIN_MODE_BACKUPHARD);
	}
	
	@Override
	public int setRequestData(WHRequestParam requestParam)
	{
		// Returns 3 for a null or empty SRC_NAME list. OVER_WRITE is read only when there is at
		// least one entry, and then it must be a non-null Boolean or unboxing throws.
		int result = 1;
		Log.p("setRequestData()");

		mFileList = (ArrayList<WHMoveCopyFileLocalData>)requestParam.getParam("SRC_NAME");
		Log.p((mFileList != null ? mFileList.size() : 0)+"개의 파일 리스트를 수신하였습니다.");
		if(mFileList != null && mFileList.size()>0 ) {

			mCopyOverWrite = (Boolean)requestParam.getParam("OVER_WRITE");
			Log.p("OverWrite:"+mCopyOverWrite);
		}
		else {
			result = 3;
		}
		return result;
	}
	
	public WHMoveFileDataSet getDataSet()
	{
		return mDataSet;
	}
	
	protected void doBackground()
	{
		// This is a reference comparison. It matches only because the factories assign the constant
		// LOGIN_MODE_BACKUPHARD.
		String cookie = (LOGIN_MODE_BACKUPHARD == mLoginMode)? WHMoveFileDataSet.Constants.getCookieBk() : WHMoveFileDataSet.Constants.getCookie();
		HashMap<String, Object> hash = null;
		// Counters are reset on each run, so a reused instance reports only the current batch.
		mTotalCount = mFileList.size();
		mSuccessCount = 0;
		
		for(int i =0 ;i< mFileList.size(); ++i) {
			String srcPath = mFileList.get(i).getSrcPath();
			String dstPath = mFileList.get(i).getDstPath();
			String srcAlias = mFileList.get(i).getSrcAlias();
			String dstAlias =  mFileList.get(i).getDstAlias();
			Log.p("srcAlias/srcpath:"+srcAlias+", "+srcPath);
			Log.p("dstAlias/dstpath:"+dstAlias+", "+dstPath);
			
			hash = (LOGIN_MODE_BACKUPHARD == mLoginMode)? WHMoveFileDataSet.Constants.getHashMapBk(srcPath, dstPath, srcAlias, dstAlias, mCopyOverWrite)
					: WHMoveFileDataSet.Constants.getHashMap(srcPath, dstPath, srcAlias, dstAlias, mCopyOverWrite);
			// Each reply overwrites mResponse_html, so the dataset sees only the last entry's
			// reply.
			mResponse_html = queryHtmlEncoding(mUrl, cookie, hash, null);
			Log.p("html : " + mResponse_html);
			hash.clear();
			
			// Success 와 함께 빈 스트링이 전송됨.
			if ("Success".equals(mResponse_html.replace("\r\n", "")))
			{
				// Example: replies "Success\r\n" and "Fail" give 1 success out of 2.
				++mSuccessCount;
			}	
		}
		Log.p("Delete Success/Total : " + mSuccessCount + "/" + mTotalCount);
	}
	
	protected void doPostExecute()
	{
		mDataSet = new WHMoveFileDataSet(mResponse_html, mSuccessCount, mTotalCount);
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
			// A cancel passes null instead of the dataset.
			mOnContentsListener.onMoveFile(eventType, (isCancel ? null : mDataSet));
   		}
		else
		{
			Log.e("WHContentsListener is null!!");
			// Without a contents listener, the event goes to the generic network listener instead.
			onSendNetworkListener(eventType);
		}
	}
}
