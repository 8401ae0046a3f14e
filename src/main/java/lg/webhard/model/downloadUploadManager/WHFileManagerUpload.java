/*
 * Prepares an upload batch before it is queued. Each destination name is rewritten from the file
 * name. Items whose name already exists on the server side are flagged according to repository,
 * guest status, path depth and the sameCheck flag. On any clash a dialog offers overwrite, rename
 * or skip: overwrite deletes the clashing remote files first and queues the batch only when the
 * delete callback reports success, while rename rewrites the flagged destinations and queues at
 * once. Every queuing is followed by two finish broadcasts and the upload screen.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;
import android.content.Intent;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.controller.WHFileManagerActivity;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHDeleteDataSet;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;

public class WHFileManagerUpload extends WHFileManager {
	/**
	 * Dialog choices; the listener acts only on entries 0 and 1, so picking the third leaves the
	 * batch unqueued.
	 */
	private final String[] mUploadDialogList = {"올리는 파일로 덮어쓰기", "이름 변경 후 올리기", "올리기 안 함"};
	private ArrayList<WHUpDownloadData> mUploadData = null;
	private Context mContext = null;
	/**
	 * Receives the result of the overwrite delete; only eventType 1 with a non-null dataset queues
	 * the batch, and anything else is only logged.
	 */
	private WHOnContentsListener mContentslListener = new WHOnContentsListener() {
		@Override
		public void onDelete(int eventType, WHDeleteDataSet dataSet) {
			super.onDelete(eventType, dataSet);
			
			Log.d("dataset eventType : " + eventType);
			
			if (dataSet == null) {
				Log.e("dataset null");
				return;
			}
			
			// 1: 삭제 성공
			if (eventType == 1) {
				addStart(mUploadData);
				startFilemanagerActivity();					
			}
			else {
				Log.e("onDelete not success!");
				return;
			}
		}
	};
	
	public WHFileManagerUpload(Context context,
			WHFileManagerListener whFileManagerListener,
			Class<?> fileManagerService) {
		super(context, whFileManagerListener, fileManagerService);
	}
	
	public void addReady(ArrayList<WHUpDownloadData> data, boolean sameCheck) {
		
		mUploadData = data;
		// data must be non-empty, because get(0) supplies the context.
		mContext = mUploadData.get(0).getContext();
		
		for (WHUpDownloadData upData : mUploadData) {
			// Each destination is rebuilt from the file name passed through getWordReplace before
			// any clash check sees it.
			String extendName = Utils.getWordReplace(upData.getFileName());
			upData.setDestFileName(Utils.reNameFullPath(upData.getDestFileName(), extendName));
		}
		
		if (uploadSameNameCheck(sameCheck)) {
			sameNameDialog("동일 이름 올리기", mUploadDialogList, new sameNameUploadDialogListener());
		}
		else {
			addStart(mUploadData);
			startFilemanagerActivity();
		}
	}
	
	private boolean uploadSameNameCheck (boolean foldCheck) {
		boolean sameName = false;
		
		for (WHUpDownloadData upData : mUploadData) {
			// With foldCheck true only shallow paths are checked: a WEBHARD guest path of 4 or
			// more parts, or any other path of 3 or more, is never flagged.
			if (upData.getRepository() == Repository.WEBHARD.ordinal() && foldCheck == true) { 
				// Depth is the number of split("/") parts: "/a.txt" gives 2 and "/d/a.txt" gives
				// 3, so a guest path under 4 parts or any other path under 3 is checked with
				// isRootPathSameName.
				if (upData.getGuest().equals("GUEST") && upData.getDestFileName().split("/").length < 4) {
					if (Utils.isRootPathSameName(upData.getFileName())) {
						upData.setSameName(true);
						sameName = true;
					}
				}
				else if (upData.getDestFileName().split("/").length < 3){
					if (Utils.isRootPathSameName(upData.getFileName())) {
						upData.setSameName(true);
						sameName = true;
					}
				}
			}
			else if (upData.getRepository() == Repository.BACKUPHARD.ordinal() && foldCheck == true) {
				if (upData.getDestFileName().split("/").length < 3) {
					if (Utils.isRootPathSameName(upData.getFileName())) {
						upData.setSameName(true);
						sameName = true;
					}
				}
			}
			
			else if ((upData.getRepository() == Repository.WEBHARD.ordinal() || upData.getRepository() == Repository.BACKUPHARD.ordinal()) && foldCheck == false) {
				if (upData.getGuest().equals("GUEST") && upData.getDestFileName().split("/").length < 4) {
					if (Utils.isRootPathSameName(upData.getFileName())) {
						upData.setSameName(true);
						sameName = true;
					}
				}
				else {
					if (upData.getDestFileName().split("/").length < 3) {
						if (Utils.isRootPathSameName(upData.getFileName())) {
							upData.setSameName(true);
							sameName = true;
						}
					}
					else {
						if (Utils.isCurrentPathSameName(upData.getFileName())) {
							upData.setSameName(true);
							sameName = true;
						}
					}
				}
			}
		}
		
		return sameName;
	}
	
	private class sameNameUploadDialogListener implements WHMakeDialogListener {
		public void onDialogPositiveStringClick(String item) {
			if (item.equals(mUploadDialogList[0])) {
				// Collects the destination names of flagged items for a single delete made through
				// the first item's contents object; queuing then waits for mContentslListener.
				ArrayList<String> fileList = new ArrayList<String>();
				
				for (WHUpDownloadData upData : mUploadData) {
					if (upData.isSameName()) {
						fileList.add(upData.getDestFileName());
					}
				}
				mUploadData.get(0).getContents().delete(mContentslListener, fileList, mUploadData.get(0).getAlias(), true);				
			}
			else if (item.equals(mUploadDialogList[1])) {
				for (WHUpDownloadData upData : mUploadData) {
					if (upData.isSameName() && (upData.getRepository() == Repository.WEBHARD.ordinal() || upData.getRepository() == Repository.BACKUPHARD.ordinal())) {
						// The depth test runs before the guest test, so a 2-part guest path takes
						// this branch. Only a 3-part guest path reaches the next branch, where it
						// is renamed only if the root check still finds a clash.
						if (upData.getDestFileName().split("/").length < 3) {
							String extendName = Utils.ReNameRootPath(upData.getFileName());
							upData.setDestFileName(Utils.reNameFullPath(upData.getDestFileName(), extendName));
						}
						else if (upData.getGuest().equals("GUEST") && upData.getDestFileName().split("/").length < 4) {
							if (Utils.isRootPathSameName(upData.getFileName())) {
								String extendName = Utils.ReNameRootPath(upData.getFileName());
								upData.setDestFileName(Utils.reNameFullPath(upData.getDestFileName(), extendName));
							}
						}
						else {
							String extendName = Utils.ReNameCurrentPath(upData.getFileName());
							upData.setDestFileName(Utils.reNameFullPath(upData.getDestFileName(), extendName));
						}
					}	
				}
				addStart(mUploadData);
				startFilemanagerActivity();
			}
		}
		public void onDialogPositiveBooleanClick(boolean bool) {}
	}
	
	private void sameNameDialog (final String title, final String list[], final WHMakeDialogListener listener) {
		
		WHMakeDialog dialog = new WHMakeDialog(mContext);
		dialog.setTitle(title);
		dialog.setList(list);
		dialog.setMakeDialogListener(listener);
		dialog.show();
	}
	
	private void startFilemanagerActivity( ) {
		mContext.sendBroadcast(new Intent("lg.webhard.controller.MediaFile.FINISH"));
		mContext.sendBroadcast(new Intent("lg.webhard.controller.MediaFolder.FINISH"));
		WHFileManagerActivity.startUpload(mContext);
	}
}
