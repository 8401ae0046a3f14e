/*
 * Lets the user browse a local download box, webhard or backuphard folder tree to pick files to
 * upload or attach, or a target folder for a move, copy, backup copy or restore. onCreate reads
 * the intent extras, picks LIST_MODE, the contents source and the layout, then calls getList.
 * getList posts a message that sends a list request to mCurrentContents with mContentsListener as
 * callback. onGetList starts a ListParsingTask, which fills mListData off the UI thread and then
 * refreshes the adapter, path view and header. The title button sends the operation for the
 * current LIST_MODE, and its result comes back through mContentsListener, which shows a toast and
 * finishes or opens a same-name dialog.
 */
package lg.webhard.controller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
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
import lg.webhard.controller.adapter.WHExplorerListAdapter;
import lg.webhard.controller.dataset.WHArrayListdata;
import lg.webhard.controller.dataset.WHContentItemData;
import lg.webhard.controller.dataset.WHContentListdata;
import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.controller.listener.WHListClickListener;
import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.authority.WHAuthorityData;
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
import lg.webhard.model.dataset.WHPutRestoreDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.WHUpDownloadData;
import lg.webhard.model.protocols.WHMoveCopyFileLocalData;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

public class WHExplorerActivity extends WHActivity {
	
	/******************************************************************
	 * Variables 
	 ******************************************************************/
	private static final String FOLDER_NULOCK_TITLE = "잠금폴더 비밀번호 입력";
	private static final String FOLDER_NULOCK_MESSAGE = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";

	
	/**
	 * Row model behind the adapter. ListParsingTask fills it in the background, and code that
	 * walks it with an iterator holds lock()/unlock() around the walk.
	 */
	public WHArrayListdata mListData = new  WHArrayListdata();
	
	/**
	 * Navigation path. Entering a folder pushes it, onUpstairs pops it, a failed list reply calls
	 * undo, and ListParsingTask.onPostExecute sets it to the path that was actually parsed.
	 */
	private WHPathData mCurrentPath;
	/**
	 * Comes from the "CurrentListMode" extra (default 0). It selects the contents source in
	 * setContentAuthority and setContent, and how getAlias builds the alias.
	 */
	private int mCurrentListMode;
	
	/**
	 * Source of list, move, copy and password requests. setContentAuthority picks it, and
	 * HandlerExtension falls back to setContent when it is still null.
	 */
	private WHContents mCurrentContents = null;
	/**
	 * mNetWork holds the last operation request. mNetWorkForGetList holds the pending list
	 * request, which is cancelled before a new one is sent and cleared when onGetList arrives.
	 */
	private WHNetwork mNetWork = null;
	private WHNetwork mNetWorkForGetList = null;
	/**
	 * Authority data handed to mListData.setData on every parse. The mode set in
	 * setContentAuthority decides which one it is.
	 */
	private WHAuthorityData mAuthorityData = null;
	
	/**
	 * Upload queue, created in onCreate. It is held weakly, so UploadDialogListener checks both
	 * the reference and its target before queueing.
	 */
	private WeakReference<WHFileManagerUpload> mUploadManager = null;

	/**
	 * Source/destination pairs for the rename-then-move/copy path. They are cleared and rebuilt
	 * each time that option is chosen.
	 */
	private ArrayList<WHMoveCopyFileLocalData> mMoveCopyFileLocalData =new ArrayList<WHMoveCopyFileLocalData>();

	/**
	 * Stack of entered folder items. Its top supplies the shared id for getAlias, the permission
	 * for move/copy checks and the shared path for onUpstairs. Entering a folder adds to it, going
	 * up deletes from it, and a failed list reply undoes it.
	 */
	private WHStackedContentList mStackedContentList = new WHStackedContentList();
	/**
	 * Visibility that the next right-button tap gives the sort menu. It flips on each tap and
	 * resets to true whenever the menu is closed.
	 */
	private boolean mOverLapViewFlag = true;
	/**
	 * Makes the parse apply the default sort 1 only the first time, so a sort the user picks later
	 * is kept.
	 */
	private boolean mIsFirstTime = true;
	/**
	 * The parse in flight. A new list reply or onDestroy cancels it, so only the latest parse
	 * reaches onPostExecute.
	 */
	private ListParsingTask mListParsingTask = null;
	
	private ListView mListView = null;
	private WHExplorerListAdapter mAdapter = null;
	
	/**
	 * Tap debounce shared by folder taps and the header's up action. A tap sets it false, and
	 * mListFlagTimeout or the next onGetList sets it true again.
	 */
	private boolean mListFlag = true;
	/**
	 * Passed to setData. setCommandTypeLayout sets it false for move, copy, getlistbk and
	 * putRestore.
	 */
	private boolean isSystemFolderView = true;
	
	private WHMakeProgress mProgressDialog = null;
	private Toast mToastMessage = null;
	/**
	 * Names selected on the calling screen, from the "filelist" extra. mReNameFilelist is built by
	 * sameNameReName, holds the same names at the same indexes and replaces only the colliding
	 * ones.
	 */
	private ArrayList<String> mFilelist = null;
	private ArrayList<String> mReNameFilelist = null;
	/**
	 * Shared path of the last folder entered through setCurrentListItem. It is handed to setData
	 * and reset to null once a parse reaches the home path.
	 */
	private String mSharedPath = null;

	/**
	 * State kept when a guest taps a locked folder, so onFolderPasswordSetting can enter that
	 * folder after the password check succeeds.
	 */
	private String mFolderPasswordSettingPath = null;
	private String mFolderPasswordSettingName = null;
	private WHContentListdata mFolderPasswordSettingItem = null;
	
	/**
	 * Header row that goes up one level. It is hidden at the root of the current mode.
	 */
	private LinearLayout mHearderArea;
	
	// get intent variables
	private String mFiletype;
	/**
	 * Raw intent extras. mAlias is the source alias sent with every move, copy, backup and upload
	 * request. mCommand selects LIST_MODE. mFiletype picks the overwrite label in the same-name
	 * dialogs.
	 */
	private String mAlias;
	private String mCommand;
	
	// for list mode 
	private int LIST_MODE;
	/**
	 * LIST_MODE values. An unknown command leaves LIST_MODE at the int default 0, which is
	 * LIST_MODE_DOWNLOADBOX.
	 */
	private final int LIST_MODE_DOWNLOADBOX = 0;
	private final int LIST_MODE_WEBHARD = 1;
	private final int LIST_MODE_BACKUPHARD = 2;
	private final int LIST_MODE_MAIL = 3;
	private final int LIST_MODE_MOVE = 4;
	private final int LIST_MODE_COPY = 5;
	private final int LIST_MODE_COPYTOBACKUPHARD = 6;
	private final int LIST_MODE_WEBHARD_REVERT = 7;
	
	/******************************************************************
	 * BroadcastReceiver
	 ******************************************************************/
	public BroadcastReceiver mFinishedReceiver = new BroadcastReceiver() {

		// Lets other screens close this activity with the "lg.webhard.controller.Explorer.FINISH"
		// broadcast. It is registered in onCreate and unregistered in onDestroy.
		@Override
		public void onReceive(Context context, Intent intent) {
			 closeSortMenu();
			 finish();
		}
	};

