/*
 * Runs the login screen, which has two credential forms, webhard and backuphard, and moves
 * whichever form is active into the portrait or landscape container. onCreate rebuilds the
 * auto-login choice from the stored properties, the saved state and the first-login flag, and
 * prefills the matching form. The login buttons check the input, store the id and password in
 * properties, set the login type and call the contents factory. The result then arrives in
 * onLogin. Depending on the login permission in WHLoginResultDataSet, onLogin either logs out with
 * a dialog or asks mContentsListener to check for a password change, which leads to
 * getStreamActive and WHMainActivity, or to the password-change activity. The auto-login property
 * (0 none, 1 webhard, 2 backuphard) is mirrored by isWeb and isBack, and every path keeps the two
 * in step.
 */
package lg.webhard.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.webhard.R;
import lg.webhard.model.WHProperties;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHCheckPasswordChangeDataset;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;
import lg.webhard.utils.WHMakeProgress;


public class WHLoginActivity extends WHActivity {
	/**
	 * Credential fields of the webhard form. They are looked up inside the inflated
	 * login_webhard_window view, not in the activity layout.
	 */
	private EditText     mWHId;
	private EditText     mWHPwd;
	/**
	 * Credential fields of the backuphard form, looked up inside login_backuphard_window.
	 */
	private EditText     mBackupId;
	private EditText     mBackupPwd;
	/**
	 * Clear buttons for the webhard fields. The touch listeners in setEvent and visibleDeleteBtn
	 * show and hide them.
	 */
	private ImageView    mIdDelete;
	private ImageView    mPwdDelete;
	/**
	 * Auto-login check images. The background drawable (default, pressed or selected) is the only
	 * visible record of the checkbox state.
	 */
	private ImageView    mAutoLogin;
	private ImageView    mBackupAutoLogin;
	
	/**
	 * Shown while a login request is pending. It is dismissed in onLogin or on any early failure
	 * in the login handlers.
	 */
	private WHMakeProgress mProgressDialog = null;
	
	/**
	 * Touch target for the webhard auto-login checkbox. TouchListener tells the two forms apart by
	 * comparing against this reference.
	 */
	private RelativeLayout mAutoLoginarea;
	
	private ImageView    mBackupIdDelete;
	private ImageView    mBackupPwdDelete;
	
	/**
	 * Portrait and landscape hosts for the active form. Only one of them holds a form at a time.
	 */
	private LinearLayout mInLayout;
	private LinearLayout mLandInLayout;
	/**
	 * Both forms are inflated once and moved between the two containers. A view can have only one
	 * parent, so every move first empties both containers.
	 */
	private RelativeLayout mWebhard;
	private RelativeLayout mBackuphard;
	private RelativeLayout mBackupAutoLoginarea;
	/**
	 * Root views for each orientation. setOrientationLayout makes one visible and sets the other
	 * to GONE.
	 */
	private RelativeLayout mVerticalLayout = null;
	private ScrollView mLandScapeLayout = null;
	
	private static WHContents sLocalContents;
	
	// guards against double clicks on the login buttons
	private static boolean mLoginButtonCheck;
	
	/**
	 * Holds the Application context. The input filter's toast and the stream-active request use
	 * it, so neither keeps a reference to the activity.
	 */
	private Context mContext = null;
	
	/**
	 * Request code for the password-change activity, matched in onActivityResult.
	 */
	private static final int PASSWORD_CHANGE = 10;
	
	/**
	 * Mirror the two auto-login checkboxes. They are saved across recreation and written to
	 * properties when a login button is pressed.
	 */
	boolean isWeb = false;
	boolean isBack = false;
	
	/**
	 * The two window names are compared with mWindowType and with the LoginTabInfo extra. The
	 * remaining constants are Bundle keys shared by onSaveInstanceState and onCreate.
	 */
	private final String WINDOW_WEBHARD   = "Webhard";
	private final String WINDOW_BACKUPHARD = "Backuphard";
	private final String WINDOW_TYPE_KEY   = "windowType";
	private final String WEBHARD_ID         = "webhard_id";
	private final String WEBHARD_PW         = "webhard_pw";
	private final String BACKUPHARD_ID     = "backuphard_id";
	private final String BACKUPHARD_PW     = "backuphard_pw"; 
	private final String WEBHARD_AUTO       = "webhard_auto";
	private final String BACKUPHARD_AUTO = "backuphard_auto";
	
	// default value is Webhard
	private String mWindowType = WINDOW_WEBHARD;
	
