/*
 * Creates a folder on the device and writes "Success", "Already Exists\n" or a preset message for
 * the failure branch into mResponse_html. Below Android 11 it uses java.io.File; from Android 11
 * on it goes through the Storage Access Framework. setRequestData must supply PATH first.
 * doPostExecute wraps the text in a WHCreateFolderDataSet, and its isSuccess chooses the event
 * that onCompleted delivers.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;

import lg.webhard.model.dataset.WHCreateFolderDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHCreateFolderLocal extends WHNetwork {

    static final String[] sParamTable = {"PATH", "ALIAS",};

    private WHCreateFolderDataSet mDataSet;

    private String mFilePath = null;
    private String mAlias = null;

    private Context mContext = null;

    /**
     * The context stays null here, and the API 30 branch passes that context to SafFileUtils.
     */
    public WHCreateFolderLocal() {
        mContext = null;
    }

    public WHCreateFolderLocal(Context context) {
        mContext = context;
    }

    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHCreateFolderDataSet getDataSet() {
        return mDataSet;
    }

    /**
     * Returns 3 for a null or empty PATH, otherwise 1. An absent alias is stored as an empty
     * string.
     */
    @Override
    public int setRequestData(WHRequestParam aParam) {
        Log.p("setRequestData()");

        //        PATH
        mFilePath = (String) aParam.getParam("PATH");
        //        ALIAS
        String tempAlias = (String) aParam.getParam("ALIAS");
        mAlias = TextUtils.isEmpty(tempAlias) ? "" : tempAlias;

        Log.p("path:" + mFilePath);
        Log.p("alias :" + mAlias);

        if (TextUtils.isEmpty(mFilePath)) {
            return 3;
        }

        return 1;
    }

    @Override
    protected void doBackground() {
        // Android 11 (API 30) later: apply SAF(Storage Access Framework)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            createFolderMoreThanSDK30();
        } else {
            // mkdirs also creates any missing parent folders, so a path two levels below an
            // existing folder is made in a single call.
            File dir = new File(mFilePath);
            if (!dir.exists()) {
                Log.p("make Directory!!");
                if (dir.mkdirs()) {
                    mResponse_html = "Success";
                } else {
                    mResponse_html = "\ud3f4\ub354\uc0dd\uc131\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.";
                }
            } else {
                // exists() is true for files as well, so a file at the path is also reported as
                // already existing.
                Log.p("Directory Exists..!!");
                mResponse_html = "Already Exists\n";
            }
            Log.p("html : " + mResponse_html);
        }
    }

    /**
     * Parses PATH as a document URI and resolves it under the tree from getTreeUri. The new folder
     * is named by the last segment returned from getLastDocFileName2 and is created as a child of
     * the resolved DocumentFile.
     */
    private void createFolderMoreThanSDK30() {
        // DocumentFile 형태 문서 트리의 URI
        Uri treeUri = SafFileUtils.getTreeUri(mContext);
        Uri documentUri = Uri.parse(mFilePath);
        String inputFolderName = SafFileUtils.getLastDocFileName2(mFilePath);

        Log.p("folderName: " + inputFolderName);

        // SAF를 통해 접근한 문서의 URI를 이용하여 DocumentFile 객체를 만듦
        DocumentFile rootFile = SafFileUtils.findDocumentFile(mContext, treeUri, documentUri);
        // If the URI cannot be resolved or no longer exists, mResponse_html is not set here, and
        // doPostExecute parses whatever it already held.
        if (rootFile != null && rootFile.exists()) {
            Log.p("Make directory below: " + rootFile.getName());
            // findFile matches by name alone, so a file with the same name also blocks creation.
            DocumentFile existFolder = rootFile.findFile(inputFolderName);

            if (existFolder != null) {
                Log.p("Directory Exists..!!");
                mResponse_html = "Already Exists\n";
            } else {
                // SAF 폴더 생성
                DocumentFile newFolder = rootFile.createDirectory(inputFolderName);
                // createDirectory can return null; the isDirectory check confirms that a folder
                // was actually made.
                if (newFolder != null && newFolder.isDirectory()) {
                    mResponse_html = "Success";
                } else {
                    mResponse_html = "\ud3f4\ub354\uc0dd\uc131\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.";
                }
            }
            Log.p("html : " + mResponse_html);
        }
    }

    @Override
    protected void doPostExecute() {
        mDataSet = new WHCreateFolderDataSet(mResponse_html);
        if (mDataSet.isSuccess())
            onCompleted(WHNetworkListener.EVENT_TYPE_SUCCESS);
        else
            onCompleted(WHNetworkListener.EVENT_TYPE_FAIL);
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
            boolean isCancelled = (aEventType == WHNetworkListener.EVENT_TYPE_CANCEL) ? true : false;
            // On cancel the listener receives null instead of the data set.
            mOnContentsListener.onCreateFolder(aEventType, (isCancelled ? null : mDataSet));
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(aEventType);
        }
    }
}
