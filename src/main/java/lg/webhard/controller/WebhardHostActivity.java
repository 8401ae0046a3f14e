/*
 * Base activity that keeps the logged-in session state shared by every screen of the webhard app.
 * Login results, authority menu sets, side menu and content objects live in static fields, so
 * whichever instance receives a login, or restores one, makes them visible to all instances.
 * onCreate lazily builds the shared factory, local contents and preferences. It registers a
 * per-instance factory listener, binds a session manager and, after a restore with no login in
 * memory, rebuilds everything from the saved bundle. Factory login callbacks fill the static
 * fields and post ON_LOGIN to a handler, which calls the subclass hook onLogin. onDestroy
 * unregisters, unbinds and stops the keep-alive timer.
 */
package lg.webhard.controller;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valdafen.library.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import lg.webhard.model.AppPreferences;
import lg.webhard.model.AppPreferences.LOGIN_TYPE;
import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.authority.AuthorityMenuSet;
import lg.webhard.model.authority.SideMenuXmlParser;
import lg.webhard.model.authority.AuthorityXmlParser;
import lg.webhard.model.authority.MenuAuthority;
import lg.webhard.model.contents.WHBackuphardSubIdContents;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContentFactoryListener;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHCoworkContents;
import lg.webhard.model.contents.WHLocalContents;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHNetwork;
import lg.webhard.model.sessionManager.SessionManager2;
import lg.webhard.model.sessionManager.SessionListener;
import lg.webhard.utils.PermissionUtils;

public class WebhardHostActivity extends FragmentActivity{

    /**
     * Evaluated once when the class loads: the public Downloads directory with "/Webhard"
     * appended.
     */
    public static final String ROOT_PATH_DOWNLOAD_FILE_BOX = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Webhard";

    /**
     * Value of Message.arg1 that the handler treats as success; LOGIN_FAIL (1) is declared at the
     * end of the class.
     */
    public static final int LOGIN_SUCCESS = 0x00;

    public final static String ROOT_PATH_MASTER_USER_ID = "/";
    public final static String ROOT_PATH_GUESTID = "/GUEST폴더";

    /**
     * Written under "LogInType" by onSaveInstanceState and compared in onCreate; a saved 0 matches
     * neither, which onCreate treats as the download filebox logout state.
     */
    protected final int backuphardLoginCode = 1;
    protected final int webhardLoginCode = 2;

    /**
     * coGroup values that isGuestUser counts as guest accounts; any other group, or none, is not a
     * guest.
     */
    private final String plusGuestGroup = "PLUS_GUEST";
    private final String coworkGuestGroup = "COWORK_GUEST";

    /**
     * Static so a login handled by one activity instance is seen by every later instance; assigned
     * by FactoryListener or by the restore path in onCreate.
     */
    private static WHContents webhardContents;
    private static WHBackuphardSubIdContents backuphardContents;
    private static WHContents localContents;

    /**
     * Created by the first instance to run onCreate and reused afterwards; each instance adds and
     * later removes its own listener.
     */
    private static WHContentFactory contentsFactory;

    private static AppPreferences properties;

    private static AuthorityMenuSet authorityWebhard;
    private static AuthorityMenuSet downloadFileboxAuthority;
    private static AuthorityMenuSet authorityBackuphard;
    private static MenuAuthority sideMenu;

    /**
     * Null until a login succeeds or a saved login is restored; onCreate only restores from the
     * bundle while this is still null.
     */
    private static WHLoginResultDataSet loginResult;

    private FactoryListener factoryListener;

    private ByteArrayOutputStream crashLogStream;

    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    private SessionManager2 sessionManager;

    /**
     * Set before an ON_LOGIN message is posted and read when the handler processes it, so the
     * failure or success text travels alongside arg1.
     */
    private String errorMessage = null;

    public WHContentFactory getContentsFactory() {
        return contentsFactory;
    }

    public WHContents getContents() {
        return webhardContents;
    }

    public WHContents getLocalContents() {
        return localContents;
    }

    public WHBackuphardSubIdContents getBackuphardContents() {
        return backuphardContents;
    }

    public AppPreferences getProperties() {
        return properties;
    }

