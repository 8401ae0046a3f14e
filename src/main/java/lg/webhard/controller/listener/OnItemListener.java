package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentListItem;

/**
 * Each callback receives the ContentListItem the event concerns.
 */
public interface OnItemListener {
	
	public void onItemClicked(ContentListItem console);
	
	public void onSearchAlive(ContentListItem console);
	
	public void onItemListMove(ContentListItem console);
	
}
