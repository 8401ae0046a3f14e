/*
 * Prepares a batch of upload items before handing them to the transfer service through addStart:
 * it cleans each destination file name, flags items whose name already exists at the target, and
 * asks the user how to resolve those clashes. The chosen option then deletes the existing copies,
 * renames the new ones, or drops the batch, and upload start is followed by finish broadcasts and
 * the upload screen. The item list and context are kept in fields, so the dialog listeners and the
 * delete callback act on the batch passed to the most recent addReady or addEtcUploadReady call.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;
import android.content.Intent;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.FileManagerActivity;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;

/**
 * Upload 준비 단계 관리
 */

public class UploadReadyManager extends DownloadUploadManagerClient {

	// 공통
	private final String[] sameNameOptions = {"올리는 파일로 덮어쓰기", "이름 변경 후 올리기", "올리기 안 함"};

	// 공통
	private ArrayList<TransferItem> fileItems = null;
	/**
	 * Filled from the first item on each ready call, not by the constructor, so the dialog and
	 * broadcast helpers need a ready call to have run first.
	 */
	private Context context = null;

	public UploadReadyManager(Context context, WHFileManagerListener listener, Class<?> serviceClass) {
		super(context, listener, serviceClass);
	}

	/**
	 * 동일파일 선택하는 DialogBox
	 */
	private void showSameNameDialog(String title, String[] stringArray, DialogResultListener dialogResult) {
		// Each option string is returned to the listener's onDialogPositiveStringClick, which
		// tells the choices apart by comparing it with sameNameOptions.
		WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setList(stringArray);
		dialogBuilder.setMakeDialogListener(dialogResult);
		dialogBuilder.show();
	}

	/**
	 * 업로드 시작후 finish broadcast
	 */
	private void sendFinishBroadcasts() {
		// Both intents are limited to this app's package, so only its own receivers get them; the
		// upload screen is launched after both are sent.
		Intent fileIntent = new Intent("lg.webhard.controller.MediaFile.FINISH");
		fileIntent.setPackage(context.getPackageName());
		Intent folderIntent = new Intent("lg.webhard.controller.MediaFolder.FINISH");
		folderIntent.setPackage(context.getPackageName());
		context.sendBroadcast(fileIntent);
		context.sendBroadcast(folderIntent);
		FileManagerActivity.launchUpload(context);
	}

