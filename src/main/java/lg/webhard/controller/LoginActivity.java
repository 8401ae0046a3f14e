/*
 * Drives the login screen for two account kinds, Webhard and Backuphard. Each kind has its own
 * inflated form window, moved between a portrait container and a landscape container according to
 * orientation and the tab held in currentTab. onCreate prefills the forms from stored preferences
 * and saved instance state. The login buttons then validate input, store credentials and login
 * type in the preferences, and start a login through the contents factory. The outcome arrives in
 * onLogin, which either rejects the account and logs out or runs a password-change check whose
 * listener leads to PasswordChangeActivity or to checkStreamActive and then MainActivity.
 */
package lg.webhard.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHCheckPasswordChangeDataset;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;

/**
 * Relies on BaseActivity, directly or through its ancestors, for getProperties, getContentsFactory
 * and getSessionManager, which hold the preferences, login requests and session used throughout.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static, so the guard is shared by every instance of this activity and survives recreation
     * within the same process. The login buttons set it, and it is reset on validation failure, on
     * a non-1 login result, in the Webhard exception path or in onLogin.
     */
    private static boolean loginInProgress = false;

	/**
	 * Request code passed to startActivityForResult when opening PasswordChangeActivity;
	 * onActivityResult acts only on results carrying this code.
	 */
	private static final int PASSWORD_CHANGE = 10;

	/**
	 * Created in onCreate; showProgress and hideProgress test for null, so calls made while it is
	 * unset are ignored.
	 */
	private WHMakeProgress progressDialog = null;

    /**
     * Only one of these two roots is visible at a time; onOrientationChanged switches them with
     * VISIBLE and GONE.
     */
    private RelativeLayout verticalLayout = null;
    private ScrollView landscapeLayout = null;

    /**
     * The Application object rather than the activity; the input filter's toast and
     * checkStreamActive's contents object are built with it.
     */
    private Context appContext = null;

    private static WHContents contents;
    
    /**
     * Values for currentTab. Only backuphardTabType is tested with equals, so any other value,
     * including an unexpected string from the intent, shows the Webhard window.
     */
    private final String webhardTabType = "Webhard";
    private final String backuphardTabType = "Backuphard";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; both sides must use
     * the same keys.
     */
    private final String windowTypeKey ="windowType";
    private final String webhardIdKey = "webhard_id";
    private final String webhardPwKey = "webhard_pw";
    private final String backuphardIdKey = "backuphard_id";
    private final String backuphardPwKey = "backuphard_pw";
    private final String webhardAutoKey = "webhard_auto";
    private final String backuphardAutoKey = "backuphard_auto";
    
    /**
     * Per-tab checkbox state. TouchListener toggles it, the login buttons and tab handlers write
     * it to the preferences, and it is saved in the instance state so a recreated activity
     * restores it.
     */
    boolean webhardAutoLogin = false;
    boolean backuphardAutoLogin = false;
    private ImageView webhardAutoLoginCheck;
    private ImageView backuphardAutoLoginCheck;
    
    /**
     * Starts on Webhard. onCreate may replace it from saved state, and initViews may then replace
     * it again from the LoginTabInfo intent extra, so the intent wins when both exist.
     */
    private String currentTab = webhardTabType;

    // 아이디 비밀번호 입력창 x 표시 버튼
    private ImageView webhardIdDeleteButton;
    private ImageView webhardPwDeleteButton;
    private ImageView backuphardIdDeleteButton;
    private ImageView backuphardPwDeleteButton;
    
    /**
     * Touch targets around the checkboxes; TouchListener compares the touched view against these
     * references to decide which flag to toggle.
     */
    private RelativeLayout webhardAutoLoginArea;
    private RelativeLayout backuphardAutoLoginArea;

    private EditText webhardIdEdit; 
    private EditText webhardPwEdit;
    
    private EditText backuphardIdEdit;
    private EditText backuphardPwEdit; 
    
    /**
     * Portrait and landscape hosts for the form windows; after any tab or orientation handler
     * runs, each holds at most one window.
     */
    private LinearLayout loginWindowArea;
    private LinearLayout landLoginArea;

    /**
     * Inflated without a parent in initViews, so the same instances, with their typed text, can be
     * attached to either container.
     */
    private RelativeLayout webhardWindow;
    private RelativeLayout backuphardWindow;

    /**
     * Runs in a fixed order: permission recheck on restore, view setup, reset to the logged-out
     * state, prefill from preferences, listener setup, restore of typed text and checkbox flags
     * from the bundle, then a final sync of the checkbox images with the auto-login preference.
     * Later steps overwrite earlier ones, so saved text beats the stored credentials and the
     * first-login rule beats the restored flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate()");
        super.onCreate(savedInstanceState);

// 미디어 접근 PERMISSION 체크 - 저장된 상태에서 복귀되는 경우
			if (savedInstanceState != null) {
				// Only a restored activity that saved a window type is rechecked. Restoring
				// currentTab here happens before initViews, which may still override it from the
				// intent.
				if(null != savedInstanceState.getString(windowTypeKey)) {
					currentTab = savedInstanceState.getString(windowTypeKey);
					// From Android 13 all three media read permissions are required. Any one
					// missing sends the user back to SplashActivity and finishes, and the return
					// stops onCreate before any view is built.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // 안드로이드 13 Permission 처리
						/* 전체미디어 접근 */
						if(!checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES)|| !checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_VIDEO) || !checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO)) { 
							startActivity(new Intent(LoginActivity.this,SplashActivity.class));
							finish();
							return;
						}
					}else {		  /* 저장소 접근 */
						// Below Android 13 the single external-storage write permission is checked
						// instead, with the same redirect to SplashActivity.
						if(!checkAppPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							 startActivity(new Intent(LoginActivity.this,SplashActivity.class));
						     finish();
						     return;					
					     }
					}
			   }    
		   }

        progressDialog = new WHMakeProgress(this);

        appContext = this.getApplication();

        // Must run before the prefill below, because it creates every EditText, checkbox and
        // container reference used afterwards.
        initViews();

        String loginId;
        String loginPassword;

        // The screen always starts logged out: user type, login type and the shared login result
        // are reset before anything is prefilled.
        getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
        getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
        
        WHLoginResultDataSet.getInstance().clear();
        
        final boolean logout = getIntent().getBooleanExtra("SESSIONTIMEOUT_LOGOUT", false);

        if( getProperties() != null ) {
            
            loginId = getProperties().getLoginId();
            if(logout) {
                loginPassword = getProperties().getLoginPassword();
            } else {
                loginPassword = getProperties().getLoginPassword();
            }
            
            if ( getContentsFactory() != null ) {
                // The prefill depends on the stored auto-login mode. Webhard mode fills the
                // Webhard form and blanks the Backuphard one; Backuphard mode does the reverse and
                // attaches the Backuphard window. Any other mode goes through clearLoginFields.
                if( getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_WEBHARD ) { 
                    webhardIdEdit.setText(loginId);
                    webhardPwEdit.setText(loginPassword);
                    
                    backuphardIdEdit.setText("");
                    backuphardPwEdit.setText("");

                    webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
                    backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                } else if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_BACKUPHARD) { 
                    // Both containers are emptied first because a view can have only one parent.
                    // currentTab is not changed here, so a later orientation change picks the
                    // window from currentTab.
                    if(loginWindowArea.getChildCount() > 0) {
                        loginWindowArea.removeAllViews();
                    }
                    
                    if(landLoginArea.getChildCount() > 0) {
                        landLoginArea.removeAllViews();
                    }
                    
                    if(getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT) {
                        loginWindowArea.addView(backuphardWindow);                        
                    } else {
                        landLoginArea.addView(backuphardWindow);
                    }
                    
                    backuphardIdEdit.setText(loginId);
                    backuphardPwEdit.setText(loginPassword);

                    webhardIdEdit.setText("");
                    webhardPwEdit.setText("");
                    
                    backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
                    webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                }  else {
                    // Wipes the stored ID and password and blanks both password fields, but leaves
                    // the ID text that initViews loaded from the layouts.
                    clearLoginFields();
                }
            }
        }
        
        // Listener setup is wrapped so that a failure there is printed and onCreate still reaches
        // the restore steps below.
        try {
            setTouchListeners();
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        Log.d("onCreate !!");

        // Text typed before a recreation overrides the prefill above; a missing key leaves the
        // prefilled value.
        if (savedInstanceState != null && savedInstanceState.getString(webhardIdKey) != null) {
            webhardIdEdit.setText(savedInstanceState.getString(webhardIdKey));
        }
        
        if (savedInstanceState != null && savedInstanceState.getString(webhardPwKey) != null) {
            webhardPwEdit.setText(savedInstanceState.getString(webhardPwKey));
        }

        if (savedInstanceState != null && savedInstanceState.getString(backuphardIdKey) != null) {
            backuphardIdEdit.setText(savedInstanceState.getString(backuphardIdKey));
        }
        
        if (savedInstanceState != null && savedInstanceState.getString(backuphardPwKey) != null) {
            backuphardPwEdit.setText(savedInstanceState.getString(backuphardPwKey));
        }
        
        // The assignment inside the condition stores the restored Webhard flag and chooses the
        // preference in one step; a missing key reads as false and gives AUTOLOGIN_NONE.
        if (savedInstanceState != null) { 
            if (webhardAutoLogin = savedInstanceState.getBoolean(webhardAutoKey)){
                getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD);
            } else {
                getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
            }
        }
        
        // Applied after the Webhard flag, so when both saved flags are true the preference ends as
        // AUTOLOGIN_BACKUPHARD while webhardAutoLogin also stays true.
        if (savedInstanceState != null && (backuphardAutoLogin = savedInstanceState.getBoolean(backuphardAutoKey))) {
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
        }
        
        // On a first login the Webhard auto-login is switched on, whatever was restored above.
        if(getProperties().getFirstLogin()) {
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD); // 자동로그인 1로 만듬.
            webhardAutoLogin = true;
        }
        
        
        
        // Final sync: the flags and checkbox images follow the preference the steps above left.
        // Example: after the first-login rule the preference is AUTOLOGIN_WEBHARD, so the Webhard
        // box shows selected and the Backuphard box default. Any value other than the two modes is
        // normalised to AUTOLOGIN_NONE with both flags false.
        if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_WEBHARD){
            webhardAutoLogin = true;
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        } else if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_BACKUPHARD){
            backuphardAutoLogin = true;
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        } else {
            webhardAutoLogin = false;
            backuphardAutoLogin = false;
            
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
            
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        }
    }

    /**
     * The login buttons call showProgress; the failure paths and onLogin call this to dismiss it.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Back does not close the screen directly; it asks for confirmation through makeEndDialog.
     */
    @Override
    public void onBackPressed(){
        makeEndDialog();
    }
    
    /**
     * The negative button carries the OK label and performs the exit; the positive button carries
     * the cancel label and only dismisses. On exit the session markers are reset to logged out.
     * Stored ID and password are wiped only when auto-login is off, so an auto-login account keeps
     * its credentials for the next launch.
     */
    public void makeEndDialog(){
        WebhardDialogBuilder dialog = new WebhardDialogBuilder(LoginActivity.this);
        dialog.setMessage("웹하드™를 종료 하시겠습니까?");
        
        dialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT); 
                getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                
                if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
                    getProperties().setLoginId("");
                    getProperties().setLoginPassword("");
                }
                finish();
            }
        }).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        dialog.show();
    }

    /**
     * Builds the view tree and caches every reference the handlers use, so it must run before any
     * of them. The checkbox images set here from the preference are set again at the end of
     * onCreate.
     */
    private void initViews() {
        setContentView(R.layout.login_background);
        
        verticalLayout = (RelativeLayout) findViewById(R.id.login_vertical_layout);
        landscapeLayout = (ScrollView) findViewById(R.id.login_landscape_layout);

        loginWindowArea = (LinearLayout)findViewById(R.id.loginwindowarea);
        landLoginArea = (LinearLayout)findViewById(R.id.login_land_window_area);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two windows are inflated detached, with a null parent; onOrientationChanged later
        // attaches one of them.
        webhardWindow = (RelativeLayout)inflater.inflate(R.layout.login_webhard_window, null);
        backuphardWindow = (RelativeLayout)inflater.inflate(R.layout.login_backuphard_window, null);

        webhardAutoLoginArea = (RelativeLayout) webhardWindow.findViewById(R.id.webhardautologinarea);
        backuphardAutoLoginArea = (RelativeLayout) backuphardWindow.findViewById(R.id.backuphardautologinarea);
        
        webhardAutoLoginCheck = (ImageView) webhardWindow.findViewById(R.id.webhardautologin);
        backuphardAutoLoginCheck = (ImageView) backuphardWindow.findViewById(R.id.backuphardautologin);
        
        if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_WEBHARD){
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        } else if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_BACKUPHARD){
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
        } else {
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        }

        webhardIdEdit = (EditText) webhardWindow.findViewById(R.id.whlogin_id_edit);
        webhardPwEdit = (EditText) webhardWindow.findViewById(R.id.whlogin_pw_edit);
        
        backuphardIdEdit = (EditText) backuphardWindow.findViewById(R.id.backuplogin_id_edit); 
        backuphardPwEdit = (EditText) backuphardWindow.findViewById(R.id.backuplogin_pw_edit);
        
        // Fields start non-focusable so no keyboard opens on entry; the touch listeners from
        // setTouchListeners make a field focusable on its first ACTION_DOWN.
        webhardIdEdit.setFocusable(false);
        webhardPwEdit.setFocusable(false);
        
        backuphardIdEdit.setFocusable(false);
        backuphardPwEdit.setFocusable(false);
        
        // Each field gets koreanBlockFilter as its only filter; setFilters replaces any filters
        // the layout had set.
        webhardIdEdit.setFilters(new InputFilter[]{koreanBlockFilter});
        webhardPwEdit.setFilters(new InputFilter[]{koreanBlockFilter});
        backuphardIdEdit.setFilters(new InputFilter[]{koreanBlockFilter});
        backuphardPwEdit.setFilters(new InputFilter[]{koreanBlockFilter});

        webhardIdDeleteButton = (ImageView) webhardWindow.findViewById(R.id.whlogin_id_delete_btn);
        webhardPwDeleteButton = (ImageView) webhardWindow.findViewById(R.id.whlogin_pw_delete_btn);
        
        backuphardIdDeleteButton = (ImageView) backuphardWindow.findViewById(R.id.backuplogin_id_delete_btn);
        backuphardPwDeleteButton = (ImageView) backuphardWindow.findViewById(R.id.backuplogin_pw_delete_btn);
        
        // The LoginTabInfo extra selects the starting tab and overrides a value restored from the
        // bundle, because onCreate sets currentTab before calling this method.
        Intent i = getIntent();
        if(i.getStringExtra("LoginTabInfo") != null) {
            currentTab = i.getStringExtra("LoginTabInfo"); 
        }

        // Attaches the window of currentTab to the container for the current orientation and shows
        // the matching root layout.
        onOrientationChanged(getScreenOrientation());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void openUrl(String address) {
        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(address));
        startActivity(viewIntent);
    }

    public void onIdSearcher(View v) {
        // The ID and password finder pages are built from getMainServerHost plus a fixed port and
        // path; WebhardNavigator decides how they are shown.
        WebhardNavigator.openIdSearcher(this, getMainServerHost() + ":444/webII/page/member/appPass.php");
    }

    public void onPasswordSearcher(View v) {
        WebhardNavigator.openPasswordSearcher(this, getMainServerHost() + ":444/webII/page/member/appPass_pw.php");
    }

    public void onLauchPriVacyPage(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.filestore.example/support/mobile-terms-of-user-info"));
        startActivity(intent);
    }

    /**
     * Switches to the download file box without credentials. The login type is set to
     * DOWNLOADFILEBOX_LOGOUT, the factory starts that login, and this screen finishes at once
     * without waiting for a result.
     */
    public void onDownLoadScean(View v) {
        Log.d("onDownLoadScean()");
        getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
        getContentsFactory().loginDownloadFileBox();
        finish();
    }

    // 웹하드 로그인 탭 눌렀을때
    public void onWebhardLoginTab(View v) {
        // Detaches whatever window is shown from both containers before attaching the Webhard
        // window to the one for the current orientation.
        if(loginWindowArea.getChildCount() > 0) {
            loginWindowArea.removeAllViews();
        }
        
        if(landLoginArea.getChildCount() > 0) {
            landLoginArea.removeAllViews();
        }
        
        if(getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT) {
            loginWindowArea.addView(webhardWindow);
        } else {
            landLoginArea.addView(webhardWindow);
        }

        // The keyboard is hidden from the Backuphard fields and shown for the Webhard ID field.
        // Focus is requested on the password first and then on the ID, so the ID field ends up
        // with focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(backuphardIdEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(backuphardPwEdit.getWindowToken(), 0);

        webhardPwEdit.requestFocus();
        webhardIdEdit.requestFocus();
        imm.showSoftInput(webhardIdEdit, InputMethodManager.SHOW_FORCED);

        currentTab = webhardTabType;
        
        // The new tab's checkbox follows the shared preference. If it is off, the box is cleared;
        // otherwise the box is checked and the preference moves to this tab. Example: a stored
        // AUTOLOGIN_BACKUPHARD becomes AUTOLOGIN_WEBHARD when this tab is opened.
        if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
            webhardAutoLogin = false;
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        } else {
            webhardAutoLogin = true;
            webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD);
        }
    }

    // 백업하드 로그인 탭 눌렀을때
    public void onBackuphardLoginTab(View v) {
        // Mirrors onWebhardLoginTab with the two windows and field sets swapped. It sets
        // currentTab to the Backuphard value so that orientation changes keep this window.
        if(loginWindowArea.getChildCount() > 0) {
            loginWindowArea.removeAllViews();
        }
        
        if(landLoginArea.getChildCount() > 0) {
            landLoginArea.removeAllViews();
        }
        
        if(getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT) {
            loginWindowArea.addView(backuphardWindow);
        } else {
            landLoginArea.addView(backuphardWindow);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(webhardIdEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(webhardPwEdit.getWindowToken(), 0);

        backuphardPwEdit.requestFocus();
        backuphardIdEdit.requestFocus();
        imm.showSoftInput(backuphardIdEdit, InputMethodManager.SHOW_FORCED);

        currentTab = backuphardTabType;
        
        // Same rule as the Webhard tab: a stored AUTOLOGIN_WEBHARD becomes AUTOLOGIN_BACKUPHARD
        // when this tab opens, and AUTOLOGIN_NONE leaves the box clear.
        if(getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
            backuphardAutoLogin = false;
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
        } else {
            backuphardAutoLogin = true;
            backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The keyboard is dismissed for all four fields whenever the screen stops being visible.
        hideKeyboard();

        super.onStop();
    }

    /**
     * Asks the input method to hide the keyboard for each of the four fields in turn, whichever of
     * them currently holds it.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(backuphardIdEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(backuphardPwEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(webhardIdEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(webhardPwEdit.getWindowToken(), 0);
    }

    /**
     * The auto-login preference is written from the checkbox flag before the double-click check,
     * so even an ignored second tap records the current flag.
     */
    public void onWebhardLogin(View v) {
        if(webhardAutoLogin)
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD);
        else
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE); 

        // Guards against a second login while one is pending; the static flag stays true until a
        // failure path here or onLogin resets it.
        if(loginInProgress) {
            Log.d("Webhard Login button double clicked.. return");
            return;
        }
        hideKeyboard();
        loginInProgress = true;
        showProgress();
        if (getContentsFactory() != null) {
            String id = webhardIdEdit.getText().toString();
            String pw = webhardPwEdit.getText().toString();
            // An empty ID or password shows a dialog and undoes the guard, the progress dialog and
            // the login result before returning, so no request is sent. Example: ID "user" with an
            // empty password stops here.
            if (id == null || id.equals("") || pw == null || pw.equals("")) {
                WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                dialog.setMessage("아이디,비밀번호를 확인해주세요.");
                dialog.setOneButton(R.string.dialog_ok);
                dialog.show();

                hideProgress();
                loginInProgress = false;
                WHLoginResultDataSet.getInstance().clear();
                return;
            }

            try {
                // Credentials and login type are stored before the request because onLogin
                // branches on getLoginType to decide how to check the account.
                getProperties().setLoginId(id);
                getProperties().setLoginPassword(pw);
                getProperties().setLoginType(
                        AppPreferences.LOGIN_TYPE.WEBHARD);
                
                // A return of 1 leaves the progress dialog and the guard in place for onLogin to
                // clear. Any other value, or an exception, fails at once and also wipes the
                // password fields and turns auto-login off through clearLoginIdPw.
                int result = getContentsFactory().login(id, pw);
                if (result != 1) {
                    Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT)
                            .show();

                    hideProgress();
                    clearLoginIdPw();

                    loginInProgress = false;
                    WHLoginResultDataSet.getInstance().clear();
                }
            } catch (Exception e) {
                Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT)
                        .show();

                hideProgress();
                clearLoginIdPw();
                loginInProgress = false;
                WHLoginResultDataSet.getInstance().clear();
            }
        } else {
            Log.d("Factory is null !!");
        }
    }

    /**
     * Same flow as onWebhardLogin for the Backuphard form, using loginBackuphard and
     * LOGIN_TYPE.BACKUPHARD.
     */
    public void onBackuphardLogin(View v) {
        if(backuphardAutoLogin)
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
        else
            getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE); 

        if(loginInProgress) {
            Log.d("Backuphard Login button double clicked.. return");
            return;
        }
        hideKeyboard();
        loginInProgress = true;
        showProgress();
        if (getContentsFactory() != null) {
            String id = backuphardIdEdit.getText().toString();
            String pw = backuphardPwEdit.getText().toString();
            if (id.equals("") || id == null || pw.equals("") || pw == null) {
                WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                dialog.setMessage("아이디,비밀번호를 확인해주세요.");
                dialog.setOneButton(R.string.dialog_ok);
                dialog.show();
                
                hideProgress();
                loginInProgress = false;
                WHLoginResultDataSet.getInstance().clear();
                return;
            }

            getProperties().setLoginId(id);
            getProperties().setLoginPassword(pw);
            getProperties().setLoginType(AppPreferences.LOGIN_TYPE.BACKUPHARD);
            int result = getContentsFactory().loginBackuphard(id, pw);
            // On a result other than 1 only the toast, progress, guard and login result are
            // handled; the fields and the auto-login preference stay as set above.
            if(result!=1) {
                Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
                hideProgress();
                loginInProgress = false;
                WHLoginResultDataSet.getInstance().clear();
            }
        } else {
            Log.d("Factory is null !!");
        }
    }
    
    // id edit text 삭제 버튼
    public void onWebhardIdDelete(View v) {
        // setText fires the text watcher, which recomputes all delete buttons; hiding the tapped
        // button afterwards leaves it invisible whatever that recomputation chose. The three
        // handlers below work the same way.
        webhardIdEdit.setText("");
        v.setVisibility(View.INVISIBLE);
    }

    // password edit text 삭제 버튼
    public void onWebhardPasswordDelete(View v) {
        webhardPwEdit.setText("");
        v.setVisibility(View.INVISIBLE);
    }
    
    // id edit text 삭제 버튼
    public void onBackuphardIdDelete(View v) {
        backuphardIdEdit.setText("");
        v.setVisibility(View.INVISIBLE);
    }

    // password edit text 삭제 버튼
    public void onBackuphardPasswordDelete(View v) {
        backuphardPwEdit.setText("");
        v.setVisibility(View.INVISIBLE);
    }
    
    // 한글 입력을 막고 안내 토스트를 띄움
    private InputFilter koreanBlockFilter = new InputFilter() {
        // Created lazily on the first rejection and reused for every later one, so repeated
        // rejected input shows the same toast object again.
        Toast toast = null;

        // Follows the InputFilter contract: returning "" drops the inserted text and returning
        // null keeps it unchanged. The pattern must match the whole inserted chunk, so a chunk
        // made only of characters from its class is rejected. A chunk mixing in any other
        // character, for example a pasted string with a Latin letter, passes untouched. A deletion
        // has an empty source, which cannot match the one-or-more pattern, so deletions always
        // pass.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[\u3131-\u314e\uac00-\ud7a3\u314f-\u3163\\\u119e\\\u11a2\\\u00b7\\\u2025]+$");
            if (ps.matcher(source).matches()) {
                if (source != "" && start != end) {
                    if (toast == null) {
                        toast = Toast.makeText(appContext, R.string.toast_input_error, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Opens PasswordChangeActivity for the account just logged in and waits for its result under
     * PASSWORD_CHANGE; onActivityResult handles the outcome.
     */
    class PwChangeListener implements DialogResultListener {

        @Override
        public void onDialogPositiveBooleanClick(boolean isChecked) {
            Intent intent = new Intent(LoginActivity.this, PasswordChangeActivity.class);
            // The login type stored before the request decides whose credentials are passed; any
            // type other than BACKUPHARD uses the Webhard fields.
            boolean backup = getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD;
            intent.putExtra("password", (backup ? backuphardPwEdit : webhardPwEdit).getText().toString());
            intent.putExtra("userid", (backup ? backuphardIdEdit : webhardIdEdit).getText().toString());
            startActivityForResult(intent, PASSWORD_CHANGE);
        }

        @Override
        public void onDialogPositiveStringClick(String text) {
        }
    };

    class PwChageEventListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Shows the pressed image on ACTION_DOWN and commits the toggle on ACTION_UP. Returning true
     * consumes the whole gesture, so the area does not also receive a click.
     */
    class TouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(view==webhardAutoLoginArea) {
                    webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_pressed);
                    backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                } else if(view==backuphardAutoLoginArea) {
                    backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_pressed);
                    webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if(view == webhardAutoLoginArea) {
                    // Toggling one tab writes the preference for that tab only and leaves the
                    // other tab's flag as it is, so both flags can be true while the preference
                    // names a single mode.
                    webhardAutoLogin = !webhardAutoLogin;

                    if(webhardAutoLogin) {
                        webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
                        getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD); 
                    } else {
                        webhardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                        getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
                    }
                } else if(view == backuphardAutoLoginArea) {
                    backuphardAutoLogin = !backuphardAutoLogin;

                    if(backuphardAutoLogin) {
                        backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_selected);
                        getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
                    } else {
                        backuphardAutoLoginCheck.setBackgroundResource(R.drawable.btn_check_default);
                        getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
                    }
                }
            }

            return true;
        }
    }

    /**
     * Each EditText gets its own watcher calling updateDeleteButtons, plus a touch listener that
     * makes the field focusable on first touch and shows only that field's delete button. The
     * touch listeners return false, so the EditText still processes the touch and moves focus and
     * cursor itself.
     */
    private void setTouchListeners() {
        webhardAutoLoginArea.setOnTouchListener(new TouchListener());
        backuphardAutoLoginArea.setOnTouchListener(new TouchListener()); 

        webhardIdEdit.addTextChangedListener(new DeleteButtonVisibilityWatcher());
        webhardPwEdit.addTextChangedListener(new DeleteButtonVisibilityWatcher());
        backuphardIdEdit.addTextChangedListener(new DeleteButtonVisibilityWatcher());
        backuphardPwEdit.addTextChangedListener(new DeleteButtonVisibilityWatcher());

        webhardIdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webhardPwDeleteButton.setVisibility(View.INVISIBLE);
                    webhardIdDeleteButton.setVisibility(View.VISIBLE);

                    // Becoming focusable during ACTION_DOWN, before the EditText handles the
                    // event, lets the same touch give the field focus.
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    webhardPwDeleteButton.setVisibility(View.INVISIBLE);
                    webhardIdDeleteButton.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                }

                return false;
            }
        });

        webhardPwEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webhardIdDeleteButton.setVisibility(View.INVISIBLE);
                    webhardPwDeleteButton.setVisibility(View.VISIBLE);

                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    webhardIdDeleteButton.setVisibility(View.INVISIBLE);
                    webhardPwDeleteButton.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                }

                return false;
            }
        });

        backuphardIdEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backuphardPwDeleteButton.setVisibility(View.INVISIBLE);
                    backuphardIdDeleteButton.setVisibility(View.VISIBLE);

                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    backuphardPwDeleteButton.setVisibility(View.INVISIBLE);
                    backuphardIdDeleteButton.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                }

                return false;
            }
        });

        backuphardPwEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backuphardIdDeleteButton.setVisibility(View.INVISIBLE);
                    backuphardPwDeleteButton.setVisibility(View.VISIBLE);

                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    backuphardIdDeleteButton.setVisibility(View.INVISIBLE);
                    backuphardPwDeleteButton.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                }

                return false;
            }
        });
    }

    /**
     * Only onTextChanged acts: every change in any of the four fields recomputes all four delete
     * buttons.
     */
    class DeleteButtonVisibilityWatcher implements TextWatcher {
        public void onTextChanged(java.lang.CharSequence source, int start,
                int before, int count) {
            updateDeleteButtons();
        }

        public void beforeTextChanged(java.lang.CharSequence source, int start,
                int count, int after) {
        }

        public void afterTextChanged(android.text.Editable s) {
        }
    }

    @Override
    public void onLogin(boolean isLogin, String message) {
        super.onLogin(isLogin, message);
        hideProgress();

        loginInProgress = false;
        if (isLogin) {
            TransferNotification.createUpload(this).hide();
            TransferNotification.createDownload(this).hide();
            
            // For a Backuphard login the result's login permission decides. Values 1 and 2 reset
            // the session and show the invalid_backuphard_only_user dialog. Values 4 and 5 reset
            // it with the invalid_free_expired and invalid_subscribed_expired strings. Any other
            // value, 3 included, goes on to the password-change check for the Backuphard ID.
            if(this.getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD){
                if(backuphardAutoLogin) {
                    getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
                }
                
                // Each rejecting branch repeats the same reset: login type back to logged out,
                // auto-login and user type set to 0, factory logout, and password fields cleared.
                // Then a one-button dialog is shown and the login result is cleared.
                if(WHLoginResultDataSet.getInstance().getLoginPermission() == 2){
                    getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    getProperties().setAutoLogin(0);
                    
                    getProperties().setUserType(0); 
                    getContentsFactory().logout();
                    clearLoginIdPw();
                    
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                    dialog.setTitle(getResources().getString(R.string.invalid_backuphard_only_user));
                    dialog.setMessage(getResources().getString(R.string.invalid_user_message));
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.show();

                    WHLoginResultDataSet.getInstance().clear();
                } else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 1) {
                    getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    getProperties().setAutoLogin(0);
                    
                    getProperties().setUserType(0); 
                    getContentsFactory().logout();
                    clearLoginIdPw();
                    
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                    dialog.setTitle(getResources().getString(R.string.invalid_backuphard_only_user));
                    dialog.setMessage(getResources().getString(R.string.invalid_user_message));
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.show();

                    WHLoginResultDataSet.getInstance().clear();
                } else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4){     
                    getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    getProperties().setAutoLogin(0);
                    
                    getProperties().setUserType(0); 
                    getContentsFactory().logout();
                    clearLoginIdPw();
                    
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                    dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
                    dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.show();

                    WHLoginResultDataSet.getInstance().clear();
                } else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5){
                    getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    getProperties().setAutoLogin(0);
                    
                    getProperties().setUserType(0); 
                    getContentsFactory().logout();
                    clearLoginIdPw();
                    
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                    dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
                    dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.show();

                    WHLoginResultDataSet.getInstance().clear();
                } else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 3){
                    // passwordChangeListener continues the flow from here; the progress dialog is
                    // already hidden while this check runs.
                    getContentsFactory().getContents().getCheckPasswordChange(passwordChangeListener, backuphardIdEdit.getText().toString());
                }else{ 

                    getContentsFactory().getContents().getCheckPasswordChange(passwordChangeListener, backuphardIdEdit.getText().toString());
                }
                
            } else if(this.getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD){
                // For a Webhard login, permission 3 or 0 is rejected with the invalid_webhard_user
                // dialog; any other value proceeds to the password-change check for the Webhard
                // ID.
                if(webhardAutoLogin) {
                    getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD);
                }
                
                if(WHLoginResultDataSet.getInstance().getLoginPermission() == 3
                        || WHLoginResultDataSet.getInstance().getLoginPermission() == 0) {
                    getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
                    getProperties().setAutoLogin(0);
                    
                    getProperties().setUserType(0); 
                    getContentsFactory().logout();
                    clearLoginIdPw();
                    
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
                    dialog.setTitle(getResources().getString(R.string.invalid_webhard_user));
                    dialog.setMessage(getResources().getString(R.string.invalid_user_message));
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.show();

                    WHLoginResultDataSet.getInstance().clear();
                } else {
                    getContentsFactory().getContents().getCheckPasswordChange(passwordChangeListener, webhardIdEdit.getText().toString());
                }
            } else if(this.getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT) {
                // A success while the type is DOWNLOADFILEBOX_LOGOUT opens MainActivity directly,
                // without finishing this screen.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                Log.d("out of range..LOGIN_TYPE");
            }
        } else {
            Log.d("로그인 실패 :" + message);

            // An empty message is replaced by a default text so the dialog below never shows a
            // blank message.
            if("".equals(message))
                message="로그인 실패했습니다.";
            
            // Any failure wipes the stored credentials and the password fields and turns
            // auto-login off through clearLoginIdPw.
            clearLoginIdPw();
            
            getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
            getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);

            WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

            // Known server messages are recognised by substring, so a match still holds when other
            // text surrounds them; the first match in this order wins.
            if(message.contains("무료 이용기간이 만료되었습니다.")) {
                dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
                dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
                dialog.setOneButton(R.string.dialog_ok);
                dialog.show();

                WHLoginResultDataSet.getInstance().clear();
                hideProgress();
            }else if(message.contains("유료 이용기간이 만료되었습니다.")) {
                dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
                dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
                dialog.setOneButton(R.string.dialog_ok);
                dialog.show();

                WHLoginResultDataSet.getInstance().clear();
                hideProgress();
            } else if(message.contains("새로운 Only 웹하드 접속기를 이용해 주세요.") || message.contains("해당 앱으로 로그인할 수 없는 요금제의 아이디입니다.")) {
                if(message.contains("새로운 Only 웹하드 접속기를 이용해 주세요.")) {
                    message = getResources().getString(R.string.invalid_migration_user);
                } else if(message.contains("해당 앱으로 로그인할 수 없는 요금제의 아이디입니다.")) {
                    message = getResources().getString(R.string.invalid_webhard_3_0_user);
                }

                dialog.setMessage(message);
                dialog.setMakeDialogListener(new DialogResultListener() {

                    @Override
                    public void onDialogPositiveBooleanClick(boolean isChecked) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.filestore.android"));
                        intent.setPackage("com.android.vending");
                        startActivity(intent);
                    }

                    @Override
                    public void onDialogPositiveStringClick(String text) {
                    }

                });
                dialog.setOneButton(R.string.goto_install_webhard_3_0);
                dialog.show();

                WHLoginResultDataSet.getInstance().clear();
                hideProgress();
            } else {
                // Any other message is shown as received, with a plain OK button.
                dialog.setMessage(message);
                dialog.setOneButton(R.string.dialog_ok);
                dialog.show();

                WHLoginResultDataSet.getInstance().clear();
                hideProgress();
            }
        }
    }

    /**
     * Unlike clearLoginIdPw, this keeps the auto-login preference. Both wipe the stored
     * credentials and the password fields but leave the ID text in place.
     */
    private void clearLoginFields() {
        getProperties().setLoginId("");
        getProperties().setLoginPassword("");
        webhardPwEdit.setText("");
        webhardIdEdit.requestFocus();
        backuphardPwEdit.setText("");
        backuphardIdEdit.requestFocus();
    }

    public void clearLoginIdPw(){
        getProperties().setLoginId("");
        getProperties().setLoginPassword("");
        getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
        
        webhardPwEdit.setText("");
        webhardIdEdit.requestFocus();
        backuphardPwEdit.setText("");
        backuphardIdEdit.requestFocus();
    }
    
    /**
     * The Webhard buttons follow focus only, while the Backuphard buttons also need non-empty
     * text. Example: a focused, empty Backuphard ID field hides its button, but a focused, empty
     * Webhard ID field shows it.
     */
    private void updateDeleteButtons() {
        if (webhardIdEdit.isFocused()) {
            webhardIdDeleteButton.setVisibility(View.VISIBLE);
        } else {
            webhardIdDeleteButton.setVisibility(View.INVISIBLE);
        }

        if (webhardPwEdit.isFocused()) {
            webhardPwDeleteButton.setVisibility(View.VISIBLE);
        } else {
            webhardPwDeleteButton.setVisibility(View.INVISIBLE);
        }

        if (backuphardIdEdit.getText().toString().length() > 0 && backuphardIdEdit.isFocused()) {
            backuphardIdDeleteButton.setVisibility(View.VISIBLE);
        } else {
            backuphardIdDeleteButton.setVisibility(View.INVISIBLE);
        }

        if (backuphardPwEdit.getText().toString().length() > 0 && backuphardPwEdit.isFocused()) {
            backuphardPwDeleteButton.setVisibility(View.VISIBLE);
        } else {
            backuphardPwDeleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the PASSWORD_CHANGE request is handled. RESULT_OK continues to checkStreamActive, which
     * opens MainActivity. RESULT_CANCELED logs out, unsets the session, wipes the stored ID,
     * password and up-download ID, turns auto-login off, clears the Webhard fields and forces the
     * keyboard open. Other result codes leave the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PASSWORD_CHANGE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, R.string.password_change_complete, Toast.LENGTH_SHORT).show();
                // 비밀번호 변경을 완료했습니다.
                checkStreamActive();
            } else if (resultCode == RESULT_CANCELED) {
                getContentsFactory().logout();
                getSessionManager().unSetSession();

                getProperties().setLoginId("");
                getProperties().setLoginPassword("");
                getProperties().setUpDownloadId("");
                getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);

                webhardPwEdit.requestFocus();
                webhardIdEdit.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(webhardIdEdit, InputMethodManager.SHOW_FORCED);

                webhardIdEdit.setText("");
                webhardPwEdit.setText("");
            }
        }
    }

    /**
     * Uses a fresh WHWebhardContents on the application context. The preference becomes true only
     * when the call succeeds and the dataset says so, and false on failure. MainActivity is opened
     * and this screen finished after any event type, so the user moves on even when the check
     * fails.
     */
    private void checkStreamActive() {
        WHWebhardContents contents = new WHWebhardContents(appContext);
        contents.getStreamActive(new WHOnContentsListener() {

            @Override
            public void onGetStreamActive(int eventType, WHGetStreamActiveDataSet dataset) {
                super.onGetStreamActive(eventType, dataset);
                Log.e("onGetStreamActive");
                if (eventType == WHNetworkListener.EVENT_TYPE_SUCCESS) {
                    if (dataset.isShowStreamFolder()) {
                        getProperties().setShowStreamFolder(true);
                    } else {
                        getProperties().setShowStreamFolder(false);
                    }
                } else if (eventType == WHNetworkListener.EVENT_TYPE_FAIL) {
                    Log.d("[ContentsListener] onGetStreamActive is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
                    getProperties().setShowStreamFolder(false);
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * Reads the outcome of the password-change check from the dataset's error message: a NOT| with
     * newline or an ERR| marker is stripped, and the remainder decides. A remainder containing Y
     * proceeds to checkStreamActive; one containing N shows a dialog whose OK runs
     * PwChangeListener; anything else is shown as a toast. Example: NOT| plus newline plus Y
     * leaves Y and proceeds. Y is tested first, so a note with both letters proceeds. A null
     * dataset, or a message with neither marker, changes nothing.
     */
    WHOnContentsListener passwordChangeListener = new WHOnContentsListener() {

        @Override
        public void onCheckPasswordChange(int eventType, WHCheckPasswordChangeDataset dataset) {
            super.onCheckPasswordChange(eventType, dataset);
            
            if ( dataset == null ) return ;

            String note = null;

            if (dataset.getErrorMessage().contains("NOT|\n"))
                note = dataset.getErrorMessage().replace("NOT|\n", "");
            else if (dataset.getErrorMessage().contains("ERR|"))
                note = dataset.getErrorMessage().replace("ERR|", "");

            if (!TextUtils.isEmpty(note)) {
                if (note.contains("Y")) {
                    checkStreamActive();
                } else if (note.contains("N")) {
                    WebhardDialogBuilder dialog = new WebhardDialogBuilder(LoginActivity.this);
                    dialog.setMessage("패스워드를 바꿔주시기 바랍니다.");
                    dialog.setOneButton(R.string.dialog_ok);
                    dialog.setMakeDialogListener(new PwChangeListener());
                    dialog.show();
                } else {
                    Toast.makeText(LoginActivity.this, note, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Runs instead of recreation when the activity handles configuration changes itself. The typed
     * text survives because the same window views are only moved between containers.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Both containers are emptied before attaching because each window can have only one parent.
     * The window comes from currentTab and the container from the orientation argument. Example:
     * in landscape with currentTab set to Backuphard, backuphardWindow goes into landLoginArea,
     * the portrait root becomes GONE and the ScrollView VISIBLE. Any value other than portrait is
     * treated as landscape.
     */
    private void onOrientationChanged(int orientation) {
        if(loginWindowArea.getChildCount() > 0) {
            loginWindowArea.removeAllViews();
        }

        if(landLoginArea.getChildCount() > 0) {
            landLoginArea.removeAllViews();
        }

        if(orientation==Configuration.ORIENTATION_PORTRAIT) {
            if(backuphardTabType.equals(currentTab))
                loginWindowArea.addView(backuphardWindow);
            else
                loginWindowArea.addView(webhardWindow);

            verticalLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            if(backuphardTabType.equals(currentTab))
                landLoginArea.addView(backuphardWindow);
            else 
                landLoginArea.addView(webhardWindow);

            verticalLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the live configuration, so it reports the orientation at the moment of the call.
     */
    private int getScreenOrientation(){
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onDestroy() {
        Log.d("onDestroy()");
        super.onDestroy();
        Log.d("onDestroy()");
    }

    /**
     * Stores the current tab, all four field texts and both checkbox flags under the keys onCreate
     * reads, then lets the superclass save its view state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState");

        outState.putString(windowTypeKey, currentTab);
        outState.putString(webhardIdKey, webhardIdEdit.getText().toString()); 
        outState.putString(webhardPwKey, webhardPwEdit.getText().toString());
        outState.putString(backuphardIdKey, backuphardIdEdit.getText().toString());
        outState.putString(backuphardPwKey, backuphardPwEdit.getText().toString());
        outState.putBoolean(webhardAutoKey, webhardAutoLogin);
        outState.putBoolean(backuphardAutoKey, backuphardAutoLogin);

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a fixed plain-HTTP host; getMainServerHost returns the HTTPS host used by the ID and
     * password finders.
     */
    public String getAccessionHost() {
	return "http://app.filestore.example";
    }

    public String getMainServerHost() {
	return "https://app.filestore.example";
    }
}
