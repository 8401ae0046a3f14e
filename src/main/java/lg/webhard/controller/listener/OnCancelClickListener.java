package lg.webhard.controller.listener;

import lg.webhard.controller.FileItem;

/**
 * Called with the controller whose operation the user cancelled.
 */
public interface OnCancelClickListener {
	void cancelClickEvent(FileItem contentsController);
}
