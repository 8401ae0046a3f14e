/*
 * Toggle callbacks: switching on passes the WHContentListItemView, and switching off passes
 * nothing.
 */
package lg.webhard.controller.listener;

import lg.webhard.view.WHContentListItemView;

public interface OnListToggleListener {
	public void onListON(WHContentListItemView itemView);
	public void onListOFF();
}
