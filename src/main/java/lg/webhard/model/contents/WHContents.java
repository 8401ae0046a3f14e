/*
 * Sends the app's file-service requests. Each public request method builds a WHNetwork protocol
 * object, either with new or a static factory, and fills that object's request parameter table
 * under fixed string keys. It then hands the object to sendNetworkCommand, which attaches the
 * listener, applies the parameters and starts the request. The caller gets the protocol object
 * back only when the parameters were accepted, otherwise null, and results arrive later through
 * the WHOnContentsListener. Shared state is the application context and a sub id that is read
 * lazily from the WHLoginResultDataSet singleton. Subclasses supply the service-specific requests
 * declared abstract at the end, and unsupported operations fall through to EmptyFunction.
 */
package lg.webhard.model.contents;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.model.dataset.WHGetFileEndBKDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHAppUpdateInfo;
import lg.webhard.model.protocols.WHBigMail;
import lg.webhard.model.protocols.WHCheckPasswordChange;
import lg.webhard.model.protocols.WHCheckSubDirPassword;
import lg.webhard.model.protocols.WHConfirmPasswordChange;
import lg.webhard.model.protocols.WHCopyFile;
import lg.webhard.model.protocols.WHCopyFileList;
import lg.webhard.model.protocols.WHCopyFileListToBK;
import lg.webhard.model.protocols.WHCreateFolder;
import lg.webhard.model.protocols.WHCreateStreamFolder;
import lg.webhard.model.protocols.WHDelete;
import lg.webhard.model.protocols.WHDeleteStreamFile;
import lg.webhard.model.protocols.WHEventList;
import lg.webhard.model.protocols.WHFileInfo;
import lg.webhard.model.protocols.WHFolderPasswordSetting;
import lg.webhard.model.protocols.WHGetDiskInfo;
import lg.webhard.model.protocols.WHGetDownURL;
import lg.webhard.model.protocols.WHGetFaxSmsStatus;
import lg.webhard.model.protocols.WHGetFile;
import lg.webhard.model.protocols.WHGetFileCancel;
import lg.webhard.model.protocols.WHGetGeustNotice;
import lg.webhard.model.protocols.WHGetList;
import lg.webhard.model.protocols.WHGetSearchList;
import lg.webhard.model.protocols.WHGetStreamActive;
import lg.webhard.model.protocols.WHGetStreamFileList;
import lg.webhard.model.protocols.WHGetStreamFolderList;
import lg.webhard.model.protocols.WHMemoInfoCommentDelete;
import lg.webhard.model.protocols.WHMemoInfoMode;
import lg.webhard.model.protocols.WHMemoInfoSave;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHMoveFile;
import lg.webhard.model.protocols.WHMoveFileList;
import lg.webhard.model.protocols.WHMoveStreamFile;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNewUploadAlarm;
import lg.webhard.model.protocols.WHNotiPopup;
import lg.webhard.model.protocols.WHPulse;
import lg.webhard.model.protocols.WHPutFile;
import lg.webhard.model.protocols.WHPutFileCheck;
import lg.webhard.model.protocols.WHRename;
import lg.webhard.model.protocols.WHRenameStreamFile;
import lg.webhard.model.protocols.WHRequestParam;
import lg.webhard.model.protocols.subId.WHSubIdCheck;

/**
 * Base class that a concrete content type extends; the constructor needs a non-null Context, and
 * every request method works on its own new protocol object, so calls share no request state
 * beyond the cached sub id.
 */
public abstract class WHContents {
    protected static final boolean SHOW_LOG = false;

    /**
     * Labels a subclass can store in myContentsName; this class only declares them and reads none
     * of them itself.
     */
    protected static final String CONTENTS_NAME_LOCAL = "local";
    protected static final String CONTENTS_NAME_WEBHARD = "webhard";
    protected static final String CONTENTS_NAME_COWORK = "cowork";
    protected static final String CONTENTS_NAME_BACKUPHARD = "bachuphard";
    protected static final String CONTENTS_NAME_SMARTWARE = "smartware";

