package lg.webhard.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.adapter.WHContentListAdapter;
import lg.webhard.controller.dataset.SelectedFileData;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnEventWebViewListener;
import lg.webhard.controller.listener.OnTransferListener;
import lg.webhard.model.TimeoutTimer;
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
import lg.webhard.model.dataset.WHMoveFileListDataSet;
import lg.webhard.model.dataset.WHRenameDataSet;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WebhardUtils;

/*
 * Fragment that lists the webhard contents and reports the results of file actions to the user.
 */
public class FileActionFragment extends WebhardBaseFragment implements View.OnClickListener {

	private final String backupLabel = "백업하드에 보관";
	private final String restoreLabel = "웹하드로 복구";
	private final String downloadLabel = "다운로드";

	private final String folderPasswordTitle = "잠금폴더 비밀번호 입력";
	private final String folderPasswordMessage = "해당 폴더는 비밀번호가 설정되어 있습니다.\n비밀번호를 입력해주세요.";

	private class EventFlipperListener implements OnEventWebViewListener {
		@Override
		public void onEventWebView(WHEventListDataSet.Data data) {
			// Opens the event page for the sequence number of the tapped event.
			EventPageLauncher.launch(getActivity(),
					data.seq);
		}
	}

	private SelectedFileData selectedItem = new SelectedFileData();

	private BackupHardHistory backupHardView = new BackupHardHistory();

	public WebhardPathData currentFolder = null;

	private ContentsManager contentsManager = null;

	private WHNetwork network = null;
	private WHContents contents = null;
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	private View.OnClickListener clickListener = null;
	private ListParsingTask listParsingTask = null;
	private WHContentListAdapter listAdapter = null;

	private LinearLayout contextualLayout = null;
	private boolean listReady = true;

	/**
	 * Cancels the request in flight when the progress dialog is cancelled. Dropping the reference
	 * keeps the same request from being cancelled twice.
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
	 * Reopens the list for new requests once the timer expires, even if no response arrived.
	 */
	private TimeoutTimer idleTimer = new TimeoutTimer(500) {

		@Override
		protected void onTimeout() {
			listReady = true;

		}
	};
	private String pendingPath = null;

