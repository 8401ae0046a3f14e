package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentListItem;

/**
 * Each callback receives the ContentListItem the event concerns.
 */
public interface OnItemListener {
	
	public void onItemClicked(ContentListItem item);
	
	public void onSearchAlive(ContentListItem item);
	
	public void onItemListMove(ContentListItem item);
	
}
