/*
 * Copies files and folders between local locations on the device; despite the base class, it makes
 * no network request. On API 30 and above it goes through the Storage Access Framework with
 * DocumentFile, and below that through WHLocalFileControl. Both paths first check for a name
 * collision and stop with "Name Collision" if one is found. Otherwise each entry is copied, unless
 * overwrite is off and the target already exists, in which case its name is added to a
 * tab-separated skip list. The final mResponse_html is, in order of priority: "Already Exists\n"
 * with the skipped names if any item was skipped, else the last failed reply, else the last reply.
 * That string then feeds the shared WHCopyFileListDataSet.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.SafFileUtils;

public class WHCopyFileListLocal extends WHNetwork {
    static final String[] sParamTable = new String[] {"SRC_NAME", "SRC_ALIAS", "DST_NAME", "DST_ALIAS", "FILE_LIST", "OVER_WRITE"};
    private String mSrcPath = null;
    private String mDstPath = null;
    private ArrayList<String> mFileList = null;
    private boolean mCopyOverWrite = false;
    private WHCopyFileListDataSet mDataSet;
    private WHLocalFileControl mLocalFileControl = null;
    /**
     * Needed only by the SAF branch; the no-argument constructor leaves it null, so that instance
     * should not run on API 30 or above.
     */
    private Context mContext = null;

    /**
     * Builds the helper for the pre-API-30 copy path; the SAF path needs the context from the
     * other constructor.
     */
    public WHCopyFileListLocal() {
        mLocalFileControl = new WHLocalFileControl();
    }

    public WHCopyFileListLocal(Context context) {
        mLocalFileControl = new WHLocalFileControl();
        mContext = context;
    }

    @Override
	protected String[] getRequestParamtable() {
		return sParamTable;
	}

    public WHCopyFileListDataSet getDataSet() {
        return mDataSet;
    }

    @Override
	public int setRequestData(WHRequestParam requestParam) {
        Log.p("setRequestData()");

        mSrcPath = (String) requestParam.getParam("SRC_NAME");
        mDstPath = (String) requestParam.getParam("DST_NAME");

        if(TextUtils.isEmpty(mSrcPath) || TextUtils.isEmpty(mDstPath)) return 3;

        mFileList = (ArrayList<String>) requestParam.getParam("FILE_LIST");
        if(mFileList.size() <= 0) {
            Log.e("list empty");
            return 3;
        }

        String srcAlias = (String) requestParam.getParam("SRC_ALIAS");
        String dstAlias = (String) requestParam.getParam("DST_ALIAS");
        // Unboxed directly, so OVER_WRITE must be present whenever the paths and list are valid.
        mCopyOverWrite = ((Boolean) requestParam.getParam("OVER_WRITE"));

        return 1;
    }

    @Override
    protected void doBackground() {

        // Build.VERSION_CODES.R is API 30, the level from which this class switches to
        // document-tree access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            copyFileListLocalMoreThanSDK30();
        } else {
            // A true result means a collision; no item is copied in that case.
            boolean result = mLocalFileControl.checkNameCollision(mSrcPath, mDstPath, mFileList);
            int existsCount = 0;
            String existsFilelist = "";
            String failed = null;
            if (!result) {
                for (int i = 0; i < mFileList.size(); i++) {
                    // Each entry is a name relative to the source and destination folders, e.g.
                    // "/a/b" and "x.txt" give "/a/b/x.txt".
                    String srcPath = mSrcPath + "/" + mFileList.get(i);
                    String dstPath = mDstPath + "/" + mFileList.get(i);

                    // isFile 이용해서 디렉토리 / 파일 구별해서 복사
                    if (mLocalFileControl.isFile(srcPath)) {
                        boolean exists = false;
                        // The destination is only checked when overwrite is off; with overwrite
                        // on, the copy always runs.
                        if (!mCopyOverWrite && mLocalFileControl.isExist(dstPath)) {
                            existsCount++;
                            // Each skipped name is followed by a tab, so skipping "a.txt" and
                            // "b.txt" yields "a.txt\tb.txt\t".
                            existsFilelist = existsFilelist + mFileList.get(i) + "\t";
                            exists = true;
                        }

                        if (!exists) {
                            // Copying a file onto itself is reported as success without calling
                            // copyFile.
                            if (srcPath.equals(dstPath)) {
                                mResponse_html = "SUCCESS";
                            } else mResponse_html = mLocalFileControl.copyFile(srcPath, dstPath);
                        }
                    } else {
                        boolean exists = false;
                        if (!mCopyOverWrite && mLocalFileControl.isExist(dstPath)) {
                            existsCount++;
                            existsFilelist = existsFilelist + mFileList.get(i) + "\t";
                            exists = true;
                        }
                        if (!exists) {
                            // Every entry that is not a plain file takes this branch, and is
                            // copied as a directory.
                            mResponse_html = mLocalFileControl.copyDirectory(srcPath, dstPath);
                        }
                    }
                    // A failed item's reply is kept, so a later success does not hide it.
                    if (mResponse_html != null && !mResponse_html.contains("SUCCESS")) failed = mResponse_html;
                }
                // A failure from any item outranks the reply of whichever item ran last.
                if (failed != null) mResponse_html = failed;
                // Skips outrank failures: if item 1 fails and item 2 is skipped, the result is
                // "Already Exists\nitem2\t".
                if (existsCount > 0) mResponse_html = "Already Exists\n" + existsFilelist;
            } else mResponse_html = "Name Collision";

            if (existsCount > 0)
                Log.p("existscount:" + existsCount);
            if (!TextUtils.isEmpty(existsFilelist))
                Log.p("existsFilelist:" + existsFilelist);
            Log.p("html : " + mResponse_html);
        }
    }

    private void copyFileListLocalMoreThanSDK30() {
        // The collision check uses the context-aware SAF helper, with the same folder and list
        // inputs as the older path.
        boolean result = SafFileUtils.hasNameCollision(mContext, mSrcPath, mDstPath, mFileList);
        int existsCount = 0;
        String existsFilelist = "";
        String failed = null;
        if (!result) {
            // The source and target are resolved against separate stored document trees.
            Uri srcDocTreeUri = SafFileUtils.getTreeUri(mContext);
            Uri dstDocTreeUri = SafFileUtils.getTargetTreeUri(mContext);
            for (int i = 0; i < mFileList.size(); i++) {
                // The separator comes from SafFileUtils instead of a literal "/", so the joined
                // strings fit its URI form.
                String srcDocUri = mSrcPath + SafFileUtils.separator("/") + mFileList.get(i);
                String dstDocUri = mDstPath + SafFileUtils.separator("/") + mFileList.get(i);

                Log.p("srcDocUri: " + srcDocUri);
                Log.p("dstDocUri: " + dstDocUri);
                Log.p("mSrcPath: " + mSrcPath);
                Log.p("mDstPath: " + mDstPath);

                // Both lookups are dereferenced below without null checks, so they must resolve to
                // document files.
                DocumentFile srcParentFile = SafFileUtils.findDocumentFile(mContext, srcDocTreeUri, Uri.parse(srcDocUri));
                DocumentFile dstParentFile = SafFileUtils.findDocumentFile(mContext, dstDocTreeUri, Uri.parse(dstDocUri));

                // Only an existing plain file takes the file branch; anything else goes to
                // copyDirectory.
                if (srcParentFile.exists() && srcParentFile.isFile()) {
                    boolean exists = false;
                    // The target counts as present if the looked-up document has a child with that
                    // name or is itself named so, covering a lookup that lands on the folder or on
                    // the item.
                    if (!mCopyOverWrite && (dstParentFile.findFile(mFileList.get(i)) != null || mFileList.get(i).equals(dstParentFile.getName()))) {
                        existsCount++;
                        existsFilelist = existsFilelist + mFileList.get(i) + "\t";
                        exists = true;
                    }

                    // As on the older path, identical source and destination URIs count as success
                    // without copying.
                    if (!exists)
                        if (srcDocUri.equals(dstDocUri)) {
                            mResponse_html = "SUCCESS";
                        } else mResponse_html = SafFileUtils.copyFile(mContext, srcDocUri, dstDocUri);
                } else {
                    boolean exists = false;
                    // Folders are checked by their exact destination path.
                    if (!mCopyOverWrite && SafFileUtils.findExactDocumentFile(mContext, dstDocUri) != null) {
                        existsCount++;
                        existsFilelist = existsFilelist + mFileList.get(i) + "\t";
                        exists = true;
                    }
                    if (!exists)
                        mResponse_html = SafFileUtils.copyDirectory(mContext, srcDocUri, dstDocUri);
                }
                // Records the most recent failure so a later success cannot hide it.
                if (mResponse_html != null && !mResponse_html.contains("SUCCESS")) failed = mResponse_html;
            }
            // Same priority as the older path: failure first, then the skip list below overrides
            // it.
            if (failed != null) mResponse_html = failed;
            // As on the older path, skipped items replace the copy result with the list of names.
            if (existsCount > 0) mResponse_html = "Already Exists\n" + existsFilelist;
        } else mResponse_html = "Name Collision";

        if(existsCount > 0) Log.p("existsCount:" + existsCount);
        if(!TextUtils.isEmpty(existsFilelist)) Log.p("existsFilelist:" + existsFilelist);
        Log.p("html : " + mResponse_html);
    }
    
    @Override
	protected void doPostExecute() {
    	
        // Both copy paths leave their outcome only in mResponse_html, which the data set
        // interprets.
        mDataSet = new WHCopyFileListDataSet(mResponse_html);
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
    public void onCompleted(int eventCode) {
        Log.p("onCompleted() is called, eventType:" + eventCode);
        if(mOnContentsListener != null) mOnContentsListener.onCopyList(eventCode, eventCode == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet);
        else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventCode);
        }
    }

}