	/**
	 * The steps run in a fixed order: permission check, building the views, resetting the login
	 * state, prefilling from properties, wiring events, restoring the saved fields, then the final
	 * auto-login sync. Each later step overrides what the earlier ones wrote to the same fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a recreated activity is checked. If storage permission is missing, control goes to
		// the intro screen and returns before any view is built.
		if(savedInstanceState != null && savedInstanceState.getString(WINDOW_TYPE_KEY) != null ){
			mWindowType = savedInstanceState.getString(WINDOW_TYPE_KEY);
			if(!checkAppPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				//if no permission , start Intro activity ( check permission )
				Intent mIntent = new Intent(WHLoginActivity.this, WHIntroActivity.class);
				startActivity( mIntent );
				finish();
				return;
			}
		
		}
		
		boolean isSessionTimeoutLogout = getIntent().getBooleanExtra("SESSIONTIMEOUT_LOGOUT", false);
		
		
		// The progress dialog needs the activity, not the application context, because it is
		// attached to this window.
		mProgressDialog = new WHMakeProgress(WHLoginActivity.this);
		mContext = getApplication();
		
		// Every view field used below is assigned here, so nothing above this line may touch them.
		getLayouts(); // Layout view initialize
		
		// Opening the screen always starts from a logged-out state and discards any previous login
		// result.
		getProperties().setUserType(0);
		getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
		WHLoginResultDataSet.getInstance().clear();
		
		if( getProperties() != null ) {
			String id   = getProperties().getLoginId();
			String pas = "";
			if(isSessionTimeoutLogout) {
				pas = getProperties().getLoginPassword();
			}else {
				pas = getProperties().getLoginPassword();
			}
			if( getContentsFactory() != null ) { 
				// Value 1 prefills the webhard form. Value 2 swaps in the backuphard form and
				// prefills it instead. Any other value clears the stored credentials.
				if(getProperties().getAutoLogin() == 1) { // 1 : webhard
					mWHId.setText(id); // input webhard id
					mWHPwd.setText(pas); // input webhard password
					mBackupId.setText("");
					mBackupPwd.setText("");
					mAutoLogin.setBackgroundResource(R.drawable.btn_check_selected); // Auto login 
					mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
				}else if(getProperties().getAutoLogin() == 2) { // 2 : backuphard
					// getLayouts already placed a form according to mWindowType, so it has to be
					// removed before the backuphard form can be attached.
					if(mInLayout.getChildCount() > 0){
						mInLayout.removeAllViews();
					}
					if(mLandInLayout.getChildCount() > 0){
						mLandInLayout.removeAllViews();
					}
					if(getOrientation() == Configuration.ORIENTATION_PORTRAIT){
						mInLayout.addView(mBackuphard);
					}else{
						mLandInLayout.addView(mBackuphard);
					}
					mBackupId.setText(id); // input backuphard id 
					mBackupPwd.setText(pas); // input backuphard password
					mWHId.setText("");  // Clear webhard id
					mWHPwd.setText(""); // Clear webhard password
					mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_selected); // Auto login
					mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
				}else {
					// no auto login.. clear id,pw text..
					clearLoginIdPwText();
				}
			}
		}
		
		// Any exception while wiring listeners is printed and swallowed, so the screen still
		// appears, possibly without touch handling.
		try{
			setEvent();
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		Log.d("onCreate !!");
		
		// Text saved before recreation overrides the values just prefilled from properties.
		if(savedInstanceState != null && savedInstanceState.getString(WEBHARD_ID) != null ) {
			mWHId.setText(savedInstanceState.getString(WEBHARD_ID));
		}
		
		if(savedInstanceState != null && savedInstanceState.getString(WEBHARD_PW) != null ) {
			mWHPwd.setText(savedInstanceState.getString(WEBHARD_PW));
		}
		
		if(savedInstanceState != null && savedInstanceState.getString(BACKUPHARD_ID) != null ) {
			mBackupId.setText(savedInstanceState.getString(BACKUPHARD_ID));
		}
		
		if(savedInstanceState != null && savedInstanceState.getString(BACKUPHARD_PW) != null ) {
			mBackupPwd.setText(savedInstanceState.getString(BACKUPHARD_PW));
		}
		
		// The two restores run in order. WEBHARD_AUTO sets 1 or 0, and then a true BACKUPHARD_AUTO
		// overrides it with 2. If both were saved true, the result is 2.
		if(savedInstanceState != null) {
			isWeb = savedInstanceState.getBoolean(WEBHARD_AUTO);
			if(isWeb){
				getProperties().setAutoLogin(1);
			}else{
				getProperties().setAutoLogin(0);
			}

		}
		
		if(savedInstanceState != null) {
			isBack = savedInstanceState.getBoolean(BACKUPHARD_AUTO);
			if(isBack){
				getProperties().setAutoLogin(2);
			}
		}
		
		// first login check..
		if(getProperties().getFirstLogin()){
			getProperties().setAutoLogin(1);
			isWeb = true;
		}
		
		// Final sync of the flags and check images with whatever auto-login value the steps above
		// left.
		if(getProperties().getAutoLogin() == 1) { // webhard
			isWeb = true;
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
		}else if(getProperties().getAutoLogin() == 2) { // backuphard
			isBack = true;
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
		}else {
			isWeb = false;
			isBack = false;
			getProperties().setAutoLogin(0);
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
		}
	}

	/**
	 * Saves the active tab, all four field texts and both auto-login flags, which onCreate reads
	 * back when the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		Log.e("onSaveInstanceState");

		outState.putString(WINDOW_TYPE_KEY, mWindowType); // window type - default : Webhard
		outState.putString(WEBHARD_ID, mWHId.getText().toString());
		outState.putString(WEBHARD_PW, mWHPwd.getText().toString());
		outState.putString(BACKUPHARD_ID, mBackupId.getText().toString());
		outState.putString(BACKUPHARD_PW, mBackupPwd.getText().toString());
		outState.putBoolean(WEBHARD_AUTO, isWeb);
		outState.putBoolean(BACKUPHARD_AUTO, isBack);

		super.onSaveInstanceState(outState);
	}


	/**
	 * Null guards let these helpers be called before the dialog is created.
	 */
	private void progressDismiss(){
		if(mProgressDialog !=null){
			mProgressDialog.dismiss();
		}
	}
	
