/*
 * Runs the file list screen: it shows one folder of the webhard, the backup hard or the local
 * download box, and starts and reports actions on its rows. Opening or leaving a folder changes
 * currentFolder and backupHardView, then getList posts a delayed message to HandlerExtension,
 * which asks the active contents source for the list. contentsListener.onGetList hands the answer
 * to ListParsingTask, which refills contentList in the background and then updates the counts,
 * path view, title and path header. Rename, delete, copy, move, info, password and download flows
 * start from ContentMenuListener and the dialog listeners, and their server answers come back
 * through contentsListener, which shows the outcome and reloads the folder. onCreatedView must
 * create currentFolder, contentsManager and the contents fields before setCurrentMode runs, and
 * listReady with idleTimer keeps repeated taps from starting overlapping navigations.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.changeId.ChangeIdListActivity;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.FileInfo.FILE_TYPE;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.IntentConstants;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnContentListener;
import lg.webhard.controller.listener.OnContextualMenuListener;
import lg.webhard.controller.listener.OnEventWebViewListener;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.authority.AuthorityMenuSet;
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
import lg.webhard.model.dataset.WHProtocolResponseTagDataSet;
import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHAppPreviewFiles;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.utils.WorkerTask;
import lg.webhard.view.WHMainPathListener;
import lg.webhard.view.WHOverLapViewListener;
import lg.webhard.view.WHTitleCategoryListener;

/*
 * Fragment that lists the webhard contents and reports the results of file actions to the user.
 */
/**
 * 웹하드 Explorer List Fragment
 * 파일관리자 화면을 컨트롤하는 클래스
 * StartGuide 화면 처리
 * 파일 및 폴더 리스트 표시
 * 폴더 및 파일 업로드 표시 및 업로드 요청
 * 파일관리자 경로표시 및 초기화 설정
 **/
