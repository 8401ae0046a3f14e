/*
 * Handles what happens when the user picks an action from the action menu or the contextual menu:
 * delete, move, copy, download, upload, send-to, mail, reload and new folder. OnMenuListener is
 * attached to both menu views and receives each request; each request ends in one of three ways:
 * an explorer/media/mail activity is started, a confirmation or choice dialog is shown, or a
 * request goes to WHContents and its WHNetwork handle is passed to the progress dialog. The dialog
 * listeners then finish the flow. They read state left by the menu handlers: mDeleteList,
 * mDownloadList, mDownlaodFileSizeList and mCurrentListItem. So a handler must run before its
 * dialog's callback. Download and upload managers are created in the constructor and report their
 * total progress to the title view.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import lg.webhard.R;
import lg.webhard.album.model.MediaDataList;
import lg.webhard.controller.dataset.WHArrayListdata;
import lg.webhard.controller.dataset.WHContentItemData;
import lg.webhard.controller.dataset.WHContentListdata;
import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.controller.listener.WHMenuListener;
import lg.webhard.controller.listener.WHReLoadListener;
import lg.webhard.model.WHProperties;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.WHUpDownloadData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHRootLayout;

/**
 *  기본 메뉴 , Contextual 메뉴 컨트롤을 담당함.
 */
public class WHMenuController extends WHRootLayout {

    /**
     * Name of the last folder whose creation was requested; it is written only just before
     * createFolder is sent and is public so that other code can read it when the result comes
     * back.
     */
    public String mNewFolder = null;
    /**
     * Current location. getAddFile joins a name onto it, getFullPath gives the folder, and
     * getCurrentListMode picks the list mode that drives most branches below.
     */
    private WHPathData mPath = null;
    private Context mContext = null;
    private WHOnContentsListener mContentsListener = null;
    private WHReLoadListener mReLoadListener = null;
    private WHContextualUpLoadListener mUploadListener = null;
    private WHActionMenuView mActionMenu = null;
    private WHContextualMenuView mContextualMenu = null;
    private WHContents mContents = null;
    /**
     * Contents used instead of mContents when a download starts from a backup-hard list or the
     * login type is BACKUPHARD; see newUpdownloadData.
     */
    private WHContents mBackupContents = null;
    private WHFileManagerDownload mDownloadManager = null;
    private WHFileManagerUpload mUploadManager = null;
    private WHMakeProgress mProgressDialog = null;
    /**
     * Used only by the create-folder dialog, to reject a name that already exists in the shown
     * list.
     */
    private WHArrayListdata mContentList = null;
    private ArrayList<WHGetStreamFileListDataSet.StreamFile> mStreamList = null;
    private WHNetwork mNetwork = null;
    /**
     * Names of the items picked in the last download request. They are read later by the download
     * choice dialog and by downLoadStart.
     */
    private ArrayList<String> mDownloadList = null;
    /**
     * File sizes as strings, at the same index as mDownloadList; downLoadStart parses each one
     * with Long.parseLong.
     */
    private ArrayList<String> mDownlaodFileSizeList = null;
    /**
     * Plain item names for the pending delete; DeleteDialogListener turns each into a full path
     * only after the user confirms.
     */
    private ArrayList<String> mDeleteList = null;
    private WHAuthorityData mAuthorityData = null;
    /**
     * First item of the current selection (or the item passed to onMakeDir). Its shared id, shared
     * path and list mode are used as the values for the whole batch.
     */
    private WHContentListdata mCurrentListItem = null;
    /**
     * Holds the last dialog stored from show(); isShowDialog and dissmissDialog act only on this
     * one, and several flows dismiss it before opening another.
     */
    private AlertDialog mAlerDialog = null;
    /**
     * List-mode values compared with getCurrentListMode on the path and on list items.
     */
    private final int LIST_MODE_WEBHARD = 1;
    private final int LIST_MODE_BACKUPHARD = 2;
    /**
     * Delete-mode values stored by setDelete so callers can tell whether the pending delete covers
     * files, folders or both.
     */
    private final int FOLDER_ONLY_DELETE = 0;
    private final int FILE_ONLY_DELETE = 1;
    private final int FOLDER_FILE_DELETE = 2;
    /**
     * Static, so the login result and shared id set through any instance are seen by every
     * instance of this class.
     */
    private static WHLoginResultDataSet mLoginResult;
    private static String mSharedID;
    private WHProperties mProperties = null;
    private int mState = 1;
    private boolean isWebHardGroupMove = false;
    private boolean isWebHardGroupDelete = false;

    /**
     * Set only by setDelete, or through setDeleteMode from outside.
     */
    private int mDeleteMode;

    /**
     * 생성자
     *
     * @param context  Context
     * @param contents WHContents
     */
    public WHMenuController(Context context, WHContents contents, WHPathData pathData) {
        // mContext must be assigned before setUpDownload, which passes it to both manager
        // factories.
        super(context);
        mContext = context;
        mContents = contents;
        mPath = pathData;

        /** 다운로드/업로드 매니져 생성 */
        setUpDownload();
    }

    /** 종료작업 */
    public void destory() {
        // Drops every reference. Any menu or dialog callback that reaches this object afterwards
        // will find null fields, so the owner must call this only when the screen is gone.
        mPath = null;
        mContext = null;
        mContentsListener = null;
        mReLoadListener = null;
        mUploadListener = null;
        mActionMenu = null;
        mContextualMenu = null;
        mContents = null;
        mBackupContents = null;
        mDownloadManager = null;
        mUploadManager = null;
        mProgressDialog = null;
        mContentList = null;
        mStreamList = null;
        mNetwork = null;
        mDownloadList = null;
        mDownlaodFileSizeList = null;
        mDeleteList = null;
        mAuthorityData = null;
        mCurrentListItem = null;
        mProperties = null;

        /** Drawing Cache 해제 */
        destroyDrawingCache();
        // Releases the base layout's resources before the view tree references are unbound.
        rootLayoutdestory();
        ViewUnbindHelper.unbindReferences(getRootView());
    }

    public void setBackupContent(WHContents backupContents) {
        // Needed before a download from a backup-hard list or under a BACKUPHARD login, because
        // newUpdownloadData calls getSubId on it.
        mBackupContents = backupContents;
    }

