package lg.webhard.controller.listener;

import lg.webhard.controller.ContentsController;

/**
 * Called with the controller whose file count should grow.
 */
public interface OnFileCountListener {
	void addFileCount(ContentsController contentsController);
}
