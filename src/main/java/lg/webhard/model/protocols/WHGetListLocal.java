/*
 * Lists the entries of one local folder and turns them into a WHGetListDataSet built from a
 * tab-separated text block. setRequestData stores the folder and alias from the request.
 * doBackground then reads the folder through java.io.File below Android 11, or through the Storage
 * Access Framework from API 30 on. doPostExecute maps the presence and success flag of the
 * resulting data set to an event. onCompleted hands the event, the data set and the folder name to
 * the contents listener, or to the network listener when none is set.
 */
package lg.webhard.model.protocols;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.utils.SafFileUtils;

public class WHGetListLocal extends WHNetwork {
    /**
     * Only the folder name and alias are read from a request; there are no subtree or
     * directory-mode keys here.
     */
    static final String[] sParamTable =
            {
                    "SRC_NAME",
                    "SRC_ALIAS",
            };

    private WHGetListDataSet mDataSet;
    /**
     * Holds a filesystem path below API 30 but a document Uri string from API 30 on, since the
     * later path passes it to Uri.parse.
     */
    private String mCurrentFolderName = null;
    private String mCurrentAlias = null;
    /**
     * Only the API 30+ path uses it, for AppPreferences and DocumentFile lookups, so that path
     * relies on the instance built with a Context.
     */
    private Context mContext = null;


    @Override
    protected String[] getRequestParamtable() {
        return sParamTable;
    }

    public WHGetListLocal() {

    }

    public WHGetListLocal(Context c) {
        mContext = c;
    }

    /**
     * Returns 3 when SRC_NAME is null or empty and 1 otherwise; a null or empty alias is replaced
     * by "".
     */
    @Override
    public int setRequestData(WHRequestParam wp) {
        mCurrentFolderName =
                (String) wp.getParam("SRC_NAME");

        mCurrentAlias =
                (String) wp.getParam("SRC_ALIAS");
        if (TextUtils.isEmpty(mCurrentAlias)) {
            mCurrentAlias = "";
        }

        Log.p("foldername : " + mCurrentFolderName);
        Log.p("alias : " + mCurrentAlias);

        if(TextUtils.isEmpty(mCurrentFolderName)) return 3 ;

        return 1 ;
    }

    public WHGetListDataSet getDataSet() {
        return mDataSet;
    }

    @Override
    protected void doBackground() {
        // From API 30 on, the listing comes only from the SAF path and the File code below never
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) // Android 11 API 30
        {
            readFilesMoreThanSDK30();
            return;
        }

