/*
 * Holds the element names and attribute values used by the menu permission XML: a root element,
 * three menu groups, item elements for folders, files and downloads, and the download target
 * values. SideMenuTags also declares WEBHARD_AUTH_TAG, but with the value side_menu, so the class
 * that qualifies the name decides which root is meant.
 */
package lg.webhard.model.authority;

/**
 * 	파일 매니져 메뉴/아이템 상수
 */
public final class ContentsTags {
	
	/**
	 * 인증 메뉴 정보 Root TAG 이름
	 */
	public static final String 		WEBHARD_AUTH_TAG				= "webhard_auth";
	public static final String 		MENU_CONTENTS_TAG				= "contents_menu";
	public static final String 		MENU_CONTEXTUAL_TAG				= "contextual_menu";
	public static final String 		MENU_ACTION_TAG					= "action_menu";
	public static final String		ITEM_NORMAL_FOLDER_TAG			= "normal_folder";
	public static final String		ITEM_GUEST_FOLDER_TAG			= "guest_folder";
	public static final String		ITEM_FILE_TAG					= "file";
	public static final String		ITEM_SELECT_FILE_TAG			= "select_file";
	public static final String		ITEM_FILE_DOWNLOAD_TAG			= "file_download";
	public static final String		ITEM_FOLDER_DOWNLOAD_TAG		= "folder_download";
	public static final String		ITEM_SELECT_FILE_DOWNLOAD_TAG	= "select_file_download";
	public static final String		ITEM_SELECT_FOLDER_DOWNLOAD_TAG	= "select_folder_download";
	public static final String		ITEM_FOLDER_TAG					= "folder";
	public static final String		ITEM_OTHER_TAG					= "other";
	
	/**
	 * 속성 노드 TAG
	 */
	public static final String		ITEM_VALUE_DOWNLOAD_LOCAL				= "local";
	/**
	 * With ITEM_VALUE_DOWNLOAD_LOCAL these make the three download target values: local, revert
	 * and backuphard.
	 */
	public static final String		ITEM_VALUE_DOWNLOAD_WEBHARD_REVERT		= "revert";
	public static final String		ITEM_VALUE_DOWNLOAD_BACKUPHARD			= "backuphard";

}
