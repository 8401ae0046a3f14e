/*
 * Element names recognised in authority XML; WHAuthorityRole compares them with String.equals, so
 * matching is exact and case-sensitive.
 */
package lg.webhard.model.authority;

public final class WHAuthorityXmlTags {

	/**
	 * Category tags of action_menu; inside that section, any other element is taken as an item.
	 */
	public static final String ITEM_GUEST_FOLDER_TAG = "guest_folder";
	public static final String ITEM_NORMAL_FOLDER_TAG = "normal_folder";
	
	/**
	 * Category tags of contents_menu.
	 */
	public static final String ITEM_FILE_DOWNLOAD_TAG = "file_download";
	public static final String ITEM_FILE_TAG = "file";
	public static final String ITEM_FOLDER_DOWNLOAD_TAG = "folder_download";
	public static final String ITEM_FOLDER_TAG = "folder";
	
	/**
	 * Category tags of contextual_menu.
	 */
	public static final String ITEM_OTHER_TAG = "other";
	public static final String ITEM_SELECT_FILE_DOWNLOAD_TAG = "select_file_download";
	public static final String ITEM_SELECT_FOLDER_DOWNLOAD_TAG = "select_folder_download";
	public static final String ITEM_SELECT_FILE_TAG = "select_file";
	
	/**
	 * Section tags; meeting one switches the current section and clears the current category.
	 */
	public static final String MENU_ACTION_TAG = "action_menu";
	public static final String MENU_CONTENTS_TAG = "contents_menu";
	public static final String MENU_CONTEXTUAL_TAG = "contextual_menu";
	public static final String WEBHARD_AUTH_TAG = "webhard_auth";
	
	/**
	 * Plain string values rather than element names.
	 */
	public static final String ITEM_VALUE_DOWNLOAD_BACKUPHARD = "backuphard";
	public static final String ITEM_VALUE_DOWNLOAD_LOCAL = "local";
	public static final String ITEM_VALUE_DOWNLOAD_WEBHARD_REVERT = "revert";

}
