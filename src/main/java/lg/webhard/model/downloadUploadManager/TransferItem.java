/*
 * Holds the state of one transfer entry: the Android Context given at creation, the contents
 * object, a file name, a guest string and a same-name flag, all through plain accessors without
 * checks.
 */
package lg.webhard.model.downloadUploadManager;

import android.content.Context;

import lg.webhard.model.contents.WHContents;

public class TransferItem extends DownUploadListItem {
	
	private boolean sameName = false;
	private String fileName = null;
	private WHContents contents = null;
	/**
	 * The guest string starts as "" rather than null and overrides the base class accessors.
	 */
	private String guest = "";
	private Context context;
	
	public TransferItem(Context context){
		this.context = context;
	}
	
	public Context getContext() {
		return context;
		
	}
	
	public void setContents(WHContents contents) {
		this.contents = contents;
	}
	
	public WHContents getContents() {
		return contents;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	@Override
	public String getGuest() {
		return guest;
	}
	
	@Override
	public void setGuest(String guest) {
		this.guest = guest;
	}
	
	public boolean isSameName() {
		return sameName;
	}
	
	public void setSameName(boolean sameName) {
		this.sameName = sameName;
	}
}
