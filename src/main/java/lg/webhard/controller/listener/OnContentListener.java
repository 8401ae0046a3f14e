/*
 * Callbacks for a ContentListItem being selected, having a menu button pressed by id, or having
 * its checkbox checked.
 */
package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentListItem;

public interface OnContentListener {
	public void onListSelected(ContentListItem item);
	public void onClickContentMenu(ContentListItem item, int buttonId);
	public void onCheckboxChecked(ContentListItem item);

}