        try {
            File dir = null;
            // A name that is empty or that does not denote an existing directory leaves dir null,
            // which then flows into the null check below.
            if ( mCurrentFolderName != null && !TextUtils.isEmpty(mCurrentFolderName) ) {
                dir = new File( mCurrentFolderName );
                if ( dir.isDirectory() == false ) {
                    dir = null;
                }
            }
            File[] files = null;
            if ( dir != null ) {
                files = dir.listFiles();
            }

            // Returning here leaves mDataSet null, so doPostExecute reports EVENT_TYPE_FAIL; an
            // unreadable directory ends the same way because listFiles returns null for it.
            if (files == null) {
                Log.e("file list is null...");
                return;
            }

            String dirStr = "";
            String fileStr = "";

            // Directory rows and file rows go to separate buffers, so all folders come before all
            // files in the result whatever order listFiles returns them in.
            for ( File f : files ) {
                long lstModifiedTime = f.lastModified();
                Date date = new Date(lstModifiedTime);
                // The pattern keeps minutes but drops seconds, so two changes within the same
                // minute print the same time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String modifiedDate = sdf.format(date);

                if ( f.isDirectory() ) {
                    // 웹에서 폴더를 표시하기 위한 형식에 맞게 폴더 정보를 전달
                    if ( !isHidden(f.getName()) ) {
                        // A folder row is "0", the name and the time, tab-separated; for example,
                        // a folder Photos gives "0\tPhotos\t" plus the formatted time and a
                        // newline.
                        dirStr+="0\t";
                        dirStr+=f.getName()+"\t";
                        dirStr+=modifiedDate;
                        dirStr+="\n";
                    }
                } else {
                    // 웹에서 파일을 표시하기 위한 형식에 맞게 파일 정보를 전달
                    if ( !isHidden(f.getName()) ) {
                        // A file row is the name, the size in bytes and the time; for example, a
                        // 12-byte a.txt gives "a.txt\t12\t" plus the time, while ".nomedia" is
                        // dropped by isHidden.
                        fileStr+=f.getName()+"\t";
                        fileStr+=f.length()+"\t";
                        fileStr+=modifiedDate;
                        fileStr+="\n";
                    }
                }
            }

            // Each section ends with an extra newline, so an empty folder still yields
            // "Success\n[dirs]\n\n[files]\n\n" and a data set is still built from it.
            String resultString = "Success"+"\n";
            resultString += "[dirs]"+"\n";
            resultString += dirStr + "\n";
            resultString += "[files]"+"\n";
            resultString += fileStr + "\n";
            Log.p("resultString : "+resultString);

            mDataSet = new WHGetListDataSet(resultString, null);
            Log.p("dataSet : "+mDataSet);
        }
        catch ( Exception e ) {
            // Exceptions are only logged and leave mDataSet unassigned, so a first run that fails
            // here reaches doPostExecute with null and reports failure.
            Log.e("onError: "+e);
        }
    }

    @Override
    protected void doPostExecute() {
        // A null data set, left by any early return or exception, maps to EVENT_TYPE_FAIL;
        // otherwise the data set's own success flag decides the event.
        if (mDataSet != null) {
            onCompleted(mDataSet.isSuccess() ? WHNetworkListener.EVENT_TYPE_SUCCESS : WHNetworkListener.EVENT_TYPE_FAIL);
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

    /**
     * On cancel the listener gets a null data set even if one was built; the folder name is passed
     * with every event.
     */
    @Override
    public void onCompleted(int eventType) {
        Log.p("onCompleted() is called, eventType:"+eventType);

        if( mOnContentsListener != null ) {
            mOnContentsListener.onGetList(eventType, eventType == WHNetworkListener.EVENT_TYPE_CANCEL ? null : mDataSet, mCurrentFolderName);
        } else {
            Log.e("WHContentsListener is null!!");
            onSendNetworkListener(eventType);
        }
    }

    /**
     * Treats only names that start with '.' as hidden; null and empty names count as visible.
     */
    private boolean isHidden(String fileName) {
        boolean isHidden = false;

        if ( fileName != null && !fileName.equals("") ) {

            if ( fileName.charAt(0) == '.' ) {
                isHidden = true;
                Log.p("["+fileName+"] is hidden file.");
            }
        }

        return isHidden;
    }

    /** SDK 30 이상 버전에서는 파일접근 권한이 없기 때문에, SAF(Storage Access Framework)를 위한 Permission 설정이 필요함.
     *
     * */
    private void readFilesMoreThanSDK30() {
        // Stops without a data set when no tree Uri is stored in AppPreferences, which again ends
        // in a fail event.
        try {
            AppPreferences prefs = new AppPreferences(mContext);
            if (prefs.getTreeUri() == null) {
                Log.w("get tree URI is null...");
                return;
            }

            Uri shortTreeUri = Uri.parse(prefs.getTreeUri());
            Uri shortChildUri = Uri.parse(mCurrentFolderName);
            DocumentFile dir = null;
            // A folder inside the stored tree is resolved through
            // SafFileUtils.findExactDocumentFile, while any other Uri is opened as a tree root of
            // its own through DocumentFile.fromTreeUri.
            boolean isChild = SafFileUtils.isChildUri(shortTreeUri, shortChildUri);
            if (isChild) {

                dir = SafFileUtils.findExactDocumentFile(mContext, mCurrentFolderName);
            } else  {
                dir = DocumentFile.fromTreeUri(mContext, Uri.parse(mCurrentFolderName));
            }
            // An unresolved folder (one no longer there) leaves mDataSet unassigned.
            if (dir != null) {
                DocumentFile[] files = dir.listFiles();
                String dirStr = "";
                String fileStr = "";
                // Builds the same rows and sections as the File path, using DocumentFile names,
                // sizes and times in place of File ones.
                for (DocumentFile child : files) {
                    Log.p("file: " + child.getName() + "  |  " + child.getUri());
                    long lstModifiedTime = child.lastModified();
                    Date date = new Date(lstModifiedTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String modifiedDate = sdf.format(date);

                    if (child.isDirectory()) {
                        // 웹에서 폴더를 표시하기 위한 형식에 맞게 폴더 정보를 전달
                        if ( !isHidden(child.getName()) ) {
                            dirStr += "0\t";
                            dirStr += child.getName() + "\t";
                            dirStr += modifiedDate;
                            dirStr += "\n";
                        }
                    } else {
                        // 웹에서 파일을 표시하기 위한 형식에 맞게 파일 정보를 전달
                        if ( !isHidden(child.getName()) ) {
                            fileStr += child.getName() + "\t";
                            fileStr += child.length() + "\t";
                            fileStr += modifiedDate;
                            fileStr += "\n";
                        }
                    }
                }
                String resultString = "Success" + "\n";
                resultString += "[dirs]" + "\n";
                resultString += dirStr + "\n";
                resultString += "[files]" + "\n";
                resultString += fileStr + "\n";
                Log.p("resultString : " + resultString);

                mDataSet = new WHGetListDataSet(resultString, null);
                Log.p("dataSet : " + mDataSet);
            }
        } catch (Exception e) {
            // Errors here are printed as a stack trace rather than logged through Log, and
            // mDataSet is left unassigned.
            e.printStackTrace();
        }
    }
}