public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Full path of the row picked from the download menu; backup and restore send it as the only
	 * entry of the file list given to FileExplorerActivity.
	 */
	private String downloadFilePath;
	/**
	 * Size text of the row picked from the download menu; the plain download choice parses it with
	 * Long.parseLong, so it must hold digits only.
	 */
	private String fileSize;
	/**
	 * Rows of the folder shown, shared with listAdapter, contentsManager and the action menu;
	 * ListParsingTask clears and refills it on every list answer.
	 */
	private FileListData contentList = new FileListData();
	/**
	 * Row last tapped, checked or opened from its menu; rename, delete, download and password
	 * dialogs read it when they answer, so it must still be that row by then.
	 */
	private ContentListItem selectedItem = new ContentListItem();
	/**
	 * Stack of folder rows entered; its top gives the shared id for getAliasFor and
	 * resetMenuState. openFolder pushes, goUpDirectory pops, and a failed or cancelled list answer
	 * undoes the push.
	 */
	private StackedContentList backupHardView = new StackedContentList();
	private MainPathViewEvent mainPathEvent = new MainPathViewEvent();
	/** Main Progress dialog */
	private WHMakeProgress progress = null;
	public  WebhardPathData currentFolder = null;
	/** 저장소 접근권한 */
	private AuthorityMenuSet authority = null;
	/**
	 * FileListLayout built in initContentsManager; it carries the action menu, the contextual menu
	 * and the contents and authority chosen by updateMenuState.
	 */
	private FileListLayout contentsManager = null;
	/**
	 * Receives the title bar's left-button event, which TitleBtnEvent forwards as onRightBtnEvent.
	 */
	private WHTitleCategoryListener titleListener = null;
	/**
	 * 네트워크 서비스. Holds the handle of the latest request only. Each new call overwrites it.
	 */
	private WHNetwork network = null;
	/**
	 * Event list request, kept apart from network: HandlerExtension and cancelListener cancel only
	 * network, so this request is left running.
	 */
	private WHNetwork eventNetwork = null;
	/**
	 * contents is the active source and is always set to one of the other three, which
	 * onCreatedView fills once: local for the download box, backup for the backup hard, webhard
	 * otherwise.
	 */
	private WHContents localContents = null, backupContents = null, webhardContents = null, contents = null;
	/**
	 * Download queue made by DownloadUploadManagerClient with downloadListener; onDestroy clears
	 * its database and unbinds it.
	 */
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	/**
	 * Made in onCreatedView; showMessage reuses this one Toast, so a new message replaces the text
	 * instead of queueing another toast, and showMessage must not run before onCreatedView.
	 */
	private Toast toast = null;
	private NoticePopupController noticePopup = null;
	/**
	 * Outer click listener given through setListener; start-guide button clicks are passed on to
	 * it only after the access checks in onClick.
	 */
	private android.view.View.OnClickListener clickListener = null;
	/**
	 * The parse in progress; parseList cancels it before starting a new one, so only the latest
	 * list answer reaches contentList.
	 */
	private ListParsingTask listParsingTask = null;
	/**
	 * Handler holding the delayed list message of getList(String); each call removes its pending
	 * message and replaces it.
	 */
	private Handler getListHandler = null;
	/** 웹하드 컨텐츠 리스트 */
	private WHContentListAdapter listAdapter = null;
	private GridView gridView = null;
	/** 상위 폴더 이동 헤더 */
	private LinearLayout pathHeaderLayout = null;
	/** 폴더 개수 화면 */
	private TextView countText = null;
	private ViewGroup contentLayout = null;
	private LinearLayout backupHardButton = null, webhardGroupButton = null;
	private LinearLayout webhardButton = null;
	/**
	 * A non-null searchFileName makes onResume skip its reload and is handed to
	 * FileListData.setData; onPause clears it.
	 */
	private String searchKeyword = null, searchFileName = null, searchFilePath = null;
	/**
	 * Shared path of the folder row entered last; setData receives it, the backup and restore
	 * intents look up their alias by it, and listing a home path clears it.
	 */
	private String lastSearchPath = null;
	private String lastKeyword = null;
	private boolean firstLoad = true;
	/**
	 * Value passed to the next setOverLapViewVisible; each toggle flips it, and picking a sort
	 * order sets it back to true.
	 */
	private boolean overlapVisible = true;
	/**
	 * Tab name handed to LoginActivity by GoLoginListener; the start-guide webhard and backup-hard
	 * clicks set it.
	 */
	private String loginTabInfo = "Webhard";
	/**
	 * The list mode shown: 0 download box, 1 webhard, 2 backup hard. setPath keeps a folder list
	 * and a mode for the next setCurrentMode.
	 */
	private int currentListMode = 1;
	/**
	 * -1 means no remembered mode, so onCreatedView falls back to the default for the login type.
	 */
	private int recentListMode = -1;
	/**
	 * Folder segments kept by setPath; setCurrentMode pushes them onto currentFolder once and then
	 * drops the list.
	 */
	private ArrayList<String> recentPath = null;
	/**
	 * For a webhard login, true hides the start guide when the view is created.
	 */
	private boolean contentListMode = false;
	/**
	 * Told to switch to fragment 1 when the video stream folder row is opened.
	 */
	private MainActivity.WHMainFragmentChangeListener changeListListener = null;
	private String backupHardLoadingText;
	private String backupHardUploadingText;
	private String backupHardDownloadingText;
	private String backupHardCurrentPath;
	private WebhardTransferAdapter contentActionListener;
	private WebhardTransferAdapter backupHardActionListener;
	private Handler backupHardHandler;
	private Handler timerHandler;
	private BackupHardAuthController.Listener eventListener;
	/**
	 * The three labels are both the choices shown in the download dialogs and the strings
	 * DownloadDialogListener compares the answer with, so the dialog must return the label text
	 * unchanged.
	 */
	private final String backupLabel = "백업하드에 보관";
	private final String restoreLabel = "웹하드로 복구";
	private final String downloadLabel = "다운로드";

	/**
	 * Title and message of the password prompt for a locked folder opened by a guest.
	 */
	private final String folderPasswordTitle = "잠금폴더 비밀번호 입력";
	private final String folderPasswordMessage = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";

	/**
	 * Opens the tapped event banner by its sequence number.
	 */
	private class EventFlipperListener implements OnEventWebViewListener {
		@Override
		public void onEventWebView(WHEventListDataSet.Data data) {
			WebhardNavigator.openEvent(getActivity(),
					data.seq);
		}
	}

	/**
	 * Tap guard shared by the list rows, the header bar and the back-to-top button. A handled tap
	 * clears it; idleTimer and onGetList set it again.
	 */
	private boolean listReady = true;

	/**
	 * Cancelling the progress dialog cancels the request held in network and clears it; requests
	 * kept only in eventNetwork, infoNetwork or a local variable go on.
	 */
	public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (network != null) {
				network.cancel();
				network = null;
			}
		}
	};

	/**
	 * Fallback that sets listReady back to true once the timer runs out; each kick restarts the
	 * countdown of 500, so taps are accepted again at the latest that long after the last guarded
	 * tap.
	 */
	private TimeoutTimer idleTimer = new TimeoutTimer(500) {

		@Override
		protected void onTimeout() {
			listReady = true;

		}
	};
	private String pendingPath = null;

	/**
	 * Server answers for this screen; in every handler what 1 means success, 0 failure and any
	 * other value a cancelled request.
	 */
	private WHOnContentsListener contentsListener = new WHOnContentsListener() {

		// Cancelling the previous parse makes its onCancelled clear contentList, so a slow older
		// answer cannot overwrite the newer one.
		private void parseList(String path, WHGetListDataSet dataset) {
			if (listParsingTask != null) {
				listParsingTask.cancel(true);
			}
			listParsingTask = new ListParsingTask(path, dataset);
			listParsingTask.execute(null, null, null);
		}

		// On success the list is parsed in the background and updateMenus runs at once, before the
		// parse ends; on failure or cancel the folder change made by openFolder or goUpDirectory
		// is undone and the path view reset.
		@Override
		public synchronized void onGetList(int what, WHGetListDataSet dataset, String path) {
			super.onGetList(what, dataset, path);
			// The request has answered, so there is nothing left for cancelListener or
			// HandlerExtension to cancel.
			network = null;
			listReady = true;
			Log.d("[ContentsListener] onGetList is eventType : " + what);

			if (what == 1 && dataset != null) {
				parseList(path, dataset);
				updateMenus();
			} else if (what == 0) {
				// The row pushed when entering the folder is dropped because the folder did not
				// open.
				if(backupHardView != null) {
					backupHardView.undo();
				}
				// A folder that no longer exists only logs: currentFolder and the path view keep
				// the new path.
				if (dataset != null && WHProtocolResponseTagDataSet.RESP_TAG_NOT_EXISTS.equals(dataset.getErrorMessageType())) {
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					showDataSetError(dataset);
					// Returns to the folder before the failed request so the path shown matches
					// the list still on screen.
					currentFolder.undo();
					getPathView().setPath(currentFolder.getFullPath());
				}

				dismissProgress();
			} else {
				// 작업 취소하고 넘어왔을 때의 처리
				if(backupHardView != null) {
					backupHardView.undo();
				}
				Log.d("[ContentsListener] onGetList is called!!, cancel");
				if(currentFolder != null)
				currentFolder.undo();
				if(getPathView() != null)
				getPathView().setPath(currentFolder.getFullPath());
				dismissProgress();
			}
		}

		// A null dataset returns before dismissProgress, leaving the progress dialog as it is;
		// otherwise success opens the info dialog and failure shows the server message.
		@Override
		public void onFileInfo(int what, WHFileInfoDataSet dataset) {
			super.onFileInfo(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				showFileInfo(dataset);
			} else if (what == 0) {
				Log.d("[ContentsListener] onFileInfo is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onFileInfo is called!!, cancel");
			}
			dismissProgress();
		}

		// Success under the GUEST system folder asks whether to lock the new folder instead of
		// reloading; CreatePasswordDialogListener then reloads on no, or onCreatePassword reloads
		// after the password is set.
		@Override
		public void onCreateFolder(int what, WHCreateFolderDataSet dataset) {
			super.onCreateFolder(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				// a folder created under the GUEST folder gets a password right away
				if (WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_GUEST)) {

					showSetFolderPasswordDialog();
					dismissProgress();
				} else {
					showMessage(getResources().getString(R.string.toast_create_folder));
					getList(currentFolder.getFullPath());
				}
			} else if (what == 0) {
				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
				dismissProgress();
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
				dismissProgress();
			}
		}

		// Answer to setFolderPasswordCreate for a new guest folder; success reports the folder as
		// created and reloads.
		@Override
		public void onCreatePassword(int what, WHFolderPasswordSettingDataSet dataset) {
			super.onCreatePassword(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				showMessage(getResources().getString(R.string.toast_create_folder));
				getList(currentFolder.getFullPath());
			} else if (what == 0) {
				Log.d("[ContentsListener] onCreateFolder is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onCreateFolder is called!!, cancel");
			}
			dismissProgress();
		}

		// Answer to a delete request, whether from the single-row dialog or from contentsManager's
		// multi-select delete; success toasts a count and reloads the folder.
		@Override
		public void onDelete(int what, WHDeleteDataSet dataset) {
			super.onDelete(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				Log.d("[ContentsListener] onDelete is called!!, success/total:"
						+ dataset.getSuccessCount() + "/" + dataset.getTotalCount());
				// A single deletion is worded by the type of the selected item. Multiple deletions
				// use the delete mode: 0 for folders, 1 for files, and any other mode shows the
				// delete notice instead of a count.
				if (dataset.getSuccessCount() == 1) {
					// selectedItem is the row whose menu started the delete, so its type picks the
					// file or folder wording.
					if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
						showMessage(getResources().getString(R.string.toast_delete_file));
					} else {
						showMessage(getResources().getString(R.string.toast_delete_folder));
					}
				} else {

					if (contentsManager.getDeleteMode() == 0) {
						showMessage(dataset.getSuccessCount() + "개 폴더가 삭제 되었습니다.");
					} else if (contentsManager.getDeleteMode() == 1) {
						showMessage(dataset.getSuccessCount() + "개 파일이 삭제 되었습니다.");
					}
					else{
						showDeleteNotice();
					}
				}
				getList(currentFolder.getFullPath());

			} else if (what == 0) {
				Log.d("[ContentsListener] onDelete is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onDelete is called!!, cancel");
			}
			dismissProgress();
		}

		// Success words the toast by the type of selectedItem, the row renamed, and reloads so the
		// new name shows.
		@Override
		public void onRename(int what, WHRenameDataSet dataset) {
			super.onRename(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {

				if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
					showMessage(getResources().getString(R.string.toast_chage_file));
				} else {
					showMessage(getResources().getString(R.string.toast_change_folder));
				}
				getList(currentFolder.getFullPath());

			} else if (what == 0) {
				Log.d("[ContentsListener] onRename is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onRename is called!!, cancel");
			}
			dismissProgress();
		}

		// Answer to a copy done elsewhere; success reloads this folder so a copy into it appears.
		@Override
		public void onCopyList(int what, WHCopyFileListDataSet dataset) {
			super.onCopyList(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				showMessage(getResources().getString(R.string.toast_copy_complete));
				getList(currentFolder.getFullPath());
			} else if (what == 0) {
				Log.d("[ContentsListener] onCopyList is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onCopyList is called!!, cancel");
			}
			dismissProgress();
		}

		// Answer to a move; success reloads so rows moved out disappear.
		@Override
		public void onMoveFileList(int what, WHMoveFileListDataSet dataset) {
			super.onMoveFileList(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				showMessage(getResources().getString(R.string.toast_move_complete));
				getList(currentFolder.getFullPath());
			} else if (what == 0) {
				Log.d("[ContentsListener] onMoveFileList is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showDataSetError(dataset);
			} else {
				Log.d("[ContentsListener] onMoveFileList is called!!, cancel");
			}
			dismissProgress();
		}

		// Answer to setFolderPasswordCheck from FolderUnLockDialogListener; success enters the
		// locked folder, failure only toasts and the path stays.
		@Override
		public void onFolderPasswordSetting(int what, WHFolderPasswordSettingDataSet dataset) {
			super.onFolderPasswordSetting(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {

				showMessage("비밀번호가 맞습니다.");
				Log.d("path = " + currentFolder.getFullPath());

				// The path is pushed only after the password is accepted, unlike openFolder, which
				// pushes before requesting the list.
				currentFolder.pushPath(selectedItem.getName());   // path 변경 사항을 반영함
				getList(currentFolder.getFullPath());

			} else if (what == 0) {
				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
				showMessage("비밀번호가 틀렸습니다.");
			} else {
				Log.d("[ContentsListener] onFolderPasswordSetting is called!!, cancel");
			}
			dismissProgress();
		}

		// Only errors other than session timeout, missing session, missing user and incorrect
		// rights are shown, and only when the server sent a message; a null dataset shows nothing.
		private void showDataSetError(WHDataSet dataset) {
			if (dataset != null) {
				if (!dataset.isSessionTimeOut()) {
					if (!dataset.isSessionMissing()) {
						if (!dataset.isUserMissing()) {
							if (!dataset.isIncorrectRights()) {
								String errorMessage = dataset.getErrorMessage();
								if (errorMessage != null) {
									showMessage(errorMessage);
								}
							}
						}
					}
				}
			}
		}

		// Success hands the events to the banner flipper and attaches a fresh
		// EventFlipperListener; failure only logs, leaving the flipper as it was.
		@Override
		public void onEventList(int what, WHEventListDataSet dataset) {
			super.onEventList(what, dataset);
			Log.e("onEventList");
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());

			if (what == 1) {
				getEventFlipper().setEventData(dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if (what == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
			}
		}

		// The progress dialog is dismissed first, so it closes on every outcome, including a null
		// dataset.
		@Override
		public void onGetDownURL(int what, WHGetDownURLDataSet dataset) {
			super.onGetDownURL(what, dataset);
			dismissProgress();
			// The server's download URL is handed to the share sheet; a failure shows its message.
			if (what == 1 && dataset != null) {
				WebhardUtils.shareText(getActivity(), dataset.getDownUrl());
			} else if (what == 0) {
				showDataSetError(dataset);
			}
		}

	};

	/**
	 * Reports the download queue's state to the title bar.
	 */
	private WebhardTransferAdapter downloadListener = new WebhardTransferAdapter() {

		// Once the manager is bound and getRelayItemCount is above zero, the confirm screen opens
		// only if the saved up/download id is the logged-in id; any null properties or login
		// result skip it.
		@Override
		public void onBind() {
			if (downloadManager != null && downloadManager.getRelayItemCount() > 0) {
				if (getProperties() != null && getLoginResult() != null && getProperties().getUpDownloadId().equals(getLoginResult().getLoginId())) {
					Intent confirmIntent = ConfirmTransferActivity.createDownloadIntent(getActivity());
					startActivity(confirmIntent);
				}
			}
		}

		// Shows the queue's overall progress as a whole percent on the title bar.
		@Override
		public void onUpdated() {
			if (downloadManager != null) {
				if (getTitleView() != null) {
					getTitleView().setCCDeleteBtnEnable();

					// getTotalRate() times 100, truncated toward zero: 0.425 becomes 42.
					int totalRate = (int) (downloadManager.getTotalRate() * 100f);
					getTitleView().setFileManagerTotalDownloadRate(totalRate);
				}
			}
		}

		// Resets the shown rate to 0 only when the manager reports a completed item; the errorCode
		// is not read.
		@Override
		public void onCompleted(int errorCode) {

			if (downloadManager != null) {
				if (downloadManager.isExistCompletedItem() == true) {
					if (getTitleView() != null) {
						getTitleView().setCCDeleteBtnEnable();
						getTitleView().setFileManagerTotalDownloadRate(0);
					}
				}
			}

		}
	};

	/**
	 * Reports the upload queue's state to the title bar, as downloadListener does for downloads.
	 */
	private WebhardTransferAdapter uploadListener = new WebhardTransferAdapter() {

		// Compares the saved up/download id with the login id from the properties, not from the
		// login result, and has no null checks on the properties.
		@Override
		public void onBind() {
			if (uploadManager != null && uploadManager.getRelayItemCount() > 0) {
				if (getProperties().getUpDownloadId().equals(getProperties().getLoginId())) {
					Intent confirmIntent = ConfirmTransferActivity.createUploadIntent(getActivity());
					startActivity(confirmIntent);
				}
			}
		}

		@Override
		public void onUpdated() {
			if (uploadManager != null) {
				if (getTitleView() != null) {
					getTitleView().setCCDeleteBtnEnable();

					int totalRate = (int) (uploadManager.getTotalRate() * 100f);
					getTitleView().setFileManagerTotalUploadRate(totalRate);
				}
			}
		}

		@Override
		public void onCompleted(int errorCode) {

			if (uploadManager != null) {

				if (uploadManager.isExistCompletedItem() == true) {
					if (getTitleView() != null) {
						getTitleView().setCCDeleteBtnEnable();
						getTitleView().setFileManagerTotalUploadRate(0);
					}
				}
			}

		}

	};

	/**
	 * Applies a screen width sent by configurationChangedData; msg.obj must be an Integer or the
	 * cast throws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listAdapter != null) {
				listAdapter.setOrientation(((Integer) msg.obj).intValue());
				listAdapter.notifyDataSetChanged();
			}
			dismissProgress();
			super.handleMessage(msg);
		}
	};

	/**
	 * While focus is false the list is invalidated and focus set true, so the first message after
	 * syncPathView or openFolder rebuilds the rows and later ones only notify a data change.
	 */
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listAdapter != null) {
				if(getFocus()) {
					listAdapter.notifyDataSetChanged();
				}else{
					listAdapter.notifyDataSetInvalidated();
					setFocus(true);
				}
			}
			dismissProgress();
			super.handleMessage(msg);
		}
	};

	/**
	 * Called by BackupHardAuthController once the backup hard check passes, or with a message when
	 * it fails.
	 */
	private BackupHardAuthController.Listener backupListener = new BackupHardAuthController.Listener() {
		@Override
		public void onGotoBackupHard() {
			setStartGuideVisiblity(View.GONE);

			// Switches the contents source to the backup hard first, then replays the
			// backup-hard button click so the click handler works on that source.
			contents = getBackuphardContents();
			clickListener.onClick(backupHardButton);
		}

		@Override
		public void onFail(String desc) {
			Toast.makeText(getActivity(), desc, Toast.LENGTH_LONG).show();
		}
	};

	public FileActionFragment() {
	}

	private String pathCache = null;
	/**
	 * Sub id of backupContents seen at the last isSubIdChanged call; null until the first call.
	 */
	private String backupSubId = null;

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * override
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Title and path listeners are bound and the title set up before the view exists; focus
		// false makes the first focus message invalidate the list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webhard_video_streaming_grid_list);
		
		bindListeners();
		setupTitleBar();
		setFocus(false);
		Log.d("onCreate   ");
	}

	/**
	 * Refreshes the properties, login result and sort state, which may have changed while paused,
	 * then reloads the folder unless the screen is not ready, a search result is pending or the
	 * start guide is gone.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		contentList.setSharedID(null);
		contentList.setPropreties(getProperties());
		contentList.setLoginResult(getLoginResult());
		applyDropSortState();
		
		getPathView().setIdConversion(getLoginResult(), currentListMode);

		// a pending search or a hidden start guide skips the reload
		if (currentFolder == null || searchFileName != null || getStartGuideVisiblity() == View.GONE)
		{
			dismissProgress();

			return;
		}
		// When the backup sub id has changed, the folder belongs to the previous id, so listing
		// restarts at the root of the current mode.
		if (isSubIdChanged())
			getList(currentFolder.getCurrentListModeRootPath());
		else
			getList(currentFolder.getFullPath());
	}

	/**
	 * Drops a search name left from before the pause, so the next onResume reloads unless a new
	 * one is set meanwhile.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		searchFileName = null;
	}

	/**
	 * Stops the parse and notice popup, releases the adapter and both transfer managers, then
	 * drops every reference so the view tree and data can be collected.
	 */
	@Override
	public void onDestroy()
	{

		super.onDestroy();
		
		if (listParsingTask != null) {
			listParsingTask.cancel(true);
		}
		if (noticePopup != null) {
			noticePopup.cancel();
			noticePopup = null;
		}
		
		if (listAdapter != null) {
			listAdapter.destroy();
		}
		
		if (uploadManager != null) {
			uploadManager.dbclear();
			uploadManager.unbind();
		}
		if (downloadManager != null) {
			downloadManager.dbclear();
			downloadManager.unbind();
		}
		if (contentsManager != null) {
			contentsManager.setContents(null);
			contentsManager.setAuthorityData(null);
			contentsManager.destory();
			contentsManager = null;
		}
		
		if (listAdapter != null) {
			listAdapter.setArrayListData(null);
			listAdapter.setProperties(null);
			listAdapter = null;
		}
		
		webhardButton = null;
		backupHardButton = null;
		webhardGroupButton = null;

		contentLayout = null;
		contentList = null;
		selectedItem = null;
		backupHardView = null;
		progress = null;
		authority = null;
		titleListener = null;
		network = null;
		eventNetwork = null;
		localContents = null;
		backupContents = null;
		webhardContents = null;
		contents = null;
		currentFolder = null;
		toast = null;
		noticePopup = null;
		listParsingTask = null;
		mainPathEvent = null;
		gridView = null;
		pathHeaderLayout = null;
		countText = null;
		fileSize = null;
		downloadFilePath = null;
		pathCache = null;
		
		releaseResources();

	}
	
	/**
	 * Unbinds the view tree through BaseActivity.unbindView, then asks for a garbage collection.
	 */
	private void releaseResources() {
		BaseActivity.unbindView(getView());
		System.gc();
	}

	/**
	 * Returns 0 and does nothing when no contents source is set yet; otherwise goes one folder up
	 * and returns -1.
	 */
	public int onBackPressed()
	{
		int processed = 0;
		if (contents == null)
			return processed;

		processed = -1;

		goUpDirectory();

		return processed;
	}

	/**
	 * Switches the list to mode 0 (download box), 1 (webhard) or 2 (backup hard) and reloads it.
	 * The mode setters must run before updateMenuState, which hands on the contents and
	 * authority they choose. A mode outside 0 to 2 skips the switch but still reloads.
	 */
	public void setCurrentMode(int currentMode) {
		// The entered-folder stack belongs to the previous mode, so it is emptied before the
		// switch.
		backupHardView.clear();
		currentListMode = currentMode;
		switch (currentMode) {
		case WebhardPathData.LIST_MODE_BACKUPHARD:
			initializeBackupHard();
			break;
		case WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX:
			initializeDownloadBox();
			break;
		case WebhardPathData.LIST_MODE_WEBHARD:
			// Only this case sets the mode on currentFolder here; the other two set it inside
			// their initializers.
			currentFolder.setCurrentListMode(currentListMode);
			initializeSession();
			break;
		}
		getPathView().setIdConversion(getLoginResult(), currentListMode);
		updateMenuState();
		syncPathView();

		// Folders kept by setPath are replayed onto the path of the new mode's home, then dropped
		// so a later mode switch starts at home.
		if (recentPath != null && recentPath.size() > 0) {
			for (String path : recentPath) {
				currentFolder.pushPath(path);
			}
			recentPath.clear();
			recentPath = null;
		}

		getList(currentFolder.getFullPath());
	}

	public int getCurrentMode() {
		return currentListMode;
	}
	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * getter / setter
	 */
	

	public void setSearchFileName(String fileName)
	{
		// A non-null name makes onResume skip its reload and is passed to the next parse.
		searchFileName = fileName;
	}

	public String getSearchFileName()
	{
		return searchFileName;
	}

	public void setSearchFilePath(String filePath)
	{
		// Each "//" becomes "/" in one left-to-right pass: "/docs//a" gives "/docs/a", but "///"
		// gives "//". filePath must not be null.
		searchFilePath = filePath.replace("//", "/");
	}

	public String getSearchFilePath()
	{
		return searchFilePath;
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * methods
	 */
	

	public synchronized void getList(String path, int mode)
	{
		// Sends the path straight to a new HandlerExtension: unlike getList(String) there is no
		// 100 delay and no reset of menus or overlap, and mode is not read.
		Log.d("getList : " + path);
		if (progress != null)
		{
			if (MainActivity.sessionTimeoutDialog == null)
				this.showProgress(cancelListener);
		}

		Handler handler = new HandlerExtension();
		handler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		handler.sendMessage(msg);
	}

	/**
	 * Requests the folder at path after a short delay, resetting the overlap, menus and content
	 * list while it loads; the result arrives in contentsListener.onGetList.
	 */
	public synchronized void getList(String path)
	{
		Log.d("getList : " + path);
		this.toggleOverlapView();

		// The progress dialog is not shown while MainActivity has its session timeout dialog open.
		if (progress != null)
		{
			if (MainActivity.sessionTimeoutDialog == null)
				this.showProgress(cancelListener);
		}
		// drop a request still pending from an earlier call
		if (this.getListHandler != null)
		{
			this.getListHandler.removeMessages(0);
			this.getListHandler = null;
		}

		this.getListHandler = new HandlerExtension();

		Message msg = new Message();
		msg.what = 0;
		msg.obj = path;
		// The 100 delay collapses quick calls: getList("/a") then getList("/b") within it sends
		// only "/b", since the second call removed the first message.
		this.getListHandler.sendMessageDelayed(msg, 100);

		setContextualEnable(false);
		InitActionButton();
		if (listAdapter != null)
			listAdapter.setContentListOff();
	}

	/**
	 * Runs the reset 80 after the call: closes the content list, toggles the overlap, clears all
	 * checks and refreshes the list.
	 */
	public void closeMenu()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (listAdapter != null)
					listAdapter.setContentListOff();
				toggleOverlapView();
				clearSelectionState();
				resetMessageHandler();
			}
		}, 80);
	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * *
	 * 
	 * override, implements
	 */

	@Override
	protected void onCreatedView()
	{
		// The order matters: progress must exist before initContentsManager passes it on,
		// currentFolder before the path setup, and the contents fields before setCurrentMode,
		// loadEventList and showNoticePopup read contents.
		super.onCreatedView();
		
		Log.d("onCreatedView   ");
		progress = new WHMakeProgress(getActivity());
		showProgress();
		currentFolder = new WebhardPathData(WebhardPathData.LIST_MODE_WEBHARD);
		
		// Needs currentFolder and progress from the lines above; setStartGuideVisiblity and
		// updateMenuState later call into contentsManager.
		initContentsManager();
		downloadManager = DownloadUploadManagerClient.createDownloadManager(getActivity(), downloadListener);
		uploadManager = DownloadUploadManagerClient.createUploadManager(getActivity(), uploadListener);
		resetPathToRoot();
		
		localContents = getContentsFactory().newLocalContents();		
		backupContents = getBackuphardContents();
		webhardContents = getContents();
		// Both contents fields must be set before loadEventList and showNoticePopup, which read
		// contents.
		contents = webhardContents;	
			
		// Must come before hideBackupHardButtonForGuest, which reads the button this finds.
		setupLayouts();
		hideBackupHardButtonForGuest();
		// A mode kept by setPath wins; otherwise the login type picks webhard, backup hard or the
		// download box as the first mode, and with it whether the start guide shows.
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD) {
			setCurrentMode(recentListMode > -1 ? recentListMode : WebhardPathData.LIST_MODE_WEBHARD);
			setStartGuideVisiblity(contentListMode ? View.GONE : View.VISIBLE);
		} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			setCurrentMode(recentListMode > -1 ? recentListMode : WebhardPathData.LIST_MODE_BACKUPHARD);
			setStartGuideVisiblity(View.VISIBLE);
		} else {
			setCurrentMode(recentListMode > -1 ? recentListMode : WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX);
			setStartGuideVisiblity(View.GONE);
		}
		// showMessage uses this toast.
		toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		bindHeaderTouch();
		loadEventList();
		showNoticePopup();
	}	
	
	/**
	 * Acts only while the drop list is visible; successive calls pass true and false in turn,
	 * starting from the last value of overlapVisible.
	 */
	private void toggleOverlapView() {
		if(getOverlapView().getDropListLayout().getVisibility() == View.VISIBLE) {
			getOverlapView().setOverLapViewVisible(overlapVisible);
			overlapVisible = !overlapVisible;
		}
	}
	
	/**
	 * Unticks select-all and clears every row check, then restores the action menu if the
	 * contextual menu was showing.
	 */
	private void clearSelectionState() {
		if (getPathView().getCheckBoxButton()) {
			getPathView().setCheckBoxButton(false);
			mainPathEvent.onListCheckboxChecked(false);
		}
		if(contentList != null && getContextual().getVisibility() == View.VISIBLE) {
			contentList.setCheckedClear();
			setContextualEnable(false);
			setActionEnable(true);
		}
		InitActionButton();
	}
	
	// remembers the backup sub id and reports whether it changed since the last call
	private boolean isSubIdChanged() {
		// First call: null then "A" records "A" and returns false; a later "A" then "B" returns
		// true and records "B"; with no backupContents it is always false.
		if(backupContents != null) {
			if(backupSubId == null) {
				backupSubId = backupContents.getSubId();
				return false;
			}				
			if(backupSubId.equals(backupContents.getSubId()) == false) {
				backupSubId = backupContents.getSubId();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts the notice popup for the active contents source; onDestroy cancels it.
	 */
	private void showNoticePopup() {
		noticePopup = new NoticePopupController(getActivity(), contents);
		noticePopup.start();
	}
	
	/**
	 * Shows the event banner and requests its data; the answer fills it in onEventList.
	 */
	private void loadEventList() {
		getEventFlipper().setVisibility(View.VISIBLE);
		eventNetwork = contents.getEventList(contentsListener);
		progress.addNetwork(eventNetwork);
	}

	private ViewGroup startGuideLayout = null;
	
	/**
	 * contentsManager calls onUpLoad for its upload button, which confirms and queues the checked
	 * rows.
	 */
	class UploadListener implements lg.webhard.controller.UploadListener
	{
		@Override
		public void onUpLoad() {
			upload();
		}

	}
	
	/**
     * 업로드 이후 리스트 새로 고침을 담당하는 클래스
     */
	class ReLoadListener implements OnContextualMenuListener
	{
		/**
		 * Reloads the given path after an action run by contentsManager.
		 */
		@Override
		public void onReLoad(String data) {
			getList(data);
		}

		/**
		 * Whatever the visibility, select-all is unticked and the rows are unchecked through
		 * onListCheckboxChecked(false).
		 */
		@Override
		public void onContextualMenuVisible(boolean visible) {
			getPathView().setCheckBoxButton(false);
			mainPathEvent.onListCheckboxChecked(false);
		}

	}

	private class StreamListChangeListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
		    if (v == null) return;
			v.getId();
		}
	}

	/**
	 * 드랍리스트 및 리스트 정렬 상태 반영
	 */
	private void applyDropSortState() {
        // The saved drop state (0 to 3) sets the button title, the sort order and the checked
        // drop-list entry; an exception in any step ends the method quietly and skips the steps
        // after it.
        try {
            getTitleView().setRightDropBtnTitle(getProperties().getTitleDropBtnState());
            contentList.setDataSort(getProperties().getTitleDropBtnState());
            resetMessageHandler();
            getOverlapView().setDropListCheck(getProperties().getTitleDropBtnState());
        } catch (Exception e) {
        }
    }

	/**
	 * Webhard mode: webhard title, authority and contents; a guest's home becomes the guest root.
	 */
	private void initializeSession() {
		setupTitleBar();
		authority = getAuthorityWebhard();
		contents = webhardContents;
		if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			currentFolder.setHomePath(WebhardPathData.ROOT_PATH_GUESTID);
		}
	}

	private void initializeDownloadBox() {
		setupLocalTitleBar();
		authority = getDownloadFilebox();
		contents = localContents;
		// the download box's home is the folder tree the user granted (none yet: the default path)
		currentFolder.setHomePath(getProperties().getTreeUri());
		currentFolder.setCurrentListMode(currentListMode);
	}

	/**
	 * Request 400, which MainActivity hands on: the folder tree the user granted for the download
	 * box. The grant is kept, saved as the tree URI, and the download box reopens on it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == IntentConstants.REQUEST_OPEN_TREE && resultCode == FragmentActivity.RESULT_OK && intent != null) {
			// Taking a persistable permission keeps read and write access to the chosen tree after
			// the app restarts.
			getActivity().getContentResolver().takePersistableUriPermission(intent.getData(),
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			getProperties().setTreeUri(intent.getData().toString());
			getProperties().setDownloadFolder(true);
			setStartGuideVisiblity(View.GONE);
			setCurrentMode(WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX);
		}
	}

	/**
	 * Seeds backupHardView for the login id, then picks the backup hard title, authority and
	 * contents.
	 */
	private void initializeBackupHard() {
		backupHardView.initBackupHard(getProperties().getLoginId());
		setupBackupHardTitleBar();
		authority = getAuthorityBackuphard();
		contents = backupContents;
		currentFolder.setCurrentListMode(currentListMode);
	}

	/**
	 * Shows the path and mode of currentFolder; focus false makes the next focus message rebuild
	 * the rows.
	 */
	private void syncPathView() {
		if (currentFolder != null) {
			getPathView().setPath(currentFolder.getFullPath());
			getPathView().setListMode(currentFolder.getCurrentListMode());
			setFocus(false);
		}
	}

	/**
	 * Colors the up-folder header while pressed and goes one folder up on release; returning true
	 * consumes every touch.
	 */
	private void bindHeaderTouch() {
		pathHeaderLayout = (LinearLayout) getView().findViewById(R.id.list_hearder_bg);
		final TextView txt = (TextView) getView().findViewById(R.id.list_hearder_text);
		pathHeaderLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					txt.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
					pathHeaderLayout.setBackgroundColor(Color.argb(0xFF, 0x60, 0x6F, 0x8F));
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					txt.setTextColor(Color.argb(0xFF, 0x65, 0x67, 0x8A));
					pathHeaderLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					txt.setTextColor(Color.argb(0xFF, 0x65, 0x6F, 0x8A));
					pathHeaderLayout.setBackgroundResource(R.drawable.bg_prevdir_default);
					// Only the first release while listReady is true moves up. The flag is
					// cleared here so further taps do nothing until it is set true again.
					if (listReady) {
						listReady = !listReady;
						if (idleTimer != null) {
							idleTimer.kick();
						}
						goUpDirectory();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Leaves the current folder unless it is a top: the guest root for a guest in webhard mode,
	 * "/", or the explorer root in the download box. The top of backupHardView is popped and the
	 * folder reloaded in every case.
	 */
	private void goUpDirectory() {
		showProgress();
		if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_WEBHARD
				&& getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID
				&& !currentFolder.getFullPath().equals(WebhardPathData.ROOT_PATH_GUESTID)) {
			String previousPath = currentFolder.getFullPath();
			currentFolder.popPath();
			// When the folder being left is the shared path of the row entered last, the path
			// jumps to "/" rather than to its parent segment.
			if (previousPath.equals(backupHardView.getCurrentListItem().getItem().getSharedPath())) {
				currentFolder.setPath("/");
			}
		} else if ((currentFolder.getCurrentListMode() != WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX
				|| !currentFolder.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER))
				&& !currentFolder.getFullPath().equals("/")) {
			String previousPath = currentFolder.getFullPath();
			currentFolder.popPath();
			if (previousPath.equals(backupHardView.getCurrentListItem().getItem().getSharedPath())) {
				currentFolder.setPath("/"); // 경로 조작
			}
		}
		backupHardView.delete();
		getList(currentFolder.getFullPath());
	}

	/**
	 * Wires contentsManager with the webhard source first; updateMenuState later swaps in the
	 * contents and authority of the active mode.
	 */
	private void initContentsManager() {
		contentsManager = new FileListLayout(getActivity(), getContents(),currentFolder);
		contentsManager.setBackupContent(getBackuphardContents());
		contentsManager.setActionMenu(getActionMenu());
		contentsManager.setContextualMenu(getContextual());
		contentsManager.setContentLitener(contentsListener);
		contentsManager.setProgressDialog(progress);
		contentsManager.setProperties(getProperties());
		contentsManager.setLoginResult(getLoginResult());
		contentsManager.setContentList(contentList);
		// Two setListener overloads: one for upload, one for reload after an action.
		contentsManager.setListener(new UploadListener());
		contentsManager.setListener(new ReLoadListener());
	}

	/**
	 * Reports GONE until setupLayouts has found the start guide.
	 */
	public int getStartGuideVisiblity() {
		if (startGuideLayout == null) {
			return View.GONE;
		}
		return getStartGuideView().getVisibility();
	}

	/**
	 * While the start guide is visible the action menu stays disabled whatever b asks.
	 */
	@Override
	public void setActionEnable(boolean b) {
		if (getStartGuideVisiblity() == View.VISIBLE) {
			super.setActionEnable(false);
		} else {
			super.setActionEnable(b);
		}
	}

	/**
	 * While the start guide shows, the action and contextual menus are disabled and the title's
	 * file-manager and drop buttons hidden; hiding it restores them.
	 */
	public void setStartGuideVisiblity(int visibility) {
		if (startGuideLayout != null) {
			if (visibility == View.VISIBLE) {
				setStartGuideEnable(true);
			} else {
				setStartGuideEnable(false);
			}
		}

		// contentsManager must already exist (initContentsManager) before visibility is changed.
		if (contentsManager.getActionMenu() != null) {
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

	public boolean getStartGuideVisible() {
		return getStartGuideVisiblity() == View.VISIBLE;
	}

	/**
	 * Start guide buttons (webhardButton is the webhard button, backupHardButton the backup hard
	 * button, webhardGroupButton the webhard group button), then the list with its count footer.
	 */
	private void setupLayouts() {
		startGuideLayout = getStartGuideView();
		setStartGuideEnable(true, true);
		webhardButton = (LinearLayout) startGuideLayout.findViewById(R.id.base_layout_startmenu_webhard);
		backupHardButton = (LinearLayout) startGuideLayout.findViewById(R.id.base_layout_startmenu_backuphard);
		webhardGroupButton = (LinearLayout) startGuideLayout.findViewById(R.id.base_layout_startmenu_webhard_group);
		// Clears any click listener on the guide background; only the three buttons react.
		startGuideLayout.setOnClickListener(null);
		webhardButton.setOnClickListener(this);
		backupHardButton.setOnClickListener(this);
		webhardGroupButton.setOnClickListener(this);

		// One branch runs per login type: logged-out shows webhard, backup login hides webhard,
		// cowork or smartware services hide backup hard, others show webhard.
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
			webhardButton.setVisibility(View.VISIBLE);
		} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			webhardButton.setVisibility(View.GONE);
		} else if (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK
				|| getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE) {
			backupHardButton.setVisibility(View.GONE);
		} else {
			webhardButton.setVisibility(View.VISIBLE);
		}

		// The list, its footer and the adapter are set up once; later calls keep them.
		if (listAdapter == null) {
			View footerView = getActivity().getLayoutInflater().inflate(R.layout.webhard_common_last_list, null);
			countText = (TextView) footerView.findViewById(R.id.last_list_text);
			ListView listView = (ListView) getView().findViewById(R.id.common_listview);
			listView.setDivider(null);
			listView.addFooterView(footerView);
			listAdapter = new WHContentListAdapter(getActivity());
			listAdapter.setListener(new ContentMenuListener());
			listAdapter.setArrayListData(contentList);
			listAdapter.setProperties(getProperties());
			listView.setAdapter(listAdapter);
			getContextual().setAdapter(listAdapter);
		}
	}

	/**
	 * Guests cannot enter the backup hard from the start guide; setupLayouts must have run first.
	 */
	private void hideBackupHardButtonForGuest() {
		if (getContentsFactory() != null && getContentsFactory().isGuestUser()) {
			backupHardButton.setVisibility(View.GONE);
		}
	}

	/**
	 * A guest's path view starts at the guest root, everyone else at "/".
	 */
	private void resetPathToRoot() {
		if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			getPathView().setPath(WebhardPathData.ROOT_PATH_GUESTID);
		} else {
			getPathView().setPath("/");
		}
	}

	/**
	 * Hooks the title, overlap and path views to this fragment; the local and backup title setups
	 * call it again.
	 */
	private void bindListeners() {
		getTitleView().setTitleListener(new TitleBtnEvent());
		getOverlapView().setOverLapListener(new OverLapViewListEvent());
		getPathView().setPathListener(mainPathEvent);
		getPathView().setStreamListChangeListener(new StreamListChangeListener());
		getPathView().setIdConversionListener(new IdConversionListener());
	}

	/** "ID전환": the backup hard's ID list, where a sub-ID is picked. */
	private class IdConversionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), ChangeIdListActivity.class));
		}
	}

	/**
	 * Webhard title bar: file-manager layout and drop button shown, delete and mail buttons
	 * hidden.
	 */
	private void setupTitleBar() {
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
	 * Download box title bar: right padding shown and the file-manager layout hidden, unlike the
	 * other two modes.
	 */
	private void setupLocalTitleBar() {
		getTitleView().setTitleText("다운로드 보관함");
		getTitleView().setRightPaddingVisible();
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setFileManagerLayoutVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
		bindListeners();
	}

	/**
	 * Backup hard title bar, laid out like the webhard one.
	 */
	private void setupBackupHardTitleBar() {
		getTitleView().setTitleText("백업하드");
		getTitleView().setRightPaddingGone();
		getTitleView().setRightDropBtnVisible(true);
		getTitleView().setFileManagerLayoutVisible(true);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
		bindListeners();
	}

	/**
	 * Remembers the shared path of the folder entered and pushes its row, so getAliasFor and
	 * resetMenuState see it as the current folder.
	 */
	private void recordSelectedItem(ContentListItem item) {
		lastSearchPath = item.getItem().getSharedPath();
		backupHardView.add(item);
		Log.d("item.getSharedPath() : " + item.getItem().getSharedPath());
	}

	/**
	 * The alias sent with list and preview requests. User types 1 and 2 in mode 2 use the login
	 * id. Otherwise the alias is the shared id of the folder last entered, upper-cased. Type 1
	 * falls back to the login id when that folder has no shared id, while types 2 and 3 then
	 * return null. Types 1 to 3 also return null when no folder has been entered yet. Any other
	 * user type always gets the login id.
	 */
	private String getAliasFor(String path) {
		// path is only logged; the alias depends on the user type, the list mode and the top of
		// backupHardView.
		String aliasId = null;
		if (getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID) {
			if (backupHardView.getCurrentListItem() != null) {
				if (currentListMode == WebhardPathData.LIST_MODE_BACKUPHARD) {
					aliasId = getLoginResult().getLoginId();
				} else {
					Log.d("SharedId:" + backupHardView.getCurrentListItem().getItem().getSharedId());
					// For example a top row with shared id "ab12" gives the alias "AB12".
					aliasId = backupHardView.getCurrentListItem().getItem().getSharedId();
					if (aliasId != null) {
						aliasId = aliasId.toUpperCase();
					}
				}
			}
		} else if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			if (backupHardView.getCurrentListItem() != null) {
				aliasId = backupHardView.getCurrentListItem().getItem().getSharedId();
				if (aliasId != null) {
					aliasId = aliasId.toUpperCase();
				}
			}
		} else if (getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID) {
			if (backupHardView.getCurrentListItem() != null) {
				if (currentListMode == WebhardPathData.LIST_MODE_BACKUPHARD) {
					aliasId = getLoginResult().getLoginId();
				} else {
					Log.d("SharedId:" + backupHardView.getCurrentListItem().getItem().getSharedId());
					aliasId = backupHardView.getCurrentListItem().getItem().getSharedId();
					if (aliasId != null) {
						aliasId = aliasId.toUpperCase();
					} else {
						aliasId = getLoginResult().getLoginId();
					}
				}
			}
		} else {
			aliasId = getLoginResult().getLoginId();
		}
		Log.d("getAliasFor filepath: " + path);
		Log.d("getAliasFor : " + aliasId);
		return aliasId;
	}

	/**
	 * Picks the action menu for the current folder from the authority data, then updates the
	 * menus for the checked items.
	 */
	private synchronized void updateMenus() {
		// The GUEST system folder, the webhard trash and the backup auto-backup folder get fixed
		// menus; every other folder gets the authority's normal menu.
		if (currentFolder != null) {
			Log.d("CURRUNT_LIST_MODE:" + currentFolder.getCurrentListMode());
		}

		if (contentsManager != null && authority != null) {
			// The shared id is copied only while contentsManager has none.
			if (contentsManager.getSharedID() == null) {
				contentsManager.setSharedID(contentList.getSharedID());
			}

			if (WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_GUEST)) {
				// A guest inside the guest download folder may only refresh.
				if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID
						&& WebhardUtils.isGuestFolderPath(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_DOWNLOAD)) {
					ArrayList<String> menu = new ArrayList<String>();
					menu.add("refresh");
					contentsManager.setActionMenu(menu);
				} else {
					contentsManager.setActionMenu(authority.getMenuAction().getGuest_folder());
				}
			} else if (currentListMode == WebhardPathData.LIST_MODE_WEBHARD
					&& WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_TRASH)) {
				ArrayList<String> menu = new ArrayList<String>();
				menu.add("refresh");
				contentsManager.setActionMenu(menu);
			} else if (currentListMode == WebhardPathData.LIST_MODE_BACKUPHARD
					&& WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP)) {
				ArrayList<String> menu = new ArrayList<String>();
				menu.add("create_folder");
				menu.add("refresh");
				contentsManager.setActionMenu(menu);
			} else {
				contentsManager.setActionMenu(authority.getMenuAction().getNormal_folder());
			}
			resetMenuState();
		}
	}

	/**
	 * Shown by upload() when no checked row is a file to send.
	 */
	private void showNoFileSelectedDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(
				getActivity());
		dialog.setTitle("올리기 실패");
		dialog.setMessage("선택된 파일이 없습니다.\n" + "파일을 선택하세요");
		dialog.setOneButton(R.string.dialog_ok);
		dialog.show();
	}

	/**
	 * At or above 1073741824 bytes (1024 cubed) the message adds a warning that the upload may
	 * take long; normalMode true uploads selectedItem alone, false uploads every checked row.
	 */
	private void showUploadConfirmDialog(long totalFileSize, int fileCount, boolean normalMode) {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(
				getActivity());
		dialog.setTitle("올리기");
		if (totalFileSize < 1073741824L) {
			dialog.setMessage(fileCount + "개의 파일이 선택되었습니다.\n"
					+ "파일을 올리시겠습니까?");
		} else {
			dialog.setMessage(fileCount
					+ "개의 파일이 선택되었습니다.\n1GB 이상일 경우, 단말 및 네트워크 환경에 따라 파일 업로드 시간이 오래 걸릴 수 있습니다.\n"
					+ "파일을 올리시겠습니까?");
		}
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		if(normalMode == true)
		{
			dialog.setMakeDialogListener(new ContentUploadDialogListener());
		}
		else {
			dialog.setMakeDialogListener(new ContextualUploadDialogListener());
		}
		dialog.show();
	}


	/**
	 * 업로드 버튼 처리시 호출되는 함수
	 */
	private void upload() {
		// Sums the sizes of the checked rows: "100" and "250" give 350 bytes in 2 files; a size
		// that is not a number makes Long.parseLong throw.
		long totalFileSize = 0;
		ArrayList<String> fileSize = new ArrayList<String>();
		for (final ContentListItem item : contentList.getCheckedItems()) {
			if (item.getCheckbox() == true) {
				String size = item.getItem().getFileSize();
				fileSize.add(size);
				totalFileSize += Long.parseLong(size);
			}
		}

		if (fileSize.size() <= 0) { // 선택된 파일이 없을 때 처리
			showNoFileSelectedDialog();
		} else {
			showUploadConfirmDialog(totalFileSize, fileSize.size(), false);
		}
	}

	/**
	 * 업로드 버튼 처리시 호출되는 함수, 컨텍스츄얼 업로드 함수
	 */
	private void upload(ContentListItem item) {
		// Single-row upload from the row menu; the confirm dialog then uploads selectedItem alone.
		ArrayList<String> fileSize = new ArrayList<String>();
		String size = item.getItem().getFileSize();
		fileSize.add(size);
		long totalFileSize = Long.parseLong(size);
		Log.d("totalfilesize = " + totalFileSize);
		showUploadConfirmDialog(totalFileSize, fileSize.size(), Boolean.TRUE);
	}

	/**
	 * 포커스 메시지 핸들러 리셋
	 */
	private void resetMessageHandler() {
		// Removing the pending message first means several calls in a row rebuild the list only
		// once.
		focusHandler.removeMessages(0);
		focusHandler.sendEmptyMessage(0);
	}

	// Dialog and progress helpers of the file action fragment.
	public class NameErrorListener implements DialogResultListener {

		/**
		 * Pressing OK on the name error reopens the rename dialog.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {
			if (isPositive) {
				startRename();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String value) {
		}
	}
	/**
	 * Builds a blank row so the rename dialog opens with an empty field, picking the file or
	 * folder dialog by the type of selectedItem.
	 */
	private void startRename() {
		ContentListItem item = new ContentListItem();
		item.setName("");
		if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
			item.getItem().setFileType(4);
			makeFileRenameDailog(item);
		} else {
			item.getItem().setFileType(0);
			makeFolderRenameDailog(item);
		}
	}
	/**
	 * Shown when a new name starts with "."; OK leads back to the rename dialog.
	 */
	private void nameErrorDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.dialog_name_error);
		builder.setOneButton(R.string.dialog_ok);
		builder.setMakeDialogListener(new NameErrorListener());
		builder.show();
	}
	/**
	 * Fills the info dialog from the server's answer.
	 */
	private void showFileInfo(WHFileInfoDataSet info) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("정보 보기");
		builder.setOneButton(R.string.dialog_ok);
		builder.setInfoContent(info.isTaget(), info.getFileName(), info.getFileSize(), info.getCreateDate(), info.getTouchDate(),info.getDownloadCount(), info.getSubFolder(), info.getFileCount());
		builder.show();
	}
	/**
	 * A name "report.pdf" is offered as "report", and ReNameDialogListener adds the extension
	 * back; ".profile" has its dot at index 0 and is offered whole.
	 */
	private void makeFileRenameDailog(ContentListItem item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		// the result reflects the last path segment only
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isInSavedSet(tempPathSegs[i]);
		}
		// A row whose path ends in a saved group folder name gets a warning first, and the rename
		// input opens only after OK.
		if(isGroupFolderame){				
			builder.setTitle(R.string.str_filerename);
			builder.setMessage(R.string.dialog_webhard_group_rename_check);
			builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new WebahrdGroupRenamFileDialogListener());
			builder.show();
		}
		else{
			builder.setTitle(R.string.str_filerename);
			if (item.getName().lastIndexOf(".") > 0) {
				builder.setInputString(R.string.dialog_input_filename,
						item.getName().substring(0,
								item.getName().lastIndexOf(".")),
						R.string.dialog_ok, R.string.dialog_cancle);
			} else
				builder.setInputString(R.string.dialog_input_filename,
						item.getName(), R.string.dialog_ok,
						R.string.dialog_cancle);
			builder.setMakeDialogListener(new ReNameDialogListener());
			builder.show();
		}
	}
	/**
	 * Same as the file variant, without trimming an extension.
	 */
	private void makeFolderRenameDailog(ContentListItem item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isInSavedSet(tempPathSegs[i]);
		}
		if(isGroupFolderame){				
			builder.setTitle(R.string.str_folrename);
			builder.setMessage(R.string.dialog_webhard_group_rename_check);
			builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new WebahrdGroupRenamFolderDialogListener());
			builder.show();
		}
		else{
			builder.setTitle(R.string.str_folrename);
			builder.setInputString(R.string.dialog_input_foldername,
					item.getName(), R.string.dialog_ok, R.string.dialog_cancle);
			builder.setMakeDialogListener(new ReNameDialogListener());
			builder.show();
		}
	}
	/**
	 * First step of setting a folder password; the same listener also handles the confirmation.
	 */
	private void showCreatePasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 생성");
		builder.setInputString(R.string.dialog_input_newpassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	/**
	 * Second step: the text entered must equal the kept first entry.
	 */
	private void showConfirmPasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 확인");
		builder.setInputString(R.string.dialog_input_repassword, null, R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	/**
	 * Asks a guest for a locked folder's password; FolderUnLockDialogListener checks it against
	 * guestLockPath.
	 */
	private void showFolderUnlockDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(folderPasswordTitle);
		builder.setPassWordInputString(folderPasswordMessage, "", R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new FolderUnLockDialogListener());
		builder.show();
		}
	/**
	 * Yes starts the two-step password entry; no reports the folder as created and reloads.
	 */
	private void showSetFolderPasswordDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("비밀번호 설정");
		builder.setMessage("폴더에 비밀번호를 설정하시겠습니까? 비밀번호를 설정하시면, 비밀번호를 알고있는 GUEST만 접근할 수 있습니다.");
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreatePasswordDialogListener());
		builder.show();
	}
	/**
	 * Shown by onDelete when several rows were deleted and the delete mode is neither 0 nor 1.
	 */
	private void showDeleteNotice() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(R.string.toast_delete_folder_file);
		builder.setOneButton(R.string.dialog_ok);
		builder.show();
	}
	/**
	 * A row whose path ends in a saved group folder name gets the group warning; others get a
	 * message naming selectedItem.
	 */
	private void deleteItem(ContentListItem item) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		boolean isGroupFolderame = false;
		if(item.getPath() != null){
			String[] tempPathSegs = item.getPath().split("/");
			for (int i = 0; i < tempPathSegs.length; i++)
				isGroupFolderame = WebhardUtils.isInSavedSet(tempPathSegs[i]);
		}
		if(isGroupFolderame){
			builder.setTitle(R.string.str_delete);
			builder.setMessage(R.string.dialog_webhard_group_delete_check);
		}
		else{
			builder.setMessage("'" + selectedItem.getName() + "'이(가)  삭제 됩니다. 삭제하시겠습니까?");
		}
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new DeleteFileDialogListener());
		builder.show();
    }
	/**
	 * Shown when a file has no type the preview knows.
	 */
	private void showUnsupportedFileDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("파일 연결 불가");
		builder.setMessage("지원하지 않는 파일 양식입니다");
		builder.setOneButton(R.string.dialog_ok);
		builder.show();
	}
	/**
	 * A backup hard login is offered only the plain download; others get the labels passed.
	 */
	private void showDownloadDialog(String[] downSpeed) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("내리기");
		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			builder.setList(new String[] { downloadLabel });
		} else
			builder.setList(downSpeed);
		builder.setMakeDialogListener(new DownloadDialogListener());
		builder.show();
	}
	/**
	 * OK signs out through LocalLoginDialogListener.
	 */
	private void showLoginDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(getActivity());
		dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
		dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		dialog.setMakeDialogListener(new LocalLoginDialogListener());
		dialog.show();
	}
	/**
	 * Only the plain download is offered in the trash, when the login cannot use the backup hard,
	 * or for a file shared by another id; otherwise the labels passed are shown.
	 */
	private void showDownloadChoiceDialog(String[] downSpeed) {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle("내리기");
		if (!WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(),WebhardPathData.SYSTEM_FOLDER_NAME_TRASH)&& getLoginResult().isPossibleBackupHard()) {
			if (selectedItem.getItem().getSharedId() != null && selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE&& !selectedItem.getItem().getSharedId().equals(getLoginResult().getId())) {
				builder.setList(new String[] { downloadLabel });
			} else
				builder.setList(downSpeed);
		} else
			builder.setList(new String[] { downloadLabel });
		builder.setMakeDialogListener(new DownloadDialogListener());
		builder.show();
	}
	/**
	 * Safe to call before onCreatedView or after onDestroy, since progress is then null.
	 */
	private void dismissProgress() {
		if (progress != null)
			progress.dismiss();
	}
	/**
	 * Clears the cancel listener, so cancelling this dialog leaves any request in network running.
	 */
	private void showProgress() {
		if (progress != null) {
			progress.setOnCancelListener(null);
			progress.setCancelable(true);
			progress.show();
		}
	}
	/**
	 * A null listener keeps whatever cancel listener the dialog already had.
	 */
	private void showProgress(DialogInterface.OnCancelListener listener) {
		if (progress != null) {
			if (listener != null)
				progress.setOnCancelListener(listener);
			progress.setCancelable(true);
			progress.show();
		}
	}


	public void setListener(WHTitleCategoryListener listener) {
		titleListener = listener;
	}

	/**
	 * Reuses the shared toast; needs onCreatedView to have run.
	 */
	private void showMessage(String msg) {
		toast.setText(msg);
		toast.show();
	}

	/**
	 * Passes the width to handler; a pending width not yet applied is dropped.
	 */
	public void configurationChangedData(int screenWidth) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = screenWidth;
		handler.removeMessages(0);
		handler.sendMessage(msg);
	}

	public void setListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Queues selectedItem alone: a guest's file goes under the guest folder, everyone else's under
	 * "/".
	 */
	private void uploadCurrentItem() {
		ArrayList<TransferItem> tiList = new ArrayList<TransferItem>();
		String path = currentFolder.getAddFile(selectedItem.getName());
		String size = selectedItem.getItem().getFileSize();
		TransferItem ti = createUploadItem();
		ti.setFileName(selectedItem.getName());
		ti.setSrcFileName(path);
		if (ti.getGuest().equals("GUEST")) {
			ti.setDestFileName(WebhardUtils.combinePath("/GUEST폴더/", selectedItem.getName()));
		} else
			ti.setDestFileName(WebhardUtils.combinePath("/", selectedItem.getName()));

		ti.setSize(Long.parseLong(size));
		tiList.add(ti);
		uploadManager.addReady(tiList, true);
	}

	/**
	 * The order matters here. The list mode first picks the repository: mode 2 gives
	 * backupContents with repository 1, and any other mode gives webhardContents with repository 0. A
	 * BACKUPHARD login then forces repository 1 whatever the list mode was.
	 */
	private TransferItem createUploadItem() {
		// Used for both uploads and downloads, since it only fills in the guest flag, source,
		// repository and sub id.
		TransferItem ti = new TransferItem(getActivity());
		if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			ti.setGuest("GUEST");
		}

		if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_BACKUPHARD) {
			ti.setContents(backupContents);
			ti.setRepository(DownUploadListItem.REPOSITORY_BACKUPHARD);
		} else {
			ti.setContents(webhardContents);
			ti.setRepository(DownUploadListItem.REPOSITORY_WEBHARD);
		}

		if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			ti.setContents(backupContents);
			ti.setRepository(DownUploadListItem.REPOSITORY_BACKUPHARD);
		}

		// The backup sub id is set whenever backupContents exists, whatever the repository.
		if (backupContents != null) {
			ti.setSubId(backupContents.getSubId());
		}
		return ti;
	}

	/**
	 * Queues one upload per checked row, each sent to the root, or to the guest folder for a
	 * guest.
	 */
	private void contextualMenuUploadStart() {
		ArrayList<TransferItem> tiList = new ArrayList<TransferItem>();
		for (ContentListItem file : contentList.getCheckedItems()) {
			String path = currentFolder.getAddFile(file.getName());
			String size = file.getItem().getFileSize();
			TransferItem ti = createUploadItem();
			ti.setFileName(file.getName());
			ti.setSrcFileName(path);
			if (ti.getGuest().equals("GUEST")) {
				ti.setDestFileName(WebhardUtils.combinePath("/GUEST폴더/", file.getName()));
			} else {
				ti.setDestFileName(WebhardUtils.combinePath("/", file.getName()));
			}

			ti.setSize(Long.parseLong(size));
			tiList.add(ti);
		}
		uploadManager.addReady(tiList, true);
	}

	/**
	 * Start-guide buttons: each checks the login and the side menu's rights, then forwards the
	 * click to clickListener or explains why the menu cannot be used.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_layout_startmenu_webhard:
			setLoginTabInfo("Webhard");
			contents = getContents();
			if (getSideMenu() != null) {
				// A side menu without webhard rights shows the access dialog; no side menu at all
				// means no login.
				if (getSideMenu().getWebhard()) {
					clickListener.onClick(v);
					setStartGuideVisiblity(View.GONE);
				} else {
					showMenuAccessDialog(v);
				}
			} else {
				showLoginRequiredDialog();
			}
			break;

		case R.id.base_layout_startmenu_backuphard:
			setLoginTabInfo("Backuphard");
			BackupHardAuthController auth = new BackupHardAuthController(getActivity(),
					getBackuphardContents(),
					getProperties(),
					getLoginResult().getLoginId(),
					backupListener);
			// contents switches to the backup hard only when the login allows it and no extra
			// check is needed; otherwise backupListener switches it once the check passes.
			if (getLoginResult().isPossibleBackupHard() == true) {
				if (auth.isNeedBkAuth() == false) {
					contents = getBackuphardContents();
				}
			}
			if (getSideMenu() != null)
				Log.d("getSideMenu().getBackuphard():"+getSideMenu().getBackuphard());
			Log.d("getProperties().getUserType():"+getProperties().getUserType());
			if (getLoginResult().isPossibleBackupHard() == false) {
				showMenuAccessDialog(v);
			} else {
				if (auth.isNeedBkAuth()) {
					auth.start();
				} else {
					if (getSideMenu() != null && getSideMenu().getBackuphard()
							&& ((getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID
							|| getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID))) {
						clickListener.onClick(v);
						setStartGuideVisiblity(View.GONE);
					} else {
						showMenuAccessDialog(v);
					}
				}
			}
			break;
		case R.id.base_layout_startmenu_webhard_group:
			// Permission 3 and the cowork and smartware services cannot use the group service and
			// get a message; others log in with the saved id and password.
			if ((getLoginResult().getLoginPermission() == 3)
				|| (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK)
				|| (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.SMARTWARE)) {
				AlertDialog.Builder dlalog = new AlertDialog.Builder(getActivity());
				dlalog.setMessage(getString(R.string.webhard_group_unserviceabilty_msg))
				.setNegativeButton(getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null)
										dialog.cancel();
								}
							})
				.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
							if (dialog != null)
								dialog.cancel();
					}
				});
			dlalog.create();
			dlalog.show();
			} else {
				WebhardDialogBuilder.loginToWebhardGroup(getActivity(),
						getProperties().getLoginId(),
						getProperties().getLoginPassword());
			}
			break;
		}
	}

	private void setLoginTabInfo(String tabId) {
		loginTabInfo = tabId;
	}

	/**
	 * Picks the title and message by button and login type; a guest always ends with the guest
	 * message, since that check runs last.
	 */
	private void showMenuAccessDialog(View v) {
		String title = "메뉴를 사용 할 수 없는 사용자입니다.", msg = "관리자에게 문의 하세요.";
		if (v == webhardButton) {
			if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD) {
				// default title and message are kept
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				title = "웹하드™ 사용자가 아닙니다.";
				msg = "웹하드™ 홈페이지(www.storage-portal.example)에서 신청 후 이용 가능 합니다.";
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else if (v == backupHardButton) {
			if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD
					|| getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				if(!WHLoginResultDataSet.getInstance().isPossibleBackupHard()
					&& getProperties().getUserType() == 2)
				{
					msg = getLoginResult().getId() + getResources().getString(R.string.invalid_backuphard_userid);
					title = null;
				}
				else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4){
					title = getResources().getString(R.string.invalid_free_expired_user);
					msg = getResources().getString(R.string.invalid_free_expired_message);
				}
				else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5){
					title = getResources().getString(R.string.invalid_subscribed_expired_user);
					msg = getResources().getString(R.string.invalid_subscribed_expired_message);
				}
				else{
					title = getResources().getString(R.string.invalid_backuphard_user);
					msg = getResources().getString(R.string.invalid_user_message);
				}
				// User type 3 overrides the messages chosen just above.
				if (getProperties().getUserType() == 3) {
					title = "사용권한 없음";
					msg = "GuestID는 백업하드를 사용할 수 없습니다.";
				}
			} else if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
				msg = getResources().getString(R.string.dialog_noti_login);
				title = null;
			}
		} else {
			title = null;
			msg = null;
		}

		if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			title = "SMS 사용권한 없음";
			msg = "이용하실 수 없는 사용자 입니다.";
		}

		Log.d("title:"+title);
		Log.d("msg:"+msg);

		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setMakeDialogListener(new GoLoginListener());
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.show();
	}

	/**
	 * OK opens the login screen through GoLoginListener.
	 */
	private void showLoginRequiredDialog() {
		WebhardDialogBuilder builder = new WebhardDialogBuilder(getActivity());
		builder.setMessage(getResources().getString(R.string.dialog_noti_login));
		builder.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new GoLoginListener());
		builder.show();
	}

	/**
	 * Call this after the mode setters, since it passes on the contents and authority they chose.
	 */
	private void updateMenuState() {
		// Hands the mode, contents and authority to contentList and contentsManager.
		contentList.setCurrentListMode(currentListMode);
		contentsManager.setState(currentListMode);
		contentsManager.setContents(contents);
		contentsManager.setAuthorityData(authority);
	}

	/**
	 * With no checked rows the action menu returns; with some, the contextual menu shows the count
	 * and a menu chosen by folder or file, shared id and mode.
	 */
	private void resetMenuState() {
		List<ContentListItem> checkedItems = contentList.getCheckedItems();
		if (checkedItems != null) {
			if (checkedItems.size() == 0) {
				setActionEnable(true);
				setContextualEnable(false);
			} else {
				// The select-all box is ticked once every row it covers is checked: for guests the
				// checkable files, for others every checkable row, as in onListCheckboxChecked.
				int checkableCount = 0;
				// For example a guest with 3 checkable files and 2 folders has a count of 3, so
				// checking all 3 files ticks select-all.
				for (ContentListItem item : contentList.getData()) {
					if (item.isCheckable() && (getProperties().getUserType() != AppPreferences.USER_TYPE_GUEST_ID || !item.isFolder())) {
						checkableCount++;
					}
				}
				if (checkedItems.size() >= checkableCount) {
					getPathView().setCheckBoxButton(true);
				} else {
					getPathView().setCheckBoxButton(false);
				}
				setActionEnable(false);
				setContextualEnable(true);
			}
			getContextual().setTextView(checkedItems.size());
			boolean hasFolder = false;
			for (ContentListItem checkedItem : checkedItems) {
				if (checkedItem.isFolder()) {
					hasFolder = true;
					break;
				}
			}

			// A guest in the guest upload folder gets an empty contextual menu.
			if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID
					&& WebhardUtils.isGuestFolderPath(currentFolder.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_UPLOAD)) {
				ArrayList<String> menuList = new ArrayList<String>();
				getContextual().setContextualMenu(menuList, getProperties());
			} else if (hasFolder) {
				// Folders shared by another id, or any folder when the login has no backup hard,
				// get move, copy and delete only.
				if ((currentListMode == WebhardPathData.LIST_MODE_WEBHARD
						&& backupHardView.getCurrentListItem().getItem().getSharedId() != null
						&& !backupHardView.getCurrentListItem().getItem().getSharedId().equals(getLoginResult().getId()))
						|| (currentListMode == WebhardPathData.LIST_MODE_WEBHARD
						&& getLoginResult().isPossibleBackupHard() == false)) {
					ArrayList<String> menuList = new ArrayList<String>();
					menuList.add("move");
					menuList.add("copy");
					menuList.add("delete");
					getContextual().setContextualMenu(menuList, getProperties());
				} else if (currentListMode == WebhardPathData.LIST_MODE_WEBHARD
						&& currentFolder != null
						&& currentFolder.getFullPath().contains(WebhardPathData.SYSTEM_FOLDER_PATH_TRASH)) {
					ArrayList<String> menuList = new ArrayList<String>();
					menuList.add("move");
					menuList.add("copy");
					menuList.add("delete");
					getContextual().setContextualMenu(menuList, getProperties());
				} else {
					getContextual().setContextualMenu(authority.getMenuContextual().getOther(), getProperties());
				}
			} else {
				// Files shared by another id get move, copy, download and delete; other files get
				// the authority's file menu.
				if (currentListMode == WebhardPathData.LIST_MODE_WEBHARD
						&& backupHardView.getCurrentListItem().getItem().getSharedId() != null
						&& !backupHardView.getCurrentListItem().getItem().getSharedId().equals(getLoginResult().getId())) {
					ArrayList<String> menuList = new ArrayList<String>();
					menuList.add("move");
					menuList.add("copy");
					menuList.add("download");
					menuList.add("delete");
					getContextual().setContextualMenu(menuList, getProperties());
				} else {
					getContextual().setContextualMenu(authority.getMenuContextual().getSelect_file(), getProperties());
				}
			}
		} else {
			setActionEnable(true);
		}
	}

	private String placeholder(String value) {
		return "";
	}

    /**
     * Reacts to the path view: a path tap only logs, and select-all checks or unchecks rows.
     */
    private class MainPathViewEvent implements WHMainPathListener {
        @Override
        public void onPathClickListener(String path) {
            Log.d("path: " + path);
        }

        /**
         * A guest's select-all touches file rows only; others touch every checkable row. The list
         * and menus are refreshed after.
         */
        @Override
        public void onListCheckboxChecked(boolean isAllCheck) {
            List<ContentListItem> listData = contentList.getData();
            if (getProperties().getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
                for (ContentListItem item : listData) {
                    if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                        item.setCheckbox(isAllCheck);
                    }
                }
            } else {
                for (ContentListItem item : listData) {
                    if (item.isCheckable()) {
                        item.setCheckbox(isAllCheck);
                    }
                }
            }
            resetMessageHandler();
            updateMenus();
        }
    }

    /**
     * List 파싱을 수행하는 멀티 스레드
     */
    private class ListParsingTask extends WorkerTask<Void, Void, Void> {
        
        /**
         * Path requested and the server answer to parse.
         */
        private String path = null;
        private WHGetListDataSet dataSet = null;

        public ListParsingTask(String path, WHGetListDataSet dataSet) {
            this.path = path;
            this.dataSet = dataSet;
        }

        /**
         * Clears the rows so a cancelled parse leaves no half-filled list, and hides the progress.
         */
        @Override
        protected void onCancelled() {
            if (contentList != null) {
                contentList.clear();
            }
            dismissProgress();
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            if (path != null && currentFolder != null) {
                if (getSearchFileName() == null
                        && !path.equals(currentFolder.getUndoPath())) {
                    countItems();
                }
            }
            super.onPreExecute();
        }

        private void countItems() {
            contentList.size();
        }

        /**
         * Runs off the main thread and rewrites contentList, which the adapter also reads; any
         * exception is printed and the list keeps what was set so far.
         */
        @Override
        protected synchronized Void doInBackground(Void... params) {
            // Back at home, the shared path of an entered folder no longer applies.
            if (currentFolder != null && currentFolder.isHomePath(path)) {
                lastSearchPath = null;
            }
            if (contentList != null) {
                contentList.clear();
                contentList.removeVideoStreamFolder();
            }
            try {
                // The video streaming folder row is added only at the webhard home and only when
                // the setting shows it.
                if (currentFolder != null && currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_WEBHARD && currentFolder.isHomePath(path)
                        && getProperties().isShowSreamFolder()) {
                    contentList.makeVideoStreamFolder(getString(R.string.webhard_video_streaming_folder));
                }
                contentList.setData(dataSet, authority, getProperties(), path, lastSearchPath,
                        getSearchFileName());

                contentsManager.getActionMenu().setCurrentListItem(backupHardView.getCurrentListItem());
                contentsManager.getActionMenu().setListData(contentList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        Handler handler3 = new Handler() {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };

        /**
         * Runs on the main thread after the parse: shows counts, local mode, path, title and
         * header, and only then makes path the current folder.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() != null) {
                // Shared folders count as folders: 3 folders, 1 shared folder and 5 files show 4
                // folders and 5 files.
                int folderCount = contentList.getFolderListDataSize();
                int shareFolderCount = contentList.getShareFolderListDataSize();
                int fileCount = contentList.getFileListDataSize();
                showCounts(Integer.toString(folderCount + shareFolderCount),
                        Integer.toString(fileCount));
                if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
                    listAdapter.setLocalMode(true);
                } else {
                    listAdapter.setLocalMode(false);
                }
                currentFolder.setPath(path);
                updatePathAndTitle();
                updatePathHeaderVisibility();
                resetMessageHandler();

                // "/docs" becomes "/docs/" and "/" stays "/", so the comparison matches the
                // slash-ended form from setSearchFilePath.
                String mergeCurrentPath = (currentFolder.getFullPath() + "/")
                        .replace("//", "/");

                if (getSearchFileName() != null
                        && getSearchFilePath().equals(mergeCurrentPath)) {
                    Message msg = new Message();
                    handler3.sendMessageDelayed(msg, 50);
                }
            }
            dismissProgress();
            super.onPostExecute(result);
        }

        /**
         * Index of the first row named like the search name; 0 when none matches, e.g. rows a, b,
         * c and "b" give 1, "x" gives 0.
         */
        private int findSearchFileIndex() {
            int index = 0;
            for (ContentListItem item : contentList.getData()) {
                if (item.getName().equals(getSearchFileName())) {
                    break;
                }
                index++;
            }
            if (contentList.size() == index) {
                index = 0;
            }
            return index;
        }

        /**
         * 디렉토리 숫자와 파일 수 텍스트 변경
         * 
         * @param dirSize
         * @param fileSize
         */
        private void showCounts(String dirSize, String fileSize) {
            countText.setText("폴더 " + dirSize + "개 " + "/" + " 파일 " + fileSize + "개");
        }

        /**
         * 현재 경로, 타이틀 변경
         */
        private void updatePathAndTitle() {
            // The title shows the last path segment, with the auto-backup folder under its display
            // name.
            getPathView().setPath(path);
            
            String titlePathName = currentFolder.getLastPath();
            if (titlePathName.equals(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP)) {
                titlePathName = WebhardPathData.AUTOBACKUP_VIEW_NAME;
            }
            getTitleView().setTitleText(titlePathName);
        }

        /**
         * 홈/루트 경로 여부에 따라 상위 폴더 헤더와 백업 하드 정보 갱신
         */
        private void updatePathHeaderVisibility() {
            // The home path in a non-zero list mode and the explorer root hide the path
            // header; the backup hard info is reloaded only for backup-hard logins at home.
            if (currentFolder.getCurrentListMode() != WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX
                    && currentFolder.getHomePath().equals(currentFolder.getFullPath())) {
                pathHeaderLayout.setVisibility(View.GONE);
                backupHardView.clear();
                if (getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
                    backupHardView.initBackupHard(getProperties().getLoginId());
                }
            } else if (currentFolder.getFullPath().equals(WebhardPathData.ROOT_PATH_EXPLORER)) {
                pathHeaderLayout.setVisibility(View.GONE);
                backupHardView.clear();
            } else {
                pathHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns a queued path into a list request on the main thread, cancelling the previous one
     * first.
     */
    private final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (network != null) {
                network.cancel();
                network = null;
            }
            try {
                // A null path or missing login result sends nothing and only hides the progress;
                // contents must already be set.
                if (path != null && getLoginResult() != null) {
                    network = contents.getList(contentsListener, path, getAliasFor(path),
                            false, false);
                    progress.addNetwork(network);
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
	
	private class TitleBtnEvent implements WHTitleCategoryListener {

		/**
		 * Right button toggles the sort overlap; left button is forwarded to titleListener.
		 */
		@Override
		public void onRightBtnEvent() {
			// 좌우버튼 클릭시
			getOverlapView().setOverLapViewVisible(overlapVisible);
			overlapVisible = !overlapVisible;
		}	

		@Override
		public void onLeftBtnEvent() {
			//드롭버튼 클릭시
			if (titleListener != null) {
				titleListener.onRightBtnEvent();
			}
		}
		
		@Override
		public void onSelectAllBtnEvent() {
			

		}

		@Override
		public void onFileManagerBtnEvent() {
			FileManagerActivity.launch(getActivity());
		}
	}

	/**
	 * Each entry saves sort order 0 to 3, applies it to the title and the rows, closes the overlap
	 * and resets overlapVisible so the next toggle opens it.
	 */
	private class OverLapViewListEvent implements WHOverLapViewListener {
		@Override
		public void onClickFirstList() {
			getProperties().setTitleDropBtnState(0);
			getTitleView().setRightDropBtnTitle(0);
			contentList.setDataSort(0);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickSecondList() {
			getProperties().setTitleDropBtnState(1);
			getTitleView().setRightDropBtnTitle(1);
			contentList.setDataSort(1);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickThirdList() {
			getProperties().setTitleDropBtnState(2);
			getTitleView().setRightDropBtnTitle(2);
			contentList.setDataSort(2);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}

		@Override
		public void onClickForthList() {
			getProperties().setTitleDropBtnState(3);
			getTitleView().setRightDropBtnTitle(3);
			contentList.setDataSort(3);
			resetMessageHandler();
			getOverlapView().setOverLapViewVisible(false);
			overlapVisible = true;
		}
	}
	
	
	
	/**
	 * Yes uploads selectedItem alone.
	 */
	class ContentUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				uploadCurrentItem();
			}
		}
	}
	
	/**
	 * Yes uploads every checked row.
	 */
	class ContextualUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				contextualMenuUploadStart();
			}
		}
	}
	
	/**
	 * 아이템 이름변경 class
     */
	private class WebahrdGroupRenamFileDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {


		}

		/**
		 * After the group warning is accepted, opens the rename input for selectedItem without its
		 * extension.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				WebhardDialogBuilder dig = new WebhardDialogBuilder(getActivity());
				dig.setTitle(R.string.str_filerename);
				if (selectedItem.getName().lastIndexOf(".") > 0) {

					dig.setInputString(R.string.dialog_input_filename,
							selectedItem.getName().substring(0, selectedItem.getName().lastIndexOf(".")),R.string.dialog_ok , R.string.dialog_cancle);

				} else {
					dig.setInputString(R.string.dialog_input_filename,
							selectedItem.getName(),R.string.dialog_ok , R.string.dialog_cancle);
				}
				dig.setMakeDialogListener(new ReNameDialogListener());
				dig.show();

			}
		}
	}

	private class WebahrdGroupRenamFolderDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {
		}

		/**
		 * After the group warning is accepted, opens the folder rename input for selectedItem.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			/**
			 * 폴더 이름 변경
			 */
			if (value) {
				WebhardDialogBuilder dig = new WebhardDialogBuilder(getActivity());
				dig.setTitle(R.string.str_folrename);
				if (selectedItem.getName().lastIndexOf(".") > 0) {

					dig.setInputString(R.string.dialog_input_foldername,
							selectedItem.getName().substring(0, selectedItem.getName().lastIndexOf(".")),R.string.dialog_ok , R.string.dialog_cancle);

				} else {
					dig.setInputString(R.string.dialog_input_foldername,
							selectedItem.getName(),R.string.dialog_ok , R.string.dialog_cancle);
				}
				dig.setMakeDialogListener(new ReNameDialogListener());
				dig.show();

			}
		}
	}
	class ReNameDialogListener implements DialogResultListener {

		/**
		 * Checks the new name in order: blank, leading dot, any of four listed characters or a
		 * name on the trash or guest folder path, then a backup-style name in the auto-backup
		 * folder. Only a name passing all is sent.
		 */
		@Override
		public void onDialogPositiveStringClick(String value) {
			/**
			 * 이름 변경에서 유효성
			 */
			if (value.trim().getBytes().length > 0) {
				if (value.startsWith(".")) {
					nameErrorDialog();
				} else {
					if (value.contains("\u119e") || value.contains("\u11a2") || value.contains("\u2025") || value.contains("\u00b7")
							|| currentFolder.getAddFile(value).equals(WebhardPathData.SYSTEM_FOLDER_PATH_TRASH)
							|| currentFolder.getAddFile(value).equals(WebhardPathData.SYSTEM_FOLDER_PATH_GUEST)) {
						showMessage("사용할 수 없는 이름입니다.");
						startRename();
					} else {
						if(currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_BACKUPHARD
								&& WebhardUtils.isAutoBackupPath(currentFolder.getFullPath())
								&& WebhardUtils.isBackupFolderName(value)) {
							showMessage("자동백업폴더에 YYYYMMDD_backup 형식의 이름으로 변경할 수 없습니다.");
						}else{
							showProgress();
							// A file keeps its type: with "pdf" from getFileTypeForSort, the name
							// "summary" is sent as "summary.pdf".
							if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
								String extension = "";
								if (!selectedItem.getFileTypeForSort().equals("")) {
									extension = "." + selectedItem.getFileTypeForSort();
								}
								network = contents.rename(contentsListener, currentFolder.getAddFile(selectedItem.getName()), selectedItem.getItem().getSharedId(), currentFolder.getAddFile(value.trim() + extension));
								progress.addNetwork(network);
							} else {
								network = contents.rename(contentsListener, currentFolder.getAddFile(selectedItem.getName()), selectedItem.getItem().getSharedId(), currentFolder.getAddFile(value.trim()));
								progress.addNetwork(network);
							}
						}

					}
				}
			} else {
				showMessage("이름을 입력하세요.");
				startRename();
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {

		}
	}
    /**
     * First password entry, kept until the confirmation matches; null means the next entry is a
     * first entry.
     */
    private String pendingPassword;
    
    class CreatePasswordDialogListener implements DialogResultListener {

        /**
         * Yes asks for the password, no reports the folder as created and reloads; either way a
         * kept first entry is dropped.
         */
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                showCreatePasswordDialog();     
            }
            else {
                showMessage(getResources().getString(R.string.toast_create_folder));
                getList( currentFolder.getFullPath() );
            }
            pendingPassword = null;
        }

        /**
         * A first entry is kept and confirmation asked; a matching confirmation sets the password
         * on the folder named by contentsManager.pendingFolderName; a mismatch asks to confirm
         * again.
         */
        @Override
        public void onDialogPositiveStringClick(String val) {
            if (val == null || "".equals(val)) {
                if (pendingPassword != null) {                 
                    // an empty confirmation never matches the first entry
                    if (pendingPassword.equals(val)) {
                        pendingPassword = null;
                        network = contents.setFolderPasswordCreate( contentsListener,
                                currentFolder.getAddFile(contentsManager.pendingFolderName), val);
                    }
                    else {
                        showMessage("비밀번호가 틀렸습니다. 다시 입력해 주세요");
                        showConfirmPasswordDialog();
                    }
                }
                else {
                    showCreatePasswordDialog();
                }
            }
            else {                
                //show confirm dialog
                if (pendingPassword == null) {
                    pendingPassword = val;
                    showConfirmPasswordDialog();
                }
                else {
                    if (pendingPassword.equals(val)) {
                        pendingPassword = null;
                        network = contents.setFolderPasswordCreate( contentsListener,
                                currentFolder.getAddFile(contentsManager.pendingFolderName), val);
                    }
                    else {
                        showMessage("비밀번호가 틀렸습니다. 다시 입력해 주세요");
                        showConfirmPasswordDialog();
                    }
                }
            }
        }
        
    }
    
    private class FolderUnLockDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
        }

        /**
         * A blank entry asks again; otherwise the password is checked for guestLockPath and
         * onFolderPasswordSetting opens the folder on success.
         */
        @Override
        public void onDialogPositiveStringClick(String val) {
            if(val.trim().getBytes().length <= 0) {
                showMessage("비밀번호를 입력하세요.");
                showFolderUnlockDialog();
            } else {
                showProgress();
                network = contents.setFolderPasswordCheck( contentsListener, guestLockPath, val);
                progress.addNetwork(network);
            }
        }
        
    }
    
    public class DeleteFileDialogListener implements DialogResultListener {

        /**
         * Deletes selectedItem after the user agrees, then reloads the folder.
         */
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                
                String name = selectedItem.getName();
                Log.d("name : " + name);
                
                showProgress();
                
                String fileName = null;
                
                // The root path already ends in "/", so no separator is added. For example, "/" +
                // "a.txt" gives "/a.txt", while "/docs" gives "/docs/a.txt" (a local tree URI
                // gets the encoded "%2F", as everywhere getAddFile builds a path).
                if (currentFolder.getFullPath().equals("/")) {
                    fileName = currentFolder.getFullPath() + name;
                }
                else {
                    fileName = currentFolder.getAddFile(name);
                }
                
                Log.d("fileName : " + fileName);

                ArrayList<String> deleteList = new ArrayList<String>();
                deleteList.add(fileName);
                
                // Kept out of network, which the list reload below cancels.
                WHNetwork deleteNetwork = contents.delete( contentsListener, deleteList, selectedItem.getItem().getSharedId(), true );
                progress.addNetwork(deleteNetwork);
                getList( currentFolder.getFullPath() );                
            }
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
        }        
    }
    
    private class DownloadDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
        }

        /**
         * Backup saves or queues a download, plain download queues one, restore opens the
         * explorer; any other text does nothing.
         */
        @Override
        public void onDialogPositiveStringClick(String selectAction) {
            if(selectAction.equals(backupLabel)) {
                // Master and user ids with backup hard access pick the target folder in
                // FileExplorerActivity; others get a local download instead.
                if(getLoginResult().isPossibleBackupHard() &&
                            (getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID || getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID)) {
                    Log.d("DownloadDialogListener save backuphard");
                    showProgress();
                        
                    ArrayList<String> downloadList = new ArrayList<String>();
                    downloadList.add(downloadFilePath);
                
                    Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
                    intent.putExtra("Alias", SharedFolderRegistry.getInstance().getSharedId(lastSearchPath));
                
                    // An incoming shared folder is listed at its shared path; any other row at the
                    // current folder.
                    if(selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
                        intent.putExtra("path", selectedItem.getItem().getSharedPath());
                    } else {
                        intent.putExtra("path", currentFolder.getFullPath());
                    }    
                        
                    intent.putExtra("filelist", downloadList);
                    intent.putExtra("command", "getlistbk");
                    intent.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_BACKUPHARD);
                    startActivity(intent);  
                } else {
                    if(downloadManager != null) {
                        try {
                            ArrayList<TransferItem> readyList = new ArrayList<TransferItem>();
                            
                            TransferItem item = createUploadItem();
                            item.setAlias(selectedItem.getItem().getSharedId());
                            
                            String fileName = currentFolder.getAddFile(selectedItem.getName());
                            String size = selectedItem.getItem().getFileSize();
                
                            item.setFileName(selectedItem.getName());
                            item.setSrcFileName(fileName);
                            item.setDestFileName("/");
                            // Long.parseLong throws on a non-numeric size. The catch below then
                            // drops the item, nothing is queued, and the user is told.
                            item.setSize(Long.parseLong(size));
                            readyList.add(item);                                
                
                            downloadManager.addReady(readyList);
                            
                        } catch(Exception e) {
                            e.printStackTrace();
                            showMessage("다운로드할 수 없습니다.");
                        }
                    }
                }
            } else if(selectAction.equals(downloadLabel)) {
                if (downloadManager != null) {                               
                    try {
                        ArrayList<TransferItem> readyList = new ArrayList<TransferItem>();                        
                        
                        TransferItem item = createUploadItem();
                        item.setAlias(selectedItem.getItem().getSharedId());
                        
                        String fileName = currentFolder.getAddFile(selectedItem.getName());
                        
                        item.setFileName(selectedItem.getName());
                        item.setSrcFileName(fileName);
                        // Unlike the backup fallback, source and destination are the same path,
                        // and the size comes from the fileSize field set by the download menu.
                        item.setDestFileName(fileName);
                        item.setSize(Long.parseLong(fileSize));            
                        readyList.add(item);
                        
                        downloadManager.addReady(readyList);
                        
                    } catch(Exception e) {
                        e.printStackTrace();
                        showMessage("다운로드할 수 없습니다.");
                    }
                }
            } else if(selectAction.equals(restoreLabel)) {
                // Only login permission 1 may restore; other permissions do nothing.
                if(getLoginResult().getLoginPermission() == 1) {
                    showProgress();
                    
                    ArrayList<String> downloadList = new ArrayList<String>();
                    downloadList.add(downloadFilePath);
                     
                    Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
                    intent.putExtra("Alias", SharedFolderRegistry.getInstance().getSharedId(lastSearchPath));                    
                    intent.putExtra("path", currentFolder.getFullPath());                        
                    intent.putExtra("filelist", downloadList);
                    intent.putExtra("command", "putRestore");
                    intent.putExtra("CurrentListMode", 1);
                    startActivity(intent);
                }
            }
        }        
    }
    
    /**
     * Yes restarts MainActivity with a logout flag; CLEAR_TOP and SINGLE_TOP reuse the running
     * instance and close activities above it.
     */
    private class LocalLoginDialogListener implements DialogResultListener {
        @Override
        public void onDialogPositiveBooleanClick(boolean isPositive) {
            if (isPositive) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("SETTINGS_LOGOUT", true); 
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().finish();
            }                
        }

        @Override
        public void onDialogPositiveStringClick(String val) {
        }
    }
    
	/**
	 * Full path of the locked folder a guest tried to open; FolderUnLockDialogListener checks the
	 * password against it.
	 */
	private String guestLockPath = null;

	/**
	 * Yes opens the login screen on the tab in loginTabInfo and closes this activity.
	 */
	private class GoLoginListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				login.putExtra("LoginTabInfo", loginTabInfo);
				startActivity(login);
				getActivity().finish();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String value) {
		}
	}

	/**
	 * Row events from listAdapter; every handler first makes the row selectedItem.
	 */
	private class ContentMenuListener implements OnContentListener {
		@Override
		public void onCheckboxChecked(ContentListItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;
			updateMenus();
		}

		/**
		 * Guarded by listReady; after the open call the flag ends false, since openFile sets it
		 * true first and the flip turns it back, and only onGetList or idleTimer reset it.
		 */
		@Override
		public void onListSelected(ContentListItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;

			if (listReady) {
				if (selectedItem.getItem().getFileType() == FILE_TYPE.FILE) {
					openFile(selectedItem);
				} else {
					setFocus(false);
					openFolder(selectedItem);
				}

				listReady = !listReady;
				if(idleTimer != null)
					idleTimer.kick();
			}
		}

		/**
		 * A guest's locked folder asks for its password instead of opening; the video stream
		 * folder switches fragments; any other folder is entered and listed.
		 */
		private void openFolder(ContentListItem selectedItem) {
			InitActionButton();
			FileActionFragment.this.selectedItem = selectedItem;

			if ("GUEST".equals(
					getLoginResult().userType())
					&& selectedItem.getItem().getFileType() == FILE_TYPE.LOCKED_FOLDER) {
				Log.d("Guest ID and \ube44\ubc00\ubc88\ud638 \uc124\uc815 \ud3f4\ub354 \uc120\ud0dd ");
				guestLockPath = currentFolder.getAddFile(selectedItem.getName());
				boolean hasProtectedFolder = false;

				if (selectedItem.getPath() != null) {
					String[] pathSegments = selectedItem.getPath().split("/");
					for (int i = 0; i < pathSegments.length; i++) {
						// Each segment overwrites the flag, so only the last segment of the path
						// decides.
						if (WebhardUtils.isInSavedSet(pathSegments[i])) {
							hasProtectedFolder = true;
						} else
							hasProtectedFolder = false;
					}
				}
				if (hasProtectedFolder) {
					WebhardDialogBuilder dlg = new WebhardDialogBuilder(
							getActivity());
					dlg.setTitle(R.string.title_webhard_group_lock_folder);
					dlg.setMessage(R.string.dialog_webhard_group_lock_check);
					dlg.setTwoButton(R.string.dialog_ok,
							R.string.dialog_cancle);
					dlg.setMakeDialogListener(new WebhardGroupLockDialogListener());
					dlg.show();
				} else {
					showFolderUnlockDialog();
				}
			} else if (selectedItem.getItem().getFileType() == FILE_TYPE.VIDEO_STREAM_FOLDER) {
				if (changeListListener != null)
					changeListListener.onPhotoSwitchFragment(1);
			} else if (getProperties().getUserType() == AppPreferences.USER_TYPE_USER_ID
					|| getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID) {
				// At "/" a user or master replaces the path with the folder name instead of
				// pushing onto "/".
				if (currentFolder.getFullPath().equals("/"))
					currentFolder.setPath(selectedItem.getName());
				else
					currentFolder.pushPath(selectedItem.getName());

				contentList.setSharedID(selectedItem.getItem().getSharedId());

				recordSelectedItem(selectedItem);
				getList(currentFolder.getFullPath());
			} else {
				Log.d("path = " + currentFolder.getFullPath());
				Log.d("path = " + selectedItem.getName());
				currentFolder.pushPath(selectedItem.getName());

				contentList.setSharedID(selectedItem.getItem().getSharedId());

				recordSelectedItem(selectedItem);
				getList(currentFolder.getFullPath());
			}

		}

		/**
		 * Needs "R" in the row permission; a file with a known type is previewed with its size,
		 * which must be numeric for Long.valueOf.
		 */
		private void openFile(ContentListItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;
			if (WebhardUtils.isNotInPath(selectedItem.getItem().getPermission(),
					"R")) {// FilePermissionCheck
				showMessage("\uc77d\uae30 \uad8c\ud55c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
			} else {
				if (!selectedItem.getFileTypeForSort().equals("")) {
					WHAppPreviewFiles.setProperties(getProperties());

					Log.d("item path:" + selectedItem.getItem().getPath());

					PreviewTask previewTask = new PreviewTask(getActivity(),
							currentFolder.getCurrentListMode(), selectedItem,
							getContentsFactory().getWebhardContents(),
							getAliasFor(selectedItem.getPath()), getContentsFactory().getServiceType());
					previewTask.setPreview(Long.valueOf(selectedItem.getItem()
							.getFileSize()));
				} else {
					showUnsupportedFileDialog();
				}
			}
			listReady = true;
		}

        /**
         * Row menu actions, each checking the row permission before it starts.
         */
        @Override

        public void onClickContentMenu(ContentListItem item, int event) {
            selectedItem = item;

            switch (event) {
                case R.layout.content_menu_download_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "R")) {
                        showMessage(getResources().getString(R.string.userid_no_permission_download));
                        break;
                    }
                    // Authority entries become labels: "local" always, "backuphard" and "revert"
                    // only with backup hard access.
                    ArrayList<String> downloads = item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE
                            ? authority.getMenuContents().getFile_download() : authority.getMenuContents().getFolder_download();
                    ArrayList<String> labels = new ArrayList<String>();
                    for (String entry : downloads) {
                        if ("local".equals(entry)) {
                            labels.add(downloadLabel);
                        } else if ("backuphard".equals(entry) && getLoginResult().isPossibleBackupHard()) {
                            labels.add(backupLabel);
                        } else if ("revert".equals(entry) && getLoginResult().isPossibleBackupHard()) {
                            labels.add(restoreLabel);
                        }
                    }
                    fileSize = item.getItem().getFileSize();
                    downloadFilePath = currentFolder.getAddFile(item.getName());
                    // With no labels, Math.max gives an array of length 1 and toArray leaves its
                    // one slot null.
                    showDownloadChoiceDialog(labels.toArray(new String[Math.max(labels.size(), 1)]));
                    break;
                case R.layout.content_menu_upload_icon:
                    // A logged-out user in the download box is asked to log in instead.
                    if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX
                            && getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
                            showLoginRequiredDialog();
                        return;
                    }
                    upload(item);
                    break;
                case R.layout.content_menu_info_icon:
                    if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
                        // Kept in infoNetwork, so a later list reload does not cancel it; the
                        // answer arrives in onFileInfo.
                        infoNetwork = contents.getFileInfoInfo(contentsListener,
                            currentFolder.getAddFile(item.getItem().getFileName()), null, true, false,
                            item.getItem().getSharedId());
                        progress.addNetwork(infoNetwork);
                    } else {
                        infoNetwork = contents.getFileInfoInfo(contentsListener,
                            currentFolder.getAddFile(item.getItem().getFileName()), null, false, true,
                            item.getItem().getSharedId());
                        progress.addNetwork(infoNetwork);
                    }
                    showProgress();
                    break;
                case R.layout.content_menu_foldername_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "W")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_rename));
                    } else if (item.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {

                        showMessage(getResources().getString(R.string.userid_no_permission_sharedfolder));
                    } else {
                        makeFolderRenameDailog(item);
                    }
                    break;
                case R.layout.content_menu_filerename_icon:
                    Log.d("item.getSharedPath():" + item.getItem().getSharedPath());

                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "W")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_rename));
                    } else {
                        makeFileRenameDailog(item);
                    }
                    break;
                case R.layout.content_menu_sendto_icon:
                    showProgress();
                    network = contents.getDownloadUrl(contentsListener, currentFolder.getFullPath(), item.getName());
                    progress.addNetwork(network);
                    break;
                case R.layout.content_menu_copy_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "R")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_copy));
                    } else {
                        showProgress();
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(item.getName());
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, FileExplorerActivity.class);
                        intent.putExtra("Alias", item.getItem().getSharedId());
                        intent.putExtra("command", "copy");
                        intent.putExtra("filelist", list);
                        // The download box opens the explorer in explorer mode; other modes pass
                        // their own.
                        if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
                            intent.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
                        } else {
                            intent.putExtra("CurrentListMode",
                                currentFolder.getCurrentListMode());
                        }
                        intent.putExtra("path", currentFolder.getFullPath());
                        intent.putExtra("filetype", item.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ? "folder" : "file");
                        startActivity(intent);
                    }
                    break;
                case R.layout.content_menu_move_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "RW")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_move));
                    } else {
                        // only the last path segment decides the result
                        boolean isReserved = false;
                        if (item.getPath() != null) {
                            String[] split = item.getPath().split("/");
                            for (int i = 0; i < split.length; i++) {
                                isReserved = WebhardUtils.isInSavedSet(split[i]);
                            }
                        }
                        if (isReserved) {
                            WebhardDialogBuilder dialog = new WebhardDialogBuilder(getActivity());
                            dialog.setTitle(R.string.str_move);
                            dialog.setMessage(R.string.dialog_webhard_group_move_check);
                            dialog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
                            dialog.setMakeDialogListener(new WebhardGroupMoveDialogListener());
                            dialog.show();
                        } else {
                            showProgress();
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(item.getName());
                            FragmentActivity activity = getActivity();
                            Intent intent = new Intent(activity, FileExplorerActivity.class);
                            intent.putExtra("Alias", item.getItem().getSharedId());
                            intent.putExtra("command", "move");
                            intent.putExtra("filelist", list);
                            intent.putExtra("filetype", item.getItem().getFileType() != FileInfo.FILE_TYPE.FILE ? "folder" : "file");
                            if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
                                intent.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
                            } else {
                                intent.putExtra("CurrentListMode",
                                    currentFolder.getCurrentListMode());
                            }
                            intent.putExtra("path", currentFolder.getFullPath());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.layout.content_menu_delete_icon:
                    if (WebhardUtils.isNotInPath(item.getItem().getPermission(), "RW")) {

                        showMessage(getResources().getString(R.string.userid_no_permission_delete));
                    } else {
                        deleteItem(item);
                    }
                    break;
            }
        }
	}

	/**
	 * After the group warning is accepted, checks "RW" again and opens the explorer to move
	 * selectedItem.
	 */
	private class WebhardGroupMoveDialogListener implements
			DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				if (WebhardUtils.isNotInPath(selectedItem.getItem()
						.getPermission(), "RW")) {
					// 오류메시지
					showMessage(getResources().getString(
							R.string.userid_no_permission_move));
				} else {
					showProgress();

					ArrayList<String> nameList = new ArrayList<String>();
					nameList.add(selectedItem.getName());

					Intent explorer = new Intent(getActivity(),
							FileExplorerActivity.class);
					explorer.putExtra("Alias", selectedItem.getItem()
							.getSharedId());
					explorer.putExtra("command", "move");
					explorer.putExtra("filelist", nameList);
					explorer.putExtra(
							"filetype",
							selectedItem.getItem().getFileType() == FILE_TYPE.FILE ? "file"
									: "folder");
					if (currentFolder.getCurrentListMode() == WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX) {
						explorer.putExtra("CurrentListMode",
								WebhardPathData.LIST_MODE_EXPLORER);
					} else {
						explorer.putExtra("CurrentListMode",
								currentFolder.getCurrentListMode());
					}

					explorer.putExtra("path",
							currentFolder.getFullPath());
					startActivity(explorer);
				}
			}
		}

	}

	/**
	 * Yes continues to the password prompt for a group folder.
	 */
	private class WebhardGroupLockDialogListener implements
			DialogResultListener {
		@Override
		public void onDialogPositiveStringClick(String value) {
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value)
				showFolderUnlockDialog();
		}
	}

	abstract class onUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				ArrayList<TransferItem> uploadItemList = new ArrayList<TransferItem>();

				for (ContentListItem contentItem : contentList.getData()) {
					if (contentItem.getButton()) {
						TransferItem uploadItem = createUploadItem();
						uploadItem.setAlias(selectedItem.getItem()
								.getSharedId());
						String source = currentFolder.getAddFile(contentItem
								.getName());

						String fileSize = contentItem.getItem().getFileSize();

						uploadItem.setFileName(selectedItem.getName());
						uploadItem.setSrcFileName(source);
						uploadItem.setDestFileName("/");
						uploadItem.setSize(Long.parseLong(fileSize));

						uploadItemList.add(uploadItem);
					}
				}
				uploadManager.addReady(uploadItemList, true);
			}

		}
	}

    /**
     * File info request, kept apart from network so list reloads do not cancel it.
     */
    private WHNetwork infoNetwork = null;

    /**
     * Same tap guard as the rows: one press goes up a folder, further presses wait for listReady.
     */
    class setBackToToplistener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listReady) {
                listReady = !listReady;
                if (idleTimer != null)
                    idleTimer.kick();
                FileActionFragment.this.onBackPressed();
            }
        }
    }

	public void setChangeListListener(MainActivity.WHMainFragmentChangeListener listener) {
		changeListListener = listener;
	}

	public void setContentListMode(boolean isContentListMode) {
		contentListMode = isContentListMode;
	}

	/**
	 * Counts the non-empty home segments and returns the stack entries after them: home "/x" gives
	 * 1, so a stack of 3 returns entries 1 and 2; a stack no longer than the count returns null.
	 */
	public ArrayList<String> getPath() {
		ArrayList<String> pathStack = new ArrayList<String>();

		String[] segments = currentFolder.getHomePath().split("/");
		int startPosition = 0;
		if (segments != null && segments.length > 0) {
			for (String segment : segments) {
				if (TextUtils.isEmpty(segment) == false) {
					startPosition++;
				}
			}
		}

		if (startPosition >= currentFolder.getPathStack().size()) {
			return null;
		}
		for (int index = startPosition; index < currentFolder.getPathStack().size(); index++) {
			pathStack.add(currentFolder.getPathStack().get(index));
		}
		return pathStack;
	}

	/**
	 * These are kept until the next setCurrentMode, which pushes the folders and then clears them.
	 */
	public void setPath(ArrayList<String> pathData, int listMode) {
		recentPath = pathData;
		recentListMode = listMode;
	}
}
