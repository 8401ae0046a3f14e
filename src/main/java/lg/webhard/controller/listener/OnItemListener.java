package lg.webhard.controller.listener;

import lg.webhard.controller.dataset.ContentItem;

/**
 * Each callback receives the ContentItem the event concerns.
 */
public interface OnItemListener {
	
	public void onItemClicked(ContentItem console);
	
	public void onSearchAlive(ContentItem console);
	
	public void onItemListMove(ContentItem console);
	
}