	private void progressShow(){
		if(mProgressDialog !=null){
			mProgressDialog.show();
		}
	}
	
	/**
	 * Back does not leave directly; it asks for confirmation through makeEndDialog.
	 */
	@Override
	public void onBackPressed() {
		makeEndDialog();
	}
	
	/**
	 * The buttons are cross-wired: the negative slot carries the OK label and exits, and the
	 * positive slot carries cancel and does nothing. On exit, the login state is reset, and the
	 * stored id and password are wiped only when auto-login is off, so a checked box keeps them
	 * for the next launch.
	 */
	public void makeEndDialog(){
		WHMakeDialog mNDialog = new WHMakeDialog(this);
		String mMsg = "웹하드™를 종료 하시겠습니까?";
		mNDialog.setMessage(mMsg);
		mNDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				getProperties().setUserType(0);
				getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
				
				// no auto login.. clear id, password
				if(getProperties().getAutoLogin() == 0) {
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
				}
				
				finish();
			}
		});
		mNDialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mNDialog.show();
	}
	
	/**
	 * Inflates both forms with no parent so either container can adopt them later. It then wires
	 * their fields and picks the starting form through setOrientationLayout.
	 */
	private void getLayouts(){
		setContentView(R.layout.login_background);
		mVerticalLayout = (RelativeLayout)findViewById(R.id.login_vertical_layout);
		mLandScapeLayout = (ScrollView)findViewById(R.id.login_landscape_layout);
		mInLayout = (LinearLayout)findViewById(R.id.loginwindowarea);
		mLandInLayout = (LinearLayout)findViewById(R.id.login_land_window_area);
		LayoutInflater mfactory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		mWebhard = (RelativeLayout)mfactory.inflate(R.layout.login_webhard_window, null);
		mBackuphard = (RelativeLayout)mfactory.inflate(R.layout.login_backuphard_window, null);
		mAutoLoginarea = (RelativeLayout)mWebhard.findViewById(R.id.webhardautologinarea);
		mBackupAutoLoginarea = (RelativeLayout)mBackuphard.findViewById(R.id.backuphardautologinarea);
		
		mAutoLogin = (ImageView)mWebhard.findViewById(R.id.webhardautologin);
		mBackupAutoLogin = (ImageView) mBackuphard.findViewById(R.id.backuphardautologin);
		// Draws the check images from the stored auto-login value before any touch handling
		// exists.
		if(getProperties().getAutoLogin() == 1){
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
		}else if(getProperties().getAutoLogin() == 2 ){									
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
		}else{
			mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
			mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
		}
		
		mWHId        = (EditText) mWebhard.findViewById(R.id.whlogin_id_edit);
		mWHPwd      = (EditText) mWebhard.findViewById(R.id.whlogin_pw_edit);
		mBackupId  = (EditText) mBackuphard.findViewById(R.id.backuplogin_id_edit);
		mBackupPwd = (EditText) mBackuphard.findViewById(R.id.backuplogin_pw_edit);
		// The fields stay non-focusable until touched. The ACTION_DOWN branch of each touch
		// listener in setEvent makes them focusable.
		mWHId.setFocusable(false);
		mWHPwd.setFocusable(false);
		mBackupId.setFocusable(false);
		mBackupPwd.setFocusable(false);
		// All four fields share one filter instance, so they also share its single toast.
		mWHId.setFilters(new InputFilter[]{mFiltermPossibleWord});
		mWHPwd.setFilters(new InputFilter[]{mFiltermPossibleWord});
		mBackupId.setFilters(new InputFilter[]{mFiltermPossibleWord});
		mBackupPwd.setFilters(new InputFilter[]{mFiltermPossibleWord});
		
		mIdDelete    = (ImageView) mWebhard.findViewById(R.id.whlogin_id_delete_btn);
		mPwdDelete   = (ImageView) mWebhard.findViewById(R.id.whlogin_pw_delete_btn);
		mBackupIdDelete    = (ImageView) mBackuphard.findViewById(R.id.backuplogin_id_delete_btn);
		mBackupPwdDelete  = (ImageView) mBackuphard.findViewById(R.id.backuplogin_pw_delete_btn);
		
		// login tab requested by the caller
		Intent mIntent = getIntent();
		if(mIntent.getStringExtra("LoginTabInfo") != null ){
			mWindowType = mIntent.getStringExtra("LoginTabInfo");
		}	
		
		setOrientationLayout(getOrientation());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void startBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	
	/**
	 * @MethodName : onIdSearcher
	 * @param view : 
	 * @Desc : 아이디 찾기 .. 
	 */
	public void onIdSearcher(View view) {
		// The page address is getMainServerHost plus a fixed port and path, opened in the in-app
		// web view.
		WHRegisterWebViewActivity.startIdSearcher(this, getMainServerHost()+":444/webII/page/member/appPass.php" );
	}
	
	public void onPasswordSearcher(View view) {
		WHRegisterWebViewActivity.startPasswordSearcher(this, getMainServerHost()+":444/webII/page/member/appPass_pw.php");
	}
	
	/**
	 * Opens the privacy page in whatever external app handles ACTION_VIEW.
	 */
	public void onLauchPriVacyPage(View mView){
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.telecom-portal.example/com/lins/lins/RetrieveCoUserInfo.hpi")));
	}
	
	/**
	 * Skips credentials and enters the download-file-box mode through the factory, then closes
	 * this screen.
	 */
	public void onDownLoadScean(View view) {
		Log.d("onDownLoadScean()");
		getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
		getContentsFactory().loginDownloadFileBox();
		finish();
	}
	
	/**
	 * Moves the webhard form into the container for the current orientation and moves keyboard
	 * focus to it. Setting mWindowType lets rotations and saved state keep this tab.
	 */
	public void onWebhardLoginTab(View view) {
		if(mInLayout.getChildCount() > 0){
			mInLayout.removeAllViews();
		}
		if(mLandInLayout.getChildCount() > 0){
			mLandInLayout.removeAllViews();
		}
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT){
			mInLayout.addView(mWebhard);
		}else{
			mLandInLayout.addView(mWebhard);
		}		
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mBackupId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mBackupPwd.getWindowToken(), 0);
		// Focus is requested on the password field and then on the id, so the id field ends up
		// focused.
		mWHPwd.requestFocus();
		mWHId.requestFocus();
        imm.showSoftInput(mWHId, InputMethodManager.SHOW_FORCED);
        
        mWindowType = WINDOW_WEBHARD;
        
        // Any nonzero value, including 2 from the other tab, becomes 1. A checked box therefore
        // carries over when switching tabs, while 0 leaves both unchecked.
        if(getProperties().getAutoLogin() == 0) { // non-checked
        	isWeb = false;
        	mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
        }else { // checked..
        	isWeb = true;
        	mAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
        	getProperties().setAutoLogin(1); // webhard
		}
	}

	/**
	 * Mirror of onWebhardLoginTab for the backuphard form. Any nonzero auto-login value becomes 2.
	 */
	public void onBackuphardLoginTab(View view) {
		if(mInLayout.getChildCount() > 0){
			mInLayout.removeAllViews();
		}
		if(mLandInLayout.getChildCount() > 0){
			mLandInLayout.removeAllViews();
		}
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT){
			mInLayout.addView(mBackuphard);
		}else{
			mLandInLayout.addView(mBackuphard);
		}		
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mWHId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mWHPwd.getWindowToken(), 0);
		mBackupPwd.requestFocus();
		mBackupId.requestFocus();
        imm.showSoftInput(mBackupId, InputMethodManager.SHOW_FORCED);
        
        mWindowType = WINDOW_BACKUPHARD;
        
        if(getProperties().getAutoLogin() == 0) { // non-checked
        	isBack = false;
        	mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
        }else { // checked..
        	isBack = true;
        	mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
        	getProperties().setAutoLogin(2); // backuphard
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Hides the keyboard for all four fields before the activity leaves the screen.
	 */
	@Override
	protected void onStop() {
		softKeyboardHidden();
		super.onStop();
	}
	
	private void softKeyboardHidden() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mBackupId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mBackupPwd.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mWHId.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mWHPwd.getWindowToken(), 0);
	}
	
	/**
	 * The auto-login choice is written before the double-click guard, so even an ignored second
	 * tap records it. A return value of 1 from login means the request went out and the answer
	 * will arrive in onLogin.
	 */
	public void onWebhardLogin(View view) {
		if(isWeb) getProperties().setAutoLogin(1); // checked..
		else getProperties().setAutoLogin(0); // non-checked
		if(mLoginButtonCheck){
			Log.d("Webhard Login button double clicked.. return");
			return;
		}
		
		softKeyboardHidden();
		mLoginButtonCheck = true;
		progressShow();
		if(getContentsFactory() != null){
			String id = mWHId.getText().toString();
			String pw = mWHPwd.getText().toString();
			// Empty input produces a dialog and resets the guard, the progress dialog and the
			// login result without contacting the server.
			if(id == null || id.equals("") || pw == null || pw.equals("") ){
				WHMakeDialog dialog = new WHMakeDialog(this);
				dialog.setMessage("아이디,비밀번호를 확인해주세요.");
				dialog.setOneButton(R.string.dialog_ok);
				dialog.show();
				progressDismiss();
				mLoginButtonCheck = false;
				WHLoginResultDataSet.getInstance().clear();
				return;
			}else{
				try{
					getProperties().setLoginId(id);
					getProperties().setLoginPassword(pw);
					
					// onLogin branches on this login type, so it must be set before the request
					// starts.
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.WEBHARD);
					if(getContentsFactory().login(id,pw) != 1){
						Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
						progressDismiss();
						// A failed webhard attempt wipes the stored credentials and, through
						// clearLoginIdPw, also resets auto-login to 0.
						clearLoginIdPw();
						mLoginButtonCheck = false;
						WHLoginResultDataSet.getInstance().clear();
					}
				}catch(Exception ex){
					Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
					progressDismiss();
					clearLoginIdPw();
					mLoginButtonCheck = false;
					WHLoginResultDataSet.getInstance().clear();
				}
			}
		}else{
			Log.d("Factory is null !!");
		}
	}
	
	
	/**
	 * Same flow as onWebhardLogin, but it calls loginBackuphard. A failure here leaves the stored
	 * credentials in place instead of clearing them.
	 */
	public void onBackuphardLogin(View view) {
		if(isBack) getProperties().setAutoLogin(2); // checked..
		else getProperties().setAutoLogin(0); // non-checked
		if(mLoginButtonCheck){
			Log.d("Backuphard Login button double clicked.. return");
			return;
		}
		softKeyboardHidden();
		mLoginButtonCheck = true;
		progressShow();
		if(getContentsFactory() != null){
			String id = mBackupId.getText().toString();
			String pw = mBackupPwd.getText().toString();
			if(id.equals("") || id == null || pw.equals("") || pw == null ){
				WHMakeDialog dialog = new WHMakeDialog(this);
				dialog.setMessage("아이디,비밀번호를 확인해주세요.");
				dialog.setOneButton(R.string.dialog_ok);
				dialog.show();
				progressDismiss();
				mLoginButtonCheck = false;
				WHLoginResultDataSet.getInstance().clear();
				return;
			}else{
				getProperties().setLoginId(id);
				getProperties().setLoginPassword(pw);
				
				getProperties().setLoginType(WHProperties.LOGIN_TYPE.BACKUPHARD);
				try{
					if(getContentsFactory().loginBackuphard(id,pw) != 1){
						Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
						progressDismiss();
						mLoginButtonCheck = false;
						WHLoginResultDataSet.getInstance().clear();
					}
				}catch(Exception ex){
					Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
					progressDismiss();
					mLoginButtonCheck = false;
					WHLoginResultDataSet.getInstance().clear();
				}
			}
		}else{
			Log.d("Factory is null !!");
		}
	}
	
	/**
	 * Each clear button empties its field and hides itself. The text watcher then recomputes all
	 * four buttons through visibleDeleteBtn.
	 */
	public void onWebhardIdDelete(View v){
		mWHId.setText("");
		v.setVisibility(View.INVISIBLE);
	}
	public void onWebhardPasswordDelete(View v){
		mWHPwd.setText("");
		v.setVisibility(View.INVISIBLE);
	}
	public void onBackuphardIdDelete(View v){
		mBackupId.setText("");
		v.setVisibility(View.INVISIBLE);
	}
	public void onBackuphardPasswordDelete(View v){
		mBackupPwd.setText("");
		v.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * @MethodName : setEvent
	 * @Desc : 이벤트 셋팅..
	 */
	private void setEvent() {
		mAutoLoginarea.setOnTouchListener(new TouchListener());
		mBackupAutoLoginarea.setOnTouchListener(new TouchListener());
				
		mWHId.addTextChangedListener(new MyTextWatcher());
		mWHPwd.addTextChangedListener(new MyTextWatcher());
		mBackupId.addTextChangedListener(new MyTextWatcher());
		mBackupPwd.addTextChangedListener(new MyTextWatcher());

		mWHId.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mPwdDelete.setVisibility(View.INVISIBLE);
					mIdDelete.setVisibility(View.VISIBLE);
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mPwdDelete.setVisibility(View.INVISIBLE);
					mIdDelete.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					
				}
				// Returning false leaves the event to the EditText, so it still gains focus and
				// places the cursor.
				return false;
			}

		});
		
		mWHPwd.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mIdDelete.setVisibility(View.INVISIBLE);
					mPwdDelete.setVisibility(View.VISIBLE);
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mIdDelete.setVisibility(View.INVISIBLE);
					mPwdDelete.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					
				}
				return false;
			}
			
		});
		
		mBackupId.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mBackupPwdDelete.setVisibility(View.INVISIBLE);
					mBackupIdDelete.setVisibility(View.VISIBLE);
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mBackupPwdDelete.setVisibility(View.INVISIBLE);
					mBackupIdDelete.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					
				}
				return false;
			}
			
		});
		
		mBackupPwd.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mBackupIdDelete.setVisibility(View.INVISIBLE);
					mBackupPwdDelete.setVisibility(View.VISIBLE);
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mBackupIdDelete.setVisibility(View.INVISIBLE);
					mBackupPwdDelete.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_MOVE){
					
				}
				return false;
			}
			
		});
	}
	
	/**
	 * The progress dialog and the double-click guard are reset first, so every outcome below
	 * leaves the buttons usable again. On success, the upload and download notifications are
	 * hidden and the result is routed by the login type set in the button handler.
	 */
	@Override
	public void onLogin(boolean _success, String errorMessage) {
		super.onLogin(_success, errorMessage);
		progressDismiss();
		mLoginButtonCheck = false;
		if(_success) {
			WHNotificationCenter.newUploadNoti(WHLoginActivity.this).hide();
			WHNotificationCenter.newDownloadNoti(WHLoginActivity.this).hide();
			if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD){
				// Backuphard permission codes: 3 and any value other than 1, 2, 4 or 5 go on to
				// the password-change check. 1 and 2 are rejected as backuphard-only users. 4 and
				// 5 are rejected as expired free or paid periods.
				if(isBack) getProperties().setAutoLogin(2); // checked..
				if(WHLoginResultDataSet.getInstance().getLoginPermission() == 3) {
					// 패스워드 변경을 지금서 물어본다..
					getContentsFactory().getContents().getCheckPasswordChange(mContentsListener, mBackupId.getText().toString());
				}else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 2 ||WHLoginResultDataSet.getInstance().getLoginPermission() == 1 ) { 
					// Each rejection follows the same pattern: log out, reset the login type,
					// auto-login and user type, wipe the credentials, then show a one-button
					// dialog.
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setAutoLogin(0);
					getProperties().setUserType(0);
					getContentsFactory().logout();
					
					clearLoginIdPw(); // logout : reset id, password..
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_backuphard_only_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
					WHLoginResultDataSet.getInstance().clear();
				}else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 4){
					// 무료이용기간만료
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setAutoLogin(0);
					getProperties().setUserType(0);
					getContentsFactory().logout();
					
					clearLoginIdPw(); // logout : reset id, password..
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
					WHLoginResultDataSet.getInstance().clear();
				}else if(WHLoginResultDataSet.getInstance().getLoginPermission() == 5){
					// 유료이용기간만료
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setAutoLogin(0);
					getProperties().setUserType(0);
					getContentsFactory().logout();
					
					clearLoginIdPw(); // logout : reset id, password..
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
					WHLoginResultDataSet.getInstance().clear();
				}else {
					getContentsFactory().getContents().getCheckPasswordChange(mContentsListener, mBackupId.getText().toString());
				}
			}else if(getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD) {
				if(isWeb) getProperties().setAutoLogin(1); // checked..
				// Webhard is the reverse of backuphard: codes 0 and 3 are rejected and any other
				// code proceeds. For example, code 3 proceeds for backuphard but is rejected here.
				if(WHLoginResultDataSet.getInstance().getLoginPermission() != 3 && WHLoginResultDataSet.getInstance().getLoginPermission() != 0) {
					getContentsFactory().getContents().getCheckPasswordChange(mContentsListener, mWHId.getText().toString());
				}else {
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setAutoLogin(0);
					getProperties().setUserType(0);
					getContentsFactory().logout();
					
					clearLoginIdPw(); // logout : reset id, password..
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_webhard_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
					WHLoginResultDataSet.getInstance().clear();
				}
				
			}else if( getProperties().getLoginType() == WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT ) {
					startActivity( new Intent(this, WHMainActivity.class));
			}else {
				// out of range..
				Log.d("out of range..LOGIN_TYPE");
			}
			
		}else {
			
			Log.d("로그인 실패 :" + errorMessage);
			
			// An empty message is replaced with a default so the dialog is never blank.
			if("".equals(errorMessage)) errorMessage = "로그인 실패했습니다.";
			
			clearLoginIdPw(); // logout : reset id, password..
			getProperties().setUserType(0);
			getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
			
			WHMakeDialog dialog = new WHMakeDialog(this);
			// The expired-period dialogs are chosen by searching the server text. Any other text
			// is shown as is in a generic dialog.
			if(errorMessage.contains("무료 이용기간이 만료되었습니다.")){
				dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
				dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
				dialog.setOneButton(R.string.dialog_ok);
				dialog.show();
				WHLoginResultDataSet.getInstance().clear();
				progressDismiss();
			}else if(errorMessage.contains("유료 이용기간이 만료되었습니다.")){
				dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
				dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
				dialog.setOneButton(R.string.dialog_ok);
				dialog.show();
				WHLoginResultDataSet.getInstance().clear();
				progressDismiss();
			}else{
				dialog.setMessage(errorMessage);
				dialog.setOneButton(R.string.dialog_ok);
				dialog.show();
				WHLoginResultDataSet.getInstance().clear();
				progressDismiss();
			}
		}
	}

	/**
	 * Clears the stored id and password and both password fields, but leaves both id fields and
	 * the auto-login value untouched. The last focus request wins, so the backuphard id ends up
	 * focused.
	 */
	private void clearLoginIdPwText(){
		getProperties().setLoginId("");
		getProperties().setLoginPassword("");
		mWHPwd.setText("");
		mWHId.requestFocus();
		mBackupPwd.setText("");
		mBackupId.requestFocus();
	}
	
	/**
	 * Same as clearLoginIdPwText, except it also resets auto-login to 0.
	 */
	public void clearLoginIdPw(){
		getProperties().setLoginId("");
		getProperties().setLoginPassword("");
		getProperties().setAutoLogin(0); // 0 : non, 1 : webhard , 2 : backuphard
		mWHPwd.setText("");
		mWHId.requestFocus();
		mBackupPwd.setText("");
		mBackupId.requestFocus();
	}
	
	/**
	 * The webhard buttons follow focus only, while the backuphard buttons also need non-empty
	 * text. For example, a focused empty webhard id shows its button, but a focused empty
	 * backuphard id hides it.
	 */
	private void visibleDeleteBtn(){
		if(mWHId.isFocused()){
			mIdDelete.setVisibility(View.VISIBLE);
		}else{
			mIdDelete.setVisibility(View.INVISIBLE);
		}
		if(mWHPwd.isFocused()){
			mPwdDelete.setVisibility(View.VISIBLE);
		}else{
			mPwdDelete.setVisibility(View.INVISIBLE);
		}
		if(mBackupId.getText().toString().length() > 0 && mBackupId.isFocused()){	
			mBackupIdDelete.setVisibility(View.VISIBLE);
		}else{
			mBackupIdDelete.setVisibility(View.INVISIBLE);
		}
		if(mBackupPwd.getText().toString().length() > 0 && mBackupPwd.isFocused()){
			mBackupPwdDelete.setVisibility(View.VISIBLE);		
		}else{
			mBackupPwdDelete.setVisibility(View.INVISIBLE);	
		}
	}
	
	
	// rejects input made only of Korean characters
	private InputFilter mFiltermPossibleWord = new InputFilter() {
		Toast mToast = null;
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The insertion is rejected only when every inserted character is a Hangul jamo or
			// syllable or one of the listed marks. Typing a single Hangul syllable is dropped, but
			// pasting a Latin letter followed by that syllable is kept because the whole-string
			// match fails.
			Pattern pattern = Pattern.compile("^[ㄱ-ㅎ가-힣ㅏ-ㅣ\\ᆞ\\ᆢ\\·\\‥]+$");
			Matcher match = pattern.matcher(source);
			if (match.matches()) {
				if(source != "" && start != end){
					// The toast is created once and reused, so repeated rejections re-show one
					// toast instead of queueing many.
					if (mToast == null) 
						mToast = Toast.makeText(mContext, R.string.toast_input_error, Toast.LENGTH_SHORT);
					mToast.show();
				}

				// Under the InputFilter contract, an empty result drops the insertion and null
				// keeps the source unchanged.
				return "";
			} else {
				return null;
			}
		}
	};
	
    class PwChageEventListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
		}
    	
    }
    
    /**
     * Attached to the password-change prompt. On OK, it opens the change popup with the id and
     * password from the form that matches the current login type, and expects the result under
     * PASSWORD_CHANGE.
     */
    class PwChangeListener implements WHMakeDialogListener{

		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			// 암호변경으로 간다!!
			Intent mPwdChangeIntent = new Intent(WHLoginActivity.this, WHPassWordChangePopupActivity.class);
			boolean isBackupLogin = getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD;
			mPwdChangeIntent.putExtra("password", (isBackupLogin ? mBackupPwd : mWHPwd).getText().toString());
			mPwdChangeIntent.putExtra("userid", (isBackupLogin ? mBackupId : mWHId).getText().toString());
			startActivityForResult(mPwdChangeIntent, PASSWORD_CHANGE);
		}

		@Override
		public void onDialogPositiveStringClick(String result) {
		}
    	
    }
    
	/**
	 * A successful change continues to getStreamActive, which opens the main screen. A cancelled
	 * change ends the session, wipes the stored id, password and up/download id, and turns
	 * auto-login off. The clearing and refocusing apply to the webhard fields only.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == PASSWORD_CHANGE) {
	    	 if (resultCode == RESULT_OK) {
	    		//패스워드 변경 성공
	    		Toast.makeText(this, R.string.password_change_complete, Toast.LENGTH_SHORT).show();
	    		getStreamActive();
	    		
	        }else if(resultCode == RESULT_CANCELED){
	        //패스워드 변경 실패
	        	getContentsFactory().logout();
				getSessionManager().unSetSession();
				getProperties().setLoginId("");
				getProperties().setLoginPassword("");
				getProperties().setUpDownloadId("");	
				getProperties().setAutoLogin(0);
				
				mWHPwd.requestFocus();
				mWHId.requestFocus();		
		        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(mWHId, InputMethodManager.SHOW_FORCED);
				
				mWHId.setText("");
				mWHPwd.setText("");
				
	        }
	    }
	}
	
	
	 /**
	  * A result of 1 takes the stream-folder flag from the dataset, and 0 forces it off. Any other
	  * result leaves the flag as it was. In every case, the main screen opens and this screen
	  * finishes.
	  */
	 private void getStreamActive() {
	    	WHWebhardContents mStreamActiveContents = new WHWebhardContents(mContext);
	    	mStreamActiveContents.getStreamActive(new WHOnContentsListener(){
	    		@Override
	    		public void onGetStreamActive(int result, WHGetStreamActiveDataSet dataset) {
	    			super.onGetStreamActive(result, dataset);
	    			Log.e("onGetStreamActive");
					if(result == 1)
					{
						if (dataset.isShowStreamFolder()) {
							getProperties().setShowStreamFolder(true);
						} else {
							getProperties().setShowStreamFolder(false);
						}
					}else if(result == 0){
						Log.d("[ContentsListener] onGetStreamActive is Fail!!, dataset.getErrorMessage():" +dataset.getErrorMessage());
						getProperties().setShowStreamFolder(false);
					}
					Intent mLoginIntent = new Intent(WHLoginActivity.this, WHMainActivity.class);
					startActivity( mLoginIntent);
					
					finish(); 
	    		}
	    	
	    	});
	 }	 
	 
		/**
		 * Strips a NOT|\n or ERR| prefix from the server text. Text with neither prefix, or
		 * nothing left after the prefix, ends silently on this screen. Y is tested before N, so
		 * "NOT|\nY" proceeds to the main screen, and any text containing a capital Y counts as Y.
		 * Other text is shown as a toast.
		 */
		private WHOnContentsListener mContentsListener = new WHOnContentsListener(){
			@Override
			public void onCheckPasswordChange(int result,
					WHCheckPasswordChangeDataset dataset) {
				super.onCheckPasswordChange(result, dataset);
				if(dataset == null) return;
				String errorMsg = null;
				if(dataset.getErrorMessage().contains("NOT|\n")){
					errorMsg = dataset.getErrorMessage().replace("NOT|\n", "");
				}else if(dataset.getErrorMessage().contains("ERR|")){
					errorMsg = dataset.getErrorMessage().replace("ERR|", "");
				}
				if(TextUtils.isEmpty(errorMsg))	return;
				if(errorMsg.contains("Y")){
					getStreamActive();
				}else if(errorMsg.contains("N")){
					WHMakeDialog dialog = new WHMakeDialog(WHLoginActivity.this);
					String msg = "패스워드를 바꿔주시기 바랍니다.";
					dialog.setMessage(msg);
					dialog.setOneButton(R.string.dialog_ok);
					dialog.setMakeDialogListener(new PwChangeListener());
					dialog.show();
				}else{
					Toast.makeText(WHLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		};	 
		
		/**
		 * This runs only when the activity handles the rotation itself instead of being recreated.
		 * It moves the active form into the other container.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			setOrientationLayout(newConfig.orientation);
		}
		
		/**
		 * Empties both containers, attaches the form named by mWindowType to the one for this
		 * orientation, and toggles the two roots. Any value other than the backuphard name shows
		 * the webhard form.
		 */
		private void setOrientationLayout(int orien){
			if(mInLayout.getChildCount() > 0){
				mInLayout.removeAllViews();
			}
			if(mLandInLayout.getChildCount() > 0){
				mLandInLayout.removeAllViews();
			}
			
			if(orien == Configuration.ORIENTATION_PORTRAIT) {
				if(WINDOW_BACKUPHARD.equals(mWindowType)){
					mInLayout.addView(mBackuphard);
				}else{
					mInLayout.addView(mWebhard);
				}
				mVerticalLayout.setVisibility(View.VISIBLE);
				mLandScapeLayout.setVisibility(View.GONE);
			}else{
				if(WINDOW_BACKUPHARD.equals(mWindowType)){
					mLandInLayout.addView(mBackuphard);
				}else{
					mLandInLayout.addView(mWebhard);
				}
				mVerticalLayout.setVisibility(View.GONE);
				mLandScapeLayout.setVisibility(View.VISIBLE);
			}
			
		}
	 /**
	  * Orientation is derived from the display rotation, not from the Configuration. Every
	  * rotation except 0, including 180, counts as landscape.
	  */
	 private int getOrientation(){
			int orientation=Configuration.ORIENTATION_PORTRAIT;
			Display display = getWindowManager().getDefaultDisplay();
			switch (display.getRotation()) {
				case Surface.ROTATION_90:
					orientation = Configuration.ORIENTATION_LANDSCAPE;
					break;
				case Surface.ROTATION_180:
					orientation = Configuration.ORIENTATION_LANDSCAPE;
					break;
				case Surface.ROTATION_270:
						orientation  =Configuration.ORIENTATION_LANDSCAPE;
						break;
				case Surface.ROTATION_0:
				default:
					orientation = Configuration.ORIENTATION_PORTRAIT;
					break;
			}
	     return orientation;
	    }
	 
   public String getAccessionHost() {

       return "http://app.filehub.example";
       
   }
   
   /**
    * Base address for the id and password search pages. Callers append a port and path.
    */
   public String getMainServerHost(){
	   return "https://app.filehub.example";
   }
   
   /**
    * Returning true consumes every event, so the areas receive no click handling. ACTION_DOWN
    * draws the pressed image and resets the other box's image without changing its flag. ACTION_UP
    * toggles the flag: if isWeb is true, it becomes false and auto-login becomes 0. Turning off
    * either box sets the shared property to 0.
    */
   class TouchListener implements View.OnTouchListener{

		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){ 
				if(view == mAutoLoginarea){
					mAutoLogin.setBackgroundResource(R.drawable.btn_check_pressed);
					mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
				}else if(view == mBackupAutoLoginarea){
					mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_pressed);
					mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
				}
			}
			
			if(event.getAction() == MotionEvent.ACTION_UP){
	          if(view == mAutoLoginarea){
	        	  if(isWeb == true) isWeb = false;
	        	  else isWeb = true;
	        	  
	        	  if(isWeb){ // checked..
	        		  mAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
	        		  getProperties().setAutoLogin(1); // webhard
					}else{ // non-checked
						mAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
						getProperties().setAutoLogin(0); // 0 : non Webhard, 1 : Webhard, 2 : backuphard
					}
	          }else if(view == mBackupAutoLoginarea){
	        	  if(isBack == true) isBack = false;
	        	  else isBack = true;
	        	  
	        	  if(isBack) { // checked..
	        		  mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_selected);
	        		  getProperties().setAutoLogin(2); // backuphard
					}else{ // non-checked
						mBackupAutoLogin.setBackgroundResource(R.drawable.btn_check_default);
						getProperties().setAutoLogin(0); // 0 : non Webhard, 1 : Webhard, 2 : backuphard
					}
	          }
			}
			
			return true;
		}
		
	}
   
   /**
    * Only onTextChanged acts. It recomputes the clear buttons after every edit, including
    * programmatic setText calls.
    */
   class MyTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			visibleDeleteBtn();
		}
   	
	}
}