	/**
	 * 동일파일 검색(repository 구분)
	 * 
	 * @return 동일 이름 파일이 있으면 true
	 */
	private boolean markSameNames(boolean sendCheck) {
		// Depth is the piece count of split("/"), which keeps a leading empty piece: "/a.txt"
		// gives 2 and "/dir/a.txt" gives 3. Flags are only ever set to true here, never cleared.
		boolean isSameName = false;
		for (TransferItem fileItem : fileItems) {

			// repository 0, Guest 여부와 경로 깊이로 구분
			if (fileItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD && sendCheck) {
				// Guest items are checked one level deeper than the rest (under 4 pieces instead
				// of under 3); deeper web-hard items are never flagged while sendCheck is true.
				if (fileItem.getGuest().equals("GUEST") && (fileItem.getDestFileName().split("/").length < 4)) {
					if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}  
				} else if (fileItem.getDestFileName().split("/").length < 3) {
					if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}
				}
			} else if (fileItem.getRepository() == DownUploadListItem.REPOSITORY_BACKUPHARD && sendCheck) {
				if (fileItem.getDestFileName().split("/").length < 3) {
					if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}
				}
			} else if ((fileItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD
					|| fileItem.getRepository() == DownUploadListItem.REPOSITORY_BACKUPHARD) && !sendCheck) {
				// With sendCheck false, both repositories share the same depth rules, and paths
				// deeper than those are checked against the current set instead of the first set.
				if (fileItem.getGuest().equals("GUEST") && (fileItem.getDestFileName().split("/").length < 4)) {
					if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}
				} else if (fileItem.getDestFileName().split("/").length < 3) {
					if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}
				} else {
					if (WebhardUtils.isInCurrentSet(fileItem.getFileName())) {
						fileItem.setSameName(true);
						isSameName = true;
					}
				}
			}
		}
		// True if at least one item was flagged; the flagged items are the ones the dialog
		// listeners later delete or rename.
		return isSameName;
	}

	/**
	 * 업로드 Ready단계. 특수문자 매칭, 동일파일 선택
	 */
	public void addReady(ArrayList<TransferItem> fileItems, boolean sendCheck) {

		// The list must hold at least one item, since get(0) supplies the context and an empty
		// list throws here.
		this.fileItems = fileItems;
		context = this.fileItems.get(0).getContext();

		// 특수문자 매칭
		for (TransferItem fileItem : this.fileItems) {
			// Only the last path segment is replaced, so the folder part of the destination stays
			// as given.
			String fileName = WebhardUtils.sanitizeFileName(fileItem.getFileName());
			fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
		}

		// 동일파일 선택
		if (markSameNames(sendCheck)) {
			// Upload is deferred: nothing starts until the user picks an option in the dialog.
			showSameNameDialog("동일 이름 올리기", sameNameOptions, new sameNameUploadDialogListener());
		} else {
			// 동일파일 없음, 바로 업로드
			addStart(this.fileItems);
			// Runs only on the no-clash path; the dialog path sends these from its listener or
			// from the delete callback.
			sendFinishBroadcasts();
		}
	}

	/**
	 * 기타파일함 업로드시
	 */
	public void addEtcUploadReady(ArrayList<TransferItem> fileItems, boolean sendCheck) {

		// Same steps as addReady; only the dialog listener differs, and that listener also handles
		// the third option.
		this.fileItems = fileItems;
		context = this.fileItems.get(0).getContext();

		// 특수문자 매칭
		for (TransferItem fileItem : this.fileItems) {
			String fileName = WebhardUtils.sanitizeFileName(fileItem.getFileName());
			fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
		}
		if (markSameNames(sendCheck)) {
			showSameNameDialog("동일 이름 올리기", sameNameOptions, new sameNameEtcUploadDialogListener());
		} else {
			// 동일파일 없음, 바로 업로드
			addStart(this.fileItems);
			sendFinishBroadcasts();
		}
	}

	/**
	 * 업로드시 동일 이름이 있을경우 처리
	 */
	private class sameNameUploadDialogListener implements DialogResultListener {
		/**
		 * Left empty; the list choice arrives through onDialogPositiveStringClick.
		 */
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
		}

		@Override
		public void onDialogPositiveStringClick(String result) {
			ArrayList<String> fileList;

			// 덮어쓰기
			if (result.equals(sameNameOptions[0])) {
				fileList = new ArrayList<String>();
				for (TransferItem fileItem : fileItems) {
					if (fileItem.isSameName()) {
						fileList.add(fileItem.getDestFileName());
					}
				}
				// The delete uses the first item's contents object and alias for the whole batch,
				// and the upload starts only in deleteListener once the delete succeeds.
				fileItems.get(0).getContents().delete(deleteListener, fileList, fileItems.get(0).getAlias(), true);
			} else if (result.equals(sameNameOptions[1])) {
				// 이름 변경 후 올리기
				for (TransferItem fileItem : fileItems) {
					// Checks run in a different order from markSameNames: depth under 3 is tested
					// first, so the guest branch only sees paths of exactly 3 pieces and re-checks
					// the first set before renaming. For example, a guest item at "/g/x/a.txt" (4
					// pieces) falls to the second renaming helper.
					if (fileItem.isSameName()
							&& (fileItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD || fileItem.getRepository() == DownUploadListItem.REPOSITORY_BACKUPHARD)) {
						// DestFileName의 2층에 파일이있는경우.
						if (fileItem.getDestFileName().split("/").length < 3) {
							// 이름이 겹칠경우, 이름 변경
							String fileName = WebhardUtils.makeUniqueSafeNameFirst(fileItem.getFileName());
							fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
						}
						// GUEST폴더의 3층에 파일이있는경우.
						else if (fileItem.getGuest().equals("GUEST") && (fileItem.getDestFileName().split("/").length < 4)) {
							if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
								String fileName = WebhardUtils.makeUniqueSafeNameFirst(fileItem.getFileName());
								fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
							}
						} else {
							// 이름이 겹칠경우, 이름 변경
							String fileName = WebhardUtils.makeUniqueSafeNameSecond(fileItem.getFileName());
							fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
						}
					}
				}
				// Runs even when no item was renamed, so the whole batch is queued.
				addStart(fileItems);
				sendFinishBroadcasts();
			}
		}
	}

	/**
	 * 기타파일함 업로드시 동일이름 있을경우
	 */
	private class sameNameEtcUploadDialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
		}

		@Override
		public void onDialogPositiveStringClick(String result) {
			ArrayList<String> fileList;

			// 덮어쓰기
			if (result.equals(sameNameOptions[0])) {
				fileList = new ArrayList<String>();
				for (TransferItem fileItem : fileItems) {
					if (fileItem.isSameName()) {
						fileList.add(fileItem.getDestFileName());
					}
				}
				// Destination names are taken after sanitizing, so the delete targets the same
				// names the upload will write.
				fileItems.get(0).getContents().delete(deleteListener, fileList, fileItems.get(0).getAlias(), true);
			} else if (result.equals(sameNameOptions[1])) {
				// 이름 변경 후 올리기
				for (TransferItem fileItem : fileItems) {
					if (fileItem.isSameName()
							&& (fileItem.getRepository() == DownUploadListItem.REPOSITORY_WEBHARD || fileItem.getRepository() == DownUploadListItem.REPOSITORY_BACKUPHARD)) {
						// DestFileName의 2층에 파일이있는경우.
						if (fileItem.getDestFileName().split("/").length < 3) {
							// 이름이 겹칠경우, 이름 변경
							String fileName = WebhardUtils.makeUniqueSafeNameFirst(fileItem.getFileName());
							fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
						}
						// GUEST폴더의 3층에 파일이있는경우.
						else if (fileItem.getGuest().equals("GUEST") && (fileItem.getDestFileName().split("/").length < 4)) {
							if (WebhardUtils.isInFirstSet(fileItem.getFileName())) {
								String fileName = WebhardUtils.makeUniqueSafeNameFirst(fileItem.getFileName());
								fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
							}
						} else {
							// 이름이 겹칠경우, 이름 변경
							String fileName = WebhardUtils.makeUniqueSafeNameSecond(fileItem.getFileName());
							fileItem.setDestFileName(WebhardUtils.replaceLastPathSegment(fileItem.getDestFileName(), fileName));
						}

					}
				}
				addStart(fileItems);
				sendFinishBroadcasts();
			} else {// 올리기 안 함
				// Closes the explorer screen instead of the media screens; nothing is queued for
				// this batch.
				Intent finishIntent = new Intent("lg.webhard.controller.Explorer.FINISH");
				finishIntent.setPackage(context.getPackageName());

				context.sendBroadcast(finishIntent);
			}
		}
	}

	/**
	 * 동일 이름 삭제 processing
	 */
	private WHOnContentsListener deleteListener = new WHOnContentsListener() {
		@Override
		public void onDelete(int status, WHDeleteDataSet dataSet) {
			// The super call runs before the checks below, whatever the outcome.
			super.onDelete(status, dataSet);

			Log.d("dataset eventType : " + status);

			// get dataset fail
			if (dataSet == null) {
				// With no data set the batch is neither uploaded nor finished, and the user gets
				// no further prompt.
				Log.e("dataset null");
				return;
			}

			// Uploads every item in the batch, flagged or not, once the clashing copies are gone;
			// on failure only a log line is written and nothing is queued.
			if (status == WHNetworkListener.EVENT_TYPE_SUCCESS) {
				addStart(fileItems);
				sendFinishBroadcasts();
			} else {
				Log.e("onDelete not success!");
			}
		}
	};
}
