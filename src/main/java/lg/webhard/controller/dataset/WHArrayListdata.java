/*
 * Holds one folder listing for display, built from a WHGetListDataSet and kept in separate
 * category lists: up/down folders, system folders, ordinary folders, shared folders and files,
 * plus an optional video stream entry. setData clears the lists, sorts each incoming entry into
 * its category, sorts every category by the remembered key and concatenates them into mListData in
 * a fixed order. Readers see only mListData, and every public access goes through one
 * ReentrantLock. While a list is built, entry names are also recorded in the static
 * WHPathListNameMap that all instances share.
 */
package lg.webhard.controller.dataset;

import com.valdafen.library.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lg.webhard.controller.WHSharedFolder;
import lg.webhard.model.WHProperties;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.Utils;
import lg.webhard.utils.WHSortConverter;

public class WHArrayListdata implements Iterable<WHContentListdata> {

	/**
	 * Sort keys taken by setDataSort and _setListSort; the stored mSortBy starts at 0, so a fresh
	 * instance sorts by date.
	 */
	public static final int SORT_BY_DATE = 0x00;
	public static final int SORT_BY_NAME = 0x01;
	public static final int SORT_BY_SIZE = 0x02;
	public static final int SORT_BY_TYPE = 0x03;

    public static final int FILE_TYPE_SHARE_OUTGOING_FOLDER = 0x01;
    public static final int FILE_TYPE_LOCKED_FOLDER = 0x02;
    public static final int FILE_TYPE_SHARE_INCOMMING_FOLDER = 0x03;
    public static final int FILE_TYPE_FILE = 0x04;
    /**
     * Set as the file type of the entry built by makeVideoStreamFolder.
     */
    public static final int FILE_TYPE_VIDEO_STREAM_FOLDER = 0x05;
	
	private String mSharedID = null;
	
	/**
	 * Static, so every instance reads and writes the same name map; clearing it from one listing
	 * affects all the others.
	 */
	public static WHPathListNameMap mPathListNameMap = new WHPathListNameMap(); 
	
	private WHProperties mProperties = null;
	private WHLoginResultDataSet mLoginResult = null;
	public void setSharedID(final String id) {
		mSharedID = id;
	}
	
	public String getSharedID() {
		return mSharedID;
	}
	
	public void setCurrentListMode(final int mode) {
		mCurrentListMode = mode;
	}

	public void setPropreties(final WHProperties properties) {
		mProperties = properties;
	}

	public void setLoginResult(final WHLoginResultDataSet result) {
		mLoginResult = result;
	}

	/**
	 * Defaults to 1. Modes 1 and 2 change which folders count as system folders, which menus are
	 * offered and which path map bucket names go to; any other value takes the plain branches.
	 */
	private int mCurrentListMode = 1;
	private String mCurrentPath = null;
	private ArrayList<WHContentListdata> mUpDownFolderListData = null;
	private ArrayList<WHContentListdata> mSystemFolderListData = null;
	private ArrayList<WHContentListdata> mFolderListData = null;
	private ArrayList<WHContentListdata> mShareFolderListData = null;
	private ArrayList<WHContentListdata> mFileListData = null;
	private ArrayList<WHContentListdata> mListData = null;
	/**
	 * Optional entry that _addListDataSet always puts first when it is set; it is kept outside the
	 * category lists, so clear and setData leave it in place.
	 */
	private WHContentListdata mVIdeoStreamFolder = null;

	/**
	 * Remembered between loads so that setData re-applies the last key chosen with setDataSort.
	 */
	private int mSortBy = 0;
	
	/**
	 * Reentrant, so a thread that already holds it through lock() can still call add, get or size,
	 * and locked methods can iterate over this.
	 */
	private Lock mLock = new ReentrantLock();
	
	public WHArrayListdata() {
		this.mUpDownFolderListData = new ArrayList<WHContentListdata>();
		this.mSystemFolderListData = new ArrayList<WHContentListdata>();
		this.mFolderListData = new ArrayList<WHContentListdata>();
		this.mShareFolderListData = new ArrayList<WHContentListdata>();
		this.mFileListData = new ArrayList<WHContentListdata>();
		this.mListData = new ArrayList<WHContentListdata>();
	}
	