	private WHOnContentsListener contentsListener = new WHOnContentsListener() {

		// Cancels any listing still being parsed so that only the most recent response fills the
		// adapter; an older task finishing late cannot overwrite a newer folder.
		private void parseList(String path, WHGetListDataSet dataset) {
			if (listParsingTask != null) {
				listParsingTask.cancel(true);
			}
			listParsingTask = new ListParsingTask(path, dataset);
			listParsingTask.execute(null, null, null);
		}

		@Override
		public synchronized void onGetList(int what, WHGetListDataSet dataset, String path) {
			super.onGetList(what, dataset, path);
			network = null;
			listReady = true;
			Log.d("[ContentsListener] onGetList is eventType : " + what);

			if (what == 1 && dataset != null) {
				parseList(path, dataset);
				onListLoaded();
			} else if (what == 0) {
				if(backupHardView != null) {
					backupHardView.undo();
				}
				if (dataset.getErrorMessageType() == "Not Exists") {
					Log.d("[ContentsListener] onGetList is fail : NOT_EXISTS");
				} else {
					Log.d("[ContentsListener] onGetList is fail!!");
					showDataSetError(dataset);
					// Rolls back the path that was pushed before the request and shows the
					// restored path, so the path bar matches the contents still on screen.
					currentFolder.undo();
					getPathView().setPath(currentFolder.getFullPath());
				}

				dismissProgress();
			} else {
				// 작업 취소하고 넘어왔을 때의 처리
				if(backupHardView != null) {
					backupHardView.undo();
				}
				// A cancelled listing is undone the same way as a failure so the folder stack does
				// not keep a folder that was never loaded.
				Log.d("[ContentsListener] onGetList is called!!, cancel");
				if(currentFolder != null)
				currentFolder.undo();
				if(getPathView() != null)
				getPathView().setPath(currentFolder.getFullPath());
				dismissProgress();
			}
		}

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

		@Override
		public void onCreateFolder(int what, WHCreateFolderDataSet dataset) {
			super.onCreateFolder(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				// a folder created under the GUEST folder gets a password right away
				if (WebhardUtils.isSecondSegmentEqual(currentFolder.getFullPath(), "GUEST폴더")) {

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

		@Override
		public void onCreatePassword(int what, WHFolderPasswordSettingDataSet dataset) {
			super.onCreatePassword(what, dataset);
			if (dataset == null) {
				Log.e("dataset null");
				return;
			}

			if (what == 1) {
				// The folder list is reloaded only after the password for the new folder is
				// stored.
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
				// use the delete mode: 0 for folders, 1 for files, and any other mode calls
				// refreshAfterDelete instead of showing a count.
				if (dataset.getSuccessCount() == 1) {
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
						refreshAfterDelete();
					}
				}
				// The list is reloaded after every successful delete, whichever message was shown.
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

				// The locked folder is entered only after the server accepts the password; a wrong
				// password leaves currentFolder where it was.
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

		// Session timeout, missing session, missing user and insufficient rights produce no
		// message here. Only other errors with a non-null message reach the user.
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

		@Override
		public void onEventList(int what, WHEventListDataSet dataset) {
			super.onEventList(what, dataset);
			Log.e("onEventList");
			Log.d("[ContentsListener]  dataset.getErrorMessage():" + dataset.getErrorMessage());

			// The flipper gets data and a listener only on success; a failure is logged and the
			// flipper is left as it was.
			if (what == 1) {
				getEventFlipper().setEventData(dataset.getEventList());
				getEventFlipper().setListener(new EventFlipperListener());
			} else if (what == 0) {
				Log.d("[ContentsListener] onEventList is Fail!!, dataset.getErrorMessage():"
						+ dataset.getErrorMessage());
			}
		}

	};

	private OnTransferListener downloadListener = new OnTransferListener() {

		@Override
		public void onBind() {
			// The confirmation screen opens only when relay items are waiting and the up/download
			// account is the logged-in account.
			if (downloadManager != null && downloadManager.getRelayItemCount() > 0) {
				if (getProperties() != null && getLoginResult() != null && getProperties().getUpDownloadId().equals(getLoginResult().getLoginId())) {
					Intent confirmIntent = ConfirmTransferActivity.createDownloadIntent(getActivity());
					startActivity(confirmIntent);
				}
			}
		}

		@Override
		public void onUpdated() {
			if (downloadManager != null) {
				if (getTitleView() != null) {
					getTitleView().setCCDeleteBtnEnable();

					// The cast truncates toward zero after scaling by 100, so a rate of 0.375
					// shows as 37.
					int totalRate = (int) (downloadManager.getTotalRate() * 100f);
					getTitleView().setFileManagerTotalDownloadRate(totalRate);
				}
			}
		}

		@Override
		public void onCompleted(int errorCode) {

			if (downloadManager != null) {
				// The total rate is reset to 0 only once at least one item has completed, so the
				// bar is not cleared while nothing has finished.
				if (downloadManager.isExistCompletedItem() == true) {
					if (getTitleView() != null) {
						getTitleView().setCCDeleteBtnEnable();
						getTitleView().setFileManagerTotalDownloadRate(0);
					}
				}
			}

		}
	};

	private OnTransferListener uploadListener = new OnTransferListener() {

		@Override
		public void onBind() {
			// Same rule as the download confirmation: pending relay items and a matching
			// up/download account.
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

					// Truncated like the download rate: 0.999 shows as 99.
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
	 * msg.obj must hold an Integer orientation. The adapter is redrawn with it and the progress
	 * dialog is closed.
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

	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With focus, the rows are only refreshed. Without focus, the whole list is
			// invalidated and focus is set again.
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

	private StartGuideView.Listener backupListener = new StartGuideView.Listener() {
		@Override
		public void onGotoBackupHard() {
			setStartGuideVisiblity(View.GONE);

			// Switches the contents source to the backup hard first, then replays the
			// contextual-layout click so the click handler works on that source.
			contents = getBackuphardContents();
			clickListener.onClick(contextualLayout);
		}

		@Override
		public void onFail(String desc) {
			Toast.makeText(getActivity(), desc, Toast.LENGTH_LONG).show();
		}
	};

	public FileActionFragment() {
	}

}
