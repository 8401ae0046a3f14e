/*
 * Turns one server directory listing into display rows. setData converts the listing's dirs,
 * shared dirs and files into ContentListItem entries with permissions, icons and context menus,
 * and places each entry in one of five bucket lists. sortItems then orders each bucket, and
 * rebuildItemList joins the buckets into items in a fixed group order. Public methods hold
 * listLock while they touch the buckets or items. The listed names are also recorded in the static
 * PathListCache, and listMode and path choose between its root, current and group sets.
 * setPropreties must run before setData, because setData reads the login id and user type from
 * userProfile.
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

import lg.webhard.controller.SharedFolderRegistry;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.dataset.WHGetListDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.FileSortComparators;
import lg.webhard.utils.WebhardUtils;

public class FileListData implements Iterable<ContentListItem> {

	/**
	 * Static, so every FileListData shares it; clearPathCache clears its root map or its
	 * current-path map depending on listMode and path.
	 */
	public static PathListCache pathListCache = new PathListCache();

	// sort orders.
	public static final int SORT_BY_DATE = 0;
	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_SIZE = 2;
	public static final int SORT_BY_TYPE = 3;

	// file types.
	public static final int FILE_TYPE_LOCKED_FOLDER = 2;
	public static final int FILE_TYPE_SHARE_INCOMMING_FOLDER = 3;
	public static final int FILE_TYPE_FILE = 4;
	public static final int FILE_TYPE_SHARE_OUTGOING_FOLDER = 1;
	public static final int FILE_TYPE_VIDEO_STREAM_FOLDER = 5;

	private String sharedId = null;
	private String path = null;

	private AppPreferences userProfile = null;
	private WHLoginResultDataSet loginResult = null;
	/**
	 * Compared with WebhardPathData.LIST_MODE_WEBHARD and LIST_MODE_BACKUPHARD to choose
	 * system-folder rules, menus and the path-cache set; any other value falls to the current-path
	 * branches.
	 */
	private int listMode = 1;

	/**
	 * Bucket lists filled by setData; items is only a joined view of them, and each rebuild clears
	 * items first, so entries added through add() are lost at the next rebuild.
	 */
	private ArrayList<ContentListItem> specialFolders = null;
	private ArrayList<ContentListItem> systemFolders = null;
	private ArrayList<ContentListItem> folders = null;
	private ArrayList<ContentListItem> shareFolders = null;
	private ArrayList<ContentListItem> files = null;

	private ArrayList<ContentListItem> items = null;

	/**
	 * When set, it becomes the first row of items at each rebuild; clearLists does not touch it,
	 * so it stays across listings.
	 */
	private ContentListItem videoStreamFolder = null;

	private int dataSort = SORT_BY_DATE;

	/**
	 * Reentrant, so locked methods can call iterator(), which locks again on the same thread
	 * without deadlock; lock() and unlock() let a caller hold it across several calls.
	 */
	private Lock listLock = new ReentrantLock();

	public FileListData() {
		specialFolders = new ArrayList<ContentListItem>();
		systemFolders = new ArrayList<ContentListItem>();
		folders = new ArrayList<ContentListItem>();
		shareFolders = new ArrayList<ContentListItem>();
		files = new ArrayList<ContentListItem>();
		items = new ArrayList<ContentListItem>();
	}

	public void setSharedID(String id) {
		this.sharedId = id;
	}

	public String getSharedID() {
		return this.sharedId;
	}

	public void setCurrentListMode(int mode) {
		this.listMode = mode;
	}

	public void setPropreties(AppPreferences properties) {
		userProfile = properties;
	}

	public void setLoginResult(WHLoginResultDataSet result) {
		this.loginResult = result;
	}

	/**
	 * Every call must be matched by an unlock() on the same thread, or other threads stay blocked
	 * on the list.
	 */
	public void lock() {
		listLock.lock();
	}

	public void unlock() {
		listLock.unlock();
	}

	/**
	 * Writes to items only, not to any bucket, so the entry does not survive setData or
	 * setDataSort.
	 */
	public void add(ContentListItem item) {
		listLock.lock();
		try {
			items.add(item);
		} finally {
			listLock.unlock();
		}
	}

	public void clear() {
		listLock.lock();
		try {
			clearLists(false);
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * keepPathCache true leaves the static path cache untouched. When called from setData, path
	 * already holds the new listing path; when called from clear(), it holds the last one.
	 */
	private void clearLists(boolean keepPathCache) {
		items.clear();
		specialFolders.clear();
		systemFolders.clear();
		folders.clear();
		shareFolders.clear();
		files.clear();
		if (!keepPathCache)
			clearPathCache();
	}

	/**
	 * Out-of-range positions throw IndexOutOfBoundsException from ArrayList, after the finally
	 * block releases the lock.
	 */
	public ContentListItem get(int postion) {
		listLock.lock();
		try {
			return this.items.get(postion);
		} finally {
			listLock.unlock();
		}
	}

	public void setCheckedClear() {
		listLock.lock();
		try {
			// iterator() takes and releases the lock again, but the walk stays protected because
			// this method still holds it.
			Iterator<ContentListItem> iterator = this.iterator();
			ContentListItem item;
			while (iterator.hasNext()==true) {
				item = iterator.next();
				if (item.getCheckbox() == true) item.setCheckbox(false);
			}
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * Returns a new list, filled while the lock is held, with the same item objects, so later
	 * rebuilds do not change its membership.
	 */
	public List<ContentListItem> getCheckedItems() {
		listLock.lock();
		ContentListItem item;
		List<ContentListItem> checks = new ArrayList<ContentListItem>();
		try {
			Iterator<ContentListItem> iterator = this.iterator();
			while (iterator.hasNext()) {
				item = iterator.next();
				if (item.getCheckbox() == true) checks.add(item);
			}
		} finally {
			listLock.unlock();
		}
		return checks;
	}

	/**
	 * The local list shadows the field; the copy is a snapshot, so a caller can iterate it without
	 * holding the lock.
	 */
	public List<ContentListItem> getData() {
		listLock.lock();
		List<ContentListItem> items = new ArrayList<ContentListItem>();
		try {
			Iterator<ContentListItem> iterator = this.iterator();
			while (iterator.hasNext()) {
				items.add(iterator.next());
			}
		} finally {
			listLock.unlock();
		}
		return items;
	}

	/**
	 * Counts folders, systemFolders and specialFolders only; shareFolders, files and the video
	 * stream folder are left out.
	 */
	public int getFolderListDataSize() {
		listLock.lock();
		try {
			return this.folders.size() + this.systemFolders.size()
					+ this.specialFolders.size();
		} finally {
			listLock.unlock();
		}
	}

	public int getShareFolderListDataSize() {
		listLock.lock();
		try {
			return this.shareFolders.size();
		} finally {
			listLock.unlock();
		}
	}

	public int getFileListDataSize() {
		listLock.lock();
		try {
			return this.files.size();
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * Counts the joined rows, including the video stream folder when a rebuild has placed it.
	 */
	public int size() {
		listLock.lock();
		try {
			return this.items.size();
		} finally {
			listLock.unlock();
		}
	}

	private void clearPathCache() {
		// In webhard or backuphard mode, the root "/" or a guest at ROOT_PATH_GUESTID clears the
		// root map; every other case clears only the current-path map.
		if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) || (listMode == WebhardPathData.LIST_MODE_BACKUPHARD)) {
			if ("/".equals(path))
				pathListCache.clearRootPathListMap();
			else if (userProfile!=null && userProfile.getUserType() == AppPreferences.USER_TYPE_GUEST_ID
					&& WebhardPathData.ROOT_PATH_GUESTID.equals(path))
				pathListCache.clearRootPathListMap();
			else
				pathListCache.clearCurrentPathListMap();
		}
		else
			pathListCache.clearCurrentPathListMap();
	}

	private void addCurrentPathNames() {
		for (ContentListItem listData : this.items) {
			PathListCache.addCurrentPath(listData.getName());
		}
	}

	private void addRootPathNames() {
		for (ContentListItem listData : this.items) {
			PathListCache.addRootPath(listData.getName());
		}
	}

	private void addSharedPathNames() {
		for (ContentListItem listData : this.items) {
			PathListCache.addGroupPath(listData.getName());
		}
	}

	/**
	 * Uses the same root-or-current choice as clearPathCache, so names go to the map that was just
	 * cleared; in those two modes a non-root path reads userProfile, which must be set.
	 */
	private void addPathNames(boolean keepPathCache) {
		if (keepPathCache) return;
		if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) || (listMode == WebhardPathData.LIST_MODE_BACKUPHARD)) {
			if ("/".equals(path))
				addRootPathNames();
			else if (userProfile.getUserType() == AppPreferences.USER_TYPE_GUEST_ID
					&& WebhardPathData.ROOT_PATH_GUESTID.equals(path))
				addRootPathNames();
			else
				addCurrentPathNames();
		}
		else
			addCurrentPathNames();
	}

	/**
	 * Rows are ordered as: video stream folder, the system folder with the escaped GUEST name,
	 * specialFolders, other system folders, shareFolders, folders, trashFolder, then files. For
	 * example, system folders [A, trash name, GUEST name] give [GUEST-named folder, specials, A,
	 * shares, folders, trash-named folder, files]. Within each group, the order comes from the
	 * last sortItems call.
	 */
	private void rebuildItemList(boolean keepPathCache) {
		if (items != null && items.size() > 0) items.clear();

		ArrayList<ContentListItem> otherSystemFolders = new ArrayList<ContentListItem>(); // 기타시스템폴더.
		if (videoStreamFolder != null) {
			items.add(videoStreamFolder);
		}

		//폴더 순서(휴지통제일아래)
		ContentListItem trashFolder = null;
		for (ContentListItem systemfolder : this.systemFolders) {
			Log.e("systemfolder.getName() :" + systemfolder.getName());
			if (systemfolder.getName().equals("\ud734\uc9c0\ud1b5")) trashFolder = systemfolder; // 휴지통.
			else if (systemfolder.getName().equals("GUEST\ud3f4\ub354")) items.add(systemfolder); 	// GUEST폴더.
			else otherSystemFolders.add(systemfolder);
		}

		items.addAll(this.specialFolders);
		items.addAll(otherSystemFolders);
		items.addAll(this.shareFolders);
		items.addAll(this.folders);
		if (trashFolder != null) items.add(trashFolder);
		items.addAll(this.files);

		addPathNames(keepPathCache);
	}

	/**
	 * "/" and "X" join to "/X", while "/a" and "X" join to "/a/X", which avoids a double slash.
	 * The result is true only for the fixed system paths of the current listMode. An exception
	 * thrown while checking gives false.
	 */
	private boolean isSystemFolderPath(final String path, final String name) {
		if ((path == null) || (name == null))
			return false;

		String currentPath = null;
		if (path.equals("/"))
			currentPath = path + name;
		else
			currentPath = path + "/" + name;
		try {
			//휴지통.
			if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
					currentPath.equals("/\ud734\uc9c0\ud1b5")) {
				return true;
			}

			// 자동백업.
			if ((listMode == WebhardPathData.LIST_MODE_BACKUPHARD) &&
					currentPath.equals(WebhardPathData.SYSTEM_FOLDER_PATH_AUTOBACKUP)) {
				return true;
			}

			//guest.
			if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
					currentPath.equals("/GUEST\ud3f4\ub354")) {
				return true;
			}

			// guest upload/download folders.
			if (listMode == WebhardPathData.LIST_MODE_WEBHARD) {
				if (WebhardUtils.isGuestFolderPath(currentPath, "\uc62c\ub9ac\uae30\uc804\uc6a9")) {
					return true;
				}

				if (WebhardUtils.isGuestFolderPath(currentPath, "\ub0b4\ub9ac\uae30\uc804\uc6a9")) {
					return true;
				}
			}
		} catch(Exception e) {
			Log.e("error:" + e);
			return false;

		}

		return false;
	}

	/**
	 * Uses the same join as isSystemFolderPath, but matches only the two names checked by
	 * WebhardUtils.isGuestFolderPath, and only in webhard mode. setData uses it to send such
	 * system folders to specialFolders, and any exception counts as no match.
	 */
	private boolean isGuestTransferFolderPath(final String path, final String name) {
		if ((path == null) || (name == null))
			return false;

		String currentPath = null;
		if (path.equals("/"))
			currentPath = path + name;
		else
			currentPath = path + "/" + name;

		try {
			if (listMode == WebhardPathData.LIST_MODE_WEBHARD) {
				if (WebhardUtils.isGuestFolderPath(currentPath, "\uc62c\ub9ac\uae30\uc804\uc6a9"))
					return true;
				if (WebhardUtils.isGuestFolderPath(currentPath, "\ub0b4\ub9ac\uae30\uc804\uc6a9"))
					return true;
			}
		} catch(Exception e) {}

		return false;
	}

	/**
	 * Sorting must come before the rebuild, because the rebuild copies each bucket in its current
	 * order. dataSort is stored afterwards so the next setData uses the same order. Passing false
	 * re-adds names to the path cache.
	 */
	public void setDataSort(int dataSort) {
		listLock.lock();
		try {
			sortItems(dataSort);
			rebuildItemList(false);
			this.dataSort = dataSort;
		} finally {
			listLock.unlock();
		}
	}

	public void setDataSort(int dataSort, boolean keepPathCache) {
		listLock.lock();
		try {
			sortItems(dataSort);
			rebuildItemList(keepPathCache);
			this.dataSort = dataSort;
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * A sortId outside the four constants matches no case and leaves the buckets as they are. The
	 * placement of the video stream folder and trashFolder in rebuildItemList does not depend on
	 * the sort.
	 */
	private void sortItems(int sortId) {
		FileSortComparators fileSortComparators = new FileSortComparators();
		switch (sortId) {
		case SORT_BY_DATE:
			Collections.sort(getSpecialFolders(), fileSortComparators.byDate);
			Collections.sort(getSystemFolders(), fileSortComparators.byDate);
			Collections.sort(getFolders(), fileSortComparators.byDate);
			Collections.sort(getShareFolders(), fileSortComparators.byDate);
			Collections.sort(getFiles(), fileSortComparators.byDate);
			break;
		case SORT_BY_NAME:
			Collections.sort(getSpecialFolders(), fileSortComparators.byName);
			Collections.sort(getSystemFolders(), fileSortComparators.byName);
			Collections.sort(getFolders(), fileSortComparators.byName);
			Collections.sort(getShareFolders(), fileSortComparators.byName);
			Collections.sort(getFiles(), fileSortComparators.byName);
			break;
		case SORT_BY_SIZE:
			Collections.sort(getSpecialFolders(), fileSortComparators.bySize);
			Collections.sort(getSystemFolders(), fileSortComparators.bySize);
			Collections.sort(getFolders(), fileSortComparators.bySize);
			Collections.sort(getShareFolders(), fileSortComparators.bySize);
			Collections.sort(getFiles(), fileSortComparators.bySize);
			break;
		case SORT_BY_TYPE:
			Collections.sort(getSpecialFolders(), fileSortComparators.byFileType);
			Collections.sort(getSystemFolders(), fileSortComparators.byFileType);
			Collections.sort(getFolders(), fileSortComparators.byFileType);
			Collections.sort(getShareFolders(), fileSortComparators.byFileType);
			Collections.sort(getFiles(), fileSortComparators.byFileType);
			break;
		}
	}

	/**
	 * For user type 3, "/A/B" splits to ["", "A", "B"]; the leading slash makes index 0 empty. It
	 * returns "W" when A and B match writeOnlyPathParts[1..2], "R" when B matches
	 * readOnlyPathParts[2], and otherwise "RW". Other users get the registry's permission for
	 * sharedId.
	 */
	private String resolvePermission(final String path, final String name,
			final String sharedId) {
		if (userProfile.getUserType() == AppPreferences.USER_TYPE_GUEST_ID) {
			// The path is always joined with "/". For example, path "/" and name "X" give "//X",
			// which splits to ["", "", "X"]; index 1 is then empty and cannot match, so the result
			// is "RW".
			String currentPath = path + "/" + name;
			String inPaths[]   = currentPath.split("/");
			String writeOnlyPathParts[] = "/GUEST\ud3f4\ub354/\uc62c\ub9ac\uae30\uc804\uc6a9".split("/");
			String readOnlyPathParts[]  = "/GUEST\ud3f4\ub354/\ub0b4\ub9ac\uae30\uc804\uc6a9".split("/");

			// The length check keeps inPaths[2] in range: "/X" splits to only two parts.
			if (inPaths.length >= 3 && inPaths[1].equals(writeOnlyPathParts[1])) {
				if (inPaths[2].equals(writeOnlyPathParts[2])) { return "W"; }
				if (inPaths[2].equals(readOnlyPathParts[2])) { return "R"; }
			}
			return "RW";
		}
		// Non-guest users get whatever the registry holds for sharedId, as stored by setData's
		// shared-dir loop.
		return SharedFolderRegistry.getInstance().getPermission(sharedId);
	}

	private ArrayList<ContentListItem> getSpecialFolders() {
		return this.specialFolders;
	}

	private ArrayList<ContentListItem> getFolders() {
		return this.folders;
	}

	private ArrayList<ContentListItem> getSystemFolders() {
		return this.systemFolders;
	}

	private ArrayList<ContentListItem> getShareFolders() {
		return this.shareFolders;
	}

	private ArrayList<ContentListItem> getFiles() {
		return this.files;
	}

	/**
	 * The first matching branch wins, so reordering branches changes menus. Here listPath is the
	 * listing path, joined to the name with no slash. The second branch therefore matches only
	 * when the path is "/": "/" plus X gives "/X".
	 */
	private ArrayList<String> buildContentMenu(FileInfo info, String listPath,
			WHGetListDataSet.Dir dir, AuthorityMenuSet authorityMenuSet, ContentListItem listData,
			boolean isPossibleBackupHard, boolean isGuestUser) {
		ArrayList<String> contentMenu = new ArrayList<String>();

		// This test checks info.getPath(), the listing path, not the entry's own path, so every
		// entry in a matching directory gets only "info".
		if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
				userProfile.getUserType() == AppPreferences.USER_TYPE_GUEST_ID
				&& WebhardUtils.isGuestFolderPath(info.getPath(), "\uc62c\ub9ac\uae30\uc804\uc6a9")) {
			contentMenu.add("info");
		} else if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
				("/\ud734\uc9c0\ud1b5".equals(listPath + dir.getCompareName()) ||
						"/GUEST\ud3f4\ub354".equals(listPath + dir.getCompareName()))) {
			// This compares the listing path joined to the name with no slash, so it matches only
			// directly under "/".
			contentMenu.add("info");
		} else if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
				(listPath != null) && (listPath.contains("/\ud734\uc9c0\ud1b5"))) {
			contentMenu.add("rename");
			contentMenu.add("move");
			contentMenu.add("copy");
			contentMenu.add("delete");
		} else if ((listMode == WebhardPathData.LIST_MODE_BACKUPHARD) &&
				WebhardUtils.isAutoBackupPath(listPath) &&
				WebhardUtils.isBackupFolderName(dir.getCompareName())) {
			contentMenu.add("move");
			contentMenu.add("copy");
			contentMenu.add("delete");
			contentMenu.add("info");
		} else if ((isPossibleBackupHard == false) && (listMode == WebhardPathData.LIST_MODE_WEBHARD)) {
			contentMenu.add("rename");
			contentMenu.add("move");
			contentMenu.add("copy");
			contentMenu.add("delete");
			contentMenu.add("info");
		} else if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
				(info.getSharedId() != null) && (info.getLoginId().equals(info.getSharedId()) == false)) {
			contentMenu.clear();
			contentMenu.add("rename");
			contentMenu.add("move");
			contentMenu.add("copy");
			contentMenu.add("delete");
			contentMenu.add("info");
		} else {
			// Only this fallback consults authorityMenuSet.
			contentMenu = authorityMenuSet.getMenuContents().getFolder();
		}

		return contentMenu;
	}

	@Override
	public Iterator<ContentListItem> iterator() {
		listLock.lock();
		try {
			if (this.items == null) return null;
			return this.items.iterator();
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * pathCacheOnly stops files from becoming rows, but dirs and shared dirs are still built. With
	 * adjustAuth false, dirs named SYSTEM_FOLDER_NAME_AUTOBACKUP or the escaped trash name are
	 * dropped; guest transfer folders go to systemFolders rather than specialFolders; and group
	 * paths are not recorded. lastSelectedName marks the matching file.
	 */
	public void setData(final WHGetListDataSet getListDataSet,
			final AuthorityMenuSet authorityMenuSet,
			final AppPreferences properties, 
			final String path, 
			final boolean pathCacheOnly, 
			final boolean keepPathCache, 
			final boolean adjustAuth, 
			final String sharedId, 
			final String lastSelectedName) {

			// The lock is held for the whole rebuild. An early return still unlocks through
			// finally, but clearLists has already run by then, so an interrupted load leaves items
			// empty and the buckets partly filled until the next rebuild.
			listLock.lock();
			try {
				ArrayList<WHGetListDataSet.Dir> dirList = null;
				ArrayList<WHGetListDataSet.SharedDir> sharedDirList = null;
				ArrayList<WHGetListDataSet.File> fileList = null;

				ContentListItem listData = null;
				FileInfo fileInfo = null;

				dirList = getListDataSet.getDirs();
				sharedDirList = getListDataSet.getSharedDirs();
				fileList = getListDataSet.getFiles();

				this.path = path;

				boolean isPossibleBackupHard = false;
				if (this.loginResult != null)
					isPossibleBackupHard = this.loginResult.isPossibleBackupHard();

				// Defaults to true when no profile is set; the value is only passed on to
				// buildContentMenu.
				boolean isGuestUser = true;
				if (userProfile != null)
					isGuestUser = (userProfile.getUserType() == 2);

				Calendar calendar = Calendar.getInstance();
				// Calendar months start at 0, hence the +1. The format gives zero-padded
				// year-month-day, the same shape as the first ten characters of a server date.
				String currentDate = String.format("%04d-%02d-%02d",
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH));
				// When this is true, dirs whose name equals SYSTEM_FOLDER_NAME_AUTOBACKUP are
				// skipped entirely.
				boolean isLglogin = (properties.getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD);
				clearLists(keepPathCache);

				// reset for each item; only dates longer than 11 characters can set it
				boolean isNewToday = false;
				if (dirList != null) {
					for (WHGetListDataSet.Dir dir : dirList) {
						// an interrupted load stops without rebuilding the list
						if (Thread.interrupted())
							return;

						listData = new ContentListItem();
						fileInfo = new FileInfo();

						// Dirs with a null name produce no row at all.
						if ((dir.getCompareName() != null)) {
							if ((isLglogin == false) || (dir.getCompareName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP) == false)) {
								if (adjustAuth) {
									fileInfo.setPermission(resolvePermission(path, dir.getCompareName(), sharedId));
									fileInfo.setFileType(dir.getCompareType()); // 폴더타입.
									if (isSystemFolderPath(path, dir.getCompareName())) {
										fileInfo.IsSystemFolder(true);
									}
									
									fileInfo.setGroupCheck(dir.getGroupType());
									fileInfo.setFileSize(dir.getCompareSize());
									fileInfo.setSharedPath(sharedId);
									fileInfo.setPath(path);
									fileInfo.setFileName(dir.getCompareName());
									fileInfo.setCreateDate(dir.getCompareDate());
									fileInfo.setSharedId(SharedFolderRegistry.getInstance().getSharedId(sharedId));
									fileInfo.setLoginId(userProfile.getLoginId());
									listData.setCurrentListMode(listMode);
									listData.setContentItemData(fileInfo);
									listData.setPath(path);
									isNewToday = false;
									// substring(0, 10) takes the date part of the server
									// timestamp; a date of 11 characters or fewer leaves the entry
									// not new.
									if(dir.getCompareDate().length() > 11)isNewToday = isSameDate(dir.getCompareDate().substring(0, 10),currentDate);
									listData.resetData(false, dir.getCompareName(), dir.getCompareDate(), isNewToday);
									listData.setIconType(dir.getCompareName(), true, listMode);
									if (authorityMenuSet != null) {
										listData.setContentMenu(
												buildContentMenu(fileInfo,path,dir,authorityMenuSet,listData,isPossibleBackupHard,isGuestUser));
									}

									// A system folder that is also a guest transfer path goes to
									// specialFolders, so rebuildItemList places it ahead of the
									// other system folders.
									if (listData.getItem().IsSystemFolder()) {
										if (isGuestTransferFolderPath(path, dir.getCompareName())) {
											this.specialFolders.add(listData);
										} else {
											this.systemFolders.add(listData);
										}
									} else {
										this.folders.add(listData);
									}
									// This runs even when keepPathCache is true, so group names
									// are recorded on every adjustAuth listing.
									if (dir.getGroupType() == 1)
										PathListCache.addGroupPath(dir.getCompareName());
								} else {
									// This branch drops these two names whatever the login type,
									// and it never uses specialFolders.
									if (dir.getCompareName().equals(WebhardPathData.SYSTEM_FOLDER_NAME_AUTOBACKUP) == false &&
											dir.getCompareName().equals("\ud734\uc9c0\ud1b5") == false) {
										fileInfo.setPermission(resolvePermission(path, dir.getCompareName(), sharedId));
										fileInfo.setFileType(dir.getCompareType()); // 폴더타입.
										if (isSystemFolderPath(path, dir.getCompareName())) {
											fileInfo.IsSystemFolder(true);
										}
										fileInfo.setGroupCheck(dir.getGroupType());
										fileInfo.setFileSize(dir.getCompareSize());
										fileInfo.setSharedPath(sharedId);
										fileInfo.setPath(path);
										fileInfo.setFileName(dir.getCompareName());
										fileInfo.setCreateDate(dir.getCompareDate());
										fileInfo.setSharedId(SharedFolderRegistry.getInstance().getSharedId(sharedId));
										fileInfo.setLoginId(userProfile.getLoginId());
										listData.setCurrentListMode(listMode);
										listData.setContentItemData(fileInfo);
										listData.setPath(path);
										isNewToday = false;
										if(dir.getCompareDate().length() > 11) isNewToday = isSameDate(dir.getCompareDate().substring(0, 10),currentDate);
										listData.resetData(false, dir.getCompareName(), dir.getCompareDate(), isNewToday);
										listData.setIconType(dir.getCompareName(), true, listMode);
										if (authorityMenuSet != null) {
											listData.setContentMenu(
													buildContentMenu(fileInfo,path,dir,authorityMenuSet,listData,isPossibleBackupHard,isGuestUser));
										}
										if (listData.getItem().IsSystemFolder()) {
											this.systemFolders.add(listData);
										} else {
											this.folders.add(listData);
										}
									}
								}
							}
						}
					}
				}

				if (sharedDirList != null) {
					for (WHGetListDataSet.SharedDir dir : sharedDirList) {
						if (Thread.interrupted())
							return;
						listData = new ContentListItem();
						fileInfo = new FileInfo();
						// The server-sent mode becomes the permission; setSharedPath is called
						// twice, and the dir's name from the second call replaces sharedId.
						fileInfo.setPermission(dir.getMode());
						fileInfo.setFileType(dir.getCompareType());
						fileInfo.setFileSize(dir.getCompareSize());
						fileInfo.setSharedPath(sharedId);
						fileInfo.setPath(path);
						fileInfo.setSharedId(dir.getSharedId());
						fileInfo.setSharedPath(dir.getCompareName());
						fileInfo.setSharedTitle(dir.getTitle());
						fileInfo.setLoginId(userProfile.getLoginId());
						// Shared dirs are always flagged as system folders but are kept in
						// shareFolders, so they neither count in getFolderListDataSize nor match
						// isExistFolder.
						fileInfo.IsSystemFolder(true);
						listData.setContentItemData(fileInfo);
						listData.setPath(path);
						listData.setCurrentListMode(listMode);
						listData.setIconType(dir.getTitle(), true, listMode);
						listData.setName(dir.getCompareName());

						if (authorityMenuSet != null) {
							ArrayList<String> sharedMenu = new ArrayList<String>();
							sharedMenu.add("rename");
							sharedMenu.add("move");
							sharedMenu.add("copy");
							sharedMenu.add("download");
							sharedMenu.add("delete");
							listData.setContentMenu(sharedMenu);
						}

						shareFolders.add(listData);
						// Records the name's mode and shared id, which resolvePermission and
						// getSharedId read on later listings.
						SharedFolderRegistry.getInstance().put(dir.getCompareName(), dir.getMode(), dir.getSharedId());
					}

				}else Log.d("mSharedDirList  null!!!!!!!!!!!!!!!!!!!!!!!");

				if (fileList != null) {

					for (WHGetListDataSet.File file : fileList) {
						if (Thread.interrupted())
							return;
						
						// In cache-only mode a file adds only its name. A non-guest at "/" or a
						// guest at ROOT_PATH_GUESTID uses the root set, and any other path uses
						// the current set. keepPathCache true, or another listMode, records
						// nothing.
						if (pathCacheOnly) {
							if (!keepPathCache
									&& ((listMode == WebhardPathData.LIST_MODE_WEBHARD) || (listMode == WebhardPathData.LIST_MODE_BACKUPHARD))) {
								if (path.equals("/") && (userProfile.getUserType() != AppPreferences.USER_TYPE_GUEST_ID))
									PathListCache.addRootPath(file.getCompareName());
								else if ((userProfile.getUserType() == AppPreferences.USER_TYPE_GUEST_ID) &&
										path.equals(WebhardPathData.ROOT_PATH_GUESTID))
									PathListCache.addRootPath(file.getCompareName());
								else
									PathListCache.addCurrentPath(file.getCompareName());
							}
						} else {
							listData = new ContentListItem();
							fileInfo = new FileInfo();

							// Files with a null date produce no row.
							if ((file.getCompareDate() != null)) {
								isNewToday = false;
								if(file.getCompareDate().length() > 11)isNewToday = isSameDate(file.getCompareDate().substring(0, 10),currentDate);

								fileInfo.setPath(path);
								fileInfo.setPermission(resolvePermission(path, file.getCompareName(), sharedId));
								fileInfo.setGroupCheck(file.getGroupType());
								fileInfo.setFileType(file.getCompareType());
								fileInfo.setFileSize(file.getCompareSize());
								fileInfo.setSharedPath(sharedId);
								fileInfo.setFileName(file.getCompareName());
								fileInfo.setCreateDate(file.getCompareDate());
								fileInfo.setSharedId(SharedFolderRegistry.getInstance().getSharedId(sharedId));
								fileInfo.setLoginId(userProfile.getLoginId());
								listData.setContentItemData(fileInfo);
								listData.setPath(path);
								listData.setFilePath(file.getFilePath());
								listData.resetData(false, file.getCompareName(), file.getCompareDate(), isNewToday);
								listData.setCurrentListMode(listMode);
								listData.setIconType(file.getCompareName(), false, listMode);
							
								
								// Only an exact, case-sensitive name match marks the row.
								if (lastSelectedName != null) {
									if (file.getCompareName().equals(lastSelectedName))
										listData.setButton(true);
								}
								if (authorityMenuSet != null) {
									// Files under a path containing the escaped trash name get a
									// fixed five-entry menu that includes "download"; all other
									// files get the authority file menu.
									if ((listMode == WebhardPathData.LIST_MODE_WEBHARD) &&
											(path != null) && (path.contains("/\ud734\uc9c0\ud1b5"))) {
										ArrayList<String> sharedMenu = new ArrayList<String>();
										sharedMenu.add("rename");
										sharedMenu.add("move");
										sharedMenu.add("copy");
										sharedMenu.add("download");
										sharedMenu.add("delete");
										listData.setContentMenu(sharedMenu);
									} else {
										listData.setContentMenu(authorityMenuSet.getMenuContents().getFile());
									}
								}
								files.add(listData);
							}
						}
					}
				}

				// The stored dataSort is reused, and the rebuild adds every row name to the path
				// cache unless keepPathCache is true.
				sortItems(this.dataSort);
				rebuildItemList(keepPathCache);
			} finally {
				listLock.unlock();
			}
	}

	public void setData(WHGetListDataSet getListDataSet,
			AuthorityMenuSet authorityMenuSet, AppPreferences properties,
			String path, String sharedId, String lastSelectedName) {
		// This is a full listing: rows are built, the path cache is refreshed, and permission
		// checks apply.
		setData(getListDataSet, authorityMenuSet, properties, path, false, false, true, sharedId, lastSelectedName);
	}

	/**
	 * Checks the three folder buckets with exact matching; shared dirs and files are not checked,
	 * and a null name throws NullPointerException.
	 */
	public boolean isExistFolder(String name) {
		listLock.lock();
		try {
			for (ContentListItem folder : this.folders) {
				if (name.equals(folder.getName()))
					return true;
			}
			for (ContentListItem systemFolder : this.systemFolders) {
				if (name.equals(systemFolder.getName()))
					return true;
			}
			for (ContentListItem specialFolder : this.specialFolders) {
				if (name.equals(specialFolder.getName()))
					return true;
			}
			return false;
		} finally {
			listLock.unlock();
		}
	}

	/**
	 * Plain string equality, so both sides must use the zero-padded format built in setData.
	 */
	private boolean isSameDate(String date, String currentDate) {
		return date.equals(currentDate);
	}

	/**
	 * Only the field changes, so the folder shows in items after the next setData or setDataSort.
	 * Its name is the given rootPath, and its path is empty.
	 */
	public void makeVideoStreamFolder(String rootPath) {
		videoStreamFolder = new ContentListItem();
		videoStreamFolder.getItem().setFileType(FILE_TYPE_VIDEO_STREAM_FOLDER);
		videoStreamFolder.setPath("");
		videoStreamFolder.setIconType("", true, WebhardPathData.LIST_MODE_WEBHARD);
		videoStreamFolder.setName(rootPath);
	}

	private boolean hasVideoStreamFolder() {
		return videoStreamFolder != null;
	}

	/**
	 * Like makeVideoStreamFolder, this takes effect in items only at the next rebuild.
	 */
	public void removeVideoStreamFolder() {
		videoStreamFolder = null;
	}

	/**
	 * Lists the names of special, system, plain and shared folders in that order, which differs
	 * from the row order; files and the video stream folder are left out.
	 */
	public ArrayList<String> getFolderList() {
		ArrayList<String> pathLists = new ArrayList<String>();
		for (ContentListItem listLgFile : specialFolders) {
			pathLists.add(listLgFile.getName());
		}
		for (ContentListItem listLgFile : systemFolders) {
			pathLists.add(listLgFile.getName());
		}
		for (ContentListItem listLgFile : folders) {
			pathLists.add(listLgFile.getName());
		}
		for (ContentListItem listLgFile : shareFolders) {
			pathLists.add(listLgFile.getName());
		}
		return pathLists;
	}
}
