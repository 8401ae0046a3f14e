/*
 * Asset locations of the side-menu XML files: a folder name plus slash-prefixed file names, joined
 * into full paths by WHSideMenuRole's factories.
 */
package lg.webhard.model.authority;

final public class WHSideMenuXmlFiles {

	//----------------------------------------------------
	// METHODS - CLASS
	//----------------------------------------------------
	
	public static final String ROOT_PATH = "side_menu";
	
	/**
	 * Three logged-in variants and one logged-out variant.
	 */
	public static final String SIDE_MENU_LOGIN_BACKUPHARD_ONLY = "/sidemenu_login_backuphard_only.xml";
	public static final String SIDE_MENU_LOGIN_WEBHARD_BACKUPHARD = "/sidemenu_login_webhard_backuphard.xml";
	public static final String SIDE_MENU_LOGIN_WEBHARD_ONLY = "/sidemenu_login_webhard_only.xml";
	public static final String SIDE_MENU_LOGOUT = "/sidemenu_logout.xml";
	
}
