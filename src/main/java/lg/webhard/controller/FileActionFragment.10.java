package lg.webhard.controller;

import android.content.Intent;
import android.view.View;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.ContentItem;
import lg.webhard.controller.dataset.FileInfo.FILE_TYPE;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnContentListener;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHAppPreviewFiles;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;

/**
 * Fragment that opens files and folders from the list, and shows the move, lock and upload dialogs
 * for the selected item.
 */
public class FileActionFragment extends BaseFragment implements View.OnClickListener {
	private FileListData contentList = new FileListData();
	private ContentItem selectedItem = new ContentItem();
	public WebhardPathData currentFolder = null;
	private UploadReadyManager uploadManager = null;
	private String guestLockPath = null;
	private boolean selectionEnabled = true;
	private String loginTabInfo = "Webhard";
	private TimeoutTimer idleTimer;

	/**
	 * Opens the login screen with the tab info and closes this activity, but only on a positive
	 * answer.
	 */
	private class GoLoginListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				login.putExtra("LoginTabInfo", loginTabInfo);
				startActivity(login);
				// The current activity is finished, so going back does not return here after
				// login.
				getActivity().finish();
			}
		}

		@Override
		public void onDialogPositiveStringClick(String value) {
		}
	}

	private class ContentMenuListener implements OnContentListener {
		@Override
		public void onCheckboxChecked(ContentItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;
			refreshSelection();
		}

		@Override
		public void onListSelected(ContentItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;

			if (selectionEnabled) {
				if (selectedItem.getItem().getFileType() == FILE_TYPE.FILE) {
					openFile(selectedItem);
				} else {
					setFocus(false);
					openFolder(selectedItem);
				}

				// The branch only runs while the flag is true, so this always leaves it false,
				// even after openFile set it back to true, and later taps are ignored until it is
				// set again.
				selectionEnabled = !selectionEnabled;
				if(idleTimer != null)
					idleTimer.kick();
			}
		}

		private void openFolder(ContentItem selectedItem) {
			InitActionButton();
			FileActionFragment.this.selectedItem = selectedItem;

			// The constant comes first, so a null user type gives false instead of throwing.
			if ("GUEST".equals(
					getLoginResult().userType())
					&& selectedItem.getItem().getFileType() == FILE_TYPE.LOCKED_FOLDER) {
				Log.d("Guest ID and \ube44\ubc00\ubc88\ud638 \uc124\uc815 \ud3f4\ub354 \uc120\ud0dd ");
				guestLockPath = currentFolder.getAddFile(selectedItem.getName());
				boolean hasProtectedFolder = false;

				String str = selectedItem.getPath();
				if (str != null) {
					String[] auth = selectedItem.getPath().split("/");
					// Each segment overwrites the flag, so only the last path segment decides
					// whether the group-lock dialog appears. A null path leaves it false and goes
					// straight to the unlock dialog.
					for (int i = 0; i < auth.length; i++) {
						if (WebhardUtils.isLockedSegment(auth[i])) {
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
			} else if (getProperties().getUserType() == 2
					|| getProperties().getUserType() == 1) {
				// At the root, the name replaces the path instead of being pushed onto it.
				if (currentFolder.getFullPath().equals("/"))
					currentFolder.setPath(selectedItem.getName());
				else
					currentFolder.pushPath(selectedItem.getName());

				// The shared ID is stored before the new folder's list is requested.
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

		private void openFile(ContentItem selectedItem) {
			FileActionFragment.this.selectedItem = selectedItem;
			if (WebhardUtils.isNotInPath(selectedItem.getItem().getPermission(),
					"R")) {// FilePermissionCheck
				showMessage("\uc77d\uae30 \uad8c\ud55c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
			} else {
				// An empty sort type is how unsupported files are recognised.
				if (!selectedItem.getFileTypeForSort().equals("")) {
					WHAppPreviewFiles.setProperties(getProperties());

					Log.d("item path:" + selectedItem.getItem().getPath());

					PreviewTask previewTask = new PreviewTask(getActivity(),
							currentFolder.getCurrentListMode(), selectedItem,
							getContentsFactory().getWebhardContents(),
							buildPreviewPath(selectedItem.getPath()), getContentsFactory().getServiceType());
					// Long.valueOf throws NumberFormatException on a null or non-numeric size
					// string.
					previewTask.setPreview(Long.valueOf(selectedItem.getItem()
							.getFileSize()));
				} else {
					showUnsupportedFileDialog();
				}
			}
			selectionEnabled = true;
		}

	}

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
					// List mode 0 is passed on as 3. Other modes go through unchanged.
					if (currentFolder.getCurrentListMode() == 0) {
						explorer.putExtra("CurrentListMode",
								3);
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

	/**
	 * Queues every item whose button flag is set. Subclasses supply createUploadItem. With nothing
	 * checked, addReady still gets an empty list.
	 */
	abstract class onUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean value) {
			if (value) {
				ArrayList<TransferItem> uploadItemList = new ArrayList<TransferItem>();

				for (ContentItem contentItem : contentList.getData()) {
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
						// A null or non-numeric size makes parseLong throw, which stops the whole
						// batch before addReady.
						uploadItem.setSize(Long.parseLong(fileSize));

						uploadItemList.add(uploadItem);
					}
				}
				uploadManager.addReady(uploadItemList, true);
			}

		}
	}

}
