/*
 * Callbacks for WHGetStreamFileListDataSet.StreamFile entries: selecting, checking, toggling the
 * content menu and pressing a menu button by id; onShareStreamFile takes only an int kind.
 */
package lg.webhard.controller.listener;

import lg.webhard.model.dataset.WHGetStreamFileListDataSet;

public interface OnStreamFileListener {

	public void onClickContentMenu(WHGetStreamFileListDataSet.StreamFile item, int buttonId);
	public void setContentMenuOnOffFIle(WHGetStreamFileListDataSet.StreamFile item);
	public void onListSelected(WHGetStreamFileListDataSet.StreamFile item);
	public void onCheckboxChecked(WHGetStreamFileListDataSet.StreamFile item);
	public void onShareStreamFile(int kind);
}
