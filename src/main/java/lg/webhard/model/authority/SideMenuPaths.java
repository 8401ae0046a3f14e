/*
 * Side-menu asset paths: each file constant starts with a slash, so ROOT_PATH plus a constant
 * gives a file path under the side_menu asset folder.
 */
package lg.webhard.model.authority;

public final class SideMenuPaths {

    public final static String ROOT_PATH = "side_menu";

    public final static String SIDE_MENU_LOGIN_BACKUPHARD_ONLY = "/sidemenu_login_backuphard_only.xml";

    public final static String SIDE_MENU_LOGIN_WEBHARD_BACKUPHARD = "/sidemenu_login_webhard_backuphard.xml";

    public final static String SIDE_MENU_LOGIN_WEBHARD_ONLY = "/sidemenu_login_webhard_only.xml";

    public final static String SIDE_MENU_LOGOUT = "/sidemenu_logout.xml";

}
