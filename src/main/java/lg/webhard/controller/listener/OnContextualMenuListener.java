/*
 * Callbacks to reload a given path and to report whether the contextual menu is visible.
 */
package lg.webhard.controller.listener;

public interface OnContextualMenuListener {
	void onReLoad(String path);
	void onContextualMenuVisible(boolean visible);
}
