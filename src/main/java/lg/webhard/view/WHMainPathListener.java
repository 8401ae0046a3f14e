/*
 * Callbacks from the path bar: a tapped root path and the new check-all state.
 */
package lg.webhard.view;

public interface WHMainPathListener {
	public void onPathClickListener(String path);
	public void onListCheckboxChecked(boolean isChecked);
}