    /**
     * 삭제 리스트를 return
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getDeleteList() {
        return mDeleteList;
    }

    /**
     * 삭제 리스트를 설정
     *
     * @param list ArrayList<String>
     */
    public void setDeleteList(ArrayList<String> list) {
        mDeleteList = list;
    }

    public int getDeleteMode() {
        return mDeleteMode;
    }

    public void setDeleteMode(int deleteMode) {
        mDeleteMode = deleteMode;
    }

    public void setProperties(WHProperties properties) {
        mProperties = properties;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setProgressDialog(WHMakeProgress progressDialog) {
        mProgressDialog = progressDialog;
    }

    /**
     * Writes the static field, so the new value replaces the login result for all instances.
     */
    public void setLoginResult(WHLoginResultDataSet loginResult) {
        mLoginResult = loginResult;
    }

    /**
     * The parameter hides the static field of the same name, so the class name is needed to assign
     * it.
     */
    public void setSharedID(String mSharedID) {
        WHMenuController.mSharedID = mSharedID;
    }

    public String getSharedID() {
        return mSharedID;
    }

    public void setContextualMenu(WHContextualMenuView contextualMenu) {
        mContextualMenu = contextualMenu;
        // Each call attaches a new OnMenuListener, so the contextual and action menus each keep
        // their own counters and flags.
        if (mContextualMenu != null) {
            mContextualMenu.setListener(new OnMenuListener());
        }
    }

    public void setStreamClickListener(View.OnClickListener listener) {
        // Has no effect unless setActionMenu(WHActionMenuView) has already run.
        if (mActionMenu != null) {
            mActionMenu.setStreamListener(listener);
        }
    }

    public void setActionMenu(WHActionMenuView actionMenu) {
        mActionMenu = actionMenu;
        if (mActionMenu != null) {
            mActionMenu.setListener(new OnMenuListener());
        }
    }

    /**
     * 콘텐츠 객체를 설정
     *
     * @param contents WHContents
     */
    public void setContents(WHContents contents) {
        mContents = contents;
    }

    private void setCurrentListItem(WHContentListdata item) {
        mCurrentListItem = item;
    }

    /**
     * 다운로드/업로드 매니져를 생성함
     */
    private void setUpDownload() {
        // Both managers get listeners that turn the total rate into a whole percentage for the
        // title view; completion always shows 100.
        mDownloadManager = WHFileManager.newDownloadManager(mContext, new WHFileManagerListenerBase() {
            @Override
            public void onUpdated() {
                super.onUpdated();
                int rate = 0;
                if (mDownloadManager != null) {
                    // The rate is cast, so decimals are dropped: a total rate of 0.457 gives 45.7,
                    // shown as 45. If the manager is already null, 0 is shown.
                    rate = (int) (mDownloadManager.getTotalRate() * 100.0F);
                }
                getTitleView().setFileManagerTotalDownloadRate(rate);
            }

            @Override
            public void onCompleted(int requesrCode) {
                super.onCompleted(requesrCode);
                // Sets 100 no matter which request code completed.
                getTitleView().setFileManagerTotalDownloadRate(100);
            }
        });
        mUploadManager = WHFileManager.newUploadManager(mContext, new WHFileManagerListenerBase() {
            @Override
            public void onUpdated() {
                super.onUpdated();
                int rate = 0;
                if (mUploadManager != null) {
                    rate = (int) (mUploadManager.getTotalRate() * 100.0F);
                }
                getTitleView().setFileManagerTotalUploadRate(rate);
            }

            @Override
            public void onCompleted(int requesrCode) {
                super.onCompleted(requesrCode);
                getTitleView().setFileManagerTotalUploadRate(100);
            }
        });
    }

    /**
     * 기본 메뉴View 를 return
     *
     * @return WHActionMenuView
     */
    @Override
    public WHActionMenuView getActionMenu() {
        return mActionMenu;
    }

    /**
     * Contextual 메뉴 View 를 return
     *
     * @return WHContextualMenuView
     */
    @Override
    public WHContextualMenuView getContextualMenu() {
        return mContextualMenu;
    }

    /**
     * 폴더 메뉴를 설정
     *
     * @param list ArrayList<String>
     */
    public void setActionMenu(ArrayList<String> list) {
        // Needs a non-null list and a menu view already set by setActionMenu(WHActionMenuView).
        Log.d("menu:" + Arrays.toString(list.toArray()));
        mActionMenu.setActionMenu(list);
    }

    /**
     * 권한에 대한 객체를 설정
     *
     * @param data WHAuthorityData
     */
    public void setAuthorityData(WHAuthorityData data) {
        mAuthorityData = data;
    }

    /**
     * 메뉴 이밴트를 설정
     */
    public void setListener() {
        // Both menu views must already be set; unlike the single setters, this one does not check
        // for null.
        mActionMenu.setListener(new OnMenuListener());
        mContextualMenu.setListener(new OnMenuListener());
    }

    /**
     * 콘텐츠 리스트를 설정
     *
     * @param list WHArrayListdata
     */
    public void setContentList(WHArrayListdata list) {
        mContentList = list;
    }

    /**
     * 스트림 파일 리스트를 설정
     *
     * @param list ArrayList<WHGetStreamFileListDataSet.StreamFile>
     */
    public void setStreamList(ArrayList<WHGetStreamFileListDataSet.StreamFile> list) {
        mStreamList = list;
    }

    /**
     * 재로드 Listener를 설정
     *
     * @param listener WHReLoadListener
     */
    public void setListener(WHReLoadListener listener) {
        mReLoadListener = listener;
    }

    /**
     * 업로드 Listener를 설정
     *
     * @param listener WHContextualUpLoadListener
     */
    public void setListener(WHContextualUpLoadListener listener) {
        mUploadListener = listener;
    }

    /**
     * 컨텐츠 Listener를 설정
     *
     * @param listener WHOnContentsListener
     */
    public void setContentLitener(WHOnContentsListener listener) {
        mContentsListener = listener;
    }

    /**
     * dialog가 보여지고 있는지 여부
     *
     * @return boolean
     */
    public boolean isShowDialog() {
        // Only the dialog stored in mAlerDialog counts, so the download choice dialog, which is
        // not stored, is not seen here.
        return (mAlerDialog != null && mAlerDialog.isShowing());
    }

    /**
     * dialog를 종료 함
     */
    public void dissmissDialog() {
        if (isShowDialog()) {
            mAlerDialog.dismiss();
        }
    }

    // 파일 삭제 다이얼로그 출력
    private void setDelete(int mFileCount, int mFolderCount, ArrayList<WHContentListdata> items) {
        // The two counts arrive as 0 from onDelete and are increased only in this method's own
        // copies. Folders are any item whose file type is not FILE.
        ArrayList<String> deleteList = new ArrayList<String>();

        for (WHContentListdata item : items) {
            deleteList.add(item.getName());

            if (item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
                mFileCount++;
            } else {
                mFolderCount++;
            }
        }

        // The same new list is stored in mDeleteList twice (directly and through setDeleteList).
        // The dialog listener later reads it from the field.
        mDeleteList = deleteList;
        int deleteCount = mDeleteList.size();
        setDeleteList(mDeleteList);
        // The first item chooses the list mode, the path check and, on confirm, the shared id used
        // for the whole batch.
        setCurrentListItem(items.get(0));
        String strMessage = "";
        WHMakeDialog dialog = new WHMakeDialog(mContext);
        // && binds tighter than ||, so this reads as: backup-hard mode, or webhard mode whose path
        // Utils.isCheckRoot matches against "휴지통". Either case uses the permanent-delete wording.
        if (items.get(0).getCurrentListMode() == LIST_MODE_BACKUPHARD || items.get(0).getCurrentListMode() == LIST_MODE_WEBHARD && Utils.isCheckRoot(items.get(0).getPath(), "휴지통") == true) {
            // 백업하드, 휴지통인 경우 (영구 삭제)
            if (mDeleteList.size() < 2) // 하나만 선택시
            {
                // With one item, exactly one counter is 1, so one of the two mode branches below
                // always runs.
                String dir = null;
                if (items.get(0).getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
                    dir = "파일 ";
                } else {
                    dir = "폴더 ";
                }
                strMessage += dir + "'" + items.get(0).getName() + "'이(가) " + getResources().getString(R.string.permanent_delete);
                if (mFolderCount == 0) {
                    setDeleteMode(FILE_ONLY_DELETE);
                } else if (mFileCount == 0) {
                    setDeleteMode(FOLDER_ONLY_DELETE);
                }
            } else {
                // Example: 3 files and 0 folders gives "3개의 파일이 ..." and FILE_ONLY_DELETE; 2 files
                // and 1 folder falls to the last branch and FOLDER_FILE_DELETE.
                if (mFolderCount == 0) // 파일만 여러개 선택시
                {
                    deleteCount = mDeleteList.size();
                    strMessage += deleteCount + "개의 파일이 " + getResources().getString(R.string.permanent_delete);
                    setDeleteMode(FILE_ONLY_DELETE);
                } else if (mFileCount == 0) // 폴더만 여러개 선택시
                {
                    deleteCount = mDeleteList.size();
                    strMessage += deleteCount + "개의 폴더가 " + getResources().getString(R.string.permanent_delete);
                    setDeleteMode(FOLDER_ONLY_DELETE);
                } else // 파일과 폴더 여러개 선택시
                {
                    deleteCount = mDeleteList.size();
                    strMessage += deleteCount + "개의 파일/폴더가 " + getResources().getString(R.string.permanent_delete);
                    setDeleteMode(FOLDER_FILE_DELETE);
                }
            }
        } else {
            // 그 외의 경우
            if (mDeleteList.size() < 2) // 하나만 선택시
            {
                // Outside trash and backup, a single item is named in quotes followed by the
                // dialog_delete_file text.
                strMessage += "'" + deleteList.get(0) + "'" + getResources().getString(R.string.dialog_delete_file);
                if (mFolderCount == 0) {
                    setDeleteMode(FILE_ONLY_DELETE);
                } else if (mFileCount == 0) {
                    setDeleteMode(FOLDER_ONLY_DELETE);
                }
            } else {
                if (mFolderCount == 0) // 파일만 여러개 선택시
                {
                    deleteCount = mDeleteList.size();
                    strMessage += deleteCount + getResources().getString(R.string.dialog_delete_multi_file);
                    setDeleteMode(FILE_ONLY_DELETE);
                } else if (mFileCount == 0) // 폴더만 여러개 선택시
                {
                    deleteCount = mDeleteList.size();
                    strMessage += deleteCount + getResources().getString(R.string.dialog_delete_multifolder);
                    setDeleteMode(FOLDER_ONLY_DELETE);
                } else // 파일과 폴더 여러개 선택시
                {
                    // For a mixed selection, the message has no count, unlike the other multi-item
                    // messages.
                    strMessage += getResources().getString(R.string.dialog_delete_multifolderandfile);
                    setDeleteMode(FOLDER_FILE_DELETE);
                }
            }

        }

        dialog.setMessage(strMessage);
        dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
        dialog.setMakeDialogListener(new DeleteDialogListener());
        // Stored so isShowDialog and dissmissDialog can reach the confirmation.
        mAlerDialog = dialog.show();
    }

    // 삭제 다이얼로그에 대한 이밴트 처리
    private class DeleteDialogListener implements WHMakeDialogListener {
        @Override
        public void onDialogPositiveStringClick(String str) {
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {
            // Cancel does nothing, so mDeleteList keeps the names until the next delete request
            // replaces them.
            if (isOK) {
                ArrayList<String> filelist = new ArrayList<String>();
                filelist.clear();

                // Show is called once per name, and the check guards only this call.
                for (int i = 0; i < mDeleteList.size(); i++) {
                    Log.d("deleteList = " + mDeleteList.get(i));
                    if (mProgressDialog != null)
                        mProgressDialog.show();

                    // Each name becomes a path under the current folder, so every entry is assumed
                    // to live in mPath.
                    String path = mPath.getAddFile(mDeleteList.get(i));
                    Log.d("filePath : \t" + path);
                    filelist.add(mPath.getAddFile(mDeleteList.get(i)));
                }

                // The whole list goes in one request under the first item's shared id; the result
                // comes back through mContentsListener.
                mNetwork = mContents.delete(mContentsListener, filelist, mCurrentListItem.getItem().getSharedId(), true);
                mProgressDialog.addNetwork(mNetwork);
            }
        }
    }


    /**
     * Contextual 메뉴에 대한 이밴트 처리
     */
    class OnMenuListener implements WHMenuListener {

        /**
         * Every selected item passes the "RW" check before the delete dialog is built. A true
         * result from Utils.UserIDPermissionCheck for any item stops the action with a toast.
         */
        @Override
        public void onDelete(ArrayList<WHContentListdata> item) {
            if (item != null && item.size() > 0) {
                // 파일쓰기권한여부 확인
                for (int i = 0; i < item.size(); i++) {
                    if (Utils.UserIDPermissionCheck(item.get(i).getItem().getPermission(), "RW")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_delete), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }

                // These fields are reset for each request, and the zero values are what setDelete
                // receives as starting counts.
                mFolderCount = 0;
                mFileCount = 0;
                setDelete(mFileCount, mFolderCount, item);
            } else {
                // An empty or null selection shows a toast and asks the reload listener to hide
                // the contextual menu. The other multi-item handlers do the same.
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }
        }

        /**
         * The flags and move type are reset at each onMove and passed to setMove as starting
         * values.
         */
        private boolean mFolderClicked = false;
        private boolean mFileClicked = false;
        private String mMoveType = "";
        private int mFolderCount = 0;
        private int mFileCount = 0;

        @Override
        public void onMove(ArrayList<WHContentListdata> item) {
            if (item != null && item.size() > 0) {
                mFolderClicked = false;
                mFileClicked = false;
                mMoveType = "";
                // 파일쓰기권한여부 확인
                for (int i = 0; i < item.size(); i++) {
                    if (Utils.UserIDPermissionCheck(item.get(i).getItem().getPermission(), "RW")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_move), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }
                // setMove starts the explorer and hides the contextual menu, so nothing else
                // follows here.
                setMove(mFolderClicked, mFileClicked, mMoveType, item);
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }
        }

        @Override
        public void onCopy(ArrayList<WHContentListdata> item) {
            // Copy checks "R" rather than "RW", then builds the same kind of explorer request as
            // move, with command "copy".
            if (item != null && item.size() > 0) {
                // 파일읽기권한여부 확인
                for (int i = 0; i < item.size(); i++) {
                    if (Utils.UserIDPermissionCheck(item.get(i).getItem().getPermission(), "R")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_copy), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }

                boolean mFolderClick = false;
                boolean mFileClick = false;
                String mFileType = "";
                ArrayList<String> filelist = new ArrayList<String>();

                for (int i = 0; i < item.size(); i++) {
                    filelist.add(item.get(i).getName());
                    // An item counts as a folder only when getFileTypeForSort returns "fol";
                    // anything else counts as a file.
                    if (item.get(i).getFileTypeForSort().equals("fol")) {
                        mFolderClick = true;
                    } else {
                        mFileClick = true;
                    }
                }

                Intent intent = new Intent(mContext, WHExplorerActivity.class);
                intent.putExtra("FilePath", "");
                // Alias is resolved from the first item's shared path through the WHSharedFolder
                // singleton and applies to every selected name.
                intent.putExtra("Alias", WHSharedFolder.getInstance().getSharedId(item.get(0).getItem().getSharedPath()));
                intent.putExtra("path", mPath.getFullPath());
                intent.putExtra("filelist", filelist);
                intent.putExtra("command", "copy");
                if (mFileClick && mFolderClick)
                    mFileType = "both";
                else if (mFolderClick)
                    mFileType = "folder";
                else if (mFileClick)
                    mFileType = "file";
                // With a non-empty selection at least one flag is set, so filetype is always
                // "both", "folder" or "file" here.
                intent.putExtra("filetype", mFileType);
                // List mode 0 is sent to the explorer as 3; other modes go as they are.
                if (mPath.getCurrentListMode() == 0) {
                    intent.putExtra("CurrentListMode", 3);
                } else {
                    intent.putExtra("CurrentListMode", mPath.getCurrentListMode());
                }
                // The contextual menu is hidden after the activity starts, because the copy goes
                // on in the explorer.
                mContext.startActivity(intent);

                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }

        }

        @Override
        public void onDownload(ArrayList<WHContentListdata> item, int dialog) {

            // Needs "R" on every item. It records the selection, works out which destinations the
            // user's authority allows, and shows a list dialog whose choice DownloadDialogListener
            // handles.
            if (item != null && item.size() > 0) {
                // 파일읽기권한여부 확인
                for (int i = 0; i < item.size(); i++) {
                    if (Utils.UserIDPermissionCheck(item.get(i).getItem().getPermission(), "R")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_download), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }

                // The first item is stored for later, because its shared id and list mode are read
                // after the user picks an option.
                setCurrentListItem(item.get(0));

                boolean mFolderClick = false;
                ArrayList<String> filelist = new ArrayList<String>();
                ArrayList<String> filesizelist = new ArrayList<String>();
                for (int i = 0; i < item.size(); i++) {
                    Log.d("item.get(i) : " + item.get(i));
                    Log.d("item.get(i).getName()" + item.get(i).getName());
                    filelist.add(item.get(i).getName());
                    // Sizes stay strings here and are parsed only in downLoadStart.
                    filesizelist.add(item.get(i).getItem().getFileSize());
                    if (item.get(i).isFolder() == true) {
                        mFolderClick = true;
                    }
                }

                ArrayList<String> mAutority;
                // A dialog value of 2 takes the contextual lists, split by whether any folder is
                // selected. Any other value takes the contents download list.
                if (2 == dialog) {
                    if (mFolderClick == true) {
                        mAutority = mAuthorityData.getMenuContextual().getSelect_folder_download();
                    } else {
                        mAutority = mAuthorityData.getMenuContextual().getSelect_file_download();
                    }
                } else {
                    mAutority = mAuthorityData.getMenuContents().getFile_download();
                }

                mDownloadList = filelist;
                mDownlaodFileSizeList = filesizelist;
                Log.d("filesizelist : " + filesizelist.get(0));
                ArrayList<String> authoritylist = mAutority;
                // The array has one slot per authority entry, with a minimum of 1, so an empty
                // authority list still gives a one-slot array.
                int authoritycount = authoritylist.size();
                Log.d("authoritycount : " + authoritycount);
                if (authoritycount <= 0) {
                    authoritycount = 1;
                }
                String[] downloadList = new String[authoritycount];

                // a is the next free slot. A backup option that is not allowed undoes the
                // increase, so later entries move up and unused slots at the end stay null.
                // Example: ["local","backuphard"] without backup gives ["다운로드", null].
                int a = 0;
                for (int i = 0; i < authoritylist.size(); i++) {
                    Log.d("authoritylist.get(" + i + "): " + authoritylist.get(i));
                    // These labels must equal the DOWNLOAD_TO_* constants, because
                    // DownloadDialogListener compares the chosen string against them.
                    if ("local".equals(authoritylist.get(i))) {
                        downloadList[a] = "다운로드";
                    } else if ("backuphard".equals(authoritylist.get(i))) {
                        if (mLoginResult.isPossibleBackupHard()) {
                            downloadList[a] = "백업하드에 보관";
                        } else {
                            a--;
                        }
                    } else if ("revert".equals(authoritylist.get(i))) {
                        if (mLoginResult.isPossibleBackupHard()) {
                            downloadList[a] = "웹하드로 복구";
                        } else {
                            a--;
                        }
                    }
                    a++;
                }

                WHMakeDialog dialog1 = new WHMakeDialog(mContext);
                dialog1.setTitle("내리기");

                // The first matching rule wins. Trash root or no backup permission, another user's
                // shared folder, and a BACKUPHARD login each limit the choice to download only.
                if (Utils.isCheckRoot(mPath.getFullPath(), "휴지통") || !mLoginResult.isPossibleBackupHard()) {
                    dialog1.setList(new String[]{"다운로드"});
                }
                // 타인 공유폴더 밑에 다운 하는경우
                else if (mCurrentListItem.getCurrentListMode() == LIST_MODE_WEBHARD && mCurrentListItem.getItem().getSharedId() != null && !mCurrentListItem.getItem().getSharedId().equals(mLoginResult.getId())) {
                    dialog1.setList(new String[]{"다운로드"});
                }
                // 백업하드로 로그인 한 경우 다운로드만 허용
                else if (mProperties.getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
                    dialog1.setList(new String[]{"다운로드"});
                }
                // 만약 downloadList 길이가 2면서 2번째 항목이 널인경우 다운로드만 활성화한다.
                else if (downloadList.length == 2 && downloadList[1] == null) {
                    // Handles the two-slot case where the second option was dropped, so no null
                    // entry reaches the dialog list.
                    dialog1.setList(new String[]{downloadList[0]});
                } else {
                    // 백업하드 관련 기능 on일 경우만 백업하드, 웹하드 보관 노출 (개별 권한이 있다 하더라도 그럼)
                    dialog1.setList(downloadList);
                }

                // The returned dialog is not stored in mAlerDialog, so dissmissDialog cannot close
                // this one.
                dialog1.setMakeDialogListener(new DownloadDialogListener());
                dialog1.show();
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }
        }

        @Override
        public void onUpload(ArrayList<WHContentListdata> item) {
            if (item != null && item.size() > 0) {
                // 파일쓰기권한 여부 확인
                for (int i = 0; i < item.size(); i++) {
                    if (Utils.UserIDPermissionCheck(item.get(i).getItem().getPermission(), "W")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_upload), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }

                // In list mode 0, upload goes to onUploadFile straight away; other modes first ask
                // what kind of upload to do.
                if (mPath.getCurrentListMode() == 0) {

                    onUploadFile(item);
                } else {
                    if (mAlerDialog != null && mAlerDialog.isShowing()) {
                        mAlerDialog.dismiss();
                    }
                    // The first item is kept so that UploadDialogListener can take its shared path
                    // once a choice is made.
                    mCurrentListItem = item.get(0);
                    String[] list = {"사진 올리기", "동영상 올리기",
                            "기타 파일 올리기"};

                    WHMakeDialog dialog = new WHMakeDialog(mContext);
                    dialog.setTitle("올리기");
                    dialog.setList(list);
                    dialog.setMakeDialogListener(new UploadDialogListener());
                    // The three labels are matched by text in UploadDialogListener; any choice
                    // other than the first and last two matches goes to the video picker.
                    mAlerDialog = dialog.show();
                }
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();

                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }
        }

        @Override
        public void onSendto(ArrayList<WHContentListdata> items) {
            Log.d("sendto");
            WHSharedFolder sharedFolder = WHSharedFolder.getInstance();
            if (items != null && items.size() > 0) {
                Log.d("getSharedId():" + sharedFolder.getSharedId(items.get(0).getItem().getSharedPath()));
                // 다중 파일 선택시 파일명을 ';' 로 연결한다.
                String replyData = "";
                // Only FILE-type items are gathered; folders are left out of both the names and
                // the permission check.
                ArrayList<String> filenameList = new ArrayList<String>();
                ArrayList<WHContentListdata> fileStatusList = new ArrayList<WHContentListdata>();
                for (WHContentListdata temp : items) {
                    if (temp.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {

                        filenameList.add(temp.getName());
                        fileStatusList.add(temp);
                    }
                }
                Log.d("sendto files:" + Arrays.toString(filenameList.toArray()));
                // The "RW" check runs after the filter, so a folder's permission never blocks
                // send-to.
                for (int i = 0; i < fileStatusList.size(); i++) {
                    if (Utils.UserIDPermissionCheck(fileStatusList.get(i).getItem().getPermission(), "RW")) {
                        Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_sendto), (Toast.LENGTH_SHORT)).show();
                        return;
                    }
                }

                // Names are joined with ';' and no trailing separator: ["a.txt","b.jpg"] gives
                // "a.txt;b.jpg", and a single name gives just that name.
                int replySize = filenameList.size();
                for (int i = 0; i < replySize; i++) {
                    replyData += filenameList.get(i) + ((i < replySize - 1) ? ";" : "");
                }

                // The request uses the current folder path, so every name is taken to be in that
                // folder; the URL comes back through mContentsListener.
                mNetwork = mContents.getDownloadUrl(mContentsListener, mPath.getFullPath(), replyData);
                mProgressDialog.addNetwork(mNetwork);
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }

        }


        @Override
        public void onViewInfo(String name) {

        }

        /**
         * The progress dialog is shown before the reload listener is told to reload the current
         * full path; the item argument is not used.
         */
        @Override
        public void onReLoad(WHContentListdata item) {
            // 네트워크 진행상태창 표시
            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
            Log.d("MenuControll mPath.getFullPath()   " + mPath.getFullPath());
            if (mReLoadListener != null) {
                mReLoadListener.onReLoad(mPath.getFullPath());
            }
        }

        @Override
        public void onMail(ArrayList<WHContentListdata> item) {
            // Mail builds full paths and sizes in matching order and hands them to the mail
            // screen; no permission check is made here.
            if (item != null && item.size() > 0) {
                ArrayList<String> filelist = new ArrayList<String>();
                ArrayList<String> filesizelist = new ArrayList<String>();

                for (int i = 0; i < item.size(); i++) {
                    filelist.add(mPath.getAddFile(item.get(i).getName()));
                    filesizelist.add(item.get(i).getItem().getFileSize());
                }

                Intent intent = new Intent(mContext, WHSendMailActivity.class);
                intent.putStringArrayListExtra("filelist", filelist);
                intent.putStringArrayListExtra("filesizelist", filesizelist);
                mContext.startActivity(intent);

                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            } else {
                Toast.makeText(mContext, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT).show();
                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            }
        }

        @Override
        public void onMakeDir(WHContentListdata item, String name) {
            // A null item skips the write check, and the created folder is then sent with a null
            // shared id.
            if (item != null) {
                // 파일쓰기권한 여부 확인
                if (Utils.UserIDPermissionCheck(item.getItem().getPermission(), "W")) {
                    Toast.makeText(mContext, getResources().getString(R.string.userid_no_permission_mkdir), (Toast.LENGTH_SHORT)).show();
                    return;
                }
            }
            // Any stored dialog is closed first, so only the new input dialog is tracked in
            // mAlerDialog.
            setCurrentListItem(item);
            if (mAlerDialog != null && mAlerDialog.isShowing()) {
                mAlerDialog.dismiss();
            }
            WHMakeDialog dialog = new WHMakeDialog(mContext);
            dialog.setTitle(R.string.title_create_folder);
            // The input starts empty; name is shown only as a hint.
            dialog.setInputString(R.string.dialog_create_folder, null, R.string.dialog_ok, R.string.dialog_cancle);
            dialog.setHintText(name);
            dialog.setMakeDialogListener(new CreateFolderDialogListener());
            mAlerDialog = dialog.show();
        }

        @Override
        public void onDownloadFile(ArrayList<WHContentListdata> items) {

        }
    }


    class CreateFolderDialogListener implements WHMakeDialogListener {

        /**
         * Checks the typed name in a fixed order. Most refusals show a message and reopen an empty
         * input dialog. If no check fails, the create request is sent.
         */
        @Override
        public void onDialogPositiveStringClick(String name) {
            // Whitespace-only input trims to zero bytes and is refused here too.
            if (name.trim().getBytes().length <= 0) {
                Toast.makeText(mContext, R.string.toast_input_name, Toast.LENGTH_SHORT).show();
                creatFolderDialog("");
                return;
            }

            // 특수 형식의 폴더명 거부
            if (name.startsWith(".")) {
                // Names starting with "." get an error dialog; its OK button reopens the input
                // through NameErrorListener.
                nameErrorDialog(name);
            }
            // 특수형식의 폴더명 거부(관리폴더와 동일한 이름은 거부)
            else if ("휴지통".equals(name) || "GUEST폴더".equals(name) || "자동백업폴더".equals(name)) {
                // Names equal to one of the three listed fixed folder names are refused the same
                // way, with the system-name message.
                nameErrorDialog(name);
            }
            // 자동백업 루트에서 자동백업 폴더명 사용 금지
            else if (mPath.getCurrentListMode() == LIST_MODE_BACKUPHARD && Utils.isAUTOBKRoot(mPath.getFullPath()) && Utils.isAutoBKfolder(name)) {
                // Applies only in backup-hard mode at the auto-backup root, as judged by the Utils
                // checks.
                Toast.makeText(mContext, R.string.toast_autobackup_name_error, Toast.LENGTH_SHORT).show();
                creatFolderDialog("");
            } else if (mContentList.isExistFolder(name)) {
                // A duplicate name shows a toast but, unlike the other refusals, does not reopen
                // the input dialog.
                Toast.makeText(mContext, R.string.toast_same_folder_error, Toast.LENGTH_SHORT).show();
            } else if (name.contains("\u119e") || name.contains("\u11a2") || name.contains("\u2025") || name.contains(("\u00b7"))) {
                // Names holding any of the four listed characters are refused.
                Toast.makeText(mContext, R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
                creatFolderDialog("");
                // 숨김폴더 생성 금지
            } else if (isHidden(name)) {
                Toast.makeText(mContext, R.string.toast_not_used_name_error, Toast.LENGTH_SHORT).show();
                creatFolderDialog("");
            } else {
                // The folder name is recorded before the request so it can be matched when the
                // result arrives.
                mProgressDialog.show();
                mNewFolder = name;
                String path = mPath.getAddFile(name);
                // The path joins the name onto the current folder; mCurrentListItem may be null
                // when onMakeDir got no item.
                mNetwork = mContents.createFolder(mContentsListener, path, mCurrentListItem != null ? mCurrentListItem.getItem().getSharedId() : null);
                mProgressDialog.addNetwork(mNetwork);
            }
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {
        }
    }


    /**
     * 폴더명 오류 Dialog
     *
     * @param filename String
     */
    public void nameErrorDialog(String filename) {
        // The message depends on the same "." test used by the caller; every other refusal routed
        // here gets the system-name message.
        WHMakeDialog dialog = new WHMakeDialog(mContext);

        // 특수형식의 폴더명 거부(관리폴더와 동일한 이름은 거부)
        if (filename.startsWith(".")) {
            dialog.setMessage(R.string.dialog_name_error);
        } else {
            dialog.setMessage(R.string.toast_system_name_error);
        }

        dialog.setOneButton(R.string.dialog_ok);
        dialog.setMakeDialogListener(new NameErrorListener());
        mAlerDialog = dialog.show();
    }

    public class NameErrorListener implements WHMakeDialogListener {
        @Override
        public void onDialogPositiveStringClick(String str) {
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {
            // Only the OK button reopens the input dialog, with an empty field.
            if (isOK) {
                creatFolderDialog("");
            }
        }
    }

    /**
     * 폴더 생성 Dialog를 보여준다.
     *
     * @param filename String
     */
    private void creatFolderDialog(String filename) {
        // Shared by the retry paths: a new input dialog with its own CreateFolderDialogListener,
        // stored in mAlerDialog.
        WHMakeDialog dialog = new WHMakeDialog(mContext);
        dialog.setTitle(R.string.title_create_folder);
        dialog.setInputString(R.string.dialog_create_folder, filename, R.string.dialog_ok, R.string.dialog_cancle);
        dialog.setMakeDialogListener(new CreateFolderDialogListener());
        mAlerDialog = dialog.show();
    }

    public class DownloadDialogListener implements WHMakeDialogListener {
        @Override
        public void onDialogPositiveStringClick(String item) {

            // The chosen label is matched against the constants below, which mirror the labels
            // built in onDownload.
            if (item.equals(DOWNLOAD_TO_BACKUPHARD)) {
                Log.d("DownloadDialogListener save backuphard");
                // Backup keeping opens the explorer with command "getlistbk" in backup-hard mode.
                // An incoming shared folder uses its shared path; anything else uses the current
                // folder.
                Intent intent = new Intent(mContext, WHExplorerActivity.class);
                // 부서공유일경우 해당 부서경로로 표시하도록 처리
                if (mCurrentListItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.SHARE_INCOMMING_FOLDER)
                    intent.putExtra("path", mCurrentListItem.getItem().getSharedPath());
                else
                    intent.putExtra("path", mPath.getFullPath());
                intent.putExtra("filelist", mDownloadList);
                intent.putExtra("Alias", WHSharedFolder.getInstance().getSharedId(mCurrentListItem.getItem().getSharedPath()));
                intent.putExtra("command", "getlistbk");
                intent.putExtra("CurrentListMode", LIST_MODE_BACKUPHARD);
                mContext.startActivity(intent);

                if (mReLoadListener != null) {
                    mReLoadListener.onContextualMenuVisible(false);
                }
            } else if (item.equals(DOWNLOAD_TO_DOWNLOAD_FILE_BOX)) {

                // Plain download queues the stored list at once with downLoadStart.
                downLoadStart();
            } else if (item.equals(DOWNLOAD_TO_WEBHARD_REVERT)) {
                // Restore to webhard starts only when the login permission is 1; otherwise the
                // choice does nothing.
                if (mLoginResult.getLoginPermission() == 1) {
                    Intent intent = new Intent(mContext, WHExplorerActivity.class);
                    intent.putExtra("Alias", WHSharedFolder.getInstance().getSharedId(mCurrentListItem.getItem().getSharedPath()));
                    intent.putExtra("path", mPath.getFullPath());
                    intent.putExtra("filelist", mDownloadList);
                    intent.putExtra("command", "putRestore");
                    intent.putExtra("CurrentListMode", LIST_MODE_WEBHARD);
                    mContext.startActivity(intent);

                    if (mReLoadListener != null) {
                        mReLoadListener.onContextualMenuVisible(false);
                    }
                }
            }
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {

        }
    }

    /**
     * These must match the labels written into the download choice list in onDownload.
     */
    private static final String DOWNLOAD_TO_DOWNLOAD_FILE_BOX = "다운로드";
    private static final String DOWNLOAD_TO_BACKUPHARD = "백업하드에 보관";
    private static final String DOWNLOAD_TO_WEBHARD_REVERT = "웹하드로 복구";

    private class UploadDialogListener implements WHMakeDialogListener {
        @Override
        public void onDialogPositiveStringClick(String item) {
            // "기타 파일 올리기" goes through onUploadFile with the stored item; the photo and video
            // labels open the media picker for the current folder and list mode.
            if (item.equals("기타 파일 올리기")) {
                ArrayList<WHContentListdata> arraylist = new ArrayList<WHContentListdata>();
                arraylist.add(mCurrentListItem);
                onUploadFile(arraylist);
            } else if (item.equals("사진 올리기")) {
                WHMediaFolderActivity.show(mContext, MediaDataList.MediaType.image, mPath.getFullPath(), WHSharedFolder.getInstance().getSharedId(mCurrentListItem.getItem().getSharedPath()), mPath.getCurrentListMode());
            } else {
                WHMediaFolderActivity.show(mContext, MediaDataList.MediaType.video, mPath.getFullPath(), WHSharedFolder.getInstance().getSharedId(mCurrentListItem.getItem().getSharedPath()), mPath.getCurrentListMode());
            }
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {

        }
    }


    /**
     * Builds one transfer entry per stored name, with the source and destination both set to the
     * same path under the current folder. The whole batch goes to the download manager.
     */
    private void downLoadStart() {
        ArrayList<WHUpDownloadData> updowndata = new ArrayList<WHUpDownloadData>();
        for (int i = 0; i < mDownloadList.size(); i++) {
            WHUpDownloadData ud = newUpdownloadData();
            ud.setFileName(mDownloadList.get(i));
            ud.setSrcFileName(mPath.getAddFile(mDownloadList.get(i)));
            ud.setDestFileName(mPath.getAddFile(mDownloadList.get(i)));
            ud.setAlias((mCurrentListItem.getItem().getSharedId()));
            // A size string that is not a valid long throws NumberFormatException here, before
            // anything is queued.
            ud.setSize(Long.parseLong(mDownlaodFileSizeList.get(i)));
            updowndata.add(ud);
        }
        // The batch goes in as one addReady call; progress then reaches the title view through the
        // listener set up in setUpDownload.
        mDownloadManager.addReady(updowndata);

        if (mReLoadListener != null) {
            mReLoadListener.onContextualMenuVisible(false);
        }
    }

    /**
     * 이동 대상 경로를 선택하는 탐색기 화면을 띄운다.
     *
     * @param folderClick 폴더 여부
     * @param fileClick   파일 여부
     * @param fileType    파일 타입
     */
    private void setMove(boolean folderClick, boolean fileClick, String fileType, ArrayList<WHContentListdata> item) {
        // The incoming flags start false from onMove and are set from the items, so the passed
        // values only serve as defaults.
        boolean mFolderClick = folderClick;
        boolean mFileClick = fileClick;
        String mFileType = fileType;
        ArrayList<String> filelist = new ArrayList<String>();

        for (int i = 0; i < item.size(); i++) {
            filelist.add(item.get(i).getName());
            if (item.get(i).getFileTypeForSort().equals("fol")) {
                mFolderClick = true;
            } else {
                mFileClick = true;
            }
        }

        Intent intent = new Intent(mContext, WHExplorerActivity.class);
        intent.putExtra("FilePath", "");
        intent.putExtra("path", mPath.getFullPath());
        intent.putExtra("filelist", filelist);
        intent.putExtra("Alias", WHSharedFolder.getInstance().getSharedId(item.get(0).getItem().getSharedPath()));
        intent.putExtra("command", "move");

        // A non-empty selection always sets at least one flag, so the empty default type is never
        // sent.
        if (mFileClick && mFolderClick)
            mFileType = "both";
        else if (mFolderClick)
            mFileType = "folder";
        else if (mFileClick)
            mFileType = "file";

        intent.putExtra("filetype", mFileType);

        // 이동은 현재 선택된 목록의 모드를 넘기도록 함.
        if (mPath.getCurrentListMode() == 0) {
            // As with copy, list mode 0 goes to the explorer as 3.
            intent.putExtra("CurrentListMode", 3);
        } else {
            intent.putExtra("CurrentListMode", mPath.getCurrentListMode());
        }
        mContext.startActivity(intent);

        if (mReLoadListener != null) {
            mReLoadListener.onContextualMenuVisible(false);
        }
    }

    /**
     * 다운로드용 UpdownloadData를 반환한다.
     */
    private WHUpDownloadData newUpdownloadData() {
        // A user type of 3 marks the transfer as "GUEST".
        WHUpDownloadData ud = new WHUpDownloadData(mContext);
        if (mProperties.getUserType() == 3) {
            ud.setGuest("GUEST");
        }
        int repository = 0;
        WHContents downloadContents = null;
        // The first selected item's list mode picks the repository: backup hard uses
        // mBackupContents and repository 1, anything else uses mContents and 0.
        if (mCurrentListItem.getCurrentListMode() == LIST_MODE_BACKUPHARD) {
            downloadContents = mBackupContents;
            repository = 1;
        } else {
            downloadContents = mContents;
        }
        ud.setContents(downloadContents);

        ud.setRepository(repository);
        ud.setSubId(downloadContents.getSubId());

        // 백업하드로 로그인한 경우 백업하드 콘텐츠를 사용
        if (mProperties.getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
            // A BACKUPHARD login always overrides the choice above, whatever the item's list mode.
            ud.setContents(mBackupContents);
            ud.setRepository(1);
            ud.setSubId(mBackupContents.getSubId());
        }
        return ud;
    }

    private void onUploadFile(ArrayList<WHContentListdata> item) {
        // In a non-zero list mode the explorer opens with CurrentListMode 3 and a command taken
        // from the mode: "webhard", "backuphard", or "downloadbox" for any other value.
        if (mPath.getCurrentListMode() != 0) {
            Intent intent = new Intent(mContext, WHExplorerActivity.class);
            intent.putExtra("FilePath", "");

            Log.d("mPath.getFullPath() : " + mPath.getFullPath());
            intent.putExtra("path", mPath.getFullPath());
            intent.putExtra("filelist", "");
            intent.putExtra("CHECKMAP", "CHECKMAP_CURRENT");
            intent.putExtra("Alias", WHSharedFolder.getInstance().getSharedId(item.get(0).getItem().getSharedPath()));

            intent.putExtra("CurrentListMode", 3);
            if (mPath.getCurrentListMode() == LIST_MODE_WEBHARD) {
                intent.putExtra("command", "webhard");
            } else if (mPath.getCurrentListMode() == LIST_MODE_BACKUPHARD) {
                intent.putExtra("command", "backuphard");
            } else {
                intent.putExtra("command", "downloadbox");
            }

            mContext.startActivity(intent);
        } else {

            // 로그아웃 상태의 다운로드 파일함에서는 업로드 대신 로그인 안내
            if (mPath.getCurrentListMode() == 0 && mProperties.getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
                // In list mode 0, a DOWNLOADFILEBOX_LOGOUT login gets a login prompt instead of an
                // upload.
                WHMakeDialog dialog;
                dialog = new WHMakeDialog(mContext);
                dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
                dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
                dialog.setMakeDialogListener(new LocalLoginDialogListener());
                mAlerDialog = dialog.show();

            }
            else {
                // Otherwise mode 0 hands the upload to the registered upload listener, if there is
                // one.
                if (mUploadListener != null) {
                    mUploadListener.onUpLoad();
                }
            }
        }
    }

    private class LocalLoginDialogListener implements WHMakeDialogListener {

        @Override
        public void onDialogPositiveStringClick(String str) {

        }

        @Override
        public void onDialogPositiveBooleanClick(boolean isOK) {
            if (isOK) {
                Intent intent = new Intent(mContext, WHMainActivity.class);
                intent.putExtra("SETTINGS_LOGOUT", true);
                // 스택에 쌓인 Activity를 초기화 한다.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and drops the
                // activities above it; the extra flag tells it to handle a logout.
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 이름이 "." 으로 시작하는 지 체크한다.
     */
    private boolean isHidden(String name) {
        // TextUtils.isEmpty treats null as empty too, so null and "" both return false without
        // reading charAt(0).
        if (!TextUtils.isEmpty(name)) {
            if (name.charAt(0) == '.') {
                Log.d("[" + name + "] is hidden file.");
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
