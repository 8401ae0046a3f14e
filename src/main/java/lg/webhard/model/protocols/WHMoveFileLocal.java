/*
 * Moves local files and folders by copying each item to its destination and then deleting the
 * source, counting the items that finish both steps. setRequestData reads the item list and the
 * overwrite flag from the request. doBackground then uses one of two paths: document URIs through
 * SafFileUtils on API 30 and above, or plain file paths through WHLocalFileControl below that.
 * doPostExecute wraps the response text and both counters in a WHMoveFileDataSet and reports
 * success or failure. When overwrite is off, an item whose destination already exists is not
 * copied; its source is listed in the response instead.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;

import lg.webhard.model.dataset.WHMoveFileDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHMoveFileLocal extends WHNetwork
{
	/**
	 * Each entry holds a source and a destination: plain file paths below API 30, document URI
	 * strings at or above it.
	 */
	private ArrayList<WHMoveCopyFileLocalData> mFileList = null;
	/**
	 * When false, each destination is checked for existence first, and items that already exist
	 * are skipped rather than replaced.
	 */
	private boolean mCopyOverWrite = false;
	private WHLocalFileControl mLocalFileControl = null;
	
	private WHMoveFileDataSet mDataSet;
	static final String[] sParamTable = 
	{ "SRC_NAME", "OVER_WRITE"};
	
	/**
	 * Counts items whose copy succeeded and whose source was then deleted (for files below API 30,
	 * a successful copy alone counts).
	 */
	private int mSuccessCount = 0;
	private int mTotalCount = 0;
	
	/**
	 * Needed only by the API 30 and above path. The no-argument constructor leaves it null, so
	 * that path needs the Context constructor.
	 */
	private Context mContext = null;
	
	public WHMoveFileLocal()
	{
		mLocalFileControl = new WHLocalFileControl();
	}
	
	public WHMoveFileLocal(Context $context)
	{
		mLocalFileControl = new WHLocalFileControl();
		mContext = $context;
	}

	@Override
	protected String[] getRequestParamtable()
	{
		return sParamTable;
	}

	public WHMoveFileDataSet getDataSet()
	{
		return mDataSet;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int setRequestData(WHRequestParam $request)
	{
		Log.debugSingleLine("setRequestData()");

		mFileList = (ArrayList<WHMoveCopyFileLocalData>) $request.getParam("SRC_NAME");
		Log.debugSingleLine("srcPath:" + mFileList);
		// A null or empty list returns 3 and leaves the overwrite flag unread. A list with items
		// returns 1.
		if (mFileList == null || mFileList.size() <= 0)
		{
			return 3;
		}
		else
		{
			// OVER_WRITE must be present as a Boolean when the list has items, because unboxing a
			// null value throws.
			mCopyOverWrite = (Boolean) $request.getParam("OVER_WRITE");
			Log.debugSingleLine("mCopyOverWrite:" + mCopyOverWrite);
		}
		return 1;
	}

	@Override
	protected void doBackground()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)//API 30
		{
			moveFileLocalMoreThanSDK30();
		}
		else
		{
			mTotalCount = mFileList.size();
			mSuccessCount = 0;

			int existscount = 0;
			String existsFilelist = "";
			String srcfilename = null;
			String dstfilename = null;
			String copyresult = null;

			for (int i = 0; i < mFileList.size(); i++) {
				srcfilename = mFileList.get(i).getSrcPath();
				dstfilename = mFileList.get(i).getDstPath();
				Log.debugSingleLine("srcfilename,dstfilename:" + srcfilename + " , " + dstfilename);

				// Anything that is not a directory, including a path that does not exist, takes
				// the file branch.
				if (!new File(srcfilename).isDirectory()) // FILE
				{
					boolean isExists = false;

					if (!mCopyOverWrite) {
						isExists = mLocalFileControl.isExist(dstfilename);
					}
					if (isExists) {
						++existscount;
						existsFilelist += srcfilename + "\t";
					} else {
						copyresult = mLocalFileControl.copyFile(srcfilename, dstfilename);

						// Success is detected by the substring "SUCCESS" in the copy result, and
						// the source is deleted only after that. The file is counted even if the
						// delete fails, whereas a directory below is counted only when
						// removeDirectory returns true.
						if (copyresult.contains("SUCCESS")) {
							mLocalFileControl.deleteFile(srcfilename);
							++mSuccessCount;
						}
					}
				} else // DIRE
				{
					boolean isExists = false;

					if (!mCopyOverWrite) {
						isExists = mLocalFileControl.isExist(dstfilename);
					}
					if (isExists) {
						++existscount;
						existsFilelist += srcfilename + "\t";
					} else {
						copyresult = mLocalFileControl.copyDirectory(srcfilename, dstfilename);
						if (copyresult.contains("SUCCESS")) {
							if (mLocalFileControl.removeDirectory(srcfilename)) {
								++mSuccessCount;
							}
						}
					}
				}
			}

			Log.debugSingleLine("existscount:" + existscount);
			Log.debugSingleLine("existsFilelist:" + existsFilelist);

			// If any item was skipped, the response is "Already Exists" plus the tab-separated
			// skipped sources, for example "Already Exists\n/a/b.txt\t". Otherwise it is the copy
			// result of the last item only.
			if (existscount > 0) {
				mResponse_html = "Already Exists" + "\n" + existsFilelist;
			} else {
				mResponse_html = copyresult;
			}

			Log.debugSingleLine("Success/Total : " + mSuccessCount + "/" + mTotalCount);
		}
	}

	private void moveFileLocalMoreThanSDK30()
	{
		mTotalCount = mFileList.size();
		mSuccessCount = 0;

		// Sources are looked up under the tree URI and destinations under the target tree URI, so
		// both grants must resolve for the lookups below to find documents.
		Uri treeUri = SafFileUtils.getTreeUri(mContext);
		Uri targetTreeUri = SafFileUtils.getTargetTreeUri(mContext);

		int existscount = 0;
		String existsFilelist = "";
		String srcfilename = null;
		String dstfilename = null;
		String copyresult = null;
		String originSrcUri = null;
		String originDstUri = null;
		// reset per item: holds the current directory delete result
		boolean delete = false;

		for(int i = 0; i < mFileList.size(); i++)
		{
			originSrcUri = mFileList.get(i).getSrcPath();
			originDstUri = mFileList.get(i).getDstPath();
			Log.debugSingleLine("srcDocUri: " + originSrcUri);
			Log.debugSingleLine("dstDocUri: " + originDstUri);

			// These display names are used only for logging and for the file-branch existence
			// check. Copying uses the full URI strings.
			srcfilename = SafFileUtils.getLastDocFileName2(originSrcUri);
			dstfilename = SafFileUtils.getLastDocFileName2(originDstUri);

			Log.debugSingleLine("srcFileName: " + srcfilename);
			Log.debugSingleLine("dstFileName: " + dstfilename);

			DocumentFile srcFile = SafFileUtils.findDocumentFile(mContext, treeUri, Uri.parse(originSrcUri));
			DocumentFile dstFile = SafFileUtils.findDocumentFile(mContext, targetTreeUri, Uri.parse(originDstUri));

			// If the source lookup returns null, the item goes to the directory branch, where
			// copyDirectory is still tried with the raw URIs.
			if(srcFile != null && srcFile.isFile()) // FILE
			{
				boolean isExists = false;

				if(!mCopyOverWrite)
				{
					// Counts as existing when dstFile has a child named dstfilename or is itself
					// named dstfilename. The directory branch checks the exact destination path.
					if(dstFile != null && (dstFile.findFile(dstfilename) != null || dstfilename.equals(dstFile.getName())))
					{
						isExists = true;
					}
				}

				if(isExists)
				{
						++existscount;

						existsFilelist += originSrcUri + "\t";
				}
				else
				{
					copyresult = SafFileUtils.copyFile(mContext, originSrcUri, originDstUri);

					// As in the older path, a file counts as a success even if srcFile.delete()
					// returns false; its result is only logged.
					if(copyresult.contains("SUCCESS"))
					{
						Log.debugSingleLine("srcFile: " + srcFile.delete());
						++mSuccessCount;
					}
				}
			}
			else //DIRE
			{
				boolean isExists = false;

				if(!mCopyOverWrite)
				{
						if(SafFileUtils.findExactDocumentFile(mContext, originDstUri) != null)
						{
							isExists = true;
						}
				}

				if(isExists)
				{
					++existscount;
					existsFilelist += originSrcUri + "\t";
				}
				else
				{
					copyresult = SafFileUtils.copyDirectory(mContext, originSrcUri, originDstUri);
						if(copyresult.contains("SUCCESS"))
						{
							delete = false;
							// With no resolved source document, nothing is deleted and the item is
							// not counted, even when the directory copy succeeded.
							if(srcFile != null)
							{
								delete = srcFile.delete();
								Log.debugSingleLine("delete success: "+ delete);
							}

							if(delete)
							{
								++mSuccessCount;
							}
						}
				}
			}
		}

		Log.debugSingleLine("existscount:"+existscount);
		Log.debugSingleLine("existsFilelist:"+existsFilelist);


		// The response rule is the same as in the older path: the skipped list wins; otherwise the
		// last copy result is used, which stays null when every item fell through without a copy.
		if(existscount > 0)
		{
			mResponse_html = "Already Exists" + "\n" + existsFilelist;
		}
		else
		{
			mResponse_html = copyresult;
		}

		Log.debugSingleLine("Success/Total : " + mSuccessCount + "/" + mTotalCount);
	}

	@Override
	protected void doPostExecute()
	{
		// Built here from the background results. The dataset's own isSuccess decides which event
		// is sent.
		mDataSet = new WHMoveFileDataSet(mResponse_html, mSuccessCount, mTotalCount);
		onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
	}

	@Override
	protected void doCancelled()
	{
		onCompleted(WHNetworkListener.EVENT_TYPE_CANCEL);
	}

	@Override
	protected void dofinalize()
	{
		Log.debugSingleLine("dofinalize()");
	}

	@Override
	public void onCompleted(int $event_type)
	{
		Log.debugSingleLine("onCompleted() is called, eventType:" + $event_type);

		if (mOnContentsListener != null)
		{
			// A cancel sends a null dataset. Without a contents listener, the event goes to
			// onSendNetworkListener instead.
			mOnContentsListener.onMoveFile($event_type, $event_type == WHNetworkListener.EVENT_TYPE_CANCEL ? null : this.mDataSet);
		}
		else
		{
			Log.error("WHContentsListener is null!!");
			onSendNetworkListener($event_type);
		}
	}
}
