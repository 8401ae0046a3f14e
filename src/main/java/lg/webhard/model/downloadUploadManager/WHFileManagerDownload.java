/*
 * Prepares a download batch before it is queued. Each destination name is cut down to its last
 * path segment, and items whose name already exists locally are flagged. On any clash a dialog
 * offers overwrite, rename or skip. When there is no clash, or after overwrite or rename, the
 * whole batch goes to addStart and the download screen opens.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;

import java.util.ArrayList;

import lg.webhard.controller.WHFileManagerActivity;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;

public class WHFileManagerDownload extends WHFileManager{
	/**
	 * Dialog choices; the listener acts only on entries 0 and 1, so picking the third queues
	 * nothing.
	 */
	private final String[] mDownloadDialogList = {"보관 파일로 덮어쓰기", "이름 변경 후 내리기", "내리기 안 함"};
	private ArrayList<WHUpDownloadData> mDownloadData = null;
	/**
	 * Separate from the parent's private context; it is taken from the first data item and used
	 * for the dialog and the activity launch.
	 */
	private Context mContext = null;

	public WHFileManagerDownload(Context context, WHFileManagerListener l,
			Class<?> serviceClass) {
		super(context, l, serviceClass);
	}
	
	/**
	 * Keeps the part from the last "/" on and puts another "/" in front. A string with no "/" is
	 * treated as if it began with "/". A null string throws inside the try, and the empty string
	 * is returned.
	 */
	private String reFilePath(String str) {
		
		String reStr = "";
		
		try
		{
			// For example "/a/b/c.txt" gives "//c.txt", and "c.txt" with no slash also gives
			// "//c.txt".
			reStr = "/" + (str.lastIndexOf("/") < 0 ? "/" + str : str.substring(str.lastIndexOf("/"), str.length()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return reStr;
	}

	private ArrayList<WHUpDownloadData> downloadPathToRoot (ArrayList<WHUpDownloadData> downlaods) {
		
		ArrayList<WHUpDownloadData> list = new ArrayList<WHUpDownloadData>();
		
		for (WHUpDownloadData downData : downlaods) {
			// Rewrites the caller's objects in place; the returned list holds those same objects.
			downData.setDestFileName(reFilePath(downData.getDestFileName()));
			list.add(downData);
		}
		
		return list;
	}
	
	
	public void addReady(ArrayList<WHUpDownloadData> data) {
		
		// data must be non-empty, because get(0) supplies the context.
		mDownloadData = downloadPathToRoot(data);
		mContext = mDownloadData.get(0).getContext();
		
		if (downloadSameNameCheck ()) {
			sameNameDialog("동일 이름 내리기", mDownloadDialogList, new sameNameDownloadDialogListener());
		}
		else {
			addStart(mDownloadData);
			WHFileManagerActivity.startDownload(mContext);
		}
	}
	
	private boolean downloadSameNameCheck () {
		boolean sameName = false;
		
		for (WHUpDownloadData downData : mDownloadData) {
			if (Utils.isLocalPathSameName(downData.getDestFileName())){
				// Every clashing item is flagged, not just the first, so the chosen dialog option
				// acts on all of them.
				downData.setSameName(true);
				sameName = true;
			}	
		}
		
		return sameName;
	}
	
	private class sameNameDownloadDialogListener implements WHMakeDialogListener {
		public void onDialogPositiveStringClick(String item) {
			if (item.equals(mDownloadDialogList[0])) {
				for (WHUpDownloadData downData : mDownloadData) {
					if (downData.isSameName()) {
						Utils.deleteLocalFile(downData.getDestFileName());
					}
				}
				addStart(mDownloadData);
				WHFileManagerActivity.startDownload(mContext);
			}
			else if (item.equals(mDownloadDialogList[1])) {
				for (WHUpDownloadData downData : mDownloadData) {
					if (downData.isSameName()) {
						downData.setDestFileName(Utils.downloadReNameFullPath(downData.getDestFileName()));
						
					}	
				}
				addStart(mDownloadData);
				WHFileManagerActivity.startDownload(mContext);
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
	
}
