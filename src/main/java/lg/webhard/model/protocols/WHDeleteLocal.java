/*
 * Deletes local files and directories named by a list of paths, then reports the result through
 * the same completion flow as the network requests. setRequestData must run first, because it
 * fills the path list, alias and share flag from the request parameters. doBackground deletes each
 * entry: below Android 11 it uses java.io.File, and from Android 11 on it uses DocumentFile
 * lookups. It counts the successes and keeps the response text of the last entry. doPostExecute
 * wraps that text and both counts in a WHDeleteDataSet. It then sends a success or fail event to
 * onCompleted, which forwards it to the contents listener, or to the network listener when there
 * is no contents listener.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.ArrayList;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHDeleteLocal extends WHNetwork {

	// Request parameter keys
	static final String[] sParamTable = {
			"SRC_NAME",
			"ALIAS",
			"REMOVE_SHARE"
	};

	/**
	 * Only the Context constructor sets this. deleteFileMoreThanSDK30 passes it to AppPreferences
	 * and SafFileUtils.
	 */
	private Context mContext;

	/** Paths of the files to delete */
	private ArrayList<String> mFilelist = null;

	/**
	 * Set to "" when the ALIAS parameter is missing or empty.
	 */
	private String mAlias=null;

	/**
	 * Read from REMOVE_SHARE with a Boolean cast, so a missing value throws during unboxing in
	 * setRequestData.
	 */
	private boolean mIsShare=false;

	/** Number of files deleted successfully */
	private int mSuccessCount = 0;
	/** Number of files requested for deletion */
	private int mTotalCount = 0;

	/**
	 * Built in doPostExecute and null before that. A cancelled run sends null to the listener
	 * instead of this.
	 */
	private WHDeleteDataSet mDataSet;

	/** Helper for deleting local directories */
	private WHLocalFileControl mLocalFileControl = null;

	public WHDeleteLocal() {
		mLocalFileControl = new WHLocalFileControl();
	}

	public WHDeleteLocal(Context context) {
		mContext = context;
		mLocalFileControl = new WHLocalFileControl();
	}

	@Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

	public WHDeleteDataSet getDataSet() {
		return mDataSet;
	}

	@Override
	public int setRequestData(WHRequestParam reqParam) {
		Log.p("setRequestData()");
		// The SRC_NAME value is cast unchecked to a list of path strings. A null list throws at
		// the size check below.
		mFilelist  = (ArrayList<String>) reqParam.getParam(sParamTable[0]);
		mAlias     = (String) reqParam.getParam(sParamTable[1]);
		if(TextUtils.isEmpty(mAlias)){ mAlias = ""; }
		mIsShare   = (Boolean) reqParam.getParam(sParamTable[2]);

		Log.p("filename :"+mFilelist);
		Log.p("mAlias :"+mAlias);
		Log.p("mIsShare :"+mIsShare);

		// Returns 3 for an empty list, which leaves nothing to do, and 1 when the request is ready
		// to run.
		if(mFilelist.size()<=0){
			// nothing to delete
			return 3;
		}
		return 1;
	}

	@Override
	protected void doBackground() {
		
		// Any exception, such as a null list or context, is printed and swallowed here, so the
		// counts stay wherever they had reached.
		try {
			// Build version >= 30(Android 11)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				deleteFileMoreThanSDK30();
			}
			// Build version < 30(Android 11)
			else {
				/***** Delete file process start *****/

				mTotalCount = mFilelist.size();
				// Both counts are reset so that a reused instance starts from zero.
				mSuccessCount = 0;

				// mResponse_html is overwritten for each entry, while mSuccessCount adds up across
				// all entries. For example, three paths where only the second fails end with
				// "Success" and counts of 2/3.
				for(int i=0; i<mFilelist.size(); i++){
					Log.p("fileName : " + mFilelist.get(i));

					File curFile = new File(mFilelist.get(i));

					if( curFile.exists() ) {
						
						boolean isSuccess = false;
						
						if( curFile.isFile() ) {
							isSuccess = curFile.delete();
						}
						// directories are removed together with their contents
						else {
							// Anything that is not a plain file goes to
							// WHLocalFileControl.removeSubFiles, and its boolean result is counted
							// the same way as File.delete.
							isSuccess = mLocalFileControl.removeSubFiles(curFile);	
						}
						
						if( isSuccess ) {
							mResponse_html = "Success";
							mSuccessCount++;
						} else {
							mResponse_html = "MSG|\uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
						}
					} else {
						Log.e("File not exists");
						// A missing path is not a success, but it still counts toward mTotalCount.
						mResponse_html = "Not Exists";
					}
				}
				/***** Delete file process end *****/
			}

			Log.p("html : "+mResponse_html);
			Log.p("Delete Success/Total : "+mSuccessCount +"/"+mTotalCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doPostExecute() {
		// isSuccess is read from the data set, which is built from the last response text and the
		// two counts.
		mDataSet = new WHDeleteDataSet(mResponse_html, mSuccessCount, mTotalCount);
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

			// A cancelled run gives the listener null instead of a partly filled data set.
			mOnContentsListener.onDelete(eventType, isCancelled ? null : mDataSet);
		} else {
			Log.e("WHContentsListener is null!!");
			// Without a contents listener, only the event type reaches the generic network
			// listener, not the data set.
			onSendNetworkListener(eventType);
		}
	}

	/**
	 * Build version >= 30(Android 11)
	 * - Handle file delete
	 */
	private void deleteFileMoreThanSDK30() {
		/***** Delete file process start *****/

		mTotalCount = mFilelist.size();
		// The counts are set before the tree check, so a missing tree URI leaves 0 successes out
		// of the full list size.
		mSuccessCount = 0;

		AppPreferences appPreferences = new AppPreferences(mContext);
		// Without a granted tree URI nothing is deleted, and mResponse_html keeps whatever value
		// it had before.
		if (appPreferences.getTreeUri() == null) {
			Log.w("get tree URI is null...");
			return;
		}
		Uri parentUri = Uri.parse(appPreferences.getTreeUri());

		for(int i=0; i<mFilelist.size(); i++) {
			Uri file = Uri.parse(mFilelist.get(i));
			String fileDocumentName = SafFileUtils.getLastDocFileName2(mFilelist.get(i));

			Log.p("treeUri: " + parentUri);
			Log.p("file path: " + mFilelist.get(i));
			Log.p("file name: " + fileDocumentName);

			// Each entry is looked up as exactly that document below the tree URI. A null result
			// counts as not existing.
			DocumentFile targetDir = SafFileUtils.findExactDocumentFile(mContext, mFilelist.get(i));

			if((targetDir != null) && targetDir.exists()) {
				Log.p("Directory name of delete file: " + targetDir.getName());

				// Directories are passed to DocumentFile.delete as they are. Unlike the branch for
				// older versions, nothing walks their contents here.
				if (targetDir.delete()) {
					mResponse_html = "Success";
					mSuccessCount++;
				} else {
					mResponse_html = "MSG|\uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
				}
			} else {
				Log.e("File not exists");
				mResponse_html = "Not Exists";
			}
		}
	}
}
