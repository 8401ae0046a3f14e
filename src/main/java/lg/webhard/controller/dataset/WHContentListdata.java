/*
 * Wraps a WHContentItemData with the display state one list row needs: name, date, icon and
 * background, sort key, menus, checkbox, search, progress and load flags. setIconType derives the
 * icon, extension and sort key from a name: it picks fixed icons for certain folder paths and
 * looks files up in WHFileIconMap by extension. isCheckable decides from the wrapped item's type
 * and path whether the row may be selected, and caches the answer until setContentItemData
 * replaces the item.
 */
package lg.webhard.controller.dataset;

import java.util.ArrayList;

import lg.webhard.R;
import lg.webhard.controller.dataset.WHContentItemData.FILE_TYPE;

public class WHContentListdata{
	private int mIcon;
	private String mName;
	private String mCompareDate = "";
	private String mFileTypeForSort;
	private String mPath = null;
	private boolean misSearchResult = false;
	private String mSearchText = null;
	private ArrayList<String> mContentMenu;
	private ArrayList<String> mContextualMenu;
	private boolean misContentMenuTouch = false;
	private boolean mNewfile = false;
	private boolean mButton = false;
	private boolean mCheckbox = false;
	private boolean mCancleButton = false; 
	private String mSearchResult;
	private boolean mLastList = false;
	private int mProgress;
	private int mFileloadstate;
	/**
	 * -1 means not yet computed; otherwise 1 for checkable and 0 for not.
	 */
	private int mIsCheckable = -1;
	private int mCurrentListMode = 1;
	private String mFileExtension = null;
	private int mFileTypeBackgruond;
	private WHFileIconMap mFileIconMap = new WHFileIconMap();
	/**
	 * Starts as an empty item, so isFolder and isCheckable work before setContentItemData and
	 * treat the row as a folder.
	 */
	private WHContentItemData mContentItemData = new WHContentItemData();
	
	public WHContentListdata(){}
	
	/**
	 * Sets only these four fields; the icon, path and wrapped item keep their defaults.
	 */
	public WHContentListdata(boolean Checkbox, String Name, String CompareDate, boolean Newfile){
		mCheckbox = Checkbox;
		mName = Name;
		mCompareDate = CompareDate;
		mNewfile = Newfile;
	}
	
	/**
	 * Replacing the item discards the cached checkable result.
	 */
	public void setContentItemData(WHContentItemData data) {
		mContentItemData = data;
		mIsCheckable = -1;
	}
	
	public WHContentItemData getItem() {
		return mContentItemData;
	}

	/**
	 * Sets the same four fields as the constructor; everything else, including the cached
	 * checkable result, is left unchanged.
	 */
	public void resetData(boolean Checkbox, String Name, String CompareDate, boolean Newfile){
		mCheckbox = Checkbox;
		mName = Name;
		mCompareDate = CompareDate;
		mNewfile = Newfile;
	}
	
	public void setSearchText(String text) {
		mSearchText = text;
	}
	
	public String getSearchText() {
		return mSearchText;
	}
	
	public void setSearchResult(boolean result) {
		misSearchResult = result;
	}
	
	public boolean getSearchResult() {
		return misSearchResult;
	}
	
	public void setSearchResultText(String text) {
		mSearchResult = text;
	}
	
	public String getSearchResultText() {
		return mSearchResult;
	}
	
	public void setContentMenu(ArrayList<String> contentMenu){
		mContentMenu = contentMenu;
	}
	
	public ArrayList<String> getContentMenu(){
		return mContentMenu;
	}
	
	public int getFileTypeBackgruond(){
		return mFileTypeBackgruond;
	}
	
	public void setPath(String path) {
		mPath = path;
	}
	
	public String getPath() {
		return mPath;	
	}
	
	public boolean getLastList(){	
		return mLastList;
	}
	
	public void setLastList(boolean value){
		mLastList = value;
	}
	
	public String getFileTypeForSort(){
		return mFileTypeForSort;
	}
	
