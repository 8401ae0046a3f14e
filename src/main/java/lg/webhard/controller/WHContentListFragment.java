/*
 * Shows one folder listing from a remote webhard, a backup store or a local download box inside a
 * fragment, and routes taps on items, menus and dialogs to file operations. To navigate, the code
 * pushes a folder onto mCurrentPath and mStackedContentList, then getList posts a message to
 * HandlerExtension, which asks the current WHContents for the listing. The result returns to
 * mContentslListener, whose ListParsingTask fills mListData off the main thread and then refreshes
 * the adapter, path view and title. A failed or cancelled listing rolls mCurrentPath and the stack
 * back with undo, and rename, delete, password, info and share requests report through the same
 * listener. Uploads and downloads are queued on WHFileManager instances, and most dialogs read
 * shared fields such as mChoiceItem, mCurrentPath and mCurrentContents, so those must be set
 * before the dialog or request that uses them.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lg.webhard.R;
import lg.webhard.WHBuildConfig;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.changeId.WHUserIdListActivity;
import lg.webhard.controller.dataset.WHArrayListdata;
import lg.webhard.controller.dataset.WHContentItemData;
import lg.webhard.controller.dataset.WHContentListdata;
import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.controller.listener.WHContentListItemListener;
import lg.webhard.controller.listener.WHEventFlipperListener;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.controller.listener.WHReLoadListener;
import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHCopyFileListDataSet;
import lg.webhard.model.dataset.WHCreateFolderDataSet;
import lg.webhard.model.dataset.WHDataSet;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.model.dataset.WHEventListDataSet;
import lg.webhard.model.dataset.WHFileInfoDataSet;
import lg.webhard.model.dataset.WHFolderPasswordSettingDataSet;
import lg.webhard.model.dataset.WHGetDownURLDataSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.WHUpDownloadData;
import lg.webhard.model.protocols.WHAppPreviewFiles;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.Utils;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

/**
 * Fragment that owns the list view, the start guide and every dialog for the content list; it also
 * acts as the click listener for the start-menu buttons bound in setLayouts.
 */
public class WHContentListFragment extends WHFragment implements View.OnClickListener {

