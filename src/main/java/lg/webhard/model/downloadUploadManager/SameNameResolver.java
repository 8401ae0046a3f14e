/*
 * Prepares a batch of downloads by first reducing each item's destination name to a
 * double-slash-prefixed base name, then flagging every item whose name already exists in the
 * download folder. With no clash, the batch is started and the download screen is launched at
 * once. Otherwise a three-option dialog appears, and its listener deletes the clashing files,
 * gives the flagged items unique names, or drops the batch. addReady sets the list and context
 * fields, which the listener later reads, so it must run before the dialog is answered.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;

import java.util.ArrayList;

import lg.webhard.controller.FileManagerActivity;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;

public class SameNameResolver extends DownloadUploadManagerClient {
	
	/**
	 * The listener matches the chosen text against entries 0 and 1, so their order decides which
	 * action runs.
	 */
	private final String[] dialogOptions =  { "보관 파일로 덮어쓰기", "이름 변경 후 내리기", "내리기 안 함" };
	private ArrayList<TransferItem> downloadList = null;
	private Context context = null;
	
	public SameNameResolver( final Context context, final WHFileManagerListener taskListener, final Class<?> serviceClass) {
		super(context, taskListener, serviceClass);
	}
	
	private String toSlashedFileName(final String fileName) {
		String slashedName = "";
		try {
			// A name without "/" is treated as if it began with "/", so it yields the same form.
			final int slashIndex = fileName.lastIndexOf("/");
			// For example, "a/b.txt" and "b.txt" both become "//b.txt"; a failure such as a null
			// name returns the empty string set above.
			slashedName = "/" + (slashIndex < 0 ? "/" + fileName : fileName.substring(slashIndex, fileName.length()));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return slashedName;
	}
	
	private ArrayList<TransferItem> normalizeDestNames(final ArrayList<TransferItem> downloadList) {
		final ArrayList<TransferItem> normalizedDownloadList = new ArrayList<TransferItem>();
		for (final TransferItem downloadItem : downloadList) {
			// Items are changed in place, so the caller's own items also carry the new names.
			downloadItem.setDestFileName(toSlashedFileName(downloadItem.getDestFileName()));
			normalizedDownloadList.add(downloadItem);
		}
		return normalizedDownloadList;
	}

	public void addReady(final ArrayList<TransferItem> downloadList) {		
		this.downloadList = normalizeDestNames(downloadList);
		// The list must not be empty, since the context comes from its first item.
		context = this.downloadList.get(0).getContext();
		
		final boolean anySameName = markSameNames();
		if (anySameName)
			showSameNameDialog("동일 이름 내리기", dialogOptions, new sameNameDownloadDialogListener());
		else {
			addStart(this.downloadList);
			FileManagerActivity.launchDownload(context);
		}
	}
	
	private boolean markSameNames() {
		boolean anySameName = false;
		for (final TransferItem download : downloadList)
			if (WebhardUtils.existsInDownloadFolder(download.getDestFileName())) {
				anySameName = true;
				// This is the only place the flag is set, and no code here clears it, so only
				// items found on disk are treated as clashes below.
				download.setSameName(true);
			}
		return anySameName;
	}
	
	private void showSameNameDialog( final String title, final String[] dialogOptions, final DialogResultListener l) {
		final WebhardDialogBuilder builder = new WebhardDialogBuilder(context);
		builder.setTitle(title);
		builder.setList(dialogOptions);
		builder.setMakeDialogListener(l);
		builder.show();
	}
	
	private class sameNameDownloadDialogListener implements DialogResultListener {

		@Override
		public void onDialogPositiveStringClick(final String chosenOption) {
			if (chosenOption.equals(dialogOptions[0])) {
				for (final TransferItem download: downloadList )
					if (download.isSameName())
						WebhardUtils.deleteFromDownloadFolder(download.getDestFileName());
				addStart(downloadList);
				FileManagerActivity.launchDownload(context);
			}
			else if (chosenOption.equals(dialogOptions[1])) {
				for (final TransferItem download: downloadList)
					if (download.isSameName())
						download.setDestFileName(WebhardUtils.makeUniqueDownloadName(download.getDestFileName()));
				addStart(downloadList);
				FileManagerActivity.launchDownload(context);
			} // else do nothing.
		}

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {}
		
	}
}