	/**
	 * Lets a caller keep several calls consistent with each other; each lock() must be matched by
	 * exactly one unlock() on the same thread.
	 */
	public void lock() {
		this.mLock.lock();
	}
	
	public void unlock() {
		this.mLock.unlock();
	}

	/**
	 * Appends straight to the displayed list, skipping the category lists, so the next sort or
	 * setData rebuild drops the entry.
	 */
	public void add(WHContentListdata dataset) {
		mLock.lock();
		try {
			mListData.add(dataset);
		} finally {
			mLock.unlock();
		}
	}

	public void clear() {
		mLock.lock();
		try {
			_clear(false);
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Empties the displayed list and all five category lists. The shared path map is cleared only
	 * when sharedID is false, so a shared-folder load keeps the names already recorded.
	 */
	private void _clear(boolean sharedID) {
		mListData.clear();
		mUpDownFolderListData.clear();
		mSystemFolderListData.clear();
		mFolderListData.clear();
		mShareFolderListData.clear();
		mFileListData.clear();
		if(!sharedID) {
			_pathListMapClear();
		}
	}

	public WHContentListdata get(final int position) {
		mLock.lock();
		try {
			return mListData.get(position);
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * The for-each runs through iterator(), which takes the same lock again; the lock is
	 * reentrant, so this does not deadlock.
	 */
	public void setCheckedClear() {
		mLock.lock();
		try {
			for(WHContentListdata data : this) {
				if(data.getCheckbox()) {
					data.setCheckbox(false);
				}
			}
		} finally {
			mLock.unlock();
		}
	}
	
	/**
	 * Returns a new list, so callers may change it freely, but the entries in it are the same
	 * objects as in the listing.
	 */
	public List<WHContentListdata> getCheckedItems() {
		mLock.lock();
		List<WHContentListdata> result = new ArrayList<WHContentListdata>();
		try {
			for(WHContentListdata data : this) {
				if(data.getCheckbox()) { 
					result.add(data);
				}
			}
		} finally {
			mLock.unlock();
		}
		return result;
	}

	/**
	 * A snapshot in display order; later rebuilds do not change the returned list itself.
	 */
	public List<WHContentListdata> getData() {
		mLock.lock();
		List<WHContentListdata> result = new ArrayList<WHContentListdata>();
		try {
			for(WHContentListdata data : this) {
				result.add(data);
			}
		} finally {
			mLock.unlock();
		}
		return result;
	}

	/**
	 * Counts ordinary, system and up/down folders. Shared folders and the video stream entry are
	 * left out and can be read through getShareFolderListDataSize.
	 */
	public int getFolderListDataSize() {
		mLock.lock();
		try {
			return (mFolderListData.size() + mSystemFolderListData.size() + mUpDownFolderListData.size());
		} finally {
			mLock.unlock();
		}
	}
	
	public int getShareFolderListDataSize() {
		mLock.lock();
		try {
			return mShareFolderListData.size();
		} finally {
			mLock.unlock();
		}
	}
	
	public int getFileListDataSize() {
		mLock.lock();
		try {
			return mFileListData.size();
		} finally {
			mLock.unlock();
		}
	}

	public int size() {
		mLock.lock();
		try {
			return mListData.size();
		} finally {
			mLock.unlock();
		}
	}


	/**
	 * In modes 1 and 2 the root bucket is cleared at "/" and, for user type 3, also at "/GUEST폴더";
	 * every other case clears the current-path bucket. These conditions match the ones
	 * _putPathListMap uses for writing.
	 */
	private void _pathListMapClear() {
		if (mCurrentListMode == 1
				|| mCurrentListMode == 2) {
			if ("/".equals(mCurrentPath)) {
				mPathListNameMap.clearRootPathListMap();
			} else if ((null != mProperties)
					&& (3 == mProperties
							.getUserType())
					&& "/GUEST폴더".equals(mCurrentPath)) {
				mPathListNameMap.clearRootPathListMap();
			} else {
				mPathListNameMap.clearCurrentPathListMap();
			}
		} else {
			mPathListNameMap.clearCurrentPathListMap();
		}
	}

	private void _putCurrentPathListMap() {
		for (WHContentListdata data : mListData) {
			mPathListNameMap.putCurrentPathListMap(data.getName());
		}
	}

	private void _putRootPathListMap() {
		for (WHContentListdata data : mListData) {
			mPathListNameMap.putRootPathListMap(data.getName());
		}
	}

	private void _putGroupPathListMap() {
		for (WHContentListdata data : mListData) {
			mPathListNameMap.putGroupPathListMap(data.getName());
		}
	}

	/**
	 * Writes each displayed name into the bucket chosen by the same path and mode rules used for
	 * clearing. It does nothing when sharedID is true.
	 */
	private void _putPathListMap(boolean sharedID) {
		if (!sharedID) {
			if (mCurrentListMode == 1
					|| mCurrentListMode == 2) {
				if ("/".equals(mCurrentPath)) {
					_putRootPathListMap();
				} else if (3 == mProperties
						.getUserType()
						&& "/GUEST폴더".equals(mCurrentPath)) {
					_putRootPathListMap();
				} else {
					_putCurrentPathListMap();
				}
			} else {
				_putCurrentPathListMap();
			}
		}
	}

	/**
	 * Builds the display order: video stream entry, "GUEST폴더", up/down folders, other system
	 * folders, shared folders, ordinary folders, "휴지통", then files. Each category is already
	 * sorted, so sorting never moves an entry across categories.
	 */
	private void _addListDataSet(boolean sharedID) {
		if (mListData != null && mListData.size() > 0)
			mListData.clear();
		ArrayList<WHContentListdata> folderTemp = new ArrayList<WHContentListdata>();
		WHContentListdata result = null;
		if (mVIdeoStreamFolder != null) {
			mListData.add(mVIdeoStreamFolder);
		}

		// "휴지통" is held back in result so that it lands after the ordinary folders, and "GUEST폴더"
		// is added at once so that it comes before the up/down folders.
		for (WHContentListdata systemfolder : mSystemFolderListData) {
			Log.e("systemfolder.getName() :" + systemfolder.getName());
			if (systemfolder.getName().equals("휴지통")) {
				result = systemfolder;
				continue;
			} else if (systemfolder.getName().equals("GUEST폴더")) {
				mListData.add(systemfolder);
				continue;
			}
			folderTemp.add(systemfolder);
		}
		mListData.addAll(getUpDownFolderListData());
		mListData.addAll(folderTemp);
		mListData.addAll(getShareFolderListData());
		mListData.addAll(getFolderListData());
		if (result != null) {
			mListData.add(result);
		}
		mListData.addAll(getFileListData());

		_putPathListMap(sharedID);
	}

	/**
	 * Builds the child's full path without doubling the slash: path "/" with name "휴지통" gives
	 * "/휴지통", while path "/a" with name "b" gives "/a/b". The folders that count as system folders
	 * depend on the list mode.
	 */
	private boolean systemFolderCheck(String path, String name) {
		if (null == path || null == name ) {
			return false;
		}
		String fullpath = path.equals("/") ? path + name : path + "/" + name;
		try {
			if ((mCurrentListMode == 1 && fullpath.equals("/휴지통"))
					|| (mCurrentListMode == 2 && fullpath.equals("/.AUTOBK"))) {
				return true;
			} else if(mCurrentListMode == 1 && fullpath.equals("/GUEST폴더")){
				return true;
			} else if (mCurrentListMode == 1
					&& (Utils.isGuestUpDownloadRoot(fullpath, "올리기전용")
							|| Utils.isGuestUpDownloadRoot(fullpath, "내리기전용"))) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e("error:" + e);
		}
		return false;
	}
	/**
	 * Covers only the up/down roots in mode 1. setData uses it to move system folders that match
	 * into mUpDownFolderListData, and an exception is treated as no match.
	 */
	private boolean updownloadFolderCheck(String path, String name) {
		if(path == null || name == null){
			return false;
		}
		String fullpath = path.equals("/") ? path + name : path + "/" + name;
		try {
			if((mCurrentListMode == 1 && (Utils.isGuestUpDownloadRoot(fullpath, "올리기전용") || Utils.isGuestUpDownloadRoot(fullpath, "내리기전용")))){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * Sorts each category and rebuilds the displayed list before the key is stored; sharedID is
	 * passed as false, so the names are written to the path map again.
	 */
	public void setDataSort(int sort) {
		mLock.lock();
		try {
			_setListSort(sort);
			_addListDataSet(false);
			mSortBy = sort;
		} finally {
			mLock.unlock();
		}
		
	}

	/**
	 * The same comparator is applied to each of the five category lists. An unknown key leaves
	 * every list in the order it was built in.
	 */
	private void _setListSort(int sort) {
		WHSortConverter converter = new WHSortConverter();
		switch (sort) {
		case SORT_BY_NAME:
			Collections.sort(getUpDownFolderListData(), converter.FileNameSort);
			Collections.sort(getSystemFolderListData(), converter.FileNameSort);
			Collections.sort(getFolderListData(), converter.FileNameSort);
			Collections.sort(getShareFolderListData(), converter.FileNameSort);
			Collections.sort(getFileListData(), converter.FileNameSort);
			break;
		case SORT_BY_DATE:
			Collections.sort(getUpDownFolderListData(), converter.CompareDateSortr);
			Collections.sort(getSystemFolderListData(), converter.CompareDateSortr);
			Collections.sort(getFolderListData(), converter.CompareDateSortr);
			Collections.sort(getShareFolderListData(), converter.CompareDateSortr);
			Collections.sort(getFileListData(), converter.CompareDateSortr);
			break;
		case SORT_BY_SIZE:
			Collections.sort(getUpDownFolderListData(), converter.FileSizeSort);
			Collections.sort(getSystemFolderListData(), converter.FileSizeSort);
			Collections.sort(getFolderListData(), converter.FileSizeSort);
			Collections.sort(getShareFolderListData(), converter.FileSizeSort);
			Collections.sort(getFileListData(), converter.FileSizeSort);
			break;
		case SORT_BY_TYPE:
			Collections.sort(getUpDownFolderListData(), converter.FileTypeSort);
			Collections.sort(getSystemFolderListData(), converter.FileTypeSort);
			Collections.sort(getFolderListData(), converter.FileTypeSort);
			Collections.sort(getShareFolderListData(), converter.FileTypeSort);
			Collections.sort(getFileListData(), converter.FileTypeSort);
			break;
		default:
			break;
		}
	}
	
	/**
	 * For user type 3, splitting "/GUEST폴더" + "/" + "올리기전용" on "/" gives ["", "GUEST폴더", "올리기전용"].
	 * Index 1 matches and index 2 matches the upload name, so the result is "W"; the download name
	 * gives "R", and anything else gives "RW". Other user types ask WHSharedFolder for the
	 * permission stored under compareShareId.
	 */
	private String getPermission(String fullPath, String fileName, String compareShareId) {
		if(mProperties.getUserType() == 3) {
			String[] splitPath = (fullPath + "/" + fileName).split("/");
			String[] upPath = "/GUEST폴더/올리기전용".split("/");
			String[] downPath = "/GUEST폴더/내리기전용".split("/");

			// Only upPath[1] is checked, since both reference paths share the same first segment.
			if(splitPath.length >=3 && splitPath[1].equals(upPath[1])){
				if(splitPath[2].equals(upPath[2])) {
					return "W";
				} else if(splitPath[2].equals(downPath[2])){
					return "R";
				} 
			}
			return "RW";
		}
		return WHSharedFolder.getInstance().getPermission(compareShareId);
	}

	private ArrayList<WHContentListdata> getUpDownFolderListData() {
		return mUpDownFolderListData;
	}

	private ArrayList<WHContentListdata> getFolderListData() {
		return mFolderListData;
	}

	private ArrayList<WHContentListdata> getSystemFolderListData() {
		return mSystemFolderListData;
	}

	private ArrayList<WHContentListdata> getShareFolderListData() {
		return mShareFolderListData;
	}

	private ArrayList<WHContentListdata> getFileListData() {
		return mFileListData;
	}
	/**
	 * Picks a folder's context menu, and the first matching branch wins. The trash and guest
	 * checks join currentPath and the name with no slash between them, so they match only when
	 * currentPath is "/": "/" plus "휴지통" gives "/휴지통". When no branch matches, the authority's
	 * folder menu is used.
	 */
	private ArrayList<String> getDirContentMenuList(WHContentItemData item, String currentPath, WHGetListDataSet.Dir dir, WHAuthorityData authorityData, WHContentListdata listData, boolean possibleBackupHard, boolean isGuest){
		ArrayList<String> list = new ArrayList<String>();
		
		if(mCurrentListMode == 1 && mProperties.getUserType() == 3 && (Utils.isGuestUpDownloadRoot(item.getPath(), "올리기전용"))){
			list.add("info");
		} else if (mCurrentListMode == 1 && ("/휴지통".equals(currentPath + dir.getCompareName()) || "/GUEST폴더".equals(currentPath + dir.getCompareName()))){
			list.add("info");
		} else if (mCurrentListMode == 1 && currentPath != null && currentPath.contains("/휴지통")) {
			list.add("rename");
			list.add("move");
			list.add("copy");
			list.add("delete");
		} else if(mCurrentListMode == 2 && Utils.isAUTOBKRoot(currentPath) && Utils.isAutoBKfolder(dir.getCompareName())){
			list.add("move");
			list.add("copy");
			list.add("delete");
			list.add("info");
		} else if(possibleBackupHard == false && mCurrentListMode == 1){
			list.add("rename");
			list.add("move");
			list.add("copy");
			list.add("delete");
			list.add("info");
		} else if(mCurrentListMode == 1 && item.getSharedId() != null && !item.getLoginId().equals(item.getSharedId())) {
			list.clear();
			list.add("rename");
			list.add("move");
			list.add("copy");
			list.add("delete");
			list.add("info");
		}
		else {
			list = authorityData.getMenuContents().getFolder();
		}
		return list;
	}

	/**
	 * Returns mListData's own iterator after the lock is released, so the list must not be rebuilt
	 * while the iterator is still in use.
	 */
	@Override
	public Iterator<WHContentListdata> iterator() {
        mLock.lock();
        try {
        	if(mListData != null) {
        		return mListData.iterator();
        	}
        } finally {
            mLock.unlock();
        }
		
		return null;
	}
	

	/**
	 * Rebuilds the whole listing under the lock. Directories, shared directories and files go into
	 * their category lists, which are then sorted by mSortBy and merged into mListData. The
	 * category lists are cleared first, so no entry from the previous load remains.
	 */
	public void setData(WHGetListDataSet data, WHAuthorityData authorityData,WHProperties properties,String currentPath, boolean search,boolean sharedID, boolean checkButton, String shareCompareID,String retName) {
		try {
			mLock.lock();
			ArrayList<WHGetListDataSet.Dir> dirs = data.getDirs();
			ArrayList<WHGetListDataSet.SharedDir> shareDirs = data.getSharedDirs();
			ArrayList<WHGetListDataSet.File> files = data.getFiles();
			mCurrentPath = currentPath;
			// The login result and properties stored through the setters are used here, while the
			// properties argument only gives the login type; when no properties were set, isGuest
			// stays true.
			boolean possibleBackupHard = false;
			if(null != mLoginResult)
			{
				possibleBackupHard = mLoginResult.isPossibleBackupHard();
			}
			boolean isGuest = true;
			if(null != mProperties)
			{
				isGuest = mProperties.getUserType() == 2;
			}
			
			Calendar calendar = Calendar.getInstance();
			// Calendar months start at zero, hence the +1. The result has the same ten-character
			// year-month-day layout as the date prefix cut from each entry.
			String todayDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH) );
			boolean backupHard = properties.getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD;
	
			_clear(sharedID);
			boolean newDate = false;
			
			if (null != dirs) {
				for (WHGetListDataSet.Dir dir : dirs) {
					// An interrupted load is abandoned without rebuilding the list
					if (Thread.interrupted()) {
						return;
					}
					WHContentListdata item = new WHContentListdata();
					WHContentItemData contentItemData = new WHContentItemData();
					if (dir.getCompareName() == null) continue;
					// In the backup login type ".AUTOBK" is dropped completely, whatever the value
					// of checkButton.
					if (backupHard && dir.getCompareName().equals(".AUTOBK")) {
					} else {
						// With checkButton set, every named directory is kept, system folders may
						// go to the up/down list, and group folders are written to the group path
						// bucket. Without it, ".AUTOBK" and "휴지통" are skipped and no up/down split
						// is made.
						if (checkButton) {
							contentItemData.setPermission(getPermission(currentPath, dir.getCompareName(), shareCompareID));
							contentItemData.setFileType(dir.getCompareType());
							if (systemFolderCheck(currentPath, dir.getCompareName())) {
								contentItemData.IsSystemFolder(true);
							}
							contentItemData.setGroupCheck(dir.getGroupType());
							contentItemData.setFileSize(dir.getCompareSize());
							contentItemData.setSharedPath(shareCompareID);
							contentItemData.setPath(currentPath);
							contentItemData.setFileName(dir.getCompareName());
							contentItemData.setCreateDate(dir.getCompareDate());
							contentItemData.setSharedId(WHSharedFolder.getInstance().getSharedId(shareCompareID));
							contentItemData.setLoginId(mProperties.getLoginId());
							item.setCurrentListMode(mCurrentListMode);
							item.setContentItemData(contentItemData);
							item.setPath(currentPath);
							newDate = false;
							// Only dates longer than eleven characters are checked, and their
							// first ten characters are compared with today to set the new flag.
							if(dir.getCompareDate().length()>11) {
								newDate = setnewfile(dir.getCompareDate().substring(0,10),todayDate);
							}
							item.resetData(false,dir.getCompareName(),dir.getCompareDate(),newDate);
							item.setIconType(dir.getCompareName(),true,mCurrentListMode);
							if (null != authorityData) {
								item.setContentMenu(getDirContentMenuList(contentItemData, currentPath, dir, authorityData,item,possibleBackupHard, isGuest));
							}
							if (item.getItem().IsSystemFolder()) {
								if(updownloadFolderCheck(currentPath, dir.getCompareName())){
									mUpDownFolderListData.add(item);
								} else {
									mSystemFolderListData.add(item);
								}
							} else {
								mFolderListData.add(item);
							}
							if (dir.getGroupType() == 1) {
								mPathListNameMap.putGroupPathListMap(dir.getCompareName());
							}
						} else {
							if (!dir.getCompareName().equals(".AUTOBK") && !dir.getCompareName().equals("휴지통")) {
								contentItemData.setPermission(getPermission(currentPath, dir.getCompareName(), shareCompareID));
								contentItemData.setFileType(dir.getCompareType());
								if (systemFolderCheck(currentPath, dir.getCompareName())) {
									contentItemData.IsSystemFolder(true);
								}
								contentItemData.setGroupCheck(dir.getGroupType());
								contentItemData.setFileSize(dir.getCompareSize());
								contentItemData.setSharedPath(shareCompareID);
								contentItemData.setPath(currentPath);
								contentItemData.setFileName(dir.getCompareName());
								contentItemData.setCreateDate(dir.getCompareDate());
								contentItemData.setSharedId(WHSharedFolder.getInstance().getSharedId(shareCompareID));
								contentItemData.setLoginId(mProperties.getLoginId());
								item.setCurrentListMode(mCurrentListMode);
								item.setContentItemData(contentItemData);
								item.setPath(currentPath);

								newDate = false;
								if(dir.getCompareDate().length()>11) {
									newDate = setnewfile(dir.getCompareDate().substring(0,10),todayDate);
								}

								item.resetData(false,dir.getCompareName(),dir.getCompareDate(),newDate);
								item.setIconType(dir.getCompareName(),true,mCurrentListMode);

								if(null != authorityData) {
									item.setContentMenu(getDirContentMenuList(contentItemData, currentPath, dir, authorityData,item, possibleBackupHard, isGuest));
								}
								if (item.getItem().IsSystemFolder()) {
									mSystemFolderListData.add(item);
								} else {
									mFolderListData.add(item);
								}
							}
						}
					}
				}
				
			}
			
			// Each shared directory is treated as a system folder with a fixed menu, and it is
			// registered in the WHSharedFolder singleton so that later permission and shared id
			// lookups by name can find it.
			if(null != shareDirs) {
				for (WHGetListDataSet.SharedDir dir : shareDirs) {
					if (Thread.interrupted()) {
						return;
					}
					
					WHContentListdata item = new WHContentListdata();
					WHContentItemData contentItemData = new WHContentItemData();
					contentItemData.setPermission(dir.getMode());
					contentItemData.setFileType(dir.getCompareType());
					contentItemData.setFileSize(dir.getCompareSize());
					contentItemData.setSharedPath(shareCompareID);
					contentItemData.setPath(currentPath);
					contentItemData.setSharedId(dir.getSharedId());
					// This replaces the shareCompareID set a few lines above, so the directory's
					// own name is the shared path that stays.
					contentItemData.setSharedPath(dir.getCompareName());
					contentItemData.setSharedTitle(dir.getTitle());
					contentItemData.setLoginId(mProperties.getLoginId());
					contentItemData.IsSystemFolder(true);
					item.setContentItemData(contentItemData);
					item.setPath(currentPath);
					item.setCurrentListMode(mCurrentListMode);
					item.setIconType(dir.getTitle(),true,mCurrentListMode);
					item.setName(dir.getCompareName());
					
					if(null != authorityData) {
						ArrayList<String> list = new ArrayList<String>();
						list.add("rename");
						list.add("move");
						list.add("copy");
						list.add("download");
						list.add("delete");
						
						
						item.setContentMenu(list);
					}
		        	mShareFolderListData.add(item);
		        	WHSharedFolder.getInstance().put(dir.getCompareName(), dir.getMode(), dir.getSharedId());
				}
			}else{
				Log.d("mSharedDirList  null!!!!!!!!!!!!!!!!!!!!!!!");
			}
			
			if (null != files) {
				for (WHGetListDataSet.File file : files) {
					if (Thread.interrupted()) {
						return;
					}
					// A search load adds no file entries to the list; it only records the file
					// names in the path map, following the same root, guest and current bucket
					// rules.
					if (search) {
						if (!sharedID
								&& (mCurrentListMode == 1
										|| mCurrentListMode == 2)) {
							if (mCurrentPath.equals("/") && mProperties.getUserType() != 3) {
								mPathListNameMap
										.putRootPathListMap(file.getCompareName());
							} else if (mProperties.getUserType() == 3
									&& (mCurrentPath).equals("/GUEST폴더")) {
								mPathListNameMap.putRootPathListMap(file.getCompareName());
							} else {
								mPathListNameMap.putCurrentPathListMap(file.getCompareName());
							}
						}
					} else {
						WHContentListdata item = new WHContentListdata();
						WHContentItemData contentItemData = new WHContentItemData();
						// Files with no date are skipped and never shown.
						if(file.getCompareDate() != null) {
							newDate = false;
							if(file.getCompareDate().length()>11) {
								newDate = setnewfile(file.getCompareDate().substring(0,10),todayDate);
							}
							contentItemData.setPath(currentPath);
							contentItemData.setPermission(getPermission(currentPath, file.getCompareName(), shareCompareID));
							contentItemData.setGroupCheck(file.getGroupType());
							contentItemData.setFileType(file.getCompareType());
							contentItemData.setFileSize(file.getCompareSize());
							contentItemData.setSharedPath(shareCompareID);
							contentItemData.setFileName(file.getCompareName());
							contentItemData.setCreateDate(file.getCompareDate());
							contentItemData.setSharedId(WHSharedFolder.getInstance().getSharedId(shareCompareID));
							contentItemData.setLoginId(mProperties.getLoginId());
							item.setContentItemData(contentItemData);
							item.setPath(currentPath);
							item.resetData(false,file.getCompareName(),file.getCompareDate(),newDate);
							
							item.setCurrentListMode(mCurrentListMode);
							
							item.setIconType(file.getCompareName(),false,mCurrentListMode);
							
							// The file whose name equals retName has its button flag set.
							if(retName != null) {
								if(file.getCompareName().equals(retName)) {
									item.setButton(true);
								}
							}
							
							if(null != authorityData) {
								if(mCurrentListMode == 1  && mCurrentPath != null && mCurrentPath.contains("/휴지통")) {
									ArrayList<String> list = new ArrayList<String>();
									list.add("rename");
									list.add("move");
									list.add("copy");
									list.add("download");
									list.add("delete");
									item.setContentMenu(list);
								}
								else {
									item.setContentMenu(authorityData.getMenuContents().getFile());
								}
			
							}
							mFileListData.add(item);
						}
					}
					
				}
			}	
			
			// Sorting happens after all three loops, so the key set earlier through setDataSort
			// also applies to this fresh data.
			_setListSort(mSortBy);

			_addListDataSet(sharedID);
		}finally {
            mLock.unlock();
        }
	}

	/**
	 * The usual load: not a search, not a shared-ID load, and with checkButton set.
	 */
	public void setData(final WHGetListDataSet data,final WHAuthorityData authorityData,final WHProperties properties,final String currentPath,final String shareCompareID,String retName) {
		setData(data,authorityData,properties,currentPath,false,false,true,shareCompareID,retName);
	}
	
	/**
	 * Searches ordinary, system and up/down folders only, so a shared folder with the same name is
	 * not found. folderName must not be null, because equals is called on it.
	 */
	public boolean isExistFolder(String folderName) {
		mLock.lock();
		try {
			for( WHContentListdata folderData : mFolderListData) {
				if(folderName.equals(folderData.getName())) {
					return true;
				}
			}
			for( WHContentListdata folderData : mSystemFolderListData) {
				if(folderName.equals(folderData.getName())) {
					return true;
				}
			}
			for( WHContentListdata folderData : mUpDownFolderListData) {
				if(folderName.equals(folderData.getName())) {
					return true;
				}
			}
		} finally {
			mLock.unlock();
		}

		return false;
	}

	/**
	 * True only on an exact string match with today's date.
	 */
	private boolean setnewfile(String date, String todayDate) {
		boolean flag = false;
		if(date.equals(todayDate)){
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Not guarded by the lock; the new entry appears only after the next rebuild through setData
	 * or setDataSort.
	 */
	public void makeVideoStreamFolder(String name) {
		mVIdeoStreamFolder = new WHContentListdata();
		mVIdeoStreamFolder.getItem().setFileType(WHArrayListdata.FILE_TYPE_VIDEO_STREAM_FOLDER);
		mVIdeoStreamFolder.setPath("");
		mVIdeoStreamFolder.setIconType("",true,1);
		mVIdeoStreamFolder.setName(name);
		
		
	}
	
	private boolean isExsistVideoStreamFolder() {
		return mVIdeoStreamFolder != null;
	}
	
	public void removeVideoStreamFolder() {
		mVIdeoStreamFolder = null;
	}
	
	/**
	 * Collects the names of up/down, system, ordinary and shared folders, in that order, which is
	 * not the display order.
	 */
	public ArrayList<String> getFolderList() {
		ArrayList<String> list = new ArrayList<String>();
		mLock.lock();
		try {
			for (WHContentListdata d : mUpDownFolderListData) {
				list.add(d.getName());
			}
			for( WHContentListdata d : mSystemFolderListData) {
				list.add(d.getName());
			}
			for( WHContentListdata d : mFolderListData) {
				list.add(d.getName());
			}
			for( WHContentListdata d : mShareFolderListData) {
				list.add(d.getName());
			}
		} finally {
			mLock.unlock();
		}

		return list;
	}

}
