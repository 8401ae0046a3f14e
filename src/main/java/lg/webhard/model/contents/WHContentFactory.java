/*
 * Builds and holds the contents objects a session works through, and drives login, backup-hard
 * login, download-folder entry and logout. Each login path stores the credentials in
 * WHSessionChecker and starts a WHLogin request. Its callback picks a contents class from the
 * result, then calls sendListener, which parses the authority and side-menu XML and notifies every
 * registered listener. The fields are state shared between these callbacks and the getters: the
 * contents objects, the parsed authority sets, the side menu, the last login result and the
 * content type. getWebhardContents creates contents lazily from the stored service type.
 */
package lg.webhard.model.contents;

import android.content.Context;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.authority.AuthorityXmlParser;
import lg.webhard.model.authority.MenuAuthority;
import lg.webhard.model.authority.SideMenuXmlParser;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHLogin;
import lg.webhard.model.protocols.WHLogout;
import lg.webhard.model.protocols.WHNetworkListener;

public class WHContentFactory {
	
	/**
	 * Selects which side-menu and authority XML variants are parsed. Both ID logins report
	 * WEBHARD_BACKUP_HARD, the backup-hard login reports BACKUPHARD, and logout and the logged-out
	 * constructor use LOGOUT.
	 */
	private enum SIDEMENU_LOGIN_TYPE {
		LOGOUT, WEBHARD, BACKUPHARD, WEBHARD_BACKUP_HARD
	}
	
	/**
	 * Passed to listeners as the service type. It stays NONE until a Plus or Cowork login
	 * succeeds; the backup-hard login, the restoring constructor and loginDownloadFileBox never
	 * change it.
	 */
	public enum LOGIN_CONTENT_TYPE {
		NONE, WEBHARD, COWORK, SMARTWARE
	}
	
	/**
	 * coGroup values that isGuestUser treats as guest accounts, compared with equals, so only an
	 * exact match counts.
	 */
	private final String PLUS_GUEST = "PLUS_GUEST";
	private final String COWORK_GUEST = "COWORK_GUEST";
	
	private Context mContext = null;
	/**
	 * Returned first by getContents. It can refer to the same object as mBackuphardContents, after
	 * a backup-hard login or the default branch of getWebhardContents.
	 */
	private WHContents mWebhardContents = null;
	private WHBackuphardSubIdContents mBackuphardContents = null;
	private AuthorityMenuSet mAuthorityWebhard = null;
	private AuthorityMenuSet mAuthorityDownloadFilebox = null;
	private AuthorityMenuSet mAuthorityBackuphard = null;
	private MenuAuthority mSidemenu = null;
	private WHLoginResultDataSet mLoginResult = null;
	private LOGIN_CONTENT_TYPE mLoginContentType = LOGIN_CONTENT_TYPE.NONE;
	
	/**
	 * Receivers of login results. A listener whose onLoginSuccess throws is removed once the
	 * notification loop ends.
	 */
	private ArrayList<WHContentFactoryListener> mListenerList = new ArrayList<WHContentFactoryListener>();
	
	/**
	 * Constructor
	 * 전달받은 로그인 결과 데이터와 파일서버 데이터로 초기화한다.
	 * 둘 중 하나라도 null 이면 데이터를 설정하지 않는다.
	 */
	public WHContentFactory(Context context, boolean isUserIDLogin, String loginResultDataString, String fileserverDataString) {
		
		// Keeps the application context rather than the caller's context, because the contents
		// objects created later are built from it.
		mContext = context.getApplicationContext();
		
		// Without both strings nothing is restored. No contents are created, and the side menu and
		// authority sets stay null, since this constructor never parses them.
		if(loginResultDataString == null || fileserverDataString == null) 
			return;
		
		// The singletons must be filled first, because getServiceType and isPossibleBackupHard
		// below read them.
		WHLoginResultDataSet.getInstance().setData(loginResultDataString);
		WHLoginFileServerDataSet.getInstance().setData(fileserverDataString);
		
		// For a user-ID login no webhard contents are built here. getContents then returns the
		// backup-hard contents or null until getWebhardContents creates one.
		if (isUserIDLogin == false) {
			switch (WHLoginResultDataSet.getInstance().getServiceType()) {
			case WHLoginResultDataSet.SERVICE_TYPE_WEBHARD:
				mWebhardContents = new WHWebhardContents(mContext);
				break;
			case WHLoginResultDataSet.SERVICE_TYPE_COWORK:
				mWebhardContents = new WHCoworkContents(mContext);
				break;
			default:
				break;
			}
		}
		
		// Checked independently of the service type, so a restored session can hold both webhard
		// and backup-hard contents.
		if(WHLoginResultDataSet.getInstance().isPossibleBackupHard()) {
			Log.d("");
			mBackuphardContents = new WHBackuphardSubIdContents(mContext);
		}
	}
	
