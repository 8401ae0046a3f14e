/*
 * Callback for a contextual menu choice and for checking a list row.
 */
package lg.webhard.controller;

public interface WHContextualMenuListener {
	public void onContextualMenuSelected(int menuId);
	public void onCheckboxChecked(int position);
}