	private void setFileTypeForSort(String Name){
		// Takes the text after the last dot: "a.tar.gz" gives "gz", while "readme" and "a." (the
		// trailing empty part is dropped by split) give "".
		String[] fileName = Name.split("\\.");
		
		int idx = fileName.length;
		if(idx > 1) {
			mFileTypeForSort = fileName[idx - 1];
		} else {
			mFileTypeForSort = "";
		}
		
	}
	
	/**
	 * Folders get "fol" as both extension and sort key. Files are looked up in the icon map by
	 * their lowercase text after the last dot, then by their last 3 lowercase characters, then by
	 * their last 4.
	 */
	public void setIconType(String Name, boolean FileFillderType, int listMode){
		// Cleared first so that a folder or an unmatched file ends up with no background.
		mFileTypeBackgruond = 0;
		
		if(FileFillderType==true){
			mFileExtension = "fol";
			mFileTypeForSort = "fol";
			// In listMode 1 the first matching rule wins: fixed paths, then group check 1, then
			// the item's file type. The first two paths are tried both with and without a '/'
			// inserted between mPath and Name.
			if(listMode == 1) {
				if((mPath + "/" + Name).equals("/GUEST\ud3f4\ub354/\uc62c\ub9ac\uae30\uc804\uc6a9") || (mPath + Name).equals("/GUEST\ud3f4\ub354/\uc62c\ub9ac\uae30\uc804\uc6a9"))
					mIcon = R.drawable.ic_file_upload;
				else if((mPath + "/" + Name).equals("/GUEST\ud3f4\ub354/\ub0b4\ub9ac\uae30\uc804\uc6a9") || (mPath + Name).equals("/GUEST\ud3f4\ub354/\ub0b4\ub9ac\uae30\uc804\uc6a9"))
					mIcon = R.drawable.ic_file_download;
				else if((mPath + Name).equals("/\ud734\uc9c0\ud1b5"))
					mIcon = R.drawable.ic_file_trash;
				else if((mPath + Name).equals("/GUEST\ud3f4\ub354"))
					mIcon = R.drawable.ic_file_guest;
				else if(mContentItemData.getGroupCheck() == 1)
					mIcon = R.drawable.ic_file_group;
				else if(mContentItemData.getFileType() == FILE_TYPE.SHARE_OUTGOING_FOLDER)
					mIcon = R.drawable.ic_file_share_outgoing;
				else if(mContentItemData.getFileType() == FILE_TYPE.LOCKED_FOLDER) 
					mIcon = R.drawable.ic_file_lock;
				else if(mContentItemData.getFileType() == FILE_TYPE.SHARE_INCOMMING_FOLDER) 
					mIcon = R.drawable.ic_file_share_incoming;
				else if(mContentItemData.getFileType() == FILE_TYPE.VIDEO_STREAM_FOLDER)
					mIcon = R.drawable.ic_video_stream;
				else 
					mIcon = R.drawable.ic_file_fol;
			} else {
				// Other list modes always use the plain folder icon.
				mIcon = R.drawable.ic_file_fol;
			}
			
				
				
		}else{
			// The sort key is set before the length check, so short names still get one.
			setFileTypeForSort(Name);
			int idx = Name.length();
			// Names under 4 characters, such as "a.b", get the generic icon and an empty
			// extension; the check also keeps the 3- and 4-character substrings below in range.
			if (idx < 4) {
				mFileExtension = "";
				mIcon = R.drawable.ic_file_etc;
				return;
			}
			// A listed extension after the last dot is used first, whatever its length.
			if (mFileIconMap.getFileIconMap().get(mFileTypeForSort.toLowerCase()) != null) {
				mFileExtension = mFileTypeForSort.toLowerCase();
				int[]  icon = mFileIconMap.getFileIconMap().get(mFileExtension);
				mIcon = icon[0];
				mFileTypeBackgruond = icon[1];
				return;
			}
			// For "report-docx", which has no dot, the lookup above uses "", then "ocx" and then
			// "docx" are tried here in turn.
			mFileExtension = Name.substring(idx - 3, idx).toLowerCase();
			if (mFileIconMap.getFileIconMap().get(mFileExtension) != null) {
				int[]  icon = mFileIconMap.getFileIconMap().get(mFileExtension);
				// Map values are pairs: [0] is the icon resource and [1] the background. When
				// nothing matches, mFileTypeBackgruond stays 0 as cleared at the start.
				mIcon = icon[0];
				mFileTypeBackgruond = icon[1];
			} else {
				mFileExtension = Name.substring(idx - 4, idx).toLowerCase();
				if (mFileIconMap.getFileIconMap().get(mFileExtension) != null) {
					int[]  icon = mFileIconMap.getFileIconMap().get(mFileExtension);
					mIcon = icon[0];
					mFileTypeBackgruond = icon[1];
				} else {
					// Nothing matched, so the extension is cleared and the generic icon is used.
					mFileExtension = "";
					mIcon = R.drawable.ic_file_etc;
				}
			}
		}
		
}
	
/**
 * Holds "fol" for folders and "" for short or unmatched names, and stays null until setIconType
 * runs.
 */
public String getFileExtension(){
	return mFileExtension;
}
	
/**
 * Every type except FILE counts as a folder, including the default NORMAL_FOLDER of an item never
 * given a type.
 */
public boolean isFolder() {
	return FILE_TYPE.FILE != mContentItemData.getFileType();
}

public boolean isCheckable() {
	// Computed on the first call, and again after setContentItemData replaces the item. Later
	// changes to the item's type, path or name are not reflected.
	if(mIsCheckable == -1) {
		boolean checkable = false;
		// Files, normal folders and locked folders start as checkable; shared and video-stream
		// folders do not.
		checkable = (FILE_TYPE.FILE == mContentItemData.getFileType())?true:false;
		// 일반폴더 , 잠금폴더
		checkable = (FILE_TYPE.NORMAL_FOLDER == mContentItemData.getFileType())?true:checkable;
		checkable = (FILE_TYPE.LOCKED_FOLDER == mContentItemData.getFileType())?true:checkable;
		// guest폴더
		checkable = ("/GUEST\ud3f4\ub354".equals(mContentItemData.getPath() + mContentItemData.getFileName()))?false:checkable;
		// 휴지통 폴더.
		checkable = ("/\ud734\uc9c0\ud1b5".equals(mContentItemData.getPath() + mContentItemData.getFileName()))?false:checkable;
		// 자동백업
		checkable = ("/.AUTOBK".equals(mContentItemData.getPath() + mContentItemData.getFileName()))?false:checkable;
		// The fixed-path exclusions above override the type result; each is matched against
		// getPath() + getFileName() with nothing between them.
		mIsCheckable = checkable?1:0;
	}
	return (mIsCheckable == 1)?true:false;
}

/**
 * The same flag is returned by getContentMenuVisible.
 */
public void setContentMenuTouch(boolean isTouch){
	misContentMenuTouch=isTouch;
}
 
public boolean getContentMenuVisible(){
	return misContentMenuTouch;
}

public void setCheckbox(boolean value){
	mCheckbox = value;
}

public boolean getCheckbox(){
	return mCheckbox;
}

public int getIcon(){
	return mIcon;
}
	
/**
 * Only one leading slash is removed, so "//a" becomes "/a"; the value must not be null.
 */
public void setName(String value){
	//맨 처음에 '/'가 있을 경우 빼준다
	mName = value.startsWith("/") ? value.substring(1, value.length()):value;
}

public String getName(){
	return mName;
}

public String getCompareDate(){
	return mCompareDate;
}

public void setCompareDate(String value){
	mCompareDate = value;
}

public void isNewfile(boolean Newfile){
	// Sets the flag returned by getNewfile.
	mNewfile = Newfile;
}

public boolean getNewfile() {
	return mNewfile;
}

public void setButton(boolean Button){
	mButton = Button;
}

public boolean getButton() {
	return mButton;
}

public int getProgress() {
	return mProgress;
}

public void setProgress(int value) {
	mProgress = value;
}

public int getFileloadstate() {
	return mFileloadstate;
}

public void setFileloadstate(int value) {
	mFileloadstate = value;
}

public boolean getCancleButton() {
	return mCancleButton;
}

public void setCancleButton(boolean cancle) {
	mCancleButton = cancle;
}

public void setCurrentListMode(int mode) {
	mCurrentListMode = mode;
}

public int getCurrentListMode() {
	return mCurrentListMode;
}

}
