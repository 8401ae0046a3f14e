/*
 * Element and attribute names that WHSideMenuRole matches exactly; each entry tag carries its
 * on/off state in an attribute named available, except backuphard, whose attributes are not read.
 */
package lg.webhard.model.authority;

public final class WHSideMenuXmlTags {

	public static final String WEBHARD_AUTH_TAG = "side_menu";
	public static final String ATTRIBUTE_AVAILABLE_TAG = "available";
	public static final String SIDE_MENU_WEBHARD_TAG = "webhard";
	public static final String SIDE_MENU_BACKUPHARD_TAG = "backuphard";
	public static final String SIDE_MENU_DOWNLOAD_FILE_BOX_TAG = "download_file_box";
	public static final String SIDE_MENU_BOARD_TAG = "board";
	public static final String SIDE_MENU_FAX_TAG = "fax";
	public static final String SIDE_MENU_SMS_TAG = "sms";
}