	/******************************************************************
	 * contents listener
	 ******************************************************************/
	private WHOnContentsListener mContentsListener = new WHOnContentsListener() {

		// The listener routes every server reply. Result 1 is success, 0 is a server failure, and
		// any other value is treated as a cancel. Starting a parse cancels the previous task
		// first: a cancelled AsyncTask skips onPostExecute, so a slow older parse cannot overwrite
		// the newer list.
		private void ListParsingTaskInit(String path, WHGetListDataSet dataset) {
			if(mListParsingTask != null) {
				mListParsingTask.cancel(true);
			}
			mListParsingTask = new ListParsingTask(path, dataset);
			// doInBackground ignores its parameters, so the nulls are only there to satisfy the
			// varargs.
			mListParsingTask.execute(new Void[]{null, null, null});
		}

		@Override
		public synchronized void onGetList(int result, WHGetListDataSet dataset, String path) {
			super.onGetList(result, dataset, path);
			mNetWorkForGetList = null;
			mListFlag = true;
			closeSortMenu();
			
			// With no dataset nothing can be parsed. The path is undone and the path view redrawn,
			// but the stacked item is left as it is.
			if(dataset == null) {
				Log.e("dataset null");
				mCurrentPath.undo();
				getPathView().setPath(mCurrentPath.getFullPath());
				progressDismiss();
				return;
			}
			
			// Only a successful reply is parsed here. The "Not Exists" branch starts its own
			// parse of the same dataset.
			if(result == 1) {
				ListParsingTaskInit(path, dataset);
			}
			
			// A failure pops the stacked item pushed for this folder. "Not Exists" is still parsed
			// so the list moves to the new path. Any other failure reports the error and undoes
			// the path.
			if(result == 0) {
				if(mStackedContentList != null) {
					mStackedContentList.undo();
				}
				if("Not Exists".equals(dataset.getErrorMessageType())) {
					ListParsingTaskInit(path, dataset);
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					processFail(dataset);
					mCurrentPath.undo();
					getPathView().setPath(mCurrentPath.getFullPath());
					progressDismiss();
				}
			} else if(result != 1) {
				if(mStackedContentList != null) {
					mStackedContentList.undo();
				}
				Log.d("[ContentsListener] onGetList is called!!, cancel");
				progressDismiss();
				if(mCurrentPath != null) {
					mCurrentPath.undo();
				}
				getPathView().setPath(mCurrentPath.getFullPath());
			}
		}

		// Reply to the multi-file move. "Already Exists" keeps the activity open and offers
		// overwrite or rename. "Name Collision" into the source folder or one of its selected
		// subfolders only shows a toast. Any other failure reports the error and closes.
		@Override
		public void onMoveFileList(int result, WHMoveFileListDataSet dataset) {
			super.onMoveFileList(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				return;
			}
			Log.d("onMoveFileList start");
			
			if(result == 1) {
				ToastShow(WHExplorerActivity.this.getResources().getString(R.string.toast_move_complete));
				WHExplorerActivity.this.finish();
			} else if(result == 0) {
				progressDismiss();
				String errorType = dataset.getErrorMessageType();
				if(errorType != null && "Already Exists".contains(errorType)) {
					MoveListDialog();
				} else if(errorType != null && "Name Collision".contains(errorType)) {
					if(isSelfFolderTarget()) {
						ToastShow("자기폴더는 선택할 수 없습니다.");
					} else {
						processFail(dataset);
						WHExplorerActivity.this.finish();
					}
				} else {
					processFail(dataset);
					WHExplorerActivity.this.finish();
				}
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
			progressDismiss();
		}

		// Reply to the per-file move sent by the rename option. Unless the failure is a
		// self-target name collision, any failure closes with the move-failed toast.
		@Override
		public void onMoveFile(int result, WHMoveFileDataSet dataset) {
			super.onMoveFile(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				return;
			}
			Log.d("onMoveFile start");
			
			if(result == 1) {
				ToastShow(WHExplorerActivity.this.getResources().getString(R.string.toast_move_complete));
				WHExplorerActivity.this.finish();
			} else {
				String errorType = dataset.getErrorMessageType();
				if(errorType != null && "Name Collision".contains(errorType)) {
					if(isSelfFolderTarget()) {
						ToastShow("자기폴더는 선택할 수 없습니다.");
					} else {
						processFail(dataset);
						WHExplorerActivity.this.finish();
					}
				} else {
					ToastShow(WHExplorerActivity.this.getResources().getString(R.string.toast_move_fail));
					WHExplorerActivity.this.finish();
				}
			}
			progressDismiss();
		}

		// Reply to the per-file copy from the rename option. It matches onMoveFile, except that
		// other failures go through processFail.
		@Override
		public void onCopyFile(int result, WHCopyFileDataSet dataset) {
			super.onCopyFile(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				return;
			}
			Log.d("onCopyFile start");
			
			if(result == 1) {
				ToastShow(WHExplorerActivity.this.getResources().getString(R.string.toast_copy_complete));
				WHExplorerActivity.this.finish();
			} else {
				String errorType = dataset.getErrorMessageType();
				if(errorType != null && "Name Collision".contains(errorType)) {
					if(isSelfFolderTarget()) {
						ToastShow("자기폴더는 선택할 수 없습니다.");
					} else {
						processFail(dataset);
						WHExplorerActivity.this.finish();
					}
				} else {
					processFail(dataset);
					WHExplorerActivity.this.finish();
				}
			}
			progressDismiss();
		}

		// Reply to the multi-file copy, with the same branches as onMoveFileList: "Already Exists"
		// opens copyListDialog.
		@Override
		public void onCopyList(int result, WHCopyFileListDataSet dataset) {
			super.onCopyList(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				return;
			}
			
			if(result == 1) {
				ToastShow(WHExplorerActivity.this.getResources().getString(R.string.toast_copy_complete));
				WHExplorerActivity.this.finish();
			} else if(result == 0) {
				progressDismiss();
				Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessageType():" + dataset.getErrorMessageType());
				String errorType = dataset.getErrorMessageType();
				if(errorType != null && "Already Exists".contains(errorType)) {
					copyListDialog();
				} else if(errorType != null && "Name Collision".contains(errorType)) {
					if(isSelfFolderTarget()) {
						ToastShow("자기폴더는 선택할 수 없습니다.");
					} else {
						processFail(dataset);
						WHExplorerActivity.this.finish();
					}
				} else {
					processFail(dataset);
					WHExplorerActivity.this.finish();
				}
			} else {
				Log.d("[ContentsListener] onGetList is called!!, cancel");
			}
			progressDismiss();
		}

		// Reply to the backup copy. Failures do not finish the activity. "Already Exists" (exact
		// match) offers an overwrite, and "Overflow" shows the backuphard capacity toast.
		@Override
		public void onCopyListToBK(int result, WHCopyFileListToBKDataSet dataset) {
			super.onCopyListToBK(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				Log.d("dataset null!!");
				return;
			}
			
			if(result == 1) {
				ToastShow("백업하드에 보관 되었습니다.");
				WHExplorerActivity.this.finish();
			} else if(result == 0) {
				Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessageType():" + dataset.getErrorMessageType());
				String errorType = dataset.getErrorMessageType();
				if("Already Exists".equals(errorType)) {
					copyListBKDialog();
				} else if("Overflow".equals(errorType)) {
					ToastShow("백업하드 용량이 부족합니다. 파일정리 후 다시 시도해 주세요.");
				} else {
					processFail(dataset);
				}
			} else {
				Log.d("[ContentsListener] onCopyListToBK is called!!, cancel");
			}
			progressDismiss();
		}

		// Reply to the restore. Success closes the activity; failures keep it open.
		@Override
		public void onPutRestore(int result, WHPutRestoreDataSet dataset) {
			super.onPutRestore(result, dataset);
			closeSortMenu();
			if(dataset == null) {
				Log.d("dataset null!!");
				return;
			}
			
			if(result == 1) {
				ToastShow("웹하드로 복구 되었습니다.");
				WHExplorerActivity.this.finish();
			} else if(result == 0) {
				Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				Log.d("[ContentsListener] onCopyListToBK is called!!, dataset.getErrorMessageType():" + dataset.getErrorMessageType());
				if("Already Exists".equals(dataset.getErrorMessageType())) {
					copyListBKDialog();
				} else {
					processFail(dataset);
				}
			} else {
				Log.d("[ContentsListener] onCopyListToBK is called!!, cancel");
			}
			progressDismiss();
		}

		// true when the target is the source folder itself or lies inside one of the selected items
		private boolean isSelfFolderTarget() {
			// Example: srcPath "/docs", a selected name "photos" and current path
			// "/docs/photos/2020" give selectedPath "/docs/photos", which is a prefix, so this
			// returns true. When srcPath is the home path, no separator is inserted between it and
			// the name.
			String srcPath = WHExplorerActivity.this.getIntent().getStringExtra("path");
			boolean isSameFolder = mCurrentPath.getFullPath().equals(srcPath);
			for (String filename : mFilelist) {
				int lastIndex = filename.lastIndexOf("/");
				if(lastIndex + 1 < 0 || lastIndex + 1 > filename.length()) {
					lastIndex = 0;
				}
				String selectedPath;
				if(srcPath.equals(mCurrentPath.getHomePath())) {
					selectedPath = srcPath + filename.substring(lastIndex + 1);
				} else {
					selectedPath = srcPath + "/" + filename.substring(lastIndex + 1);
				}
				if(mCurrentPath.getFullPath().startsWith(selectedPath)) {
					return true;
				}
			}
			return isSameFolder;
		}

		// 폴더 비밀번호 확인 결과: 맞으면 잠금폴더로 들어간다
		@Override
		public void onFolderPasswordSetting(int result, WHFolderPasswordSettingDataSet dataset) {
			// Progress is dismissed first because getList shows it again. On success this enters
			// the folder the same way onFolderSelected does.
			super.onFolderPasswordSetting(result, dataset);
			progressDismiss();
			if(result == 1) {
				mCurrentPath.pushPath(mFolderPasswordSettingName);
				mListData.setSharedID(mFolderPasswordSettingItem.getItem().getSharedId());
				setCurrentListItem(mFolderPasswordSettingItem);
				getList(mCurrentPath.getFullPath());
			} else if(result == 0) {
				ToastShow("비밀번호가 틀렸습니다.");
			}
		}
		
		// A session timeout closes the activity without a toast. Otherwise the server's message is
		// shown if it has one. A null dataset does nothing.
		private void processFail(WHDataSet dataset) {
			if(dataset != null) {
				if(dataset.isSessionTimeOut()) {
					closeSortMenu();
					WHExplorerActivity.this.finish();
				} else if(dataset.getErrorMessage() != null) {
					ToastShow(dataset.getErrorMessage());
				}
			}
		}
	};

	/******************************************************************
	 * life cycle 
	 ******************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. getIntentmsg must run before setCommandTypeLayout, which needs
		// mCommand and creates mCurrentPath. setContentAuthority reads mCurrentPath.
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.webhard_common_listview);
		
		getBaseLayout().getStartGuideView().setVisibility(View.GONE);
		registerFinishedReceiver();

		
		mProgressDialog = new WHMakeProgress(this);
		progressShow();
		
		// A single reusable Toast, so repeated ToastShow calls replace the text instead of
		// stacking toasts.
		mToastMessage = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

		getIntentmsg();
		
		setCommandTypeLayout();
		
		setContentAuthority();
		
		// If the mode selected no contents source, or there is no login result, only a log is
		// written and no list request is sent.
		if(mCurrentContents == null || mCurrentPath == null || getLoginResult() == null) {
			Log.d("mLocalContents or mCurrentPath or getLoginResult() : null!!");
		} else {
			getList(mCurrentPath.getFullPath());
		}
		
		mUploadManager = new WeakReference<WHFileManagerUpload>(WHFileManager.newUploadManager(this, mUploadListener));
	}
	
	/**
	 * Cancels the parse and removes queued refresh messages before fields are nulled, so late
	 * callbacks find nothing to act on. mListView is set by setLayouts, which setCommandTypeLayout
	 * calls during onCreate.
	 */
	@Override
	protected void onDestroy() {
		progressDismiss();
		mProgressDialog = null;
		unregisterFinishedReceiver();
		// hide upload noti 
		WHNotificationCenter.newUploadNoti(this).hide();
		
		if(mListParsingTask != null) {
			mListParsingTask.cancel(true);
			mListParsingTask = null;
		}
		
		if(mAdapter != null){
			mAdapter.setArrayListData(null);
			mAdapter.destroy();
			mAdapter = null;
		}
		
		mCurrentContents = null;
		mNetWork = null;
		mNetWorkForGetList = null;
		mAuthorityData = null;
		mCurrentPath = null;
		mMoveCopyFileLocalData = null;
		
		mStackedContentList.clear();
		mStackedContentList = null;
		mProgressDialog = null;
		mToastMessage = null;
		mFilelist = null;
		mUploadListener = null;
		mReNameFilelist = null;
		mContentsListener = null;
		
		if(mListAdapterNotiChangeDataHandler != null){
			mListAdapterNotiChangeDataHandler.removeMessages(0);
			mListAdapterNotiChangeDataHandler = null;
		}
		
		mListFlagTimeout = null;
		mListView.setAdapter(null);
		
		ViewUnbindHelper.unbindReferences(mHearderArea);
		ViewUnbindHelper.unbindReferences(mListView);
		
		System.gc();
		
		super.onDestroy();
	}

	/******************************************************************
	 * BroadcastReceiver
	 ******************************************************************/
	private void registerFinishedReceiver() {
		// Register and unregister must come in pairs. onCreate and onDestroy each make exactly one
		// of these calls.
		IntentFilter filter = new IntentFilter("lg.webhard.controller.Explorer.FINISH");
		registerReceiver(mFinishedReceiver, filter);
	}

	private void unregisterFinishedReceiver() {
		unregisterReceiver(mFinishedReceiver);
	}

	/******************************************************************
	 * set, get View 
	 ******************************************************************/
	@Override
	public void finish() {
		// Every exit path comes through here, so the sort menu is closed and the slide-down
		// animation is applied whichever button closed the screen.
		super.finish();
		closeSortMenu();
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}

	/**
	 * mToastMessage is nulled in onDestroy, so replies arriving after that show nothing.
	 */
	private void ToastShow(String message) {
		if(mToastMessage != null) {
			mToastMessage.setText(message);
			mToastMessage.show();		
		}
	}
	
	/**
	 * get Intent Msg
	 */
	private void getIntentmsg(){
		// Any exception while reading "filelist" falls back to an empty list. The other extras are
		// stored as they are.
		Intent intent = getIntent();
		mAlias = intent.getStringExtra("Alias");
		mCurrentListMode = intent.getIntExtra("CurrentListMode", 0);
		mCommand = intent.getStringExtra("command");
		mFiletype = intent.getStringExtra("filetype");
		intent.getStringExtra("CHECKMAP");
		
		try {
			mFilelist = (ArrayList<String>) intent.getStringArrayListExtra("filelist");
		} catch (Exception e ) {
			e.printStackTrace();
			mFilelist = new ArrayList<String>();
		}
	}
	
	/**
	 * set authority to easy managable 
	 */
	private void setContentAuthority(){
		// Modes 0 and 3 both use new local contents with the download-box authority. Any other
		// value leaves both fields null, and onCreate then requests no list.
		mListData.setCurrentListMode(mCurrentPath.getCurrentListMode());
		switch (mCurrentListMode) {
		case 0:
			mCurrentContents = this.getContentsFactory().newLocalContents();
			mAuthorityData = this.getDownloadFilebox();
			break;
		case 1:
			mAuthorityData = this.getAuthorityWebhard();
			mCurrentContents = this.getContents();
			break;
		case 2:
			mCurrentContents = this.getBackuphardContents();
			mAuthorityData = this.getAuthorityBackuphard();
			break;
		case 3:
			mCurrentContents = this.getContentsFactory().newLocalContents();
			mAuthorityData = this.getDownloadFilebox();
			break;
		}
	}
	
	/**
	 * set explorer default layout
	 */
	private void setCommandTypeLayout() {
		// Maps the command to LIST_MODE, the title and the action button label. getlistbk and
		// putRestore force path list mode 2 instead of using the intent's mode. The header and
		// list are bound once the branch is chosen.
		mCurrentPath = new WHPathData();
		mStackedContentList.clear();
		
		if("move".equals(mCommand)){
			LIST_MODE = LIST_MODE_MOVE;
			getLayouts("탐색기", "이동");
			isSystemFolderView = false;
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("copy".equals(mCommand)){
			LIST_MODE = LIST_MODE_COPY;
			getLayouts("탐색기", "복사");
			isSystemFolderView = false;
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("mail".equals(mCommand)){	// 메일 전송시
			LIST_MODE = LIST_MODE_MAIL;
			getLayouts("웹하드™ 탐색기", "첨부");
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("webhard".equals(mCommand)){
			LIST_MODE = LIST_MODE_WEBHARD;
			getLayouts(mCurrentPath.getCurrentListModeTitle(), "올리기");
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("backuphard".equals(mCommand)){
			LIST_MODE = LIST_MODE_BACKUPHARD;
			getLayouts(mCurrentPath.getCurrentListModeTitle(), "올리기");
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("downloadbox".equals(mCommand)){
			LIST_MODE = LIST_MODE_DOWNLOADBOX;
			getLayouts(mCurrentPath.getCurrentListModeTitle(), "올리기");
			mCurrentPath.setCurrentListMode(mCurrentListMode);
		}else if("getlistbk".equals(mCommand)){
			isSystemFolderView = false;
			LIST_MODE = LIST_MODE_COPYTOBACKUPHARD;
			mCurrentPath.setCurrentListMode(2);
			getLayouts("백업하드", "백업하기");
		}else if("putRestore".equals(mCommand)){
			isSystemFolderView = false;
			LIST_MODE = LIST_MODE_WEBHARD_REVERT;
			mCurrentPath.setCurrentListMode(2);
			getLayouts("웹하드™", "복구하기");
		}
		
		setHearderView();
		setLayouts();
	}
	
	/**
	 * set progress sturcture
	 */
	private void progressShow(){
		if(null != mProgressDialog) mProgressDialog.show();
	}

	/**
	 * dismiss progress structure
	 */
	private void progressDismiss(){
		if(mProgressDialog != null) mProgressDialog.dismiss();
	}
	
	/**
	 * set navigation bar
	 */
	public void getLayouts(String title, String btnTitle){
		// Configures the path view, title bar and sort menu. The move, copy, download, backup and
		// restore labels enable the action button at once because they act on the current folder.
		// Upload and attach labels stay disabled until a checkbox is checked.
		Log.d("title:"+title+", btntext:"+btnTitle);
		
		setPathEnable(true);
		getPathView().setPath(mCurrentPath.getFullPath()); 
		getPathView().setListMode(mCurrentPath.getCurrentListMode());
		getPathView().setPathListener(new MainPathViewEvent());
		
		setTitleEnable(true);
		getOverlapView().setOverLapViewVisible(false);
		getTitleView().setTitleText(title);
		getTitleView().setExplorerBtnChangeText(btnTitle);
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setRightDropBtnTitle(1);
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setExplorerBtnVisible(true);
		getTitleView().setSendMailBtnNotEnable();
		
		// Drop-list check 1 and right-drop title 1 match the sort 1 that the first parse applies.
		getOverlapView().setDropListCheck(1);
		
		if(btnTitle != null) {
			if(btnTitle.equals("이동") || btnTitle.equals("복사") || btnTitle.equals("내리기")
							|| (btnTitle.equals("백업하기") | btnTitle.equals("복구하기"))) {
				getTitleView().setExplorerBtnEnable();
			} else{
				getTitleView().setExplorerBtnNotEnable();
			}
		}
		
		getTitleView().setLeftBtnImg(2);
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());
		
		getOverlapView().setSortMode(3);
		
	}

	
	/**
	 * Below the home path, back goes up one level. At home it closes the menu and progress and
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		
		Log.d("contentList onBackPressed()");
		
		if(!mCurrentPath.getFullPath().equals(mCurrentPath.getHomePath())) {
			onUpstairs();
		} else {
			if(getOverlapView() != null) {
				getOverlapView().setOverLapViewVisible(false);
			}
			closeSortMenu();
			progressDismiss();
			mProgressDialog = null;
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/******************************************************************
	 * get Alias
	 ******************************************************************/
	private String getAlias(String filePath) {
		// User type 2 uses the login id in mode 2, else the upper-cased shared id of the top
		// stacked item (null if that item has none). Type 3 uses the upper-cased shared id. Type 1
		// is like type 2 but falls back to the login id. Any other type always uses the login id.
		// For types 1 to 3 with an empty stack the result is null. Example: type 1, mode 1, shared
		// id "ab12" gives "AB12". filePath is only logged.
		String alias = null;
		
		// user type check
		if(getProperties().getUserType() == 2) {
			
			// path check	
			if(mStackedContentList.getCurrentListItem() != null) {
				// 백업하드 경우 셋팅시
				if(mCurrentListMode == 2) {
					alias = getLoginResult().getLoginId();
					
				} else {
					Log.d("SharedId:"+mStackedContentList.getCurrentListItem().getItem().getSharedId());
					alias = mStackedContentList.getCurrentListItem().getItem().getSharedId();
					if(alias != null) {
						alias = alias.toUpperCase();
					}
				}
			}
			
		} else if(getProperties().getUserType() == 3) {
			// path check
			if(mStackedContentList.getCurrentListItem() != null) {
				alias = mStackedContentList.getCurrentListItem().getItem().getSharedId();
				if(alias != null) {
					alias = alias.toUpperCase();
				}
			}
		} else if(getProperties().getUserType() == 1) {
			// path check
			if(mStackedContentList.getCurrentListItem() != null) {
				// 백업하드 경우 셋팅시
				if(mCurrentListMode == 2) {
					alias = getLoginResult().getLoginId();
				} else {
					Log.d("SharedId:"+mStackedContentList.getCurrentListItem().getItem().getSharedId());
					alias = mStackedContentList.getCurrentListItem().getItem().getSharedId();
					if(alias != null) {
						alias = alias.toUpperCase();
					} else {	
						alias = getLoginResult().getLoginId();
					}
				}
			}
		} else {
			alias = getLoginResult().getLoginId();
		}
		
		Log.d("getAlias filepath: "+filePath);
		Log.d("getAlias : "+alias);
		
		return alias;
	}
	
	/******************************************************************
	 * set navigation data and Handler
	 ******************************************************************/
	
	private void onUpstairs(){
		// Pops one level. If the path being left equals the shared path of the top stacked item,
		// it jumps straight to "/". Example: leaving "/team" entered as a shared folder with
		// shared path "/team" lands on "/". The top stacked item is then deleted and the new path
		// listed.
		progressShow();
		
		if(mCurrentPath.getCurrentListMode() == 1 
				&& getProperties().getUserType() == 3
				&& !mCurrentPath.getFullPath().equals("/GUEST폴더")) {
			
			String tempPath = mCurrentPath.getFullPath();
			mCurrentPath.popPath();
			if(tempPath.equals(mStackedContentList.getCurrentListItem().getItem().getSharedPath())) {
				mCurrentPath.setPath("/");
			}
		} else if(mCurrentPath.getCurrentListMode() != 0
				|| !mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER)
				|| !mCurrentPath.getFullPath().equals("/")) {
			String tempPath = mCurrentPath.getFullPath();
			mCurrentPath.popPath();
			if(tempPath.equals(mStackedContentList.getCurrentListItem().getItem().getSharedPath())) {
				mCurrentPath.setPath("/");
			}
		}
		
		mStackedContentList.delete();
		getList(mCurrentPath.getFullPath());
		
	}

	/******************************************************************
	 * get Dialog
	 ******************************************************************/
	// move dialog 
	private void MoveListDialog(){
		
		// Three options: overwrite, rename then move, or don't move. The first label changes for
		// "folder" and "both" filetypes, so the filetype extra is expected to be present.
		WHMakeDialog MsgDialog = null;
		
		String[] moveList = {"이동 파일로 덮어쓰기", "이름 변경 후 이동", "이동 안함" };
		
		if(mFiletype.equals("folder")) {
			moveList[0] = "이동 폴더로 덮어쓰기";
		} else if(mFiletype.equals("both")) {
			moveList[0] = "이동 파일/폴더로 덮어쓰기";
		}
		
		MsgDialog = new WHMakeDialog(WHExplorerActivity.this);
		MsgDialog.setTitle("동일 이름 이동");
		MsgDialog.setList(moveList);
		MsgDialog.setItems(moveList,  new nameCheckMoveListener());
		MsgDialog.show();
	}
	
	/**
	 * Index 0 resends the whole list with overwrite true. Index 1 renames the colliding names and
	 * moves file by file. Index 2 sends nothing, so the dialog just closes. Replies arrive in
	 * onMoveFileList or onMoveFile.
	 */
	private class nameCheckMoveListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == 0) {	// 이동경로에 파일 덮어쓰기
				// which:0 is overwrite
				progressShow();
				String srcalias = getIntent().getStringExtra("path");
				mNetWork = mCurrentContents.moveFileList(mContentsListener, srcalias, mCurrentPath.getFullPath(), mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), true);
				mProgressDialog.addNetwork(mNetWork);
				
			} else if(which == 1) {
				// which:1 is ReName
				progressShow();
				mMoveCopyFileLocalData.clear();
				String srcalias = getIntent().getStringExtra("path");
				sameNameReName();
				// Relies on mReNameFilelist being index-aligned with mFilelist, which
				// sameNameReName ensures by cloning and replacing entries in place.
				for (int i = 0; i < mFilelist.size(); i++) {
					mMoveCopyFileLocalData.add(new WHMoveCopyFileLocalData(Utils.addPathName(srcalias, mFilelist.get(i)),
							Utils.addPathName(mCurrentPath.getFullPath(), mReNameFilelist.get(i)), mAlias, getAlias(mCurrentPath.getFullPath()), false));
				}
				mNetWork = mCurrentContents.moveFile(mContentsListener, mMoveCopyFileLocalData, false);
				mProgressDialog.addNetwork(mNetWork);
				
			}
		}
	}
	
