/*
 * An Android screen for browsing the server's stream folders and choosing where to move a set of
 * stream files. onCreate reads the files, their thumb sequence numbers and a file type from the
 * launching intent, builds the title bar, path bar and list, then asks contents for the folder
 * list at the starting path. Every navigation (item tap, path tap, header tap, back) first changes
 * pathHistory and then calls getStreamFolderList, and contentsListener redraws the list, path bar
 * and header from each reply. The right title button sends the move; contentsListener then closes
 * the screen with a result, or shows a toast for a move into the source folder.
 */
package lg.webhard.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHStreamExplorerListAdapter;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHGetStreamFolderListDataSet;
import lg.webhard.model.dataset.WHMoveStreamFileDataSet;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;

public class MoveStreamFileActivity extends BaseActivity
{
    /**
     * Header row for moving up one folder; it is shown only while pathHistory.count() > 0, and
     * releasing a touch on it calls navigateUp.
     */
    private LinearLayout headerLayout;
    /**
     * Path stack for the folder being browsed: pushPath on item click, popPath on navigateUp,
     * setPath on path-bar click, and undo when a list fetch fails.
     */
    private WebhardPathData pathHistory;

    private WHContents contents;
    /**
     * Handle of the latest move call, registered with the progress dialog through addNetwork.
     */
    private WHNetwork moveRequest;
    /**
     * Only one list call is kept: getStreamFolderList cancels the previous handle before storing
     * the new one, and onDestroy cancels any that is left.
     */
    private WHNetwork listRequest; // 리스트 갱신

    /**
     * Still null when setupListView builds the adapter; it is first filled by a successful
     * onGetStreamFolderList.
     */
    private ArrayList<WHGetStreamFolderListDataSet.StreamFolder> folderList;
    private AuthorityMenuSet authority;
    private WeakReference<UploadReadyManager> transferManagerRef;

    private ArrayList<WHMoveCopyFileLocalData> moveCopyData;

    /**
     * Taken from the "CurrentListMode" extra (default 0) and copied into pathHistory by
     * initPathState.
     */
    private int listMode; // 리스트 모드
    /**
     * Set to 0 only for the move command; onRightBtnEvent does nothing for any other value.
     */
    private int selectionMode;

    /**
     * Source paths from the "filelist" extra; sent as-is for a plain move or overwrite.
     */
    private ArrayList<String> filePaths;
    /**
     * Sent with every move request next to the file list, from the "thumbseqlist" extra.
     */
    private ArrayList<String> thumbSeqList;
    /**
     * Copy of filePaths in the same order, with colliding names swapped for unique ones by
     * resolveFileNames; used only for "rename then move".
     */
    private ArrayList<String> resolvedNames;

    private ListView listView;
    private WHStreamExplorerListAdapter listAdapter;
    /**
     * Debounce flag for the header: cleared on a tap and set again by clickTimer's onTimeout.
     */
    private boolean clickAllowed = true;

    private WHMakeProgress progress;
    private Toast toast;

    private String fileType; // 파일인지 폴더인지 번들로 넘어오는값 받자.
    private int command; // MOVE_STREAMFILE
    /**
     * The only command this screen handles; any other value skips the title and selection setup in
     * initPathState.
     */
    public static final int COMMAND_MOVE_STREAMFILE = 0;

    /**
     * moveCopyData is the only collection made here; the rest are filled from the intent or
     * created in onCreate.
     */
    public MoveStreamFileActivity()
    {
        contents = null;
        moveRequest = null;
        listRequest = null;
        authority = null;
        transferManagerRef = null;
        moveCopyData = new ArrayList<WHMoveCopyFileLocalData>();
        filePaths = null;
        thumbSeqList = null;
        resolvedNames = null;
        listView = null;
        listAdapter = null;
        clickAllowed = true;
        progress = null;
        toast = null;

        fileType = null;
        command = COMMAND_MOVE_STREAMFILE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Plays the bottom-in entry animation; finish plays the matching exit.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

        setContentView(R.layout.webhard_common_listview);

        getBaseLayout().getStartGuideView().setVisibility(View.GONE);

        registerFinishReceiver();

        progress = new WHMakeProgress(this);
        showProgress();

        // A single Toast is reused by showToast, so a new message replaces the text instead of
        // queueing a second toast.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

        // Must run before initPathState, which reads command and listMode, and before any move
        // request that needs filePaths.
        readIntentExtras();
        initPathState();
        // contents must be set here before getStreamFolderList, which calls it without a null
        // check.
        initContents();

        // The first list fetch is made only if contents, the path stack and the login result all
        // exist.
        if (contents == null || pathHistory == null || getLoginResult() == null)
        {
            Log.d("mLocalContents or mCurrentPath or getLoginResult() : null!!");
        }
        else
        {
            getStreamFolderList(pathHistory.getFullPath());
        }
    }

