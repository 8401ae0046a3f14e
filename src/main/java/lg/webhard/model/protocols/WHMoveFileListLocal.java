/*
 * Moves files and folders between two local folders on the device, with no server request, and
 * reports the outcome in the same form as the server move. setRequestData stores the paths, names
 * and overwrite flag. doBackground moves each name by copying it and deleting the source when the
 * copy reports SUCCESS. It uses SafFileUtils and DocumentFile on Android 11 (API 30) and later,
 * and WHLocalFileControl before that. The resulting text in mResponse_html, such as "Name
 * Collision" or an "Already Exists" list, becomes a WHMoveFileListDataSet in doPostExecute and is
 * passed on by onCompleted.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.SafFileUtils;

public class WHMoveFileListLocal extends WHNetwork
{
	static final String[] sParamTable = {"SRC_NAME", "SRC_ALIAS", "DST_ALIAS", "DST_NAME", "FILE_LIST", "OVER_WRITE", };
	private String mSrcPath = null;
	private String mDstPath = null;
	private ArrayList<String> mFileList = null;
	private boolean mCopyOverWrite = false;
	private WHLocalFileControl mLocalFileControl = null;
	private WHMoveFileListDataSet mDataSet;

	private Context mContext = null;
	/**
	 * Leaves mContext null; the API 30 and later path hands mContext to SafFileUtils.
	 */
	public WHMoveFileListLocal() {
		mLocalFileControl = new WHLocalFileControl();
	}
	public WHMoveFileListLocal(Context context) {
		mLocalFileControl = new WHLocalFileControl();
		mContext = context;
	}

	@Override
	protected String[] getRequestParamtable() { return sParamTable; }
	
	@Override
	public int setRequestData(WHRequestParam requestParam)
	{
		Log.p("setRequestData()");
		// Returns 3 for an empty source or destination path or an empty list, and 1 otherwise.
		// FILE_LIST must not be null and OVER_WRITE must be a non-null Boolean, or the calls below
		// throw.
		int result = 1;
		
		mSrcPath = (String)requestParam.getParam("SRC_NAME");
		mDstPath = (String)requestParam.getParam("DST_NAME");
		Log.p("srcPath : " + mSrcPath);
		Log.p("dstPath : " + mDstPath);

		if(TextUtils.isEmpty(mSrcPath) == true || TextUtils.isEmpty(mDstPath) == true) {
			result = 3;
		}
		else {
			mFileList = (ArrayList<String>)requestParam.getParam("FILE_LIST");
			if(mFileList.size()>0 ) {
				for(int i= 0 ; i < mFileList.size();++i) {
					Log.p("fileList("+i+") : " + mFileList.get(i));
				}
				// The aliases are only logged; the local move works on paths alone.
				String srcAlias = (String)requestParam.getParam("SRC_ALIAS");
				String dstAlias = (String)requestParam.getParam("DST_ALIAS");
				mCopyOverWrite = (Boolean)requestParam.getParam("OVER_WRITE");
				Log.p("mFileNameList:"+mFileList +",mCopyOverWrite:" +mCopyOverWrite+ "");
				Log.p("srcAlias:"+srcAlias+",dstAlias:"+dstAlias);
			}
			else {
				result = 3;
			}
		}

		return result;
	}
	
	public WHMoveFileListDataSet getDataSet()
	{
		return mDataSet;
	}

	protected void doBackground() {
		String html_data = null;
		// Build.VERSION_CODES.R is API 30; both branches leave their outcome in mResponse_html.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
			moveFileLocalMoreThanSDK30();
		}else{
			// When checkNameCollision returns true, nothing is moved and the reply is "Name
			// Collision".
			if(mLocalFileControl.checkNameCollision(mSrcPath, mDstPath, mFileList) == false) {

				String resultInfo = null;
				String failed = null;
				String srcfilename ;
				String dstfilename ;
				int existsCount = 0;
				String existsList = "";

				for(int i =0 ; i< mFileList.size();++i) {
					// Example: mSrcPath "/a" and entry "x.txt" give "/a/x.txt".
					srcfilename = mSrcPath +"/"+mFileList.get(i);
					dstfilename = mDstPath +"/"+mFileList.get(i);

					Log.p("srcfilename:"+srcfilename);
					Log.p("dstfilename:"+dstfilename);

					boolean notInsert = false;
					// Any entry that isFile rejects goes to the directory branch.
					if (mLocalFileControl.isFile(srcfilename)) {
						// Without overwrite, an existing destination is skipped and its name is
						// added to existsList, followed by a tab.
						if (!mCopyOverWrite && mLocalFileControl.isExist(dstfilename)) {
							notInsert = true;
							existsCount++;
							existsList = existsList + mFileList.get(i) + "\t";
						}
						// Equal source and destination are skipped, so the delete after a
						// successful copy cannot remove the only copy.
						if (!notInsert && !srcfilename.equals(dstfilename)) {
							resultInfo = mLocalFileControl.copyFile(srcfilename, dstfilename);
							if (resultInfo.contains("SUCCESS")) {
								mLocalFileControl.deleteFile(srcfilename);
							}
						}
					} else {
						if (!mCopyOverWrite && mLocalFileControl.isExist(dstfilename)) {
							notInsert = true;
							existsCount++;
							existsList = existsList + mFileList.get(i) + "\t";
						}
						if (!notInsert && !srcfilename.equals(dstfilename)) {
							resultInfo = mLocalFileControl.copyDirectory(srcfilename, dstfilename);
							if (resultInfo.contains("SUCCESS")) {
								mLocalFileControl.removeDirectory(srcfilename); // 소스 위치의 폴더 삭제
							}
						}
					}// end of else (실제 폴더)
					// resultInfo carries over between entries; failed keeps the latest result
					// lacking SUCCESS, and it replaces the final resultInfo after the loop.
					if (resultInfo != null && !resultInfo.contains("SUCCESS")) failed = resultInfo;
				}// end of for
				if (failed != null) resultInfo = failed;

				Log.p("existscount:" + existsCount);
				Log.p("existsFilelist:" + existsList);
				// Skipped names win over copy failures. Example: entries a and b, with b already
				// present, give "Already Exists\nb\t". If nothing was copied and nothing was
				// skipped, html_data stays null.
				if (existsCount > 0) {// 복사되지 않은 파일이 있다면?
					resultInfo = "Already Exists\n" + existsList;
					html_data = resultInfo;
				} else if (resultInfo != null) {
					html_data = resultInfo;
				}
			}
			else {// end of if(not checkNameCollision)
				html_data = "Name Collision";
			}// 이름 충돌이 될 때

			mResponse_html = html_data;
			Log.p("html : " + mResponse_html);
		}
	}

	private void moveFileLocalMoreThanSDK30(){
		if(SafFileUtils.hasNameCollision(mContext, mSrcPath, mDstPath, mFileList) == false){

			String resultInfo = null;
			String failed = null;
			String srcfilename ;
			String dstfilename ;
			int existsCount = 0;
			String existsList = "";

			// Both tree Uris are fetched once and used to look up every entry's source and
			// destination.
			Uri sourceTreeUri = SafFileUtils.getTreeUri(mContext);
			Uri targetTreeUri = SafFileUtils.getTargetTreeUri(mContext);

			for(int i =0 ; i< mFileList.size();++i) {
				// The joined path is later parsed as a Uri, so the separator comes from
				// SafFileUtils.normalizeSeparator.
				srcfilename = mSrcPath +SafFileUtils.normalizeSeparator("/")+mFileList.get(i);
				dstfilename = mDstPath +SafFileUtils.normalizeSeparator("/")+mFileList.get(i);

				Log.p("srcFileUri: "+srcfilename);
				Log.p("dstDocUri: "+dstfilename);

				DocumentFile srcDocumentFile= SafFileUtils.findDocumentFile(mContext, sourceTreeUri, Uri.parse(srcfilename));
				DocumentFile dstDocumentFile = SafFileUtils.findDocumentFile(mContext, targetTreeUri, Uri.parse(dstfilename));
				boolean notInsert = false;

				// A source that is not found falls to the folder branch, where copyDirectory is
				// attempted; srcDocumentFile is null-checked there before delete.
				if (srcDocumentFile != null && srcDocumentFile.isFile()) {
					// A file counts as existing if the destination document has a child with that
					// name or is itself named like it.
					if (!mCopyOverWrite && dstDocumentFile != null && (dstDocumentFile.findFile(mFileList.get(i)) != null || mFileList.get(i).equals(dstDocumentFile.getName()))) {
						notInsert = true;
						existsCount++;
						existsList = existsList + mFileList.get(i) + "\t";
					}
					if (!notInsert && !srcfilename.equals(dstfilename)) {
						resultInfo = SafFileUtils.copyFile(mContext, srcfilename, dstfilename);
						if (resultInfo.contains("SUCCESS")) {
							srcDocumentFile.delete();
						}
					}
				} else {
					// Folders are checked by their exact destination path.
					if (!mCopyOverWrite && SafFileUtils.findExactDocumentFile(mContext, dstfilename) != null) {
						notInsert = true;
						existsCount++;
						existsList = existsList + mFileList.get(i) + "\t";
					}
					if (!notInsert && !srcfilename.equals(dstfilename)) {
						resultInfo = SafFileUtils.copyDirectory(mContext, srcfilename, dstfilename);
						if (resultInfo.contains("SUCCESS")) {
							if (srcDocumentFile != null)
								srcDocumentFile.delete(); // 소스 위치의 폴더 삭제
						}
					}
				}// end of else (실제 폴더)
				// Same failure rule as the older path.
				if (resultInfo != null && !resultInfo.contains("SUCCESS")) failed = resultInfo;
			}// end of for
			if (failed != null) resultInfo = failed;

			Log.p("existsCount: " + existsCount);
			Log.p("existsFilelist: " + existsList);
			// Skipped names again override any copy result.
			if (existsCount > 0) {// 복사되지 않은 파일이 있다면?
				resultInfo = "Already Exists\n" + existsList;
				mResponse_html = resultInfo;
			} else {
				// The reply is a failed copy's result if any failed, else the last one's, and null if
				// nothing was copied.
				mResponse_html = resultInfo;
			}
		}else{
			mResponse_html = "Name Collision";
		}
		Log.p("html : " + mResponse_html);
	}

	protected void doPostExecute() {
		// mResponse_html may be null here when no entry was copied or skipped.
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
