/*
 * Holds one entry of a file or folder listing: its name, size, creation date, path, sharing
 * details, permission and owner login, all kept as plain strings. setFileType turns an integer
 * code into the FILE_TYPE enum and sets the system-folder flag at the same time. A new instance
 * starts as a NORMAL_FOLDER with "RW" permission, groupCheck -1 and systemFolder false.
 */
package lg.webhard.controller.dataset;

public class FileInfo {
	/* 파일 타입 */
	private FILE_TYPE fileType = FILE_TYPE.NORMAL_FOLDER;
	
	/**
	 * Size and creation date are held as strings, so no parsing or unit conversion happens in this
	 * class.
	 */
	private String fileSize = null;
	private String fileName = null;
	private String createDate = null;
	private int groupCheck = -1;
	private String sharedPath = null;
	private String sharedId = null;
	private String permission = "RW";
	private String sharedTitle = null;
	private String loginId = null;
	private boolean systemFolder = false;
	private String path = null;
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getSharedTitle() {
		return sharedTitle;
	}

	public void setSharedTitle(String sharedTitle) {
		this.sharedTitle = sharedTitle;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	public String getSharedPath() {
		return sharedPath;
	}

	public void setSharedPath(String sharedPath) {
		this.sharedPath = sharedPath;
	}
	public void setSharedId(String sharedId) {
		this.sharedId = sharedId;
	}
	public String getSharedId() {
		return sharedId;
	}
	/**
	 * Sets systemFolder directly. setFileType overwrites it, so to force a value this must be
	 * called after setFileType.
	 */
	public void IsSystemFolder(boolean systemFolder) {
		this.systemFolder = systemFolder;
	}
	public boolean IsSystemFolder() {
		return this.systemFolder;
	}
	/**
	 * Codes 1, 2, 3 and 5 are share-outgoing, locked, share-incoming and video-stream folders, and
	 * each marks systemFolder true. Code 4 is a plain file with systemFolder false. Any other
	 * value, for example 0 or 6, falls back to NORMAL_FOLDER with systemFolder false, so an
	 * unknown code never throws.
	 */
	public void setFileType(int type) {
		if(1 == type) {
			fileType = FILE_TYPE.SHARE_OUTGOING_FOLDER;
			systemFolder = true;
		} else if(2 == type) {
			fileType = FILE_TYPE.LOCKED_FOLDER;
			systemFolder = true;
		} else if(4 == type) {
			fileType = FILE_TYPE.FILE;
			systemFolder = false;
		} else if(3 == type) {
			fileType = FILE_TYPE.SHARE_INCOMMING_FOLDER;
			systemFolder = true;
		} else if(5 == type) {
			fileType = FILE_TYPE.VIDEO_STREAM_FOLDER;
			systemFolder = true;
		} else {
			fileType = FILE_TYPE.NORMAL_FOLDER;
			systemFolder = false;
		}
	}
	public FILE_TYPE getFileType() {
		return this.fileType;
	}
	public int getGroupCheck() {
		return groupCheck;
	}

	public void setGroupCheck(int groupCheck) {
		this.groupCheck = groupCheck;
	}
	/**
	 * A value can also come straight from setFileType's integer code, whose order (1 outgoing, 2
	 * locked, 3 incoming, 4 file, 5 video) differs from the order of the constants here, so
	 * ordinal() does not equal that code.
	 */
	public enum FILE_TYPE {
		FILE, NORMAL_FOLDER, SHARE_INCOMMING_FOLDER, SHARE_OUTGOING_FOLDER, LOCKED_FOLDER,VIDEO_STREAM_FOLDER	
	};
}
