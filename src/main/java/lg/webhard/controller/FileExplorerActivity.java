/*
 * Android screen that lists a folder so the user can pick files to upload, or pick a target folder
 * for copying, moving, backing up or restoring the files named in the intent. Local folders go
 * through the storage access framework; remote ones go through WHContents. onCreate reads the
 * extras, initCommand maps the command extra to listMode and builds the views, and
 * initContentsSource picks the content source. getList posts the path to HandlerExtension, whose
 * request answers in contentsListener, and ListParsingTask fills contentsList off the main thread.
 * The title button sends the request, and name clashes reopen it through overwrite or rename
 * dialogs.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHExplorerListAdapter;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.IntentConstants;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnFileSelectListener;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCopyFileDataSet;
import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.model.dataset.WHCopyFileListToBKDataSet;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHFolderPasswordSettingDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHMoveFileDataSet;
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.dataset.WHProtocolResponseTagDataSet;
import lg.webhard.model.dataset.WHPutRestoreDataSet;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.SafFileUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.WorkerTask;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

/**
 * Keeps two mode values. currentListMode is a WebhardPathData LIST_MODE value read from the
 * intent. listMode is one of the mode constants below, chosen from the command extra. pathState
 * and listSelection move together: a folder tap pushes both, and a listing reply of result 0 or a
 * cancel undoes both.
 */
public class FileExplorerActivity extends BaseActivity {

    /**
     * Entries of the folder on screen. ListParsingTask replaces them through setData while holding
     * lock(), and the check-all and upload counting loops take the same lock while they walk the
     * list.
     */
    public FileListData contentsList = new FileListData();                          // 현재 디렉터리의 파일 목록

    private WHContents contents = null;                // 요청을 수행하는 WHContents 객체
    /**
     * Last copy, move, backup, restore or password request sent; each one is also handed to
     * progressDialog.addNetwork.
     */
    private WHNetwork pendingRequest = null;            // 현재 진행 중인 요청

    /**
     * Listing in flight, if any. HandlerExtension cancels it before sending a new one, and
     * onGetList clears it when the reply arrives.
     */
    private WHNetwork listNetwork = null;              // 목록 요청

    private AuthorityMenuSet authority = null;              // 메뉴별 권한 처리
    /**
     * Upload queue made in onCreate. It is held weakly, so every use checks both the reference and
     * get() for null, and queueing is skipped if the manager has been collected.
     */
    private WeakReference<UploadReadyManager> transferQueueRef = null;

    /**
     * Source and target pairs for the rename choice of the same-name dialogs; the list is cleared
     * before each fill so a request never carries an older pair.
     */
    private ArrayList<WHMoveCopyFileLocalData> moveCopyList = new ArrayList<WHMoveCopyFileLocalData>();

    private WebhardPathData pathState;                 // 경로 처리 객체
    /**
     * Stack of folder entries the user went into. Its top item supplies the shared id, shared path
     * and permission read by getAliasFor, goUpDirectory and the copy/move permission check.
     */
    private StackedContentList listSelection =
            new StackedContentList();       // 리스트 선택 관리 객체
    private boolean overlapVisible = true;                       // 오버랩상태

    /**
     * Set false by the first ListParsingTask run, so the sort by key 1 in doInBackground happens
     * once per activity.
     */
    private boolean firstSort = true;                            // 최초 정렬 여부
    private ListParsingTask parsingTask = null;

    /**
     * LIST_MODE value from the CurrentListMode extra, defaulting to LIST_MODE_DOWNLOAD_FILE_BOX;
     * it selects the content source and authority.
     */
    private int                  currentListMode;                           // 현재 목록 모드
    /**
     * One of the mode constants, set by initCommand from the command extra. It drives the layout,
     * the list filters and the title button action. An unknown command leaves it at 0, the value
     * of modeDownloadBox.
     */
    private int listMode;

    private ListView listView = null;
    private WHExplorerListAdapter listAdapter = null;                            // 목록 어댑터

    /**
     * Cleared by a folder tap or an up-header tap so repeated taps are dropped; debounceTimer and
     * each onGetList reply set it back.
     */
    private boolean clickable = true;                            // 클릭 방지 플래그
    /**
     * Passed to every setData call; initCommand sets it false for move, copy, getlistbk and
     * putRestore.
     */
    private boolean listRefreshable = true;                     // 목록 갱신 설정

    private LinearLayout pathHeaderLayout;

    private WHMakeProgress progressDialog = null;
    private Toast toast = null;

    /**
     * Names from the filelist extra that copy, move, backup and restore requests send. It falls
     * back to an empty list only if reading the extra throws.
     */
    private ArrayList< String > selectedFiles = null;
    private ArrayList< String > targetNames = null;                 // 파일 복사, 이동 시 대체 파일 이름
    /**
     * Shared path of the last entered shared item. It is sent with each setData call and reset to
     * null when a listing of the home path is parsed.
     */
    private String sharedPath = null;
    private String command;
    private String fileType ;
    private String alias;
    /**
     * Set together with unlockFolderName and unlockFolderItem when a guest taps a locked folder.
     * The password check sends this path, and a successful reply enters unlockFolderName.
     */
    private String unlockFolderPath = null;
    private String unlockFolderName = null;
    private ContentListItem unlockFolderItem = null;

    private static final String FOLDER_NULOCK_TITLE = "잠금폴더 비밀번호 입력";
    private static final String FOLDER_NULOCK_MESSAGE = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";
    /**
     * From the INTENT_EXTRA_UPLOAD_ETC extra. From API level R on, it makes onCreate open the
     * multi-file picker instead of a listing, and the picker result sets it back to false.
     */
    private boolean uploadEtc = false;

    // 목록 모드들
    private final int modeDownloadBox = 0;
    /**
     * The mode constants are final ints with constant initializers, so they are constant
     * expressions and can serve as switch labels in openDocumentTree and onFileManagerBtnEvent.
     */
    private final int modeWebhard = 1;
    private final int modeBackuphard = 2;
    private final int modeMail = 3;
    private final int modeMove = 4;
    private final int modeCopy = 5;
    private final int modeGetListBk = 6;
    private final int modePutRestore = 7;

