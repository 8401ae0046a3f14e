/*
 * Holds one on/off flag per side menu area, each set and read through its own accessor pair, and
 * every flag starts false. The field names match the side menu tag names in SideMenuTags, such as
 * download_file_box.
 */
package lg.webhard.model.authority;

/**
 * 권한 정보 객체
 */
public final class MenuAuthority {
	private boolean webhard;
	private boolean backuphard;
	private boolean download_file_box;
	private boolean board;
	private boolean fax;
	private boolean sms;
	
	/**
	 * Assigns false explicitly, which is the same value Java already gives boolean fields, so a
	 * new object grants no menu.
	 */
	public MenuAuthority() {
		webhard = false;	
		backuphard = false;
		download_file_box = false;
		board = false;
		fax = false;
		sms = false;
	}
	
	public void setWebhard(boolean webhard) {
		this.webhard = webhard;
	}
	
	public boolean getWebhard() {
		return webhard;
	}
	
	public void setBackuphard(boolean backuphard) {
		this.backuphard = backuphard;
	}
	
	public boolean getBackuphard() {
		return backuphard;
	}
	
	public void setDownload_file_box(boolean download_file_box) {
		this.download_file_box = download_file_box;
	}
	
	public boolean getDownload_file_box() {
		return download_file_box;
	}
	
	public void setBoard(boolean board) {
		this.board = board;
	}
	
	public boolean getBoard() {
		return board;
	}
	
	public void setFax(boolean fax) {
		this.fax = fax;
	}
	
	public boolean getFax() {
		return fax;
	}
	
	public void setSms(boolean sms) {
		this.sms = sms;
	}
	
	public boolean getSms() {
		return sms;
	}
}