	/**
	 * Constructor
	 */
	public WHContentFactory(Context context) {
		Log.d("WHContentFactory()");
		mContext = context.getApplicationContext();
		// A factory built this way starts logged out. It has the logout side menu and the guest
		// download-folder authority; the webhard and backup-hard authority stay null until a login
		// or logout.
		getSideMenuData(false, SIDEMENU_LOGIN_TYPE.LOGOUT);
	}
	
	/**
	 * 생성된 WHContents Object 를 리턴한다.
	 * 
	 * @return WHContents 웹하드 Contents Object, 없으면 백업하드 Contents Object or Null
	 */
	public WHContents getContents() {
		if (mWebhardContents != null) {
			return mWebhardContents;
		}
		
		return mBackuphardContents;
	}
	
	/**
	 * 생성된 웹하드 Contents Object 를 리턴한다.
	 * 
	 * 아직 생성되지 않았으면 현재 저장된 로그인정보의 서비스 타입을 사용하여
	 * WHWebhardContents 또는 WHCoworkContents 를, 그외의 경우는 백업하드 Contents 를 리턴한다.
	 * 
	 * @return WHContents 웹하드 Contents Object
	 */
	public WHContents getWebhardContents() {
		// Created lazily from the stored service type. For example, a type that is neither webhard
		// nor cowork reuses the backup-hard contents, creating them if absent. Both fields then
		// point at that object, so later calls return it without switching again.
		if (mWebhardContents == null) {
			
			switch (WHLoginResultDataSet.getInstance().getServiceType()) {
			case WHLoginResultDataSet.SERVICE_TYPE_WEBHARD:
				mWebhardContents = new WHWebhardContents(mContext);
				break;
			case WHLoginResultDataSet.SERVICE_TYPE_COWORK:
				mWebhardContents = new WHCoworkContents(mContext);
				break;
			
			default:
				if (mBackuphardContents == null) {
					Log.d("");
					mBackuphardContents = new WHBackuphardSubIdContents(mContext);
				}
				
				mWebhardContents = mBackuphardContents;
				break;
			}
		}
		
		return mWebhardContents;
	}
	
	/**
	 * 생성된 백업하드 Contents Object 를 리턴한다.
	 * 
	 * @return WHBackuphardSubIdContents 백업하드 Contents Object or null
	 */
	public WHBackuphardSubIdContents getBackuphardContents() {
		return mBackuphardContents;
	}
	
	/**
	 * 로컬용 컨텐츠 클래스를 생성하여 리턴한다.
	 * 
	 * @return WHLocalContents 로컬용 컨텐츠
	 */
	public WHContents newLocalContents() {
		return new WHLocalContents(mContext);
	}

	/**
	 * 서비스 형태를 리턴한다.
	 * 
	 * @return LOGIN_CONTENT_TYPE 로그인 하고 있는 서비스 타입
	 */
	public LOGIN_CONTENT_TYPE getServiceType() {
		return mLoginContentType;
	}
	