	/**
	 * Listing shown by mAdapter; ListParsingTask fills and clears it, and its checked flags drive
	 * the contextual menu and the header checkbox.
	 */
	private WHArrayListdata mListData = new WHArrayListdata();
	/**
	 * Item last tapped, checked or picked from a content menu. The rename, delete, download, info
	 * and password callbacks read it later instead of receiving the item, so it must be assigned
	 * before such a dialog opens.
	 */
	private WHContentListdata mChoiceItem = new WHContentListdata();
	/**
	 * Stack of folder items entered so far; its top supplies the shared id used by getAlias and
	 * setMenuVisibility and the shared path compared in onUpstairs. It is cleared on each mode
	 * change and whenever a listing reaches a home or explorer root.
	 */
	private WHStackedContentList mStackedContentList = new WHStackedContentList();
	/**
	 * Kept as a field because closeContextualMenu and ReLoadListener call its
	 * onListCheckboxChecked directly to uncheck every item.
	 */
	private MainPathViewEvent mPathViewEventListener = new MainPathViewEvent();
	private WHMakeProgress mProgressDialog = null;
	private String mDownloadFileSize = null;
	private String mDownloadFilename = null;
	/**
	 * List mode: 0 is the local download box, 1 the webhard and 2 the backup store, matching the
	 * dispatch in setCurrentMode and setContent.
	 */
	public int mCurrentListMode = 1;
	/**
	 * Mode before the last switch; ListParsingTask.onPreExecute compares it with mCurrentListMode
	 * to decide whether to scroll the list back to the top.
	 */
	public int mOldListMode = 1;
	/**
	 * Mode to restore on creation, set together with a saved path by setPath; -1 means none, and
	 * onCreatedView then picks the mode from the login type.
	 */
	public int mReCentListMode = -1;
	public WHPathData mCurrentPath = null;
	/**
	 * Path segments saved by setPath; setCurrentMode pushes them onto mCurrentPath once and then
	 * drops the list.
	 */
	ArrayList<String> mRecentPath = null;
	private WHAuthorityData mAuthorityData = null;
	private WHMenuController mMenuControll = null;
	private WHTitleCategoryListener mTitleBtnEvent = null;
	/**
	 * Request currently fetching the listing. It is kept apart from mNetWork so that a new
	 * listing, or cancelling the progress dialog, cancels only the listing request.
	 */
	private WHNetwork mNetWorkForGetList = null;
	/**
	 * Last request other than a listing (event list, rename, delete, info, share link); it is
	 * handed to the progress dialog so cancelling the dialog can reach it.
	 */
	private WHNetwork mNetWork = null;
	private WHContents mLocalContents = null;
	private WHContents mBackupContents = null;
	private WHContents mWebContents = null;
	/**
	 * Content source for the active mode, one of mLocalContents, mWebContents or mBackupContents;
	 * every listing and file request in this class goes through it.
	 */
	private WHContents mCurrentContents = null;
	private WHFileManagerDownload mDownloadManager = null;
	private WHFileManagerUpload mUploadManager = null;
	/**
	 * A single toast reused by ToastShow; calling setText on it replaces a message still on screen
	 * instead of queueing another toast.
	 */
	private Toast mToastMessage = null;
	private WHNotificationPopup mNotificationPopup = null;
	private View.OnClickListener mStartMenuEvent = null;
	/**
	 * Parse task for the newest listing. A newer listing cancels it, and onCancelled clears
	 * mListData only while the task is still stored in this field.
	 */
	private ListParsingTask mListParsingTask = null;
	private Handler mGetListHandler = null;
	private WHContentListAdapter mAdapter = null;
	private ListView mListView = null;
	private LinearLayout mHearderArea = null;
	private View mFooterView = null;
	private TextView mLastText = null;
	private ViewGroup mStartGuideLayout = null;
	private LinearLayout mWebhardBtn = null;
	private LinearLayout mBackuphardBtn = null;
	private LinearLayout mWebhardGroupBtn = null;
	private AlertDialog mAlerDialog = null;
	private String mFolderPasswordSettingPath = null;
	private String mSearchFileName = null;
	private String mSearchFilePath = null;
	private String mSharedPath = null;
	private String mCurrentSubId = null;
	/**
	 * Tap guard: an item or header tap sets it false so further taps are ignored. onGetList,
	 * onFileSelected or mListFlagTimeout sets it true again.
	 */
	private boolean mListFlag = true;
	/**
	 * Visibility to apply on the next sort-menu toggle. Each toggle passes it to
	 * setOverLapViewVisible and then flips it, and choosing a sort option resets it to true.
	 */
	private boolean mOverLapViewFlag = true;
	/**
	 * True between onPause and onResume; onListSelected ignores taps while it is set.
	 */
	private boolean isPause = false;
	/**
	 * Tab name passed to the login screen by GoLoginListener; onClick sets it from the start-menu
	 * button that was pressed.
	 */
	private String mSendLoginTabInfo = "Webhard";
	/**
	 * These three labels must stay equal to the literals that onClickContentMenu puts into the
	 * download list, because DownloadDialogListener picks its action by comparing the chosen text
	 * with them.
	 */
	final private String DOWNLOAD_TO_BACKUPHARD = "백업하드에 보관";
	final private String DOWNLOAD_TO_WEBHARD_REVERT = "웹하드로 복구";
	final private String DOWNLOAD_TO_DOWNLOAD_FILE_BOX = "다운로드";
	final private String FOLDER_UNLOCK_TITLE = "잠금폴더 비밀번호 입력";
	final private String FOLDER_UNLOCK_MESSAGE = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";
	private boolean isContentListMode = false;
	/**
	 * Number of checkable items in the current listing, counted in ListParsingTask.onPostExecute;
	 * setMenuVisibility turns the header checkbox on once the checked count reaches it.
	 */
	private int nCheckableItemCount = 0;
	/**
	 * Used by getList to post the progress-dialog show call to the main looper instead of running
	 * it inline.
	 */
	Handler progressBarHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets the layout, then binds the title, overlap and path listeners before any of those
		// views is used, and starts with an empty folder stack.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webhard_common_listview);
		this.setTitleTabEvent();
		this.setWebhardTitle();
		setFocus(false);
		mStackedContentList.clear();
		Log.d("onCreate   ");
	}
	
	@Override
	public void onResume() {
		// Refreshes mListData from the current properties and login result, because they may have
		// changed while paused, then reloads the listing if the conditions below hold.
		super.onResume();
		this.isPause = false;
		mListData.setSharedID(null);
		mListData.setPropreties(this.getProperties());
		mListData.setLoginResult(this.getLoginResult());
		this.titleDropBtnSetState();
		getPathView().setIdConversion(getLoginResult(), mCurrentListMode);
		// A reload happens only once a path exists, no search selection is pending, and the
		// start-guide layout exists and is not GONE; getStartGuideVisiblity reports GONE when the
		// layout is null. In every other case the progress dialog is dismissed.
		if (mCurrentPath != null && this.mSearchFileName == null && this.getStartGuideVisiblity() != View.GONE) {
			// isChangeSubId records the new sub id as a side effect, so it reports a change only
			// once. After a change the mode root is loaded instead of the old full path.
			if(isChangeSubId() == true) {
				this.getList(this.mCurrentPath.getCurrentListModeRootPath());
			} else {
				this.getList(this.mCurrentPath.getFullPath());
			}
		} else {
			progressDismiss();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		this.isPause = true;
		// Clearing the search name makes a search selection apply only to the listing loaded right
		// after it was set.
		this.mSearchFileName = null;
	}
	
	@Override
	public void onDestroy() {
		// Release order matters: the parse task is cancelled first, and AsyncTask then runs
		// onCancelled instead of onPostExecute, so onPostExecute never runs against the fields
		// nulled further down.
		super.onDestroy();
		if(mListParsingTask != null) {
			mListParsingTask.cancel(true);
			mListParsingTask = null;
		}
		
		if(mNotificationPopup != null) {
			mNotificationPopup.cancel();
			mNotificationPopup = null;
		}
		
		if(mAdapter != null){
			mAdapter.destroy();
		}
		
		// Both transfer managers clear their stored items and unbind before the references are
		// dropped.
		if(mUploadManager != null) {
			mUploadManager.dbclear();
			mUploadManager.unbind();
		}
		if(mDownloadManager != null) {
			mDownloadManager.dbclear();
			mDownloadManager.unbind();
		}
		
		// Detaches contents and authority data from the menu controller before destroying it, so
		// it holds no references to this fragment's data.
		if(mMenuControll != null) {
			mMenuControll.setContents(null);
			mMenuControll.setAuthorityData(null);
			mMenuControll.destory();
			mMenuControll = null;
		}
		if(mAdapter != null) {
			mAdapter.setArrayListData(null);
		    mAdapter.setProperties(null);
			mAdapter = null;
		}
		// Only a dialog still showing is dismissed here; mAlerDialog keeps its reference
		// otherwise.
		if(this.mAlerDialog != null && this.mAlerDialog.isShowing()) {
			this.mAlerDialog.dismiss();
			mAlerDialog = null;
		}		
		if(mRecentPath != null && mRecentPath.size() > 0) {
			mRecentPath.clear();
			mRecentPath = null;
		}
		mStartGuideLayout = null;
		mWebhardBtn = null;
		mBackuphardBtn = null;
		mWebhardGroupBtn = null;
		
		mListData = null;
		mChoiceItem = null;
		mStackedContentList = null;
		mProgressDialog = null;
		mAuthorityData = null;
		mTitleBtnEvent = null;
		mNetWorkForGetList = null;
		mNetWork = null;
		mLocalContents = null;
		mBackupContents = null;
		mWebContents = null;
		mCurrentContents = null;
		mCurrentPath = null;
		mToastMessage = null;
		mNotificationPopup = null;
		mListParsingTask = null;
		mPathViewEventListener = null;
		
		mListView = null;
		mHearderArea = null;
		mFooterView = null;
		mLastText = null;
		mDownloadFileSize = null;
		mDownloadFilename = null;
		mFolderPasswordSettingPath = null;
		// Unbinding the view tree runs last, after every field reference has been cleared.
		this.ContentListViewUnbind();
	}
	
	private void ContentListViewUnbind() {
		// Unbinds the fragment's whole view hierarchy and then requests a garbage collection.
		ViewUnbindHelper.unbindReferences(this.getView());
		System.gc();
	}
	
	/**
	 * Handles back navigation and returns a code to the caller. It returns -1 after moving up a
	 * folder or switching mode, 3 after showing the start guide, 0 when the guide was already
	 * visible, and 2 in download-box logout mode at a root.
	 */
	public int onBackPressed() {
		
		// In download-box logout mode, back at the mode root or the explorer root returns 2 and
		// changes nothing; deeper folders go up one level.
		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
    		if (mCurrentPath.getFullPath().equals(mCurrentPath.getCurrentListModeRootPath())) { 
    			return 2;
    		} else if (mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER)) {
    			return 2;
    		} else {
        		onUpstairs();
        		return -1;
    		}
		}
				
		// Goes up a level unless the path is the mode root, or the mode is local and the path is
		// the explorer root. A guest at the guest folder is treated like a root and gets the start
		// guide instead.
		if(!mCurrentPath.getFullPath().equals(mCurrentPath.getCurrentListModeRootPath())
				&& (mCurrentPath.getCurrentListMode() != 0
				|| !mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER))) {
			if(getLoginResult().userType().equals("GUEST") 
					&& mCurrentPath.getFullPath().equals("/GUEST폴더")) {
				if(this.getStartGuideVisiblity() == View.VISIBLE) { 
					return 0;
				} else {
					this.setStartGuideVisiblity(View.VISIBLE);
					return 3;
				}
			}
			onUpstairs();
			return -1;
		}
		
		// At a root: local mode switches to the webhard for a webhard login and to the backup
		// store otherwise. The backup root switches to the webhard only for a webhard login, and
		// every other root brings up the start guide.
		if(mCurrentPath.getCurrentListMode() == 0) {	
			if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD) {
				setCurrentMode(1);
	    	} else {
	    		setCurrentMode(2);
	    	}
			return -1;
		} else if(mCurrentPath.getCurrentListMode() == 2) { // 백업하드 루트
	    	if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD) {
	    		setCurrentMode(1);
	    		return -1;
	    	} else if(this.getStartGuideVisiblity() == View.VISIBLE) {
    			return 0;
    		} else {
    			this.setStartGuideVisiblity(View.VISIBLE);
    			return 3;
    		}
		} else if(this.getStartGuideVisiblity() == View.VISIBLE) { 
			return 0;
		} else {
			this.setStartGuideVisiblity(View.VISIBLE);
			return 3;
		}
    }
	
	public void setCurrentMode(int currentMode) {
		// Switches the list mode and reloads. The stack is cleared first because its items belong
		// to the previous mode's folders.
		this.mStackedContentList.clear();
		// The previous mode is kept so the next parse task scrolls to the top after a mode change.
		this.mOldListMode = mCurrentListMode;
		mCurrentListMode = currentMode;
		switch(currentMode) {
			case 2:
				this.setCurrentModeBackuphard();
				break;
			case 0:
				this.setCurrentModeDownload();
				break;
			case 1:
				this.setCurrentModeWebhard();
				break;
		}	
		// The per-mode setup above sets mAuthorityData and mCurrentContents, which the two menu
		// updates below read, so they must run after the switch.
		getPathView().setIdConversion(getLoginResult(), mCurrentListMode);
		this.setMenuControllCurrentMode();
		this.CurrentModesetMenu();
		
		// Replays a path saved through setPath once, pushing each segment onto mCurrentPath before
		// the listing is requested, then discards it.
		if(mRecentPath != null && mRecentPath.size() > 0) {
			for(String path:mRecentPath) {
				mCurrentPath.pushPath(path);
			}
			mRecentPath.clear();
			mRecentPath = null;
		}
		
		this.getList(mCurrentPath.getFullPath());
	}
	
	public int getCurrentMode() {
		return mCurrentListMode;
	}
	
	public void setSearchFileName(String name) {
		this.mSearchFileName = name;
	}
	
	public String getSearchFileName() {
		return this.mSearchFileName;
	}
	
	public void setSearchFilePath(String path) {
		// Collapses doubled slashes so the path matches the form built in onPostExecute; for
		// example "/a//b/" becomes "/a/b/".
		this.mSearchFilePath = path.replace("//", "/");
	}
	
	public String getSearchFilePath() {
		return this.mSearchFilePath;
	}
	
    public synchronized void getList(String path, int listMode) {
    	// Loads a listing in an explicit mode. Any mode other than 2 selects the webhard setup, so
    	// this overload never enters local mode.
    	Log.d("getList : " + path);
    	if(mProgressDialog != null && WHMainActivity.sCloseBySessionTimeoutDialog == null){
			progressShow(mOnCancelListener);
    	}

    	mCurrentListMode = listMode;
    	if(listMode == 2) {
    		setCurrentModeBackuphard();
    	} else {
    		setCurrentModeWebhard();
    	}
    	CurrentModesetMenu();
    	// Sends immediately on a fresh handler, with no delay and without touching
    	// mGetListHandler.
    	HandlerExtension handler = new HandlerExtension(); 
		handler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		handler.sendMessage(msg);
	}
    
    public synchronized void getList(String path) {
    	// Requests the listing for the path in the current mode. It closes the sort menu, shows
    	// the progress dialog with a cancel listener that aborts the request, and resets the
    	// action and contextual menus and the adapter's content-list state.
    	Log.d("getList : " + path);
    	this.closeSortMenu();
    	if(mProgressDialog != null && WHMainActivity.sCloseBySessionTimeoutDialog == null) {	
    		if(progressBarHandler != null) {
    			progressBarHandler.post(new Runnable() {
					@Override
					public void run() {
						progressShow(mOnCancelListener);
					}});
    		} else {
    			progressShow(mOnCancelListener);
    		}
	    	
    	}
    	// Replacing the handler removes any listing still waiting out its delay, so rapid calls
    	// end up requesting only the newest path.
    	if(mGetListHandler != null) {
    		mGetListHandler.removeMessages(0);
    		mGetListHandler = null;
    	}
    	mGetListHandler = new HandlerExtension(); 
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		// The request itself is made 100 ms later by HandlerExtension on the main thread.
		mGetListHandler.sendMessageDelayed(msg, 100);
		this.setContextualEnable(false);
		InitActionButton();	
		if(mAdapter != null) {
			mAdapter.setContentListOff();
		}
	}
    
    public void closeMenu() {
    	// Closes the sort and contextual menus and turns the adapter's content list off 80 ms
    	// later, then refreshes the list.
    	new Handler().postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			if(mAdapter != null) {
    				mAdapter.setContentListOff();
    			}
    			closeSortMenu();
    			closeContextualMenu();
	    		notiChangeData();
    		}
    	}, 80);
    }

	@Override
	protected void onCreatedView() {
		// Builds runtime state once the view exists. The progress dialog is created before the
		// first show call, mCurrentPath exists before the menu controller takes it, and the footer
		// is inflated before setLayouts adds it.
		super.onCreatedView();
		Log.d("onCreatedView   ");
		mProgressDialog = new WHMakeProgress(getActivity());
		this.progressShow();
		// A path kept from earlier is reused; otherwise a new path in webhard mode is created.
		if(mCurrentPath == null) {
			mCurrentPath = new WHPathData(1); 
		}
		this.initMenuController();
		// The download and upload managers report progress to mDownloadListener and
		// mUploadListener, which update the title view.
		mDownloadManager = WHFileManager.newDownloadManager(getActivity(), mDownloadListener);
		mUploadManager = WHFileManager.newUploadManager(getActivity(), mUploadListener);
		mFooterView = getActivity().getLayoutInflater().inflate(R.layout.webhard_common_last_list, null);
		mLastText = (TextView)mFooterView.findViewById(R.id.last_list_text);
		
		
		this.setStartPathView();
		// All three content sources are looked up before setCurrentMode, because the mode setup
		// only swaps between these fields.
		mLocalContents = getContentsFactory().newLocalContents();
		mBackupContents = getBackuphardContents();
		mWebContents = getContents();
		mCurrentContents = mWebContents;
		this.setLayouts();
		// The login type picks the starting mode unless setPath saved one: webhard mode 1 for a
		// webhard login, backup mode 2 for a backup login, and local mode 0 otherwise. In webhard
		// mode the start guide is hidden only when setContentListMode(true) was called.
		if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD) {
			if( mReCentListMode > -1) {
				this.setCurrentMode(mReCentListMode);
			} else {
				this.setCurrentMode(1);
			}
			
			if (isContentListMode) {
				this.setStartGuideVisiblity(View.GONE);
			}else {
				this.setStartGuideVisiblity(View.VISIBLE);
			}
			
		} else if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			if( mReCentListMode > -1) {
				this.setCurrentMode(mReCentListMode);
			} else {
				this.setCurrentMode(2);
			}
			this.setStartGuideVisiblity(View.VISIBLE);
		} else {
			if( mReCentListMode > -1) {
				this.setCurrentMode(mReCentListMode);
			} else {
				this.setCurrentMode(0);
			}
			this.setStartGuideVisiblity(View.GONE);
		}
		// Created after the mode setup; ToastShow reuses this instance.
		mToastMessage = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		this.setHearderView();
		this.setEventFlipper();
		this.noticePopup();
	}
	
	private void closeSortMenu() {
		// Hides the sort drop list only when it is visible. Here mOverLapViewFlag is false after
		// the toggle that opened the list, so passing it hides the list, and flipping it makes the
		// next toggle open it again.
		if(this.getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
    		this.getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
    		mOverLapViewFlag = !mOverLapViewFlag;
    	}
	}
	
	private void closeContextualMenu() {
		// Unchecks the header checkbox and, through the path listener, every item.
		if(this.getPathView().getCheckBoxButton()) {
    		this.getPathView().setCheckBoxButton(false);
    		mPathViewEventListener.onListCheckboxChecked(false);
    	}
		// Clears the checks and swaps the contextual bar back for the action bar only while the
		// contextual bar is shown.
		if(mListData != null && this.getContextual().getVisibility() == View.VISIBLE) {
			mListData.setCheckedClear();
			this.setContextualEnable(false);
			this.setActionEnable(true);
		}
		this.InitActionButton();
	}
	
	private boolean isChangeSubId() {
		// Reports whether the backup contents' sub id differs from the one seen last. The first
		// call only records the id and returns false. A changed id is stored, so the next call
		// returns false again, and with no backup contents the result is false.
		if(mBackupContents != null) {
			if(mCurrentSubId == null) {
				mCurrentSubId =  mBackupContents.getSubId();
				return false;
			} else if(mCurrentSubId.equals(mBackupContents.getSubId())){
				return false;
			} else {
				mCurrentSubId =  mBackupContents.getSubId();
				return true;
			}
		}
		return false;
	}
	
	private void noticePopup() {
		// Starts the notification popup against the contents active at creation; onDestroy cancels
		// it.
		mNotificationPopup = new WHNotificationPopup(getActivity(), mCurrentContents);
		mNotificationPopup.start();
	}
	
	private void setEventFlipper() {
		this.getEventFlipper().setVisibility(View.VISIBLE);
		// Requests the event banner list; onEventList fills the flipper when it arrives.
		mNetWork = mCurrentContents.getEventList(mContentslListener);
		mProgressDialog.addNetwork(mNetWork);
	}
	
	private void titleDropBtnSetState() {
		// Applies the saved sort choice to the title button, the list order and the overlap check
		// mark; any exception here is ignored.
		try {
			this.getTitleView().setRightDropBtnTitle(getProperties().getTitleDropBtnState());
			this.mListData.setDataSort(getProperties().getTitleDropBtnState());
			notiChangeData();
			this.getOverlapView().setDropListCheck(getProperties().getTitleDropBtnState());
		} catch (Exception e) {
		}
	}
	
	private void setCurrentModeDownload() {
		// Local mode uses the download-box authority data and the local contents.
		this.setLocalTitle();
		mAuthorityData = this.getDownloadFilebox();
		mCurrentContents = mLocalContents;
		mCurrentPath.setCurrentListMode(mCurrentListMode);
	}
	
	private void setCurrentModeWebhard() {
		// Webhard mode. A user of type 3 gets the guest folder as home path, which the back, up
		// and listing logic compare against.
		this.setWebhardTitle();
		mAuthorityData = this.getAuthorityWebhard();
		mCurrentContents = mWebContents;
		mCurrentPath.setCurrentListMode(mCurrentListMode);
		if(this.getProperties().getUserType() == 3) {
			mCurrentPath.setHomePath("/GUEST폴더");
		}
	}

	private void setCurrentModeBackuphard() {
		// Backup mode seeds the folder stack with the login id before the title and authority are
		// switched.
		mStackedContentList.initBackupHard(getProperties().getLoginId());
		this.setBackuphardTitle();
		mAuthorityData = this.getAuthorityBackuphard();
		mCurrentContents = mBackupContents;
		mCurrentPath.setCurrentListMode(mCurrentListMode);		
	}
	
	private void CurrentModesetMenu() {
		// Pushes the mode into the list data and the current path and mode into the path view, and
		// marks the list unfocused so the next refresh invalidates it.
		mListData.setCurrentListMode(mCurrentListMode);
		if(mCurrentPath != null) {
			this.getPathView().setPath(mCurrentPath.getFullPath());
			this.getPathView().setListMode(mCurrentPath.getCurrentListMode());
			setFocus(false);
		}
	}
	
	private void setHearderView() {
		// Styles the "up one level" header while it is pressed and returns to the default look on
		// release or cancel. On release it goes up a folder, subject to the same tap guard as item
		// taps.
		mHearderArea = (LinearLayout)getView().findViewById(R.id.list_hearder_bg);
		final TextView text = (TextView)getView().findViewById(R.id.list_hearder_text);
		mHearderArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					text.setTextColor(Color.argb(255, 255, 255, 255));
					mHearderArea.setBackgroundColor(Color.argb(255, 96, 111, 143)); 
				}
				if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					text.setTextColor(Color.argb(255, 101, 103, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default); 
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					text.setTextColor(Color.argb(255, 101, 111, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default); 
					// The guard drops repeated taps until the listing returns or mListFlagTimeout
					// fires.
					if(mListFlag == true) {
						mListFlag = !mListFlag;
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
	
	private void onUpstairs() {
    	// Goes up one folder and reloads. Webhard mode for a type 3 user pops unless the path is
    	// the guest folder; any other path takes the second branch. When the folder being left
    	// equals the current stack item's shared path, the path is reset to "/", so leaving a
    	// shared folder's top returns to the root.
    	progressShow();
	   	if(mCurrentPath.getCurrentListMode() == 1 
    			&& getProperties().getUserType() == 3 
    			&& !mCurrentPath.getFullPath().equals("/GUEST폴더")) {
    		String currentPath = mCurrentPath.getFullPath();
    		mCurrentPath.popPath();
    		if(currentPath.equals(mStackedContentList.getCurrentListItem().getItem().getSharedPath())) {
	    		mCurrentPath.setPath("/");
	    	}
    	} else if(mCurrentPath.getCurrentListMode() != 0 
    			|| !mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER)
    			|| !mCurrentPath.getFullPath().equals("/")) {
    		String currentPath = mCurrentPath.getFullPath();
    		mCurrentPath.popPath();
	    	if(currentPath.equals(mStackedContentList.getCurrentListItem().getItem().getSharedPath())) {
	    		mCurrentPath.setPath("/");
	    	}
    	}
    	// The stack item for the folder being left is removed before the parent listing is
    	// requested.
    	mStackedContentList.delete();  
    	this.getList(mCurrentPath.getFullPath());
	}
	
	private void initMenuController() {
		// Wires the menu controller to this fragment's views, contents, progress dialog and list
		// data. mCurrentPath must already exist because it is passed here.
		mMenuControll = new WHMenuController(getActivity(), getContents(), mCurrentPath);
		mMenuControll.setBackupContent(getBackuphardContents());
		mMenuControll.setActionMenu(this.getActionMenu());
		mMenuControll.setContextualMenu(this.getContextual());
		mMenuControll.setContentLitener(mContentslListener);
		mMenuControll.setProgressDialog(mProgressDialog);
		mMenuControll.setProperties(getProperties());
		mMenuControll.setLoginResult(getLoginResult());
		mMenuControll.setContentList(mListData);
		// Two different listener types are registered: UploadListener starts uploads of the
		// checked items, and ReLoadListener reloads a path or resets the checkbox.
		mMenuControll.setListener(new UploadListener());
		mMenuControll.setListener(new ReLoadListener());
		
	}
	
	public int getStartGuideVisiblity() {
		// A null layout is reported as GONE, so callers treat "not built yet" like a hidden guide.
		if(mStartGuideLayout == null) {
			return View.GONE;
		} else {
			return this.getStartGuideView().getVisibility();
		}
		
	}

	@Override
	public void setActionEnable(boolean flag) {
		// The start guide wins: while it is visible the action bar stays disabled whatever flag is
		// passed.
		if(this.getStartGuideVisiblity() == View.VISIBLE) {
			super.setActionEnable(false);
		} else {
			super.setActionEnable(flag);
		}
		
	}

	public void setStartGuideVisiblity(int flag) {
		// Shows or hides the guide and sets the action bar, contextual bar and title buttons to
		// match. It reads mMenuControll, so initMenuController must run first.
		if(mStartGuideLayout != null) {
			if(flag == View.VISIBLE) {
				this.setStartGuideEnable(true);
			} else {
				this.setStartGuideEnable(false);
			}
		}
		
		if(mMenuControll.getActionMenu() != null) {
			if(flag == View.VISIBLE) {
				setActionEnable(false);
				setContextualEnable(false);
			} else {
				setActionEnable(true);
			}
		}
		
		// The file-manager and sort buttons in the title are hidden while the guide covers the
		// list.
		if(flag == View.VISIBLE) {
			getTitleView().setFileManagerLayoutVisible(View.INVISIBLE);
			getTitleView().setRightDropBtnVisible(View.INVISIBLE);
		} else {
			getTitleView().setFileManagerLayoutVisible(View.VISIBLE);
			getTitleView().setRightDropBtnVisible(View.VISIBLE);
		}
	}
	
	public boolean getStartGuideVisible() {
		// Reads the layout directly, unlike getStartGuideVisiblity, which maps a null layout to
		// GONE.
		if(mStartGuideLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	private void setLayouts() {
		// Binds the start-guide buttons to this fragment and creates the list view and adapter
		// once. The null checks let repeated calls keep the existing list and adapter.
		mStartGuideLayout = this.getStartGuideView();
		this.setStartGuideEnable(true, true);
		mWebhardBtn = (LinearLayout)mStartGuideLayout.findViewById(R.id.base_layout_startmenu_webhard);
		mBackuphardBtn = (LinearLayout)mStartGuideLayout.findViewById(R.id.base_layout_startmenu_backuphard);
		mWebhardGroupBtn = (LinearLayout)mStartGuideLayout.findViewById(R.id.base_layout_startmenu_webhard_group);
		// Clears any click listener on the guide background, leaving only the buttons clickable.
		mStartGuideLayout.setOnClickListener(null);
		mWebhardBtn.setOnClickListener(this);
		mBackuphardBtn.setOnClickListener(this);
		mWebhardGroupBtn.setOnClickListener(this);
		// The extra test entry is bound only when the build flag equals 1; a missing view is
		// ignored.
		if(WHBuildConfig.GO_TO_WHT_PAGE == 1) {
			try {
				TextView testString = (TextView)mStartGuideLayout.findViewById(R.id.base_layout_startmenu_copy_string);
				testString.setOnClickListener(this);
			} catch (Exception e) {
			}						
		}
		
		// Button visibility follows the login type: the webhard button is hidden for a backup
		// login, and the backup button is hidden for the two listed service types. Any guest user
		// also loses the backup button in the check below.
		if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			mWebhardBtn.setVisibility(View.VISIBLE);
		} else if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			mWebhardBtn.setVisibility(View.GONE);
		}  else if(getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK
				|| getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) {
			mBackuphardBtn.setVisibility(View.GONE);
		} else {
			mWebhardBtn.setVisibility(View.VISIBLE);
		}
		if (getContentsFactory() != null 
			&& getContentsFactory().isGuestUser()) {
			mBackuphardBtn.setVisibility(View.GONE);
		}
		if(mListView == null) {
			mListView = (ListView)this.getView().findViewById(R.id.common_listview);
			mListView.setDivider(null);
			// The footer is added before setAdapter, because older Android list views reject
			// footers added after the adapter is set.
			mListView.addFooterView(mFooterView);
		}
		
		if(mAdapter == null) {
			mAdapter = new WHContentListAdapter(getActivity());
			mAdapter.setListener(new ContentMenuListener());
			mAdapter.setArrayListData(mListData);
			mAdapter.setProperties(getProperties());
			mListView.setAdapter(mAdapter);
			// The contextual bar shares the same adapter as the list.
			getContextual().setAdapter(mAdapter);
		}

	}
	
	private void setStartPathView() {
		// The path view starts at the guest folder for a type 3 user and at "/" for everyone else.
		if(this.getProperties().getUserType() == 3) {
			getPathView().setPath("/GUEST폴더");
		} else {
			getPathView().setPath("/");
		}
	}
	
	private void setTitleTabEvent() {
		// Binds the listeners for the title, sort overlay, path bar and id-conversion button.
		this.getTitleView().setTitleListener(new TitleBtnEvent());
		this.getOverlapView().setOverLapListener(new OverLapViewListEvent());
		this.getPathView().setPathListener(mPathViewEventListener);
		this.getPathView().setIdConversionListener(new IdConversionListener());
	}
	
	private void setWebhardTitle() {
		// Unlike the local and backup titles, the webhard title also enables the title and path
		// bars.
		this.setTitleEnable(true);
		this.setPathEnable(true);
		this.getTitleView().setTitleText("웹하드\u2122");
		this.getTitleView().setRightPaddingGone();
		this.getTitleView().setRightDropBtnVisible(true);
		this.getTitleView().setFileManagerLayoutVisible(true);
		this.getTitleView().setRightFileDeleteBtnVisible(false);
		this.getTitleView().setRightSendMailBtnVisible(false);
		this.getTitleView().setLeftBtnImg(1);
	}
	
	private void setLocalTitle() {
		// The local and backup title setups rebind the same three listeners that setTitleTabEvent
		// binds.
		this.getTitleView().setTitleText("다운로드 보관함");
		this.getTitleView().setRightPaddingVisible();
		this.getTitleView().setRightDropBtnVisible(true);
		this.getTitleView().setFileManagerLayoutVisible(false);
		this.getTitleView().setRightFileDeleteBtnVisible(false);
		this.getTitleView().setRightSendMailBtnVisible(false);
		this.getTitleView().setLeftBtnImg(1);
		
		this.getTitleView().setTitleListener(new TitleBtnEvent());
		this.getOverlapView().setOverLapListener(new OverLapViewListEvent());
		this.getPathView().setPathListener(mPathViewEventListener);
	}
	
	private void setBackuphardTitle() {
		this.getTitleView().setTitleText("백업하드");
		this.getTitleView().setRightPaddingGone();
		this.getTitleView().setRightDropBtnVisible(true);
		this.getTitleView().setFileManagerLayoutVisible(true);
		this.getTitleView().setRightFileDeleteBtnVisible(false);
		this.getTitleView().setRightSendMailBtnVisible(false);
		this.getTitleView().setLeftBtnImg(1);
		
		this.getTitleView().setTitleListener(new TitleBtnEvent());
		this.getOverlapView().setOverLapListener(new OverLapViewListEvent());
		this.getPathView().setPathListener(mPathViewEventListener);
	}
	
	/**
	 * Chooses the account id sent with listing and preview requests. Types 1 and 2 use the login
	 * id in backup mode and otherwise the upper-cased shared id of the current stack item; type 1
	 * falls back to the login id when that id is null. Type 3 always uses the stack item's shared
	 * id. Types 1 to 3 return null when the stack is empty, and any other type uses the login id.
	 */
	private String getAlias(String path) {
		String aliasId = null;
		if(getProperties().getUserType() == 2) {
			if(mStackedContentList.getCurrentListItem() != null) {
				if(mCurrentListMode == 2) {
					aliasId = this.getLoginResult().getLoginId();
				} else {
					Log.d("SharedId:" + mStackedContentList.getCurrentListItem().getItem().getSharedId());
					aliasId = mStackedContentList.getCurrentListItem().getItem().getSharedId();
					if(aliasId != null) {
						aliasId = aliasId.toUpperCase();
					}
				}
			}
		} else if(getProperties().getUserType() == 3) {
			if(mStackedContentList.getCurrentListItem() != null) {
				aliasId = mStackedContentList.getCurrentListItem().getItem().getSharedId();
				if(aliasId != null) {
					aliasId = aliasId.toUpperCase();
				}
			} 
		} else if(getProperties().getUserType() == 1) {
			if(mStackedContentList.getCurrentListItem() != null) {
				if (mCurrentListMode == 2) {
					aliasId = this.getLoginResult().getLoginId();
				} else {
					Log.d("SharedId:" + mStackedContentList.getCurrentListItem().getItem().getSharedId());
					aliasId = mStackedContentList.getCurrentListItem().getItem().getSharedId();
					if(aliasId != null) {
						aliasId = aliasId.toUpperCase();
					} else {
						aliasId = this.getLoginResult().getLoginId();
					}
				}
			}
		} else {
			aliasId = this.getLoginResult().getLoginId();
		}
		Log.d("getAlias filepath: " + path);
		Log.d("getAlias : " + aliasId);
		return aliasId;
	}
	
	private void setCurrentListItem(WHContentListdata item) {
		// Records the shared path for the parser and pushes the item, so getAlias and the menus
		// see the folder being entered.
		this.mSharedPath = item.getItem().getSharedPath(); 
		this.mStackedContentList.add(item);
		Log.d("item.getSharedPath() : " + item.getItem().getSharedPath());
	}
	
	private synchronized void setMenu() {	
	    // Picks the action-bar entries for the current folder, then recomputes which bar is shown.
	    // It does nothing until both the menu controller and authority data exist.
	    if(mCurrentPath != null) { 
	    	Log.d("CURRUNT_LIST_MODE:" + mCurrentPath.getCurrentListMode());
	    }
	    	
		if(mMenuControll != null && mAuthorityData != null) {
			// The controller's shared id is set only once and is then kept until something else
			// resets it.
			if(mMenuControll.getSharedID() == null) {
				mMenuControll.setSharedID(mListData.getSharedID());
			}
			
			if (mCurrentPath != null) {
				Log.d("mCurrentPath.getFullPath():" + mCurrentPath.getFullPath());
			}
			
			// Inside the guest folder tree, a guest in the subfolder tested by
			// isGuestUpDownloadRoot gets only refresh; everyone else gets the authority's
			// guest-folder menu.
			if(Utils.isCheckRoot(mCurrentPath.getFullPath(), "GUEST폴더")) {
				if(getProperties().getUserType() == 3
						&& Utils.isGuestUpDownloadRoot(mCurrentPath.getFullPath(), "내리기전용")) {
					ArrayList<String> menu = new ArrayList<String>();
					menu.add("refresh");
					mMenuControll.setActionMenu(menu);
				} else {
					mMenuControll.setActionMenu(mAuthorityData.getMenuAction().getGuest_folder());
				}
					
			} else if( mCurrentListMode == 1
					&& Utils.isCheckRoot(mCurrentPath.getFullPath(), "휴지통")) {
				ArrayList<String> menu = new ArrayList<String>();
				menu.add("refresh");
				mMenuControll.setActionMenu(menu);
			} else if( mCurrentListMode == 2
					&& Utils.isCheckRoot(mCurrentPath.getFullPath(), ".AUTOBK")) {
				ArrayList<String> menu = new ArrayList<String>();
				menu.add("create_folder");
				menu.add("refresh");
				mMenuControll.setActionMenu(menu);
			} else {
				mMenuControll.setActionMenu(mAuthorityData.getMenuAction().getNormal_folder());
			}
			this.setMenuVisibility();
		}
	}
	
	private void setMenuControllCurrentMode() {
		mListData.setCurrentListMode(mCurrentListMode);
		mMenuControll.setState(mCurrentListMode);
		mMenuControll.setContents(mCurrentContents);
		mMenuControll.setAuthorityData(mAuthorityData);
	}
	
	private void setMenuVisibility() {
		// Shows the action bar when nothing is checked and the contextual bar otherwise, then
		// chooses the contextual entries. The header checkbox turns on when the checked count
		// reaches nCheckableItemCount; with zero checkable items, any check turns it on.
		List<WHContentListdata> checkedDataList = mListData.getCheckedItems();
		if(checkedDataList != null) {
			if(checkedDataList.size() == 0) {
				setActionEnable(true);
				setContextualEnable(false);
			} else {
				if(checkedDataList.size() >= nCheckableItemCount){
					this.getPathView().setCheckBoxButton(true);
				} else {
					this.getPathView().setCheckBoxButton(false);
				}
				setActionEnable(false);
				setContextualEnable(true);
				
			}
			this.getContextual().setTextView(checkedDataList.size());
			// Any checked folder switches to the folder menus below, even when files are checked
			// as well.
			boolean isExistFolder = false;
			for (WHContentListdata checkedData : checkedDataList) {
				if (checkedData.isFolder() == true) {
					isExistFolder = true;
					break;
				}
			}

			// A guest in the upload-only subfolder gets an empty contextual menu.
			if (getProperties().getUserType() == 3
					&& Utils.isGuestUpDownloadRoot(mCurrentPath.getFullPath(), "올리기전용")) {
				ArrayList<String> authorityList = new ArrayList<String>();
				this.getContextual().setContextualMenu(authorityList, getProperties());
			
			} else if (isExistFolder == true) {
				// In webhard mode, folders inside another user's share, or any folder selection
				// when backup is unavailable, are limited to move, copy and delete.
				if((mCurrentListMode == 1 
						&& mStackedContentList.getCurrentListItem().getItem().getSharedId() != null 
						&& !mStackedContentList.getCurrentListItem().getItem().getSharedId().equals(getLoginResult().getId()))
						|| (mCurrentListMode == 1 
						&& getLoginResult().isPossibleBackupHard() == false)) {
					ArrayList<String> authorityList = new ArrayList<String>();
					authorityList.add("move");
					authorityList.add("copy");
					authorityList.add("delete");
					this.getContextual().setContextualMenu(authorityList, getProperties());
				} else if(mCurrentListMode == 1 
						&& mCurrentPath != null
						&& mCurrentPath.getFullPath().contains("/휴지통")) {
					ArrayList<String> authorityList = new ArrayList<String>();
					authorityList.add("move");
					authorityList.add("copy");
					authorityList.add("delete");
					this.getContextual().setContextualMenu(authorityList, getProperties());
				} else {
					this.getContextual().setContextualMenu(mAuthorityData.getMenuContextual().getOther(), getProperties());
				}
			} else {
				// Files inside another user's share get move, copy, download and delete instead of
				// the authority's file menu.
				if(mCurrentListMode == 1 
						&& mStackedContentList.getCurrentListItem().getItem().getSharedId() != null 
						&& !mStackedContentList.getCurrentListItem().getItem().getSharedId().equals(getLoginResult().getId())) {

					ArrayList<String> authorityList = new ArrayList<String>();
					authorityList.add("move");
					authorityList.add("copy");
					authorityList.add("download");
					authorityList.add("delete");

					this.getContextual().setContextualMenu(authorityList, getProperties());
				} else {
					this.getContextual().setContextualMenu(mAuthorityData.getMenuContextual().getSelect_file(), getProperties());
				}
			}
		} else {
			setActionEnable(true);
		}
	}
	private void uploadFailDialog() {
		// Shown when no checked item has its checkbox set; it replaces any dialog still showing.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog =new WHMakeDialog(getActivity());
		dialog.setTitle("올리기 실패");
		dialog.setMessage("선택된 파일이 없습니다.\n파일을 선택하세요");
		dialog.setOneButton(R.string.dialog_ok);
		mAlerDialog = dialog.show();
	}
	private void uploadDialog(long totalFileSize, int count, boolean isSingleMode) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog =new WHMakeDialog(getActivity());
		dialog.setTitle("올리기");
		// The warning line is added from 1024*1024*1024 = 1073741824 bytes upward; this product
		// fits in an int.
		if(totalFileSize < 1024*1024*1024) {
			dialog.setMessage(count + "개의 파일이 선택되었습니다.\n" + "파일을 올리시겠습니까?");
		} else {
			dialog.setMessage(count + "개의 파일이 선택되었습니다.\n" 
							+ "1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n파일을 올리시겠습니까?");
		}
		
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		// Single-item uploads and checked-list uploads confirm through different listeners, which
		// call contentMenuUploadStart or contextualMenuUploadStart.
		if(isSingleMode) {
			dialog.setMakeDialogListener(new ContentUploadDialogListener());
		} else {
			dialog.setMakeDialogListener(new ContextualUploadDialogListener());
		}
		
		mAlerDialog = dialog.show();
	}
	
	private void uploadStart() {
		// Sums the sizes of checked items whose checkbox is set. For example, sizes "100" and
		// "250" give 350 and a count of 2. A size that is not a decimal long throws
		// NumberFormatException.
		List<String> uploadFileSize = new ArrayList<String>();
		long totalFileSize = 0;
		for(WHContentListdata data:mListData.getCheckedItems()) {
			if(data.getCheckbox()) {
				String size = data.getItem().getFileSize(); 
				uploadFileSize.add(size);
				totalFileSize += Long.parseLong(size);
			}
		}
		if (uploadFileSize.size() <= 0) {
			uploadFailDialog();
		} else  {
			uploadDialog(totalFileSize, uploadFileSize.size(), false);
		}
	}
	
	/**
	 * The single-item path skips any checkbox test and always opens the single-mode dialog.
	 */
	private void uploadStart(WHContentListdata item) {
		List<String> uploadFileSize = new ArrayList<String>();
		String fileSize = item.getItem().getFileSize();
		uploadFileSize.add(fileSize);
		long totalFileSize = Long.parseLong(fileSize);
		Log.d("totalfilesize = " + totalFileSize);
		uploadDialog(totalFileSize, uploadFileSize.size(), true);
	}
	
	private void notiChangeData() {
		// Dropping the pending message before adding a new one means a burst of calls leads to a
		// single refresh.
		mListAdapterNotiChangeDataHandler.removeMessages(0);
		mListAdapterNotiChangeDataHandler.sendEmptyMessageAtTime(0, 100);
	}
	
	private void reStartReName() {
		// Reopens a rename dialog with an empty name after invalid input. A blank item is typed as
		// a file or folder to match mChoiceItem, so the right dialog opens; mChoiceItem itself is
		// not changed.
		WHContentListdata item = new WHContentListdata();
		item.setName("");
		if(mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
			item.getItem().setFileType(4);
			makeFileRenameDailog(item);
		} else {
			item.getItem().setFileType(0);
			makeFolderRenameDailog(item);
		}
	}
	
	private void nameErrorDialog() {
		// Error dialog for names starting with a dot; OK restarts the rename through
		// NameErrorListener.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(R.string.dialog_name_error);
		dialog.setOneButton(R.string.dialog_ok);
		dialog.setMakeDialogListener(new NameErrorListener());
		mAlerDialog = dialog.show();
	}
	private void infoDialog(WHFileInfoDataSet info) {
		// Fills the info dialog from the file-info response.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog =new WHMakeDialog(getActivity());
		dialog.setTitle("정보 보기");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.setInfoContent(info.isTaget(), info.getFileName(), info.getFileSize(), 
				info.getCreateDate(), info.getTouchDate(), info.getDownloadCount(), 
				info.getSubFolder(), info.getFileCount());
		mAlerDialog = dialog.show();
	}
	
	/**
	 * On OK, restarts the rename; the string callback is not used.
	 */
	public class NameErrorListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				reStartReName();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	private void makeFileRenameDailog(WHContentListdata item) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(R.string.str_filerename);
		// Only the part before the last dot is offered for editing, and ReNameDialogListener adds
		// the extension back. For example, "a.b.txt" shows "a.b"; ".env" has its dot at index 0,
		// so the whole name is shown.
		if(item.getName().lastIndexOf(".") > 0) {
			dialog.setInputString(R.string.dialog_input_filename, item.getName().substring(0, item.getName().lastIndexOf(".")), 
					R.string.dialog_ok, R.string.dialog_cancle);
		} else {
			dialog.setInputString(R.string.dialog_input_filename, item.getName(), 
					R.string.dialog_ok, R.string.dialog_cancle);
		}
		
		dialog.setMakeDialogListener(new ReNameDialogListener());
		mAlerDialog = dialog.show();
	}
	
	private void makeFolderRenameDailog(WHContentListdata item) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(R.string.str_folrename);
		dialog.setInputString(R.string.dialog_input_foldername, item.getName(), 
				R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new ReNameDialogListener());
		mAlerDialog = dialog.show();
	}
	
	/**
	 * First password typed while creating a lock; null means the next entry is the first one.
	 */
	private String mFolderPassword = null;
	/**
	 * Runs the two-step password setup for a new guest-folder subfolder, plus the yes/no prompt
	 * before it.
	 */
	class CreatePasswordDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveStringClick(String string) {
			// An empty first entry reopens the first prompt. A non-empty one is stored and the
			// confirm prompt opens.
			if ((string == null || string.equals("")) && mFolderPassword == null) {
				lockPasswordDailog();
			} else if(mFolderPassword == null) {
				mFolderPassword = string;
				lockRePasswordDailog();
			} else {
				// A matching second entry clears the stored value and sends the lock request for
				// the folder named in mMenuControll.mNewFolder. A mismatch keeps the first entry
				// and asks for confirmation again.
				if(mFolderPassword.equals(string)) {
					mFolderPassword = null;
					mNetWork = mCurrentContents.setFolderPasswordCreate(
							mContentslListener, mCurrentPath.getAddFile(mMenuControll.mNewFolder), string);
				} else {
					ToastShow("비밀번호가 틀렸습니다. 다시 입력해 주세요");
					lockRePasswordDailog();
				}
			}
		}
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				lockPasswordDailog();
			} else {
				ToastShow(getResources().getString(R.string.toast_create_folder));
				getList(mCurrentPath.getFullPath());
			}
			mFolderPassword = null;
		}
	}
	private void lockPasswordDailog() {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("비밀번호 생성");            
		dialog.setInputString(R.string.dialog_input_newpassword, null, 
				R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		mAlerDialog = dialog.show();
	}
	private void lockRePasswordDailog() {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("비밀번호 확인"); 
		dialog.setInputString(R.string.dialog_input_repassword, null, 
				R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		mAlerDialog = dialog.show();
	}
	private void unlockDailog() {
		// Asks for a locked folder's password; FolderUnLockDialogListener checks it against
		// mFolderPasswordSettingPath.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(FOLDER_UNLOCK_TITLE);
		dialog.setPassWordInputString(
				FOLDER_UNLOCK_MESSAGE,
				"", R.string.dialog_ok, R.string.dialog_cancle); 
		dialog.setMakeDialogListener(new FolderUnLockDialogListener());
		mAlerDialog = dialog.show();
	}
	private void guestFolderPasswordDailog() {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		// Yes/no prompt shown after a folder is created under the guest folder; the answer reaches
		// CreatePasswordDialogListener's boolean callback.
		dialog.setTitle("\ube44\ubc00\ubc88\ud638 \uc124\uc815");
		dialog.setMessage("\ud3f4\ub354\uc5d0 \ube44\ubc00\ubc88\ud638\ub97c \uc124\uc815\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? \ube44\ubc00\ubc88\ud638\ub97c \uc124\uc815\ud558\uc2dc\uba74, \ube44\ubc00\ubc88\ud638\ub97c \uc54c\uace0\uc788\ub294 GUEST\ub9cc \uc811\uadfc\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		mAlerDialog = dialog.show();
	}
	
	private void deleteFolderFileDialog() {
		// Shown when a multi-delete mixes folders and files, as chosen in onDelete.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(R.string.toast_delete_folder_file);
		dialog.setOneButton(R.string.dialog_ok);
		mAlerDialog = dialog.show();
	}
	
	private void deleteDialog(WHContentListdata item) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		// The condition reads as mode 2, or mode 1 with the item under the trash root, because &&
		// binds tighter than ||. Those cases get the permanent-delete message.
		if(mCurrentListMode == 2
			|| mCurrentListMode == 1 
				&& Utils.isCheckRoot(item.getPath(), "휴지통")) {
			String title = "";
			if(item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
				title = "파일";
			} else {
				title = "폴더";
			}
			dialog.setMessage(title + " \'" + item.getName() + "\'이(가) " + getResources().getString(R.string.permanent_delete));
		} else {
			// Uses mChoiceItem's name; onClickContentMenu assigns the item to mChoiceItem before
			// calling this, so both name the same item.
			dialog.setMessage("'" + mChoiceItem.getName() + "'이(가)  삭제 됩니다. 삭제하시겠습니까?");
		}
		
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new DeleteFileDialogListener());
		mAlerDialog = dialog.show();
	}
	private void fileNotSupportDialog() {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("파일 연결 불가");
		dialog.setMessage("지원하지 않는 파일 양식입니다");
		dialog.setOneButton(R.string.dialog_ok);
		mAlerDialog = dialog.show();
	}
	private void backupharddownloadDialog(String[] authority) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("내리기");
        // A backup-only login is offered only the download-box target, whatever authority list is
        // passed.
        if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
            String[] backupListItem = {DOWNLOAD_TO_DOWNLOAD_FILE_BOX};
			dialog.setList(backupListItem);
        } else {
			dialog.setList(authority);
        }
		
		dialog.setMakeDialogListener(new DownloadDialogListener());
		mAlerDialog = dialog.show();
	}
	
	private void logoutUploadDialog() {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(this.getResources().getString(R.string.dialog_noti_login));
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new LocalLoginDialogListener());
		mAlerDialog = dialog.show();
	}
	
	private void progressDismiss() {
		// Both progress helpers and this one do nothing before onCreatedView creates the dialog or
		// after onDestroy clears it.
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	private void progressShow() {
		// Clears any earlier cancel listener, so cancelling this dialog does not abort a listing.
		if(mProgressDialog != null) {
			mProgressDialog.setOnCancelListener(null);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}
	private void progressShow(DialogInterface.OnCancelListener cancelListener) {
		if(mProgressDialog != null) {
			// A null listener keeps whatever listener was set before.
			if(cancelListener != null) {
				mProgressDialog.setOnCancelListener(cancelListener);
			}
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}
	
	private void ToastShow(String message) {
		mToastMessage.setText(message);
		mToastMessage.show();
	}
	
	public void configurationChangedData(int mode) {
		// Passes the new orientation through a handler, so the adapter updates on the main thread
		// and a pending older change is dropped.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = mode;
		mListAdapterConfigurationChangedHandler.removeMessages(0);
		mListAdapterConfigurationChangedHandler.sendMessage(msg);
	}
	
	private void setContent() {
		// Sets the contents field from the mode; HandlerExtension uses it when mCurrentContents is
		// null.
		switch(mCurrentListMode) {
			case 2:
				mCurrentContents = mBackupContents;
				break;
			case 0:
				mCurrentContents = mLocalContents;
				break;
			case 1:
				mCurrentContents = mWebContents;
				break;
		}	
	}
	
	/**
	 * Runs the delayed listing request that getList queues.
	 */
	private final class HandlerExtension extends Handler {
		@Override
		public void handleMessage(Message msg) {
			String path = (String) msg.obj;
			// Any listing still in flight is cancelled, so only the newest path reports back.
			if(mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}
			
			try {
				if(mCurrentContents == null) {
					setContent();
				}
				// The alias comes from getAlias for the folder being entered. Without a path or
				// login result no request is made and the progress dialog closes.
				if(path != null && getLoginResult() != null) {
					mNetWorkForGetList = mCurrentContents.getList(
							mContentslListener, path, getAlias(path), false, false);
					mProgressDialog.addNetwork(mNetWorkForGetList);
				} else {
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
	 * Cancelling the progress dialog aborts the pending listing; onGetList is then expected to
	 * report a cancel and roll back the path.
	 */
	public DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if(mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}
		}
	};
	
	/**
	 * Receives every response for requests made through mCurrentContents. Each callback branches
	 * on 1 for success, 0 for failure and any other value for cancel. Most reload the listing
	 * after a change and close the progress dialog.
	 */
	private WHOnContentsListener mContentslListener  = new WHOnContentsListener() {
		private void listParsingTaskInit(String path, WHGetListDataSet dataset) {
			// Cancels the previous parse task before starting a new one, so an older result cannot
			// overwrite the newer listing.
			if(mListParsingTask != null) {
				mListParsingTask.cancel(true);
			}
			mListParsingTask = new ListParsingTask(path, dataset);
			mListParsingTask.execute(new Void[]{null, null, null});
		}
		
		@Override
		public synchronized void onGetList(int isSuccess, WHGetListDataSet dataset, String path) {
			super.onGetList(isSuccess, dataset, path);
			mNetWorkForGetList = null;
			mListFlag = true;
			Log.d("[ContentsListener] onGetList is eventType : " + isSuccess);
			// On success, parsing starts and the menus are recomputed right away, before the parse
			// task finishes.
			if(isSuccess == 1 && dataset != null) {
				listParsingTaskInit(path, dataset);
				setMenu();
			} else if (isSuccess == 0) {
				if(mStackedContentList != null) {
					mStackedContentList.undo();
				}
				if (dataset.getErrorMessageType() == "Not Exists") {
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else if (dataset.getErrorMessageType() == null
					&& (dataset.getErrorMessage().equals("지원하지 않는 인코딩입니다.")) ) { 
					Log.d("[ContentsListener] onGetList is fail : InterruptedIOException");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					this.processFail(dataset);					
					mCurrentPath.undo();
					getPathView().setPath(mCurrentPath.getFullPath());
				}
				progressDismiss();
			} else {
				if(mStackedContentList != null) {
					mStackedContentList.undo();
				}
				Log.d("[ContentsListener] onGetList is called!!, cancel");
				if(mCurrentPath != null) {
					mCurrentPath.undo();
				}
				if(getPathView() != null) {
					getPathView().setPath(mCurrentPath.getFullPath());
				}
				progressDismiss();
			}
			
		}
		
		@Override
		public void onFileInfo(int isSuccess, WHFileInfoDataSet dataset) {
			super.onFileInfo(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			// A successful info response opens the info dialog.
			if(isSuccess == 1) {
				infoDialog(dataset);
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onFileInfo is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onFileInfo is called!!, cancel");
			}
			progressDismiss();
		}
		
		@Override
		public void onCreateFolder(int isSuccess, WHCreateFolderDataSet dataset) {
			super.onCreateFolder(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			if(isSuccess == 1) {
				// A folder created under the guest folder first offers password protection; the
				// reload happens after that prompt.
				if(Utils.isCheckRoot(mCurrentPath.getFullPath(), "GUEST폴더")) {
					guestFolderPasswordDailog();
					progressDismiss();
				} else {
					ToastShow(getResources().getString(R.string.toast_create_folder));
					getList(mCurrentPath.getFullPath());
				}
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
				progressDismiss();
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
				progressDismiss();
			}
		}
		
		@Override
		public void onCreatePassword(int isSuccess, WHFolderPasswordSettingDataSet dataset) {
			super.onCreatePassword(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			// Creating the folder lock counts as finishing folder creation, so it shows the same
			// toast and reloads.
			if(isSuccess == 1) {
				ToastShow(getResources().getString(R.string.toast_create_folder));
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
			}
			progressDismiss();
		}
		
		@Override
		public void onDelete(int isSuccess, WHDeleteDataSet dataset) {
			super.onDelete(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			if(isSuccess == 1) {
				Log.d("[ContentsListener] onDelete is called!!, success/total:" + dataset.getSuccessCount() + "/" + dataset.getTotalCount());
				// One success uses mChoiceItem's type to pick the folder or file toast. Otherwise
				// the menu controller's delete mode picks: 0 for folders, 1 for files, and any
				// other value shows the mixed-selection dialog.
				if(dataset.getSuccessCount() == 1) {
					if(mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						ToastShow(getResources().getString(R.string.toast_delete_file));
					} else {
						ToastShow(getResources().getString(R.string.toast_delete_folder));
					}
				} else {
					if(mMenuControll.getDeleteMode() == 0) {
						ToastShow(dataset.getSuccessCount() + "개 폴더가 삭제 되었습니다.");
					} else if(mMenuControll.getDeleteMode() == 1) {
						ToastShow(dataset.getSuccessCount() + "개 파일이 삭제 되었습니다.");
					} else {
						deleteFolderFileDialog();
					}
				}
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onDelete is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onDelete is called!!, cancel");
			}
			progressDismiss();
		}
		
		@Override
		public void onRename(int isSuccess, WHRenameDataSet dataset) {
			super.onRename(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			if(isSuccess == 1) {
				// The success toast depends on whether mChoiceItem is a file.
				if(mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					ToastShow(getResources().getString(R.string.toast_chage_file));
				} else {
					ToastShow(getResources().getString(R.string.toast_change_folder));
				}
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onRename is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onRename is called!!, cancel");
			}
			progressDismiss();
		}
		
		@Override
		public void onCopyList(int isSuccess, WHCopyFileListDataSet dataset) {
			super.onCopyList(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			// After a copy, the current folder is reloaded so the copies appear.
			if(isSuccess == 1) {
				ToastShow(getResources().getString(R.string.toast_copy_complete));
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onCopyList is called!!, cancel");
			}
			progressDismiss();
		}
		
		@Override
		public void onMoveFileList(int isSuccess, WHMoveFileListDataSet dataset) {
			super.onMoveFileList(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			// After a move, the current folder is reloaded.
			if(isSuccess == 1) {
				ToastShow(getResources().getString(R.string.toast_move_complete));
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onMoveFileList is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				this.processFail(dataset);
			} else {
				Log.d("[ContentsListener] onMoveFileList is called!!, cancel");
			}
			progressDismiss();
		}
		
		
		@Override
		public void onFolderPasswordSetting(int isSuccess, WHFolderPasswordSettingDataSet dataset) {
			super.onFolderPasswordSetting(isSuccess, dataset);
			if(dataset == null){
				Log.e("dataset null");
				return;
			}
			// When the password is right, the locked folder in mChoiceItem is pushed onto the path
			// and opened.
			if(isSuccess == 1) {
				ToastShow("비밀번호가 맞습니다.");
				Log.d("path = " + mCurrentPath.getFullPath());
				mCurrentPath.pushPath(mChoiceItem.getName());
				getList(mCurrentPath.getFullPath());
			} else if (isSuccess == 0) {
				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				ToastShow("비밀번호가 틀렸습니다.");
			} else {
				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, cancel");
			}
			progressDismiss();
		}
		
		private void processFail(WHDataSet dataset) {
			// Shows the server message as a toast, except for session timeout, missing session,
			// missing user, incorrect rights, or no message; those cases produce no toast here.
			if ( null == dataset ) {
				return;
			}
			if(!dataset.isSessionTimeOut() 
					&& !dataset.isSessionMissing() 
					&& !dataset.isUserMissing()
					&& !dataset.isIncorrectRights()
					&& dataset.getErrorMessage() != null) {
				ToastShow(dataset.getErrorMessage());
			}
		}
		
		@Override
		public void onEventList(int eventType, WHEventListDataSet dataset) {
			super.onEventList(eventType, dataset);
			Log.e("onEventList");
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());
			// A successful event list fills the banner and sets a listener that opens each event's
			// page.
			if(eventType == 1) {
				getEventFlipper().setEventData(dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
			} 
		}
		
		@Override
		public void onGetDownURL(int eventType, WHGetDownURLDataSet dataset) {
			super.onGetDownURL(eventType, dataset);
			Log.d("onGetDownURL");
			// The progress dialog closes before the null check, so it also closes when the
			// response is missing.
			progressDismiss();
			if(dataset == null){
				Log.e("dataset null");
				ToastShow(getResources().getString(R.string.toast_sendto_fail));
				return;
			}
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());
			if(eventType == 1) {
				// The download URL is handed to Utils.sharedText to share as text.
				String downUrl = dataset.getDownUrl();
				Utils.sharedText(getContext(), downUrl);
			} else if(eventType == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				ToastShow(getResources().getString(R.string.toast_sendto_fail));
			} 
		}
	};
	
	private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase() {
		@Override
		public void onBind() {
			// Once bound, the relay dialog opens only when transfers are waiting and the stored
			// transfer id equals the current login id, so waiting transfers are offered only to
			// the same account.
			if(mDownloadManager != null
					&& mDownloadManager.getRelayItemCount() > 0
					&& getProperties() != null
					&& getLoginResult() != null
					&& getProperties().getUpDownloadId().equals(getLoginResult().getLoginId())) {
				startActivity(WHRelayDownUploadDialogActivity.getStartIntentDownload(getActivity()));
			}
		}

		@Override
		public void onUpdated() {
			if(mDownloadManager != null && getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				// The total rate is a fraction scaled to percent and truncated; for example 0.375
				// gives 37.
				int rate = (int)(mDownloadManager.getTotalRate() * 100.0f);
				getTitleView().setFileManagerTotalDownloadRate(rate);
			}
		}

		@Override
		public void onCompleted(int result) {
			// Resets the title's download rate to 0 only when the manager reports a completed
			// item.
			if(mDownloadManager != null
					&& mDownloadManager.isExistCompletedItem()
					&& getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				getTitleView().setFileManagerTotalDownloadRate(0);
			}
		}
	};
	
	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {
		@Override
		public void onBind() {
			if(mUploadManager != null
					&& mUploadManager.getRelayItemCount() > 0
					&& getProperties().getUpDownloadId().equals(getProperties().getLoginId())) {
				startActivity(WHRelayDownUploadDialogActivity.getStartIntentForUpload(getActivity()));
			}
		}

		@Override
		public void onUpdated() {
			if(mUploadManager != null && getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				int rate = (int)(mUploadManager.getTotalRate() * 100.0f);
				getTitleView().setFileManagerTotalUploadRate(rate);
			}
		}

		@Override
		public void onCompleted(int result) {
			if(mUploadManager != null
					&& mUploadManager.isExistCompletedItem()
					&& getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				getTitleView().setFileManagerTotalUploadRate(0);
			}
		}
	};
	
	private Handler mListAdapterConfigurationChangedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Applies the orientation and refreshes the list; any exception is printed and the
			// progress dialog still closes.
			try {
				if(mAdapter != null) {
					mAdapter.setOrientation((Integer)msg.obj);
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDismiss();
			super.handleMessage(msg);
		}
	};
	
	private Handler mListAdapterNotiChangeDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg != null && msg.what == 0) {
				try {
					if(mAdapter != null) {
						// The first refresh after setFocus(false) invalidates the list and sets
						// the focus flag. Later refreshes only report changed data until the next
						// mode switch or folder entry clears it.
						if(getFocus()) {
							mAdapter.setDataSetChanged();
						} else {
							mAdapter.setDataSetInvalidated();
							setFocus(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDismiss();
				super.handleMessage(msg);
			}
		}
	}; 
	
	/**
	 * Turns a listing response into mListData off the main thread, then updates the list, footer,
	 * path, title and header on the main thread.
	 */
	private class ListParsingTask extends AsyncTask<Void, Void, Void> {
		private String mPath = null;
		private WHGetListDataSet mDataset = null;
		public ListParsingTask(String path, WHGetListDataSet dataset) {
			mPath = path;
			mDataset = dataset;
		}
		
		@Override
		protected void onCancelled() {
			if(mListData != null && mListParsingTask == this) {
				mListData.clear();
			}
			progressDismiss();
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			if(mPath != null && mCurrentPath != null && WHContentListFragment.this.getSearchFileName() == null) {
				if(!mPath.equals(mCurrentPath.getUndoPath()) 
						|| mOldListMode != mCurrentListMode) {
					mOldListMode = mCurrentListMode;
					goTopListView();
				}
			}
			super.onPreExecute();
		}
		
		private void goTopListView() {
			if(mListData.size() > 0) {
				mListView.setSelection(0);
			}
		}
		
		synchronized protected Void doInBackground(Void... params) {
			// Entering a home path drops the shared path, so the parser treats the home listing as
			// unshared.
			if(mCurrentPath != null) {
				if(mCurrentPath.isHomePath(mPath)) {
					mSharedPath = null;
				}
			}
			// The list is cleared before the synthetic video folder may be added back, so it
			// appears only at the webhard home when the setting allows it.
			if(mListData != null) {
				mListData.clear();
				mListData.removeVideoStreamFolder();
			}
			if(mCurrentPath != null) {
				if(mCurrentPath.getCurrentListMode() == 1) {
					if(mCurrentPath.isHomePath(mPath)) {
						if (getProperties() != null) {
							if(getProperties().isShowSreamFolder()) {
								String sName = WHContentListFragment.this.getString(R.string.webhard_video_streaming_folder);
								mListData.makeVideoStreamFolder(sName);
							}
						}
					}
				}
			}
			
			// Parse errors are printed and leave whatever data was added; the task still returns,
			// and onPostExecute still runs.
			try {
				mListData.setData(mDataset, mAuthorityData, getProperties(), mPath, 
						mSharedPath, WHContentListFragment.this.getSearchFileName());
				
				// The action menu receives the current folder item and the new data here, on the
				// background thread.
				mMenuControll.getActionMenu().setCurrentListItem(mStackedContentList.getCurrentListItem());
				mMenuControll.getActionMenu().setListData(mListData);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
			return null;
		}
		
		protected void onPostExecute(Void result) {
			// Skips view updates when the fragment is detached, but still closes the progress
			// dialog.
			if(getActivity() != null) {
				int folderSize = mListData.getFolderListDataSize();
				int sharefolderSize = mListData.getShareFolderListDataSize();
				int fileSize = mListData.getFileListDataSize();
				
				List<WHContentListdata> items = mListData.getData();
				WHContentListFragment.this.nCheckableItemCount = 0;
				
				// Guests count only checkable files; other users count every checkable item. The
				// count is the target for the header checkbox.
				if (items != null && items.size() > 0) {
					if (getProperties().getUserType() == 3) {
						for (WHContentListdata item : items) {
							// 폴더가 아닌 파일만 카운트한다. 또한 체크할 수 있는 아이템만 카운트한다.
							if (item.isFolder() == false && item.isCheckable() == true)	{
								WHContentListFragment.this.nCheckableItemCount++;
							}
						}
					} else {
						for (WHContentListdata item : items) {
							// 체크할 수 있는 아이템만 카운트한다.
							if (item.isCheckable() == true) {
								WHContentListFragment.this.nCheckableItemCount++;
							}
						}
					}
				}

				// Shared and ordinary folders are added together for the footer.
				setfooterText(Integer.toString(sharefolderSize + folderSize), Integer.toString(fileSize));
				
				// The adapter switches to its local look in mode 0.
				if(mCurrentPath.getCurrentListMode() == 0) {
					mAdapter.setLocalMode(true);
				} else {
					mAdapter.setLocalMode(false);
				}
				// The path is committed to mCurrentPath only here, after a successful parse;
				// earlier pushes are only tentative until then.
				mCurrentPath.setPath(mPath);	
				setPathViewTitleView();
				setHearderView();
				notiChangeData();
				// Normalises the folder path with a trailing slash to compare with the search
				// path; "/docs" becomes "/docs/" and "/" becomes "/".
				String targetSearchPath = (mCurrentPath.getFullPath() + "/").replace("//", "/");
				if(getSearchFileName() != null && getSearchFilePath().equals(targetSearchPath)) {
					Message msg = new Message();
					mListSelectionHandler.sendMessageDelayed(msg, 50);

				} 
			}
			progressDismiss();
			super.onPostExecute(result);
		}
		
		// Selection is applied when the message is queued, not when it is handled.
		Handler mListSelectionHandler = new Handler() {
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				if(mListView != null && mListData != null && mListData.size() > getSelectionPosition()){
					mListView.setSelection(getSelectionPosition());
				}
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		
		/**
		 * Index of the first item whose name equals the search name; when none matches, the count
		 * reaches mListData.size() and 0 is returned. For example, names a, b, c with search "b"
		 * give 1, and search "z" gives 0.
		 */
		private int getSelectionPosition() {
		    int i = 0;
		    Iterator<WHContentListdata> iter = mListData.getData().iterator();
		    while(iter.hasNext() && !iter.next().getName().equals(WHContentListFragment.this.getSearchFileName())) {
		    	i++;
		    }
		    
		    if(mListData.size() == i) {
		    	return 0;
		    }
		    return i;
		}
		
		private void setfooterText(String dirCount, String fileCount) {
			mLastText.setText("폴더 " + dirCount + "개 / 파일 " + fileCount + "개");
		}
		
		private void setPathViewTitleView() {
			getPathView().setPath(mPath);
			String title = null;
			// The auto-backup folder is titled with a fixed label instead of its raw name.
			if(mCurrentPath.getLastPath().equals(".AUTOBK")) {
				title = "자동백업폴더";
			} else {
				title = mCurrentPath.getLastPath();
			}
			getTitleView().setTitleText(title);
		}
		
		private void setHearderView() {
			// At a home path (outside local mode) or the explorer root, the "up" header is hidden
			// and the stack is reset. A backup-only login gets the stack seeded with the login id
			// again.
			if(mCurrentPath.getCurrentListMode() != 0 
				&& mCurrentPath.getHomePath().equals(mCurrentPath.getFullPath())) {
				mHearderArea.setVisibility(View.GONE);
				mStackedContentList.clear();
				if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
					mStackedContentList.initBackupHard(getProperties().getLoginId());
				}
			} else if(mCurrentPath.getFullPath().equals(WHPathData.ROOT_PATH_EXPLORER)) {
				mHearderArea.setVisibility(View.GONE);
				mStackedContentList.clear();
			} else {
				mHearderArea.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Starts the upload confirmation for the checked items when the menu controller asks.
	 */
	class UploadListener implements WHContextualUpLoadListener {
		@Override
		public void onUpLoad() {
			uploadStart();
		}
	}
	
	class ReLoadListener implements WHReLoadListener {
		@Override
		public void onReLoad(String path) {
			// Reloads the given path through the normal delayed listing flow.
			getList(path);
		}

		@Override
		public void onContextualMenuVisible(boolean isVisible) {
			// Resets the header checkbox and unchecks every item when the contextual menu changes
			// visibility.
			getPathView().setCheckBoxButton(false);
			mPathViewEventListener.onListCheckboxChecked(false);
		}
	}
	
	public class DeleteFileDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			// Builds the item's full path, avoiding a double slash at the root: "/" plus "a.txt"
			// gives "/a.txt", and "/docs" gives "/docs/a.txt". The delete is sent with the item's
			// shared id.
			if(isClick) {
			    ArrayList<String> deleteList = new ArrayList<String>();
				String name = mChoiceItem.getName();
				Log.d("name : " + name);
				progressShow();
				String fileName = "";
				if(mCurrentPath.getFullPath().equals("/")) {
					fileName = mCurrentPath.getFullPath() + name;
				} else {
					fileName = mCurrentPath.getFullPath() + "/" + name;
				}
				Log.d("fileName : " + fileName);
				deleteList.add(fileName);
				mNetWork = mCurrentContents.delete(mContentslListener, deleteList, mChoiceItem.getItem().getSharedId(), true);
				mProgressDialog.addNetwork(mNetWork);
				// A reload is queued right after the delete request, and onDelete reloads again
				// when the delete succeeds.
				getList(mCurrentPath.getFullPath());
			}
		}

		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	class ReNameDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveStringClick(String name) {
			// A name that is empty after trimming restarts the rename with a toast.
			if(name.trim().getBytes().length <= 0) {
				ToastShow("이름을 입력하세요.");
				reStartReName();
			} else if(name.startsWith(".")){
				nameErrorDialog();
			} 
			else if(name.contains("\u119e") || name.contains("\u11a2")
					|| name.contains("\u2025")|| name.contains("\u00b7")
					|| (mCurrentPath.getAddFile(name).equals("/휴지통") && mCurrentListMode == 1 ) 
					|| mCurrentPath.getAddFile(name).equals("/GUEST폴더")) {
				// A fixed set of characters is rejected, as are names that would recreate the
				// webhard trash root or the guest folder at the current path.
				ToastShow("사용할 수 없는 이름입니다.");
				
				reStartReName();
			} else if(mCurrentPath.getCurrentListMode() == 2
						&& Utils.isAUTOBKRoot(mCurrentPath.getFullPath()) 
						&& Utils.isAutoBKfolder(name)) {
				// In the backup auto-backup root, names that Utils.isAutoBKfolder matches are
				// refused; no request is sent and the dialog does not reopen.
				ToastShow("자동백업폴더에 YYYYMMDD_backup 형식의 이름으로 변경할 수 없습니다.");

			} else {
				progressShow();
				if(mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					String fileExts = "";
					// For files, "." plus the sort type is added back to the trimmed name. For
					// example, a choice "a.txt" with sort type "txt" renamed to "report" becomes
					// "report.txt"; with an empty sort type no dot is added.
					if(!mChoiceItem.getFileTypeForSort().equals("")) {
						fileExts = "." + mChoiceItem.getFileTypeForSort();
					}
					mNetWork = mCurrentContents.rename(
							mContentslListener, mCurrentPath.getAddFile(mChoiceItem.getName()), mChoiceItem.getItem().getSharedId(), 
							mCurrentPath.getAddFile(name.trim() + fileExts));
					mProgressDialog.addNetwork(mNetWork);
				} else {
					mNetWork = mCurrentContents.rename(
							mContentslListener, mCurrentPath.getAddFile(mChoiceItem.getName()), mChoiceItem.getItem().getSharedId(), 
							mCurrentPath.getAddFile(name.trim()));
					mProgressDialog.addNetwork(mNetWork);
				}
				
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			
		}
	}
	
	/**
	 * On OK, opens the folder rename dialog for mChoiceItem, stripping any text after the last dot
	 * the same way the file dialog does.
	 */
	private class WebahrdGroupRenamFolderDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				if(mAlerDialog != null && mAlerDialog.isShowing()) {
					mAlerDialog.dismiss();
				}
				WHMakeDialog dialog = new WHMakeDialog(getActivity());
				dialog.setTitle(R.string.str_folrename);
				if(mChoiceItem.getName().lastIndexOf(".") > 0) {
					dialog.setInputString(R.string.dialog_input_foldername, 
							mChoiceItem.getName().substring(0, mChoiceItem.getName().lastIndexOf(".")), 
							R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					dialog.setInputString(R.string.dialog_input_foldername, mChoiceItem.getName(), 
							R.string.dialog_ok, R.string.dialog_cancle);
				}
				dialog.setMakeDialogListener(new ReNameDialogListener());
				mAlerDialog = dialog.show();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	/**
	 * On OK, opens the file rename dialog for mChoiceItem with its extension removed.
	 */
	private class WebahrdGroupRenamFileDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				if(mAlerDialog != null && mAlerDialog.isShowing()) {
					mAlerDialog.dismiss();
				}
				WHMakeDialog dialog = new WHMakeDialog(getActivity());
				dialog.setTitle(R.string.str_filerename);
				if(mChoiceItem.getName().lastIndexOf(".") > 0) {
					dialog.setInputString(R.string.dialog_input_filename, 
							mChoiceItem.getName().substring(0, mChoiceItem.getName().lastIndexOf(".")), 
							R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					dialog.setInputString(R.string.dialog_input_filename, mChoiceItem.getName(), 
							R.string.dialog_ok, R.string.dialog_cancle);
				}
				dialog.setMakeDialogListener(new ReNameDialogListener());
				mAlerDialog = dialog.show();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	private class WebhardGroupMoveDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				// When UserIDPermissionCheck returns true for "RW", the move is refused with a
				// toast.
				if(Utils.UserIDPermissionCheck(mChoiceItem.getItem().getPermission(), "RW")){
					ToastShow(getResources().getString(R.string.userid_no_permission_move));
					return;
				}
				progressShow();
				ArrayList<String> fileList = new ArrayList<String>();
				fileList.add(mChoiceItem.getName());
				// Hands the move to the explorer screen. Local mode 0 is sent as 3 in
				// CurrentListMode, and other modes are sent unchanged.
				Intent intent = new Intent(getActivity(), WHExplorerActivity.class);
				intent.putExtra("Alias", mChoiceItem.getItem().getSharedId());
				intent.putExtra("command", "move");
				intent.putExtra("filelist", fileList);
				intent.putExtra("filetype", mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE ? "file" : "folder");
				if(mCurrentPath.getCurrentListMode() == 0) {
					intent.putExtra("CurrentListMode", 3);
				} else {
					intent.putExtra("CurrentListMode", mCurrentPath.getCurrentListMode());
				}
				intent.putExtra("path",  mCurrentPath.getFullPath());
				startActivity(intent);
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	private class WebhardGroupLockDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				// On OK, asks for the locked folder's password.
				unlockDailog();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	/**
	 * Base for upload confirmations: on OK it queues every listed item whose button flag is set.
	 * The alias and file name come from mChoiceItem and the destination is "/".
	 */
	abstract class onUploadDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				ArrayList<WHUpDownloadData> uploadItemList = new ArrayList<WHUpDownloadData>();
				for(WHContentListdata data : mListData.getData()) {
					if(data.getButton()) {
						WHUpDownloadData item = newUpdownloadData();
						item.setAlias(mChoiceItem.getItem().getSharedId());
						String filePath = mCurrentPath.getAddFile(data.getName());
						String fileSize = data.getItem().getFileSize();
						item.setFileName(mChoiceItem.getName());
						item.setSrcFileName(filePath);
						item.setDestFileName("/");
						item.setSize(Long.parseLong(fileSize));
						uploadItemList.add(item);
					}
				}
				mUploadManager.addReady(uploadItemList, true);
			}
		}
	}
	
	private class DownloadDialogListener implements WHMakeDialogListener  {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
			// The chosen label decides the action. Keeping the file on backup opens the explorer
			// with "getlistbk" when backup is possible and the user type is 1 or 2. Otherwise the
			// item is queued as an ordinary download to "/".
			if (string.equals(DOWNLOAD_TO_BACKUPHARD)) {
            	if (getLoginResult().isPossibleBackupHard() 
            			&& (getProperties().getUserType() == 1 || getProperties().getUserType() == 2)) {
            		Log.d("DownloadDialogListener save backuphard");
					progressShow();
					ArrayList<String> fileLists = new ArrayList<String>();
					fileLists.add(mDownloadFilename);
					Intent intent = new Intent(getActivity(), WHExplorerActivity.class);
					intent.putExtra("Alias",  WHSharedFolder.getInstance().getSharedId(mSharedPath));
					// A shared incoming folder passes its own shared path instead of the current
					// folder path.
					if(mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
						intent.putExtra("path",  mChoiceItem.getItem().getSharedPath());
					} else {
						intent.putExtra("path",  mCurrentPath.getFullPath());
					}
					intent.putExtra("filelist", fileLists);
					intent.putExtra("command", "getlistbk");
					intent.putExtra("CurrentListMode", 2);
					startActivity(intent);
            	} else if(mDownloadManager != null) {
            		try {
						ArrayList<WHUpDownloadData> downloadItemList = new ArrayList<WHUpDownloadData>();
						WHUpDownloadData item = newUpdownloadData();
						item.setAlias(mChoiceItem.getItem().getSharedId());
						String filePath = mCurrentPath.getAddFile(mChoiceItem.getName()); 
						String fileSize = mChoiceItem.getItem().getFileSize();
						item.setFileName(mChoiceItem.getName());
						item.setSrcFileName(filePath);
						item.setDestFileName("/");
						item.setSize(Long.parseLong(fileSize));
						downloadItemList.add(item);
						mDownloadManager.addReady(downloadItemList);
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
			} else if(string.equals(DOWNLOAD_TO_DOWNLOAD_FILE_BOX)) {
				// A download-box download keeps the source path as destination and takes its size
				// from mDownloadFileSize, recorded when the menu opened. A non-numeric size throws
				// and is caught, so nothing is queued.
				if(mDownloadManager != null){			
					try {
						ArrayList<WHUpDownloadData> downloadItemList = new ArrayList<WHUpDownloadData>();
						WHUpDownloadData item = newUpdownloadData();
						item.setAlias(mChoiceItem.getItem().getSharedId());
						String filePath = mCurrentPath.getAddFile(mChoiceItem.getName()); 
						item.setFileName(mChoiceItem.getName());
						item.setSrcFileName(filePath);
						item.setDestFileName(filePath);
						item.setSize(Long.parseLong(mDownloadFileSize));
						downloadItemList.add(item);
						mDownloadManager.addReady(downloadItemList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (string.equals(DOWNLOAD_TO_WEBHARD_REVERT)) {
            	// Restoring to the webhard opens the explorer with "putRestore" only for login
            	// permission 1; for other permissions the choice does nothing.
            	if (getLoginResult().getLoginPermission() == 1) {
            		progressShow();
					ArrayList<String> fileLists = new ArrayList<String>();
					fileLists.add(mDownloadFilename);
					Intent intent = new Intent(getActivity(), WHExplorerActivity.class);
					intent.putExtra("Alias",  WHSharedFolder.getInstance().getSharedId(mSharedPath));
					intent.putExtra("path",  mCurrentPath.getFullPath());
					intent.putExtra("filelist", fileLists);
					intent.putExtra("command", "putRestore");
					intent.putExtra("CurrentListMode", 1);
					startActivity(intent);
            	}
			}
		}
	}
	private class LocalLoginDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			// On OK, returns to the main activity with a logout flag, reusing an existing
			// instance, and finishes this one.
			if(isClick) {
				Intent intent = new Intent(getActivity(), WHMainActivity.class);
				intent.putExtra("SETTINGS_LOGOUT", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				getActivity().finish();
			
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	private class FolderUnLockDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
		}

		@Override
		public void onDialogPositiveStringClick(String string) {
			// A blank password reopens the prompt; otherwise the check is sent for the folder
			// stored in mFolderPasswordSettingPath.
			if(string.trim().getBytes().length <= 0) {
				ToastShow("비밀번호를 입력하세요.");
				unlockDailog();
			} else {
				progressShow();
				mNetWork = mCurrentContents.setFolderPasswordCheck(
						mContentslListener, mFolderPasswordSettingPath, string);
				mProgressDialog.addNetwork(mNetWork);	
			}
		}
	}
	
	private class MainPathViewEvent implements WHMainPathListener {
		/**
		 * A path-bar tap re-runs setCurrentMode with the same mode, which clears the stack and
		 * reloads; the tapped path itself is only logged.
		 */
		@Override
		public void onPathClickListener(String path) {
			Log.d("path: " + path);
			setCurrentMode(mCurrentListMode);
		}

		@Override
		public void onListCheckboxChecked(boolean b) {
			List<WHContentListdata> items = mListData.getData();
			if(getProperties().getUserType() == 3) {
				for(WHContentListdata data:items) {
					if(data.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						data.setCheckbox(b);
					}
				}
			} else {
				for(WHContentListdata data:items) {
					if(data.isCheckable()) {
						data.setCheckbox(b);
					}
				}
			}
			notiChangeData();
			setMenu();
		}
	}
	
	private class TitleBtnEvent implements WHTitleCategoryListener {
		@Override
		public void onRightBtnEvent() {
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}
		@Override
		public void onLeftBtnEvent() {
			// The left button forwards to the outer listener's right-button handler, when one is
			// set.
			if(mTitleBtnEvent != null) {
				mTitleBtnEvent.onRightBtnEvent();
			}
		}

		@Override
		public void onFileManagerBtnEvent() {
			WHFileManagerActivity.start(getActivity());
		}

		@Override
		public void onSelectAllBtnEvent() {
			
		}
	}
	
	private class OverLapViewListEvent implements WHOverLapViewListener {
		/**
		 * Each option stores its sort index (0 to 3) in the properties, applies it to the title
		 * and list, closes the overlay, and resets the toggle flag so the next tap opens it.
		 */
		@Override
		public void onClickFirstList() {
			getProperties().setTitleDropBtnState(0);
			getTitleView().setRightDropBtnTitle(0);
			mListData.setDataSort(0);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;

		}
		@Override
		public void onClickSecondList() {
			getProperties().setTitleDropBtnState(1);
			getTitleView().setRightDropBtnTitle(1);
			mListData.setDataSort(1);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;

		}

		@Override
		public void onClickThirdList() {
			getProperties().setTitleDropBtnState(2);
			getTitleView().setRightDropBtnTitle(2);
			mListData.setDataSort(2);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}

		@Override
		public void onClickForthList() {
			getProperties().setTitleDropBtnState(3);
			getTitleView().setRightDropBtnTitle(3);
			mListData.setDataSort(3);
			notiChangeData();
			getOverlapView().setOverLapViewVisible(false);
			mOverLapViewFlag = true;
		}
	}
	
	private class ContentMenuListener implements WHContentListItemListener {
		@Override
		public void onCheckboxChecked(WHContentListdata data) {
			mChoiceItem = data;
			setMenu();
		}

		@Override
		public void onListSelected(WHContentListdata contentlistdata) {
			mChoiceItem = contentlistdata;
			if(isPause) {
				return;
			}
			
			if(mMenuControll != null && mMenuControll.isShowDialog()) {
				mMenuControll.dissmissDialog();
			}
			if(mAlerDialog != null && mAlerDialog.isShowing()){
				mAlerDialog.dismiss();
			}
			
			if(mListFlag) {
				if(contentlistdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					onFileSelected(contentlistdata);
				} else {
					setFocus(false);
					onFolderSelected(contentlistdata);
				}
				mListFlag = !mListFlag;
				if(mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
			}
		}
	 
		private void onFolderSelected(WHContentListdata data) {	
			InitActionButton();
			mChoiceItem = data;
			// A guest tapping a locked folder is asked for its password; the folder opens from
			// onFolderPasswordSetting.
			if("GUEST".equals(getLoginResult().userType()) && data.getItem().getFileType() == WHContentItemData.FILE_TYPE.LOCKED_FOLDER ) {
				Log.d("Guest ID and 비밀번호 설정 폴더 선택 ");
				mFolderPasswordSettingPath = mCurrentPath.getAddFile(mChoiceItem.getName());
				unlockDailog();
			} else if (WHContentItemData.FILE_TYPE.VIDEO_STREAM_FOLDER == data.getItem().getFileType()) {
				if(mMainFragmentChangeListener != null) {
					mMainFragmentChangeListener.onPhotoSwitchFragment(1);
				}
			} else if(getProperties().getUserType() == 1 
					|| getProperties().getUserType() == 2) {
				// For user types 1 and 2 at "/", the path is set to the folder name instead of
				// pushed, as a top-level entry. Other users always push.
				if(mCurrentPath.getFullPath().equals("/")) {
			    	 mCurrentPath.setPath(data.getName());
				} else {
					mCurrentPath.pushPath(data.getName());
				}
				mListData.setSharedID(data.getItem().getSharedId());
				setCurrentListItem(data);
				getList(mCurrentPath.getFullPath());
				
			} else {
				Log.d("path = " + mCurrentPath.getFullPath());
				Log.d("path = " + data.getName());
				mCurrentPath.pushPath(data.getName());
				mListData.setSharedID(data.getItem().getSharedId());
				setCurrentListItem(data);
				getList(mCurrentPath.getFullPath());
			}
		}

		private void onFileSelected(WHContentListdata data) {
			mChoiceItem = data;
			// A true result from UserIDPermissionCheck with "R" is treated as no read permission.
			if(Utils.UserIDPermissionCheck(data.getItem().getPermission(), "R")){
				ToastShow("읽기 권한이 없습니다.");
			}else if(!data.getFileTypeForSort().equals("")) {
				WHAppPreviewFiles.setProperties(getProperties());
				Log.d("item path:"+data.getItem().getPath());
				 new WHPreviewControll(getActivity() , 
						 mCurrentPath.getCurrentListMode(), 
						 data, 
						 getContentsFactory().getWebhardContents(), 
						 getAlias(data.getPath()), 
						 getContentsFactory().getServiceType()).
						 		setPreview(Long.valueOf(data.getItem().getFileSize()));
			} else {
				fileNotSupportDialog();
			}
			mListFlag = true;
		}
		@Override
		public void onClickContentMenu(WHContentListdata item, int id) {
			mChoiceItem = item;
			switch(id) {
				case R.layout.content_menu_download_icon:
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "R")){
						ToastShow(getResources().getString(R.string.userid_no_permission_download));
					}else{
						ArrayList<String> authority = null;
						if(item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
							 authority = mAuthorityData.getMenuContents().getFile_download();
						} else {
							 authority = mAuthorityData.getMenuContents().getFolder_download();
						}
						// Size and name are recorded for DownloadDialogListener, which reads them
						// after the dialog closes.
						mDownloadFileSize = item.getItem().getFileSize();
						mDownloadFilename = item.getName();
						// A zero-length authority list still gets one slot.
						int count = authority.size();
						Log.d("authoritycount : " + count);
						if (count <= 0) {
							count = 1;
						}
						int arrayCount = 0;
						String[] authoritylist= new String[count];
						// Each authority maps to a label. An entry that is unavailable without
						// backup decrements the index, so the next label reuses its slot. For
						// example, "local", "backuphard", "revert" without backup access leave
						// only the download label, with the remaining slots null.
						for(int i = 0; i < authority.size(); i++) {
							Log.d("authoritylist.get(" + i + "): " + authority.get(i));
							if("local".equals(authority.get(i))) {
								authoritylist[arrayCount] = "다운로드";
							} else if("backuphard".equals(authority.get(i))) {
								if(getLoginResult().isPossibleBackupHard() == true) {
									authoritylist[arrayCount] = "백업하드에 보관";
								} else {
									arrayCount--;
								}
							} else if("revert".equals(authority.get(i))) {
								if(getLoginResult().isPossibleBackupHard() == true) {
									authoritylist[arrayCount] = "웹하드로 복구";
								} else {
									arrayCount--;
								}
							}
							arrayCount++;
						}
						// In backup mode, a folder is queued for download right away with no
						// dialog, while a file gets the backup download dialog.
						if(mCurrentPath.getCurrentListMode() == 2) {
							if(item.getItem().getFileType() != WHContentItemData.FILE_TYPE.FILE) {
								if (mDownloadManager != null) {
									try {
										ArrayList<WHUpDownloadData> downloadItemList = new ArrayList<WHUpDownloadData>();
										WHUpDownloadData upDownloadData = newUpdownloadData();
										String filePath = mCurrentPath.getAddFile(mDownloadFilename); 
										upDownloadData.setFileName(mChoiceItem.getName());
										upDownloadData.setSrcFileName(filePath);
										upDownloadData.setSize(Long.parseLong(mDownloadFileSize));
										upDownloadData.setAlias(mChoiceItem.getItem().getSharedId());
										downloadItemList.add(upDownloadData);
										mDownloadManager.addReady(downloadItemList);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								mSharedPath = item.getItem().getSharedPath();
								backupharddownloadDialog(authoritylist);
							}
						} else {
							mSharedPath = item.getItem().getSharedPath();
							webhardDownloadDialog(authoritylist);
						}
					}
					break;
				case R.layout.content_menu_delete_icon:
					// A true result for "RW" blocks deletion with a toast.
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "RW")){
						ToastShow(getResources().getString(R.string.userid_no_permission_delete));
					}else{
						deleteDialog(item);
					}
					break;
				case R.layout.content_menu_foldername_icon:
					// Rename needs write permission, and shared incoming folders cannot be renamed
					// here.
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "W")){
						ToastShow(getResources().getString(R.string.userid_no_permission_rename));
					}else if(item.getItem().getFileType() == WHContentItemData.FILE_TYPE.SHARE_INCOMMING_FOLDER){
						ToastShow(getResources().getString(R.string.userid_no_permission_sharedfolder));
					}else{
						makeFolderRenameDailog(item);
					}
					break;
				case R.layout.content_menu_filerename_icon:
					Log.d("item.getSharedPath():" + item.getItem().getSharedPath());
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "W")){
						ToastShow(getResources().getString(R.string.userid_no_permission_rename));
					}else{
						makeFileRenameDailog(item);
					}
					break;
				case R.layout.content_menu_sendto_icon:
					Log.d("sendto");
					progressShow();
					Log.d("mCurrentPath.getFullPath():" +mCurrentPath.getFullPath() + ", item.getName():" + item.getName());
					// Requests a download URL for sharing; onGetDownURL shares it when it arrives.
					mNetWork = mCurrentContents.getDownloadUrl(mContentslListener, mCurrentPath.getFullPath(), item.getName());
					mProgressDialog.addNetwork(mNetWork);
					break;
				case R.layout.content_menu_move_icon:
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "RW")){
						ToastShow(getResources().getString(R.string.userid_no_permission_move));
					}else{
					    progressShow();

					    ArrayList<String> fileList = new ArrayList<String>();
					    fileList.add(item.getName());
					    Intent intent = new Intent(getActivity(), WHExplorerActivity.class);
						intent.putExtra("Alias", item.getItem().getSharedId());
					    intent.putExtra("command", "move");
					    intent.putExtra("filelist", fileList);
					    intent.putExtra("filetype", item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE ? "file" : "folder");
					    // Move and copy both open the explorer, sending local mode 0 as 3.
					    if(mCurrentPath.getCurrentListMode() == 0) {
					    	intent.putExtra("CurrentListMode", 3);
					    } else {
					    	intent.putExtra("CurrentListMode", mCurrentPath.getCurrentListMode());
					    }
					    intent.putExtra("path",  mCurrentPath.getFullPath());
					    startActivity(intent);
					}
					break;
				case R.layout.content_menu_copy_icon:
					if(Utils.UserIDPermissionCheck(item.getItem().getPermission(), "R")){
						ToastShow(getResources().getString(R.string.userid_no_permission_copy));
					}else{
						progressShow();
					    ArrayList<String> fileList = new ArrayList<String>();
					    fileList.add(item.getName());
					    Intent intent = new Intent(getActivity(), WHExplorerActivity.class);
					    intent.putExtra("Alias", item.getItem().getSharedId());
					    intent.putExtra("command", "copy");
					    intent.putExtra("filelist", fileList);
					    if(mCurrentPath.getCurrentListMode() == 0) {
					    	intent.putExtra("CurrentListMode", 3);
					    } else {
					    	intent.putExtra("CurrentListMode", mCurrentPath.getCurrentListMode());
					    }
					    intent.putExtra("path",  mCurrentPath.getFullPath());
					    intent.putExtra("filetype", item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE ? "file" : "folder");

					    startActivity(intent);
					}
					break;
				case R.layout.content_menu_info_icon:
					// Requests details for a file or a folder using the flag pair below; the info
					// dialog opens in onFileInfo.
					if(item.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						mNetWork = mCurrentContents.getFileInfoInfo(
								mContentslListener, mCurrentPath.getAddFile(item.getItem().getFileName()), 
								null, true, false, item.getItem().getSharedId());
						mProgressDialog.addNetwork(mNetWork);
					} else {
						mNetWork = mCurrentContents.getFileInfoInfo(
								mContentslListener, mCurrentPath.getAddFile(item.getItem().getFileName()), 
								null, false, true, item.getItem().getSharedId());
						mProgressDialog.addNetwork(mNetWork);
					}
					progressShow();
					break;
				case R.layout.content_menu_upload_icon:
					// Uploading from the download box while logged out first asks the user to log
					// in.
					if ( mCurrentPath.getCurrentListMode() == 0
						&& getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT ) {
						logoutUploadDialog();
					} else {
						uploadStart(item);
					}
					break;
			}
		}
	}
	
	/**
	 * On OK, uploads mChoiceItem alone.
	 */
	class ContentUploadDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				contentMenuUploadStart();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	
	/**
	 * On OK, uploads every checked item.
	 */
	class ContextualUploadDialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			if(isClick) {
				contextualMenuUploadStart();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}
	/**
	 * Builds a transfer record for the current account. Guests are marked, and backup mode uses
	 * the backup contents as repository 1, otherwise the webhard as 0. A backup-only login is
	 * forced to the backup repository in any mode, and the backup sub id is copied when backup
	 * contents exist.
	 */
	private WHUpDownloadData newUpdownloadData() {
		WHUpDownloadData upDownloadData = new WHUpDownloadData(getActivity());
		
		if(getProperties().getUserType() == 3) {
			upDownloadData.setGuest("GUEST");
		}
		  
		if(mCurrentPath.getCurrentListMode() == 2) {
			 upDownloadData.setContents(mBackupContents);
			 upDownloadData.setRepository(1);
		 } else {
			 upDownloadData.setContents(mWebContents);
			 upDownloadData.setRepository(0);
		 }
		
		if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			upDownloadData.setContents(mBackupContents);
			upDownloadData.setRepository(1);
		}
		
		if(mBackupContents != null) {
			upDownloadData.setSubId(mBackupContents.getSubId());
		}
		
		return upDownloadData;
	}
	
	/**
	 * Queues mChoiceItem for upload from the local path to the root, or to the guest folder for a
	 * guest record.
	 */
	private void contentMenuUploadStart() {
		ArrayList<WHUpDownloadData> downloadItemList = new ArrayList<WHUpDownloadData>();
		String filePath = mCurrentPath.getAddFile(mChoiceItem.getName()); 
		String fileSize = mChoiceItem.getItem().getFileSize();
		
		WHUpDownloadData item = newUpdownloadData();
		item.setFileName(mChoiceItem.getName());
		item.setSrcFileName(filePath);
		
		if(item.getGuest().equals("GUEST")) {
			item.setDestFileName(Utils.addPathName("/GUEST폴더/", mChoiceItem.getName()));
		} else {
			item.setDestFileName(Utils.addPathName("/", mChoiceItem.getName()));
		}
		
		item.setSize(Long.parseLong(fileSize));
		downloadItemList.add(item);
		mUploadManager.addReady(downloadItemList, true);
	}
	
	private void webhardDownloadDialog(String[] authority) {
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("내리기");
		// The list is cut to download only inside the trash, when backup is unavailable, or for a
		// file owned by another user's share; otherwise the authority list is offered.
		if(Utils.isCheckRoot(mCurrentPath.getFullPath(), "휴지통") 
				|| getLoginResult().isPossibleBackupHard() == false) {
			String[] authoritylist = {"다운로드"};
			dialog.setList(authoritylist);
		} else if(mChoiceItem.getItem().getSharedId() != null 
				&& mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE
				&& !mChoiceItem.getItem().getSharedId().equals(this.getLoginResult().getId())) {
			String[] authoritylist = {"다운로드"};
			dialog.setList(authoritylist);
		} else {
			dialog.setList(authority);
		}
		dialog.setMakeDialogListener(new DownloadDialogListener());
		mAlerDialog = dialog.show();
	}
	
	/**
	 * Queues every checked item; unlike uploadStart, this does not test the checkbox flag.
	 */
	private void contextualMenuUploadStart() {
		ArrayList<WHUpDownloadData> downloadItemList = new ArrayList<WHUpDownloadData>();
		for (WHContentListdata data : mListData.getCheckedItems()) {
			String filePath = mCurrentPath.getAddFile(data.getName()); 
			String fileSize = data.getItem().getFileSize();
			WHUpDownloadData item = newUpdownloadData();
			item.setFileName(data.getName());
			item.setSrcFileName(filePath);
			
			if(item.getGuest().equals("GUEST")) {
				item.setDestFileName(Utils.addPathName("/GUEST폴더/", data.getName()));
			} else {
				item.setDestFileName(Utils.addPathName("/", data.getName()));
			}
			
			item.setSize(Long.parseLong(fileSize));
			downloadItemList.add(item);
		}
		mUploadManager.addReady(downloadItemList, true);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.base_layout_startmenu_webhard:
			setLoginTabInfo("Webhard");
			mCurrentContents = getContents();
			// With side-menu access, the press is forwarded to the outer start-menu listener and
			// the guide hides; without it, an alert opens. With no side menu at all, a login
			// prompt opens.
			if(this.getSideMenu() != null){
				if(getSideMenu().getWebhard() == true) {
					mStartMenuEvent.onClick(view);
					setStartGuideVisiblity(View.GONE);
				} else {
					showAlertWindows(view);
				}
			} else {
				exceptionLogout();
			}
			break;
		case R.id.base_layout_startmenu_backuphard:
			setLoginTabInfo("Backuphard");
			// The backup auth object decides whether extra authentication is needed. The contents
			// switch to backup only when it is not needed and backup is possible.
			WHBackupHardAuth backuphardAuth = new WHBackupHardAuth(getActivity(), getBackuphardContents(), 
			getProperties(), getLoginResult().getLoginId(), BackupHardAuthListener);
			if(this.getLoginResult().isPossibleBackupHard() == true
				&& backuphardAuth.isNeedBkAuth() == false) {
				mCurrentContents = getBackuphardContents();
			} 
			
			Log.d("getSideMenu().getBackuphard():" + getSideMenu().getBackuphard());
			Log.d("getProperties().getUserType():" + getProperties().getUserType());
			
		
			// Without backup access an alert opens. When authentication is needed it starts, and
			// the auth listener finishes the switch; otherwise entry needs side-menu access and
			// user type 1 or 2.
			if (this.getLoginResult().isPossibleBackupHard() == false) {	
				showAlertWindows(view);
			} else if(backuphardAuth.isNeedBkAuth() == true){		
				backuphardAuth.start();
			} else {
				if(getSideMenu().getBackuphard() == true
						&& (getProperties().getUserType() == 1
						|| getProperties().getUserType() == 2)) {
					mStartMenuEvent.onClick(view);
					setStartGuideVisiblity(View.GONE);
				} else {
					showAlertWindows(view);
				}
			} 
			break;
		case R.id.base_layout_startmenu_webhard_group:
			// Login permission 3 and the two listed service types get an "unavailable" message;
			// other users open the group service with their stored login id and password.
			if(this.getLoginResult().getLoginPermission() == 3
					|| getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK
					|| getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) {
				if(mAlerDialog != null && mAlerDialog.isShowing()){
					mAlerDialog.dismiss();
				}

				AlertDialog.Builder alertbox = new AlertDialog.Builder(this.getActivity());
				alertbox.setMessage(this.getString(R.string.webhard_group_unserviceabilty_msg))
					.setNegativeButton(this.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){
						if ( null != dialog ) {
							dialog.cancel();
						}
					}
				}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if ( null != dialog ) {
							dialog.cancel();
						}
					}
				}).create();	
				mAlerDialog =  alertbox.show();

			} else {
				WHMakeDialog.goWebhardGroup(this.getActivity(), this.getProperties().getLoginId(), this.getProperties().getLoginPassword());
			}	
			break;
		case R.id.base_layout_startmenu_copy_string:
			// The test page opens only when the build flag equals 1; failures are ignored.
			if(WHBuildConfig.GO_TO_WHT_PAGE == 1) {
				try {
					Intent intent = new Intent(getWHActivity(), WHTestPageAcitivity.class);
					getWHActivity().startActivity(intent);
				} catch (Exception e) {
				}			
			}
			break;
		}
	}
	
	private void setLoginTabInfo(String loginTab) {
		this.mSendLoginTabInfo = loginTab;
	}
	
	/**
	 * Auth results from WHBackupHardAuth: failure shows the message, and success hides the guide
	 * and forwards a backup button press to the outer listener.
	 */
	private WHBackupHardAuth.Listener BackupHardAuthListener = new WHBackupHardAuth.Listener() {
		@Override
		public void onFail(String string) {
			Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGotoBackupHard() {
			setStartGuideVisiblity(View.GONE);
			mCurrentContents = getBackuphardContents();
			mStartMenuEvent.onClick(mBackuphardBtn);
		}
	};
	
	/**
	 * Chooses the title and message for a blocked start-menu button from the login type, backup
	 * access, permission level and user type. A type 3 user gets the same fixed text whatever the
	 * button.
	 */
	private void showAlertWindows(View view) {
		String title = "메뉴를 사용 할 수 없는 사용자입니다.";
		String msg = "관리자에게 문의 하세요.";
		boolean isOKBtn = false;
		// For the webhard button, only backup and download-box logins get specific text; a webhard
		// login keeps the generic text.
		if(view == mWebhardBtn) {
			if(getProperties().getLoginType() != WHProperties.LOGIN_TYPE.WEBHARD) {
				if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD){
					title = "웹하드™ 사용자가 아닙니다.";
					msg = "웹하드™ 홈페이지(www.portal.example)에서 신청 후 이용 가능 합니다.";
				} else if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					title = null;
					msg = getResources().getString(R.string.dialog_noti_login);
				}
			} 
		} else if( view == mBackuphardBtn){
			// Permissions 4 and 5 have their own expired-account texts; a type 2 user without
			// backup gets a single-button notice.
			if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD 
					|| getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
				if(WHLoginResultDataSet.getInstance().isPossibleBackupHard() == false
						&& getProperties().getUserType() == 2) {
					title = null;
					msg = getLoginResult().getId() + getResources().getString(R.string.invalid_backuphard_userid);
					isOKBtn = true;
				} else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4) {
					title = getResources().getString(R.string.invalid_free_expired_user);
					msg = getResources().getString(R.string.invalid_free_expired_message);
				} else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5) {
					title = getResources().getString(R.string.invalid_subscribed_expired_user);
					msg = getResources().getString(R.string.invalid_subscribed_expired_message);
				} else {
					title = getResources().getString(R.string.invalid_backuphard_user);
					msg = getResources().getString(R.string.invalid_user_message);
				}
				if(getProperties().getUserType() == 3) {
					title = "사용권한 없음";
					msg = "GuestID는 백업하드를 사용할 수 없습니다.";
				} 
			} else if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				title = null;
				msg = getResources().getString(R.string.dialog_noti_login);
			}
		} else {
			title = null;
			msg = null;
		}
		
		if(getProperties().getUserType() == 3) {
			title = "SMS 사용권한 없음";
			msg = "이용하실 수 없는 사용자 입니다.";
		}
		Log.d("title:" + title);
		Log.d("msg:" + msg);
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(msg);
		// Only the single-button notice has no listener; every other alert offers OK to go to the
		// login screen.
		if (isOKBtn) {
			dialog.setMakeDialogListener(null);
			dialog.setOneButton(R.string.dialog_ok);
		} else {
			dialog.setMakeDialogListener(new GoLoginListener());
			dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		}
		mAlerDialog = dialog.show();
	}
	
	private void exceptionLogout() {
		// Prompts for login; OK opens the login screen.
		if(mAlerDialog != null && mAlerDialog.isShowing()) {
			mAlerDialog.dismiss();
		}
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(this.getResources().getString(R.string.dialog_noti_login));
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new GoLoginListener());
		mAlerDialog = dialog.show();
	}

	private class GoLoginListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean isClick) {
			// On OK, opens the login screen with the recorded tab name and finishes this activity.
			if (isClick) {
				Intent intent = new Intent(getActivity(), WHLoginActivity.class);
				intent.putExtra("LoginTabInfo", mSendLoginTabInfo);
				startActivity(intent);
				getActivity().finish();
			}
		}
		@Override
		public void onDialogPositiveStringClick(String string) {
		}
	}

	/**
	 * Outer handler for start-menu presses; onClick and the backup auth listener call it, so it
	 * must be set before the guide is used.
	 */
	public void setListener(View.OnClickListener listener) {
		this.mStartMenuEvent = listener;
		
	}
	
	/**
	 * Outer title listener that onLeftBtnEvent forwards to.
	 */
	public void setListener(WHTitleCategoryListener listener) {
		this.mTitleBtnEvent = listener;
		
	}
	
	private class EventFlipperListener implements WHEventFlipperListener {
		@Override
		public void onEventWebView(WHEventListDataSet.Data data) {
			// Opens the event page for the banner's sequence id.
			WHRegisterWebViewActivity.startEvent(getActivity(), data.seq);
		}
	}
	
	private class IdConversionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the user-id list screen from the path bar's id-conversion button.
			Intent intent = new Intent(getActivity(), WHUserIdListActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Back button handler with the same tap guard as item taps; the code returned by onBackPressed
	 * is ignored here.
	 */
	class setBackToToplistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(mListFlag == true) {
				mListFlag = !mListFlag;
				if(mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
				onBackPressed();
			}	
		}
	}
	
	/**
	 * Used by onFolderSelected to switch fragments for the video folder.
	 */
	private WHMainActivity.WHMainFragmentChangeListener mMainFragmentChangeListener = null;
	public void setChangeListListener(WHMainActivity.WHMainFragmentChangeListener listener) {
		this.mMainFragmentChangeListener = listener;
	}
	
	/**
	 * Re-arms the tap guard when the timer that tap handlers kick fires; it is constructed with
	 * 500.
	 */
	private WHTimeout mListFlagTimeout = new WHTimeout(500) {
		@Override
		protected void onTimeout() {
			mListFlag = true;
		}
	};
	
	/**
	 * Chosen before onCreatedView; for a webhard login, true hides the start guide at start.
	 */
	public void setContentListMode(boolean isContentListMode) {
		this.isContentListMode = isContentListMode;
	}
	
	/**
	 * Returns the path segments below the home path, or null when there are none. The number of
	 * non-empty home segments is skipped from the front of the stack: with home "/" nothing is
	 * skipped, and with home "/x" a stack x, a, b gives a, b.
	 */
	public ArrayList<String> getPath() {
		ArrayList<String> pathStack = new ArrayList<String>();
		
		String[] strArray = mCurrentPath.getHomePath().split("/");
		int nActualPathStartPosition = 0;
		if (strArray != null && strArray.length > 0) {
			for (String sData : strArray) {
				if (TextUtils.isEmpty(sData) == false) {
					nActualPathStartPosition++;
				}
			}
		}
		
		// Null when the stack holds no entries beyond the home segments.
		if (nActualPathStartPosition >= mCurrentPath.getPathStack().size()) {
			return null;
		}
		for (int nIndex = nActualPathStartPosition; nIndex < mCurrentPath.getPathStack().size(); nIndex++ ) {
			String sData = mCurrentPath.getPathStack().get(nIndex);
			pathStack.add(sData);
		}
		return pathStack;
	}
	
	/**
	 * Saves a path and mode for the next onCreatedView, which restores the mode through
	 * setCurrentMode and replays the path there.
	 */
	public void setPath(ArrayList<String> pathData, int listMode) {
		mRecentPath = pathData;
		mReCentListMode = listMode;
	}
}
