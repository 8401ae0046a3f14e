/*
 * Single callback that receives a string id when a click occurs.
 */
package lg.webhard.controller.listener;

public interface OnClickEventListener {
	void onClikEvent(String id);
}