    /**
     * Built once, when the class is first loaded, by appending "/Webhard" to the external storage
     * root, for example "/storage/emulated/0/Webhard". Below API 30 both getFile and
     * getDownloadedFileSize use this folder.
     */
    public static final String STORAGE_FOLDER_WEBHARD = Environment.getExternalStorageDirectory().toString() + "/Webhard";
    /**
     * Resolves to exactly the same path as STORAGE_FOLDER_WEBHARD, so files for both constants
     * land in one folder.
     */
    public static final String STORAGE_FOLDER_BACKUP_HARD = Environment.getExternalStorageDirectory().toString() + "/Webhard";
    /**
     * Sits directly under the external storage root, next to the Webhard folder rather than inside
     * it.
     */
    public static final String STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD = Environment.getExternalStorageDirectory().toString() + "/Download";

    //안드로이드 11버전 부터 아래 코드로 접근 가능하게 변경.
    public static final String STORAGE_FOLDER_WEBHARD_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Webhard";
    /**
     * Same path as STORAGE_FOLDER_WEBHARD_PUBLIC, which is the folder getFile and
     * getDownloadedFileSize pick on API 30 and above, for example
     * "/storage/emulated/0/Download/Webhard".
     */
    public static final String STORAGE_FOLDER_BACKUP_HARD_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Webhard";
    /**
     * Appends "/Download" to the public Downloads directory, so on a typical device the path ends
     * in "Download/Download" and not in the Downloads folder itself.
     */
    public static final String STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Download";

    /**
     * Starts as null here; no code in this class assigns or reads it, so any value comes from a
     * subclass.
     */
    protected String myContentsName = null;

    /**
     * Cached sub id. Null means "not yet resolved", and getSubId then fills it from the login
     * data; setSubId replaces it directly.
     */
    private String mCurrentId = null;
    /**
     * Always an application context, never an Activity, because the constructor unwraps it. It is
     * handed to the WHGetFile and WHPutFile factories.
     */
    private Context mContext = null;

    public Context getContext() {
        return mContext;
    }

