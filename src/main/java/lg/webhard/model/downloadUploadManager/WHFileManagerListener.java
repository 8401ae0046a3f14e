/*
 * Events a file manager reports to its owner, called on its handler's thread.
 */
package lg.webhard.model.downloadUploadManager;

public interface WHFileManagerListener {
	public void onBind();
	public void onFailBind();
	public void onUpdated();
	public void onCompleted(int itemCount);
	public void onPause();
	public void onResume();
	public void onStart(int itemCount);
}
