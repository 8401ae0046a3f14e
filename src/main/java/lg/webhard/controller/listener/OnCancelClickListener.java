package lg.webhard.controller.listener;

import lg.webhard.controller.FileItem;

/**
 * Called with the file item whose operation the user cancelled.
 */
public interface OnCancelClickListener {
	void cancelClickEvent(FileItem item);
}