    @Override
    protected void onDestroy()
    {
        // Tear-down clears the progress dialog, the receiver registered in onCreate, the adapter
        // and the pending list call before dropping references.
        hideProgress();
        progress = null;

        unregisterFinishReceiver();

        TransferNotification.createUpload(this).hide();

        if (listAdapter != null)
        {
            listAdapter.destroy();
            listAdapter = null;
        }

        contents = null;

        moveRequest = null;

        if (listRequest != null)
        {
            listRequest.cancel();
            listRequest = null;
        }

        authority = null;

        pathHistory = null;

        if (moveCopyData != null)
        {
            moveCopyData.clear();
            moveCopyData = null;
        }

        progress = null;
        toast = null;

        if (filePaths != null)
        {
            filePaths.clear();
            filePaths = null;
        }

        if (thumbSeqList != null)
        {
            thumbSeqList.clear();
            thumbSeqList = null;
        }

        contentsListener = null;

        if (handler != null)
        {
            // Drops any refresh still queued by postRefresh.
            handler.removeMessages(0);
            handler = null;
        }

        clickTimer = null;

        // The adapter is detached from the list before both views are unbound.
        listView.setAdapter(null);

        BaseActivity.unbindView(headerLayout);
        BaseActivity.unbindView(listView);

        System.gc();

        super.onDestroy();
    }

    private void registerFinishReceiver()
    {
        // Any broadcast with this action closes this screen; it must be matched by
        // unregisterFinishReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter("lg.webhard.controller.Explorer.FINISH");
        registerReceiver(finishReceiver,intentFilter);
    }

    private void unregisterFinishReceiver()
    {
        unregisterReceiver(finishReceiver);
    }

