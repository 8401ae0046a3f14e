package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentItem;

/**
 * buttonId identifies which content-menu button was pressed for the item.
 */
public interface OnContentListener {
	public void onListSelected(ContentItem item);
	public void onClickContentMenu(ContentItem item, int buttonId);
	public void onCheckboxChecked(ContentItem item);

}