	/**
	 * 게스트 로그인인지 확인한다.
	 * 
	 * @return true/false 게스트 로그인 여부
	 */
	public boolean isGuestUser() {
		Log.d("isGuestUser()");
		
		try {
			// Any exception from the dataset is printed and swallowed, and the method answers
			// false.
			String coGroup = WHLoginResultDataSet.getInstance().getCoGroup();
			
			if (coGroup == null)
				return false;
				
			if (coGroup.equals(PLUS_GUEST)) {
				return true;
			} else if (coGroup.equals(COWORK_GUEST)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 코워크 유저인지 확인한다.
	 * 
	 * @return true/false 코워크 로그인 여부
	 */
	private boolean isCoworkUser() {
		Log.d("isCoworkUser()");
		
		try {
			String mode = WHLoginResultDataSet.getInstance().getMode();
			
			if (mode == null)
				return false;
			
			// Substring match, so any mode containing COWORK, guest or not, counts. That sends
			// setWebhardContents to the SmartWare contents.
			if (mode.contains("COWORK") || mode.contains("COWORK_GUEST")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 권한 데이터를 파스해 가져온다.
	 * 
	 * @param loginType 로그인 타입
	 */
	private void getAuthorityData(SIDEMENU_LOGIN_TYPE loginType) {
		Log.d("loginType: " + loginType);
		Log.d("getAuthorityData()");
		AuthorityXmlParser parser = null;
		
		// There are three branches: guest, master (not a user ID) and user ID, and each fills all
		// three authority sets. loginType only affects mAuthorityWebhard, and the guest branch
		// ignores it. The guest backup-hard set uses the user-ID variant.
		if (isGuestUser()) {
			Log.d("Guest Mode");
			
			parser = AuthorityXmlParser.createWebhardGuestId(mContext);
			parser.doXmlParsing();
			mAuthorityWebhard = parser.getAuthority();
			
			parser = AuthorityXmlParser.createDownloadFileboxLoginGuestId(mContext);
			parser.doXmlParsing();
			mAuthorityDownloadFilebox = parser.getAuthority();
			
			parser = AuthorityXmlParser.createBackuphardUserId(mContext);
			parser.doXmlParsing();
			mAuthorityBackuphard = parser.getAuthority();
			
		} else if (!WHLoginResultDataSet.getInstance().isUserID()) {
			Log.d("Master Mode");
			
			// For example, loginBackuphard passes BACKUPHARD, so a master's webhard authority is
			// parsed from the backup-hard master XML. The ID logins pass WEBHARD_BACKUP_HARD and
			// get the webhard master XML.
			if (SIDEMENU_LOGIN_TYPE.BACKUPHARD == loginType) {
				parser = AuthorityXmlParser.createBackuphardMasterId(mContext);
			} else {
				parser = AuthorityXmlParser.createWebhardMasterId(mContext);
			}
			
			parser.doXmlParsing();
			mAuthorityWebhard = parser.getAuthority();
			
			parser = AuthorityXmlParser.createDownloadFileboxLoginMasterId(mContext);
			parser.doXmlParsing();
			mAuthorityDownloadFilebox = parser.getAuthority();
			
			parser = AuthorityXmlParser.createBackuphardMasterId(mContext);
			parser.doXmlParsing();
			mAuthorityBackuphard = parser.getAuthority();
		} else {
			Log.d("User Mode");
			
			if (SIDEMENU_LOGIN_TYPE.BACKUPHARD == loginType) {
				parser = AuthorityXmlParser.createBackuphardUserId(mContext);
			} else {
				parser = AuthorityXmlParser.createWebhardUserId(mContext);
			}
			
			parser.doXmlParsing();
			mAuthorityWebhard = parser.getAuthority();
			
			parser = AuthorityXmlParser.createDownloadFileboxLoginUserId(mContext);
			parser.doXmlParsing();
			mAuthorityDownloadFilebox = parser.getAuthority();
			
			parser = AuthorityXmlParser.createBackuphardUserId(mContext);
			parser.doXmlParsing();
			mAuthorityBackuphard = parser.getAuthority();
		}
	}
	
	/**
	 * 사이드메뉴 XML을 파스해 가져온다.
	 * 
	 * @param isLoggedIn 로그인 성공 여부
	 * @param loginType 로그인 타입
	 */
	private void getSideMenuData(boolean isLoggedIn, SIDEMENU_LOGIN_TYPE loginType) {
		Log.d("getSideMenuData() login state:" + isLoggedIn + ", loginType:" + loginType);
		SideMenuXmlParser parser = null;
		
		// When logged in, the side menu follows loginType. WEBHARD or LOGOUT with isLoggedIn true
		// falls through to the webhard-only menu.
		if (isLoggedIn == true) {
			Log.d("login");
			
			if (SIDEMENU_LOGIN_TYPE.WEBHARD_BACKUP_HARD == loginType) {
				parser = SideMenuXmlParser.createWebhardBackuphard(mContext);
			} else if (SIDEMENU_LOGIN_TYPE.BACKUPHARD == loginType) {
				parser = SideMenuXmlParser.createBackuphardOnly(mContext);
			} else {
				parser = SideMenuXmlParser.createWebhardOnly(mContext);
			}
			
			parser.doXmlParsing();
			mSidemenu = parser.getSideMenu();
		} else {
			Log.d("logout");
			
			// Logging out also resets the download-folder authority to the guest variant. The
			// webhard and backup-hard authority sets keep their previous values.
			parser = SideMenuXmlParser.createLogout(mContext);
			parser.doXmlParsing();
			mSidemenu = parser.getSideMenu();
			AuthorityXmlParser authorityParser = AuthorityXmlParser.createDownloadFileboxLoginGuestId(mContext);
			authorityParser.doXmlParsing();
			mAuthorityDownloadFilebox = authorityParser.getAuthority();
		}
	}
	
	/**
	 * 사용자 ID, Password로 로그인 한다.
	 * 
	 * ID 에 @ 가 포함되어 있으면 코워크 로그인을, 그외에는 플러스 로그인을 시도한다.
	 * 결과는 등록된 리스너로 전달된다.
	 * 
	 * @param id UserID, 사용자 id
	 * @param passwd Password, 사용자 비밀번호
	 * @return int 로그인 요청 결과, ID 또는 비밀번호가 비어 있으면 3
	 */
	public int login(String id, String passwd) {
		// Both values must be non-empty. Otherwise 3 is returned at once, no request is made and
		// no listener is called.
		if (TextUtils.isEmpty(id) == false && TextUtils.isEmpty(passwd) == false) {
			// The credentials are stored before the request. The callback clears them again if the
			// login fails.
			WHSessionChecker.getInstance().setLoginData(WHSessionChecker.LOGIN_TYPE.WEBHARD_COWORK, id, passwd);
			
			// An ID containing @ is sent to the Cowork login; every other ID goes to the Plus
			// login.
			if (id.contains("@")) {
				Log.d("Start.. Cowork login");
				
				WHLogin login = WHLogin.newCowork();
				
				login.setOnContentsListener(new WHOnContentsListener() {
					
					@Override
					public void onLogin(int result, WHLoginResultDataSet loginResultSet, WHLoginFileServerDataSet fileServerSet) {
						Log.d("[Cowork] login.setOnContentsListener onLogin() is called");
						Log.d("Set WHCoworkContents!!");
						
						// mLoginResult is set whether or not the login succeeded, so listeners
						// always receive the callback's result set.
						if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
							setWebhardCoworkContents();
						} else {
							Log.d("[Cowork] login.setOnContentsListener is onFail!!");
							WHSessionChecker.getInstance().clear();
						}
						
						mLoginResult = loginResultSet;
						sendListener(result, SIDEMENU_LOGIN_TYPE.WEBHARD_BACKUP_HARD);
					}
				});
				
				// The returned value is doLogin's request result. The login outcome reaches
				// listeners through the callback.
				return login.doLogin(id, passwd);
			} else {
				Log.d("Start..Plus login");
				
				WHLogin login = WHLogin.newPlus();
				
				login.setOnContentsListener(new WHOnContentsListener() {
					
					@Override
					public void onLogin(int result, WHLoginResultDataSet loginResultSet, WHLoginFileServerDataSet fileServerSet) {
						Log.d("[Plus] login.setOnContentsListener is called");
						
						if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
							Log.d("[Plus] login.setOnContentsListener is onSuccess!!");
							// setWebhardContents chooses between SmartWare and webhard contents
							// from the login mode.
							setWebhardContents();
						} else {
							Log.d("[Plus] login.setOnContentsListener is onFail!!");
							WHSessionChecker.getInstance().clear();
						}
						
						mLoginResult = loginResultSet;
						// Both ID logins report WEBHARD_BACKUP_HARD, so on success the combined
						// side menu is parsed whatever the account offers.
						sendListener(result, SIDEMENU_LOGIN_TYPE.WEBHARD_BACKUP_HARD);
					}
				});
				
				return login.doLogin(id, passwd);
			}
		} else {
			if (TextUtils.isEmpty(id)) Log.e("ID is null, return!!");
			if (TextUtils.isEmpty(passwd)) Log.e("Passwd is null, return!!");
			
			// 파라메터 에러
			return 3;
		}
	}
	
	/**
	 * 사용자 ID, Password로 백업하드 로그인을 시도한다.
	 * 
	 * 로그인 성공시 백업하드 Contents 를 생성한다.
	 * 결과는 등록된 리스너로 전달된다.
	 * 
	 * @param id 백업하드 전용 아이디
	 * @param passwd 백업하드 전용 패스워드
	 * @return 로그인 요청 결과, ID 또는 비밀번호가 비어 있으면 3
	 */
	public int loginBackuphard(String id, String passwd) {
		Log.d("loginBackuphard()");
		
		if (TextUtils.isEmpty(id) == false && TextUtils.isEmpty(passwd) == false) {
			WHSessionChecker.getInstance().setLoginData(WHSessionChecker.LOGIN_TYPE.BACKUPHARD, id, passwd);
			
			WHLogin login = WHLogin.newBackupHard();
			
			login.setOnContentsListener(new WHOnContentsListener() {
				
				@Override
				public void onLogin(int result, WHLoginResultDataSet loginResultSet, WHLoginFileServerDataSet fileServerSet) {
					Log.d("[Backuphard] login.setOnContentsListener is called");
					
					if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
						Log.d("[Backuphard] login.setOnContentsListener is onSuccess!!");
						
						// The new backup-hard contents also become the webhard contents, so
						// getContents and getWebhardContents return them. mLoginContentType is
						// left unchanged.
						mBackuphardContents = new WHBackuphardSubIdContents(mContext);
						mWebhardContents = mBackuphardContents;
					} else {
						Log.d("[Backuphard] login.setOnContentsListener is onFail!!");
						WHSessionChecker.getInstance().clear();
					}
					
					mLoginResult = loginResultSet;
					sendListener(result, SIDEMENU_LOGIN_TYPE.BACKUPHARD);
				}
			});
			
			return login.doLogin(id, passwd);
		} else {
			if (TextUtils.isEmpty(id)) Log.e("ID is null, return!!");
			if (TextUtils.isEmpty(passwd)) Log.e("Passwd is null, return!!");
			
			// 파라메터 에러
			return 3;
		}
	}
	
	/**
	 * 다운로드 폴더로 연결한다.
	 */
	public void loginDownloadFileBox() {
		Log.d("loginDownloadFileBox()");
		
		AuthorityXmlParser parser = null;
		// No network request is made here. The webhard and download-folder authority both come
		// from the logout-common XML, the side menu is the logout one, and mAuthorityBackuphard
		// keeps its previous value.
		parser = AuthorityXmlParser.createDownloadFileboxLogoutComm(mContext);
		parser.doXmlParsing();
		mAuthorityWebhard = parser.getAuthority();
		
		SideMenuXmlParser sideMenuParser = SideMenuXmlParser.createLogout(mContext);
		sideMenuParser.doXmlParsing();
		mSidemenu = sideMenuParser.getSideMenu();
		parser = AuthorityXmlParser.createDownloadFileboxLogoutComm(mContext);
		parser.doXmlParsing();
		mAuthorityDownloadFilebox = parser.getAuthority();
		
		// The shared singleton is reported as the result, holding whatever login data was last
		// stored in it.
		mLoginResult = WHLoginResultDataSet.getInstance();
		
		// Local contents replace the webhard contents. mBackuphardContents is left as it was, so
		// getBackuphardContents can still return an earlier object.
		mWebhardContents = newLocalContents();
		
		ArrayList<WHContentFactoryListener> listenerFailItemList = new ArrayList<WHContentFactoryListener>();
		
		if (mListenerList != null) {
			
			for (WHContentFactoryListener listener: mListenerList) {
				Log.d("mListener is not null..");
				
				try {
					listener.onLoginSuccess(this, mAuthorityWebhard, mAuthorityDownloadFilebox, mAuthorityBackuphard, mSidemenu, mLoginResult, mLoginContentType);
				} catch (Exception e) {
					// Failed listeners are only collected here. Removing them inside the for-each
					// loop would make the ArrayList iterator throw
					// ConcurrentModificationException.
					listenerFailItemList.add(listener);
				}
			}
			
			// 삭제
			for (WHContentFactoryListener listener : listenerFailItemList) {
				mListenerList.remove(listener);
			}
		} else {
			Log.d("mListener is null..");
		}
	}
	
	/**
	 * 로그아웃을 한다.
	 */
	public void logout() {
		Log.d("logout()");
		
		WHLogout logout = new WHLogout();
		
		// On success the callback rebuilds the logged-out side menu, drops both contents objects
		// and clears the stored credentials. On failure the contents stay in place.
		logout.setOnNetworkListener(new WHNetworkListener() {

			@Override
			public void onCompleted(int result) {
				Log.d("logout onCompleted() is called : " + result);
				
				if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
					Log.d("logout is onSuccess!!");
					
					getSideMenuData(false, SIDEMENU_LOGIN_TYPE.LOGOUT);
					
					mWebhardContents = null;
					mBackuphardContents = null;
					
					WHSessionChecker.getInstance().clear();
				} else {
					Log.d("logout is onFail!!");
				}
			}
		});
		logout.request();
		
		// These steps run regardless of the logout result. getAuthorityData with LOGOUT still
		// picks the guest, master or user branch from the login data held by the singleton.
		getAuthorityData(SIDEMENU_LOGIN_TYPE.LOGOUT);
		getSideMenuData(false, SIDEMENU_LOGIN_TYPE.LOGOUT);
	}
	
	/**
	 * 이벤트 리스너를 추가한다.
	 * 
	 * @param listener 이벤트 리스너
	 */
	public void addListener(WHContentFactoryListener listener) {
		// Duplicates are accepted, and a listener added twice is notified twice. removeListener
		// removes only the first occurrence.
		mListenerList.add(listener);
        Log.d("mListenerList " + mListenerList.size());
	}
	
	/**
	 * 리스너를 삭제한다.
	 * 
	 * @param listener  이벤트 리스너
	 */
	public void removeListener(WHContentFactoryListener listener) {
		mListenerList.remove(listener);
	}
	
	/**
	 * 로그인 결과를 보낸다.
	 * 
	 * @param result 로그인 결과
	 * @param logintype 로그인 타입. 로그인 성공시 플러스, 코워크, 백업하드인지 판단
	 */
	public void sendListener(int result, SIDEMENU_LOGIN_TYPE logintype) {
		// On success the authority sets are parsed first, then the side menu, so listeners receive
		// both for this loginType. On failure each listener gets onLoginFail; exceptions there are
		// ignored and the listener is kept.
		if (WHNetworkListener.EVENT_TYPE_SUCCESS == result) {
			Log.d("logintype: " + logintype);
			
			getAuthorityData(logintype);
			getSideMenuData(true, logintype);
			
			ArrayList<WHContentFactoryListener> listenerFailItemList = new ArrayList<WHContentFactoryListener>();
			
			if (mListenerList != null) {
				
				for (WHContentFactoryListener listener: mListenerList) {
					try {
						listener.onLoginSuccess(this, mAuthorityWebhard, mAuthorityDownloadFilebox, mAuthorityBackuphard, mSidemenu, mLoginResult, mLoginContentType);
					} catch (Exception e) {
						listenerFailItemList.add(listener);
					}
				}
				
				// 삭제
				for (WHContentFactoryListener listener : listenerFailItemList) {
					mListenerList.remove(listener);
				}
			} else {
				Log.d("mListener is null..");
			}
		} else {
			if (mListenerList != null) {
				
				for (WHContentFactoryListener listener: mListenerList) {
					try {
						listener.onLoginFail(this, mLoginResult);
					} catch (Exception e) {
					}
				}
			} else {
				Log.d("mListener is null..");
			}
		}
	}
	
	private void setWebhardContents() {
		if (isCoworkUser()) {
			Log.d("Set WHSmartWareContents!!");
			mWebhardContents = new WHSmartWareContents(mContext);
			mLoginContentType = LOGIN_CONTENT_TYPE.SMARTWARE;
		} else {
			Log.d("Set WHWebhardContents!!");
			mWebhardContents = new WHWebhardContents(mContext);
			// Only the Plus webhard branch also creates backup-hard contents. The SmartWare branch
			// leaves mBackuphardContents as it was.
			mBackuphardContents = new WHBackuphardSubIdContents(mContext);
			mLoginContentType = LOGIN_CONTENT_TYPE.WEBHARD;
		}
	}
	
	private void setWebhardCoworkContents() {
		Log.d("[Cowork] login.setOnContentsListener is onSuccess!!");
		
		// Cowork success replaces only the webhard contents. mBackuphardContents is left
		// untouched.
		mWebhardContents = new WHCoworkContents(mContext);
		mLoginContentType = LOGIN_CONTENT_TYPE.COWORK;
	}
	
	private boolean isAleadySessionExists() {
		return false;
	}
}
