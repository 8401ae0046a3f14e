package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHContentListAdapter;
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

public class WHVIdeoStreamingGridFragment extends WHFragment implements
        View.OnClickListener {
	// list
	private WHArrayListdata mListData = new WHArrayListdata();
	/**
	 * Item most recently tapped, checked or opened from a menu. The rename, delete, move, download
	 * and password listeners read it instead of receiving the item, so it must be set before those
	 * dialogs open; each new selection replaces it.
	 */
	private WHContentListdata mChoiceItem = new WHContentListdata();
	/**
	 * Stack of the folder items entered. setCurrentListItem pushes, onUpstairs pops with delete,
	 * onGetList calls undo when a load fails or is cancelled, and the home and root header logic
	 * clears it.
	 */
	private WHStackedContentList mStackedContentList = new WHStackedContentList();
	/**
	 * Receives path-view events; closeContextualMenu and ReLoadListener also call it directly to
	 * uncheck every row.
	 */
	private MainPathViewEvent mPathViewEventListener = new MainPathViewEvent();

	// network
	private WHMakeProgress mProgressDialog = null;

	/**
	 * Path being browsed. Navigation pushes or pops it before the request goes out,
	 * ListParsingTask commits the new value with setPath, and onGetList calls undo if the request
	 * fails, so the displayed path stays in step with the last listing that arrived.
	 */
	public WHPathData mCurrentPath = null;

	// auth
	private WHAuthorityData mAuthorityData = null;
	/**
	 * Menu controller built in initMenuController; onDelete reads its delete mode and
	 * CreatePasswordDialogListener reads its mNewFolder name.
	 */
	private WHMenuController mMenuControll = null;

	private WHTitleCategoryListener mTitleBtnEvent = null;
	/**
	 * The one outstanding folder-list request. HandlerExtension and mOnCancelListener cancel it
	 * before starting or abandoning a load, and onGetList sets it to null once a reply arrives.
	 */
	private WHNetwork mNetWorkForGetList = null;
	/**
	 * Last non-list request (event list, info, rename, delete, password); each operation
	 * overwrites it and also registers it with the progress dialog.
	 */
	private WHNetwork mNetWork = null;

	// contents
	private WHContents mLocalContents = null;
	/**
	 * Backup-storage contents; newUpdownloadData chooses it for list mode 2 and for backuphard
	 * logins, and isChangeSubId watches its sub id.
	 */
	private WHContents mBackupContents = null;
	private WHContents mWebContents = null;
	/**
	 * Contents every list, rename, delete, info and password request goes to; start-menu clicks,
	 * BackupHardAuthListener and setCurrentModeWebhard switch it.
	 */
	private WHContents mCurrentContents = null;

	private WHFileManagerDownload mDownloadManager = null;
	private WHFileManagerUpload mUploadManager = null;

	/**
	 * A single reused toast, so a new message replaces the text of the one already showing rather
	 * than queuing behind it.
	 */
	private Toast mToastMessage = null;

	private WHNotificationPopup mNotificationPopup = null;

	private View.OnClickListener mStartMenuEvent = null;

	/**
	 * Latest parsing task; listParsingTaskInit cancels it before starting the next, so only the
	 * newest reply updates the list.
	 */
	private ListParsingTask mListParsingTask = null;


	/**
	 * Handler holding the pending delayed load. getList drops the queued message on the old
	 * instance and replaces it, so only the latest request survives the 100 ms delay.
	 */
	private Handler mGetListHandler = null;

	/**
	 * Grid adapter; every use in this class checks it for null first.
	 */
	private WHContentListAdapter mAdapter = null;
	private GridView mGridView = null;


	private LinearLayout mHearderArea = null;
	private TextView mLastText = null;

	private ViewGroup mStartGuideLayout = null;
	private LinearLayout mWebhardBtn = null;
	private LinearLayout mBackuphardBtn = null;
	private LinearLayout mWebhardGroupBtn = null;

	/**
	 * Full path of the locked folder a guest tapped; FolderUnLockDialogListener sends it with the
	 * typed password.
	 */
	private String mFolderPasswordSettingPath = null;
	/**
	 * When set, onResume skips the reload and ListParsingTask tries to select the row with this
	 * name; onPause clears it.
	 */
	private String mSearchFileName = null;
	private String mSearchFilePath = null;
	/**
	 * Shared path of the last folder entered. It is passed to mListData.setData, used to look up
	 * the Alias for explorer intents, and cleared when the home path is listed.
	 */
	private String mSharedPath = null;
	/**
	 * Sub id seen last by isChangeSubId; null until the first check.
	 */
	private String mCurrentSubId = null;

	/**
	 * Tap gate. A handled tap sets it false and kicks mListFlagTimeout to set it true again;
	 * onGetList and onFileSelected also reopen it.
	 */
	private boolean mListFlag = true;
	/**
	 * Visibility to apply on the next toggle of the sort drop list. Each toggle flips it, and
	 * picking an option resets it to true so the next right-button tap opens the list.
	 */
	private boolean mOverLapViewFlag = true;
	/**
	 * Tab name GoLoginListener passes to the login screen; the start-menu clicks set it.
	 */
	private String mSendLoginTabInfo = "Webhard";

	/**
	 * These three labels are both the items shown in the download dialogs and the keys
	 * DownloadDialogListener compares the chosen text against, so a label and its branch must
	 * change together.
	 */
	private final String DOWNLOAD_TO_BACKUPHARD = "백업하드에 보관";
	private final String DOWNLOAD_TO_WEBHARD_REVERT = "웹하드로 복구";
	private final String DOWNLOAD_TO_DOWNLOAD_FILE_BOX = "다운로드";

	private final String FOLDER_UNLOCK_TITLE = "잠금폴더 비밀번호 입력";
	private final String FOLDER_UNLOCK_MESSAGE = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";

	/**
	 * Attached only by getList's progressShow, so cancelling the spinner during a folder load also
	 * cancels the list request; progressShow() without arguments removes it for other operations.
	 */
	public DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}

		}
	};

	// re-enables list clicks shortly after a click was handled
	private WHTimeout mListFlagTimeout = new WHTimeout(500) {
		@Override
		protected void onTimeout() {
			mListFlag = true;
		}
	};

	/**
	 * First entry of a new folder password while the confirmation dialog is open; null means no
	 * first entry has been made yet.
	 */
	private String mFolderPassword = null;

	/**
	 * Download-manager callbacks that keep the title view's download progress and delete button
	 * current.
	 */
	private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase() {
		@Override
		public void onBind() {
			// Opens the relay download dialog on bind only when relay items exist and the id
			// stored for transfers equals the current login id.
			if (mDownloadManager != null && mDownloadManager.getRelayItemCount() > 0
					&& getProperties() != null && getLoginResult() != null
					&& getProperties().getUpDownloadId().equals(getLoginResult().getLoginId())) {
				startActivity(WHRelayDownUploadDialogActivity.getStartIntentDownload(getActivity()));
			}
		}

		@Override
		public void onUpdated() {
			if (mDownloadManager != null && getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				// The total rate is scaled to a percentage and truncated by the int cast: 0.427
				// becomes 42, and 0.999 becomes 99.
				int rate = (int) (mDownloadManager.getTotalRate() * 100.0F);
				getTitleView().setFileManagerTotalDownloadRate(rate);
			}
		}

		@Override
		public void onCompleted(int result) {
			// The rate resets to 0 only when the manager reports at least one completed item.
			if (mDownloadManager != null && mDownloadManager.isExistCompletedItem()
					&& getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				getTitleView().setFileManagerTotalDownloadRate(0);
			}
		}
	};

	/**
	 * Upload-manager callbacks, mirroring the download ones but writing the upload rate.
	 */
	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase() {
		@Override
		public void onBind() {
			// Compares the stored transfer id with the login id held in the properties rather than
			// the login result.
			if (mUploadManager != null && mUploadManager.getRelayItemCount() > 0
					&& getProperties().getUpDownloadId().equals(getProperties().getLoginId())) {
				startActivity(WHRelayDownUploadDialogActivity.getStartIntentForUpload(getActivity()));
			}
		}

		@Override
		public void onUpdated() {
			if (mUploadManager != null && getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				int rate = (int) (mUploadManager.getTotalRate() * 100.0F);
				getTitleView().setFileManagerTotalUploadRate(rate);
			}
		}

		@Override
		public void onCompleted(int result) {
			if (mUploadManager != null && mUploadManager.isExistCompletedItem()
					&& getTitleView() != null) {
				getTitleView().setCCDeleteBtnEnable();
				getTitleView().setFileManagerTotalUploadRate(0);
			}
		}
	};

	/**
	 * Callback of the backuphard authentication started from onClick. On success it hides the
	 * start guide, switches to backup contents and forwards a click on the backuphard button to
	 * mStartMenuEvent, so setListener(View.OnClickListener) must have been called first.
	 */
	private WHBackupHardAuth.Listener BackupHardAuthListener = new WHBackupHardAuth.Listener() {
		@Override
		public void onGotoBackupHard() {
			setStartGuideVisiblity(View.GONE);
			mCurrentContents = getBackuphardContents();
			mStartMenuEvent.onClick(mBackuphardBtn);
		}

		@Override
		public void onFail(String message) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Sets the layout and wires title, overlap and path listeners before the view exists.
	 * setFocus(false) makes the first data refresh invalidate the grid instead of only notifying a
	 * change.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webhard_video_streaming_grid_list);
		setTitleTabEvent();
		setWebhardTitle();
		setFocus(false);
		Log.d("onCreate   ");
	}

	/**
	 * Pushes the current properties and login result into mListData, reapplies the saved sort,
	 * then reloads. A reload happens only when a path exists, no search is pending and the start
	 * guide is not GONE; otherwise the spinner shown in onCreatedView is dismissed.
	 */
	@Override
	public void onResume() {

		super.onResume();

		mListData.setSharedID(null);
		mListData.setPropreties(getProperties());
		mListData.setLoginResult(getLoginResult());
		titleDropBtnSetState();
		getPathView().setIdConversion(getLoginResult(), 4);
		if (mCurrentPath != null && getSearchFileName() == null
				&& getStartGuideVisiblity() != View.GONE) {
			// After a backup sub id change the load restarts at the list mode's root path instead
			// of the previous folder.
			if (isChangeSubId()) {
				String currentListModeRootPath = mCurrentPath.getCurrentListModeRootPath();
				getList(currentListModeRootPath);
			} else {
				getList(mCurrentPath.getFullPath());
			}
		} else {
			progressDismiss();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the search name here means a later onResume reloads the folder normally.
		setSearchFileName(null);
	}

	/**
	 * Cancels background work and popups first, then releases both transfer managers, detaches the
	 * menu controller and adapter, and nulls the fields so the destroyed fragment holds no
	 * contents, views or data; the view tree is unbound last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mListParsingTask != null)
			mListParsingTask.cancel(true);
		if (mNotificationPopup != null) {
			mNotificationPopup.cancel();
			mNotificationPopup = null;
		}

		if (mAdapter != null) {
			mAdapter.destroy();
		}

		if (mUploadManager != null) {
			mUploadManager.dbclear();
			mUploadManager.unbind();
		}

		if (mDownloadManager != null) {
			mDownloadManager.dbclear();
			mDownloadManager.unbind();
		}

		if (mMenuControll != null) {
			mMenuControll.setContents(null);
			mMenuControll.setAuthorityData(null);
			mMenuControll.destory();
			mMenuControll = null;
		}
		if (mAdapter != null) {
			mAdapter.setArrayListData(null);
			mAdapter.setProperties(null);
			mAdapter = null;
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
		mGridView = null;
		mHearderArea = null;
		mLastText = null;
		mDownloadFileSize = null;
		mDownloadFilename = null;
		mFolderPasswordSettingPath = null;

		ContentListViewUnbind();
	}

	/**
	 * Passes the root view to ViewUnbindHelper, then requests a garbage collection.
	 */
	private void ContentListViewUnbind() {
		android.view.View E = getView();
		ViewUnbindHelper.unbindReferences(E);
		// Garbage Collector
		System.gc();
	}



	/**
	 * Returns 0 and does nothing when no contents are selected; otherwise goes up one folder
	 * through onUpstairs and returns -1.
	 */
	public int onBackPressed() {

		if (mCurrentContents == null)
			return 0;

		onUpstairs();
		return -1;
	}

	public void setSearchFileName(String searchString) {

		mSearchFileName = searchString;
	}

	public String getSearchFileName() {
		return mSearchFileName;
	}

	/**
	 * Collapses doubled slashes so the value matches the normalised path built in
	 * ListParsingTask.onPostExecute: "/a//b/" becomes "/a/b/". A single pass of replace turns
	 * "///" into "//", and a null argument throws.
	 */
	public void setSearchFilePath(String searchFilePath) {
		mSearchFilePath = searchFilePath.replace("//", "/");
	}

	public String getSearchFilePath() {

		return mSearchFilePath;
	}

	/**
	 * Posts the load at once on a new HandlerExtension, without the 100 ms delay, without removing
	 * a load queued in mGetListHandler and without resetting the menus.
	 */
	public synchronized void getList(String url, int data) {

		Log.d("getList : " + url);
		if (mProgressDialog != null
				&& WHMainActivity.sCloseBySessionTimeoutDialog == null) {
			progressShow(mOnCancelListener);
		}
		Handler handler = new HandlerExtension();
		handler.removeMessages(0);
		Message message = new Message();
		message.what = 0;
		message.obj = url;
		handler.sendMessage(message);

	}

	/**
	 * Main entry for loading a folder. Menus are reset and the spinner, with its list-cancel hook,
	 * is shown unless a session-timeout dialog is open. The previous handler's queued message is
	 * removed before a new one is posted 100 ms later, so calls for "/a" and then "/b" 50 ms apart
	 * request only "/b".
	 */
	public synchronized void getList(String url) {
		Log.d("getList : " + url);

		closeSortMenu();

		if (mProgressDialog != null
				&& WHMainActivity.sCloseBySessionTimeoutDialog == null) {
			progressShow(mOnCancelListener);
		}

		if (mGetListHandler != null) {
			mGetListHandler.removeMessages(0);
			mGetListHandler = null;
		}
		mGetListHandler = new HandlerExtension();

		Message message = new Message();
		message.what = 0;
		message.obj = url;
		mGetListHandler.sendMessageDelayed(message, 100);
		 setContextualEnable(false);
		
		InitActionButton();
		if (mAdapter != null) {
			mAdapter.setContentListOff();
		}
	}

	/**
	 * After 80 ms, closes the adapter's item menu, the sort list and the contextual menu, then
	 * refreshes the grid.
	 */
	public void closeMenu() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.setContentListOff();
				}
				closeSortMenu();
				closeContextualMenu();
				notiChangeData();
			}
		}, 80);

	}

	/**
	 * Initialisation order matters. The progress dialog and mCurrentPath come first because the
	 * menu controller and the event request receive them; web contents become current before
	 * setEventFlipper, which sends its request through mCurrentContents. The spinner shown here is
	 * dismissed by onResume or by the list handlers.
	 */
	@Override
	protected void onCreatedView() {
		super.onCreatedView();
		Log.d("onCreatedView   ");

		mProgressDialog = new WHMakeProgress(getActivity());
		progressShow();

		mCurrentPath = new WHPathData(1);
		initMenuController();
		mDownloadManager = WHFileManager.newDownloadManager(getActivity(), mDownloadListener);
		mUploadManager = WHFileManager.newUploadManager(getActivity(), mUploadListener);
		setStartPathView();
		mLocalContents = getContentsFactory().newLocalContents();

		mBackupContents = getBackuphardContents();

		mWebContents = getContents();
		mCurrentContents = mWebContents;

		setLayouts();
		setHearderView();
		setEventFlipper();

		noticePopup();
	}

	/**
	 * Works only because the flag is false while the list is open. A right-button tap shows the
	 * list and sets the flag false, so closing here shows false and sets it back to true.
	 */
	private void closeSortMenu() {

		if (getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;
		}

	}

	/**
	 * Unchecks all rows if the path view's select-all box is on, clears checked items while the
	 * contextual bar is visible, and restores the action bar.
	 */
	private void closeContextualMenu() {
		if (getPathView().getCheckBoxButton()) {
			getPathView().setCheckBoxButton(false);
			mPathViewEventListener.onListCheckboxChecked(false);
		}

		if (mListData != null && getContextual().getVisibility() == View.VISIBLE) {
			mListData.setCheckedClear();
			setContextualEnable(false);
			setActionEnable(true);
		}
		InitActionButton();
	}

	/**
	 * Reports a change of backup sub id once per change. The first call records the id and returns
	 * false; with ids A and then B the next call returns true, and a further call with B returns
	 * false.
	 */
	private boolean isChangeSubId() {

		if (mBackupContents == null)
			return false;
		if (mCurrentSubId == null) {
			mCurrentSubId = mBackupContents.getSubId();
			return false;
		}

		if (mCurrentSubId.equals(mBackupContents.getSubId()))
			return false;

		mCurrentSubId = mBackupContents.getSubId();
		return true;
	}

	/**
	 * Starts the notification popup for the current contents; onDestroy cancels it.
	 */
	private void noticePopup() {
		mNotificationPopup = new WHNotificationPopup(getActivity(),
				mCurrentContents);
		mNotificationPopup.start();
	}

	/**
	 * Shows the event flipper and requests the event list; the reply fills it in onEventList.
	 */
	private void setEventFlipper() {
		getEventFlipper().setVisibility(View.VISIBLE);
		mNetWork = mCurrentContents.getEventList(mContentslListener);
		mProgressDialog.addNetwork(mNetWork);
	}

	/**
	 * Restores the saved sort index to the title button, the list order and the drop-list check
	 * mark. Any exception is swallowed so a missing view or property does not interrupt onResume.
	 */
	private void titleDropBtnSetState() {
		try {
			getTitleView().setRightDropBtnTitle(
					getProperties().getTitleDropBtnState());

			mListData.setDataSort(getProperties().getTitleDropBtnState());
			notiChangeData();
			getOverlapView().setDropListCheck(
					getProperties().getTitleDropBtnState());
		} catch (Exception e) {
		}
	}

	/**
	 * Switches to webhard contents and authority; for user type 3 the home path is set to the
	 * guest root folder.
	 */
	private void setCurrentModeWebhard() {
		setWebhardTitle();
		mAuthorityData = getAuthorityWebhard();
		mCurrentContents = mWebContents;
		if (getProperties().getUserType() == 3) {
			mCurrentPath.setHomePath("/GUEST폴더");

		}
	}

	/**
	 * Copies the current path and list mode into the path view and clears focus so the next
	 * refresh invalidates the grid.
	 */
	private void CurrentModesetMenu() {
		if (mCurrentPath != null) {
			getPathView().setPath(mCurrentPath.getFullPath());
			getPathView().setListMode(mCurrentPath.getCurrentListMode());
			setFocus(false);
		}

	}

	/**
	 * Makes the header row act as an "up one folder" button. DOWN highlights it, while CANCEL and
	 * UP restore the default look; only UP navigates, and only when the tap gate is open.
	 * Returning true for every event keeps the later events of the gesture coming to this row.
	 */
	private void setHearderView() {

		mHearderArea = (LinearLayout) getView().findViewById(
				R.id.list_hearder_bg);
		TextView text = (TextView) getView().findViewById(R.id.list_hearder_text);

		mHearderArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					text.setTextColor(Color.argb(255, 255, 255, 255));
					mHearderArea.setBackgroundColor(Color.argb(255, 96, 111,
							143));
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					text.setTextColor(Color.argb(255, 101, 103, 138));
					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);

				}

				if (event.getAction() == MotionEvent.ACTION_UP) {

					text.setTextColor(Color.argb(255, 101, 111, 138));

					mHearderArea.setBackgroundResource(R.drawable.bg_prevdir_default);

					if (mListFlag) {
						mListFlag = !mListFlag;
						if (mListFlagTimeout != null) {
							mListFlagTimeout.kick();
						}
						onUpstairs();
					}
				}

				return true;
			}
		});

	}

	/**
	 * Goes up one level and reloads. For a guest in list mode 1 outside the guest root, it always
	 * pops; otherwise it pops unless the path is "/", or is the explorer root while in list mode
	 * 0. If the folder being left is the shared path of the top stacked item, the path jumps to
	 * "/". The stack is popped and the list reloaded in every case, so at "/" it simply reloads
	 * "/".
	 */
	private void onUpstairs() {

		progressShow();
		String path;
		if (mCurrentPath.getCurrentListMode() == 1
				&& getProperties().getUserType() == 3
				&& !mCurrentPath.getFullPath().equals("/GUEST폴더")) {
			path = mCurrentPath.getFullPath();
			mCurrentPath.popPath();
			if (path.equals(mStackedContentList.getCurrentListItem().getItem()
					.getSharedPath())) {
				mCurrentPath.setPath("/");
			}

		} else if ((mCurrentPath.getCurrentListMode() != 0
				|| !mCurrentPath.getFullPath().equals(
						WHPathData.ROOT_PATH_EXPLORER))
				&& !mCurrentPath.getFullPath().equals("/")) {
			path = mCurrentPath.getFullPath();
			mCurrentPath.popPath();
			if (path.equals(mStackedContentList.getCurrentListItem().getItem()
					.getSharedPath())) {
				mCurrentPath.setPath("/");
			}
		}
		mStackedContentList.delete();
		getList(mCurrentPath.getFullPath());

	}

	private void setMenuControllCurrentMode() {
	}

	private void setMenuVisibility() {
	}

	/**
	 * Builds the menu controller with the web contents, the backup contents, both menus, the
	 * progress dialog and this fragment's listeners. Its upload callback leads to uploadStart and
	 * its reload callback to getList, so menu actions end up on this fragment's load path.
	 */
	private void initMenuController() {
		mMenuControll = new WHMenuController(getActivity(), getContents(),
				mCurrentPath);
		mMenuControll.setBackupContent(getBackuphardContents());
		mMenuControll.setActionMenu(getActionMenu());
		mMenuControll.setContextualMenu(getContextual());
		mMenuControll.setContentLitener(mContentslListener);
		mMenuControll.setProgressDialog(mProgressDialog);
		mMenuControll.setProperties(getProperties());
		mMenuControll.setLoginResult(getLoginResult());
		mMenuControll.setContentList(mListData);
		mMenuControll.setListener(new UploadListener());
		mMenuControll.setListener(new ReLoadListener());
	}

	/**
	 * Reports GONE until setLayouts has stored the guide layout; afterwards it reads the guide
	 * view itself.
	 */
	public int getStartGuideVisiblity() {
		if (mStartGuideLayout == null)
			return ViewGroup.GONE;

		return getStartGuideView().getVisibility();
	}

	/**
	 * While the start guide is visible the action bar stays disabled, whatever the caller asks.
	 */
	@Override
	public void setActionEnable(boolean visible) {
		if (getStartGuideVisiblity() == View.VISIBLE) {
			super.setActionEnable(false);
		} else {
			super.setActionEnable(visible);
		}
	}

	/**
	 * Showing the guide disables the action and contextual bars and hides the title's file-manager
	 * and drop buttons; hiding it enables them again. It uses mMenuControll without a null check,
	 * so initMenuController must have run.
	 */
	public void setStartGuideVisiblity(int visibility) {

		if (mStartGuideLayout != null) {
			if (visibility == View.VISIBLE) {
				setStartGuideEnable(true);

			} else {
				setStartGuideEnable(false);

			}

		}

		if (mMenuControll.getActionMenu() != null) {
			if (visibility == View.VISIBLE) {
				setActionEnable(false);
				setContextualEnable(false);
			} else {
				setActionEnable(true);
			}
		}

		if (visibility == View.VISIBLE) {
			getTitleView().setFileManagerLayoutVisible(View.INVISIBLE);
			getTitleView().setRightDropBtnVisible(View.INVISIBLE);
		} else {

			getTitleView().setFileManagerLayoutVisible(View.VISIBLE);
			getTitleView().setRightDropBtnVisible(View.VISIBLE);

		}
	}

	/**
	 * Stores the start guide and hides its backuphard button for guest users of the contents
	 * factory.
	 */
	private void setLayouts() {
		mStartGuideLayout = getStartGuideView();
		mBackuphardBtn = (LinearLayout) mStartGuideLayout.findViewById(R.id.base_layout_startmenu_backuphard);

		if (getContentsFactory() != null
				&& getContentsFactory().isGuestUser()) {

			mBackuphardBtn.setVisibility(View.GONE);

		}
	}

	/**
	 * The initial path shown is the guest root for user type 3 and "/" for everyone else.
	 */
	private void setStartPathView() {
		if (getProperties().getUserType() == 3) {
			getPathView().setPath("/GUEST폴더");
		} else
			getPathView().setPath("/");
	}

	/**
	 * Connects the title, overlap (sort list) and path views to this fragment's listeners.
	 */
	private void setTitleTabEvent() {
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());

		getPathView().setPathListener(mPathViewEventListener);

		getPathView().setStreamListChangeListener(new StreamListChangeListener());
	}

	/**
	 * Resets the title bar to the webhard look, with the drop and file-manager buttons shown and
	 * the delete and mail buttons hidden.
	 */
	private void setWebhardTitle() {

		setTitleEnable(true);
		setPathEnable(true);

		getTitleView().setTitleText("웹하드™");
		getTitleView().setRightPaddingGone();
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setFileManagerLayoutVisible(true);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
	}

	/**
	 * Records the entered folder's shared path before pushing it, so ListParsingTask passes it on
	 * to mListData.setData.
	 */
	private void setCurrentListItem(WHContentListdata item) {
		mSharedPath = item.getItem().getSharedPath();
		mStackedContentList.add(item);
		Log.d("item.getSharedPath() : " + item.getItem().getSharedPath());
	}

	private synchronized void setMenu()

	{

		setMenuVisibility();
	}

	/**
	 * Shown when no checked item made it into the upload list.
	 */
	private void uploadFailDialog() {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("올리기 실패");
		dialog.setMessage("선택된 파일이 없습니다.\n파일을 선택하세요");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	/**
	 * Chooses the message by total size: below 1024 × 1024 × 1024 = 1,073,741,824 bytes the short
	 * text is used, and from that size on a longer-upload notice is added. menu true queues only
	 * mChoiceItem, and false queues every checked row.
	 */
	private void uploadDialog(long totalSize, int size, boolean menu) {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("올리기");
		if (totalSize < 1024 * 1024 * 1024) {
			dialog.setMessage(size + "개의 파일이 선택되었습니다.\n파일을 올리시겠습니까?");
		} else {
			dialog.setMessage(size
					+ "개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n파일을 올리시겠습니까?");
		}

		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);

		if (menu) {
			dialog.setMakeDialogListener(new ContentUploadDialogListener());
		} else {
			dialog.setMakeDialogListener(new ContextualUploadDialogListener());
		}

		dialog.show();
	}

	/**
	 * Counts the checked rows and sums their sizes: sizes "100" and "200" give a total of 300 and
	 * a count of 2. A non-numeric size makes parseLong throw, and with no checked rows the failure
	 * dialog appears instead.
	 */
	private void uploadStart() {
		ArrayList<String> fileList = new ArrayList<String>();
		long totalsize = 0;
		for (WHContentListdata listdata : mListData.getCheckedItems()) {
			if (listdata.getCheckbox()) {
				String size = listdata.getItem().getFileSize();

				fileList.add(size);
				long fileSize = Long.parseLong(size);
				totalsize = totalsize + fileSize;
			}
		}
		if (fileList.size() <= 0) {
			uploadFailDialog();
		} else {

			uploadDialog(totalsize, fileList.size(), false);
		}
	}

	/**
	 * Same confirmation for a single row, with its size parsed as above.
	 */
	private void uploadStart(WHContentListdata listdata) {
		ArrayList<String> fileList = new ArrayList<String>();
		long totalsize = 0;
		String size = listdata.getItem().getFileSize();

		fileList.add(size);
		long fileSize = Long.parseLong(size);
		totalsize = totalsize + fileSize;
		Log.d("totalfilesize = " + totalsize);

		uploadDialog(totalsize, fileList.size(), true);

	}

	/**
	 * Removes a queued refresh before sending a new one, so several calls before the handler runs
	 * produce a single grid refresh.
	 */
	private void notiChangeData() {
		mListAdapterNotiChangeDataHandler.removeMessages(0);
		mListAdapterNotiChangeDataHandler.sendEmptyMessage(0);
	}

	/**
	 * Reopens the rename dialog with an empty name after invalid input, choosing the file or
	 * folder variant from mChoiceItem's type.
	 */
	private void reStartReName() {
		WHContentListdata listdata = new WHContentListdata();

		listdata.setName("");
		if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
			listdata.getItem().setFileType(4);
			makeFileRenameDailog(listdata);
		} else {
			listdata.getItem().setFileType(0);
			makeFolderRenameDailog(listdata);
		}

	}

	/**
	 * OK on the name-error dialog goes back to the rename dialog.
	 */
	public class NameErrorListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				reStartReName();
			}
		}

	}

	private void nameErrorDialog() {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(R.string.dialog_name_error);
		dialog.setOneButton(R.string.dialog_ok);
		dialog.setMakeDialogListener(new NameErrorListener());
		dialog.show();

	}

	/**
	 * Fills the info dialog from a successful file-info reply; the folder fields (sub folders,
	 * file count) come from the same dataset.
	 */
	private void infoDialog(WHFileInfoDataSet dataset) {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("정보 보기");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.setInfoContent(dataset.isTaget(), dataset.getFileName(),
				dataset.getFileSize(), dataset.getCreateDate(),
				dataset.getTouchDate(), dataset.getDownloadCount(),
				dataset.getSubFolder(), dataset.getFileCount());
		dialog.show();
	}

	/**
	 * isGroup is overwritten on each path segment, so only the last segment decides: for "/a/b"
	 * the segments are "", "a" and "b", and the result comes from "b". Group paths get a
	 * confirmation first. Otherwise the extension is stripped for editing, "report.pdf" becoming
	 * "report", while ".bashrc" has its dot at index 0 and is kept whole; ReNameDialogListener
	 * adds the extension back.
	 */
	private void makeFileRenameDailog(WHContentListdata listdata) {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		boolean isGroup = false;

		if (listdata.getPath() != null) {
			String[] path = listdata.getPath().split("/");

			for (int i = 0; i < path.length; i++) {
				isGroup = Utils.isGroupPathSameName(path[i]);
			}
		}

		if (isGroup) {
			dialog.setTitle(R.string.str_filerename);
			dialog.setMessage(R.string.dialog_webhard_group_rename_check);
			dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			dialog.setMakeDialogListener(new WebahrdGroupRenamFileDialogListener());
			dialog.show();

		} else {
			dialog.setTitle(R.string.str_filerename);

			if (listdata.getName().lastIndexOf(".") > 0) {
				dialog.setInputString(R.string.dialog_input_filename,
						listdata.getName().substring(0,
								listdata.getName().lastIndexOf(".")),
						R.string.dialog_ok, R.string.dialog_cancle);
			} else {
				dialog.setInputString(R.string.dialog_input_filename,
						listdata.getName(), R.string.dialog_ok,
						R.string.dialog_cancle);
			}

			dialog.setMakeDialogListener(new ReNameDialogListener());
			dialog.show();
		}

	}

	/**
	 * Same group-path check as for files; outside group paths the folder name is offered
	 * unchanged.
	 */
	private void makeFolderRenameDailog(WHContentListdata listdata) {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		boolean isGroup = false;

		if (listdata.getPath() != null) {
			String[] path = listdata.getPath().split("/");

			for (int i = 0; i < path.length; i++) {
				isGroup = Utils.isGroupPathSameName(path[i]);
			}
		}

		if (isGroup) {
			dialog.setTitle(R.string.str_folrename);
			dialog.setMessage(R.string.dialog_webhard_group_rename_check);
			dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			dialog.setMakeDialogListener(new WebahrdGroupRenamFolderDialogListener());
			dialog.show();

		} else {
			dialog.setTitle(R.string.str_folrename);
			dialog.setInputString(R.string.dialog_input_foldername,
					listdata.getName(), R.string.dialog_ok,
					R.string.dialog_cancle);
			dialog.setMakeDialogListener(new ReNameDialogListener());
			dialog.show();
		}

	}

	/**
	 * The new-password dialog and the confirmation below share CreatePasswordDialogListener, which
	 * tells them apart by whether mFolderPassword holds a first entry.
	 */
	private void lockPasswordDailog() {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("비밀번호 생성");
		dialog.setInputString(R.string.dialog_input_newpassword, null,
				R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		dialog.show();
	}

	private void lockRePasswordDailog() {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("비밀번호 확인");
		dialog.setInputString(R.string.dialog_input_repassword, null,
				R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		dialog.show();
	}

	/**
	 * Password prompt for a locked folder; FolderUnLockDialogListener checks the entry against
	 * mFolderPasswordSettingPath.
	 */
	private void unlockDailog() {

		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(FOLDER_UNLOCK_TITLE);
		dialog.setPassWordInputString(FOLDER_UNLOCK_MESSAGE, "", R.string.dialog_ok,
				R.string.dialog_cancle);


		dialog.setMakeDialogListener(new FolderUnLockDialogListener());
		dialog.show();
	}

	/**
	 * Asks whether to protect a new guest-folder folder; OK leads to lockPasswordDailog and cancel
	 * to a reload, both through CreatePasswordDialogListener's boolean handler.
	 */
	private void guestFolderPasswordDailog() {

		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("비밀번호 설정");
		dialog.setMessage("폴더에 비밀번호를 설정하시겠습니까? 비밀번호를 설정하시면, 비밀번호를 알고있는 GUEST만 접근할 수 있습니다.");

		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new CreatePasswordDialogListener());
		dialog.show();
	}

	/**
	 * Shown by onDelete when a multi-item delete ran in a delete mode other than 0 or 1.
	 */
	private void deleteFolderFileDialog() {

		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(R.string.toast_delete_folder_file);

		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	/**
	 * The plain message names mChoiceItem rather than listdata, so callers set mChoiceItem to the
	 * same row first, as onClickContentMenu does.
	 */
	private void deleteDialog(WHContentListdata listdata) {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		String msg;
		boolean isGroup = false;

		if (listdata.getPath() != null) {
			String[] path = listdata.getPath().split("/");

			for (int i = 0; i < path.length; i++) {
				isGroup = Utils.isGroupPathSameName(path[i]);
			}
		}

		if (isGroup) {
			dialog.setTitle(R.string.str_delete);
			dialog.setMessage(R.string.dialog_webhard_group_delete_check);
		} else {

			msg = "'" + mChoiceItem.getName() + "'이(가)  삭제 됩니다. 삭제하시겠습니까?";
			dialog.setMessage(msg);
		}
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new DeleteFileDialogListener());
		dialog.show();
	}

	private void fileNotSupportDialog() {
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("파일 연결 불가");
		dialog.setMessage("지원하지 않는 파일 양식입니다");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	/**
	 * For backuphard logins the given items are replaced by the single download option.
	 */
	private void backupharddownloadDialog(String[] items)
	{
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("내리기");

		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			items = new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX };
			dialog.setList(items);
		} else {
			dialog.setList(items);
		}

		dialog.setMakeDialogListener(new DownloadDialogListener());
		dialog.show();

	}

	/**
	 * OK restarts the main activity in logout mode through LocalLoginDialogListener.
	 */
	private void logoutUploadDialog() {

		WHMakeDialog dialog = new WHMakeDialog(getActivity());

		dialog.setMessage(getResources().getString(R.string.dialog_noti_login));

		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new LocalLoginDialogListener());

		dialog.show();
	}

	/**
	 * The full option list is offered only outside the root checked by Utils.isCheckRoot, only
	 * when backup storage is allowed, and not for a file shared in by another user (shared id set
	 * and different from the login id). Every other case offers just the download option.
	 */
	private void webhardDownloadDialog(String[] items)
	{
		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle("내리기");

		if (!Utils.isCheckRoot(mCurrentPath.getFullPath(), "휴지통")
				&& getLoginResult().isPossibleBackupHard()) {
			if (mChoiceItem.getItem().getSharedId() != null
					&& mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE
					&& !mChoiceItem.getItem().getSharedId()
							.equals(getLoginResult().getId())) {

				items = new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX };
				dialog.setList(items);
			} else {
				dialog.setList(items);
			}
		} else {
			items = new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX };
			dialog.setList(items);
		}

		dialog.setMakeDialogListener(new DownloadDialogListener());
		dialog.show();
	}

	private void progressDismiss() {

		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Clears any cancel listener, so cancelling this spinner does not cancel a folder load.
	 */
	private void progressShow() {

		if (mProgressDialog != null) {
			mProgressDialog.setOnCancelListener(null);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

	}

	/**
	 * A null listener leaves whatever listener was set before in place.
	 */
	private void progressShow(DialogInterface.OnCancelListener cancelListener) {

		if (mProgressDialog != null) {
			if (cancelListener != null)
				mProgressDialog.setOnCancelListener(cancelListener);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

	}

	/**
	 * Creates the toast once, then only updates its text.
	 */
	private void ToastShow(String message) {

		if (mToastMessage == null)
			mToastMessage = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		mToastMessage.setText(message);
		mToastMessage.show();
	}

	/**
	 * Passes the new orientation state to the adapter through a handler; a queued older state is
	 * removed so only the latest is applied.
	 */
	public void configurationChangedData(int state) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = state;
		mListAdapterConfigurationChangedHandler.removeMessages(0);
		mListAdapterConfigurationChangedHandler.sendMessage(msg);
	}

	/**
	 * Receiver of the title's left-button event (see TitleBtnEvent).
	 */
	public void setListener(WHTitleCategoryListener listener) {
		mTitleBtnEvent = listener;
	}

	/**
	 * Receiver that performs the actual mode switch when a start-menu button is allowed.
	 */
	public void setListener(View.OnClickListener listener) {
		mStartMenuEvent = listener;
	}

	/**
	 * Start-menu buttons. For backuphard the checks run in order: backup not allowed leads to an
	 * alert; authentication needed starts WHBackupHardAuth, whose listener switches contents on
	 * success; a side menu allowing backuphard for user type 1 or 2 forwards the click and hides
	 * the guide; anything else shows an alert. Contents switch here only when allowed and no
	 * authentication is needed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.base_layout_startmenu_backuphard: {
			setLoginTabInfo("Backuphard");
			WHBackupHardAuth auth = new WHBackupHardAuth(getActivity(),
					getBackuphardContents(), getProperties(),
					getLoginResult().getLoginId(), BackupHardAuthListener);
			if (getLoginResult().isPossibleBackupHard() && !auth.isNeedBkAuth()) {
				mCurrentContents = getBackuphardContents();
			}
			Log.d("getSideMenu().getBackuphard():" + getSideMenu().getBackuphard());
			Log.d("getProperties().getUserType():" + getProperties().getUserType());

			if (!getLoginResult().isPossibleBackupHard()) {
				showAlertWindows(v);
			} else if (auth.isNeedBkAuth()) {
				auth.start();
			} else if (getSideMenu().getBackuphard()
					&& (getProperties().getUserType() == 1 || getProperties().getUserType() == 2)) {
				mStartMenuEvent.onClick(v);
				setStartGuideVisiblity(View.GONE);
			} else {
				showAlertWindows(v);
			}
			break;
		}

		// Contents switch to webhard before the side-menu check; a missing side menu leads to the
		// re-login prompt.
		case R.id.base_layout_startmenu_webhard:
			setLoginTabInfo("Webhard");
			mCurrentContents = getContents();
			if (getSideMenu() != null) {
				if (getSideMenu().getWebhard()) {
					mStartMenuEvent.onClick(v);
					setStartGuideVisiblity(View.GONE);
				} else {
					showAlertWindows(v);
				}
			} else {
				exceptionLogout();
			}
			break;

		case R.id.base_layout_startmenu_webhard_group: {
			// Group service opens only when login permission is not 3 and the service type is
			// neither COWORK nor SMARTWARE; otherwise a dismissible notice explains it is
			// unavailable.
			if (getLoginResult().getLoginPermission() != 3
					&& getContentsFactory().getServiceType() != WHContentFactory.LOGIN_CONTENT_TYPE.COWORK
					&& getContentsFactory().getServiceType() != WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) {
				WHMakeDialog.goWebhardGroup(getActivity(), getProperties().getLoginId(),
						getProperties().getLoginPassword());
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getString(R.string.webhard_group_unserviceabilty_msg))
						.setNegativeButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.cancel();
								}
							}
						}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (dialog != null) {
									dialog.cancel();
								}
							}
						}).create();
				builder.show();
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Runs the delayed load on the main thread. msg.obj carries the path. Any earlier list request
	 * is cancelled first so only one is outstanding; a null path or missing login just dismisses
	 * the spinner, and exceptions while starting the request are printed and also dismiss it.
	 */
	private final class HandlerExtension extends Handler {
		@Override
		public void handleMessage(Message msg) {

			String path = (String) msg.obj;

			if (mNetWorkForGetList != null) {
				mNetWorkForGetList.cancel();
				mNetWorkForGetList = null;
			}

			try {
				if (path != null && getLoginResult() != null)
				{
					mNetWorkForGetList = mCurrentContents.getList(
							mContentslListener, path, getAlias(path), false,
							false);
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
	 * Rebuilds mListData from a list reply on the main thread in onPostExecute, then sets mPath as
	 * the current path and refreshes the views. A cancelled task never reaches that step, so
	 * the path stays as the request left it.
	 */
	private class ListParsingTask extends AsyncTask<Void, Void, Void> {

		private String mPath = null;
		private WHGetListDataSet mDataset = null;

		/**
		 * Holds the requested path and reply until onPostExecute applies them on the main thread.
		 */
		public ListParsingTask(String path, WHGetListDataSet dataset) {
			mPath = path;
			mDataset = dataset;
		}

		/**
		 * A cancelled task clears the list and dismisses the spinner; its onPostExecute never
		 * runs.
		 */
		@Override
		protected void onCancelled() {
			if (mListData != null) {
				mListData.clear();
			}
			progressDismiss();
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			if (mPath != null && mCurrentPath != null
					&& getSearchFileName() == null
					&& !mPath.equals(mCurrentPath.getUndoPath())) {
				goTopListView();
			}

			super.onPreExecute();
		}

		private void goTopListView() {
			mListData.size();
		}

		@Override
		protected synchronized Void doInBackground(Void... params) {

			return null;
		}

		/**
		 * Returns the index of the first row named like the search target, or 0 when none matches.
		 * For rows a, b, c, a search for "b" gives 1; a search for "z" runs i to 3, which equals
		 * the size, so 0 is returned. A null search name never matches and also gives 0.
		 */
		private int getSelectionPosition() {
			Iterator<WHContentListdata> item = mListData.getData().iterator();
			int i = 0;
			while (item.hasNext()) {
				if (item.next().getName().equals(getSearchFileName())) {
					break;
				}
				i++;
			}

			if (mListData.size() == i) {
				i = 0;
			}

			return i;

		}

		/**
		 * Order matters: the shared path is dropped at the home path before the list is rebuilt,
		 * and the path is committed only after the rows exist, followed by the path view, title,
		 * header and refresh. If the fragment has no activity, the path commit and view updates
		 * are skipped, but the spinner is still dismissed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (mCurrentPath != null && mCurrentPath.isHomePath(mPath)) {
				mSharedPath = null;
			}
			if (mListData != null) {
				mListData.clear();
			}

			// A failure inside setData is printed and the list keeps whatever rows were added
			// before the error.
			try {
				mListData.setData(mDataset, mAuthorityData, getProperties(),
						mPath, mSharedPath, getSearchFileName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (getActivity() != null) {
				// The footer adds regular and shared folders into one count: 3 folders, 2 shared
				// folders and 5 files show as 5 folders and 5 files.
				int folderCount = mListData.getFolderListDataSize();
				int shareFolderCount = mListData.getShareFolderListDataSize();

				int fileCount = mListData.getFileListDataSize();

				setfooterText(Integer.toString(folderCount + shareFolderCount),
						Integer.toString(fileCount));

				if (mAdapter != null) {
					// List mode 0 puts the adapter in local mode; every other mode turns it off.
					if (mCurrentPath.getCurrentListMode() == 0)
						mAdapter.setLocalMode(true);
					else
						mAdapter.setLocalMode(false);
				}

				mCurrentPath.setPath(mPath);
				setPathViewTitleView();
				setHearderView();
				notiChangeData();

				// Adds a trailing slash and collapses doubles so it matches setSearchFilePath's
				// form: "/a" becomes "/a/", and "/" becomes "//" and then "/".
				String currentPath = (mCurrentPath.getFullPath() + "/")
						.replace("//", "/");

				if (getSearchFileName() != null
						&& getSearchFilePath().equals(currentPath)) {
					Message msg = new Message();
					mListSelectionHandler.sendMessageDelayed(msg, 50);
				}

			}

			progressDismiss();
			super.onPostExecute(result);
		}

		private void setfooterText(String folderCount, String fileCount) {
			if (mLastText != null)
				mLastText.setText("폴더 " + folderCount + "개 / 파일 " + fileCount + "개");
		}

		/**
		 * The ".AUTOBK" folder is shown with a fixed display label instead of its raw name.
		 */
		private void setPathViewTitleView() {
			getPathView().setPath(mPath);
			String titletext = mCurrentPath.getLastPath();
			if (titletext.equals(".AUTOBK")) {
				titletext = "자동백업폴더";
			}
			getTitleView().setTitleText(titletext);
		}

		/**
		 * At the home path in a non-zero list mode, or at the explorer root, the header is hidden
		 * and the stack cleared; backuphard logins then reseed the stack for the login id.
		 * Anywhere deeper the header is shown.
		 */
		private void setHearderView() {
			if (mCurrentPath.getCurrentListMode() != 0
					&& mCurrentPath.getHomePath().equals(
							mCurrentPath.getFullPath())) {
				mHearderArea.setVisibility(View.GONE);
				mStackedContentList.clear();

				if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
					mStackedContentList.initBackupHard(getProperties()
							.getLoginId());
				}
			} else if (mCurrentPath.getFullPath().equals(
					WHPathData.ROOT_PATH_EXPLORER)) {
				mHearderArea.setVisibility(View.GONE);
				mStackedContentList.clear();
			} else {
				mHearderArea.setVisibility(View.VISIBLE);
			}

		}

		Handler mListSelectionHandler = new Handler() {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

				return super.sendMessageAtTime(msg, uptimeMillis);
			}

		};
	}

	private class StreamListChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v != null) {
				v.getId();
			}
		}

	}

	/**
	 * Row callbacks: checkbox, tap and per-row menu icons.
	 */
	private class ContentMenuListener implements WHContentListItemListener {

		@Override
		public void onCheckboxChecked(WHContentListdata listdata) {
			mChoiceItem = listdata;
			setMenu();

		}

		/**
		 * mChoiceItem is updated even when the gate is closed. After a file tap, onFileSelected
		 * sets the flag true and the flip below makes it false, so both files and folders leave
		 * the gate closed until the timeout or, for folders, the list reply.
		 */
		@Override
		public void onListSelected(WHContentListdata listdata) {

			mChoiceItem = listdata;
			if (mListFlag) {

				if (listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					onFileSelected(listdata);
				} else {
					setFocus(false);
					onFolderSelected(listdata);
				}

				mListFlag = !mListFlag;

				if (mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
			}
		}

		/**
		 * A guest tapping a locked folder is sent to the password prompt, with a group notice
		 * first on group paths. Otherwise the path changes before the request: user types 1 and 2
		 * at "/" use setPath(name), and others push. The stack and shared id are updated, and
		 * onGetList rolls the path back if the load fails.
		 */
		private void onFolderSelected(WHContentListdata listdata) {
			InitActionButton();
			mChoiceItem = listdata;

			if ("GUEST".equals(getLoginResult().userType())
					&& listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.LOCKED_FOLDER) {
				Log.d("Guest ID and 비밀번호 설정 폴더 선택 ");

				mFolderPasswordSettingPath = mCurrentPath.getAddFile(mChoiceItem.getName());

				boolean isGroup = false;

				String path = listdata.getPath();

				if (path != null) {
					String[] folder = listdata.getPath().split("/");

					for (int i = 0; i < folder.length; i++) {
						isGroup = Utils.isGroupPathSameName(folder[i]);
					}

				}

				if (isGroup) {

					WHMakeDialog dialog = new WHMakeDialog(getActivity());
					dialog.setTitle(R.string.title_webhard_group_lock_folder);
					dialog.setMessage(R.string.dialog_webhard_group_lock_check);
					dialog.setTwoButton(R.string.dialog_ok,
							R.string.dialog_cancle);
					dialog.setMakeDialogListener(new WebhardGroupLockDialogListener());
					dialog.show();

				} else {

					unlockDailog();

				}

			} else {
				if (getProperties().getUserType() == 2
						|| getProperties().getUserType() == 1) {
					if (mCurrentPath.getFullPath().equals("/")) {
						mCurrentPath.setPath(listdata.getName());

					} else {
						mCurrentPath.pushPath(listdata.getName());
					}
					mListData.setSharedID(listdata.getItem().getSharedId());
					setCurrentListItem(listdata);
					getList(mCurrentPath.getFullPath());
				} else {
					Log.d("path = " + mCurrentPath.getFullPath());
					Log.d("path = " + listdata.getName());

					mCurrentPath.pushPath(listdata.getName());
					mListData.setSharedID(listdata.getItem().getSharedId());
					setCurrentListItem(listdata);
					getList(mCurrentPath.getFullPath());
				}
			}

		}

		/**
		 * UserIDPermissionCheck returning true means the right is missing, so a toast is shown. A
		 * row with an empty sort type gets the unsupported-format dialog; any other opens a
		 * preview sized by parsing the item's size.
		 */
		private void onFileSelected(WHContentListdata listdata) {
			mChoiceItem = listdata;

			if (Utils.UserIDPermissionCheck(listdata.getItem().getPermission(),
					"R")) {
				ToastShow("읽기 권한이 없습니다.");
			} else {

				if (!listdata.getFileTypeForSort().equals(""))
				{
					WHAppPreviewFiles.setProperties(getProperties());
					Log.d("item path:" + listdata.getItem().getPath());
					new WHPreviewControll(getActivity(),
							mCurrentPath.getCurrentListMode(), listdata,
							getContentsFactory().getWebhardContents(),
							getAlias(listdata.getPath()), getContentsFactory()
									.getServiceType()).setPreview(Long
							.valueOf(listdata.getItem().getFileSize()));
				} else {
					fileNotSupportDialog();
				}
			}

			mListFlag = true;
		}

		/**
		 * Dispatches on the layout id of the tapped menu icon. Each branch first calls
		 * UserIDPermissionCheck with the rights it needs ("RW" for delete and move, "R" for copy,
		 * "W" for rename) and shows a toast when it returns true.
		 */
		@Override
		public void onClickContentMenu(WHContentListdata listdata, int menuId) {
			mChoiceItem = listdata;
			String type = "file";
			switch (menuId) {

			case R.layout.content_menu_delete_icon: {

				if (Utils.UserIDPermissionCheck(listdata.getItem()
						.getPermission(), "RW")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_delete));
				} else {
					deleteDialog(listdata);
				}
				break;
			}

			case R.layout.content_menu_upload_icon:

				// In list mode 0 under a logged-out download-box login, upload asks the user to
				// log in instead.
				if (mCurrentPath.getCurrentListMode() == 0
						&& getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					logoutUploadDialog();
				} else
				uploadStart(listdata);

				break;

			case R.layout.content_menu_move_icon: {

				if (Utils.UserIDPermissionCheck(listdata.getItem()
						.getPermission(), "RW")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_move));
				} else {

					boolean isGroup = false;

					String path = listdata.getPath();

					if (path != null) {
						String[] folder = listdata.getPath().split("/");

						for (int i = 0; i < folder.length; i++) {
							isGroup = Utils.isGroupPathSameName(folder[i]);
						}

					}

					if (isGroup) {

						WHMakeDialog dialog = new WHMakeDialog(getActivity());
						dialog.setTitle(R.string.str_move);
						dialog.setMessage(R.string.dialog_webhard_group_move_check);
						dialog.setTwoButton(R.string.dialog_ok,
								R.string.dialog_cancle);
						dialog.setMakeDialogListener(new WebhardGroupMoveDialogListener());
						dialog.show();

					} else {

						// Move and copy hand the work to WHExplorerActivity with command, file
						// list, type, path and Alias extras; list mode 0 is sent as mode 3 and
						// other modes pass through unchanged.
						progressShow();

						ArrayList<String> fileList = new ArrayList<String>();

						fileList.add(listdata.getName());

						Intent intent = new Intent(getActivity(),
								WHExplorerActivity.class);
						intent.putExtra("Alias", listdata.getItem()
								.getSharedId());
						intent.putExtra("command", "move");
						intent.putExtra("filelist", fileList);
						if (listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
							type = "file";
						} else {
							type = "folder";
						}
						intent.putExtra("filetype", type);

						if (mCurrentPath.getCurrentListMode() == 0) {
							intent.putExtra("CurrentListMode", 3);
						} else {
							intent.putExtra("CurrentListMode",
									mCurrentPath.getCurrentListMode());
						}

						intent.putExtra("path", mCurrentPath.getFullPath());
						startActivity(intent);
					}
				}
				break;
			}

			case R.layout.content_menu_copy_icon: {

				if (Utils.UserIDPermissionCheck(listdata.getItem()
						.getPermission(), "R")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_copy));
				} else {

					progressShow();

					ArrayList<String> fileList = new ArrayList<String>();

					fileList.add(listdata.getName());
					FragmentActivity activity = getActivity();

					Intent intent = new Intent(activity,
							WHExplorerActivity.class);
					intent.putExtra("Alias", listdata.getItem().getSharedId());
					intent.putExtra("command", "copy");
					intent.putExtra("filelist", fileList);

					if (mCurrentPath.getCurrentListMode() == 0) {
						intent.putExtra("CurrentListMode", 3);
					} else {
						intent.putExtra("CurrentListMode",
								mCurrentPath.getCurrentListMode());
					}

					intent.putExtra("path", mCurrentPath.getFullPath());
					if (listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						type = "file";
					} else {
						type = "folder";
					}
					intent.putExtra("filetype", type);
					startActivity(intent);
				}
				break;
			}

			case R.layout.content_menu_filerename_icon: {

				Log.d("item.getSharedPath():"
						+ listdata.getItem().getSharedPath());
				if (Utils.UserIDPermissionCheck(listdata.getItem()
						.getPermission(), "W")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_rename));
				} else {
					makeFileRenameDailog(listdata);
				}
				break;
			}

			case R.layout.content_menu_foldername_icon: {

				if (Utils.UserIDPermissionCheck(listdata.getItem()
						.getPermission(), "W")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_rename));
				} else if (listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_sharedfolder));
				} else {
					makeFolderRenameDailog(listdata);
				}
				break;
			}

			case R.layout.content_menu_info_icon: {

				// Files request info with the first flag true and folders with the second; the
				// reply is shown by onFileInfo.
				if (listdata.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					mNetWork = mCurrentContents.getFileInfoInfo(mContentslListener, mCurrentPath.getAddFile(listdata.getItem().getFileName()), null, true,
							false, listdata.getItem().getSharedId());
					mProgressDialog.addNetwork(mNetWork);
				} else {
					mNetWork = mCurrentContents.getFileInfoInfo(mContentslListener, mCurrentPath.getAddFile(listdata.getItem().getFileName()), null,
							false, true, listdata.getItem().getSharedId());
					mProgressDialog.addNetwork(mNetWork);
				}

				progressShow();
				break;
			}

			default:
				break;
			}
		}
	}

	/**
	 * Confirmed move on a group path: rechecks the "RW" right, then starts the same explorer move
	 * as the non-group branch, using mChoiceItem.
	 */
	private class WebhardGroupMoveDialogListener implements
			WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {

				if (Utils.UserIDPermissionCheck(mChoiceItem.getItem()
						.getPermission(), "RW")) {
					ToastShow(getResources().getString(
							R.string.userid_no_permission_move));
				} else {
					progressShow();

					ArrayList<String> fileList = new ArrayList<String>();
					String type = "file";

					fileList.add(mChoiceItem.getName());

					Intent intent = new Intent(getActivity(),
							WHExplorerActivity.class);
					intent.putExtra("Alias", mChoiceItem.getItem()
							.getSharedId());
					intent.putExtra("command", "move");
					intent.putExtra("filelist", fileList);

					if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						type = "file";
					} else {
						type = "folder";
					}

					intent.putExtra("filetype", type);

					if (mCurrentPath.getCurrentListMode() == 0) {
						intent.putExtra("CurrentListMode", 3);
					} else {
						intent.putExtra("CurrentListMode",
								mCurrentPath.getCurrentListMode());
					}

					intent.putExtra("path", mCurrentPath.getFullPath());
					startActivity(intent);
				}

			}
		}

	}

	/**
	 * OK on the group lock notice continues to the password prompt.
	 */
	private class WebhardGroupLockDialogListener implements
			WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				unlockDailog();
			}
		}

	}

	/**
	 * Group folder rename after confirmation; unlike makeFolderRenameDailog, this branch strips
	 * anything after the last dot.
	 */
	private class WebahrdGroupRenamFolderDialogListener implements
			WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				WHMakeDialog dialog = new WHMakeDialog(getActivity());
				dialog.setTitle(R.string.str_folrename);
				if (mChoiceItem.getName().lastIndexOf(".") > 0) {
					dialog.setInputString(R.string.dialog_input_foldername,
							mChoiceItem.getName().substring(
									0,
									mChoiceItem.getName().lastIndexOf(".")),
							R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					dialog.setInputString(R.string.dialog_input_foldername,
							mChoiceItem.getName(), R.string.dialog_ok,
							R.string.dialog_cancle);
				}
				dialog.setMakeDialogListener(new ReNameDialogListener());
				dialog.show();
			}
		}

	}

	private class WebahrdGroupRenamFileDialogListener implements
			WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				WHMakeDialog dialog = new WHMakeDialog(getActivity());
				dialog.setTitle(R.string.str_filerename);

				if (mChoiceItem.getName().lastIndexOf(".") > 0) {
					dialog.setInputString(R.string.dialog_input_filename,
							mChoiceItem.getName().substring(0,
									mChoiceItem.getName().lastIndexOf(".")),
							R.string.dialog_ok, R.string.dialog_cancle);
				} else {
					dialog.setInputString(R.string.dialog_input_filename,
							mChoiceItem.getName(), R.string.dialog_ok,
							R.string.dialog_cancle);
				}

				dialog.setMakeDialogListener(new ReNameDialogListener());
				dialog.show();

			}
		}

	}

	/**
	 * Validates the typed name in order: blank (after trim) gives a toast and reopens; a leading
	 * "." opens the error dialog; names containing any of the four listed characters, or equal to
	 * the two reserved root paths, are rejected. In list mode 2 at the auto-backup root, names in
	 * the auto-backup folder format are refused. Files get their extension back, so "report"
	 * becomes "report.pdf". The result arrives in onRename.
	 */
	class ReNameDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

			if (name.trim().getBytes().length <= 0) {
				ToastShow("이름을 입력하세요.");
				reStartReName();
			} else if (name.startsWith(".")) {
				nameErrorDialog();
			} else if (!name.contains("\u119e") && !name.contains("\u11a2")
					&& !name.contains("\u2025") && !name.contains("\u00b7")
					&& !mCurrentPath.getAddFile(name).equals("/휴지통")
					&& !mCurrentPath.getAddFile(name).equals("/GUEST폴더")) {
				if (mCurrentPath.getCurrentListMode() == 2
						&& Utils.isAUTOBKRoot(mCurrentPath.getFullPath())
						&& Utils.isAutoBKfolder(name)) {
					ToastShow("자동백업폴더에 YYYYMMDD_backup 형식의 이름으로 변경할 수 없습니다.");
				} else {
					progressShow();
					if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						String extension = !mChoiceItem.getFileTypeForSort().equals("")
								? "." + mChoiceItem.getFileTypeForSort() : "";
						mNetWork = mCurrentContents.rename(mContentslListener,
								mCurrentPath.getAddFile(mChoiceItem.getName()),
								mChoiceItem.getItem().getSharedId(),
								mCurrentPath.getAddFile(name.trim() + extension));
						mProgressDialog.addNetwork(mNetWork);
					} else {
						mNetWork = mCurrentContents.rename(mContentslListener,
								mCurrentPath.getAddFile(mChoiceItem.getName()),
								mChoiceItem.getItem().getSharedId(),
								mCurrentPath.getAddFile(name.trim()));
						mProgressDialog.addNetwork(mNetWork);
					}
				}
			} else {
				ToastShow("사용할 수 없는 이름입니다.");
				reStartReName();
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
		}

	}

	/**
	 * Builds the full path without a doubled slash: at "/" the name "a" gives "/a", and at "/x" it
	 * gives "/x/a". The list reload is sent right after the delete request; onDelete reloads again
	 * on success.
	 */
	public class DeleteFileDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				String name = mChoiceItem.getName();
				Log.d("name : " + name);
				progressShow();
				String fileName;
				if (mCurrentPath.getFullPath().equals("/")) {
					fileName = mCurrentPath.getFullPath() + name;
				} else {
					fileName = mCurrentPath.getFullPath() + "/" + name;
				}
				Log.d("fileName : " + fileName);
				ArrayList<String> fileList = new ArrayList<String>();
				fileList.add(fileName);
				mNetWork = mCurrentContents.delete(mContentslListener, fileList,
						mChoiceItem.getItem().getSharedId(), true);
				mProgressDialog.addNetwork(mNetWork);
				getList(mCurrentPath.getFullPath());
			}
		}

	}

	/**
	 * Back-to-top button: passes the tap gate, then behaves like the back key.
	 */
	class setBackToToplistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mListFlag) {
				mListFlag = !mListFlag;
				if (mListFlagTimeout != null) {
					mListFlagTimeout.kick();
				}
				onBackPressed();
			}
		}

	}

	/**
	 * A blank password shows a toast and reopens the prompt; otherwise it is checked for the
	 * stored folder path, and onFolderPasswordSetting enters the folder on success.
	 */
	private class FolderUnLockDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String password) {

			if (password.trim().getBytes().length <= 0) {
				ToastShow("비밀번호를 입력하세요.");
				unlockDailog();

			} else {

				progressShow();

				mNetWork = mCurrentContents.setFolderPasswordCheck(
						mContentslListener, mFolderPasswordSettingPath,
						password);

				mProgressDialog.addNetwork(mNetWork);

			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
		}

	}

	/**
	 * Acts on the label picked in a download dialog.
	 */
	private class DownloadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {
			if (name.equals(DOWNLOAD_TO_BACKUPHARD))
			{
				// For users of type 1 or 2 with backup allowed, keeping in backup storage runs in
				// WHExplorerActivity with the "getlistbk" command in list mode 2. Incoming shared
				// folders use their own shared path as the source. Other users instead queue a
				// normal download of mChoiceItem to "/".
				if (getLoginResult().isPossibleBackupHard()
						&& (getProperties().getUserType() == 1 || getProperties().getUserType() == 2))
				{
					Log.d("DownloadDialogListener save backuphard");

					progressShow();

					ArrayList<String> fileList = new ArrayList<String>();
					fileList.add(mDownloadFilename);
					Intent intent = new Intent(getActivity(),
							WHExplorerActivity.class);

					intent.putExtra("Alias",
							WHSharedFolder.getInstance().getSharedId(mSharedPath));

					if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
						intent.putExtra("path", mChoiceItem.getItem()
								.getSharedPath());
					} else {
						intent.putExtra("path", mCurrentPath.getFullPath());
					}

					intent.putExtra("filelist", fileList);
					intent.putExtra("command", "getlistbk");

					intent.putExtra("CurrentListMode", 2);
					startActivity(intent);
				}
				else {
					if (mDownloadManager != null) {
						try {

							ArrayList<WHUpDownloadData> downlist = new ArrayList<WHUpDownloadData>();
							WHUpDownloadData data = newUpdownloadData();
							data.setAlias(mChoiceItem.getItem().getSharedId());
							String dirPath = mCurrentPath.getAddFile(mChoiceItem.getName());
							String dirSize = mChoiceItem.getItem().getFileSize();

							data.setFileName(mChoiceItem.getName());
							data.setSrcFileName(dirPath);

							data.setDestFileName("/");
							data.setSize(Long.parseLong(dirSize));

							downlist.add(data);
							mDownloadManager.addReady(downlist);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} else if (name.equals(DOWNLOAD_TO_DOWNLOAD_FILE_BOX)) {
				// Queues a download whose source and destination are the same path; a parse or
				// enqueue failure is printed and nothing is queued.
				if (mDownloadManager != null) {
					try {

						ArrayList<WHUpDownloadData> downlist = new ArrayList<WHUpDownloadData>();
						WHUpDownloadData data = newUpdownloadData();
						data.setAlias(mChoiceItem.getItem().getSharedId());
						String dirPath = mCurrentPath.getAddFile(mChoiceItem.getName());

						data.setFileName(mChoiceItem.getName());
						data.setSrcFileName(dirPath);

						data.setDestFileName(dirPath);
						data.setSize(Long.parseLong(mDownloadFileSize));

						downlist.add(data);
						mDownloadManager.addReady(downlist);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (name.equals(DOWNLOAD_TO_WEBHARD_REVERT))
			{
				// Restoring to webhard is offered only for login permission 1 and runs in the
				// explorer with the "putRestore" command in list mode 1.
				if (getLoginResult().getLoginPermission() == 1) {

					progressShow();

					ArrayList<String> fileList = new ArrayList<String>();
					fileList.add(mDownloadFilename);
					Intent intent = new Intent(getActivity(),
							WHExplorerActivity.class);
					intent.putExtra("Alias",
							WHSharedFolder.getInstance().getSharedId(mSharedPath));
					intent.putExtra("path", mCurrentPath.getFullPath());
					intent.putExtra("filelist", fileList);
					intent.putExtra("command", "putRestore");
					intent.putExtra("CurrentListMode", 1);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {

		}
	}

	/**
	 * Reload callback from the menu controller; hiding the contextual menu also unchecks every
	 * row.
	 */
	class ReLoadListener implements WHReLoadListener {

		@Override
		public void onReLoad(String path) {
			getList(path);

		}

		@Override
		public void onContextualMenuVisible(boolean visible) {

			getPathView().setCheckBoxButton(false);
			mPathViewEventListener.onListCheckboxChecked(false);
		}

	}

	/**
	 * Contextual upload from the menu controller leads to the checked-items confirmation in
	 * uploadStart().
	 */
	class UploadListener implements WHContextualUpLoadListener {

		@Override
		public void onUpLoad() {

			uploadStart();

		}

	}

	private class MainPathViewEvent implements WHMainPathListener {

		@Override
		public void onPathClickListener(String path) {

			Log.d("path: " + path);

			
		}

		/**
		 * Guests (user type 3) toggle only file rows; other users toggle every row that reports
		 * itself checkable. The grid is refreshed afterwards.
		 */
		@Override
		public void onListCheckboxChecked(boolean isChecked) {
			List<WHContentListdata> dataset = mListData.getData();

			if (getProperties().getUserType() == 3)// guest
			{
				Iterator<WHContentListdata> iterator = dataset.iterator();
				while (iterator.hasNext()) {
					WHContentListdata data = iterator.next();
					if (data.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						((WHContentListdata) data).setCheckbox(isChecked);
					}
				}
			} else {
				Iterator<WHContentListdata> iterator = dataset.iterator();
				while (iterator.hasNext()) {
					WHContentListdata data = iterator.next();
					if (((WHContentListdata) data).isCheckable()) {
						((WHContentListdata) data).setCheckbox(isChecked);
					}
				}
			}
			notiChangeData();
			setMenu();

		}

	}

	private class OverLapViewListEvent implements WHOverLapViewListener {

		/**
		 * Each sort option persists its index (0 to 3) in the properties, shows it on the title
		 * button, reorders the list, closes the drop list and resets the toggle flag so the next
		 * right-button tap opens it.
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

	private class TitleBtnEvent implements WHTitleCategoryListener {

		/**
		 * The left title button is forwarded to the external listener's right-button handler.
		 */
		@Override
		public void onLeftBtnEvent() {

			if (mTitleBtnEvent != null) {

				mTitleBtnEvent.onRightBtnEvent();
			}
		}

		/**
		 * Toggles the sort drop list using the flag described at mOverLapViewFlag.
		 */
		@Override
		public void onRightBtnEvent() {

			getOverlapView().setOverLapViewVisible(mOverLapViewFlag);
			mOverLapViewFlag = !mOverLapViewFlag;

		}

		@Override
		public void onFileManagerBtnEvent() {
			WHFileManagerActivity.start(getActivity());
		}

		@Override
		public void onSelectAllBtnEvent() {

		}

	}

	/**
	 * Queues an upload of mChoiceItem from the current folder to the same name at "/", or under
	 * the guest root for guest data; the second argument of addReady is true on each upload path.
	 */
	private void contentMenuUploadStart() {
		ArrayList<WHUpDownloadData> uploadDown = new ArrayList<WHUpDownloadData>();
		String src = mCurrentPath.getAddFile(mChoiceItem.getName());
		String dest = src;
		String size = mChoiceItem.getItem().getFileSize();

		WHUpDownloadData data = newUpdownloadData();

		data.setFileName(mChoiceItem.getName());
		data.setSrcFileName(src);
		if (data.getGuest().equals("GUEST")) {
			dest = Utils.addPathName("/GUEST폴더/", mChoiceItem.getName());
		} else {
			dest = Utils.addPathName("/", mChoiceItem.getName());
		}
		data.setDestFileName(dest);
		data.setSize(Long.parseLong(size));
		uploadDown.add(data);
		mUploadManager.addReady(uploadDown, true);

	}

	/**
	 * Picks the target storage: list mode 2 selects backup contents with repository 1, and any
	 * other mode selects web contents with repository 0. A backuphard login overrides both to
	 * backup; the backup sub id is copied when backup contents exist, and user type 3 is marked as
	 * guest.
	 */
	private WHUpDownloadData newUpdownloadData() {
		WHUpDownloadData data = new WHUpDownloadData(getActivity());

		if (getProperties().getUserType() == 3) {
			data.setGuest("GUEST");
		}

		if (mCurrentPath.getCurrentListMode() == 2) {
			data.setContents(mBackupContents);
			data.setRepository(1);
		} else {
			data.setContents(mWebContents);
			data.setRepository(0);
		}

		if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
			data.setContents(mBackupContents);
			data.setRepository(1);
		}

		if (mBackupContents != null) {
			data.setSubId(mBackupContents.getSubId());
		}

		return data;
	}

	/**
	 * One upload entry per checked row, each built the same way as contentMenuUploadStart.
	 */
	private void contextualMenuUploadStart() {
		ArrayList<WHUpDownloadData> uploadDown = new ArrayList<WHUpDownloadData>();
		for (WHContentListdata listdata : mListData.getCheckedItems()) {
			String src = mCurrentPath.getAddFile(listdata.getName());
			String size = listdata.getItem().getFileSize();

			WHUpDownloadData data = newUpdownloadData();
			data.setFileName(listdata.getName());
			data.setSrcFileName(src);
			if (data.getGuest().equals("GUEST")) {
				data.setDestFileName(Utils.addPathName("/GUEST폴더/", listdata.getName()));
			} else {
				data.setDestFileName(Utils.addPathName("/", listdata.getName()));
			}
			data.setSize(Long.parseLong(size));
			uploadDown.add(data);
		}
		mUploadManager.addReady(uploadDown, true);
	}

	/**
	 * OK on the checked-items confirmation queues all checked rows.
	 */
	class ContextualUploadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				contextualMenuUploadStart();
			}
		}
	}

	/**
	 * OK on the single-item confirmation queues mChoiceItem only.
	 */
	class ContentUploadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				contentMenuUploadStart();
			}
		}

	}

	/**
	 * For every row with its button set, the alias and file name come from mChoiceItem while the
	 * source path and size come from the row.
	 */
	abstract class onUploadDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				ArrayList<WHUpDownloadData> uploadDown = new ArrayList<WHUpDownloadData>();
				for (WHContentListdata listdata : mListData.getData()) {
					if (listdata.getButton()) {

						WHUpDownloadData data = newUpdownloadData();

						data.setAlias(mChoiceItem.getItem().getSharedId());

						String src = mCurrentPath.getAddFile(listdata.getName());
						String size = listdata.getItem().getFileSize();

						data.setFileName(mChoiceItem.getName());
						data.setSrcFileName(src);

						data.setDestFileName("/");
						data.setSize(Long.parseLong(size));
						uploadDown.add(data);
					}
				}

				mUploadManager.addReady(uploadDown, true);
			}
		}

	}

	/**
	 * Two-step entry driven by mFolderPassword. An empty first entry reopens the entry dialog; a
	 * first entry is stored and the confirmation opens. A matching confirmation clears the store
	 * and sends the create request for mMenuControll.mNewFolder under the current path, and a
	 * mismatch keeps the first entry and asks again. So "1234" then "1234" is sent, while "1234"
	 * then "9999" retries.
	 */
	class CreatePasswordDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

			if ((name == null || name.equals("")) && mFolderPassword == null) {
				lockPasswordDailog();
			} else if (mFolderPassword == null) {
				mFolderPassword = name;
				lockRePasswordDailog();
			} else if (mFolderPassword.equals(name)) {
				mFolderPassword = null;

				mNetWork = mCurrentContents.setFolderPasswordCreate(mContentslListener,
								mCurrentPath.getAddFile(mMenuControll.mNewFolder),
								name);
			} else {
				ToastShow("비밀번호가 틀렸습니다. 다시 입력해 주세요");
				lockRePasswordDailog();
			}
		}

		/**
		 * OK starts the password entry; cancel reports the folder as created and reloads. The
		 * stored first entry is reset either way.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {

			if (result) {
				lockPasswordDailog();
			} else {

				ToastShow(getResources().getString(R.string.toast_create_folder));
				getList(mCurrentPath.getFullPath());
			}

			mFolderPassword = null;

		}
	}

	private class GoLoginListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		/**
		 * OK opens the login screen on the tab recorded by setLoginTabInfo and finishes the
		 * current activity.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {
				Intent intent = new Intent(getActivity(), WHLoginActivity.class);
				intent.putExtra("LoginTabInfo", mSendLoginTabInfo);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	private class LocalLoginDialogListener implements WHMakeDialogListener {

		@Override
		public void onDialogPositiveStringClick(String name) {

		}

		/**
		 * CLEAR_TOP with SINGLE_TOP reuses an existing main activity and removes those above it,
		 * which then handles the SETTINGS_LOGOUT extra.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			if (result) {

				Intent intent = new Intent(getActivity(), WHMainActivity.class);
				intent.putExtra("SETTINGS_LOGOUT", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				getActivity().finish();

			}
		}

	}

	private void setLoginTabInfo(String type) {
		mSendLoginTabInfo = type;
	}

	/**
	 * Chooses title and message by button and login type. The backuphard branch tells a type-2
	 * user without backup apart from expired or invalid accounts by login permission 4 or 5. The
	 * user-type-3 override is applied last and wins over every earlier choice. OK always leads to
	 * the login screen.
	 */
	private void showAlertWindows(View v) {

		String msg = "관리자에게 문의 하세요.";
		String title = "메뉴를 사용 할 수 없는 사용자입니다.";

		if (v == mWebhardBtn) {
			if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
				title = "웹하드™ 사용자가 아닙니다.";
				msg = "웹하드™ 홈페이지(www.filebox.example)에서 신청 후 이용 가능 합니다.";
			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else if (v == mBackuphardBtn) {
			if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD || getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
				if (WHLoginResultDataSet.getInstance().isPossibleBackupHard() == false
						&& (getProperties().getUserType() == 2)) {
					msg = getLoginResult().getId() + getResources().getString(R.string.invalid_backuphard_userid);
					title = null;
				} else {
					if (WHLoginResultDataSet.getInstance().getLoginPermission() == 4) {
						title = getResources().getString(R.string.invalid_free_expired_user);
						msg = getResources().getString(R.string.invalid_free_expired_message);
					} else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 5) {
						title = getResources().getString(R.string.invalid_subscribed_expired_user);
						msg = getResources().getString(R.string.invalid_subscribed_expired_message);
					} else {
						title = getResources().getString(R.string.invalid_backuphard_user);
						msg = getResources().getString(R.string.invalid_user_message);
					}
				}
				if ((getProperties().getUserType() == 3)) {// Guest Error Case
					title = "사용권한 없음";
					msg = "GuestID는 백업하드를 사용할 수 없습니다.";
				}
			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else {
			msg = null;
			title = null;
		}
		if (getProperties().getUserType() == 3)
		{
			title = "SMS 사용권한 없음";
			msg = "이용하실 수 없는 사용자 입니다.";
		}
		Log.d("title:" + title);
		Log.d("msg:" + msg);

		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setMakeDialogListener(new GoLoginListener());
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.show();

	}

	/**
	 * Re-login prompt used when the side menu is missing.
	 */
	private void exceptionLogout() {

		WHMakeDialog dialog = new WHMakeDialog(getActivity());
		dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new GoLoginListener());

		dialog.show();

	}

	/**
	 * Ignores its argument and returns the same value for every path.
	 */
	private String getAlias(String path) {
		return "";
	}

	/**
	 * Applies the orientation state to the adapter, redraws, and dismisses the spinner.
	 */
	private Handler mListAdapterConfigurationChangedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mAdapter != null) {
				mAdapter.setOrientation((Integer) msg.obj);
				mAdapter.notifyDataSetChanged();
			}
			progressDismiss();
			super.handleMessage(msg);
		}
	};

	/**
	 * Without focus, the grid is invalidated and focus set, so the next refresh only notifies a
	 * change. The spinner is dismissed on every refresh, even when there is no adapter.
	 */
	private Handler mListAdapterNotiChangeDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mAdapter != null) {

				if (getFocus()) {
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetInvalidated();
					setFocus(true);
				}
			}
			progressDismiss();
			super.handleMessage(msg);
		}
	};

	/**
	 * Results of all requests sent to the contents; in each callback event type 1 is handled as
	 * success, 0 as failure, and anything else is logged as a cancel.
	 */
	private WHOnContentsListener mContentslListener = new WHOnContentsListener() {

		// Cancelling the previous task stops its onPostExecute, so an older reply cannot overwrite
		// a newer listing.
		private void listParsingTaskInit(String path, WHGetListDataSet dataset) {
			if (mListParsingTask != null)
				mListParsingTask.cancel(true);
			mListParsingTask = new ListParsingTask(path, dataset);
			mListParsingTask.execute(new Void[] { null, null, null });
		}

		// Any reply clears the outstanding request and reopens the tap gate. Success parses the
		// listing. Failure undoes the stack push; a "Not Exists" error only logs, while other
		// errors report the failure and also roll back the path. A cancel rolls back both.
		@Override
		public synchronized void onGetList(int eventType, WHGetListDataSet dataset, String path) {
			super.onGetList(eventType, dataset, path);
			mNetWorkForGetList = null;
			mListFlag = true;
			Log.d("[ContentsListener] onGetList is eventType : " + eventType);
			if (eventType == 1 && dataset != null) {

				listParsingTaskInit(path, dataset);

				setMenu();

			} else if (eventType == 0) {

				if (mStackedContentList != null)
					mStackedContentList.undo();

				if ("Not Exists".equals(dataset.getErrorMessageType())) {

					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");

				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					processFail(dataset);

					mCurrentPath.undo();
					getPathView().setPath(mCurrentPath.getFullPath());
				}
				progressDismiss();

			} else {
				if (mStackedContentList != null)
					mStackedContentList.undo();

				Log.d("[ContentsListener] onGetList is called!!, cancel");

				if (mCurrentPath != null)
					mCurrentPath.undo();
				if (getPathView() != null)
					getPathView().setPath(mCurrentPath.getFullPath());
				progressDismiss();
			}
		}

		// Returns at once on a null dataset, leaving the spinner as it was; otherwise shows the
		// info dialog or reports the failure, then dismisses the spinner.
		@Override
		public void onFileInfo(int eventType, WHFileInfoDataSet dataset) {
			super.onFileInfo(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {

				infoDialog(dataset);

			} else if (eventType == 0) {

				Log.d("[ContentsListener] onFileInfo is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onFileInfo is called!!, cancel");
			}
			progressDismiss();
		}

		// In the guest root a new folder leads to the password offer instead of the usual toast
		// and reload.
		@Override
		public void onCreateFolder(int eventType, final WHCreateFolderDataSet dataset) {
			super.onCreateFolder(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				if (Utils.isCheckRoot(mCurrentPath.getFullPath(), "GUEST폴더")) {
					guestFolderPasswordDailog();
					progressDismiss();
				} else {
					ToastShow(getResources().getString(R.string.toast_create_folder));
					getList(mCurrentPath.getFullPath());
				}

			} else if (eventType == 0) {

				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
				progressDismiss();
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
				progressDismiss();
			}
		}

		// A successful password creation is reported as a created folder and the list reloads.
		@Override
		public void onCreatePassword(int eventType, final WHFolderPasswordSettingDataSet dataset) {
			super.onCreatePassword(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				ToastShow(getResources().getString(R.string.toast_create_folder));
				getList(mCurrentPath.getFullPath());
			} else if (eventType == 0) {

				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
			}

			progressDismiss();
		}

		// One success gets a file or folder toast chosen by mChoiceItem's type. Several successes
		// use the controller's delete mode: mode 1 with 3 successes toasts a three-file message,
		// mode 0 a folder message, and any other mode shows the mixed-items dialog.
		@Override
		public void onDelete(int eventType, final WHDeleteDataSet dataset) {
			super.onDelete(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				Log.d("[ContentsListener] onDelete is called!!, success/total:" + dataset.getSuccessCount() + "/" + dataset.getTotalCount());
				if (dataset.getSuccessCount() == 1) {
					if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
						ToastShow(getResources().getString(R.string.toast_delete_file));
					} else {
						ToastShow(getResources().getString(R.string.toast_delete_folder));
					}
				} else {
					if (mMenuControll.getDeleteMode() == 0) {
						ToastShow(dataset.getSuccessCount() + "개 폴더가 삭제 되었습니다.");
					} else if (mMenuControll.getDeleteMode() == 1) {
						ToastShow(dataset.getSuccessCount() + "개 파일이 삭제 되었습니다.");
					} else {
						deleteFolderFileDialog();
					}
				}

				getList(mCurrentPath.getFullPath());
			} else if (eventType == 0) {

				Log.d("[ContentsListener] onDelete is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onDelete is called!!, cancel");
			}

			progressDismiss();
		}

		// The toast is chosen by mChoiceItem's type, which must still be the renamed item.
		@Override
		public void onRename(int eventType, WHRenameDataSet dataset) {
			super.onRename(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				if (mChoiceItem.getItem().getFileType() == WHContentItemData.FILE_TYPE.FILE) {
					ToastShow(getResources().getString(R.string.toast_chage_file));
				} else {
					ToastShow(getResources().getString(R.string.toast_change_folder));
				}

				getList(mCurrentPath.getFullPath());
			} else if (eventType == 0) {

				Log.d("[ContentsListener] onRename is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onRename is called!!, cancel");
			}

			progressDismiss();
		}

		@Override
		public void onCopyList(int eventType, WHCopyFileListDataSet dataset) {
			super.onCopyList(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {

				ToastShow(getResources().getString(R.string.toast_copy_complete));

				getList(mCurrentPath.getFullPath());

			} else if (eventType == 0) {

				Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onCopyList is called!!, cancel");
			}

			progressDismiss();
		}

		@Override
		public void onMoveFileList(int eventType, WHMoveFileListDataSet dataset) {
			super.onMoveFileList(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				ToastShow(getResources().getString(R.string.toast_move_complete));
				getList(mCurrentPath.getFullPath());
			} else if (eventType == 0) {

				Log.d("[ContentsListener] onMoveFileList is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				processFail(dataset);
			} else {
				Log.d("[ContentsListener] onMoveFileList is called!!, cancel");
			}
			progressDismiss();
		}

		// Success enters the folder by pushing mChoiceItem's name, so mChoiceItem must still be
		// the locked folder that was tapped.
		@Override
		public void onFolderPasswordSetting(int eventType, final WHFolderPasswordSettingDataSet dataset) {
			super.onFolderPasswordSetting(eventType, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			if (eventType == 1) {
				ToastShow("비밀번호가 맞습니다.");

				Log.d("path = " + mCurrentPath.getFullPath());

				mCurrentPath.pushPath(mChoiceItem.getName());
				getList(mCurrentPath.getFullPath());

			} else if (eventType == 0) {

				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
				ToastShow("비밀번호가 틀렸습니다.");
			} else {
				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, cancel");
			}

			progressDismiss();
		}

		// Session timeout, missing session or user, and rights errors produce no toast here; any
		// other error shows its message when there is one.
		private void processFail(WHDataSet dataset) {

			if (dataset != null) {

				if (dataset.isSessionTimeOut()) {

				} else if (dataset.isSessionMissing() || dataset.isUserMissing()) {

				} else if (dataset.isIncorrectRights()) {

				} else {

					if (dataset.getErrorMessage() != null)
						ToastShow(dataset.getErrorMessage());
				}
			}
		}

		// On success, feeds the events to the flipper and attaches the listener that opens them.
		@Override
		public void onEventList(int eventType,
				final WHEventListDataSet dataset) {
			super.onEventList(eventType, dataset);
			Log.e("onEventList");
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());
			if (eventType == 1) {
				getEventFlipper().setEventData(dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if (eventType == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
			}
		}

	};

	private class EventFlipperListener implements WHEventFlipperListener {
		@Override
		public void onEventWebView(final WHEventListDataSet.Data event) {
			// Opens the event page for the tapped event's sequence number.
			WHRegisterWebViewActivity.startEvent(getActivity(), event.seq);
		}
	}

	/**
	 * Name and size read by the download-box and backup branches of DownloadDialogListener;
	 * onDestroy clears them.
	 */
	private String mDownloadFilename;
	private String mDownloadFileSize;
}
