/*
 * Turns action-menu and contextual-menu requests on a selection of remote list entries into
 * permission checks, dialogs, activity launches and network requests. Each menu view gets an
 * OnMenuListener whose handlers reject an empty selection, refuse the action if any entry lacks
 * the needed permission letters, and then either start FileExplorerActivity, SendMailActivity or a
 * media picker with extras, or open a WebhardDialogBuilder dialog whose listener finishes the job.
 * Handlers leave selectedItem, fileNames, fileSizes and deleteList in fields that the dialog
 * listeners read later, so a listener only works after its handler has run. Download and upload
 * managers are created in the constructor and report their total progress to the title view.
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
import lg.webhard.album.model.MediaSource;
import lg.webhard.controller.dataset.FileListData;
import lg.webhard.controller.dataset.FileInfo;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.controller.dataset.WebhardPathData;
import lg.webhard.controller.listener.OnContextualMenuListener;
import lg.webhard.controller.listener.OnMenuActionListener;
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.TransferItem;
import lg.webhard.model.downloadUploadManager.DownUploadListItem;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.view.WHActionMenuView;
import lg.webhard.view.WHContextualMenuView;
import lg.webhard.view.WHRootLayout;

public class FileListLayout extends WHRootLayout {

	/**
	 * These three labels fill the download choice dialog, and DownloadDialogListener compares the
	 * chosen string against the same constants, so a label change keeps both sides in step.
	 */
	private static final String DOWNLOAD_TO_BACKUPHARD = "백업하드에 보관";
	private static final String DOWNLOAD_TO_DOWNLOAD_FILE_BOX = "다운로드";
	private static final String DOWNLOAD_TO_WEBHARD_REVERT = "웹하드로 복구";

	/**
	 * Name of the folder whose creation request was sent last; set just before createFolder in
	 * CreateFolderDialogListener and not cleared in this class.
	 */
	public String pendingFolderName = null;

	private Context context;
	private WebhardPathData currentPath;

	private WHOnContentsListener contentsListener = null;
	private OnContextualMenuListener menuListener = null;
	private UploadListener uploadListener = null;
	private WHActionMenuView actionMenu = null;
	private WHContextualMenuView contextualMenu = null;

	private WHContents contents = null;
	private WHContents backupContents = null;

	/**
	 * Receives the TransferItems built by enqueueDownloads; created in initManagers.
	 */
	private SameNameResolver downloadManager = null;
	private UploadReadyManager uploadManager = null;
	/**
	 * Must be set before sendto, delete confirmation or folder creation run, since those paths
	 * call show or addNetwork on it directly.
	 */
	private WHMakeProgress progressDialog = null;

	private FileListData contentList = null;
	private ArrayList<WHGetStreamFileListDataSet.StreamFile> streamList = null;
	private WHNetwork network = null;
	/**
	 * fileNames and fileSizes are index-aligned lists filled by onDownload and read by
	 * enqueueDownloads and DownloadDialogListener.
	 */
	private ArrayList<String> fileNames = null;
	private ArrayList<String> fileSizes = null;
	/**
	 * Names, not paths, of the entries chosen for deletion; DeleteDialogListener turns each into a
	 * full path with currentPath.getAddFile.
	 */
	private ArrayList<String> deleteList = null;
	private AuthorityMenuSet authority = null;
	/**
	 * First entry of the latest selection; dialog listeners use it for the shared id, list mode
	 * and shared path of the whole action.
	 */
	private ContentListItem selectedItem = null;
	/**
	 * Dialog tracked by isShowDialog and dissmissDialog; each show that assigns it replaces the
	 * earlier one.
	 */
	private AlertDialog dialog = null;

	private AppPreferences properties;

	/**
	 * Values compared with getCurrentListMode(): 1 for the webhard list, 2 for the backup hard
	 * list, 0 for the download box.
	 */
	private final int modeWebhard = 1;
	private final int modeBackupHard = 2;
	private final int downloadBoxMode = 0;

	/**
	 * Set by showDeleteDialog from how many files and folders were selected.
	 */
	private int deleteMode; // 0: folder, 1: file, 2:both

	/**
	 * Static, so the login result and shared id set through one instance are seen by every
	 * instance.
	 */
	private static WHLoginResultDataSet loginResult;
	private int state = 1;
	private boolean flagOne = false;
	private boolean flagTwo = false;
	private int deleteFolderCount;
	private int deleteFileCount;
	private static String sharedId;

	private final int fileMode = 1;
	private final int modeRevert = 2;

	/**
	 * Reset by onMove and passed to startMoveActivity as the starting file and folder flags.
	 */
	private boolean movedFolder = false;
	private boolean movedFile = false;
	private String movePath = "";

	public FileListLayout(Context context, WHContents contents,
						  WebhardPathData currentPath) {
		super(context);
		this.context = context;
		this.contents = contents;
		this.currentPath = currentPath;
		// Managers are created here so that transfer progress can reach the title view from the
		// start.
		initManagers();
	}

	/**
	 * Drops every instance reference so the view and its data can be collected; the static
	 * loginResult and sharedId stay set, and any later handler call finds null fields.
	 */
	public void destory() {
		currentPath = null;
		context = null;
		contentsListener = null;
		menuListener = null;
		uploadListener = null;
		actionMenu = null;
		contextualMenu = null;
		contents = null;
		backupContents = null;
		downloadManager = null;
		uploadManager = null;
		progressDialog = null;
		contentList = null;
		streamList = null;
		network = null;
		fileNames = null;
		fileSizes = null;
		deleteList = null;
		authority = null;
		selectedItem = null;
		properties = null;
		this.destroyDrawingCache();
		this.rootLayoutdestory();
		BaseActivity.unbindView(this.getRootView());
	}

	public void setBackupContent(WHContents contents) {
		backupContents = contents;
	}

	public ArrayList<String> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(ArrayList<String> arrayList) {
		this.deleteList = arrayList;
	}

	public int getDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(int deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setProperties(AppPreferences properties) {
		this.properties = properties;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setProgressDialog(WHMakeProgress progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * Writes the static field, so the value applies to every FileListLayout.
	 */
	public void setLoginResult(WHLoginResultDataSet loginResult) {
		FileListLayout.loginResult = loginResult;
	}

	public void setSharedID(String sharedId) {
		FileListLayout.sharedId = sharedId;
	}

	public String getSharedID() {
		return sharedId;
	}

	public void setContextualMenu(WHContextualMenuView view) {
		// Each call attaches a fresh OnMenuListener; a null view is stored and left without a
		// listener.
		contextualMenu = view;
		if (contextualMenu != null)
			contextualMenu.setListener(new OnMenuListener());
	}

	public void setStreamClickListener(View.OnClickListener listener) {
		if (actionMenu != null)
			actionMenu.setStreamListener(listener);
	}

	public void setActionMenu(WHActionMenuView view) {
		actionMenu = view;
		if (actionMenu != null)
			actionMenu.setListener(new OnMenuListener());
	}

	public void setContents(WHContents contents) {
		this.contents = contents;
	}

	private void setSelectedItem(ContentListItem item) {
		selectedItem = item;
	}

	/**
	 * Both adapters turn the manager's fractional total rate into a whole percentage, e.g.
	 * getTotalRate() of 0.456 gives (int) 45.6 = 45, and onCompleted sets the rate to 100 whatever
	 * the result code.
	 */
	private void initManagers() {
		downloadManager = DownloadUploadManagerClient.createDownloadManager(
				context, new WebhardTransferAdapter() {

					@Override
					public void onUpdated() {
						super.onUpdated();
						// The field is read inside the callback, so after destory clears it the
						// reported rate falls back to 0.
						int totalRate = (downloadManager != null) ? (int) (downloadManager
								.getTotalRate() * 100) : 0;
						getTitleView().setFileManagerTotalDownloadRate(
								totalRate);
					}

					@Override
					public void onCompleted(int result) {
						super.onCompleted(result);

						getTitleView().setFileManagerTotalDownloadRate(100);
					}

				});
		uploadManager = DownloadUploadManagerClient.createUploadManager(
				context, new WebhardTransferAdapter() {

					@Override
					public void onUpdated() {
						super.onUpdated();
						int totalRate = (uploadManager != null) ? (int) (uploadManager
								.getTotalRate() * 100) : 0;
						getTitleView().setFileManagerTotalUploadRate(totalRate);
					}

					@Override
					public void onCompleted(int result) {
						super.onCompleted(result);
						getTitleView().setFileManagerTotalUploadRate(100);
					}

				});
	}

	@Override
	public WHActionMenuView getActionMenu() {
		return actionMenu;
	}

	@Override
	public WHContextualMenuView getContextualMenu() {
		return contextualMenu;
	}

	/**
	 * Needs actionMenu to be set first; the list is logged and handed over unchanged.
	 */
	public void setActionMenu(ArrayList<String> menuList) {
		Log.d("menu:" + Arrays.toString(menuList.toArray()));
		actionMenu.setActionMenu(menuList);
	}

	public void setAuthorityData(AuthorityMenuSet authority) {
		this.authority = authority;
	}

	/**
	 * Needs both menu views to be set, as it calls setListener on each.
	 */
	public void setListener() {
		actionMenu.setListener(new OnMenuListener());
		contextualMenu.setListener(new OnMenuListener());
	}

	public void setContentList(FileListData contentList) {
		this.contentList = contentList;
	}

	public void setStreamList(ArrayList<WHGetStreamFileListDataSet.StreamFile> streamList) {
		this.streamList = streamList;
	}

	public void setListener(OnContextualMenuListener l) {
		menuListener = l;
	}

	public void setListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public void setContentLitener(WHOnContentsListener listener) {
		contentsListener = listener;
	}

	public boolean isShowDialog() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void dissmissDialog() {
		if (isShowDialog())
			dialog.dismiss();
	}

	/**
	 * The count parameters arrive as 0 from onDelete and are incremented here as local copies, so
	 * the caller's fields stay untouched. Permanent-delete wording is chosen for the backup hard
	 * list or for a webhard path whose second segment is the trash folder, the ordinary wording
	 * otherwise. Example: three files and no folders outside the trash give the multi-file message
	 * with count 3 and delete mode 1.
	 */
	private void showDeleteDialog(int fileCount, int folderCount,
								  ArrayList<ContentListItem> items) {
		ArrayList<String> tempPath = new ArrayList<String>();
		for (ContentListItem item : items) {
			tempPath.add(item.getName());
			// Every type other than FILE, including shared folders, counts as a folder.
			if (item.getItem().getFileType() == FileInfo.FILE_TYPE.FILE)
				fileCount++;
			else
				folderCount++;
		}
		deleteList = tempPath;
		deleteList.size();

		setDeleteList(deleteList);
		setSelectedItem(items.get(0));

		WebhardDialogBuilder diaog = new WebhardDialogBuilder(context);
		if (items.get(0).getCurrentListMode() == modeBackupHard
				|| (items.get(0).getCurrentListMode() == modeWebhard  && WebhardUtils.isSecondSegmentEqual(items.get(0).getPath(), WebhardPathData.SYSTEM_FOLDER_NAME_TRASH))) {
			// onDelete rejects an empty selection, so this branch means exactly one entry, and
			// exactly one of the two counts is 1.
			if (deleteList.size() < 2) {
				String tempFileType = items.get(0).getItem().getFileType() == FileInfo.FILE_TYPE.FILE ? "파일 "
						: "폴더 ";
				diaog.setMessage(tempFileType + "'" + tempPath.get(0) + "'"
						+ "이(가) "
						+ getResources().getString(R.string.permanent_delete));
				if (folderCount == 0) {
					setDeleteMode(1);
				} else if (fileCount == 0) {
					setDeleteMode(0);
				}
			} else {
				if (folderCount == 0) {
					diaog.setMessage(deleteList.size() + "개의 파일이 "
							+ getResources()
							.getString(R.string.permanent_delete));
					setDeleteMode(1);
				} else if (fileCount == 0) {
					diaog.setMessage(deleteList.size() + "개의 폴더가 "
							+ getResources()
							.getString(R.string.permanent_delete));
					setDeleteMode(0);
				} else {
					diaog.setMessage(deleteList.size()
							+ "개의 파일/폴더가 "
							+ getResources().getString(
							R.string.permanent_delete));
					setDeleteMode(2);
				}
			}
		} else {
			if (deleteList.size() < 2) {
				// 파일 이름이 하나일때
				diaog.setMessage("'" + tempPath.get(0) + "'"
						+ getResources().getString(R.string.dialog_delete_file));
				if (folderCount == 0) {
					setDeleteMode(1);
				} else if (fileCount == 0) {
					setDeleteMode(0);
				}
			} else {
				// 파일이 여러개 일때
				if (folderCount == 0) {
					diaog.setMessage(deleteList.size()
							+ getResources().getString(
							R.string.dialog_delete_multi_file));
					setDeleteMode(1);
				} else if (fileCount == 0) {
					diaog.setMessage(deleteList.size()
							+ getResources().getString(
							R.string.dialog_delete_multifolder));
					setDeleteMode(0);
				} else {
					diaog.setMessage(getResources().getString(
							R.string.dialog_delete_multifolderandfile));
					setDeleteMode(2);
				}
			}
		}
		// DeleteDialogListener reads deleteList and selectedItem when OK is pressed, so both are
		// set before the dialog shows.
		diaog.setTwoButton(R.string.dialog_ok, R.string.dialog_cancle);
		diaog.setMakeDialogListener(new DeleteDialogListener());
		dialog = diaog.show();
	}

	/**
	 * Entries whose sort type is "fol" set the folder flag and all others the file flag; both set
	 * gives filetype "both", e.g. one folder plus one file.
	 */
	private void startMoveActivity(boolean folder, boolean file, String newPath,
								   ArrayList<ContentListItem> items) {
		ArrayList<String> tempPath = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			tempPath.add(items.get(i).getName());
			if (items.get(i).getFileTypeForSort().equals("fol")) {
				folder = true;
			} else {
				file = true;
			}
		}
		Intent explorer_activity = new Intent(context,
				FileExplorerActivity.class);
		explorer_activity.putExtra("FilePath", "");
		explorer_activity.putExtra("path", currentPath.getFullPath());
		explorer_activity.putExtra("filelist", tempPath);
		// The alias comes from the first entry's shared path only, so a mixed selection is treated
		// as belonging to that entry's share.
		explorer_activity.putExtra("Alias", SharedFolderRegistry.getInstance()
				.getSharedId((items.get(0).getItem().getSharedPath())));
		explorer_activity.putExtra("command", "move");
		explorer_activity.putExtra(
				"filetype",
				(file && folder) ? "both" : (folder) ? "folder" : ("file"));

		// The download box value 0 is replaced by LIST_MODE_EXPLORER before it is passed to the
		// explorer.
		if (currentPath.getCurrentListMode() == downloadBoxMode) {
			explorer_activity.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
		} else {
			explorer_activity.putExtra("CurrentListMode",
					currentPath.getCurrentListMode());
		}
		context.startActivity(explorer_activity);
		if (menuListener != null) {
			menuListener.onContextualMenuVisible(false);
		}
	}

	/**
	 * Outside the download box an explorer upload picker opens, with command "webhard",
	 * "backuphard" or "downloadbox" taken from the list mode. In the download box a logged-out
	 * download-box login shows a login prompt instead; otherwise the upload is handed to
	 * uploadListener.
	 */
	private void startUpload(ArrayList<ContentListItem> items) {
		if (currentPath.getCurrentListMode() != downloadBoxMode) {
			Intent uploadpoint = new Intent(context,
					FileExplorerActivity.class);
			uploadpoint.putExtra("FilePath", "");
			uploadpoint.putExtra("path", currentPath.getFullPath());
			uploadpoint.putExtra("filelist", "");
			uploadpoint.putExtra("CHECKMAP", "CHECKMAP_CURRENT");
			uploadpoint.putExtra("Alias", SharedFolderRegistry.getInstance()
					.getSharedId((items.get(0).getItem().getSharedPath())));
			uploadpoint.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
			if (currentPath.getCurrentListMode() == modeWebhard) {
				uploadpoint.putExtra("command", "webhard");
			} else if (currentPath.getCurrentListMode() == modeBackupHard) {
				uploadpoint.putExtra("command", "backuphard");
			} else {
				uploadpoint.putExtra("command", "downloadbox");
			}
			context.startActivity(uploadpoint);
		} else {
			if (currentPath.getCurrentListMode() == downloadBoxMode) {
				if (properties.getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					WebhardDialogBuilder dialog = new WebhardDialogBuilder(
							context);
					dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
					dialog.setTwoButton(R.string.dialog_ok,
							R.string.dialog_cancle);
					dialog.setMakeDialogListener(new LocalLoginDialogListener());
					this.dialog = dialog.show();
					return;
				}
			}
			if (uploadListener != null) {
				uploadListener.onUpLoad();
			}
		}
	}
	/**
	 * 기타 파일 업로드.
	 *
	 * @param items
	 */
	private void startEtcUpload(ArrayList<ContentListItem> items) {
		//다운로드 매니저항목아니면
		if (currentPath.getCurrentListMode() != downloadBoxMode) {
			// Same flow as startUpload, with the extra INTENT_EXTRA_UPLOAD_ETC set to true so the
			// explorer receives it.
			Intent uploadpoint = new Intent(context,
					FileExplorerActivity.class);
			uploadpoint.putExtra("FilePath", "");
			uploadpoint.putExtra("path", currentPath.getFullPath());
			uploadpoint.putExtra("filelist", "");
			uploadpoint.putExtra("CHECKMAP", "CHECKMAP_CURRENT");
			uploadpoint.putExtra("Alias", SharedFolderRegistry.getInstance()
					.getSharedId((items.get(0).getItem().getSharedPath())));
			uploadpoint.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
			if (currentPath.getCurrentListMode() == modeWebhard) {
				uploadpoint.putExtra("command", "webhard");
			} else if (currentPath.getCurrentListMode() == modeBackupHard) {
				uploadpoint.putExtra("command", "backuphard");
			} else {
				uploadpoint.putExtra("command", "downloadbox");
			}
			uploadpoint.putExtra("INTENT_EXTRA_UPLOAD_ETC",true);
			context.startActivity(uploadpoint);
		} else {
			if (currentPath.getCurrentListMode() == downloadBoxMode) {
				if (properties.getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
					WebhardDialogBuilder dialog = new WebhardDialogBuilder(
							context);
					dialog.setMessage(getResources().getString(R.string.dialog_noti_login));
					dialog.setTwoButton(R.string.dialog_ok,
							R.string.dialog_cancle);
					dialog.setMakeDialogListener(new LocalLoginDialogListener());
					this.dialog = dialog.show();
					return;
				}
			}
			if (uploadListener != null) {
				uploadListener.onUpLoad();
			}
		}
	}

	/**
	 * Shared shape of the handlers: a null or empty selection shows a toast and hides the
	 * contextual menu; a failing WebhardUtils.isNotInPath check on any entry aborts the whole
	 * action with a toast.
	 */
	class OnMenuListener implements OnMenuActionListener {
		/**
		 * sendto menu action
		 */
		@Override
		public void onSendto(ArrayList<ContentListItem> items) {
			// Only FILE entries are sent; folders are dropped before the permission check, which
			// needs "RW" on each remaining file.
			Log.d("sendto");
			SharedFolderRegistry registry = SharedFolderRegistry.getInstance();
			if (items != null && items.size() > 0) {
				Log.d("getSharedId():"
						+ registry.getSharedId(items.get(0).getItem()
						.getSharedPath()));
			}

				// downloadurl
				if (items != null && items.size() > 0) {
					ArrayList<String> fileNames = new ArrayList<String>();
					ArrayList<ContentListItem> fileItems = new ArrayList<ContentListItem>();
					for (ContentListItem listItem : items) {
						if (listItem.getItem().getFileType() == FileInfo.FILE_TYPE.FILE) {
							fileNames.add(listItem.getName());
							fileItems.add(listItem);
						}
					}

					Log.d("sendto files:"
							+ Arrays.toString(fileNames.toArray()));

					for(int c =0;c<fileItems.size(); c++){
						if (WebhardUtils.isNotInPath(fileItems.get(c).getItem().getPermission(), "RW")) {
							Toast.makeText(
									context,
									getResources().getString(R.string.userid_no_permission_sendto),
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					String sendFilePaths = "";
					// Names are joined with ";" and no trailing separator, e.g. a.txt and b.jpg
					// give "a.txt;b.jpg".
					for (int i = 0, size = fileNames.size(); i < size; i++) {
						sendFilePaths += fileNames.get(i)
								+ ((i < (size - 1)) ? ";" : "");
					}
					// The URL request answers through contentsListener; registering the handle
					// with progressDialog ties it to the progress display.
					network = contents.getDownloadUrl(contentsListener,
							currentPath.getFullPath(), sendFilePaths);
					progressDialog.addNetwork(network);

				} else {
					Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
							.show();
					if (menuListener != null) {
						menuListener.onContextualMenuVisible(false);
					}
				}
		}


		@Override
		public void onMail(ArrayList<ContentListItem> items) {
			// Full paths and sizes go to SendMailActivity as two index-aligned lists.
			if (items != null && items.size() > 0) {
				ArrayList<String> tempPath = new ArrayList<String>();
				ArrayList<String> tempSize = new ArrayList<String>();
				for (int i = 0; i < items.size(); i++) {
					tempPath.add(currentPath.getAddFile(items.get(i).getName()));
					tempSize.add(items.get(i).getItem().getFileSize());
				}
				Intent sendMailIntent = new Intent(context,
						SendMailActivity.class);
				sendMailIntent.putStringArrayListExtra("filelist", tempPath);
				sendMailIntent
						.putStringArrayListExtra("filesizelist", tempSize);
				context.startActivity(sendMailIntent);
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
		}

		@Override
		public void onCopy(ArrayList<ContentListItem> items) {
			if (items != null && items.size() > 0) {
				for(int j = 0,size =items.size() ; j<size ; j++){
					// Copy needs only "R" on each entry, whereas move and delete need "RW".
					if (WebhardUtils.isNotInPath(items.get(j).getItem().getPermission(), "R")) {
						Toast.makeText(context,getResources().getString(R.string.userid_no_permission_copy), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				ArrayList<String> tempPath = new ArrayList<String>();
				boolean file = false, folder = false;
				for (int i = 0; i < items.size(); i++) {
					tempPath.add(items.get(i).getName());
					if (items.get(i).getFileTypeForSort().equals("fol")) {
						folder = true;
					} else {
						file = true;
					}
				}
				Intent explorerActivity = new Intent(context,
						FileExplorerActivity.class);
				explorerActivity.putExtra("FilePath", "");
				explorerActivity.putExtra("Alias", SharedFolderRegistry
						.getInstance().getSharedId(
								(items.get(0).getItem().getSharedPath())));
				explorerActivity.putExtra("path", currentPath.getFullPath());
				explorerActivity.putExtra("filelist", tempPath);
				explorerActivity.putExtra("command", "copy");
				explorerActivity.putExtra("filetype", (file && folder) ? "both"
						: (folder) ? "folder" : "file");
				if (currentPath.getCurrentListMode() == downloadBoxMode) {
					explorerActivity.putExtra("CurrentListMode", WebhardPathData.LIST_MODE_EXPLORER);
				} else {
					explorerActivity.putExtra("CurrentListMode",
							currentPath.getCurrentListMode());
				}
				context.startActivity(explorerActivity);
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
		}

		@Override
		public void onMove(ArrayList<ContentListItem> items) {
			if (items != null && items.size() > 0) {
				// Flags and path are reset so that startMoveActivity derives them from this
				// selection alone.
				movedFolder = false;
				movedFile = false;
				movePath = "";

				for(int i = 0; i < items.size(); i++) {
					if (WebhardUtils.isNotInPath(items.get(i).getItem().getPermission(), "RW")) {
						Toast.makeText(context, getResources().getString(R.string.userid_no_permission_move), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				startMoveActivity(movedFolder, movedFile, movePath, items);

			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
		}

		@Override
		public void onDelete(ArrayList<ContentListItem> items) {
			if (items != null && items.size() > 0) {
				for(int j = 0,size =items.size() ; j<size ; j++){
					if (WebhardUtils.isNotInPath(items.get(j).getItem().getPermission(), "RW")) {
						Toast.makeText(context, getResources().getString(R.string.userid_no_permission_delete),Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Counters are reset to 0 and passed by value; showDeleteDialog counts on its own
				// copies.
				deleteFolderCount = 0;
				deleteFileCount = 0;
				showDeleteDialog(deleteFileCount, deleteFolderCount, items);
			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
		}

		@Override
		public void onDownload(ArrayList<ContentListItem> items, int menuKind) {
			// After the read check, names and sizes are saved for the dialog listener, and the
			// authority list is picked by menu kind and by whether any folder is selected. Each
			// authority keyword becomes a label slot in list.
			if (items != null && items.size() > 0) {
				for(int j = 0,size =items.size() ; j<size ; j++){
					if (WebhardUtils.isNotInPath(items.get(j).getItem().getPermission(), "R")) {
						Toast.makeText(context,getResources().getString(R.string.userid_no_permission_download), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				setSelectedItem(items.get(0));
				ArrayList<String> tempPath = new ArrayList<String>();
				ArrayList<String> fileSize = new ArrayList<String>();
				ArrayList<String> authoritylist;
				boolean hasFolder = false;

				for (int i = 0; i < items.size(); i++) {
					Log.d("items.get(i) : " + String.valueOf(items.get(i)));
					Log.d("items.get(i).getName()" + items.get(i).getName());
					tempPath.add(items.get(i).getName());
					fileSize.add(items.get(i).getItem().getFileSize());
					if (items.get(i).isFolder()) {
						hasFolder = true;// 폴더 선택있는지 체크
					}
				}
				if (OnMenuActionListener.MENU_CONTEXTUAL == menuKind) {
					if (hasFolder)
						authoritylist = authority.getMenuContextual()
								.getSelect_folder_download();
					else
						authoritylist = authority.getMenuContextual()
								.getSelect_file_download();
				} else {
					authoritylist = authority.getMenuContents()
							.getFile_download();
				}
				fileNames = tempPath;
				fileSizes = fileSize;

				Log.d("filesizelist : " + fileSize.get(0));
				Log.d("authoritycount : " + authoritylist.size());
				// count is at least 1 so the array is never empty; an empty authority list gives
				// one null slot.
				int count = (authoritylist.size() > 0) ? authoritylist.size()
						: 1;
				String[] list = new String[count];
				int j = 0;
				// j is the next free slot; a keyword skipped for lack of backup hard is undone
				// with j-- before the shared j++, so it leaves no gap. Example: ["local","revert"]
				// with backup allowed gives [DOWNLOAD_TO_DOWNLOAD_FILE_BOX,
				// DOWNLOAD_TO_WEBHARD_REVERT]. An unknown keyword leaves its slot null.
				for (int k = 0; k < authoritylist.size(); k++) {
					Log.d("authoritylist.get(" + k + "): " + authoritylist.get(k));
					if ("local".equals(authoritylist.get(k))) {
						// 로컬다운로드
						list[j] = DOWNLOAD_TO_DOWNLOAD_FILE_BOX;
					} else if ("backuphard".equals(authoritylist.get(k))) {
						// 백업하드에 보관
						if (loginResult.isPossibleBackupHard())
							list[j] = DOWNLOAD_TO_BACKUPHARD;
						else
							j--;
					} else if ("revert".equals(authoritylist.get(k))) {
						// 웹하드로 복구
						if (loginResult.isPossibleBackupHard())
							list[j] = DOWNLOAD_TO_WEBHARD_REVERT;
						else
							j--;
					}
					j++;
				}
				WebhardDialogBuilder diaog = new WebhardDialogBuilder(context);
				diaog.setTitle("내리기");
				// Checked in order: trash path or no backup hard, an entry in the webhard list
				// shared by another id, then a backup-hard login each limit the choice to plain
				// download. Otherwise, with two slots and the second null, e.g. ["local","revert"]
				// without backup, only the first label is shown; else the whole array.
				if (WebhardUtils.isSecondSegmentEqual(currentPath.getFullPath(), WebhardPathData.SYSTEM_FOLDER_NAME_TRASH) || !loginResult.isPossibleBackupHard()) {
					diaog.setList(new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX });
				} else if (selectedItem.getCurrentListMode() == modeWebhard
						&& selectedItem.getItem().getSharedId() != null
						&& !(selectedItem.getItem().getSharedId()
						.equals(loginResult.getId()))) {
					diaog.setList(new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX });
				} else if (properties.getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
					diaog.setList(new String[] { DOWNLOAD_TO_DOWNLOAD_FILE_BOX });
				} else if (count == 2 && list[1] == null) { // count가 2이고 복구를 할수
					// 없는 경우
					diaog.setList(new String[] { list[0] });
				} else {
					diaog.setList(list);
				}
				diaog.setMakeDialogListener(new DownloadDialogListener());
				diaog.show();
			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
		}

		@Override
		public void onMakeDir(ContentListItem listItem, String pathTitle) {
			// User가 컨텍스추얼 메뉴 -> 새폴더 만들기를 눌렀을때 수행
			if (listItem != null) {
				// A null listItem skips the write check, and selectedItem becomes null, which
				// CreateFolderDialogListener later reads.
				if (WebhardUtils.isNotInPath(listItem.getItem().getPermission(), "W")) {
					Toast.makeText(context, getResources().getString(R.string.userid_no_permission_mkdir),Toast.LENGTH_SHORT).show();
					return;
				}
			}
			setSelectedItem(listItem);
			// The earlier dialog is closed first because the field keeps only one dialog.
			if ((dialog != null) && (dialog.isShowing())) {
				dialog.dismiss();
			}
			WebhardDialogBuilder builder = new WebhardDialogBuilder(context);
			builder.setTitle(R.string.title_create_folder);
			builder.setInputString(R.string.dialog_create_folder, null,
					R.string.dialog_ok, R.string.dialog_cancle);
			// pathTitle appears as the hint, while showCreateFolderDialog pre-fills text instead.
			builder.setHintText(pathTitle);
			builder.setMakeDialogListener(new CreateFolderDialogListener());
			dialog = builder.show();
		}

		@Override
		public void onReLoad(ContentListItem listItem) {
			// listItem is not used; the reload always targets the current full path through
			// menuListener.
			if (progressDialog != null) {
				progressDialog.show();
			}
			Log.d("MenuControll mPath.getFullPath()   " + currentPath.getFullPath());
			if (menuListener != null) {
				menuListener.onReLoad(currentPath.getFullPath());
			}
		}

		@Override
		public void onViewInfo(String fileName) {
		}

		@Override
		public void onUpload(ArrayList<ContentListItem> items) {
			if (items != null && items.size() > 0) {
				for(int l = 0,size = items.size() ; l < size ;l++) {
					// Upload needs "W" on each entry; in the download box it goes straight to
					// startUpload, elsewhere a three-way choice dialog opens.
					if (WebhardUtils.isNotInPath(items.get(l).getItem().getPermission(), "W")) {
						Toast.makeText(context, getResources().getString(R.string.userid_no_permission_upload), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (currentPath.getCurrentListMode() == downloadBoxMode) {
					startUpload(items);
				} else {
					if ((dialog != null) && (dialog.isShowing())) {
						dialog.dismiss();
					}
					selectedItem = items.get(0);
					// UploadDialogListener matches these exact strings, with any label other than
					// the first and third falling to video.
					String[] list = new String[] { "사진 올리기", "동영상 올리기", "기타 파일 올리기"};
					WebhardDialogBuilder diaog = new WebhardDialogBuilder(context);
					diaog.setTitle("올리기");
					diaog.setList(list);
					diaog.setMakeDialogListener(new UploadDialogListener());
					dialog = diaog.show();
				}
			} else {
				Toast.makeText(context, "선택된 아이템이 없습니다", Toast.LENGTH_SHORT)
						.show();
				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}

		}

		@Override
		public void onDownloadFile(ArrayList<ContentListItem> items) {

		}
	}

	private class DeleteDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {
		}

		/**
		 * On OK each stored name becomes a full path and a single delete request is sent for all
		 * of them, using the shared id of selectedItem.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {
			if (isPositive == true) {
				ArrayList<String> filePaths = new ArrayList<String>();
				filePaths.clear();
				for (int i = 0; i < deleteList.size(); i++) {
					Log.d("deleteList = " + deleteList.get(i));
					if (progressDialog != null) {
						progressDialog.show();
					}
					String filePath = currentPath.getAddFile(deleteList.get(i));
					Log.d("filePath : \t" + filePath);
					filePaths.add(filePath);
				}
				network = contents.delete(contentsListener, filePaths,
						selectedItem.getItem().getSharedId(), true);
				progressDialog.addNetwork(network);
			}
		}
	}

	private class LocalLoginDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String value) {

		}

		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {
			// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
			// activities above it rather than stacking a new one.
			if (isPositive == true) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("SETTINGS_LOGOUT", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		}

	}

	class CreateFolderDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String input) {
			// Measuring trimmed bytes treats whitespace-only input such as "   " as empty.
			if (input.trim().getBytes().length > 0) {
				if (input.startsWith(".")) {
					nameErrorDialog(input);
					return;
				}
				if (!WebhardPathData.SYSTEM_FOLDER_NAME_TRASH.equals(input) && !WebhardPathData.SYSTEM_FOLDER_NAME_GUEST.equals(input)
						&& !WebhardPathData.AUTOBACKUP_VIEW_NAME.equals(input)) { // 예약어임
					if (currentPath.getCurrentListMode() == modeBackupHard && WebhardUtils.isAutoBackupPath(currentPath.getFullPath()) && WebhardUtils.isBackupFolderName(input)) {
						Toast.makeText(context,getResources().getString(R.string.toast_autobackup_name_error),Toast.LENGTH_SHORT).show();
						showCreateFolderDialog("");
					} else {
						// Needs setContentList to have been called; the check runs against the
						// list shown.
						if (contentList.isExistFolder(input)) {
							Toast.makeText(context, getResources().getString(R.string.toast_same_folder_error),Toast.LENGTH_SHORT).show();
						} else {
							// Names containing any of four characters are refused: Hangul jamo
							// U+119E and U+11A2, two-dot leader U+2025 and middle dot U+00B7.
							if (input.contains("\u119e") || input.contains("\u11a2")
									|| input.contains("\u2025")
									|| input.contains("\u00b7")) {
								Toast.makeText(context, getResources().getString(R.string.toast_not_used_name_error),Toast.LENGTH_SHORT).show();
								showCreateFolderDialog("");
							} else if (isHiddenFileName(input)) {
								Toast.makeText(context, getResources().getString(R.string.toast_not_used_name_error),Toast.LENGTH_SHORT).show();
								showCreateFolderDialog("");
							} else {
								progressDialog.show();

								// Stored before the request goes out, so a listener reacting to
								// the result can read the requested name.
								pendingFolderName = input;
								network = contents.createFolder(contentsListener,
										currentPath.getAddFile(input), selectedItem.getItem()
												.getSharedId());
								progressDialog.addNetwork(network);
							}
						}
					}
				} else {
					nameErrorDialog(input);
				}
			} else {
				Toast.makeText(context, R.string.toast_input_name,
						Toast.LENGTH_SHORT).show();
				showCreateFolderDialog("");
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {
		}
	}

	/**
	 * <p>
	 * 시스템 예약어 파일명 생성금지 AlertDialog Listener Class
	 * </p>
	 *
	 *
	 */
	public class NameErrorListener implements DialogResultListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {
			// OK reopens an empty folder-creation dialog so the user can retry.
			if (isPositive == true) {
				showCreateFolderDialog("");
			}
		}

		@Override
		public void onDialogPositiveStringClick(String value) {

		}
	}

	public class DownloadDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {

		}

		@Override
		public void onDialogPositiveStringClick(String choice) {
			// The backup branch sits outside the following if/else chain, but the labels differ,
			// so one choice triggers at most one branch.
			if (choice.equals(DOWNLOAD_TO_BACKUPHARD)) {
				Log.d("DownloadDialogListener save backuphard");
				Intent explorer_activity = new Intent(context,
						FileExplorerActivity.class);
				// For an incoming shared folder the explorer starts at the entry's shared path
				// rather than the current path.
				if (selectedItem.getItem().getFileType() == FileInfo.FILE_TYPE.SHARE_INCOMMING_FOLDER) {
					explorer_activity.putExtra("path", selectedItem.getItem()
							.getSharedPath());
				} else {
					explorer_activity.putExtra("path",
							currentPath.getFullPath());
				}
				explorer_activity.putExtra("filelist", fileNames);
				explorer_activity.putExtra("Alias",
						SharedFolderRegistry.getInstance().getSharedId(
								(selectedItem.getItem().getSharedPath())));
				explorer_activity.putExtra("command", "getlistbk");
				explorer_activity.putExtra("CurrentListMode", modeBackupHard);
				context.startActivity(explorer_activity);

				if (menuListener != null) {
					menuListener.onContextualMenuVisible(false);
				}
			}
			if (choice.equals(DOWNLOAD_TO_DOWNLOAD_FILE_BOX)) {
				enqueueDownloads();
			} else if (choice.equals(DOWNLOAD_TO_WEBHARD_REVERT)) {
				// Restore runs only when the login permission equals 1; any other value ignores
				// the choice without feedback.
				if (loginResult.getLoginPermission() == 1) {
					Intent explorer_activity = new Intent(context,
							FileExplorerActivity.class);
					explorer_activity.putExtra("Alias", SharedFolderRegistry
							.getInstance().getSharedId(
									(selectedItem.getItem().getSharedPath())));
					explorer_activity.putExtra("path", currentPath.getFullPath());
					explorer_activity.putExtra("filelist", fileNames);
					explorer_activity.putExtra("command", "putRestore");
					explorer_activity.putExtra("CurrentListMode", 1);
					context.startActivity(explorer_activity);
					if (menuListener != null) {
						menuListener.onContextualMenuVisible(false);
					}
				}
			}
		}

	}

	private class UploadDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(String choice) {

			// The etc-file path reuses startEtcUpload with a one-entry list holding selectedItem,
			// which supplies the alias.
			if (choice.equals("기타 파일 올리기")) {
				Log.d("기타 파일 올리기");
				ArrayList<ContentListItem> list = new ArrayList<ContentListItem>();
				list.add(selectedItem);
				startEtcUpload(list);
			} else if (choice.equals("사진 올리기")) {
				MediaFolderListActivity.startFolderList(context,
						MediaSource.MediaType.image, currentPath.getFullPath(),
						SharedFolderRegistry.getInstance()
								.getSharedId((selectedItem.getItem()
										.getSharedPath())), currentPath
								.getCurrentListMode());
			} else {
				MediaFolderListActivity.startFolderList(context,
						MediaSource.MediaType.video, currentPath.getFullPath(),
						SharedFolderRegistry.getInstance()
								.getSharedId((selectedItem.getItem()
										.getSharedPath())), currentPath
								.getCurrentListMode());
			}
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean isPositive) {

		}

	}

	/**
	 * One TransferItem per saved name, with source and destination both set to the name appended
	 * to the current path. fileSizes must hold decimal strings index-aligned with fileNames, as
	 * Long.parseLong throws NumberFormatException otherwise.
	 */
	private void enqueueDownloads() {
		ArrayList<TransferItem> items = new ArrayList<TransferItem>();

		for (int i = 0; i < fileNames.size(); i++) {
			TransferItem item = createTransferItem();
			item.setFileName(fileNames.get(i));
			item.setSrcFileName(currentPath.getAddFile(fileNames.get(i)));
			item.setDestFileName(currentPath.getAddFile(fileNames.get(i)));

			item.setAlias(selectedItem.getItem().getSharedId());
			item.setSize(Long.parseLong(fileSizes.get(i)));
			items.add(item);
		}

		downloadManager.addReady(items);

		if (menuListener != null)
			menuListener.onContextualMenuVisible(false);
	}

	/**
	 * Repository and contents follow selectedItem's list mode: backup hard gives backupContents
	 * and REPOSITORY_BACKUPHARD, any other mode the main contents. A backup-hard login overrides
	 * both, so setBackupContent must have been called for those cases.
	 */
	private TransferItem createTransferItem() {
		TransferItem item = new TransferItem(context);
		if (properties.getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			item.setGuest("GUEST");
		}
		int repository;
		WHContents content;

		// repository 1: backup hard, 0: webhard
		repository = (selectedItem.getCurrentListMode() == modeBackupHard) ? DownUploadListItem.REPOSITORY_BACKUPHARD
				: DownUploadListItem.REPOSITORY_WEBHARD;
		content = (selectedItem.getCurrentListMode() == modeBackupHard) ? backupContents
				: contents;

		item.setContents(content);
		item.setRepository(repository);
		item.setSubId(content.getSubId());

		if (properties.getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
			item.setContents(backupContents);
			item.setRepository(DownUploadListItem.REPOSITORY_BACKUPHARD);
			item.setSubId(backupContents.getSubId());
		}
		return item;
	}

	/**
	 * Null or empty names are not hidden; ".cfg" is hidden, "a.cfg" is not.
	 */
	private boolean isHiddenFileName(String folderName) {
		if (!TextUtils.isEmpty(folderName)) {
			if ('.' == folderName.charAt(0)) {
				Log.d("[" + folderName + "] is hidden file.");
				//폴더명이 .으로 시작하면 숨김 파일임.. 생성안되게
				return true;
			}
		}
		return false;
	}
	
	/* 폴더 생성 팝업 생성 메소드 */
	private void showCreateFolderDialog(String defaultName) {
		// defaultName pre-fills the input; the new dialog replaces the tracked one.
		WebhardDialogBuilder builder = new WebhardDialogBuilder(context);
		builder.setTitle(R.string.title_create_folder);
		builder.setInputString(R.string.dialog_create_folder, defaultName,
				R.string.dialog_ok, R.string.dialog_cancle);
		builder.setMakeDialogListener(new CreateFolderDialogListener());
		dialog = builder.show();
	}

	/**
	 * <p>
	 * 시스템 예약어 예외처리 다이얼로그
	 * </p>
	 *
	 *
	 */
	public void nameErrorDialog(String input) {
		// A leading dot gets the name-error message and anything else the system-name message; OK
		// reopens the create dialog through NameErrorListener.
		WebhardDialogBuilder diaog = new WebhardDialogBuilder(context);
		if (input.startsWith(".")) {
			diaog.setMessage(R.string.dialog_name_error);
		} else {
			diaog.setMessage(R.string.toast_system_name_error);
		}
		diaog.setOneButton(R.string.dialog_ok);
		diaog.setMakeDialogListener(new NameErrorListener());
		dialog = diaog.show();
	}
}
