/*
 * Holds the attributes of one content entry (name, size, date, path, sharing details, permission
 * and login ID) and maps a numeric type code to a FILE_TYPE. setFileType also sets the
 * system-folder flag, which IsSystemFolder(boolean) can later overwrite on its own.
 */
package lg.webhard.controller.dataset;

public class WHContentItemData{

	/**
	 * Defaults to NORMAL_FOLDER, so an entry never given a type is treated as a folder.
	 */
	private FILE_TYPE mFileType = FILE_TYPE.NORMAL_FOLDER;
	private String mFileSize = null;
	private String mFileName = null;
	private String mCreateDate = null;
	/**
	 * Stays -1 until setGroupCheck is called, which stores the given value.
	 */
	private int mGroupCheck = -1;
	private String mSharedPath = null; 
	private String mSharedID = null;
	/**
	 * Stays "RW" until setPermission is called.
	 */
	private String mPermission = "RW";
	private String mSharedTitle = null;
	private String mLoginId = null;
	private boolean isSystemFolder = false;
	private String mPath = null;
	
	public String getLoginId() {
		return mLoginId;
	}
	public void setLoginId(String loginId) {
		mLoginId = loginId;
	}
	public String getSharedTitle() {
		return mSharedTitle;
	}
	public void setSharedTitle(String sharedTitle) {
		mSharedTitle = sharedTitle;
	}
	public String getPermission() {
		return mPermission;
	}
	public void setPermission(String permission) {
		mPermission = permission;
	}
	public String getCreateDate() {
		return mCreateDate;
	}
	public void setCreateDate(String createDate) {
		mCreateDate = createDate;
	}
	public String getFileName() {
		return mFileName;
	}
	public void setFileName(String fileName) {
		mFileName = fileName;
	}
	public String getFileSize() {
		return mFileSize;
	}
	public void setFileSize(String fileSize) {
		mFileSize = fileSize;
	}
	public String getPath() {
		return mPath;
	}
	public void setPath(String path) {
		mPath = path;
	}
	public String getSharedPath() {
		return mSharedPath;
	}
	public void setSharedPath(String sharedPath) {
		mSharedPath = sharedPath;
	}
	
	public void setSharedId(String id) {
		mSharedID = id;
	}
	
	public String getSharedId() {
		return mSharedID;
	}
	
	/**
	 * Overrides the flag setFileType derived; a later setFileType call sets it again.
	 */
	public void IsSystemFolder(boolean isSystem) {
		isSystemFolder = isSystem;
	}
	
	public boolean IsSystemFolder() {
		return isSystemFolder;
	}
	
	/**
	 * Codes 1, 2, 3 and 5 give special folder types and set the system flag; 4 gives FILE, and any
	 * other code, such as 0 or 6, gives NORMAL_FOLDER, both of which clear the flag.
	 */
	public void setFileType(int type) {
		if(1 == type) {
			mFileType = FILE_TYPE.SHARE_OUTGOING_FOLDER;
			isSystemFolder = true;
		} else if(2 == type) {
			mFileType = FILE_TYPE.LOCKED_FOLDER;
			isSystemFolder = true;
		} else if(4 == type) {
			mFileType = FILE_TYPE.FILE;
			isSystemFolder = false;
		} else if(3 == type) {
			mFileType = FILE_TYPE.SHARE_INCOMMING_FOLDER;
			isSystemFolder = true;
		} else if(5 == type) {
			mFileType = FILE_TYPE.VIDEO_STREAM_FOLDER;
			isSystemFolder = true;
		} else {
			mFileType = FILE_TYPE.NORMAL_FOLDER;
			isSystemFolder = false;
		}
	}
	
	public FILE_TYPE getFileType() {
		return mFileType;
	}
	
	public int getGroupCheck() {
		return mGroupCheck;
	}
	
	public void setGroupCheck(int group) {
		mGroupCheck = group;
	}
	
	/**
	 * Entry kinds produced by setFileType; WHContentListdata.isFolder treats only FILE as a
	 * non-folder.
	 */
	public enum FILE_TYPE {
		FILE,
		NORMAL_FOLDER,
		SHARE_INCOMMING_FOLDER,
		SHARE_OUTGOING_FOLDER,
		LOCKED_FOLDER,
		VIDEO_STREAM_FOLDER
	}
	
}
