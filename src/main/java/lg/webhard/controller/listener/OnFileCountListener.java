package lg.webhard.controller.listener;

import lg.webhard.controller.FileItem;

/**
 * Called with the file item whose file count should grow.
 */
public interface OnFileCountListener {
	void addFileCount(FileItem item);
}