    public AuthorityMenuSet getAuthorityWebhard() {
        return authorityWebhard;
    }

    public AuthorityMenuSet getAuthorityBackuphard() {
        return authorityBackuphard;
    }

    public AuthorityMenuSet getDownloadFilebox() {
        return downloadFileboxAuthority;
    }

    public MenuAuthority getSideMenu() {
        return sideMenu;
    }

    public WHLoginResultDataSet getLoginResult() {
        return loginResult;
    }

    public SessionManager2 getSessionManager() {
        return sessionManager;
    }

    /**
     * Each instance gets its own FactoryListener, so removing it in onDestroy detaches only this
     * activity from the shared factory.
     */
    public WebhardHostActivity() {
        sessionManager = null;

        factoryListener = new FactoryListener();
        crashLogStream = null;
        uncaughtExceptionHandler = null;
    }

    public static final int ON_CREATE_CONTENTS = 0x00;
    public static final int ON_LOGIN = 0x01;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the activity. Only ON_LOGIN is acted on, with arg1 choosing between success and
     * failure.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ON_LOGIN) {
                if (msg.arg1 == LOGIN_SUCCESS) {
                    onLogin(true, errorMessage);
                } else {
                    onLogin(false, errorMessage);
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Inflates with a null parent, so layout_* attributes on the root element are not applied. The
     * root of the layout must be a ViewGroup or the cast throws ClassCastException.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        setContentView((ViewGroup) inflater.inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("onCreate");

        // Title is removed before any content view is set, which requestWindowFeature requires;
        // subclasses must set their content after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (contentsFactory == null) {
            contentsFactory = new WHContentFactory(this);
        }
        contentsFactory.addListener(factoryListener);

        if (localContents == null) {
            localContents = new WHLocalContents(getApplicationContext());
        }

        if (properties == null) {
            properties = new AppPreferences(this);
            // The app version reaches the network layer only when preferences are first created,
            // i.e. once per process.
            WHNetwork.setAppVersion(AppPreferences.getVersionName());
        }

        // A fresh session manager per instance; sessionBindCallback forwards a successful bind to
        // onBindedToSessionManager.
        sessionManager = new SessionManager2(this, sessionBindCallback);

        // Runs only when the system recreates the activity and the static login state is gone, for
        // example after the process was killed. Saved type 2 restores webhard authorities and side
        // menu, type 1 restores backuphard, and anything else falls back to logout data.
        if (savedInstanceState != null && loginResult == null) {
            int loginType = savedInstanceState.getInt("LogInType");
            HashMap<String, String> result = (HashMap<String, String>) savedInstanceState.getSerializable("LogInResult");
            if (result != null) {
                // Refills the shared singleton from the saved map, and must happen before
                // loadAuthorityData, because isGuestUser reads loginResult.
                loginResult = WHLoginResultDataSet.getInstance();
                loginResult.putAll(result);
                errorMessage = loginResult.getErrorMessage();

                if (loginType == backuphardLoginCode) {
                    getProperties().setLoginType(LOGIN_TYPE.BACKUPHARD);
                    loadAuthorityData(LOGIN_TYPE.BACKUPHARD);
                    loadSideMenu(LOGIN_TYPE.BACKUPHARD);
                } else if (loginType == webhardLoginCode) {
                    getProperties().setLoginType(LOGIN_TYPE.WEBHARD);
                    loadAuthorityData(LOGIN_TYPE.WEBHARD);
                    loadSideMenu(LOGIN_TYPE.WEBHARD);
                }
                else {
                    getProperties().setLoginType(LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    loadLogoutData();
                }

                // Contents are chosen by service type; any other service type leaves
                // webhardContents as it was.
                if (loginResult.getServiceType() == WHLoginResultDataSet.SERVICE_TYPE_WEBHARD) {
                    webhardContents = new WHWebhardContents(this);
                } else if (loginResult.getServiceType() == WHLoginResultDataSet.SERVICE_TYPE_COWORK) {
                    webhardContents = new WHCoworkContents(this);
                }

                if (loginResult.isPossibleBackupHard()) {
                    backuphardContents = new WHBackuphardSubIdContents(this);
                }

                // Same session id and user-type update as a live login in
                // FactoryListener.onLoginSuccess.
                sessionManager.setSession(0);
                updateUserType();
            } else {
                // A bundle without a saved login map is treated as logged out.
                getProperties().setLoginType(LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                loadLogoutData();
            }
        }

        // The timer is a field initializer, so it is non-null on a new instance; kick starts its
        // 10-second countdown.
        if (sessionKeepAliveTimer != null) {
            Log.d("Start communication with Session Manager..");
            sessionKeepAliveTimer.kick();
        }

        // Without storage permission the permission screen is brought forward, and an existing
        // instance is reused with everything above it cleared. Its result arrives in
        // onActivityResult under permissionRequestCode.
        if (!PermissionUtils.checkStoragePermissions(this)) {
            Intent intent = new Intent(this, StorageSettingsUtils.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, permissionRequestCode);
            Log.d("");
        }
    }

    /**
     * Only delegates to the superclass.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        Log.d("onDestroy");

        // Static state below is deliberately left intact; only this instance's listener, binding,
        // timer and handler are released.
        if (contentsFactory != null) {
            contentsFactory.removeListener(factoryListener);
        }
        factoryListener = null;

        if (sessionManager != null) {
            sessionManager.unbind();
        }
        sessionManager = null;

        // Stopping before nulling keeps onTimeout from re-arming itself after destruction.
        if (sessionKeepAliveTimer != null) {
            Log.d("Stop communication with Session Manager..");
            sessionKeepAliveTimer.stop();
        }
        sessionKeepAliveTimer = null;

        messageHandler = null;

        sessionBindCallback = null;

        uncaughtExceptionHandler = null;

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stays 0 for any login type other than backuphard or webhard; onCreate maps 0 to the
        // logout state on restore.
        int loginType = 0x00;
        if (properties.getLoginType() == LOGIN_TYPE.BACKUPHARD) {
            loginType = backuphardLoginCode;
        } else if (properties.getLoginType() == LOGIN_TYPE.WEBHARD) {
            loginType = webhardLoginCode;
        }

        // loginResult may be null here; onCreate's restore checks the deserialized map for null.
        outState.putSerializable("LogInResult", loginResult);
        outState.putInt("LogInType", loginType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty hook for subclasses, invoked from messageHandler with the result and the stored error
     * message.
     */
    protected void onLogin(boolean success, String errorMessage) {
    }


    /**
     * Receives login outcomes from the shared content factory and bridges them to the static state
     * and messageHandler.
     */
    private class FactoryListener implements WHContentFactoryListener {
        @Override
        public void onLoginSuccess(WHContentFactory factory,
                                   AuthorityMenuSet authorityWebhard,
                                   AuthorityMenuSet downloadFilebox,
                                   AuthorityMenuSet authorityBackuphard,
                                   MenuAuthority sideMenu,
                                   WHLoginResultDataSet loginResultDataSet,
                                   WHContentFactory.LOGIN_CONTENT_TYPE loginType) {
            // Writes into statics, so every instance sees this login, not only the one whose
            // listener fired.
            WebhardHostActivity.authorityWebhard = authorityWebhard;
            WebhardHostActivity.downloadFileboxAuthority = downloadFilebox;
            WebhardHostActivity.authorityBackuphard = authorityBackuphard;
            WebhardHostActivity.sideMenu = sideMenu;
            WebhardHostActivity.loginResult = loginResultDataSet;

            WebhardHostActivity.webhardContents = factory.getWebhardContents();
            WebhardHostActivity.backuphardContents = factory.getBackuphardContents();

            // Must be assigned before sendMessage so the handler forwards this login's message.
            errorMessage = loginResultDataSet.getErrorMessage();

            sessionManager.setSession(0);
            updateUserType();

            // Posted rather than called directly so onLogin runs on the handler's looper thread
            // whatever thread the factory calls back on.
            Message msg = new Message();
            msg.what = ON_LOGIN;
            msg.arg1 = LOGIN_SUCCESS;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onLoginFail(WHContentFactory factory, WHLoginResultDataSet loginResultDataSet) {
            // A failed login changes neither the static state nor the session; only the error text
            // and arg1 LOGIN_FAIL are delivered.
            Message msg = new Message();
            msg.what = ON_LOGIN;
            msg.arg1 = LOGIN_FAIL;
            errorMessage = loginResultDataSet.getErrorMessage();
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Derives the user type from the login type and the login result's userType string, then
     * stores it in preferences.
     */
    private void updateUserType() {
        // 0: logged out, 1: master, 2: user, 3: other
        int userType = AppPreferences.USER_TYPE_LOGOUT;

        try {
            if (properties.getLoginType() != LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
                if ("MASTER".equals(getLoginResult().userType())) {
                    userType = AppPreferences.USER_TYPE_MASTER_ID;
                } else if ("USER".equals(getLoginResult().userType())) {
                    userType = AppPreferences.USER_TYPE_USER_ID;
                } else {
                    // Anything other than "MASTER" or "USER", including a null userType, is
                    // counted as a guest.
                    userType = AppPreferences.USER_TYPE_GUEST_ID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("userType : " + userType);

        properties.setUserType(userType);
    }

    /**
     * Replaces the process-wide default uncaught exception handler, so the previous handler is not
     * called. It renders the stack trace into memory, logs it as one string, then finishes this
     * activity.
     */
    private void installCrashHandler() {
        uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    crashLogStream = new ByteArrayOutputStream();
                    PrintWriter pw = new PrintWriter(new OutputStreamWriter(crashLogStream));
                    throwable.printStackTrace(pw);
                    pw.flush();
                    pw.close();
                    // toString with a charset name can throw; the catch then prints the original
                    // trace to standard error instead.
                    Log.e(crashLogStream.toString("utf-8"));
                } catch (Exception e) {
                    throwable.printStackTrace();
                }

                WebhardHostActivity.this.finish();
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    /**
     * Below API 23 permissions are granted at install time, so the check short-circuits to true.
     */
    protected boolean checkAppPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        Log.d("permission: " + permission + ", is granted: " + (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED));
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED )
            return false;

        return true;
    }

    protected void goWebhardSettings() {
        // Opens the system app-details settings page for the package name written here rather than
        // one read from the context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:lg.webhard"));
        startActivity(intent);
    }

    /**
     * Only logs the request and result codes, including permissionRequestCode results from the
     * storage permission screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("requestCode: " + requestCode + ", resultCode: " + resultCode);
    }

    /**
     * Sets up the logged-out state: backuphard master authority as the webhard set, a
     * backuphard-only side menu, guest download filebox authority, and local contents in the place
     * of webhard contents. authorityBackuphard is not touched here.
     */
    private void loadLogoutData() {

        AuthorityXmlParser parser = AuthorityXmlParser.createBackuphardMasterId(this);
        parser.doXmlParsing();

        SideMenuXmlParser sideMenuParser = SideMenuXmlParser.createBackuphardOnly(this);
        sideMenuParser.doXmlParsing();

        WebhardHostActivity.authorityWebhard = parser.getAuthority();
        WebhardHostActivity.sideMenu = sideMenuParser.getSideMenu();

        parser = AuthorityXmlParser.createDownloadFileboxLoginGuestId(this);
        parser.doXmlParsing();
        WebhardHostActivity.downloadFileboxAuthority = parser.getAuthority();
        WebhardHostActivity.webhardContents = new WHLocalContents(this);
    }

    /**
     * Picks one of three authority profiles. Guest is checked first, so a guest is never treated
     * as master or user. A login result whose isUserID is false is master. loginType only chooses
     * the first parser in the master and user branches.
     */
    private void loadAuthorityData(LOGIN_TYPE loginType) {
        Log.d("getAuthorityData()");

        AuthorityXmlParser parser;

        if (isGuestUser()) {
            Log.d("Guest Mode");

            parser = AuthorityXmlParser.createWebhardGuestId(this);
            parser.doXmlParsing();
            authorityWebhard = parser.getAuthority();


            parser = AuthorityXmlParser.createDownloadFileboxLoginGuestId(this);
            parser.doXmlParsing();
            downloadFileboxAuthority = parser.getAuthority();


            parser = AuthorityXmlParser.createBackuphardUserId(this);
            parser.doXmlParsing();
            authorityBackuphard = parser.getAuthority();

        }
        else
        if (!WHLoginResultDataSet.getInstance().isUserID()) {
            Log.d("Master Mode");

            if(LOGIN_TYPE.BACKUPHARD == loginType) {
                parser = AuthorityXmlParser.createBackuphardMasterId(this);
            } else {
                parser = AuthorityXmlParser.createWebhardMasterId(this);
            }

            parser.doXmlParsing();
            authorityWebhard = parser.getAuthority();

            parser = AuthorityXmlParser.createDownloadFileboxLoginMasterId(this);
            parser.doXmlParsing();
            downloadFileboxAuthority = parser.getAuthority();

            parser = AuthorityXmlParser.createBackuphardMasterId(this);
            parser.doXmlParsing();
            authorityBackuphard = parser.getAuthority();
        }
        else
        {
            Log.d("User Mode");

            if(LOGIN_TYPE.BACKUPHARD == loginType) {
                parser = AuthorityXmlParser.createBackuphardUserId(this);
            } else {
                parser = AuthorityXmlParser.createWebhardUserId(this);
            }
            parser.doXmlParsing();
            authorityWebhard = parser.getAuthority();

            parser = AuthorityXmlParser.createDownloadFileboxLoginUserId(this);
            parser.doXmlParsing();
            downloadFileboxAuthority = parser.getAuthority();

            parser = AuthorityXmlParser.createBackuphardUserId(this);
            parser.doXmlParsing();
            authorityBackuphard = parser.getAuthority();
        }
    }

    /**
     * WEBHARD loads the combined webhard and backuphard menu, BACKUPHARD loads backuphard only,
     * and any other type loads webhard only.
     */
    private void loadSideMenu(LOGIN_TYPE loginType) {
        SideMenuXmlParser parser = null;
        if (LOGIN_TYPE.WEBHARD == loginType) {
            parser = SideMenuXmlParser.createWebhardBackuphard(this);
        } else if(LOGIN_TYPE.BACKUPHARD == loginType) {
            parser = SideMenuXmlParser.createBackuphardOnly(this);
        } else {
            parser = SideMenuXmlParser.createWebhardOnly(this);
        }

        parser.doXmlParsing();
        sideMenu = parser.getSideMenu();
    }

    /**
     * True only when coGroup equals one of the two guest group names. A null group, or an
     * exception such as a null loginResult, yields false.
     */
    public boolean isGuestUser() {
        Log.d("isGuestUser()");
        boolean isGuest = false;

        try {
            String coGroup = loginResult.getCoGroup();
            if (coGroup == null) {
                isGuest = false;
            } else if (coGroup.equals(plusGuestGroup)) { // plus 게스트
                isGuest = true;
            } else if (coGroup.equals(coworkGuestGroup)) { // cowork 게스트
                isGuest = true;
            } else {
                isGuest = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGuest;
    }

    // Periodically tells the session manager that the main app is still alive
    private TimeoutTimer sessionKeepAliveTimer = new TimeoutTimer(1000 * 10) {
        @Override
        protected void onTimeout() {
            sessionManager.notifyMainAppAlive();
            sessionKeepAliveTimer.kick();
        }
    };

    /**
     * Only a successful bind reaches subclasses; bind failure and session changes are just logged.
     */
    private SessionListener sessionBindCallback = new SessionListener() {
        @Override
        public void onBind(SessionManager2 sessionManager) {
            Log.d("Session Manager binded");
            onBindedToSessionManager(sessionManager);
        }

        @Override
        public void onBindFail(SessionManager2 sessionManager) {
            Log.d("Session Manager bind fail");
        }

        @Override
        public void onChangedSession(SessionManager2 sessionManager) {
            Log.d("Session Manager onChangedSession");
        }
    };

    /**
     * Empty hook for subclasses, called with the bound manager once binding succeeds.
     */
    protected void onBindedToSessionManager(SessionManager2 sessionManager) {

    }

    public static final int LOGIN_FAIL = 0x01;
    /**
     * Request code passed with the storage permission screen in onCreate; onActivityResult
     * receives it back.
     */
    public final int permissionRequestCode = 1907;

}
