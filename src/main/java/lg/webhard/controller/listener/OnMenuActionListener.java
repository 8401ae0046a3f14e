/*
 * Callbacks for file menu actions. Eight of them take a list of ContentListItem, so one call can
 * cover several selected items; onMakeDir takes one item and a directory name, and onViewInfo
 * takes a path.
 */
package lg.webhard.controller.listener;

import java.util.ArrayList;

import lg.webhard.controller.dataset.ContentListItem;

public interface OnMenuActionListener {

	/**
	 * Values for the menuKind argument of onDownload, telling which menu started the download.
	 */
	int MENU_ACTION = 0 ;
	int MENU_CONTENTS = 1;
	int MENU_CONTEXTUAL = 2;

	void onDownloadFile(ArrayList<ContentListItem> items);
	void onUpload(ArrayList<ContentListItem> items);
	void onDownload(ArrayList<ContentListItem> items, int menuKind);
	void onCopy(ArrayList<ContentListItem> items);
	void onMove(ArrayList<ContentListItem> items);
	void onMakeDir(ContentListItem item, String dirName);
	void onMail(ArrayList<ContentListItem> items);
	void onDelete(ArrayList<ContentListItem> items);
	void onSendto(ArrayList<ContentListItem> items);
	void onReLoad(ContentListItem item);
	void onViewInfo(String path);
}
