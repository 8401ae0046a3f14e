/*
 * Holds one on/off flag per side-menu entry; WHSideMenuRole sets the flags from a side-menu XML
 * asset, and callers read them through the getters.
 */
package lg.webhard.model.authority;

public final class WHSideMenuData {

	//----------------------------------------------------
	// METHODS - INSTANCE
	//----------------------------------------------------
	
	private boolean mWebhard;
	/**
	 * WHSideMenuRole sets this from the login result, not from the XML.
	 */
	private boolean mBackuphard;
	private boolean mDownload_file_box;
	private boolean mBoard;
	private boolean mFax;
	private boolean mSms;
	
	/**
	 * Every flag starts false, so an entry absent from the XML, or one whose first attribute is
	 * not named available, stays false.
	 */
	public WHSideMenuData() {
		mWebhard = false;
		mBackuphard = false;
		mDownload_file_box = false;
		mBoard = false;
		mFax = false;
		mSms = false;
	}
	
	
	public void setWebhard(boolean available) {
		mWebhard = available;
	}
	public boolean getWebhard() {
		return mWebhard;
	}
	
	public void setBackuphard(boolean available) {
		mBackuphard = available;
	}
	public boolean getBackuphard() {
		return mBackuphard;
	}
	
	public void setDownload_file_box(boolean available) {
		mDownload_file_box = available;
	}
	public boolean getDownload_file_box() {
		return mDownload_file_box;
	}
	
	public void setBoard(boolean available) {
		mBoard = available;
	}
	public boolean getBoard() {
		return mBoard;
	}
	
	public void setFax(boolean available) {
		mFax = available;
	}
	public boolean getFax() {
		return mFax;
	}
	
	public void setSms(boolean available) {
		mSms = available;
	}
	public boolean getSms() {
		return mSms;
	}
	
}
