/*
 * Base activity without a title bar that holds the login state shared by every screen extending
 * it: the content factory, contents, properties, authority and side-menu data and the login result
 * live in static fields. onCreate builds the shared objects the first time, registers a factory
 * listener and creates a session manager. When the activity comes back from saved state after
 * those statics were lost, it rebuilds the login, authority and side-menu data from the bundle.
 * Factory callbacks store the login outcome and post an ON_LOGIN message, which the handler turns
 * into a call to the overridable onLogin. A repeating timeout keeps telling the session manager
 * the app is alive until onDestroy stops it.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdafen.library.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import lg.webhard.model.WHProperties;
import lg.webhard.model.WHTimeout;
import lg.webhard.model.authority.WHAuthorityData;
import lg.webhard.model.authority.WHAuthorityRole;
import lg.webhard.model.authority.WHSideMenuData;
import lg.webhard.model.authority.WHSideMenuRole;
import lg.webhard.model.contents.WHBackuphardSubIdContents;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContentFactoryListener;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHCoworkContents;
import lg.webhard.model.contents.WHLocalContents;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.sessionManager.WHSessionManager;
import lg.webhard.model.sessionManager.WHSessionManagerListener;
import lg.webhard.utils.WHPermission;

public class WHNoTitleActivity
    extends FragmentActivity
{
    protected final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    protected final int REQUEST_READ_CONTACTS = 2;

    /**
     * Handler Message 종류
     */
    public static final int ON_CREATE_CONTENTS = 0;
    /**
     * Value of Message.what that the handler reacts to; FactoryListener sends the literal 1, which
     * equals this.
     */
    public static final int ON_LOGIN = 1;

    /**
     * Passed in Message.arg1; FactoryListener sends the literals 0 and 1, which match these two.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;

	public static final String ROOT_PATH_GUESTID = "/GUEST폴더";
	public static final String ROOT_PATH_MASTER_USER_ID = "/";

    /**
     * Computed once when the class loads, from the external storage directory at that moment.
     */
    public static final String ROOT_PATH_DOWNLOAD_FILE_BOX =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Webhard";

	/**
	 * Static, so every subclass instance shares it and it lasts as long as the process, across
	 * activity recreation.
	 */
	private static WHContents sWebhardContents = null;

    private static WHBackuphardSubIdContents sBackuphardContents = null;

    private static WHContents sLocalContents = null;

	private static WHContentFactory sContentsFactory = null;

	private static WHProperties sProperties = null;

	/**
	 * 웹하드 사이트에 대한 권한
	 */
	private static WHAuthorityData mAuthorityWebhard = null;

	/**
	 * 다운로드 파일박스에 대한 권한
	 */
	private static WHAuthorityData mDownloadFilebox = null;

	/**
	 * 백업하드에 대한 권한
	 */
	private static WHAuthorityData mAuthorityBackuphard = null;
	/**
	 * sidemenu dataset
	 */
	private static WHSideMenuData mSidemenu = null;

	/**
	 * LoginResult dataset
	 */
	private static WHLoginResultDataSet mLoginResult = null;

	/**
	 * One per activity instance, unlike the statics; created in onCreate and unbound in onDestroy.
	 */
	private WHSessionManager mSessionManager = null;
    /**
     * Login 실패시 Error message 셋팅 변수
     */
    private String mLoginErrorMessage = null;

    /**
     * Either co-group value makes isGuestUser return true.
     */
    private final String PLUS_GUEST = "PLUS_GUEST";
    private final String COWORK_GUEST = "COWORK_GUEST";

    /* ★ 웹하드 외부 저장소 접근 권한 요청 Activity의 요청 코드 ★ */
    public final int PERMISSION_RESPONSE_CODE = 1907;

    /**
     * Added to the shared factory in onCreate and removed in onDestroy, so the factory only calls
     * back into live activities.
     */
    private FactoryListener mFactoryListener = new FactoryListener();

    public WHContentFactory getContentsFactory()
	{
		return sContentsFactory;
	}

	public WHContents getContents()
	{
		return sWebhardContents;
	}

    public WHContents getLocalContents()
	{
		return sLocalContents;
	}

    public WHBackuphardSubIdContents getBackuphardContents()
    {
        return sBackuphardContents;
    }

	public WHProperties getProperties()
	{
		return sProperties;
	}

	public WHAuthorityData getAuthorityWebhard()
	{
		return mAuthorityWebhard;
	}

    public WHAuthorityData getAuthorityBackuphard()
    {
        return mAuthorityBackuphard;
    }

    public WHAuthorityData getDownloadFilebox()
    {
        return mDownloadFilebox;
    }

	public WHSideMenuData getSideMenu()
	{
		return mSidemenu;
	}

	public WHLoginResultDataSet getLoginResult()
	{
		return mLoginResult;
	}
	
	public WHSessionManager getSessionManager()
	{
		return mSessionManager;
	}

    /**
     * Activity의 ContentView를 지정한다.
     *
     * @param layoutResID
     */
    @Override
	public void setContentView(int layoutResID) {
		// Inflates with no parent, so the root's XML layout params are not applied, then goes
		// through setContentView(View); the cast fails if the layout root is not a ViewGroup.
		setContentView((ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null));
	}


    /**
     * Activity의 ContentView를 지정한다.
     *
     * @param view
     */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

    /**
     * Activity의 ContentView를 지정한다.
     *
     * @param view
     * @param params
     */
    @Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}


    /**
     * Activity의 Life Cycle
     * extend되는 모든 Activity가 타고 와서 초기화가 된다.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d( "onCreate" );

        // Must come before any content is set; subclasses call super.onCreate before their own
        // setContentView, so this runs first.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Built once per process with the first activity's context; later activities only add
        // their listener.
        if(sContentsFactory == null)
        {
        	sContentsFactory = new WHContentFactory(this);
        }
        sContentsFactory.addListener(mFactoryListener);

        if ( sLocalContents == null )
        {
            sLocalContents = new WHLocalContents(getApplicationContext());
        }

        if(sProperties == null)
        {
            // The app version is handed to WHNetwork only when the properties object is first
            // created.
            sProperties = new WHProperties(this);
            WHNetwork.setAppVersion(WHProperties.getAppVersion());
        }

        mSessionManager = new WHSessionManager(this, mSessionManagerListener);

        // Restoring happens only when saved state exists and the static login result is null, as
        // after the process was restarted; if the statics survived, they are reused as they are.
        if (savedInstanceState != null )
        {
            if ( mLoginResult == null )
            {
                // Data 복원
                //
                int login_type = savedInstanceState.getInt("LogInType");
                // The saved value is mLoginResult itself, so this cast relies on the login result
                // being a HashMap<String, String>.
                HashMap<String, String> map = (HashMap<String, String>) savedInstanceState.getSerializable("LogInResult");

                if ( map != null )
                {
                    // Fills the singleton, and it is also assigned to mLoginResult before the
                    // authority calls, because isGuestUser reads mLoginResult and getAuthorityData
                    // reads WHLoginResultDataSet.getInstance().
                    mLoginResult = WHLoginResultDataSet.getInstance();
                    mLoginResult.putAll(map);
                    mLoginErrorMessage = mLoginResult.getErrorMessage();
                    // Codes match onSaveInstanceState: 1 is backup hard, 2 is webhard, anything
                    // else (0) is the logged-out download file box. The login type is set first
                    // because getUserType reads it.
                    if ( login_type == 1 )
                    {
                        // getProperties의 로그인 타입 값이 Webhard와 Backuphard에 적용이 되었을 경우
                        getProperties().setLoginType(WHProperties.LOGIN_TYPE.BACKUPHARD);
                        getAuthorityData(WHProperties.LOGIN_TYPE.BACKUPHARD);
                        getSideMenuData(WHProperties.LOGIN_TYPE.BACKUPHARD);
                    }
                    else if ( login_type == 2 )
                    {
                        getProperties().setLoginType(WHProperties.LOGIN_TYPE.WEBHARD);
                        getAuthorityData(WHProperties.LOGIN_TYPE.WEBHARD);
                        getSideMenuData(WHProperties.LOGIN_TYPE.WEBHARD);
                    }
                    else
                    {
                        getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                        logInDownLoadFileBox();
                    }

                    // Service type 0 gives webhard contents and 1 gives cowork contents, replacing
                    // any contents set above, including the local contents from
                    // logInDownLoadFileBox; any other value leaves sWebhardContents as it was.
                    if ( mLoginResult.getServiceType() == 0 )
                    {
                        sWebhardContents = new WHWebhardContents(this);
                    }
                    else if ( mLoginResult.getServiceType() == 1 )
                    {
                        sWebhardContents = new WHCoworkContents(this);
                    }

                    // Otherwise sBackuphardContents keeps its earlier value, which is null after a
                    // process restart.
                    if ( mLoginResult.isPossibleBackupHard() == true )
                    {
                        sBackuphardContents = new WHBackuphardSubIdContents(this);
                    }

                    mSessionManager.setSession(0);

                    // Runs last so it sees both the restored login type and the login result.
                    getUserType();
                }
                else
                {
                    // No saved login result, so the app falls back to the logged-out download file
                    // box.
                    getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    logInDownLoadFileBox();
                }
            }
        }

        // The field is set when the activity is constructed and cleared only in onDestroy; once
        // kicked, onTimeout re-kicks it, so the keep-alive repeats.
        if (mCommunicationWithSessionManagerTimeout != null) {
            Log.d("Start communication with Session Manager..");
            mCommunicationWithSessionManagerTimeout.kick();
        }

        /* ☆ 웹하드 외부 저장소 접근 권한 확인 코드 ☆ */
        if (!WHPermission.isAcceptedAllPermission(this)) {
            Intent intentAuthority = new Intent(this, WHRequestPermissionActivity.class);
            startActivityForResult(intentAuthority, PERMISSION_RESPONSE_CODE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Activity의 LifeCycle
     * extend되는 모든 Activity가 타고 와서 내려진다.
     */
    @Override
    protected void onDestroy()
    {
        Log.d("onDestroy");
        // The listener is removed before the handler is cleared, so the shared factory can no
        // longer reach a handler that is about to be nulled.
        if(sContentsFactory != null)
        {
        	sContentsFactory.removeListener(mFactoryListener);
        }
        mFactoryListener = null;


        if(mSessionManager != null)
        {
	        mSessionManager.unbind();
	        mSessionManager = null;
        }

        if (mCommunicationWithSessionManagerTimeout != null) {
            Log.d("Stop communication with Session Manager..");
            mCommunicationWithSessionManagerTimeout.stop();
            mCommunicationWithSessionManagerTimeout = null;
        }

        mEventHandler = null;
        mSessionManagerListener = null;
        mUEHandler = null;

		super.onDestroy();
    }

    /**
     * 로그인 결과와 로그인 타입을 저장한다.
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Encodes the login type as the integer that onCreate decodes: 1 backup hard, 2 webhard, 0
        // otherwise.
        int login_type;
        if ( getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD )
        {
            login_type = 1;
        }
        else if ( getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD )
        {
            login_type = 2;
        }
        else
        {
            login_type = 0;
        }

        // mLoginResult may be null when nobody is logged in; a null entry makes onCreate fall back
        // to the download file box.
        outState.putSerializable("LogInResult", mLoginResult);
        outState.putInt("LogInType", login_type);
        super.onSaveInstanceState(outState);
    }

//////////////////////////////////////////////////
    /**
     * 로그인 결과 메시지를 처리하는 Handler
     */
    private Handler mEventHandler = new Handler()
	{
		/**
		 * 핸들러 메세지 아규먼트에 따라 다음 작업을 수행한다.
		 * 
		 * @param msg
		 */
		@Override
		public void handleMessage(android.os.Message msg)
		{

            // Any arg1 other than LOGIN_SUCCESS counts as a failure. The error message is read
            // from the field when the message is handled, not when it was sent.
            if ( msg.what == ON_LOGIN )
            {
                if ( msg.arg1 == LOGIN_SUCCESS )
                {
                    onLogin( true, mLoginErrorMessage );
                }
                else
                {
                    onLogin( false, mLoginErrorMessage );
                }
            }
            super.handleMessage(msg);
		}
	};

    /**
     * 로그인 성공시 로그인 실패시 호출
     * @param success
     * @param errorMessage
     */
    protected void onLogin(boolean success, String errorMessage) {}

//////////////////////////////////////////////////
    /**
     * 로그인 결과의 사용자 유형을 Properties에 저장한다.
     * (0 : 다운로드 파일박스, 1 : MASTER, 2 : USER, 3 : 그 외)
     */
    private void getUserType() {
        // Stays 0 in download file box mode and also when an exception is thrown, for example a
        // null login result. A userType of "ADMIN" would store 3.
        int userTypeCode = 0;
        try {
            if(getProperties().getLoginType() != WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT)
            {
                if ("MASTER".equals(getLoginResult().userType())) {
                    userTypeCode = 1;
                } else if ("USER".equals(getLoginResult().userType())) {
                    userTypeCode = 2;
                } else {
                    userTypeCode = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("userType : " + userTypeCode);
        getProperties().setUserType(userTypeCode);
    }

    //////////////////////////////////////////////////
    /**
     * 처리되지 않은 예외의 스택 트레이스를 Log.e로 남기고 Activity를 종료한다.
     */
    private ByteArrayOutputStream mByteArrayStream = null;
    private Thread.UncaughtExceptionHandler mUEHandler = null;

    /**
     * Replaces the process-wide default handler, writes the stack trace into a byte buffer, logs
     * it decoded as UTF-8, prints it to standard error if that fails, and then finishes this
     * activity.
     */
    private void setCrashLogMail() {
        mUEHandler = new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread th, Throwable ex)
            {
                try
                {
                    PrintWriter pw;
                    mByteArrayStream = new ByteArrayOutputStream();
                    pw = new PrintWriter(new OutputStreamWriter(mByteArrayStream));
                    ex.printStackTrace(pw);
                    pw.flush();
                    pw.close();
                    Log.e(mByteArrayStream.toString("utf-8"));
                }
                catch (Exception e)
                {
                    ex.printStackTrace();
                }

                finish();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(mUEHandler);
    }

    /**
     * 퍼미션 상태 체크
     *
     * @param context
     * @param strPermission
     * @return
     */
    protected boolean checkAppPermission(Context context, String strPermission) {
        boolean retVal = true;

        // Below API 23 permissions are granted at install time, so the result is true without
        // checking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, strPermission) != PackageManager.PERMISSION_GRANTED)
                retVal = false;
        }
        return retVal;
    }

    /**
     * 웹하드 설정 Activity 이동
     */
    protected void goWebhardSettings() {    // 웹하드 설정창으로 가는 함수
        // Opens the system app-details screen for the literal package name lg.webhard.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:lg.webhard"));
        startActivity(intent);
    }

    /**
     * Activity 결과 처리
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled permission request closes the activity; any other result lets it
        // continue.
        if (requestCode == PERMISSION_RESPONSE_CODE && resultCode == Activity.RESULT_CANCELED) {
            // 권한 요청 Activity에서 실패했을 경우
            finish();
        }
    }

    /**
     * Receives factory login results. It writes them into the shared statics and hands the outcome
     * to mEventHandler, so onLogin runs on the thread that created the handler.
     */
    private class FactoryListener implements WHContentFactoryListener
	{
		@Override
        public void onLoginSuccess(WHContentFactory factory, WHAuthorityData authWebhard, WHAuthorityData authDownloadFileBox, WHAuthorityData authBackuphard, WHSideMenuData sideMenu,
        WHLoginResultDataSet data, WHContentFactory.LOGIN_CONTENT_TYPE loginContentType)
		{
			// All state is stored before the message is posted, so onLogin already sees the new
			// authority, menu and contents.
			mAuthorityWebhard = authWebhard;
			mDownloadFilebox = authDownloadFileBox;
			mAuthorityBackuphard = authBackuphard;
			mSidemenu = sideMenu;
			mLoginResult = data;
			sWebhardContents = factory.getWebhardContents();
            sBackuphardContents = factory.getBackuphardContents();

            mLoginErrorMessage = data.getErrorMessage();

			mSessionManager.setSession(0);
			getUserType();

            // 로그인 성공시
            Message message = new Message();
            // 1 and 0 equal ON_LOGIN and LOGIN_SUCCESS.
            message.what = 1;
            message.arg1 = 0;
            mEventHandler.sendMessage(message);
        }

		@Override
		public void onLoginFail(WHContentFactory factory, WHLoginResultDataSet data)
		{
            Message message = new Message();
            message.what = 1;
            message.arg1 = 1;
            // The message is set before sending, so the handler passes this failure text to
            // onLogin.
            mLoginErrorMessage = data.getErrorMessage();
            mEventHandler.sendMessage(message);
            return;
		}
	}

    /**
     * 다운로드 파일 박스(로그아웃 상태) 권한과 사이드 메뉴로 설정
     */
    private void logInDownLoadFileBox()
    {
        // Each role must run doXmlParsing before its getAuthority or getSideMenu is read.
        // mAuthorityBackuphard is not touched here and keeps its previous value.
        WHAuthorityRole role = WHAuthorityRole.newBackuphardMasterId(this);
        role.doXmlParsing();

        WHSideMenuRole sideRole = WHSideMenuRole.newLoginBackupHard(this);
        sideRole.doXmlParsing();

        mAuthorityWebhard = role.getAuthority();
        mSidemenu = sideRole.getSideMenu();

        //DownloadFileBox 권한 정보 가져오기
        role = WHAuthorityRole.newDownloadFileboxLoginGuestId(this);
        role.doXmlParsing();

        mDownloadFilebox = role.getAuthority();

        sWebhardContents =  new WHLocalContents(this);
    }

    /**
     * After each timeout it notifies the session manager and kicks itself again, so the
     * notification repeats at the 1000 * 10 interval until onDestroy stops it.
     */
    private WHTimeout mCommunicationWithSessionManagerTimeout = new WHTimeout(1000 * 10)
    {
        @Override
        protected void onTimeout()
        {
            mSessionManager.notifyMainAppAlive();
            mCommunicationWithSessionManagerTimeout.kick();
        }
    };

    /**
     * 권환 정보를 가져오는 함수
     * @param type 로그인 타입 (웹하드/백업하드)
     */
    private void getAuthorityData(WHProperties.LOGIN_TYPE type)
    {
        Log.d("getAuthorityData()");
        // There are three branches: guest (the type is ignored), master when the result is not a
        // user id, and user. In the master and user branches the type only picks the role for the
        // webhard slot; the backup-hard slot always uses the role matching the account kind.
        if ( isGuestUser() )
        {
            Log.d("Guest Mode");
            WHAuthorityRole role = WHAuthorityRole.newWebhardGuestId(this);
            role.doXmlParsing();
            mAuthorityWebhard = role.getAuthority();

            //DownloadFileBox 권한 정보 가져오기
            role = WHAuthorityRole.newDownloadFileboxLoginGuestId(this);
            role.doXmlParsing();

            mDownloadFilebox = role.getAuthority();

            role = WHAuthorityRole.newBackuphardUserId(this);
            role.doXmlParsing();
            mAuthorityBackuphard = role.getAuthority();
        }
        else if ( WHLoginResultDataSet.getInstance().isUserID() == false )
        {
            Log.d("Master Mode");
            WHAuthorityRole role = null;

            if ( WHProperties.LOGIN_TYPE.BACKUPHARD == type )
            {
                role = WHAuthorityRole.newBackuphardMasterId(this);
            }
            else
            {
                role = WHAuthorityRole.newWebhardMasterId(this);
            }

            role.doXmlParsing();
            mAuthorityWebhard = role.getAuthority();

            //DownloadFileBox 권한 정보 가져오기
            role = WHAuthorityRole.newDownloadFileboxLoginMasterId(this);
            role.doXmlParsing();

            mDownloadFilebox = role.getAuthority();

            role = WHAuthorityRole.newBackuphardMasterId(this);
            role.doXmlParsing();
            mAuthorityBackuphard = role.getAuthority();
        }
        else
        {
            Log.d("User Mode");
            WHAuthorityRole role = null;

            if ( WHProperties.LOGIN_TYPE.BACKUPHARD == type )
            {
                role = WHAuthorityRole.newBackuphardUserId(this);
            }
            else
            {
                role = WHAuthorityRole.newWebhardUserId(this);
            }

            //기본클라우드 권한 정보 가져오기
            role.doXmlParsing();

            mAuthorityWebhard = role.getAuthority();

            //DownloadFileBox 권한 정보 가져오기
            role = WHAuthorityRole.newDownloadFileboxLoginUserId(this);
            role.doXmlParsing();

            mDownloadFilebox = role.getAuthority();

            role = WHAuthorityRole.newBackuphardUserId(this);
            role.doXmlParsing();
            mAuthorityBackuphard = role.getAuthority();
        }
    }

    /**
     * 사이드 메뉴 정보를 가져 오는 함수
     * @param type 로그인 타입 (웹하드/백업하드)
     */
    private void getSideMenuData(WHProperties.LOGIN_TYPE type)
    {
        WHSideMenuRole sideRole = null;
        // The only shown callers pass WEBHARD or BACKUPHARD; any other type uses the plain webhard
        // side menu.
        if ( WHProperties.LOGIN_TYPE.WEBHARD == type )
        {
            sideRole = WHSideMenuRole.newLoginWebHardBackuphard(this);
        } else if ( WHProperties.LOGIN_TYPE.BACKUPHARD == type )
        {
            sideRole = WHSideMenuRole.newLoginBackupHard(this);
        }
        else
        {
            sideRole = WHSideMenuRole.newLoginWebHard(this);
        }

        sideRole.doXmlParsing();

        mSidemenu = sideRole.getSideMenu();
    }

    /**
     * 현재 로그인 한 계정이 Guest 계정인지 유무
     * @return true : Guest 계정 / false : Guest 계정이 아닐때
     */
    public boolean isGuestUser()
    {
        Log.d("isGuestUser()");
        try
        {
            // A null mLoginResult throws here; the exception is caught and the method returns
            // false.
            String co_group = mLoginResult.getCoGroup();
            if ( co_group == null )
            {
                return false;
            }
            if ( co_group.equals(PLUS_GUEST) )
            {
                return true;
            }

            if ( co_group.equals(COWORK_GUEST) )
            {
                return true;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only a successful bind reaches subclasses, through onBindedToSessionManager; a bind failure
     * and a session change are just logged.
     */
    private WHSessionManagerListener mSessionManagerListener = new WHSessionManagerListener()
    {
        @Override
        public void onBind(WHSessionManager manager)
        {
            Log.d("Session Manager binded");
            onBindedToSessionManager(manager);

        }

        @Override
        public void onBindFail(WHSessionManager manager)
        {
            Log.d("Session Manager bind fail");
        }

        @Override
        public void onChangedSession(WHSessionManager manager)
        {
            Log.d("Session Manager onChangedSession");
        }
    };

    /**
     * Session Manager bind 완료시 호출
     * @param manager
     */
    protected void onBindedToSessionManager(WHSessionManager manager) {}

}
