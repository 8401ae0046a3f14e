/*
 * Copies a list of local files or folders to their destinations on the device and reports the
 * outcome as a response string plus success and total counts. setRequestData must run first to
 * load the source/destination pairs and the overwrite flag. doBackground then takes one of two
 * branches: plain file paths handled by WHLocalFileControl, or, from Android 11 on, document URIs
 * resolved through SafFileUtils. When overwrite is off, both branches skip any destination that
 * already exists and list it in mResponse_html. doPostExecute builds a WHCopyFileDataSet from that
 * text and the counts, and onCompleted passes it to the contents listener or falls back to the
 * network listener.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.dataset.WHCopyFileDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHCopyFileLocal extends WHNetwork {
    /**
     * Parameter keys read by setRequestData: the list of path pairs and the overwrite flag.
     */
    static final String[] sParamTable = {"SRC_NAME", "OVER_WRITE",};

    /**
     * Source/destination pairs set by setRequestData; the Android 11 branch parses each path as a
     * document URI.
     */
    private ArrayList<WHMoveCopyFileLocalData> mFileList=null;
    private boolean mCopyOverWrite = false;
    private WHCopyFileDataSet mDataSet;
    private WHLocalFileControl mLocalFileControl=null;
    /**
     * Counts only copies whose result was exactly "SUCCESS"; doPostExecute passes it to the data
     * set together with mTotalCount.
     */
    private int mSuccessCount=0;
    private int mTotalCount=0;
    /**
     * Only the Android 11 branch reads this, passing it to SafFileUtils; the no-argument
     * constructor leaves it null.
     */
    private Context mContext=null;

    public WHCopyFileLocal () {
        mLocalFileControl = new WHLocalFileControl();
    }

    public WHCopyFileLocal(Context context) {
        mLocalFileControl = new WHLocalFileControl();
        mContext = context;
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHCopyFileDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * Returns 3 when the list is null or empty, otherwise 1. OVER_WRITE is unboxed directly from
     * the parameter after the list check, so it must be supplied as a Boolean whenever the list is
     * non-empty.
     */
    @Override
    public int setRequestData(WHRequestParam aParam) {
        Log.p("setRequestData()");

        //        SRC_NAME
        mFileList = (ArrayList<WHMoveCopyFileLocalData>)aParam.getParam("SRC_NAME");
        Log.p("file count:"+(mFileList == null ? 0 : mFileList.size()));
        if(mFileList==null || mFileList.size()<=0) {
            return 3;
        }

        //        OVER_WRITE
        mCopyOverWrite = (Boolean) aParam.getParam("OVER_WRITE");

        if(mCopyOverWrite){
            Log.p("overwrite.");
        } else {
            Log.p("not overwrite");
        }

        return 1;
    }

    @Override
    protected void doBackground() {
        // Android 11 (API 30) and later: scoped storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            copyFileLocalMoreThanSDK30();
        } else {
            // mTotalCount includes pairs skipped as existing. For example, 3 pairs where one
            // destination exists and two copies succeed log 2/3.
            mTotalCount = mFileList.size();
            mSuccessCount = 0;

            String srcFilename;
            String dstFilename;
            // Both strings start as the same preset message; result keeps it when an exception
            // ends the loop before the assignment below.
            String result = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
            String copyResult = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
            int existCount = 0;
            String existFileList = "";
            boolean isExist = false;

            try {
                // The loop header resets isExist after each pair, so a skip on one pair does not
                // carry over to the next.
                for (int i = 0; i < mFileList.size(); i++, isExist = false) {
                    srcFilename = mFileList.get(i).getSrcPath();
                    dstFilename = mFileList.get(i).getDstPath();
                    Log.p("srcfilename/dstfilename:" + srcFilename + " , " + dstFilename);

                    // Anything isFile rejects goes to the second branch and is copied with
                    // copyDirectory.
                    if (mLocalFileControl.isFile(srcFilename)) {
                        if (!mCopyOverWrite && mLocalFileControl.isExist(dstFilename)) {
                            existCount++;
                            existFileList += dstFilename + "\t";
                            isExist = true;
                        }

                        if (isExist == false) {
                            copyResult = mLocalFileControl.copyFile(srcFilename, dstFilename);
                            if ("SUCCESS".equals(copyResult)) {
                                mSuccessCount++;
                            }
                        }
                    } else {// isDirectory
                        if (!mCopyOverWrite && mLocalFileControl.isExist(dstFilename)) {
                            existCount++;
                            existFileList += dstFilename + "\t";
                            isExist = true;
                        }

                        if (isExist == false) {
                            copyResult = mLocalFileControl.copyDirectory(srcFilename, dstFilename);
                            if ("SUCCESS".equals(copyResult)) {
                                mSuccessCount++;
                            }
                        }
                    }
                }
                // Only the last attempted copy's result is kept; if every pair was skipped, result
                // still holds the preset message.
                result = copyResult;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.p("existscount:" + existCount);
            Log.p("existsFilelist:" + existFileList);
            // A single skipped destination makes the response the tab-separated "Already Exists"
            // list, even when other pairs were copied.
            if (existCount > 0) {
                mResponse_html = "Already Exists\n" + existFileList;
            } else {
                mResponse_html = result;
            }
            Log.p("html : " + mResponse_html);
            Log.p("Copyfile Success/Total : " + mSuccessCount + "/" + mTotalCount);
        }
    }

    /**
     * Android 11 and later path. It resolves each source under the tree from getTreeUri and each
     * destination under getTargetTreeUri as DocumentFiles, then copies through SafFileUtils using
     * the same skip and counting rules as the file-path branch.
     */
    private void copyFileLocalMoreThanSDK30() {
        String existFileList = "";
        String result = "MSG|\ubcf5\uc0ac \uc2e4\ud328";
        mTotalCount = mFileList.size();
        mSuccessCount = 0;
        int existCount = 0;

        try {
            // DocumentFile 형태 문서 트리의 URI
            Uri rootTreeUri = SafFileUtils.getTreeUri(mContext);
            Uri targetTreeUri = SafFileUtils.getTargetTreeUri(mContext);
            String copyResult = "MSG|\ubcf5\uc0ac \uc2e4\ud328";

            for (int i = 0; i < mFileList.size(); i++) {
                String srcFilename = mFileList.get(i).getSrcPath();
                String dstFilename = mFileList.get(i).getDstPath();
                Log.p("srcDocUri: " + srcFilename);
                Log.p("dstDocUri: " + dstFilename);
                String srcDocFileName = SafFileUtils.getLastDocFileName2(srcFilename);
                String dstDocFileName = SafFileUtils.getLastDocFileName2(dstFilename);
                Log.d("srcFileName: " + srcDocFileName);
                Log.d("dstFileName: " + dstDocFileName);

                DocumentFile sourceDocFile = SafFileUtils.findDocumentFile(mContext,
                        rootTreeUri, Uri.parse(srcFilename));
                DocumentFile dstDocFile = SafFileUtils.findDocumentFile(mContext,
                        targetTreeUri, Uri.parse(dstFilename));

                // A source that cannot be resolved is passed over: it counts neither as existing
                // nor as a success, but still counts in mTotalCount.
                if (sourceDocFile != null) {
                    if (sourceDocFile.isFile()) {
                        boolean isExist = false;

                        // For a file with a resolved destination, the pair counts as existing when
                        // the destination has a child named after the last path segment, or when
                        // the destination itself carries that name.
                        if (!mCopyOverWrite && dstDocFile != null) {
                            DocumentFile existingFile = dstDocFile.findFile(dstDocFileName);
                            if (existingFile != null || dstDocFileName.equals(dstDocFile.getName())) {
                                existCount++;
                                existFileList += dstFilename + "\t";
                                isExist = true;
                            }
                        }

                        if (isExist == false) {
                            copyResult = SafFileUtils.copyFile(mContext, srcFilename, dstFilename);
                            if ("SUCCESS".equals(copyResult)) {
                                mSuccessCount++;
                            }
                        }
                    } else {
                        boolean isExist = false;
                        if (!mCopyOverWrite) {
                            // Folders are checked by their exact destination path, so this check
                            // does not need dstDocFile to be resolved.
                            DocumentFile existingFolder = SafFileUtils.findExactDocumentFile(mContext, dstFilename);
                            // Folders are checked by their exact destination path.
                            if (existingFolder != null) {
                                existCount++;
                                existFileList += dstFilename + "\t";
                                isExist = true;
                            }
                        }

                        if (isExist == false) {
                            copyResult = SafFileUtils.copyDirectory(mContext, srcFilename, dstFilename);
                            if ("SUCCESS".equals(copyResult)) {
                                mSuccessCount++;
                            }
                        }
                    }
                }
            }
            result = copyResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.p("existsCount:" + existCount);
        Log.p("existsFilelist:" + existFileList);
        if (existCount > 0) {
            mResponse_html = "Already Exists\n" + existFileList;
        } else {
            mResponse_html = result;
        }
        Log.p("html : " + mResponse_html);
        Log.p("Copyfile Success/Total : " + mSuccessCount + "/" + mTotalCount);
    }

    @Override
    protected void doPostExecute() {
        // The data set's isSuccess, computed from the response text and the two counts, decides
        // between the success and fail events.
        mDataSet = new WHCopyFileDataSet(mResponse_html,mSuccessCount, mTotalCount);
        if(mDataSet.isSuccess()) {
            onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
        } else {
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
        }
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
    public void onCompleted(int aEventType) {
        Log.p("onCompleted() is called, eventType:" + aEventType);

        if (mOnContentsListener != null) {
            // On cancel the listener receives null instead of the data set.
            boolean isCancelled = (aEventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
            mOnContentsListener.onCopyFile(aEventType, (isCancelled ? null : mDataSet));
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(aEventType);
        }
    }
}