    /**
     * Calls getApplicationContext on the argument, so a null context throws here, and the object
     * never keeps a reference to a short-lived Activity.
     */
    public WHContents(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Overrides the id that getSubId returns. Passing null makes the next getSubId call reload the
     * id from the login data singleton.
     */
    public void setSubId(String currentId) {
        mCurrentId = currentId;
    }

    /**
     * Lazy lookup under this object's lock. On the first call, or after setSubId(null), it copies
     * the logged-in id from WHLoginResultDataSet. If that id is also null the field stays null and
     * the lookup repeats on every call.
     */
    public synchronized String getSubId() {
        if (mCurrentId == null) {
            WHLoginResultDataSet loginInfo = WHLoginResultDataSet.getInstance();
            mCurrentId = loginInfo.getId();
        }
        return mCurrentId;
    }

    /**
     * Checks the current sub id, loaded lazily as getSubId describes, against the logged-in id.
     */
    public boolean isMaster() {
        return isMaster(getSubId());
    }

    /**
     * A null subId counts as master. Otherwise the result is true only when the logged-in id is
     * non-null and equals subId exactly, so with a login id of "abc" the argument "abc" gives true
     * and "ABC" gives false. A null login id with a non-null subId gives false.
     */
    public boolean isMaster(String subId) {
        if (subId == null) return true;
        WHLoginResultDataSet loginInfo = WHLoginResultDataSet.getInstance();
        String masterId = loginInfo.getId();
        if (masterId != null && masterId.equals(subId)) return true;
        return false;
    }

    /**
     * Sends all four values unchanged, the old password and the new one twice, and does no case
     * conversion, unlike getCheckPasswordChange. Any check that the two new passwords match is
     * left to the protocol or the server.
     */
    public WHNetwork setPasswordChange(WHOnContentsListener eventListener, String userId, String currentPassword, String newPassword, String newPassword2) {
        WHNetwork contentsProtocol = new WHConfirmPasswordChange();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("USER_ID", userId);
        requestData.setParam("ORG_PASSWD", currentPassword);
        requestData.setParam("NEW_PASSWD", newPassword);
        requestData.setParam("NEW_PASSWD2", newPassword2);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Upper-cases the user id before sending, so "user01" goes out as "USER01". TextUtils.isEmpty
     * guards the call, so a null or empty id is passed through as is instead of throwing.
     */
    public WHNetwork getCheckPasswordChange(WHOnContentsListener event, String userId) {
        String uppUserId = userId;
        if (!TextUtils.isEmpty(userId)) {
            uppUserId = userId.toUpperCase();
        }

        WHNetwork contentsProtocol = new WHCheckPasswordChange();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("USER_ID", uppUserId);

        if (sendNetworkCommand(event, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    // Returns the result of setting the request data (1 on success); a failed request is only logged.
    protected int sendNetworkCommand(WHOnContentsListener event, WHNetwork contentsProtocol, WHRequestParam requestData) {
        int error = 1;
        if (event != null) {
            contentsProtocol.setOnContentsListener(event);
        } else {
            Log.e("WHOnContentsListener is not set..");
        }

        if (requestData != null) {
            error = contentsProtocol.setRequestData(requestData);
        }

        if (error == 1) {
            if (contentsProtocol.request() != 1) {
                Log.e("Request is no working");
            }
        } else {
            Log.e("Request Params Error!!: " + error);
        }
        return error;
    }

    /**
     * Takes the same arguments and keys as copyFileList but uses the WHCopyFileListToBK protocol.
     * The whole list goes out as one FILE_LIST parameter, with the source and destination folders
     * given once as SRC_NAME and DST_NAME.
     */
    public WHNetwork copyFileListToBackupfolder(WHOnContentsListener event, String srcName, String dstName, ArrayList<String> fileList, String srcAlias, String dstAlias, boolean overWrite) {
        WHNetwork contentsProtocol = new WHCopyFileListToBK();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("DST_NAME", dstName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("DST_ALIAS", dstAlias);
        requestData.setParam("FILE_LIST", fileList);
        requestData.setParam("OVER_WRITE", overWrite);

        if (sendNetworkCommand(event, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Uses the factory instead of a constructor. PATH and ALIAS are passed through unchecked, so
     * nulls reach the table as is.
     */
    public WHNetwork createFolder(WHOnContentsListener eventListener, String path, String alias) {
        WHNetwork contentsProtocol = WHCreateFolder.newCreateFolder();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("PATH", path);
        requestData.setParam("ALIAS", alias);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * SRC_NAME carries a whole list here, so one request deletes several entries. REMOVE_SHARE is
     * sent as a boolean.
     */
    public WHNetwork delete(WHOnContentsListener eventListener, ArrayList<String> srcName, String alias, boolean removeShare) {
        WHNetwork contentsProtocol = WHDelete.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("ALIAS", alias);
        requestData.setParam("REMOVE_SHARE", removeShare);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Works on a single entry: SRC_NAME is one string, and DST_NAME carries the new name.
     */
    public WHNetwork rename(WHOnContentsListener eventListener, String srcName, String srcAlias, String dstName) {
        WHNetwork contentsProtocol = WHRename.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("DST_NAME", dstName);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * The four getFileInfo variants send identical parameters and differ only in the factory. The
     * second string argument (content) goes under CONTENT, targetType under TARGET_TYPE, format
     * under FORMAT and sharedId under SHARED_ID.
     */
    public WHNetwork getFileInfoDate(WHOnContentsListener eventListener, String srcName, String content, boolean targetType, boolean format, String sharedId) {
        // Factory newDate selects the date variant of WHFileInfo. Null content or sharedId values
        // are placed in the table unchanged.
        WHNetwork contentsProtocol = WHFileInfo.newDate();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("FORMAT", format);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getFileInfoDown(WHOnContentsListener eventListener, String srcName, String content, boolean targetType, boolean format, String sharedId) {
        // Factory newDown selects the download variant of WHFileInfo.
        WHNetwork contentsProtocol = WHFileInfo.newDown();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("FORMAT", format);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getFileInfoInfo(WHOnContentsListener eventListener, String srcName, String content, boolean targetType, boolean format, String sharedId) {
        // Factory newInfo selects the info variant of WHFileInfo.
        WHNetwork contentsProtocol = WHFileInfo.newInfo();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("FORMAT", format);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getFileInfoSaveTag(WHOnContentsListener eventListener, String srcName, String content, boolean targetType, boolean format, String sharedId) {
        // Factory newSaveTag selects the save-tag variant of WHFileInfo. It is the only one of the
        // four where content obviously carries data to store, yet the keys are the same.
        WHNetwork contentsProtocol = WHFileInfo.newSaveTag();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("FORMAT", format);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * This method and the two after it send only SRC_NAME and SHARED_ID. They differ only in the
     * WHMemoInfoMode factory, here the memo variant.
     */
    public WHNetwork getMemoInfoMemo(WHOnContentsListener eventListener, String srcName, String sharedId) {
        WHNetwork contentsProtocol = WHMemoInfoMode.newMemoPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getMemoInfoInfo(WHOnContentsListener eventListener, String srcName, String sharedId) {
        // Same two parameters as getMemoInfoMemo; the newInfoPlus factory selects the info
        // variant.
        WHNetwork contentsProtocol = WHMemoInfoMode.newInfoPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getMemoInfoDelete(WHOnContentsListener eventListener, String srcName, String sharedId) {
        // Same two parameters; the newDeletePlus factory selects the delete variant. Deleting a
        // single comment goes through getMemoInfoCommentDelete instead.
        WHNetwork contentsProtocol = WHMemoInfoMode.newDeletePlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getMemoInfoSave(WHOnContentsListener eventListener, String srcName, String name, String content, boolean targetType, String sharedId) {
        // This method and getMemoInfoCommentSave fill identical keys: SRC_NAME, NAME, CONTENT,
        // TARGET_TYPE and SHARED_ID. They differ only in the WHMemoInfoSave factory, here the memo
        // save.
        WHNetwork contentsProtocol = WHMemoInfoSave.newSavePlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("NAME", name);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getMemoInfoCommentSave(WHOnContentsListener eventListener, String srcName, String name, String content, boolean targetType, String sharedId) {
        // Comment save: same keys as getMemoInfoSave, built through newCommentSavePlus.
        WHNetwork contentsProtocol = WHMemoInfoSave.newCommentSavePlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("NAME", name);
        requestData.setParam("CONTENT", content);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("SHARED_ID", sharedId);


        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getMemoInfoCommentDelete(WHOnContentsListener eventListener, String srcName, String memoIdx, String repIdx, boolean targetType, String sharedId) {
        // Names the comment to remove by two string indexes, MEMO_IDX and REP_IDX, instead of by
        // content. The indexes are sent as given, without parsing.
        WHNetwork contentsProtocol = WHMemoInfoCommentDelete.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("MEMO_IDX", memoIdx);
        requestData.setParam("REP_IDX", repIdx);
        requestData.setParam("TARGET_TYPE", targetType);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }


    /**
     * Checks an upload target by SRC_NAME and SRC_ALIAS only. The four-argument overload below
     * forwards here.
     */
    public WHNetwork putFileCheck(WHOnContentsListener eventListener, String srcName, String srcAlias) {
        WHNetwork contentsProtocol = WHPutFileCheck.newPutFileCheck();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SRC_ALIAS", srcAlias);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    // subId is ignored
    public WHNetwork putFileCheck(WHOnContentsListener eventListener, String srcName, String srcAlias, String subId) {
        return this.putFileCheck(eventListener, srcName, srcAlias);
    }

    /**
     * FILE_LIST and FILE_SIZES go out as two separate list parameters. Sizes are strings, not
     * numbers, and are not converted here.
     */
    public WHNetwork newUploadAlarm(WHOnContentsListener eventListener, String path, ArrayList<String> fileList, ArrayList<String> fileSizes, String sharedId) {
        WHNetwork contentsProtocol = new WHNewUploadAlarm();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("PATH", path);
        requestData.setParam("FILE_LIST", fileList);
        requestData.setParam("FILE_SIZES", fileSizes);
        requestData.setParam("SHARED_ID", sharedId);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * The WHGetFile app-preview factory gets the application context. The signature takes size
     * before offset, while the table stores OFFSET, an int, and then SIZE, a long.
     */
    public WHNetwork getAppPreview(WHOnContentsListener eventListener, String srcName, String srcAlias, long size, int offset) {
        WHNetwork contentsProtocol = WHGetFile.newAppPreview(getContext());
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("OFFSET", offset);
        requestData.setParam("SIZE", size);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Shared body for operations the base class does not implement, such as putRestore and
     * getAuth. It logs and returns null, the same result a caller sees when parameters are
     * rejected, so callers cannot tell the two cases apart.
     */
    protected WHNetwork EmptyFunction() {
        Log.e("cannot use this function");
        return null;
    }

    /**
     * Sends no parameters. Passing null skips setRequestData, so the call returns the protocol
     * once request() has been attempted.
     */
    public WHNetwork pulse(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHPulse();

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Parameterless request like pulse; the update details arrive through the listener.
     */
    public WHNetwork getAppUpdateInfo(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHAppUpdateInfo();

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Sends one folder path plus a list of entries under it, as FILE_PATH and FILE_LIST.
     */
    public WHNetwork getCheckSubDirPassword(WHOnContentsListener eventListener, String filePath, ArrayList<String> fileList) {
        WHNetwork contentsProtocol = new WHCheckSubDirPassword();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("FILE_PATH", filePath);
        requestData.setParam("FILE_LIST", fileList);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Parameterless; built with the WHGetGeustNotice constructor.
     */
    public WHNetwork getGuestNotice(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHGetGeustNotice();

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Preview and send share all seven keys and differ only in the WHBigMail factory. The
     * attachment list goes under FLIST2, and LOC carries the location string.
     */
    public WHNetwork previewBigMail(WHOnContentsListener eventListener, String emailTo, String emailCc, String emailBcc, String loc, ArrayList<String> fileList, String subject, String text) {
        WHNetwork contentsProtocol = WHBigMail.newPreviewBigmail();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("EMAIL_TO", emailTo);
        requestData.setParam("EMAIL_CC", emailCc);
        requestData.setParam("EMAIL_BCC", emailBcc);
        requestData.setParam("FLIST2", fileList);
        requestData.setParam("LOC", loc);
        requestData.setParam("SUBJECT", subject);
        requestData.setParam("TEXT", text);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Same parameters as previewBigMail; only the newSendBigmail factory differs.
     */
    public WHNetwork sendBigMail(WHOnContentsListener eventListener, String emailTo, String emailCc, String emailBcc, String loc, ArrayList<String> fileList, String subject, String text) {
        WHNetwork contentsProtocol = WHBigMail.newSendBigmail();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("EMAIL_TO", emailTo);
        requestData.setParam("EMAIL_CC", emailCc);
        requestData.setParam("EMAIL_BCC", emailBcc);
        requestData.setParam("FLIST2", fileList);
        requestData.setParam("LOC", loc);
        requestData.setParam("SUBJECT", subject);
        requestData.setParam("TEXT", text);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    // dirMode is not sent; DIR_MODE is always false
    public WHNetwork getList(WHOnContentsListener event, String srcName, String srcAlias, boolean subtree, boolean dirMode) {

        // The service type in the login singleton picks the protocol. SERVICE_TYPE_WEBHARD gets
        // newPlus, and any other value, including an unset one, gets the co-work/smartware
        // variant. The type is also written to the error log on every call.
        WHNetwork contentsProtocol = null;

        Log.e("WHLoginResultDataSet.getInstance().getServiceType()" + WHLoginResultDataSet.getInstance().getServiceType());
        if (WHLoginResultDataSet.getInstance().getServiceType() == WHLoginResultDataSet.SERVICE_TYPE_WEBHARD) {
            contentsProtocol = WHGetList.newPlus();
        } else {
            contentsProtocol = WHGetList.newCoWorkAndSmartWare();
        }

        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("SUBTREE", subtree);
        requestData.setParam("DIR_MODE", false);

        if (sendNetworkCommand(event, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Parameterless; disk figures come back through the listener.
     */
    public WHNetwork getDiskInfo(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHGetDiskInfo();

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Names the transfer to cancel by SRC_NAME alone.
     */
    public WHNetwork getFilecancel(WHOnContentsListener eventListener, String srcName) {
        WHNetwork contentsProtocol = new WHGetFileCancel();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Takes per-file WHMoveCopyFileLocalData objects under SRC_NAME, whereas copyFileList takes
     * one source folder, one destination folder and a name list.
     */
    public WHNetwork copyFile(WHOnContentsListener eventListener, ArrayList<WHMoveCopyFileLocalData> files, boolean overWrite) {
        WHNetwork contentsProtocol = WHCopyFile.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", files);
        requestData.setParam("OVER_WRITE", overWrite);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * One request copies every name in fileList from srcName to dstName. OVER_WRITE applies to all
     * of them alike.
     */
    public WHNetwork copyFileList(WHOnContentsListener eventListener, String srcName, String dstName, ArrayList<String> fileList, String srcAlias, String dstAlias, boolean overWrite) {
        WHNetwork contentsProtocol = WHCopyFileList.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("DST_NAME", dstName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("DST_ALIAS", dstAlias);
        requestData.setParam("FILE_LIST", fileList);
        requestData.setParam("OVER_WRITE", overWrite);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Same shape as copyFile but with the WHMoveFile protocol.
     */
    public WHNetwork moveFile(WHOnContentsListener eventListener, ArrayList<WHMoveCopyFileLocalData> files, boolean overWrite) {
        WHNetwork contentsProtocol = WHMoveFile.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", files);
        requestData.setParam("OVER_WRITE", overWrite);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Same keys as copyFileList; the move protocol is the only difference.
     */
    public WHNetwork moveFileList(WHOnContentsListener eventListener, String srcName, String dstName, ArrayList<String> fileList, String srcAlias, String dstAlias, boolean overWrite) {
        WHNetwork contentsProtocol = WHMoveFileList.newPlus();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("DST_NAME", dstName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("DST_ALIAS", dstAlias);
        requestData.setParam("FILE_LIST", fileList);
        requestData.setParam("OVER_WRITE", overWrite);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }





    /**
     * Not supported in this base class: it always goes through EmptyFunction and returns null. A
     * subclass has to override it to restore anything.
     */
    public WHNetwork putRestore(WHOnContentsListener eventListener, String targetPath, String srcPath, List<String> uploadFileList) {
        return EmptyFunction();
    }

    /**
     * Makes no network call. It returns whatever HTML string the login singleton currently holds,
     * which may be null before login.
     */
    public String getSessionString() {
        WHLoginResultDataSet loginInfo = WHLoginResultDataSet.getInstance();
        return loginInfo.getHtmlString();
    }

    /**
     * This method and the three after it use WHFolderPasswordSetting with the same SRC_NAME and
     * PASSWD keys; only the factory changes.
     */
    public WHNetwork setFolderPasswordCreate(WHOnContentsListener eventListener, String srcName, String passwd) {
        WHNetwork contentsProtocol = WHFolderPasswordSetting.newCreate();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("PASSWD", passwd);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork setFolderPasswordDelete(WHOnContentsListener eventListener, String srcName) {
        // PASSWD is put in the table explicitly as null, so the key exists with no value instead
        // of being absent.
        WHNetwork contentsProtocol = WHFolderPasswordSetting.newDelete();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("PASSWD", null);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork setFolderPasswordSearch(WHOnContentsListener eventListener, String srcName, String passwd) {
        // Search variant; same two keys as create.
        WHNetwork contentsProtocol = WHFolderPasswordSetting.newSearch();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("PASSWD", passwd);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork setFolderPasswordCheck(WHOnContentsListener eventListener, String srcName, String passwd) {
        // Check variant; same two keys as create.
        WHNetwork contentsProtocol = WHFolderPasswordSetting.newCheck();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("PASSWD", passwd);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getSearchList(WHOnContentsListener eventListener, String searchString) {
        // The whole query goes in one SEARCH_STRING parameter; empty or null strings are not
        // filtered here.
        WHNetwork contentsProtocol = WHGetSearchList.newSearchList();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SEARCH_STRING", searchString);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Leaves DST_NAME null and pulls the id from getSubId, which may trigger the lazy login
     * lookup.
     */
    public WHNetwork getFile(WHOnContentsListener eventListener, String srcName, String srcAlias, long size, int offset) {
        return this.getFile(eventListener, srcName, null, srcAlias, size, offset, getSubId());
    }

    //다운로드 이어받기
    public WHNetwork getFile(WHOnContentsListener eventListener, String srcName, String destName, String srcAlias, long size, int offset) {
        return this.getFile(eventListener, srcName, destName, srcAlias, size, offset, getSubId());
    }

    //다운로드 이어받기
    public WHNetwork getFile(WHOnContentsListener eventListener, String srcName, String destName, String srcAlias, long size, int offset, String currentId) {
        WHNetwork contentsProtocol = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //version 30 이상부터는 public 폴더로 접근.
            contentsProtocol = WHGetFile.newPlus(getContext(), STORAGE_FOLDER_WEBHARD_PUBLIC);
        } else {
            contentsProtocol = WHGetFile.newPlus(getContext(), STORAGE_FOLDER_WEBHARD);
        }

        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("DST_NAME", destName);
        requestData.setParam("SRC_ALIAS", srcAlias);
        requestData.setParam("OFFSET", offset);
        requestData.setParam("SIZE", size);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Each subclass defines how backup-report settings are sent; the scheduling values are handed
     * over as raw ints and flags.
     */
    public abstract WHNetwork setBackupReport(WHOnContentsListener eventListener, boolean scheduled, String src, String dest,
                                              String alias, boolean newTf, int mode, int offPeak, int bufferSize, int interval_date, int interval_hour, boolean conti);

    /**
     * Forwards to the full overload with the id from getSubId.
     */
    public WHNetwork putFile(WHOnContentsListener eventListener, String srcName, String destName, String alias, int offset, String modifyDate) {
        return this.putFile(eventListener, srcName, destName, alias, offset, modifyDate, getSubId());
    }

    /**
     * From API 30 on, the factory receives the context; older versions use the no-argument
     * factory. The destination key here is DEST_NAME, while getFile uses DST_NAME.
     */
    public WHNetwork putFile(WHOnContentsListener eventListener, String srcName, String destName, String alias, int offset, String modifyDate, String currentId) {
        WHNetwork contentsProtocol = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //R(30) 이상이면 Context를 넘겨 생성.
            contentsProtocol = WHPutFile.newPutFile(mContext);
        } else {
            contentsProtocol = WHPutFile.newPutFile();
        }
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", srcName);
        requestData.setParam("DEST_NAME", destName);
        requestData.setParam("ALIAS", alias);
        requestData.setParam("OFFSET", offset);
        requestData.setParam("MODIFYDATE", modifyDate);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public long getDownloadedFileSize(String fileName) {
        // Builds a WHGetFile only to ask it for the local size; no request is sent and no listener
        // is attached. The folder choice by SDK level matches getFile, so the size is read from
        // the same place a download writes to.
        WHGetFile contentsProtocol = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentsProtocol = WHGetFile.newPlus(getContext(), STORAGE_FOLDER_WEBHARD_PUBLIC);
        } else {
            contentsProtocol = WHGetFile.newPlus(getContext(), STORAGE_FOLDER_WEBHARD);
        }
        return contentsProtocol.getDonwloadedFileSize(fileName);
    }

    /**
     * Parameterless status request.
     */
    public WHNetwork getFaxSmsStatus(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHGetFaxSmsStatus();

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getNotification(WHOnContentsListener eventListener) {
        // Fills USER with the logged-in id and applies the table directly, then passes null to
        // sendNetworkCommand. Because of that null, error stays 1 and the protocol is returned
        // whatever the direct setRequestData call produced.
        WHNetwork contentsProtocol = new WHNotiPopup();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("User", WHLoginResultDataSet.getInstance().getId());
        contentsProtocol.setRequestData(requestData);

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    public WHNetwork getEventList(WHOnContentsListener eventListener) {
        // Applies an empty table directly, then passes null in the same way as getNotification, so
        // only request() is triggered there.
        WHNetwork contentsProtocol = new WHEventList();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();

        contentsProtocol.setRequestData(requestData);

        if (sendNetworkCommand(eventListener, contentsProtocol, null) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Not supported in this base class; it returns null through EmptyFunction whatever the
     * arguments.
     */
    public WHNetwork getAuth(WHOnContentsListener eventListener, String authString, boolean value) {
        return EmptyFunction();
    }

    public WHNetwork getStreamActive(WHOnContentsListener eventListener) {
        // Passes the empty table itself rather than null, so setRequestData does run and its
        // result decides whether the protocol or null comes back.
        WHNetwork contentsProtocol = new WHGetStreamActive();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Paging and sorting values travel as strings, such as "20" and "1". No numeric checks happen
     * here.
     */
    public WHNetwork getStreamFileList(WHOnContentsListener eventListener, String loc, String sortBy, String orderBy, String perPage, String page) {
        WHNetwork contentsProtocol = new WHGetStreamFileList();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("LOC", loc);
        requestData.setParam("SORT_BY", sortBy);
        requestData.setParam("ORDER_BY", orderBy);
        requestData.setParam("PER_PAGE", perPage);
        requestData.setParam("PAGE", page);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Creates a folder named folder_name inside loc; neither value is checked for null or
     * emptiness.
     */
    public WHNetwork createStreamFolder(WHOnContentsListener eventListener, String loc, String folder_name) {
        WHNetwork contentsProtocol = new WHCreateStreamFolder();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("LOC", loc);
        requestData.setParam("FOLDER_NAME", folder_name);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Renames within loc; THUMBNAIL_SEQ carries the thumbnail sequence for the file being renamed.
     */
    public WHNetwork renameStreamFile(WHOnContentsListener eventListener, String loc, String file_name, String new_file_name, String thumbnail_seq) {
        WHNetwork contentsProtocol = new WHRenameStreamFile();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("LOC", loc);
        requestData.setParam("FILE_NAME", file_name);
        requestData.setParam("NEW_FILE_NAME", new_file_name);
        requestData.setParam("THUMBNAIL_SEQ", thumbnail_seq);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Lists folders under the location given in LOC.
     */
    public WHNetwork getStreamFolderList(WHOnContentsListener eventListener, String loc) {
        WHNetwork contentsProtocol = new WHGetStreamFolderList();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("LOC", loc);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * The file list goes under SRC_NAME, the target location under DST_NAME and the thumbnail
     * sequences under THUMBNAIL_SEQ.
     */
    public WHNetwork moveStreamFile(WHOnContentsListener eventListener, ArrayList<String> files, String new_loc, ArrayList<String> thumbnail_seqs) {
        WHNetwork contentsProtocol = new WHMoveStreamFile();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", files);
        requestData.setParam("DST_NAME", new_loc);
        requestData.setParam("THUMBNAIL_SEQ", thumbnail_seqs);
        requestData.setParam("THUMBNAIL_SEQ", thumbnail_seqs);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Deletes several stream files at once, with their thumbnail sequences as a second list.
     */
    public WHNetwork deleteStreamFile(WHOnContentsListener eventListener, ArrayList<String> files, ArrayList<String> thumbnail_seqs) {
        WHNetwork contentsProtocol = new WHDeleteStreamFile();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("SRC_NAME", files);
        requestData.setParam("THUMBNAIL_SEQ", thumbnail_seqs);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Sends the protocol's own default table with nothing added, so setRequestData still runs on
     * it.
     */
    public WHNetwork getVisibleUserId(WHOnContentsListener eventListener) {
        WHNetwork contentsProtocol = new WHSubIdCheck();

        if (sendNetworkCommand(eventListener, contentsProtocol, contentsProtocol.getRequestParamTable()) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Logs the location and file name at debug level before building the request.
     */
    public WHNetwork getDownloadUrl(WHOnContentsListener eventListener, String loc, String fileName) {
        Log.d("loc:"+ loc + ", filename:" + fileName);
        WHNetwork contentsProtocol = new WHGetDownURL();
        WHRequestParam requestData = contentsProtocol.getRequestParamTable();
        requestData.setParam("LOC", loc);
        requestData.setParam("FILE_NAME", fileName);

        if (sendNetworkCommand(eventListener, contentsProtocol, requestData) == 1) {
            return contentsProtocol;
        }
        return null;
    }

    /**
     * Unlike the cached getSubId(), this overload is a network request that each subclass
     * provides.
     */
    public abstract WHNetwork getSubId(WHOnContentsListener eventListener);

    /**
     * Login and the requests after it depend on the service, so each subclass supplies them; each
     * returns a WHNetwork, like the concrete methods above.
     */
    public abstract WHNetwork webLogin(WHOnContentsListener eventListener, String userId, String password);

    public abstract WHNetwork getBkFolderList(WHOnContentsListener eventListener, String path);

    public abstract WHNetwork getHddSize(WHOnContentsListener eventListener);

    /**
     * The result object is of type WHGetFileEndBKDataSet.Result and is handed to the subclass
     * together with the server and client file names.
     */
    public abstract WHNetwork getFileEnd(WHOnContentsListener eventListener, String serverFile, String clientFile, WHGetFileEndBKDataSet.Result result);

    public abstract WHNetwork getGuestFolderProcessCreate(WHOnContentsListener eventListener, String password);

    public abstract WHNetwork getGuestFolderProcessDelete(WHOnContentsListener eventListener);

    public abstract WHNetwork getGuestFolderProcessPwChange(WHOnContentsListener eventListener, String password);

    public abstract WHNetwork webviewGuideList(WHOnContentsListener eventListener);

    public abstract  WHNetwork webviewMyPage(WHOnContentsListener eventListener);

    public  abstract WHNetwork webviewNoticeList(WHOnContentsListener eventListener);

    public abstract WHNetwork webviewSms(WHOnContentsListener eventListener);

    public abstract WHNetwork webviewProjectList(WHOnContentsListener eventListener);

    public abstract WHNetwork webviewFax(WHOnContentsListener eventListener);

    public abstract WHNetwork getCheckHddNotice(WHOnContentsListener eventListener);

    /**
     * The int webviewEventType chooses which event page to request; its values are defined by the
     * subclasses.
     */
    public abstract WHNetwork webviewEvent(WHOnContentsListener eventListener, int webviewEventType);

    public abstract WHNetwork getNoticeInfo(WHOnContentsListener eventListener);

    public abstract WHNetwork webviewLastest(WHOnContentsListener eventListener);
}