    public BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
    };

    @Override
    public void finish()
    {
        super.finish();
        // Called after super.finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    private void showToast(String msg)
    {
        if (toast != null)
        {
            toast.setText(msg);
            toast.show();
        }
    }

    private void initContents()
    {
        authority = getAuthorityWebhard();
        contents = getContents();
    }

    private void initPathState()
    {
        pathHistory = new WebhardPathData();

        if (command == COMMAND_MOVE_STREAMFILE)
        {
            selectionMode = 0;
            // Sets the title "탐색기" and the right button "이동", which getLayouts treats as an
            // enabled send button.
            getLayouts("탐색기", "이동");
            pathHistory.setCurrentListMode(listMode);
        }

        setupHeaderTouch();
        setupListView();
    }

    private void showProgress()
    {
        if (progress != null) progress.show();
    }

    private void hideProgress()
    {
        if (progress != null) progress.dismiss();
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();

        listMode = intent.getIntExtra("CurrentListMode", 0);
        command = intent.getIntExtra("command", COMMAND_MOVE_STREAMFILE);
        fileType = intent.getStringExtra("filetype");
        intent.getStringExtra("CHECKMAP");
        // If reading the lists throws, they fall back to empty lists; a missing extra without an
        // exception leaves the field null.
        try
        {
            filePaths = intent.getStringArrayListExtra("filelist");

            if (command == COMMAND_MOVE_STREAMFILE) thumbSeqList = intent.getStringArrayListExtra("thumbseqlist");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (filePaths == null) filePaths = new ArrayList<>();

            if (command == COMMAND_MOVE_STREAMFILE)
            {
                if (thumbSeqList == null) thumbSeqList = new ArrayList<>();
            }
        }
    }

    private void setupHeaderTouch()
    {
        headerLayout = (LinearLayout)findViewById(R.id.list_hearder_bg);
        final TextView text = (TextView)findViewById(R.id.list_hearder_text);

        headerLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_DOWN highlights the row; ACTION_CANCEL and ACTION_UP restore it, but only
                // ACTION_UP moves up a folder.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    text.setTextColor(Color.argb(255, 255, 255, 255));
                    headerLayout.setBackgroundColor(Color.argb(255, 96, 111, 143));
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    text.setTextColor(Color.argb(255, 101, 103, 138));
                    headerLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    text.setTextColor(Color.argb(255, 101, 111, 138));
                    headerLayout.setBackgroundResource(R.drawable.bg_prevdir_default);

                    // Taps while clickAllowed is false are ignored, so a rapid double tap pops
                    // just one level.
                    if (clickAllowed)
                    {
                        clickAllowed = false;

                        if (clickTimer != null) clickTimer.kick();

                        navigateUp();
                    }
                }

                // Consumes every event so that the later UP or CANCEL for the same gesture still
                // reaches this listener.
                return true;
            }
        });
    }

    public void getLayouts(String title, String button) {
        setPathEnable(true);
        getPathView().setPath(pathHistory.getFullPath(), 4);
        getPathView().setListMode(pathHistory.getCurrentListMode());
        getPathView().setPathListener(new MainPathViewEvent());
        setTitleEnable(true);
        getOverlapView().setOverLapViewVisible(false);
        getTitleView().setTitleText(title);
        getTitleView().setRightBtnChangeText(button);
        getTitleView().setRightDropBtnVisible(false);
        getTitleView().setFileManagerLayoutVisible(false);
        getTitleView().setRightFileDeleteBtnVisible(false);
        getTitleView().setRightSendMailBtnVisible(true);
        if (button != null)
        {
            // "이동" (move) and four other labels enable the send button; any other non-null label
            // disables it.
            if (button.equals("이동") || button.equals("복사") || button.equals("내리기") | button.equals("백업하기") | button.equals("복구하기"))
            {
                getTitleView().setSendMailBtnEnable();
            }
            else
            {
                getTitleView().setSendMailBtnNotEnable();
            }
        }

        // 왼쪽 버튼 : 취소버튼
        getTitleView().setLeftBtnImg(WHTitleLayout.CLOSE_IMG);

        getTitleView().setTitleListener(new TitleBtnEvent());
    }

    private class MainPathViewEvent implements WHMainPathListener
    {
        @Override
        public void onListCheckboxChecked(boolean ischeck)
        {
        }

        @Override
        public void onPathClickListener(String path)
        {
            showProgress();
            // The new path is set before the fetch so a failed reply can undo it in
            // onGetStreamFolderList.
            pathHistory.setPath(path);
            getStreamFolderList(path);
            getPathView().setPath(path);
        }
    }

    private class TitleBtnEvent implements WHTitleCategoryListener
    {
        @Override
        public void onFileManagerBtnEvent()
        {
        }

        @Override
        public void onLeftBtnEvent()
        {
            hideProgress();
            finish();
        }

        @Override
        public void onRightBtnEvent()
        {
            if (selectionMode == 0)
            {
                // The destination may not be the folder the files came from, which is passed as
                // the "FilePath" extra.
                if ((getIntent().getStringExtra("FilePath").equals(pathHistory.getFullPath())))
                {
                    showToast("자기폴더는 선택할 수 없습니다.");
                }

                else if (hasSelectedFolder())
                {
                    showMoveOptions();
                }

                else
                {
                    showProgress();
                    moveRequest = contents.moveStreamFile(contentsListener, filePaths, pathHistory.getFullPath(), thumbSeqList);
                    progress.addNetwork(moveRequest);
                }
            }
        }

        @Override
        public void onSelectAllBtnEvent()
        {
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.d("contentList onBackPressed()");
        // Below the home path, back moves up one folder; at the home path it closes the screen.
        if (!pathHistory.getFullPath().equals(pathHistory.getHomePath()))
        {
            navigateUp();
        }
        else
        {
            hideProgress();
            progress = null;
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void navigateUp()
    {
        showProgress();

        // Pops before fetching so the request is for the parent folder.
        pathHistory.popPath();
        getStreamFolderList(pathHistory.getFullPath());
    }

    private void setupListView()
    {
        // View and adapter are created once; later calls only reattach the adapter.
        if (listView == null)
        {
            listView = (ListView)findViewById(R.id.common_listview);
            listView.setDivider(null);
        }

        if (listAdapter == null)
        {
            listAdapter = new WHStreamExplorerListAdapter(this, folderList);
            listAdapter.setListener(itemClickListener);
        }

        listView.setAdapter(listAdapter);
    }

    private class nameCheckMoveListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which is the index in itemMenus: 0 overwrites with filePaths, 1 renames and sends
            // resolvedNames, and 2 ("이동 안함") falls through with no request.
            if (which == 0)
            {
                showProgress();
                getIntent();
                moveRequest = contents.moveStreamFile(contentsListener, filePaths, pathHistory.getFullPath(), thumbSeqList);
                progress.addNetwork(moveRequest);
            }
            else if (which == 1)
            {
                showProgress();
                moveCopyData.clear();
                getIntent().getStringExtra("path");

                // Must run before the move so resolvedNames holds the unique names for this
                // folder.
                resolveFileNames();
                moveRequest = contents.moveStreamFile(contentsListener, resolvedNames, pathHistory.getFullPath(), thumbSeqList);
                progress.addNetwork(moveRequest);
            }
        }
    }

    private void showMoveOptions()
    {
        String[] itemMenus = { "이동 파일로 덮어쓰기", "이름 변경 후 이동", "이동 안함" };

        // Only the first label changes: "folder" and "both" get folder or file/folder wording, and
        // any other type keeps the file wording.
        if (fileType.equals("folder"))
        {
            itemMenus[0] = "이동 폴더로 덮어쓰기";
        }
        else if (fileType.equals("both"))
        {
            itemMenus[0] = "이동 파일/폴더로 덮어쓰기";
        }

        WebhardDialogBuilder alertDlg = new WebhardDialogBuilder(this);
        alertDlg.setTitle("동일 이름 이동");
        alertDlg.setList(itemMenus);
        alertDlg.setItems(itemMenus, new nameCheckMoveListener());
        alertDlg.show();
    }

    /**
     * Shows progress and replaces any list call still pending, so only the reply for the newest
     * path is awaited; onGetStreamFolderList hides the progress.
     */
    public synchronized void getStreamFolderList(String _path)
    {
        Log.d("getList : " + _path);
        showProgress();

        if (listRequest != null)
        {
            listRequest.cancel();
            listRequest = null;
        }

        listRequest = contents.getStreamFolderList(contentsListener, _path);
    }

    private WHOnContentsListener contentsListener = new WHOnContentsListener()
    {
        @Override
        public void onGetStreamFolderList(int state, WHGetStreamFolderListDataSet data)
        {
            super.onGetStreamFolderList(state, data);

            // On success the adapter gets the new list; on failure or null data, undo reverts the
            // path change that came before this request.
            if (state == WHNetworkListener.EVENT_TYPE_SUCCESS && data != null)
            {
                folderList = data.getList();
                listAdapter.setData(folderList);
                listAdapter.notifyDataSetChanged();
            }
            else
            {
                pathHistory.undo();
            }

            if (pathHistory.count() > 0)
            {
                headerLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                headerLayout.setVisibility(View.GONE);
            }

            // The path bar is redrawn from pathHistory after any undo, so it always shows the
            // folder whose list is on screen.
            getPathView().setPath(pathHistory.getFullPath(), 4);

            hideProgress();
        }

        @Override
        public void onMoveStreamFile(int state, WHMoveStreamFileDataSet data)
        {
            super.onMoveStreamFile(state, data);

            // With no data the progress is hidden and the screen stays open.
            if (data == null)
            {
                hideProgress();
                return;
            }

            Log.d("onMoveStreamFile start");

            if (state == WHNetworkListener.EVENT_TYPE_SUCCESS)
            {
                // Success reports RESULT_OK to the caller and closes the screen.
                setResult(RESULT_OK);
                finish();
            }
            else
            {
                // 원본 폴더 또는 그 하위 폴더로 이동하려는 경우 안내만 표시
                String startPath = getIntent().getStringExtra("FilePath");

                // A move into the source folder itself counts as a self move even before the loop
                // runs.
                boolean isCurrentFolderOperatedOn = pathHistory.getFullPath().equals(startPath);

                Iterator<String> fileiter = filePaths.iterator();
                boolean isSelfMove = isCurrentFolderOperatedOn;
                while (fileiter.hasNext())
                {
                    // movedPath is where each source item sits under startPath. Example: startPath
                    // "/a" and srcPath "/x/b" give sepPos 2 and movedPath "/a/b".
                    String srcPath = fileiter.next();
                    String movedPath;
                    int sepPos = srcPath.lastIndexOf("/");
                    if (sepPos < 0 || (sepPos + 1) > srcPath.length()) sepPos = 0;
                    // When startPath is the home path the name is appended with no "/" between
                    // them.
                    if (startPath.equals(pathHistory.getHomePath())) movedPath = startPath + srcPath.substring(sepPos + 1);
                    else movedPath = startPath + "/" + srcPath.substring(sepPos + 1);

                    // Browsing "/a/b/c" starts with "/a/b", so the target lies inside a moved item
                    // and the loop stops at the first such match.
                    if (pathHistory.getFullPath().startsWith(movedPath))
                    {
                        isSelfMove = true;
                        break;
                    }
                }

                if (isSelfMove)
                {
                    showToast("자기폴더는 선택할 수 없습니다.");
                }
                else
                {
                    // Any other failure returns the server's error message under "ErrorMsg" with
                    // RESULT_CANCELED.
                    Intent intent = new Intent();
                    intent.putExtra("ErrorMsg", data.getErrorMessage());
                    setResult(RESULT_CANCELED, intent);

                    finish();
                }
            }

            hideProgress();
        }

        // A session timeout closes the screen; otherwise the error message is toasted when there
        // is one.
        private void showDataError(WHDataSet data)
        {
            if (data != null)
            {
                if (!data.isSessionTimeOut())
                {
                    if (data.getErrorMessage() != null) showToast(data.getErrorMessage());
                }
                else
                {
                    finish();
                }
            }
        }
    };

    /**
     * Fires 100 (in TimeoutTimer's units) after kick and lets the header accept a tap again.
     */
    private TimeoutTimer clickTimer = new TimeoutTimer(100)
    {
        @Override
        protected void onTimeout()
        {
            clickAllowed = true;
        }
    };

    /**
     * Message 0 refreshes the list and hides the progress; postRefresh sends it.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (listAdapter != null) listAdapter.notifyDataSetChanged();

            hideProgress();
            super.handleMessage(msg);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view != null)
            {
                // The adapter stores a holder with the folder in each row's tag; its name is
                // pushed onto the path before the fetch.
                WHStreamExplorerListAdapter.StreamExploerVIewHolder holder = (WHStreamExplorerListAdapter.StreamExploerVIewHolder)view.getTag();
                WHGetStreamFolderListDataSet.StreamFolder folder = holder.folder;

                pathHistory.pushPath(folder.getName());
                getStreamFolderList(pathHistory.getFullPath());
            }
        }
    };

    private void postRefresh()
    {
        // Removing before sending leaves at most one refresh in the queue.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    private boolean hasSelectedFolder()
    {
        // At the root path each file is checked with isInFirstSet, elsewhere with isInCurrentSet;
        // the first match returns true, and an empty list returns false.
        if (pathHistory.getFullPath().equals("/"))
        {
            for (String path : filePaths)
                if (WebhardUtils.isInFirstSet(path)) return true;
        }
        else
        {
            for (String path : filePaths)
                if (WebhardUtils.isInCurrentSet(path)) return true;
        }

        return false;
    }

    private void resolveFileNames()
    {
        int i = 0;
        // The clone keeps the order of filePaths, so index i names the same file in both lists.
        resolvedNames = (ArrayList<String>)filePaths.clone();

        if (pathHistory.getCurrentListMode() == WebhardPathData.LIST_MODE_EXPLORER)
        {
            for (String file : filePaths)
            {
                // Example: at "/d" with file "x", if "/d/x" exists then resolvedNames[0] becomes
                // makeUniqueFileName("/d/x", "x"); names that don't exist are kept.
                if (WebhardUtils.fileExists(pathHistory.getFullPath() + "/" + file)) resolvedNames.set(i, WebhardUtils.makeUniqueFileName(pathHistory.getFullPath() + "/" + file, file));
                i++;
            }
        }
        else
        {
            for (String file : filePaths)
            {
                // Outside explorer mode, names matching isInCurrentSet are replaced through
                // makeUniqueSafeNameSecond instead.
                if (WebhardUtils.isInCurrentSet(file)) resolvedNames.set(i, WebhardUtils.makeUniqueSafeNameSecond(file));
                i++;
            }
        }
    }

    private void refreshContents()
    {
        // Reloads the contents object from BaseActivity.
        contents = getContents();
    }

}
