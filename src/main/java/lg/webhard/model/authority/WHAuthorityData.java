/*
 * Holds one role's menu permissions as lists of item names, grouped into three sections (action,
 * contents and contextual menus), each split into named categories. WHAuthorityRole fills the
 * lists while parsing, and callers read them through getters that return the lists themselves, so
 * the lists are shared with the caller. The inner classes are non-static, so each belongs to the
 * outer instance that builds all three in its constructor. clear() empties every list without
 * replacing any of them.
 */
package lg.webhard.model.authority;

import java.util.ArrayList;

public final class WHAuthorityData {

	/**
	 * Item names that may appear as element names in the authority lists; the parser stores
	 * element names exactly as read, so a list entry equals one of these only when the XML spells
	 * it the same way.
	 */
	public static final String AUTHORITY_ITEM_COPY = "copy";
	public static final String AUTHORITY_ITEM_DOWNLOAD = "download";
	public static final String AUTHORITY_ITEM_MOVE = "move";
	public static final String AUTHORITY_ITEM_INFO = "info";
	public static final String AUTHORITY_ITEM_RENAME = "rename";
	public static final String AUTHORITY_ITEM_DELETE = "delete";
	public static final String AUTHORITY_ITEM_SHARE = "share";
	public static final String AUTHORITY_ITEM_SEND_TO = "sendto";
	
	
	//----------------------------------------------------
	// METHODS - INSTANCE
	//----------------------------------------------------
	
	// variables
	
	private MenuAction mAction;
	private MenuContents mContents;
	private MenuContextual mContextual;
	
	// methods
	
	public WHAuthorityData() {
		
		// The fields are private and assigned only here, so the three section getters never return
		// null.
		mAction = new MenuAction();
		mContents = new MenuContents();
		mContextual = new MenuContextual();
		
	}
	
	public MenuAction getMenuAction() {
		return mAction;
	}
	public  MenuContents getMenuContents() {
		return mContents;
	}
	public MenuContextual getMenuContextual() {
		return mContextual;
	}
	
	/**
	 * Empties all ten lists in place, so a list reference a caller already holds becomes empty
	 * rather than keeping old contents.
	 */
	public void clear() {
		
		if (mAction != null) {
			mAction.mNormal_folder.clear();
			mAction.mGuest_folder.clear();
		}
		
		if (mContents != null) {
			mContents.mFile.clear();
			mContents.mFile_download.clear();
			mContents.mFolder.clear();
			mContents.mFolder_download.clear();
		}
		
		if (mContextual != null) {
			mContextual.mSelect_file.clear();
			mContextual.mSelect_file_download.clear();
			mContextual.mOther.clear();
			mContextual.mSelect_folder_download.clear();
		}
	}

	/**
	 * Action-menu item lists, one per category of the action_menu section: normal_folder and
	 * guest_folder.
	 */
	public class MenuAction {

		private ArrayList<String> mNormal_folder;
		private ArrayList<String> mGuest_folder;
		
		public MenuAction() {
			mNormal_folder = new ArrayList<String>();
			mGuest_folder = new ArrayList<String>();
		}
		
		/**
		 * Returns the list itself, so adding to or removing from it changes this object's state.
		 */
		public ArrayList<String> getNormal_folder() {
			return mNormal_folder;
		}
		public ArrayList<String> getGuest_folder() {
			return mGuest_folder;
		}
	};
	
	/**
	 * Contents-menu item lists, one per category of the contents_menu section: file,
	 * file_download, folder and folder_download.
	 */
	public class MenuContents {

		private ArrayList<String> mFile;
		private ArrayList<String> mFile_download;
		private ArrayList<String> mFolder;
		private ArrayList<String> mFolder_download;
		
		public MenuContents() {
			mFile = new ArrayList<String>();
			mFile_download = new ArrayList<String>();
			mFolder = new ArrayList<String>();
			mFolder_download = new ArrayList<String>();
		}

		public ArrayList<String> getFile() {
			return mFile;
		}
		public ArrayList<String> getFile_download() {
			return mFile_download;
		}
		public ArrayList<String> getFolder() {
			return mFolder;
		}
		public ArrayList<String> getFolder_download() {
			return mFolder_download;
		}
	}

	/**
	 * Contextual-menu item lists, one per category of the contextual_menu section: select_file,
	 * select_file_download, other and select_folder_download.
	 */
	public class MenuContextual {

		private ArrayList<String> mSelect_file;
		private ArrayList<String> mSelect_file_download;
		private ArrayList<String> mOther;
		private ArrayList<String> mSelect_folder_download;
		
		public MenuContextual() {
			mSelect_file = new ArrayList<String>();
			mSelect_file_download = new ArrayList<String>();
			mOther = new ArrayList<String>();
			mSelect_folder_download = new ArrayList<String>();
		}

		public ArrayList<String> getSelect_file() {
			return mSelect_file;
		}
		public ArrayList<String> getSelect_file_download() {
			return mSelect_file_download;
		}
		public ArrayList<String> getOther() {
			return mOther;
		}
		public ArrayList<String> getSelect_folder_download() {
			return mSelect_folder_download;
		}
	}

	
}
