package lg.webhard.controller.listener;

import java.util.ArrayList;

import lg.webhard.controller.dataset.ContentItem;

public interface OnMenuActionListener {

	/**
	 * Values for the menuKind argument of onDownload. They name the menu the download was started
	 * from.
	 */
	int MENU_ACTION = 0 ;
	int MENU_CONTENTS = 1;
	int MENU_CONTEXTUAL = 2;

	void onDownloadFile(ArrayList<ContentItem> items);
	void onUpload(ArrayList<ContentItem> items);
	void onDownload(ArrayList<ContentItem> items, int menuKind);
	void onCopy(ArrayList<ContentItem> items);
	void onMove(ArrayList<ContentItem> items);
	void onMakeDir(ContentItem item, String dirName);
	void onMail(ArrayList<ContentItem> items);
	void onDelete(ArrayList<ContentItem> items);
	void onSendto(ArrayList<ContentItem> items);
	void onReLoad(ContentItem item);
	void onViewInfo(String path);
}
