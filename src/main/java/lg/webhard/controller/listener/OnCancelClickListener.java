package lg.webhard.controller.listener;

import lg.webhard.controller.ContentsController;

/**
 * Called with the controller whose operation the user cancelled.
 */
public interface OnCancelClickListener {
	void cancelClickEvent(ContentsController contentsController);
}
