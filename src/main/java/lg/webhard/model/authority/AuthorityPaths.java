/*
 * Holds the resource names of the XML files that describe menus and permissions, grouped by side
 * menu layout, by login state for the download file box, and by account type for webhard and
 * backuphard. Each file name starts with a slash while ROOT_PATH has none, so ROOT_PATH +
 * SIDEMENU_WEBHARD_ONLY gives authority_role/sidemenu_webhard_only.xml.
 */
package lg.webhard.model.authority;

/**
 * XML Resource Path  상수
 */
public class AuthorityPaths {
	
	/**
	 * 권한 메뉴 root Path
	 */
	public static final String		ROOT_PATH = "authority_role";
	
	/**
	 * 로그인 상태 leftMenu
	 */
	public static final String		SIDEMENU_WEBHARD_ONLY		= "/sidemenu_webhard_only.xml";
	/**
	 * There is one side menu file per service mix: webhard only, backuphard only, or both
	 * together.
	 */
	public static final String		SIDEMENU_BACKUPHARD_ONLY	= "/sidemenu_backuphard_only.xml";
	public static final String		SIDEMENU_WEBHARD_BACKUPHARD	= "/sidemenu_webhard_backuphard.xml";
	
	/**
	 * 로그인 화면 상태 권한
	 */
	public static final String		AUTH_DOWNLOAD_FILEBOX_LOGOUT_COMM		= "/authority_download_filebox_logout_comm.xml";
	public static final String		AUTH_DOWNLOAD_FILEBOX_LOGIN_MASTER_ID	= "/authority_download_filebox_login_masterid.xml";
	public static final String		AUTH_DOWNLOAD_FILEBOX_LOGIN_USER_ID		= "/authority_download_filebox_login_userid.xml";
	public static final String		AUTH_DOWNLOAD_FILEBOX_LOGIN_GUSET_ID	= "/authority_download_filebox_login_guestid.xml";
	
	/**
	 * 웹하드 컨텐츠
	 */
	public static final String		AUTH_WEBHARD_MASTER_ID		= "/authority_webhard_masterid.xml";
	public static final String		AUTH_WEBHARD_USER_ID		= "/authority_webhard_userid.xml";
	public static final String		AUTH_WEBHARD_GUSET_ID		= "/authority_webhard_guestid.xml";
	
	/**
	 * 백업하드 컨텐츠
	 */
	public static final String		AUTH_BACKUPHARD_MASTER_ID	= "/authority_backuphard_masterid.xml";
	/**
	 * Backuphard has only master and user variants, and no guest constant is declared for it.
	 */
	public static final String		AUTH_BACKUPHARD_USER_ID		= "/authority_backuphard_userid.xml";
}
