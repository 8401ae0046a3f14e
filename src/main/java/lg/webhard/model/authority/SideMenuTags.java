package lg.webhard.model.authority;

/**
 * 	사이드 메뉴 Tag 관련 상수
 */
public final class SideMenuTags {
	
	/**
	 * 인증 메뉴 정보 Root TAG 이름
	 */
	public static final String 		WEBHARD_AUTH_TAG				= "side_menu";
	/**
	 * Each tag value matches a MenuAuthority field name, e.g. "download_file_box". This root tag
	 * is "side_menu", unlike ContentsTags.WEBHARD_AUTH_TAG.
	 */
	public static final String 		SIDE_MENU_WEBHARD_TAG			= "webhard";
	public static final String		SIDE_MENU_BACKUPHARD_TAG		= "backuphard";
	public static final String 		SIDE_MENU_DOWNLOAD_FILE_BOX_TAG	= "download_file_box";
	public static final String 		SIDE_MENU_BOARD_TAG				= "board";
	public static final String 		SIDE_MENU_FAX_TAG				= "fax";
	public static final String 		SIDE_MENU_SMS_TAG				= "sms";
	
	/**
	 * 속성 노드 TAG
	 */
	public static final String		ATTRIBUTE_AVAILABLE_TAG = "available";
}