	// copy dialog
	private void copyListDialog() {
		// Same three choices as MoveListDialog, for copy.
		WHMakeDialog MsgDialog = new WHMakeDialog(WHExplorerActivity.this);
		String[] copyList = {"복사 파일로 덮어쓰기", "이름 변경 후 복사", "복사 안함" };
		
		if(mFiletype.equals("folder")) {
			copyList[0] = "복사 폴더로 덮어쓰기";
		} else if(mFiletype.equals("both")) {
			copyList[0] = "복사 파일/폴더로 덮어쓰기";
		}
		
		MsgDialog.setTitle("동일 이름 복사");
		MsgDialog.setList(copyList);
		MsgDialog.setItems(copyList,  new nameCheckCopyListener());
		MsgDialog.show();
	}
	
	/**
	 * Same flow as nameCheckMoveListener, using copyFileList and copyFile.
	 */
	private class nameCheckCopyListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == 0) {
				// which:0 is overwrite
				progressShow();
				String srcalias = getIntent().getStringExtra("path");
				
				mNetWork = mCurrentContents.copyFileList(mContentsListener, srcalias, mCurrentPath.getFullPath(), mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), true);
				mProgressDialog.addNetwork(mNetWork);
			} else if(which == 1) {
				// which:1 is ReName
				progressShow();
				mMoveCopyFileLocalData.clear();
				String srcalias = getIntent().getStringExtra("path");
				sameNameReName();
				for (int i = 0; i < mFilelist.size(); i++) {
					mMoveCopyFileLocalData.add(new WHMoveCopyFileLocalData(Utils.addPathName(srcalias, mFilelist.get(i)),
							Utils.addPathName(mCurrentPath.getFullPath(), mReNameFilelist.get(i)), mAlias, getAlias(mCurrentPath.getFullPath()), false));
				}
				mNetWork = mCurrentContents.copyFile(mContentsListener, mMoveCopyFileLocalData, false);
				mProgressDialog.addNetwork(mNetWork);
			} 
		}
	}
	
	// backuphard copy dialog
	private void copyListBKDialog() {
		// The backup conflict dialog only offers overwrite or cancel.
		WHMakeDialog MsgDialog = new WHMakeDialog(WHExplorerActivity.this);
		String[] copyList = {"보관 파일로 덮어쓰기", "보관 안함" };
		MsgDialog.setTitle("동일 이름 보관");
		MsgDialog.setList(copyList);
		MsgDialog.setItems(copyList,  new nameCheckCopyListBkListener());
		MsgDialog.show();
	}
	
	/**
	 * The overwrite resends through getContents(), as the title button's backup path does, rather
	 * than through mCurrentContents.
	 */
	private class nameCheckCopyListBkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == 0) {
				progressShow();
				String srcalias = getIntent().getStringExtra("path");
				mNetWork = getContents().copyFileListToBackupfolder(mContentsListener, srcalias, mCurrentPath.getFullPath(), 
						mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), true);
				mProgressDialog.addNetwork(mNetWork);
			}
		}
	}
	
	// upload dialog
	private void noSelectUploadDialog() {
		// Shown when upload is pressed with no checked files; uploadStart dismisses the progress
		// dialog after it.
		WHMakeDialog MsgDialog = new WHMakeDialog(WHExplorerActivity.this);
		MsgDialog.setTitle("올리기 실패");
		MsgDialog.setMessage("선택된 파일이 없습니다.\n파일을 선택하세요");
		MsgDialog.setOneButton(R.string.dialog_ok);
		MsgDialog.show();
	}
	
	/**
	 * On OK, each checked non-folder row becomes an upload item: source is current path plus name,
	 * destination is the intent's "path" plus name. They are queued on the upload manager if it
	 * still exists. Progress is dismissed whether the user confirms or cancels.
	 */
	class UploadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String passwordInput) {}

		@Override
		public void onDialogPositiveBooleanClick(boolean isOk) {
			if(isOk) {
				String distPath = getIntent().getStringExtra("path");
				ArrayList<WHUpDownloadData> files = new ArrayList<WHUpDownloadData>();
				// Held while iterating, so a background parse replacing the rows cannot change the
				// list mid-walk.
				mListData.lock();
				try {
				Iterator<WHContentListdata> iterator = mListData.iterator();
				
				while(iterator.hasNext()) {
					WHContentListdata item = iterator.next();
					if(item.getCheckbox() && !item.isFolder()) {
						WHUpDownloadData data = newUpdownloadData();		
						String newSrcFileName = mCurrentPath.getAddFile(item.getName());
						String newFileSize = item.getItem().getFileSize();
						data.setFileName(item.getName());
						data.setSrcFileName(newSrcFileName);
						data.setDestFileName(Utils.addPathName(distPath, item.getName()));
						// The size is stored as text, so it must be a decimal number or
						// Long.parseLong throws.
						data.setSize(Long.parseLong(newFileSize));
						data.setAlias(mAlias);
						files.add(data);
					
					}
				}
				
				} finally {
					mListData.unlock();
				}
				if(mUploadManager != null) {
					if(mUploadManager.get() != null) {
						mUploadManager.get().addReady(files, false);
					}
				}
				
			}
			progressDismiss();
		}
	}
	
	private void uploadDialog(int filecount, long filesize) {
		
		// 1024*1024*1024 = 1,073,741,824 bytes, which still fits in an int. Example: 1,500,000,000
		// bytes is at or above it, so the long-upload warning is added.
		WHMakeDialog MsgDialog = new WHMakeDialog(WHExplorerActivity.this);
		MsgDialog.setTitle("올리기");
		
		if(filesize < (1024*1024*1024)) {
			MsgDialog.setMessage(filecount + "개의 파일이 선택되었습니다.\n파일을 올리시겠습니까?");
		} else {
			MsgDialog.setMessage(filecount + "개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n파일을 올리시겠습니까?");
		}
		
		MsgDialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		MsgDialog.setMakeDialogListener(new UploadDialogListener());
		MsgDialog.show();
	}
	
	// folder password input dialog
	private void inputPasswordDialog(){
		// The password prompt opens with an empty text field.
		WHMakeDialog mDialog = new WHMakeDialog(WHExplorerActivity.this);
		mDialog.setTitle(FOLDER_NULOCK_TITLE);
		mDialog.setPassWordInputString(FOLDER_NULOCK_MESSAGE, "", R.string.dialog_ok, R.string.dialog_cancle);
		mDialog.setMakeDialogListener(new FolderUnlockDialogListener());
		mDialog.show();
	}
	
	/**
	 * Cancel only dismisses progress. A non-blank password sends the check for
	 * mFolderPasswordSettingPath. A blank one reopens the dialog with a toast, so the user stays
	 * in the prompt.
	 */
	private class FolderUnlockDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean isOk) {
			progressDismiss();
		}

		@Override
		public void onDialogPositiveStringClick(String passwordInput) {
			
			if(passwordInput.trim().getBytes().length > 0) {
				progressShow();
				mNetWork = mCurrentContents.setFolderPasswordCheck(mContentsListener, mFolderPasswordSettingPath, passwordInput);
				mProgressDialog.addNetwork(mNetWork);
			} else {
				inputPasswordDialog();
				ToastShow("비밀번호를 입력하세요.");
			}
		}
	}
	
	/******************************************************************
	 * get List Handler
	 ******************************************************************/
	private final class HandlerExtension extends Handler{
		
		/**
		 * Runs the list request on the UI thread's message loop. It cancels any pending list, sets
		 * contents lazily if setContentAuthority left none, and sends the request. Exceptions and
		 * a missing path or login only dismiss progress.
		 */
		@Override
		public void handleMessage(Message msg) {
			String path = (String) msg.obj; 

			if(mNetWorkForGetList != null){
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}
			
			try {
				
				if(mCurrentContents ==null){
					setContent();
				}
				
				if(path !=null && getLoginResult() !=null){
					mNetWorkForGetList = mCurrentContents.getList(mContentsListener , path, getAlias(path), false, false);
					mProgressDialog.addNetwork(mNetWorkForGetList);
				}else{
					progressDismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				progressDismiss();
			}
			
			super.handleMessage(msg);
		}
		
	}
	
	/**
	 * Posts the request instead of sending it directly, so it runs on a later message-loop pass
	 * rather than inside the caller's click or reply handler.
	 */
	public synchronized void getList(String path) {
	
		Log.d("getList : " + path);
		
		progressShow();
		HandlerExtension handler = new HandlerExtension();
		handler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		
		handler.sendMessage(msg);
	}
	
	/**
	 * Same cancel-then-request flow as HandlerExtension, but a subclass supplies the request
	 * through getList.
	 */
	private abstract class GetListHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg){
			
			String path = (String) msg.obj; 

			if(mNetWorkForGetList != null){
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}
			
			try {
				if(path !=null && getLoginResult() !=null){
					mNetWorkForGetList = getList(path);
					mProgressDialog.addNetwork(mNetWorkForGetList);
				}else{
					progressDismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
				progressDismiss();
			}
			
			super.handleMessage(msg);
			
		}
		
		abstract public WHNetwork getList(String path);
	}
	
	private void setContent() {
		
		// Fallback used by HandlerExtension. It has no case for mode 3, so in that mode
		// mCurrentContents stays null.
		switch (mCurrentListMode) {
		case 1:
			mCurrentContents = this.getContents();
			break;
		case 2:
			mCurrentContents = this.getBackuphardContents();
			break;
		case 0:
			mCurrentContents = this.getContentsFactory().newLocalContents(); 
			break;
		}
	}
	
	/******************************************************************
	 * handler
	 ******************************************************************/
	// title bar button events
	private class TitleBtnEvent implements WHTitleCategoryListener {

		/**
		 * The right and select-all buttons both toggle the sort menu. The action button dispatches
		 * on LIST_MODE; LIST_MODE_MAIL has no case, so the button does nothing in that mode.
		 */
		@Override
		public void onRightBtnEvent() {
			Log.d("");
			
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}

		@Override
		public void onSelectAllBtnEvent() {
			Log.d("");
			
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}

		@Override
		public void onFileManagerBtnEvent() {
			Log.d("LIST_MODE:"+LIST_MODE);
			switch (LIST_MODE) {
			case LIST_MODE_DOWNLOADBOX:
				uploadStart();
				break;
			case LIST_MODE_WEBHARD:
				uploadStart();
				break;
			case LIST_MODE_BACKUPHARD:
				uploadStart();
				break;
			case LIST_MODE_MOVE:
				// When Utils.UserIDPermissionCheck returns true for the top stacked item's
				// permission and "W", a no-permission toast is shown and nothing is sent. This
				// reads the stack top, so a folder must have been entered.
				if(Utils.UserIDPermissionCheck(mStackedContentList.getCurrentListItem().getItem().getPermission(), "W")) {
					Toast.makeText(WHExplorerActivity.this, getResources().getString(R.string.userid_no_permission_move),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Moving into the source folder itself is refused locally. A known name clash
				// opens the overwrite/rename dialog before any request. Otherwise the list is sent
				// with overwrite false, and a server-side clash comes back through onMoveFileList.
				String srcalias = getIntent().getStringExtra("path");
				if(srcalias.equals(mCurrentPath.getFullPath())) {
					ToastShow("자기폴더는 선택할 수 없습니다.");
				} else {
					if(isSameFileList()) {
						//already exist
						MoveListDialog();
					} else {
						// main and guest move
						progressShow();
						mNetWork = mCurrentContents.moveFileList(mContentsListener, srcalias, mCurrentPath.getFullPath(), 
								mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), false);
						mProgressDialog.addNetwork(mNetWork);
					}
				}
				break;
				
			case LIST_MODE_COPY:
				// permission check
				if(Utils.UserIDPermissionCheck(mStackedContentList.getCurrentListItem().getItem().getPermission(), "W")) {
					Toast.makeText(WHExplorerActivity.this, getResources().getString(R.string.userid_no_permission_copy),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				String srcalias1 = getIntent().getStringExtra("path");
				if(srcalias1.equals(mCurrentPath.getFullPath())) {
					ToastShow("자기폴더는 선택할 수 없습니다.");
				} else {
					if(isSameFileList()) {
						// already exist
						copyListDialog();
					} else {
						progressShow();
						mNetWork = mCurrentContents.copyFileList(mContentsListener, srcalias1, mCurrentPath.getFullPath(), 
								mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), false);
						mProgressDialog.addNetwork(mNetWork);
					}
				}
				break;
				
			// Backup and restore skip the permission and self-folder checks. Backup sends through
			// the webhard contents and restore through the backuphard contents.
			case LIST_MODE_COPYTOBACKUPHARD:
				progressShow();
				String backUpPath = getIntent().getStringExtra("path");
				mNetWork = getContents().copyFileListToBackupfolder(mContentsListener, backUpPath, mCurrentPath.getFullPath(), 
							mFilelist, mAlias, getAlias(mCurrentPath.getFullPath()), false);
				mProgressDialog.addNetwork(mNetWork);
				break;
			case LIST_MODE_WEBHARD_REVERT:
				progressShow();
				String revertPath = getIntent().getStringExtra("path");
				mNetWork = getBackuphardContents().putRestore(mContentsListener, revertPath, mCurrentPath.getFullPath(), mFilelist);
				mProgressDialog.addNetwork(mNetWork);
				break;
			}
			
		}

		@Override
		public void onLeftBtnEvent() {
			Log.d("");
			progressDismiss();
			closeSortMenu();
			finish();
		}
		
	}
	

	// path view events
	private class MainPathViewEvent implements WHMainPathListener {

		/**
		 * Jumps straight to a tapped path segment. The path view updates now, while mCurrentPath
		 * only follows when the parse finishes and sets it to the parsed path.
		 */
		@Override
		public void onPathClickListener(String path) {
			//path click
			progressShow();
			getList(path);
			getPathView().setPath(path);
		}

		@Override
		public void onListCheckboxChecked(boolean check) {
			// Check-all for guests (user type 3) touches only FILE rows; other users check every
			// row. The action button follows the check state except in transfer modes, where it
			// stays enabled.
			mListData.lock();
			try {
				
				if(getProperties().getUserType() == 3) {
					for (WHContentListdata item : mListData) {
						if(item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
							item.setCheckbox(check);
						}
					}
					
				} else {
					for (WHContentListdata item : mListData) {
						item.setCheckbox(check);
					}
				}
				
				if(LIST_MODE == LIST_MODE_MOVE || LIST_MODE == LIST_MODE_COPY || LIST_MODE == LIST_MODE_COPYTOBACKUPHARD
						|| LIST_MODE == LIST_MODE_WEBHARD_REVERT) {
					
				} else{
					if(check) {
						getTitleView().setExplorerBtnEnable();
					} else {
						getTitleView().setExplorerBtnNotEnable();
					}
				}
				
			} finally {
				mListData.unlock();
			}
			
			// Called after unlock so the adapter refresh does not run while the list is locked.
			notiChangeData();
		}
		
	}
	
	/**
	 * Folder taps are debounced by mListFlag. Guests opening a locked folder get the password
	 * dialog. User type 2 at "/" replaces the path with the name instead of pushing it. Every
	 * other case pushes the name, records the item on the stack and requests the list.
	 */
	private class ExplorerListener implements WHListClickListener {

		@Override
		public void onFolderSelected(WHContentListdata item) {
			if(mListFlag) {
				mListFlag = !mListFlag;
				
				if(mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
				
				// guest id and 비밀번호 설정 폴더 선택
				if("GUEST".equals(getLoginResult().userType()) && 
						item.getItem().getFileType() == WHContentItemData.FILE_TYPE.LOCKED_FOLDER) {
					Log.d("Guest ID and 비밀번호 설정 폴더 선택 ");
					// Kept so onFolderPasswordSetting can push this name and item once the
					// password is accepted.
					mFolderPasswordSettingName = item.getName();
					mFolderPasswordSettingItem = item;
					mFolderPasswordSettingPath = mCurrentPath.getAddFile(mFolderPasswordSettingName);
					
					inputPasswordDialog();
					Log.d("select folder path = "+mFolderPasswordSettingPath);
					Log.d("path = "+mCurrentPath.getFullPath());
					Log.d("item.getName() = "+item.getName());
					Log.d("item.setFileType() = "+item.getItem().getFileType());
					
				} else {
					// multi user id path set
					getProperties();
					if(getProperties().getUserType() == 2) {
						
						// webhard root path
						if(mCurrentPath.getFullPath().equals("/")) { // 웹하드 root path
							// item name setting
							mCurrentPath.setPath(item.getName());
						} else {
							mCurrentPath.pushPath(item.getName());
						}
						
						// shared path check
						mListData.setSharedID(item.getItem().getSharedId());
						setCurrentListItem(item); // folder and path history set
						getList(mCurrentPath.getFullPath()); // folder set 
					} else {
						Log.d("path = "+mCurrentPath.getFullPath());
						Log.d("path = "+item.getName());
						
						mCurrentPath.pushPath(item.getName());	
					
						// shared path check
						mListData.setSharedID(item.getItem().getSharedId());
						setCurrentListItem(item); // folder and path history set
						// sub folder list view
						getList(mCurrentPath.getFullPath());
					}
				}
			}
		}
		
		@Override
		public void onListChecked(boolean isChecked) {
			if(LIST_MODE == LIST_MODE_COPY || LIST_MODE == LIST_MODE_MOVE || LIST_MODE == LIST_MODE_COPYTOBACKUPHARD) {
				// header btn disable
			} else {
				if(isChecked) {
					getTitleView().setExplorerBtnEnable();
				} else {
					getTitleView().setExplorerBtnNotEnable();
				}
			}
		}
		
		@Override
		public void onFileSelected(WHContentListdata item) {
		}
		
	}
	
	/**
	 * The first two entries set sort 0 or 1 and the matching title, then refresh. The third and
	 * fourth only close the menu.
	 */
	private class OverLapViewListEvent implements WHOverLapViewListener {

		@Override
		public void onClickFirstList() {
			getTitleView().setRightDropBtnTitle(0);
			mListData.setDataSort(0);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		@Override
		public void onClickSecondList() {
			getTitleView().setRightDropBtnTitle(1);
			mListData.setDataSort(1);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		@Override
		public void onClickThirdList() {
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		@Override
		public void onClickForthList() {
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}
	}
	
	/**
	 * Parses one list reply. The path and dataset are captured at creation so a later reply cannot
	 * change what this task parses.
	 */
	private class ListParsingTask extends AsyncTask<Void, Void, Void>{

		private String mPath = null;
		private WHGetListDataSet mDataset = null;
		
		public ListParsingTask(String path, WHGetListDataSet dataSet){
			mPath = path;
			mDataset = dataSet;
		}

		@Override
		protected void onPreExecute() {
			progressShow();
			super.onPreExecute();
		}

		@Override
		protected synchronized Void doInBackground(Void... params) {
			
			// Transfer modes pick a folder rather than files; setData receives this, and
			// onPostExecute uses adapter list mode 4 for them. Checkboxes are hidden for move,
			// copy and mail.
			boolean isTransferMode = (LIST_MODE == LIST_MODE_MOVE || LIST_MODE == LIST_MODE_COPY ||
					LIST_MODE == LIST_MODE_COPYTOBACKUPHARD || LIST_MODE == LIST_MODE_WEBHARD_REVERT);
			
			boolean isListCheckVisible = !(LIST_MODE == LIST_MODE_MOVE ) && !(LIST_MODE == LIST_MODE_COPY  ) && !(LIST_MODE == LIST_MODE_MAIL  );
			
			// Reaching the home path drops the remembered shared path, so root rows are not
			// treated as shared.
			if(mCurrentPath != null) {
				if(mCurrentPath.isHomePath(mPath)) {
					mSharedPath = null;
				}
			}
			
			try {
				mListData.setData(mDataset, mAuthorityData ,getProperties() , mPath , isTransferMode, isListCheckVisible, isSystemFolderView, mSharedPath, null);
				// set sort option
				if(mIsFirstTime) {
					// Only the first parse forces sort 1; later parses keep whatever sort the user
					// chose.
					mIsFirstTime = !mIsFirstTime;
					mListData.setDataSort(1);
				}
			} catch (Exception e) {
				// Parse errors are only logged so onPostExecute still runs and dismisses progress.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// A finishing activity may already have released its views, so nothing is touched.
			if(isFinishing()) return;
			
			if(mAdapter == null) {

				// Rebinds the list when the adapter was released.
				setLayouts();
			}
			
			if(LIST_MODE == LIST_MODE_MOVE || LIST_MODE == LIST_MODE_COPY ||
					LIST_MODE == LIST_MODE_COPYTOBACKUPHARD || LIST_MODE == LIST_MODE_WEBHARD_REVERT) {
				mAdapter.setListmode(4);
			} else {
				mAdapter.setListmode(3);
			}
			
			progressDismiss();
			if(mCurrentPath != null) {

				// The path becomes the one actually parsed. This also makes path-view jumps and
				// the "Not Exists" case end on the right folder.
				mCurrentPath.setPath(mPath);
				setPathViewTitleView();
				// Mail mode hides the header at ROOT_PATH_EXPLORER; other modes hide it at their
				// own root path.
				if(mCurrentPath.getCurrentListMode() == 3) {
					// mail explorer is here
					if(mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER)) {
						mHearderArea.setVisibility(View.GONE);
					} else {
						mHearderArea.setVisibility(View.VISIBLE);
					}
				} else {
					HearderViewVisivility(mCurrentPath.getCurrentListModeRootPath());
				}
			}
			
			mAdapter.notifyDataSetChanged();

			super.onPostExecute(result);
		}
	}
	
	/**
	 * notiChangeData removes any queued message 0 before sending a new one, so a burst of changes
	 * triggers one adapter refresh. The refresh also dismisses progress.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mListAdapterNotiChangeDataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
			progressDismiss();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Re-enables taps once the timeout fires. Each accepted tap calls kick(), and onGetList also
	 * resets mListFlag.
	 */
	private WHTimeout mListFlagTimeout = new WHTimeout(100) {
		
		@Override
		protected void onTimeout() {
			mListFlag = true;
		}
	};
	
	/**
	 * remembers the selected folder item and its shared path
	 */
	private void setCurrentListItem(WHContentListdata data) {
		// The stack top set here is what getAlias, the move/copy permission check and onUpstairs
		// read.
		mSharedPath = data.getItem().getSharedPath();
		mStackedContentList.add(data);
	}
	
	/**
	 * Joins without a double slash at root. Example: "/" and "a" give "/a", while "/x" and "a"
	 * give "/x/a".
	 */
	public String getAddFile(String path, String name) {
		if(path.equals("/")) {
			return path + name;
		}
		return path + "/" + name;
	}
	
	/**
	 * In move, copy and backup modes the path view also receives LIST_MODE.
	 */
	private void setPathViewTitleView(){
		if(LIST_MODE ==LIST_MODE_MOVE || LIST_MODE == LIST_MODE_COPY ||
				LIST_MODE == LIST_MODE_COPYTOBACKUPHARD) {
			getPathView().setPath(mCurrentPath.getFullPath() , LIST_MODE);
		} else {
			getPathView().setPath(mCurrentPath.getFullPath());
		}
	}
	
	/**
	 * Hides the up header when the current path equals the given root.
	 */
	private void HearderViewVisivility(String path){
		if (mCurrentPath.getFullPath().equals(path)) {
			mHearderArea.setVisibility(View.GONE);
		} else {
			mHearderArea.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Refreshes through mListAdapterNotiChangeDataHandler, which merges bursts into one refresh.
	 */
	private void notiChangeData(){
		mListAdapterNotiChangeDataHandler.removeMessages(0);
		mListAdapterNotiChangeDataHandler.sendEmptyMessage(0);
	}
	
	/*******************************
	 * 업로드 관련 
	 *******************************/
	private void uploadStart() {
		
		// Counts checked non-folder rows and sums their sizes under the list lock. Example: sizes
		// "300" and "700" give 2 files and 1000 bytes, below the 1 GB warning. With nothing
		// checked, the no-selection dialog is shown instead.
		int filecount = 0;
		long totalfilesize = 0L;
		long tempfilesize = 0L;

		ArrayList<String> filesizeList = new ArrayList<String>();
		
		mListData.lock();
		try {
			Iterator<WHContentListdata> iterator = mListData.iterator();
			WHContentListdata item = null;
			while(iterator.hasNext()) {

				item = iterator.next();
				if (item.getCheckbox() && !item.isFolder()) {
					filecount++;
					String tempFileSize = item.getItem().getFileSize();
					filesizeList.add(tempFileSize);
					
					tempfilesize = Long.parseLong(tempFileSize);
					totalfilesize = totalfilesize + tempfilesize;
					
					Log.d("totalfilesize = "+totalfilesize);
				}
			}
		} finally {
			mListData.unlock();
		}
		
		if (filesizeList.size() <= 0) {	
			noSelectUploadDialog();
			progressDismiss();
		} else {
			uploadDialog(filecount,totalfilesize);
		}
	}

	/**
	 * Both callbacks are empty, so upload progress does not change this screen.
	 */
	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {
		
		@Override
		public void onCompleted(int what) {
		}

		@Override
		public void onUpdated() {
		}
	};
	
	/**
	 * Guests are flagged "GUEST". The backuphard command targets repository 1 with backuphard
	 * contents, and anything else targets repository 0 with webhard contents. A BACKUPHARD login
	 * type then forces repository 1 whatever the command was.
	 */
	private WHUpDownloadData newUpdownloadData(){
		WHUpDownloadData data = new WHUpDownloadData(this);
		
		if(getProperties().getUserType() == 3) {
			data.setGuest("GUEST");
		}
		
		if ("backuphard".equals(mCommand)) {
			data.setContents(this.getBackuphardContents());
			data.setRepository(1);
			data.setSubId(this.getBackuphardContents().getSubId());
		} else{
			data.setContents(this.getContents());
			data.setRepository(0);
			data.setSubId(this.getContents().getSubId());
		}
		
		if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD){
			data.setContents(this.getBackuphardContents());
			data.setRepository(1);
			data.setSubId(this.getBackuphardContents().getSubId());
		}
		return data;
	}
	
	/**
	 * At "/" each name is tested with the root-path check, elsewhere with the current-path check.
	 * The first hit returns true, and an empty list gives false.
	 */
	private boolean isSameFileList() {
		if(mCurrentPath.getFullPath().equals("/")) {
			for (String filename : mFilelist) {		
				if(Utils.isRootPathSameName(filename)) {
					return true;
				} 
			}
		} else{
			for (String filename : mFilelist) {		
				if(Utils.isCurrentPathSameName(filename)) {
					return true;
				} 
			}
		}
		
		return false;
	}
	
	/**
	 * Clones the selected names and replaces only the colliding entries, in place. In mail mode 3
	 * each name is tested as a local full path (current path + "/" + name); other modes use the
	 * current-path name check.
	 */
	private void sameNameReName() {
		mReNameFilelist = (ArrayList<String>) mFilelist.clone();
		int i = 0;
		if(mCurrentPath.getCurrentListMode() == 3) {
			for (String filename : mFilelist) {
				if(Utils.isLocalPathSameName2(mCurrentPath.getFullPath()+"/"+filename)) {
					mReNameFilelist.set(i, Utils.LocalReNameFullPath(mCurrentPath.getFullPath()+"/"+filename , filename));
				}
				i++;
			}
		} else {
			for (String filename : mFilelist) {
				if(Utils.isCurrentPathSameName(filename)) {
					mReNameFilelist.set(i, Utils.ReNameCurrentPath(filename));
				}
				i++;
			}
		}
	}
	
	/**
	 * This sets mOverLapViewFlag back to true, so the next right-button tap shows the menu
	 * again.
	 */
	private void closeSortMenu(){
		// Does nothing when the drop list is already hidden.
		if (getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}
	}
	
	/**
	 * Safe to call repeatedly: the view and adapter are created only once, while properties and
	 * login result are reapplied to mListData on every call before rebinding.
	 */
	private void setLayouts() {
		if(null == mListView){
			mListView = (ListView)findViewById(R.id.common_listview);
			mListView.setDivider(null);
		}
		
		if(null == mAdapter){
			mAdapter = new WHExplorerListAdapter(this, mListData);
			mAdapter.setListener(new ExplorerListener());
		}
		mListData.setPropreties(getProperties());
		mListData.setLoginResult(getLoginResult());
		mAdapter.setArrayListData(mListData);
		
		mListView.setAdapter(mAdapter);
	}
	
	private void setHearderView(){
		
		// The header consumes every touch event by returning true. Press darkens it, cancel
		// restores it, and release restores it and goes up one level.
		mHearderArea = (LinearLayout) findViewById(R.id.list_hearder_bg);
		final int colorPush = Color.argb(255, 96, 111, 143);
		final TextView text = (TextView)findViewById(R.id.list_hearder_text);
		
		mHearderArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					text.setTextColor(Color.argb(255, 255, 255, 255));
					mHearderArea.setBackgroundColor(colorPush);

				}
				
				if(event.getAction() == MotionEvent.ACTION_CANCEL){
					text.setTextColor(Color.argb(255, 101, 103, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);
				}
				
				// The release action goes through the same mListFlag debounce as folder taps, so a
				// double tap climbs only one level.
				if(event.getAction() == MotionEvent.ACTION_UP){
					text.setTextColor(Color.argb(255, 101, 111, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);
					
					if(mListFlag) {
						mListFlag = false;
						if(mListFlagTimeout != null) {
							mListFlagTimeout.kick();
						}
						
						onUpstairs();
					}
				}
				
				return true;
			}
		});
	}
}