    // Menu 이동,복사,메일첨부 종료를 위한
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the broadcast registered in registerFinishReceiver, this closes the overlay and
            // the activity; the overridden finish() hides the overlay again and sets the exit
            // animation.
            hideOverlapView();
            finish();
        }
    };

    // 일정 시간 후 클릭을 다시 허용
    private TimeoutTimer debounceTimer = new TimeoutTimer(100) {
        @Override
        protected void onTimeout() {
            // Runs when the timer, started by kick() in the header or folder tap handlers, passes
            // the 100 given to TimeoutTimer; it reopens taps.
            clickable = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

        // 목록 XML을 불러옴
        setContentView( R.layout.webhard_common_listview );

        getBaseLayout().getStartGuideView().setVisibility( View.GONE );

        // Registered before anything can fail, because onDestroy unregisters it without checking.
        registerFinishReceiver();
        // Created before showProgress; the listing path or the picker result later dismisses it.
        progressDialog = new WHMakeProgress(FileExplorerActivity.this);

        // 다이얼로그표시
        showProgress();

        // One reusable Toast; showToast only swaps its text, so a new message replaces the one
        // shown.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT );

        // Intent 값 읽음
        readIntent();

        // 실행 모드에 따라 각각 다른 파일 리스트 컨텐츠 설정
        initCommand();
        // The order matters. readIntent supplies command and currentListMode, initCommand creates
        // pathState and the views, and only then can initContentsSource copy pathState's mode into
        // contentsList.
        initContentsSource();

        Log.d( "mCurrentListMode: " + currentListMode );
        Log.d( "LIST_MODE: " + listMode );

        // 초기화
        if (this.contents != null && this.pathState != null && getLoginResult() != null) {
            // Listing starts only when a content source, a path state and a login result all
            // exist. From API level R on, uploadEtc opens the file picker. If currentListMode
            // equals the modeMail or modeDownloadBox value, the tree picker opens instead, and
            // both pickers answer in onActivityResult. Older levels list pathState's path
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Log.d("isUploadEtc: " + uploadEtc);
                if (uploadEtc) {
                    openDocumentPicker(listMode);
                    Log.d("ACTION OPEN DOCUMENT");
                } else {
                    if (currentListMode == modeMail || currentListMode == modeDownloadBox) {
                        Log.d("ACTION OPEN DOCUMENT TREE");
                        openDocumentTree(listMode);
                    } else {
                        Log.d("getList");
                        getList(pathState.getFullPath());

                    }
                }
            }else {
                getList(pathState.getFullPath());
            }
        } else {
            Log.d("mLocalContents or mCurrentPath or getLoginResult() : null!!");
        }

        // A new manager is created on each onCreate with updateListener; only a weak reference is
        // kept.
        transferQueueRef = new WeakReference<>(
                DownloadUploadManagerClient.createUploadManager(
                        this,
                        updateListener
                )
        );
    }


    /**
     * Transfer callbacks required by createUploadManager. Both do nothing here, and onDestroy
     * drops the reference.
     */
    private WebhardTransferAdapter updateListener = new WebhardTransferAdapter() {
        @Override
        public void onUpdated() {
        }

        @Override
        public void onCompleted(int succeeded) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        Log.d("requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Any result other than OK, including a cancelled picker, closes the activity; request
        // codes not handled below are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A tree was picked for browsing. The grant is made persistable for read and
                // write, and the URI is saved as the tree URI in properties and as pathState's
                // home. The folder is then listed if DocumentFile can wrap it.
                case IntentConstants.REQUEST_OPEN_TREE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        Log.d("uri: " + uri);

                        // Persist access permissions.
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        // takePersistableUriPermission keeps the grant across restarts; it throws
                        // SecurityException if the returned grant is not persistable.
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        getProperties().setTreeUri(uri.toString());
                        pathState.setHomePath(uri.toString());
                        try {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                            if (documentFile != null) {
                                getList(uri.toString());
                            }
                        } catch (Exception e) {
                            Log.e("onError: " + e);
                        }
                    }
                    break;
                // Same steps as REQUEST_OPEN_TREE, but the URI is stored as the target tree;
                // openDocumentTree uses this code for the move and copy modes.
                case IntentConstants.REQUEST_OPEN_TARGET_TREE:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        Log.d("uri: " + uri);

                        // Persist access permissions.
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        getProperties().setTargetTreeUri(uri.toString());
                        pathState.setHomePath(uri.toString());
                        try {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                            if (documentFile != null) {
                                getList(uri.toString());
                            }
                        } catch (Exception e) {
                            Log.e("onError: " + e);
                        }
                    }
                    break;
                // Files were picked for upload. Each readable, non-hidden file becomes one line of
                // name, length, modified time and URI joined by tabs, under a Success, [dirs],
                // [files] text that WHGetListDataSet parses. contentsList then holds these files,
                // and queueEtcUploads queues them.
                case IntentConstants.REQUEST_OPEN_DOCUMENT:
                    uploadEtc = false;
                    ArrayList<DocumentFile> documentFileList = new ArrayList<DocumentFile>();
                    String files = "";
                    // Several files arrive in ClipData; a single pick may come only through
                    // getData(), which is checked second.
                    if (resultData.getClipData() != null) { //Select multiple files
                        ClipData clipData = resultData.getClipData();
                        for ( int i = 0; i < clipData.getItemCount(); i++ ) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            Log.d("Uri: " + uri);
                            // Persist access permissions.
                            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                            getContentResolver().takePersistableUriPermission(uri, takeFlags);

                            DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                            if (documentFile != null) {
                                Log.d("File name: " + documentFile.getName());
                                documentFileList.add(documentFile);
                                pathState.setHomePathFromEtcUpload(this, uri.toString());
                                // 파일 핸들러 획득
                                long lastModified = documentFile.lastModified();  //밀리세컨드

                                Date date = new Date(lastModified);
                                // lastModified is in milliseconds since the epoch, or 0 when
                                // unknown; it is shown as yyyy-MM-dd HH:mm in the device time
                                // zone.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                String strDate = simpleDateFormat.format(date);

                                // A name starting with a dot is left out of the listing text,
                                // although its permission was already taken above.
                                if (!isHiddenFile(documentFile.getName())) {
                                    // For a 2048-byte file a.txt, the line is a.txt, 2048, the
                                    // formatted time and its content URI, separated by tabs and
                                    // ended by a newline.
                                    files += documentFile.getName() + "\t";      // 파일명
                                    files += documentFile.length() + "\t";    // 용량
                                    files += strDate + "\t";   // 최종수정시간
                                    files += uri.toString();   // 실제 파일 path
                                    files += "\n";
                                }
                            }
                        }
                        // With one file, the text reads Success, [dirs], an empty line, [files],
                        // the file line, then a blank line.
                        String resultString = "Success" + "\n";
                        resultString += "[dirs]" + "\n\n";
                        resultString += "[files]" + "\n";
                        resultString += files + "\n";
                        Log.d("resultString : " + resultString);
                        WHGetListDataSet dataSet = new WHGetListDataSet(resultString,null,true);
                        Log.d("dataSet : " + dataSet);
                        // addDir is false and includeFile is true, and the picker's path is used
                        // as the listing path.
                        contentsList.setData(dataSet,authority,getProperties(),
                                pathState.getFullPathFromEtcUpload(this),false,true,listRefreshable,sharedPath,null);
                        queueEtcUploads();
                    } else if (resultData.getData() != null) { //Select single file
                        Uri uri = resultData.getData();
                        Log.d("Uri: " + uri);
                        // Persist access permissions.
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);

                        DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
                        if (documentFile != null) {
                            Log.d("File name: " + documentFile.getName());
                            pathState.setHomePathFromEtcUpload(this, uri.toString());

                            // 파일 핸들러 획득
                            long lastModified = documentFile.lastModified();  //밀리세컨드

                            Date date = new Date(lastModified);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String strDate = simpleDateFormat.format(date);

                            if (!isHiddenFile(documentFile.getName())) {
                                files += documentFile.getName() + "\t";      // 파일명
                                files += documentFile.length() + "\t";    // 용량
                                files += strDate + "\t";   // 최종수정시간
                                files += uri.toString();   // 실제 파일 path
                                files += "\n";
                            }
                            String resultString = "Success" + "\n";
                            resultString += "[dirs]" + "\n\n";
                            resultString += "[files]" + "\n";
                            resultString += files + "\n";
                            Log.d("resultString : " + resultString);
                            WHGetListDataSet dataSet = new WHGetListDataSet(resultString,null,true);
                            Log.d("dataSet : " + dataSet);
                            contentsList.setData(dataSet,authority,getProperties(),
                                    pathState.getFullPathFromEtcUpload(this),false,true,listRefreshable,sharedPath,null);
                            queueEtcUploads();
                        }
                    }
                    break;
            }

        }
        else
             finish();
    }

    /**
     * Turns every entry of contentsList into an upload of its URI to the folder in the path extra,
     * keeping the entry name. Long.parseLong needs each size to be a decimal number. The items go
     * to addEtcUploadReady, while the confirm dialog's files, read by path, go to addReady.
     */
    private void queueEtcUploads() {
        String path = getIntent().getStringExtra("path");

        ArrayList<TransferItem> transferItems = new ArrayList<>();
        String srcFileName;
        String fileSize;
        TransferItem transferItem;
        for (ContentListItem item : contentsList) {
            transferItem = newTransferItem();
            srcFileName = item.getFilePath();
            fileSize = item.getItem().getFileSize();

            transferItem.setFileName(item.getName());
            transferItem.setSrcFileName(srcFileName);
            transferItem.setDestFileName(WebhardUtils.combinePath(path, item.getName()));
            transferItem.setSize(Long.parseLong(fileSize));
            transferItem.setAlias(alias);
            transferItems.add(transferItem);
        }

        if (transferQueueRef != null
                && transferQueueRef.get() != null) {
            transferQueueRef.get().addEtcUploadReady(transferItems, false);
        }
    }

    /**
     * Opens the tree picker, starting at DEFAULT_OPEN_TREE when DocumentFile can wrap it. Download
     * box, webhard and backuphard modes come back as REQUEST_OPEN_TREE, and move and copy as
     * REQUEST_OPEN_TARGET_TREE. Any other mode skips the picker and lists pathState's path.
     */
    private void openDocumentTree(int currentMode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Uri uri = Uri.parse(WebhardPathData.DEFAULT_OPEN_TREE);
        DocumentFile dFile = DocumentFile.fromTreeUri(this, uri);
        if(dFile != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,dFile.getUri());
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        switch(currentMode) {
            case modeDownloadBox:
            case modeWebhard:
            case modeBackuphard:
                startActivityForResult(intent, IntentConstants.REQUEST_OPEN_TREE);
                break;
            case modeMove:
            case modeCopy:
                startActivityForResult(intent, IntentConstants.REQUEST_OPEN_TARGET_TREE);
                break;
            default:
                getList(pathState.getFullPath());
                break;
        }

    }

    /**
     * Opens the system file picker for any MIME type with multiple selection allowed; the answer
     * is handled under REQUEST_OPEN_DOCUMENT.
     */
    private void openDocumentPicker(int currentMode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, IntentConstants.REQUEST_OPEN_DOCUMENT);
    }

    /**
     * True only for a non-empty name whose first char is a dot, so null and empty names count as
     * visible; .nomedia is hidden, a.txt is not.
     */
    private boolean isHiddenFile(String fileName) {
        boolean ok = false;
        if (!TextUtils.isEmpty(fileName) && fileName.charAt(0) == '.') {
            Log.p("[" + fileName + "] is hidden file.");
            ok = true;
        }
        return ok;
    }

    /**
     * Tears down in this order: dialog, broadcast receiver, upload notification, parse task,
     * adapter data, model references, queued refresh messages, views, and finally super. Replies
     * that arrive later find null fields. The listener guards listSelection and pathState in
     * places, and ListParsingTask returns early once the activity is finishing.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();

        progressDialog = null;

        // broad cast receiver 해제
        unregisterFinishReceiver();

        TransferNotification.createUpload(this).hide();

        if(parsingTask != null)
        {
            // Asks the running parse to stop before the reference is dropped.
            parsingTask.cancel(true);
            parsingTask = null;
        }

        // 어댑터에 설정된 파일 목록의 참조를 해제할 필요가 있음
        if (listAdapter != null) {
            listAdapter.setArrayListData(null);
            listAdapter.destroy();
            listAdapter = null;
        }

        contents = null;
        pendingRequest = null;
        listNetwork = null;
        authority = null;
        pathState = null;
        moveCopyList = null;

        listSelection.clear();
        listSelection = null;

        progressDialog = null;
        toast           = null;
        selectedFiles = null;
        updateListener = null;
        targetNames     = null;

        contentsListener = null;
        if (refreshHandler != null) {
            // Drops any queued refresh before the handler is released.
            refreshHandler.removeMessages(0);
            refreshHandler = null;
        }

        debounceTimer = null;

        listView.setAdapter(null);

        BaseActivity.unbindView(pathHeaderLayout);
        BaseActivity.unbindView(listView);

        System.gc();

        super.onDestroy();
    }
    //    Menu 이동,복사,메일첨부 종료를 위한
    private void registerFinishReceiver() {
        // Listens for the explorer finish action. RECEIVER_NOT_EXPORTED keeps the receiver closed
        // to broadcasts from other apps.
        IntentFilter intentFilter =
                new IntentFilter( "lg.webhard.controller.Explorer.FINISH" );
        ContextCompat.registerReceiver(this, finishReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // 도중에 통지를 받는다면 즉시 종료한다.
    private void unregisterFinishReceiver() {
        // Must run once per registration; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver( finishReceiver );
    }

    /**
     * Every close path goes through here: the broadcast, the back key, the title button and the
     * request results. So the overlay is always hidden and the closing animation set after
     * super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        hideOverlapView();
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    //토스트 메시지 생성
    private void showToast( String message) {
        // toast is null after onDestroy, so messages from late replies are dropped.
        if( toast != null ) {
            toast.setText( message );
            toast.show();
        }
    }

    /**
     * Gives contentsList pathState's mode, then picks contents and authority from currentListMode:
     * local contents for the download box and explorer, remote ones for webhard and backuphard.
     * Any other value leaves both null, and onCreate then does not list.
     */
    private void initContentsSource() {
        contentsList.setCurrentListMode(pathState.getCurrentListMode());     // 목록 모드 설정
        switch (currentListMode) {
            case WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX:
            case WebhardPathData.LIST_MODE_EXPLORER:
				contents = getContentsFactory().newLocalContents();      // 로컬 파일 핸들러 생성
				authority = getDownloadFilebox();   // 다운로드함 권한 처리 객체 생성
				break;
            case WebhardPathData.LIST_MODE_WEBHARD:
                authority = getAuthorityWebhard();
                contents = getContents();
                break;
            case WebhardPathData.LIST_MODE_BACKUPHARD:
                contents = getBackuphardContents();
                authority = getAuthorityBackuphard();
                break;
        }
    }

    /**
     * 실행 모드에 따라 화면 레이아웃을 설정한다.
     */
    private void initCommand() {
        // A fresh pathState and an empty selection stack on each call, since every later step
        // reads them.
        pathState = new WebhardPathData();              // 현재 경로 상태 정보 오브젝트 생성
        listSelection.clear();

        // Each command fixes listMode, the title and button label, and whether setData may
        // refresh. An unknown command sets none of these, and the views are built with the
        // defaults.
        if( "move".equals(command) ) {
            listMode = modeMove;

            getLayouts("탐색기", "이동");

            // 목록 갱신을 하지 않음
            listRefreshable = false;

            // Copies the intent's mode into pathState, so browsing uses the store given by
            // CurrentListMode.
            pathState.setCurrentListMode(currentListMode);
        }
        else if( "copy".equals(command) ) {
            listMode = modeCopy;

            getLayouts("탐색기", "복사");

            // 목록 갱신을 하지 않음
            listRefreshable = false;

            pathState.setCurrentListMode(currentListMode);
        }
        else if( "mail".equals(command) ) {
            listMode = modeMail;

            getLayouts("웹하드™ 탐색기", "첨부");
            pathState.setCurrentListMode(currentListMode);
        }
        else if("webhard".equals(command)) {
            listMode = modeWebhard;
            getLayouts(pathState.getCurrentListModeTitle(), "올리기");
            pathState.setCurrentListMode(currentListMode);
        }
        else if( "backuphard".equals(command) ) {
            listMode = modeBackuphard;

            getLayouts(pathState.getCurrentListModeTitle(), "올리기");
            pathState.setCurrentListMode(currentListMode);
        }
        else if("downloadbox".equals(command)){
            listMode = modeDownloadBox;
            getLayouts(pathState.getCurrentListModeTitle(), "올리기");
            pathState.setCurrentListMode(currentListMode);
        }
        else if( "getlistbk".equals( command ) ) {
            // Backup and restore browse the backuphard tree whatever the intent's mode says.
            listRefreshable = false;
            listMode        = modeGetListBk;
            pathState.setCurrentListMode(WebhardPathData.LIST_MODE_BACKUPHARD);
            getLayouts("백업하드", "백업하기");
        }
        else if ( "putRestore".equals( command ) ) {
            listRefreshable = false;
            listMode        = modePutRestore;

            pathState.setCurrentListMode(WebhardPathData.LIST_MODE_BACKUPHARD);
            getLayouts("웹하드™", "복구하기");
        }

        // Runs after getLayouts so the header and list attach to the loaded layout.
        initPathHeader();
        initListView();
    }

    private void showProgress() {
        if(progressDialog != null) progressDialog.show();
    }

    private void dismissProgress() {
        if(progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Reads the launch extras into fields once; the path extra is instead read from the intent
     * each time a request needs it.
     */
    private void readIntent() {
        Intent intent = getIntent();

        alias = intent.getStringExtra( "Alias" );
        currentListMode = intent.getIntExtra( "CurrentListMode", WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX );
        command = intent.getStringExtra("command");
        fileType= intent.getStringExtra( "filetype" );
        String checkMap = intent.getStringExtra( "CHECKMAP" );
        uploadEtc   = intent.getBooleanExtra("INTENT_EXTRA_UPLOAD_ETC", false);

        try {
            // getStringArrayListExtra returns null when the extra is absent; the catch covers only
            // a throw.
            selectedFiles = intent.getStringArrayListExtra( "filelist" );
        }
        catch ( Exception e ) {
            e.printStackTrace();

            selectedFiles = new ArrayList<String>();
        }
    }

    /**
    * 경로 모드와 경로 화살표 설정
    */
    private void initPathHeader() {
        // The header row above the list acts as the go-up control.
        pathHeaderLayout = (LinearLayout) findViewById( R.id.list_hearder_bg );
        final TextView headerText = (TextView) findViewById( R.id.list_hearder_text );

        // Paints pressed colors on down and restores them on cancel or up. Only up moves to the
        // parent, and only when clickable, which it clears until debounceTimer fires. Returning
        // true consumes every event, so no click listener also runs.
        pathHeaderLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 버튼 눌림 화면 출력
                if (event.getAction() == MotionEvent.ACTION_DOWN) {                         // down event
                    headerText.setTextColor(Color.argb(255, 255, 255, 255));
                    pathHeaderLayout.setBackgroundColor(Color.argb(255, 96, 111, 143));

                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {                    // 버튼 눌렸다가 해제
                    headerText.setTextColor(Color.argb(255, 101, 103, 138));
                    pathHeaderLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {                       // up event
                    headerText.setTextColor(Color.argb(255, 101, 111, 138));
                    pathHeaderLayout.setBackgroundResource(R.drawable.bg_prevdir_default);

                    // 상위 디렉터리로 이동
                    if( clickable ) {
                        clickable = false;

                        if( debounceTimer != null )
                            debounceTimer.kick();

                        goUpDirectory();
                    }
                }
                return true;
            }
        });
    }

    /**
    * 초기 레이아웃 설정
    * @param title
    * @param btntext
    */
    public void getLayouts(String title, String btntext) {
        // Sets up the path view, title bar and overlay for one mode; btntext becomes the title
        // button label and decides whether that button starts enabled.
        Log.d( "title:" + title + ", btntext:" + btntext );

        // 경로 정보 레이아웃 표시
        setPathEnable(true);
        getPathView().setPath(pathState.getAbsolutePath(this));
        getPathView().setListMode(pathState.getCurrentListMode());
        getPathView().setPathListener(new MainPathViewEvent());

        // 타이틀 레이아웃 표시
        setTitleEnable(true);

        // 오버랩뷰를 초기에 감춰줍니다.
        getOverlapView().setOverLapViewVisible(false);

        getTitleView().setTitleText(title);

        getTitleView().setExplorerBtnChangeText(btntext);
        // Title index 1 and drop-list check 1 match sort key 1, which the first parse applies.
        getTitleView().setRightDropBtnVisible(true);                                         // 정렬
        getTitleView().setRightDropBtnTitle(1);
        getTitleView().setFileManagerLayoutVisible( false );                                       // 파일 관리

        getTitleView().setRightFileDeleteBtnVisible(false);
        getTitleView().setRightSendMailBtnVisible(false);
        getTitleView().setExplorerBtnVisible(true);
        getTitleView().setSendMailBtnNotEnable();
        getOverlapView().setDropListCheck(1);

        // The move, copy, download, backup and restore labels start with the button enabled. Any
        // other label, such as upload, starts disabled until onListChecked or check-all enables
        // it.
        if (btntext != null) {
            if (btntext.equals("이동")) {
                this.getTitleView().setExplorerBtnEnable();
            } else if (btntext.equals("복사")) {
                this.getTitleView().setExplorerBtnEnable();
            } else if (btntext.equals("내리기")) {
                this.getTitleView().setExplorerBtnEnable();
            }  else if (btntext.equals("백업하기") | btntext.equals("복구하기")) {
                this.getTitleView().setExplorerBtnEnable();
            }else {
                getTitleView().setExplorerBtnNotEnable();
            }
        }

        getTitleView().setLeftBtnImg(2);
        getTitleView().setTitleListener(new TitleBtnEvent());

        // 파일 이름에 따른 오버랩트뷰 리스트 이벤트
        getOverlapView().setOverLapListener(new OverLapViewListEvent());
        getOverlapView().setSortMode(3);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder until the full path equals the home path. At home, it hides the
        // overlay, drops the dialog and closes.
        Log.d("contentList onBackPressed()");

        if (!pathState.getFullPath().equals(pathState.getHomePath())) {
            goUpDirectory();
        }
        else {
            // 목록 뷰 상태 체크
            if( getOverlapView() != null)
                getOverlapView().setOverLapViewVisible( false );

            hideOverlapView();
            dismissProgress();
            progressDialog = null;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 파일 경로명으로부터 유저 ID 획득
     * @param filePath
     */
    private String getAliasFor( String filePath ) {
        // Chooses the account alias for a request by user type and the top of listSelection. With
        // no current item, user, guest and master accounts get null. A user or master whose
        // currentListMode equals modeBackuphard's value gets the login id; otherwise they get the
        // shared id upper-cased. A master falls back to the login id when the shared id is null.
        // Other user types always get the login id.
        String alias        = null;

        if( getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID ) {

            if( listSelection.getCurrentListItem() != null ) {
                if( currentListMode == modeBackuphard )
                    alias = getLoginResult().getLoginId();
                else {
                    Log.d("SharedId:" + listSelection.getCurrentListItem().getItem().getSharedId());
                    alias = listSelection.getCurrentListItem().getItem().getSharedId(); // UPPER CASE
                    if (alias != null)
                        alias = alias.toUpperCase();
                }
            }
        }
        else if( getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
            if( listSelection.getCurrentListItem() != null ) {
                alias = listSelection.getCurrentListItem().getItem().getSharedId(); // UPPER CASE
                if (alias != null)
                    alias = alias.toUpperCase();
            }
        } else if ( getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID ) {
            if( listSelection.getCurrentListItem() != null ) {
                if( currentListMode == modeBackuphard )
                    alias = getLoginResult().getLoginId();
                else {
                    Log.d("SharedId:" + listSelection.getCurrentListItem().getItem().getSharedId());
                    alias = listSelection.getCurrentListItem().getItem().getSharedId(); // UPPER CASE
                    if (alias != null)
                        alias = alias.toUpperCase();
                    else
                        alias = getLoginResult().getLoginId();
                }
            }
        }
        else {
            alias = getLoginResult().getLoginId();
        }

        Log.d( "getAlias filepath: " + filePath );
        Log.d( "getAlias : " + alias );
        return alias;
    }

    /**
     * 상위 디렉토리로 목록 새로고침
     */
    private void goUpDirectory() {
        // Pops one level from pathState, drops the top of listSelection and lists the new path;
        // onGetList undoes both if the listing fails.
        showProgress();

        // A guest in webhard below the guest root pops one level. If the folder being left is the
        // current item's shared path, the path becomes "/" instead of its parent.
        if(pathState.getCurrentListMode() == WebhardPathData.LIST_MODE_WEBHARD
                && getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID
                && !pathState.getFullPath().equals(WebhardPathData.ROOT_PATH_GUESTID)) {

            String previousPath = pathState.getFullPath();
            pathState.popPath();

            if(previousPath.equals(listSelection.getCurrentListItem().getItem().getSharedPath() )) {
                pathState.setPath("/");
            }
        } else {
            // Stays put only when the download box path equals both ROOT_PATH_EXPLORER and "/".
            // Any other case pops one level with the same shared-path rule.
            if(pathState.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX
                    && pathState.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER)
                    && pathState.getFullPath().equals("/") ){
            } else {
                String previousPath = pathState.getFullPath();
                pathState.popPath();

                if (previousPath.equals(listSelection.getCurrentListItem().getItem().getSharedPath())) {
                    pathState.setPath("/");
                }
            }

        }

        // Drops the selection entry for the folder just left.
        listSelection.delete();
        // 목록 갱신
        getList(pathState.getFullPath());
    }

    /**
     * 파일 리스트 초기화 함수
     */
    private void initListView() {
        // 파일 목록을 보여주는 ListView 객체 생성
        if (listView == null) {
            // Created once; onPostExecute calls this again only while listAdapter is null.
            listView     = (ListView) findViewById(R.id.common_listview);
            listView.setDivider(null);
        }

        // 파일 목록 어댑터 설정
        if (listAdapter == null) {
            listAdapter = new WHExplorerListAdapter(this, contentsList);
            listAdapter.setListener(new ExplorerListener());
        }

        // Properties and login result reach contentsList before the adapter binds to it.
        contentsList.setPropreties(getProperties());
        contentsList.setLoginResult(getLoginResult());
        listAdapter.setArrayListData(contentsList);
        listView.setAdapter( listAdapter );
    }

    /**
     * 동일 이름 이동 확인 다이얼로그 표시
     */
    private void showMoveNameCheckDialog() {
        // Offers overwrite, rename and cancel in that order, and nameCheckMoveListener relies on
        // indexes 0, 1 and 2. The first label names folders, or files and folders, when the
        // filetype extra is folder or both.
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        String[] list = {"이동 파일로 덮어쓰기", "이름 변경 후 이동", "이동 안함"};

        if(fileType.equals("folder"))
            list[0] = "이동 폴더로 덮어쓰기";
        else if(fileType.equals("both"))
            list[0] = "이동 파일/폴더로 덮어쓰기";

        dialog.setTitle("동일 이름 이동");
        dialog.setList(list);
        dialog.setItems(list, new nameCheckMoveListener());
        dialog.show();
    }

    /**
     * 동일 이름 복사 확인 다이얼로그 표시
     */
    private void showCopyNameCheckDialog() {
        // Same layout as the move dialog; nameCheckCopyListener handles the answer.
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        String[] list = {"복사 파일로 덮어쓰기", "이름 변경 후 복사", "복사 안함"};

        if(fileType.equals("folder"))
            list[0] = "복사 폴더로 덮어쓰기";
        else if(fileType.equals("both"))
            list[0] = "복사 파일/폴더로 덮어쓰기";

        dialog.setTitle("동일 이름 복사");
        dialog.setList(list);
        dialog.setItems(list, new nameCheckCopyListener());
        dialog.show();
    }

    /**
     * 동일 이름 보관 확인 다이얼로그 표시
     */
    private void showBackupNameCheckDialog() {
        // Only overwrite (0) and cancel (1); nameCheckCopyListBkListener sends the overwrite
        // request.
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        String[] list = { "보관 파일로 덮어쓰기", "보관 안함"};

        dialog.setTitle("동일 이름 보관");
        dialog.setList(list);
        dialog.setItems(list, new nameCheckCopyListBkListener());
        dialog.show();
    }

    /**
     * 선택된 파일이 하나도 없을때 다이얼로그 표시
     */
    private void showNoFileSelectedDialog() {
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        dialog.setTitle("올리기 실패");
        dialog.setMessage("선택된 파일이 없습니다.\n파일을 선택하세요");
        dialog.setOneButton(R.string.dialog_ok);
        dialog.show();
    }


    /**
     * 올리기 선택 시 선택 파일 확인 다이얼로그 표시
     */
    private void showUploadConfirmDialog(int fileCount, long totalByteSize) {
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        dialog.setTitle("올리기");

        // 1073741824 bytes is 2^30, one GiB. Two files of 600 MiB each total 1258291200 bytes, so
        // they get the extra warning about long uploads; 1073741823 bytes would not.
        if( totalByteSize < 1073741824L ) {
            dialog.setMessage(fileCount + "개의 파일이 선택되었습니다.\n파일을 올리시겠습니까?");
        }
        else {
            dialog.setMessage(fileCount
                    + "개의 파일이 선택되었습니다."
                    + "\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다."
                    + "\n파일을 올리시겠습니까?");

        }

        dialog.setTwoButton( R.string.dialog_ok,
                R.string.dialog_cancle);
        // UploadDialogListener queues the checked files on OK.
        dialog.setMakeDialogListener(new UploadDialogListener());
        dialog.show();
    }

    /**
     * Asks for the locked folder's password; FolderUnlockDialogListener rejects blank input and
     * sends the check.
     */
    private void showFolderPasswordDialog() {
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
        dialog.setTitle(FOLDER_NULOCK_TITLE);
        dialog.setPassWordInputString(FOLDER_NULOCK_MESSAGE, "", R.string.dialog_ok, R.string.dialog_cancle);
        dialog.setMakeDialogListener(new FolderUnlockDialogListener());
        dialog.show();
    }


    /** 서비스에 해당 디렉터리의 파일 목록 요청 */
    synchronized public void getList( final String path) {
        // Posts the path as a what 0 message to a new HandlerExtension on the calling thread's
        // looper, so the request starts after the current event. Because the handler is new each
        // call, removeMessages finds nothing. What keeps one listing in flight is handleMessage
        // cancelling listNetwork.
        Log.d("getList : "+path);

        // 진행중 다이얼로그 표시
        showProgress();

        // 목록 요청을 핸들러로 전달
        HandlerExtension handler = new HandlerExtension();
        handler.removeMessages(0);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = path;
        handler.sendMessage( msg );
    }

    /**
     * 계정 목록에서 공유 계정을 선택한 경우 공유 계정 경로와 ID 저장
     */

    private void rememberSharedItem(ContentListItem item) {
        // Keeps the item's shared path for later setData calls and pushes the item, so getAliasFor
        // and the permission checks read it.
        sharedPath =item.getItem().getSharedPath();
        listSelection.add(item);
    }

    /**
     * 현재 경로를 경로 뷰에 표시
     */

    private void updatePathView() {
        // From API level R on, the path is parsed as a URI and shown through
        // SafFileUtils.toDisplayPath. The folder-choosing modes also pass listMode to the path
        // view.
        if (listMode == modeMove
                || listMode == modeCopy
                || listMode == modeGetListBk ) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = Uri.parse(pathState.getFullPath());
                getPathView().setPath(SafFileUtils.toDisplayPath(this,uri),listMode);
            } else {
                getPathView().setPath(pathState.getFullPath(),listMode );
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = Uri.parse(pathState.getFullPath());
                getPathView().setPath(SafFileUtils.toDisplayPath(this,uri));
            } else {
                getPathView().setPath(pathState.getFullPath());
            }
        }
    }

    /**
     * 루트 경로에서는 상위 이동 헤더를 감춘다
     */

    private void updatePathHeaderVisibility(String path) {
        // Hides the go-up header when the current path equals the given root, and shows it
        // anywhere else.
        if (pathState.getFullPath().equals(path)) {
            pathHeaderLayout.setVisibility(View.GONE);
        } else {
            pathHeaderLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parses one listing reply into contentsList off the main thread, then commits the path and
     * refreshes the header, path view and adapter. onGetList starts one for each successful or
     * NOT_EXISTS reply, after cancelling the previous one.
     */
    private class ListParsingTask  extends WorkerTask {
        private String path;
        private WHGetListDataSet dataSet;

        /**
         * WorkerTask passes raw Object values; these bridges forward them to the typed overloads
         * below.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return doInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((Void) result);
        }

        @Override
        protected void onPreExecute() {
            // 진행중 다이얼로그 표시
            showProgress();
            super.onPreExecute();
        }

        public ListParsingTask( String path, WHGetListDataSet dataSet ) {
            this.path = path;
            this.dataSet = dataSet;
        }

        // Parsing 시작
        protected synchronized Void doInBackground(Void... params) {
            // By listMode: move and copy pass addDir true and includeFile false, backup and
            // restore pass true and true, mail passes false and false, and the upload modes pass
            // false and true.
            boolean addDir = listMode == modeMove
                    || listMode == modeCopy
                    || listMode == modeGetListBk
                    || listMode == modePutRestore;

            boolean includeFile  = ! ( listMode == modeMove
                    || listMode == modeCopy
                    || listMode == modeMail );

            // A listing of the home path leaves any shared folder, so its shared path is dropped.
            if(pathState != null && pathState.isHomePath(this.path)){
                sharedPath = null;
            }

            // Locked because the check-all and upload counting loops walk contentsList under the
            // same lock. The finally block unlocks even when setData throws, and the exception is
            // only logged.
            contentsList.lock();
            try {
                // 목록을 획득하고 정렬한 후 어댑터에 설정함
                contentsList.setData(dataSet, authority, getProperties(), this.path,addDir,includeFile,listRefreshable,sharedPath,null);

                // 최초 1회 정렬
                if(firstSort) {
                    firstSort = false;
                    contentsList.setDataSort(1, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                contentsList.unlock();
            }

            return null;
        }

        /**
         * 결과를 처리
         */
        protected void onPostExecute(Void result) {
            // After finish(), onDestroy may already have nulled the fields, so nothing is touched.
            if( FileExplorerActivity.this.isFinishing() )
                return;

            if( listAdapter == null) {
                initListView();
            }

            // Adapter mode 4 for the folder-choosing modes, 3 for all others.
            if(listMode == modeMove || listMode == modeCopy || listMode == modeGetListBk|| listMode == modePutRestore) {
                listAdapter.setListmode(4);
            } else {
                listAdapter.setListmode(3);
            }

            dismissProgress();

            // pathState takes the new path only here, after parsing; failures in onGetList undo
            // instead, so the shown path stays the last one that loaded.
            if( pathState != null ) {
                // 새로 검색된 경로로 내부 경로 정보 갱신
                pathState.setPath(this.path);

                // 경로 정보 (선택적) 갱신
                updatePathView();

                // In explorer mode, a tree URI is compared with the mode root and a plain path
                // with ROOT_PATH_EXPLORER; other modes always use the mode root.
                if (pathState.getCurrentListMode() == WebhardPathData.LIST_MODE_EXPLORER)
                {

                    if (pathState.isTreeUri()) {
                        updatePathHeaderVisibility(pathState.getCurrentListModeRootPath());
                    } else {
                        if(pathState.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER)) {
                            pathHeaderLayout.setVisibility(View.GONE);
                        } else {
                            pathHeaderLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    updatePathHeaderVisibility(pathState.getCurrentListModeRootPath());
                }
            }

            // 어댑터에 변경 사실을 알려야 함
            listAdapter.notifyDataSetChanged();

            super.onPostExecute(result);
        }

    }


    // 경로 클릭 이벤트 처리
    private class MainPathViewEvent implements  WHMainPathListener {

        /**
         * Jumps straight to a tapped path segment. The path view shows it at once, and onGetList
         * resets it if the listing fails.
         */
        @Override
        public void onPathClickListener(String path) {
            showProgress();
            getList( path );
            getPathView().setPath(path);
        }

        @Override
        public void onListCheckboxChecked(boolean check) {
            // Guests can check only FILE entries, so check-all skips their folders; other accounts
            // check every entry.
            contentsList.lock();

            try {
                if( getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
                    for (ContentListItem item : contentsList) {
                        if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                            // 전체선택
                            item.setCheckbox(check);
                        }
                    }
                } else {
                    for (ContentListItem item : contentsList) {
                        item.setCheckbox(check);
                    }
                }

                // The folder-choosing modes keep the title button as getLayouts set it.
                if(listMode == modeMove
                        || listMode == modeCopy
                        || listMode == modeGetListBk
                        || listMode == modePutRestore ) {

                } else {
                    if(check) {
                        getTitleView().setExplorerBtnEnable();
                    } else {
                        getTitleView().setExplorerBtnNotEnable();
                    }
                }
            } finally {
                contentsList.unlock();
            }

            // The refresh is queued after unlocking so the adapter redraws the new check marks.
            requestRefresh();
        }
    }

    /**
     * Coalesces refreshes: any queued what 0 message is removed before one is sent, so a burst of
     * sort or check changes redraws once.
     */
    private void requestRefresh() {
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessage(0);
    }

    // Handler 이벤트를 처리
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 목록 어댑터를 아직 초기화 하지 않은 경우 오류를 유발할 수 있어 처리하지 않음
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            // Every refresh also dismisses the progress dialog.
            dismissProgress();

            super.handleMessage(msg);
        }
    };

    /**
     * Fallback used by HandlerExtension when contents is null. Unlike initContentsSource, it
     * leaves authority alone and has no explorer case.
     */
    private void initContents() {
        switch ( currentListMode ) {
            case WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX:
                this.contents = getContentsFactory().newLocalContents();
                break;
            case WebhardPathData.LIST_MODE_WEBHARD :
                this.contents = getContents();
                break;
            case WebhardPathData.LIST_MODE_BACKUPHARD :
                this.contents = getBackuphardContents();
                break;
        }
    }

    /**
     * Runs the listing request for the path in msg.obj. It cancels any listing in flight, fills
     * contents if needed, sends contents.getList with getAliasFor and contentsListener, and
     * registers the request with progressDialog. A missing path, a missing login result or any
     * exception only dismisses the dialog.
     */
    private final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;


            // 이전의 쿼리를 취소
            if (listNetwork != null) {
                listNetwork.cancel();
                listNetwork = null;
            }

            try {
                if (contents == null) {
                    initContents();
                }

                if (path != null && getLoginResult() != null) {
                    listNetwork = contents.getList(contentsListener, path, getAliasFor(path), false, false);
                    // 네트워크 객체 등록
                    progressDialog.addNetwork(listNetwork);
                } else {
                    dismissProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
            super.handleMessage(msg);
        }

    }

    // 목록 요청 방식을 하위 클래스에 맡기는 핸들러
    private abstract class GetListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Same sequence as HandlerExtension, but the request is built by the subclass's
            // getList, and contents is not filled first.
            String path = (String) msg.obj;

            // 이전의 쿼리를 취소
            if (listNetwork != null) {
                listNetwork.cancel();
                listNetwork = null;
            }

            try {
                if (path != null && getLoginResult() != null) {
                    listNetwork = getList(path);
                    progressDialog.addNetwork(listNetwork);
                } else {
                    dismissProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();
            }
            super.handleMessage(msg);
        }

        public abstract WHNetwork getList(String path);
    }

    /** 목록 복사/이동 등의 수신 */
    private WHOnContentsListener contentsListener = new WHOnContentsListener() {


        // Asks the previous parse to cancel before starting one for the new reply; doInBackground
        // ignores the three nulls.
        private void startListParsing( String path, WHGetListDataSet dataSet ) {
            if( parsingTask != null )
                parsingTask.cancel(true);

            parsingTask = new ListParsingTask(path, dataSet);  // 백그라운드에서 파싱
            parsingTask.execute(new Void[]{null, null, null});
        }


        // 서비스에 목록 요청의 결과를 수신
        @Override
        synchronized public void onGetList(int result, WHGetListDataSet dataSet, String path) {
            // Result codes: 1 is success, 0 is a failure reported by the server, and any other
            // value is treated as a cancelled request. A non-null dataSet goes to the parsing
            // task on success, and on a not-exists failure.
            super.onGetList(result, dataSet, path);

            // 목록 요청 완료
            listNetwork = null;
            // Any reply, error or cancel re-enables taps, since the tap that started the listing
            // cleared the flag.
            clickable = true;

            // 오버랩뷰 감추기
            hideOverlapView();

            // 리스트 새로고침 및 오류 처리
            if (dataSet == null) {
                // With no data, the path reverts and the path view follows; the selection stack is
                // left as it is.
                Log.e("dataset null");
                pathState.undo();
                FileExplorerActivity.this.getPathView().setPath(pathState.getFullPath());
                dismissProgress();
                return;
            }

            // For result 1, ListParsingTask commits the path and updates the screen, so the dialog
            // stays open until its onPostExecute.
            if (result == 1) {
                // 데이터 파싱(백그라운드에서 수행됨)
                startListParsing(path, dataSet);
                // 목록 갱신은 ListParsingTask에서 처리
            }
            else if (result == 0) {
                // For result 0, the pushed selection is undone first. A NOT_EXISTS reply is still
                // parsed, so its path is committed. Other errors are reported through
                // handleDataSetError and revert the path.
                if (listSelection != null) {
                    listSelection.undo();
                }

                if(WHProtocolResponseTagDataSet.RESP_TAG_NOT_EXISTS.equals(dataSet.getErrorMessageType())) {
                    startListParsing(path, dataSet);
                    Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");

                } else {
                    Log.d("[ContentsListener] onGetList is fail!!");
                    handleDataSetError(dataSet);
                    pathState.undo();
                    FileExplorerActivity.this.getPathView().setPath(pathState.getFullPath());
                    dismissProgress();
                }

            } else {
                // Any other result counts as a cancel: selection and path revert without a
                // message.
                if (listSelection != null) {
                    listSelection.undo();
                }
                Log.d("[ContentsListener] onGetList is called!!, cancel");
                dismissProgress();
                if(pathState != null){
                    pathState.undo();
                }
                FileExplorerActivity.this.getPathView().setPath(pathState.getFullPath());
            }
        }

        @Override
        public void onMoveFileList(int result, WHMoveFileListDataSet dataSet) {
            super.onMoveFileList(result, dataSet);
            // 오버랩뷰 감추기
            hideOverlapView();

            // 리스트 새로고침 및 오류 처리
            if (dataSet == null) {
                return;
            }

            Log.d("onMoveFileList start");

            if (result == 1) {
                //이동 완료
                showToast(getResources().getString(R.string.toast_move_complete));
                finish();
            } else if( result == 0) {
                dismissProgress();
                String errorType = dataSet.getErrorMessageType();

                if (errorType != null && WHProtocolResponseTagDataSet.RESP_TAG_ALREADY_EXISTS.contains(errorType)) {
                    showMoveNameCheckDialog();      // 파일 덮어쓰기 체크
                } else if (errorType != null && WHProtocolResponseTagDataSet.RESP_TAG_NAME_COLLISION.contains(errorType)) {
                    // Own-folder check: the target is the source folder itself, or lies inside one
                    // of the moved items. With path extra /docs and selected /docs/a, the name is
                    // a and the candidate is /docs/a. A target of /docs/a/b matches, so only a
                    // toast is shown and the user may pick again. At the home path no slash is
                    // inserted.
                    boolean sameFolder = false;
                    String srcPath = getIntent().getStringExtra("path");
                    if (pathState.getFullPath().equals(srcPath)) {
                        sameFolder = true;
                    }

                    for (String fileName : selectedFiles) {
                        // lastIndexOf gives -1 when there is no slash, so substring(0) keeps the
                        // whole name.
                        int index = fileName.lastIndexOf("/");
                        if (index + 1 < 0 || index + 1 > fileName.length()) {
                            index = 0;
                        }

                        String targetPath = null;
                        if (srcPath.equals(pathState.getHomePath())) {
                            targetPath = srcPath + fileName.substring(index + 1);
                        } else {
                            targetPath = srcPath + "/" + fileName.substring(index + 1);
                        }

                        if (pathState.getFullPath().startsWith(targetPath)) {
                            sameFolder = true;
                            break;
                        }
                    }

                    if (sameFolder) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        handleDataSetError(dataSet);
                        finish();
                    }

                } else {
                    handleDataSetError(dataSet);
                    finish();
                }

            } else {

                Log.d("[ContentsListener] onGetList is called!!, cancel");
            }

            // 다이얼로그 표시 제거
            dismissProgress();
        }

        @Override
        public void onMoveFile(int result, WHMoveFileDataSet dataSet) {
            super.onMoveFile(result, dataSet);

            hideOverlapView();

            // 리스트 새로고침 및 오류 처리
            if (dataSet == null) {
                return;
            }

            Log.d("onMoveFile start");

            if (result == 1) {
                //이동 완료
                showToast(getResources().getString(R.string.toast_move_complete));
                finish();
            } else {
                boolean sameFolder = false;
                String srcPath = getIntent().getStringExtra("path");
                if (pathState.getFullPath().equals(srcPath)) {
                    sameFolder = true;
                }

                String errorType = dataSet.getErrorMessageType();

                if (errorType != null && WHProtocolResponseTagDataSet.RESP_TAG_NAME_COLLISION.contains(errorType)) {
                    for (String fileName : selectedFiles) {
                        int index = fileName.lastIndexOf("/");
                        if (index + 1 < 0 || index + 1 > fileName.length()) {
                            index = 0;
                        }

                        String targetPath = null;
                        if (srcPath.equals(pathState.getHomePath())) {
                            targetPath = srcPath + fileName.substring(index + 1);
                        } else {
                            targetPath = srcPath + "/" + fileName.substring(index + 1);
                        }

                        if (pathState.getFullPath().startsWith(targetPath)) {
                            sameFolder = true;
                            break;
                        }
                    }

                    if (sameFolder) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        handleDataSetError(dataSet);
                        finish();
                    }
                } else {
                    showToast(getResources().getString(R.string.toast_move_fail));
                    finish();
                }
            }

            // 다이얼로그 표시 제거
            dismissProgress();
        }

        @Override
        public void onCopyFile(int result, WHCopyFileDataSet dataSet) {
            super.onCopyFile(result, dataSet);

            hideOverlapView();

            // 리스트 새로고침 및 오류 처리
            if (dataSet == null) {
                return;
            }

            Log.d("onCopyFile start");

            if (result == 1) {
                //복사 완료
                showToast(getResources().getString(R.string.toast_copy_complete));
                finish();
            } else {
                boolean sameFolder = false;
                String srcPath = getIntent().getStringExtra("path");
                if (pathState.getFullPath().equals(srcPath)) {
                    sameFolder = true;
                }

                String errorType = dataSet.getErrorMessageType();

                if (errorType != null &&  WHProtocolResponseTagDataSet.RESP_TAG_NAME_COLLISION.contains(errorType) ) {
                    for (String fileName : selectedFiles) {
                        int index = fileName.lastIndexOf("/");
                        if (index + 1 < 0 || index + 1 > fileName.length()) {
                            index = 0;
                        }

                        String targetPath = null;
                        if (srcPath.equals(pathState.getHomePath())) {
                            targetPath = srcPath + fileName.substring(index + 1);
                        } else {
                            targetPath = srcPath + "/" + fileName.substring(index + 1);
                        }

                        if (pathState.getFullPath().startsWith(targetPath)) {
                            sameFolder = true;
                            break;
                        }
                    }

                    if (sameFolder) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        handleDataSetError(dataSet);
                        finish();
                    }
                } else {
                    handleDataSetError(dataSet);
                    finish();
                }
            }
            dismissProgress();
        }

        @Override
        public void onCopyList(int result, WHCopyFileListDataSet dataSet) {
            super.onCopyList(result, dataSet);

            hideOverlapView();

            // 리스트 새로고침 및 오류 처리
            if (dataSet == null) {
                return;
            }

            if (result == 1) {
                //복사 완료
                showToast(getResources().getString(R.string.toast_copy_complete));
                finish();
            } else if( result == 0) {
                dismissProgress();
                Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
                Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessageType():" + dataSet.getErrorMessageType());

                boolean sameFolder = false;

                String srcPath = getIntent().getStringExtra( "path" );
                if( pathState.getFullPath().equals( srcPath ) ) {
                    sameFolder = true;
                }

                String errorType = dataSet.getErrorMessageType();

                if (errorType != null && WHProtocolResponseTagDataSet.RESP_TAG_ALREADY_EXISTS.contains(errorType)
                        ) {
                    showCopyNameCheckDialog();      // 파일 덮어쓰기 체크
                } else if (errorType != null && WHProtocolResponseTagDataSet.RESP_TAG_NAME_COLLISION.contains(errorType)
                        ) {
                    for (String fileName : selectedFiles) {
                        int index = fileName.lastIndexOf("/");
                        if (index + 1 < 0 || index + 1 > fileName.length()) {
                            index = 0;
                        }

                        String targetPath = null;
                        if (srcPath.equals(pathState.getHomePath())) {
                            targetPath = srcPath + fileName.substring(index + 1);
                        } else {
                            targetPath = srcPath + "/" + fileName.substring(index + 1);
                        }

                        if (pathState.getFullPath().startsWith(targetPath)) {
                            sameFolder = true;
                            break;
                        }
                    }

                    if (sameFolder) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        handleDataSetError(dataSet);
                        finish();
                    }
                }
                else {
                    handleDataSetError(dataSet);
                    finish();
                }
            }
            else {
                Log.d("[ContentsListener] onGetList is called!!, cancel");
            }

            // 다이얼로그 표시 제거
            dismissProgress();
        }

        @Override
        public void onCopyListToBK(int result, WHCopyFileListToBKDataSet dataSet) {
            super.onCopyListToBK(result, dataSet);

            hideOverlapView();

            if (dataSet == null) {
                Log.d("dataset null!!");
                return;
            }

            if( result == 1 ) {
                showToast("백업하드에 보관 되었습니다.");
                finish();
            }
            else if( result == 0 ) {
                Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
                Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessageType():" + dataSet.getErrorMessageType());

                String errorType = dataSet.getErrorMessageType();

                if( WHProtocolResponseTagDataSet.RESP_TAG_ALREADY_EXISTS.equals( errorType ) ) {
                    // 파일 덮어쓰기 확인
                    showBackupNameCheckDialog();
                }
                else if( WHProtocolResponseTagDataSet.RESP_TAG_OVER_FLOW.equals( errorType ) ) {
                    showToast("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
                }
                else {
                    handleDataSetError(dataSet);
                }
            }
            else {
                Log.d("[ContentsListener] onCopyListToBK is called!!, cancel");
            }

            // 다이얼로그 표시 제거
            dismissProgress();
        }

        @Override
        public void onPutRestore(int result, WHPutRestoreDataSet dataSet) {
            super.onPutRestore(result, dataSet);

            hideOverlapView();

            if (dataSet == null) {
                Log.d("dataset null!!");
                return;
            }
            if (result == 1) {
                showToast("웹하드로 복구 되었습니다.");
                finish();
            }
            else if( result == 0 ) {
                Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessage():" + dataSet.getErrorMessage());
                Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessageType():" + dataSet.getErrorMessageType());

                String errorType = dataSet.getErrorMessageType();

                if( WHProtocolResponseTagDataSet.RESP_TAG_ALREADY_EXISTS.equals( errorType ) ) {
                    // 파일 덮어쓰기 확인
                    showBackupNameCheckDialog();
                }
                else
                    handleDataSetError(dataSet);
            }
            else {
                Log.d("[ContentsListener] onCopyListToBK is called!!, cancel");
            }

            dismissProgress();
        }

        // 폴더 비밀번호 확인 결과: 맞으면 잠금폴더로 들어간다
        @Override
        public void onFolderPasswordSetting(int result, WHFolderPasswordSettingDataSet dataSet) {
            super.onFolderPasswordSetting(result, dataSet);
            dismissProgress();
            if (result == 1) {
                pathState.pushPath(unlockFolderName);
                contentsList.setSharedID(unlockFolderItem.getItem().getSharedId());
                rememberSharedItem(unlockFolderItem);
                getList(pathState.getFullPath());
            } else if (result == 0) {
                showToast("비밀번호가 틀렸습니다.");
            }
        }

        // A timed-out session closes the screen; otherwise the error message, if any, is toasted.
        // A null data set does nothing.
        private void handleDataSetError( WHDataSet dataSet ) {
            if( dataSet != null ) {
                if( dataSet.isSessionTimeOut() ) {
                    // 세션 만료
                    hideOverlapView();
                    finish();
                }
                else {
                    if( dataSet.getErrorMessage() != null )
                        showToast(dataSet.getErrorMessage());
                }
            }
        }
    };

    /**
     * Builds targetNames in parallel with selectedFiles: same size and order, with only clashing
     * names replaced. The rename choices pair selectedFiles.get(i) with targetNames.get(i). List
     * mode 3 checks the current folder, through SafFileUtils for tree URIs and through the file
     * system otherwise. Other modes use isInCurrentSet.
     */
    private void buildTargetNames() {
        // clone() copies the list, so a name with no clash stays unchanged at the same index.
        targetNames = (ArrayList<String>)selectedFiles.clone();

        int idx = 0;
        if( pathState.getCurrentListMode() == WebhardPathData.LIST_MODE_EXPLORER )
        {
            for( String name : selectedFiles ) {
                Log.d( "is tree uri > " + pathState.isTreeUri() );
                if (pathState.isTreeUri()) {
                    if (SafFileUtils.existsInDir(this, pathState.getFullPath(), name)) {
                        // In a tree, both the clash test and the new name go through SafFileUtils
                        // on the current folder.
                        targetNames.set(idx, SafFileUtils.makeUniqueName(this, pathState.getFullPath(), name));
                    }
                } else {
                    // Plain paths join the current folder and the name with a slash.
                    if (WebhardUtils.fileExists(pathState.getFullPath() + "/" + name)) {
                        String targetName = WebhardUtils.makeUniqueFileName(pathState.getFullPath() + "/" + name, name);
                        targetNames.set(idx, targetName);
                    }
                }
                ++idx;
            }
        }
        else
        {
            for( String name : selectedFiles ) {
                if( WebhardUtils.isInCurrentSet(name) ) {
                    String targetName = WebhardUtils.makeUniqueSafeNameSecond( name );
                    targetNames.set(idx, targetName);
                }
                ++idx;
            }

        }
    }

    /**
     * OK queues each checked file, folders excluded, as an upload from the current folder
     * (pathState.getAddFile) to the path extra under the same name, with the intent's alias; the
     * manager's addReady takes them. Cancel only closes the dialog.
     */
    class UploadDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean bOK) {
            if (bOK) {
                String path = getIntent().getStringExtra("path");
                ArrayList<TransferItem> transferItems = new ArrayList<>();
                String srcFileName;
                String fileSize;
                TransferItem transferItem;
                for (ContentListItem item : contentsList) {
                    if (item.getCheckbox() && !item.isFolder()) {
                        transferItem = newTransferItem();
                        srcFileName = pathState.getAddFile(item.getName());
                        fileSize = item.getItem().getFileSize();

                        transferItem.setFileName(item.getName());
                        transferItem.setSrcFileName(srcFileName);
                        transferItem.setDestFileName(WebhardUtils.combinePath(path, item.getName()));
                        // The listed size string must parse as a long, or parseLong throws.
                        transferItem.setSize(Long.parseLong(fileSize));
                        transferItem.setAlias(alias);
                        transferItems.add(transferItem);
                    }
                }

                if (transferQueueRef != null
                        && transferQueueRef.get() != null) {
                    transferQueueRef.get().addReady(transferItems, false);
                }
            }
            dismissProgress();
        }

        @Override
        public void onDialogPositiveStringClick( String str ) {
            // Nothing
        }
    }

    /**
     * Builds a TransferItem for the current account. Guests are flagged, and the repository and
     * sub id follow the command. A BACKUPHARD login type then sends the item to the backuphard
     * store whatever the command.
     */
    private TransferItem newTransferItem() {
        TransferItem transferItem = new TransferItem(this);

        if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
            transferItem.setGuest("GUEST");
        }

        if ("backuphard".equals(command)) {
            transferItem.setContents(getBackuphardContents());
            transferItem.setRepository(DownUploadListItem.REPOSITORY_BACKUPHARD);
            transferItem.setSubId(getBackuphardContents().getSubId());
        }
        else {
            transferItem.setContents(getContents());
            transferItem.setRepository(DownUploadListItem.REPOSITORY_WEBHARD);
            transferItem.setSubId(getContents().getSubId());
        }
        if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
            transferItem.setContents(getBackuphardContents());
            transferItem.setRepository(DownUploadListItem.REPOSITORY_BACKUPHARD);
            transferItem.setSubId(getBackuphardContents().getSubId());
        }
        return transferItem;
    }

    /**
     * True when any selected name passes isInFirstSet (at "/") or isInCurrentSet (elsewhere). Copy
     * and move then ask how to handle same names before sending a request.
     */
    private boolean isSelectedFolderInPath() {
        // At "/", names are tested with isInFirstSet; in any other folder, with isInCurrentSet.
        // The first hit returns.
        if(pathState.getFullPath().equals("/") ) {
            for (String fileName : selectedFiles) {
                if(WebhardUtils.isInFirstSet(fileName) ) {
                    return true;
                }
            }
        } else {
            for (String fileName : selectedFiles) {
                if( WebhardUtils.isInCurrentSet(fileName) ) {
                    return true;
                }
            }
        }

        return false;
    }

    // 탐색기 화면에 오버랩 뷰를 감춰주는 메소드 입니다.
    private void hideOverlapView() {
        // overlapVisible holds the value that the next title toggle will apply. Closing the
        // overlay here sets it to true, so the next toggle shows it again.
        if( getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
            getOverlapView().setOverLapViewVisible(false);
            overlapVisible = true;
        }
    }

    /**
     * Drop-down choices. The first two set the title index and sort key to 0 or 1, resort and
     * queue a redraw; the third and fourth only close the list. Each sets overlapVisible true, so
     * the next title tap opens the list.
     */
    private class OverLapViewListEvent implements WHOverLapViewListener{

        @Override
        public void onClickFirstList() {
            getTitleView().setRightDropBtnTitle(0);
            contentsList.setDataSort(0, true);
            requestRefresh();
            getOverlapView().setOverLapViewVisible(false);
            overlapVisible = true;
        }
        @Override
        public void onClickSecondList() {
            getTitleView().setRightDropBtnTitle(1);
            contentsList.setDataSort(1, true);
            requestRefresh();
            getOverlapView().setOverLapViewVisible(false);
            overlapVisible = true;
        }
        @Override
        public void onClickThirdList() {
            getOverlapView().setOverLapViewVisible(false);
            overlapVisible = true;
        }
        @Override
        public void onClickForthList() {
            getOverlapView().setOverLapViewVisible(false);
            overlapVisible = true;
        }
    }


    /**
     * Title bar actions: the main button sends the mode's request, the left button closes, and the
     * right and select-all buttons both toggle the sort overlay.
     */
    private class TitleBtnEvent implements WHTitleCategoryListener {

        @Override
        public void onFileManagerBtnEvent() {
            Log.d("LIST_MODE:" + listMode);

            // There is no case for modeMail or any other value, so those modes do nothing on this
            // button.
            switch(listMode) {
                case modePutRestore:
                {
                    // Restore uses the backuphard contents and sends the intent's path, the
                    // current folder as target, and selectedFiles.
                    showProgress();
                    String path = getIntent().getStringExtra("path");
                    pendingRequest = getBackuphardContents().putRestore(contentsListener, path, pathState.getFullPath(), selectedFiles);
                    progressDialog.addNetwork(pendingRequest);
                    break;
                }
                case modeGetListBk:
                {
                    showProgress();

                    String path = getIntent().getStringExtra("path");
                    // Backup goes through the webhard contents with overwrite false; an
                    // ALREADY_EXISTS reply lets the user resend with overwrite true.
                    pendingRequest = getContents().copyFileListToBackupfolder( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , false  );
                    progressDialog.addNetwork( pendingRequest );
                    break;
                }
                case modeCopy:
                {
                    // Copying into the current folder needs its entry's permission to pass the W
                    // check; otherwise a toast is shown and no request is sent. The source folder
                    // itself is refused. When isSelectedFolderInPath finds a clash, the user first
                    // picks overwrite or rename; otherwise the list is copied without overwrite.
                    if (WebhardUtils.isNotInPath(listSelection.getCurrentListItem().getItem().getPermission(), "W") ) {
                        Toast.makeText(FileExplorerActivity.this, getResources().getString(R.string.userid_no_permission_copy ), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = getIntent().getStringExtra("path");

                    // 웹하드 -> 웹하드내 복사
                    if( path.equals( pathState.getFullPath() ) ) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        // 경로가 다른 경우
                        if( isSelectedFolderInPath() ) {
                            // 동일 이름 처리 방식 선택
                            showCopyNameCheckDialog();
                        }
                        else {
                            showProgress();

                            pendingRequest = contents.copyFileList( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , false  );
                            progressDialog.addNetwork( pendingRequest );
                        }
                    }
                    break;
                }
                case modeMove:
                {
                    // Move follows the same permission, same-folder and clash steps as copy.
                    if ( WebhardUtils.isNotInPath(listSelection.getCurrentListItem().getItem().getPermission(), "W") ) {
                        Toast.makeText(FileExplorerActivity.this, getResources().getString(R.string.userid_no_permission_move ), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = getIntent().getStringExtra("path");

                    // 웹하드 -> 웹하드내 이동
                    if( path.equals( pathState.getFullPath() ) ) {
                        showToast("자기폴더는 선택할 수 없습니다.");
                    } else {
                        // 경로가 다른 경우
                        if( isSelectedFolderInPath() ) {
                            // 동일 이름 처리 방식 선택
                            showMoveNameCheckDialog();
                        }
                        else {
                            showProgress();

                            pendingRequest = contents.moveFileList( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , false  );
                            progressDialog.addNetwork( pendingRequest );
                        }
                    }
                    break;
                }
                case modeWebhard :
                    // The three upload modes share one path through uploadSelectedFiles.
                    uploadSelectedFiles();
                    break;
                case modeBackuphard :
                    uploadSelectedFiles();
                    break;
                case modeDownloadBox :
                    uploadSelectedFiles();
                    break;
            }
        }

        @Override
        public void onLeftBtnEvent() {
            Log.d("");
            dismissProgress();
            hideOverlapView();
            finish();
        }

        @Override
        public void onRightBtnEvent() {
            Log.d("");
            // Applies overlapVisible and then flips it, so taps alternate between open and close;
            // hideOverlapView and the list clicks reset it to true.
            getOverlapView().setOverLapViewVisible(overlapVisible);
            overlapVisible = !overlapVisible;
        }

        @Override
        public void onSelectAllBtnEvent() {
            Log.d("");
            getOverlapView().setOverLapViewVisible(overlapVisible);
            overlapVisible = !overlapVisible;
        }
    }

    /**
     * Counts the checked files and sums their sizes under the list lock, then shows either the
     * no-file dialog (closing progress) or the confirm dialog. For example, checks on files of
     * 100, 200 and 300 bytes plus one folder give a count of 3 and a total of 600.
     */
    private void uploadSelectedFiles() {
        int fileCount = 0;
        ArrayList<String> fileSizeStringArr = new ArrayList<String>();
        long totalfileSize = 0;
        String fileSize;
        contentsList.lock();
        try {
            for (ContentListItem item : contentsList) {

                if (!item.getCheckbox() || item.isFolder())
                    continue;

                ++fileCount;
                fileSize = item.getItem().getFileSize();
                fileSizeStringArr.add(fileSize);
                totalfileSize += Long.parseLong(fileSize);
                Log.d("totalfilesize = " + totalfileSize);
            }

        } finally {
            contentsList.unlock();
        }

        // The list grows in step with fileCount, so this test is the same as fileCount being 0.
        if (fileSizeStringArr.size() <= 0) {
            showNoFileSelectedDialog();
            dismissProgress();
        } else {
            showUploadConfirmDialog(fileCount, totalfileSize);
        }

    }

    // Context Menu Event Listener
    private class ExplorerListener implements OnFileSelectListener {

        /*
         * Folder 선택시 선택된 폴더로 이동
         */
        @Override
        public void onFolderSelected(ContentListItem item) {
            // Folder taps are ignored while clickable is false. The tap clears it and kicks the
            // timer, and the listing reply also restores it.
            if (clickable) {
                clickable = !clickable;

                if( debounceTimer != null )
                    debounceTimer.kick();

                // A guest opening a locked folder gets the password dialog; the folder opens only
                // once the server accepts the password (onFolderPasswordSetting).
                if( "GUEST".equals(getLoginResult().userType()) && item.getItem().getFileType()== FileInfo.FILE_TYPE.LOCKED_FOLDER) {
                    Log.d( "Guest ID and 비밀번호 설정 폴더 선택 ");
                    unlockFolderName = item.getName();
                    unlockFolderItem = item;
                    unlockFolderPath = pathState.getAddFile(unlockFolderName);
                    showFolderPasswordDialog();

                    Log.d( "select folder path = " + unlockFolderPath );
                    Log.d( "path = " + pathState.getFullPath() );
                    Log.d( "item.getName() = " + item.getName() );
                    Log.d( "item.setFileType() = " + item.getItem().getFileType() );

                } else if(getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID) {
                    // For a user account at "/", the folder name replaces the path rather than
                    // being appended. Elsewhere, and for masters and other types, the name is
                    // pushed.
                    if(pathState.getFullPath().equals("/")){
                        pathState.setPath(item.getName());
                    } else {
                        pathState.pushPath(item.getName());
                    }
                    // Shared id and selection are set before the listing so the request carries
                    // the matching alias.
                    contentsList.setSharedID(item.getItem().getSharedId());
                    rememberSharedItem(item);

                    getList(pathState.getFullPath() );
                } else {
                    Log.d( "path = " + pathState.getFullPath() );
                    Log.d( "path = " + item.getName() );
                    pathState.pushPath(item.getName());
                    contentsList.setSharedID(item.getItem().getSharedId());
                    rememberSharedItem(item);
                    getList(pathState.getFullPath());
                }
            }
        }

        @Override
        public void onFileSelected(ContentListItem item) {
            // List목록에서 파일 클릭시 이벤트 없음
        }

        @Override
        public void onListChecked(boolean isSelected) {
            // Folder-choosing modes leave the title button alone; other modes enable it when the
            // adapter reports a selection.
            if( listMode == modeMove
                    || listMode == modeCopy
                    || listMode == modeGetListBk ) {

            } else {
                // 다이얼로그의 선택, 복사 버튼 제어
                if(isSelected) {
                    getTitleView().setExplorerBtnEnable();
                } else {
                    getTitleView().setExplorerBtnNotEnable();
                }
            }
        }
    }


    // 중복 파일 이동
    private class nameCheckMoveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            // Indexes follow showMoveNameCheckDialog: 0 resends the list with overwrite true, 1
            // builds renamed targets and sends per-file moves, and 2 sends nothing.
            switch( item ) {
                case 0:
                {
                    // 덮어 쓰기
                    showProgress();

                    String path = getIntent().getStringExtra("path");
                    pendingRequest = contents.moveFileList( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , true  );
                    progressDialog.addNetwork( pendingRequest );
                }
                break;
                case 1:
                {
                    // 이름 바꾸기
                    showProgress();

                    moveCopyList.clear();
                    String path = getIntent().getStringExtra("path");

                    buildTargetNames();

                    for( int i = 0; i < selectedFiles.size(); ++i ) {
                        // Pairs a source (path extra joined with selectedFiles[i]) with a target
                        // (current folder joined with targetNames[i]). For example, /a and x.txt
                        // moved into /b give /a/x.txt and /b/x.txt, or /b plus the unique name
                        // when x.txt clashed.
                        moveCopyList.add( new WHMoveCopyFileLocalData(WebhardUtils.combinePath(path, selectedFiles.get(i)),
                                WebhardUtils.combinePath( pathState.getFullPath(), targetNames.get(i) ),
                                alias, getAliasFor( pathState.getFullPath() ), false ) );
                    }

                    pendingRequest = contents.moveFile( contentsListener, moveCopyList, false );
                    progressDialog.addNetwork( pendingRequest );
                }
                break;
                case 2:break;
            }
        }
    }

    // 중복 파일 복사
    private class nameCheckCopyListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            // Same choices as the move listener, sending copies instead.
            switch( item ) {
                case 0:
                {
                    // 덮어 쓰기
                    showProgress();

                    String path = getIntent().getStringExtra("path");
                    pendingRequest = contents.copyFileList( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , true  );
                    progressDialog.addNetwork( pendingRequest );
                }
                break;
                case 1:
                {
                    // 이름 바꾸기
                    showProgress();

                    moveCopyList.clear();
                    String path = getIntent().getStringExtra( "path" );

                    buildTargetNames();

                    for( int i = 0; i < selectedFiles.size(); ++i ) {
                        moveCopyList.add( new WHMoveCopyFileLocalData( WebhardUtils.combinePath(path, selectedFiles.get(i)),
                                WebhardUtils.combinePath( pathState.getFullPath(), targetNames.get(i) ),
                                alias, getAliasFor( pathState.getFullPath() ), false ));
                    }

                    pendingRequest = contents.copyFile( contentsListener, moveCopyList, false );
                    progressDialog.addNetwork( pendingRequest );
                }
                break;
                case 2:break;
            }
        }
    }

    // 중복 보관
    private class nameCheckCopyListBkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int item) {
            // 0 resends the backup copy with overwrite true, and 1 sends nothing. This listener
            // also answers the dialog a restore opens on ALREADY_EXISTS.
            switch( item ) {
                case 0:
                {
                    // 덮어 쓰기
                    showProgress();

                    String path = getIntent().getStringExtra( "path" );
                    pendingRequest = getContents().copyFileListToBackupfolder( contentsListener, path, pathState.getFullPath(), selectedFiles, alias, getAliasFor( pathState.getFullPath() ) , true  );
                    progressDialog.addNetwork( pendingRequest );
                }
                break;
                case 1:break;
            }
        }
    }

    private class FolderUnlockDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean bOK) {
            // The button callback only closes the progress dialog; entered text arrives in
            // onDialogPositiveStringClick.
            dismissProgress();
        }

        @Override
        public void onDialogPositiveStringClick( String password ) {
            // Blank or whitespace-only input reopens the dialog with a toast. Otherwise the
            // untrimmed password is checked for unlockFolderPath, and onFolderPasswordSetting
            // handles the reply.
            if( password.trim().getBytes().length <= 0) {
                // 비밀번호 미입력 시 다시 입력 요청
                showFolderPasswordDialog();
                showToast("비밀번호를 입력하세요.");
            } else {
                // 폴더 비밀번호 확인 요청
                showProgress();

                pendingRequest = contents.setFolderPasswordCheck(contentsListener, unlockFolderPath, password);
                progressDialog.addNetwork(pendingRequest);
            }
        }
    }

}
