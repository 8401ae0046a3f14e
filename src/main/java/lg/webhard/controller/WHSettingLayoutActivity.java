/*
 * Runs the settings screen. onCreate inflates the layout, binds the views and creates the upload
 * and download managers. It then fills in the version texts, the login id and the auto-login
 * toggle, and wires the touch and click handlers. The auto-login toggle keeps its state in
 * mIsChecked and writes a value to the properties that depends on the login type. Logout goes
 * through a confirmation dialog: its OK handler clears the session, stored credentials and
 * transfer databases, unbinds both managers, hides the transfer notifications and returns to the
 * main activity. Helpers for recursive file deletion, session-timeout detection and returning to
 * the login screen sit alongside.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valdafen.library.util.Log;

import java.io.File;
import java.util.StringTokenizer;

import lg.webhard.R;
import lg.webhard.controller.listener.WHFileManagerListenerBase;
import lg.webhard.model.WHProperties;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.WHFileManager;
import lg.webhard.model.downloadUploadManager.WHFileManagerDownload;
import lg.webhard.model.downloadUploadManager.WHFileManagerUpload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerState;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.view.WHTitleCategoryListener;

public class WHSettingLayoutActivity extends WHActivity {
	public static final String TAG = "WHSettingLayoutActivity";	
	/**
	 * Group codes that isGuest treats as guest accounts; any other group, or none, is a regular
	 * user.
	 */
	private final String PLUS_GUEST = "PLUS_GUEST";
	private final String COWORK_GUEST = "COWORK_GUEST";
	private RelativeLayout mIdLayout;
	private RelativeLayout mOpenSourceLayout;
	private ImageButton mLogInInfoBtn;
	private ToggleButton mAutoLoginBtn;
	private TextView mIdText;
	private TextView mCurrentVersionText;
	private TextView mRecencyVersionText;
	private Button mVersionUpdateBtn;
	private Context mContext;
	/**
	 * Static, so the last id read by setUserId is shared across instances of this activity; it is
	 * reset to an empty string when reading the login result throws.
	 */
	private static String sId = "";
	private WHMakeDialog mSettingDialog;
	/**
	 * Mirrors the on/off state shown by the auto-login toggle; setAutoLoginBox sets it from the
	 * stored value and each click in autoLogIn flips it.
	 */
	private boolean mIsChecked = false;
	private WHMakeProgress mProgressDialog;
	
	/**
	 * Both managers are created in getLayouts, so they exist only once onCreate has run it; the
	 * logout handlers and listener callbacks read their state.
	 */
	private WHFileManagerDownload mDownloadManager = null;
	private WHFileManagerUpload mUploadManager = null;
	
    private AlertDialog.Builder mAlertDialog;
    /**
     * Substring that isSessionTimeOut looks for in a message.
     */
    public static final String SESSION_TIMEOUT = "Session Timeout";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.setting_layout);
		// getLayouts must come first: it binds the views and creates the managers that the
		// following calls use.
		getLayouts();
		versionChecked();
		setUserId();
		setAutoLoginBox();
		// Only user type 1 gets the touch handlers that open the my-page screen; for any other
		// type the arrow button is hidden and the id row gets no listener.
		if(getProperties().getUserType() == 1)
			setEvent();
		else
			mLogInInfoBtn.setVisibility(View.GONE);
		// Wires the toggle after setAutoLoginBox has set mIsChecked, so the first click flips from
		// the stored state.
		autoLogIn();
	}
	
	public void dispatch(MotionEvent event) {
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void setUserId() {
		try {
			 sId =  getLoginResult().getLoginId();
		} catch (Exception e) {
			sId = "";
			e.printStackTrace();
		}
		// If the login result gives a null id, the text view keeps whatever it already shows.
		if(sId != null)
			mIdText.setText(sId);
	}
	
	public void setAutoLoginBox() {		
		// Any nonzero stored value counts as on; autoLogIn stores 1 or 2 depending on the login
		// type.
		if(getProperties().getAutoLogin() != 0) {
			mIsChecked = true;
			mAutoLoginBtn.setBackgroundResource(R.drawable.btn_onoff_on);
			} else {
				mIsChecked = false;
				mAutoLoginBtn.setBackgroundResource(R.drawable.btn_onoff_off);
			}
	}
	
	/**
	 * Reads the group from the shared login result singleton; a null group, an unmatched group or
	 * any exception gives false.
	 */
	public boolean isGuest() {
		try {
			if(WHLoginResultDataSet.getInstance().getCoGroup() == null)
				return false;
			else if(WHLoginResultDataSet.getInstance().getCoGroup().equals(PLUS_GUEST))
				return true;
			else if(WHLoginResultDataSet.getInstance().getCoGroup().equals(COWORK_GUEST))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Shows a logout confirmation. The two branches register identical OK and cancel handlers and
	 * differ only in the message resource, which is chosen from both managers' states. The dialog
	 * is shown once at the end, after either branch has assigned mSettingDialog.
	 */
	public void settingLogOutBtn(View v) {
		// 업/다운로드가 진행 중이거나 일시정지 상태이면 별도의 안내 메시지를 보여준다.
		if (mUploadManager.getState() == WHFileManagerState.STATE.RUNNING ||
				mUploadManager.getState() == WHFileManagerState.STATE.PAUSE ||
				mDownloadManager.getState() == WHFileManagerState.STATE.RUNNING ||
				mDownloadManager.getState() == WHFileManagerState.STATE.PAUSE) {
			mSettingDialog = new WHMakeDialog(this);
			mSettingDialog.setMessage(R.string.dialog_filemanager_logout);
			mSettingDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					// Teardown order: server logout and session first, then the stored id,
					// password and transfer id are blanked, then the transfer databases are
					// cleared before the managers are unbound.
					getContentsFactory().logout();
					getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");

					mUploadManager.dbclear();
					mDownloadManager.dbclear();
					
					if (mUploadManager != null)
						mUploadManager.unbind();
					if (mDownloadManager != null)
						mDownloadManager.unbind();
					
					// 업/다운로드 로그아웃시 업/다운로드 Noti를 강제 해제 해야함.
					WHNotificationCenter.newUploadNoti(WHSettingLayoutActivity.this).hide();
					WHNotificationCenter.newDownloadNoti(WHSettingLayoutActivity.this).hide();
					
					// Auto-login is reset to 0, the off state that setAutoLoginBox reads on the
					// next visit.
					getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());
					
					Intent intent_login = new Intent(getApplicationContext(),WHMainActivity.class);		    		    			
	    			intent_login.putExtra("SETTINGS_LOGOUT", true);
	    			// CLEAR_TOP with SINGLE_TOP returns to an existing main activity instance and
	    			// drops the activities above it. That instance then receives the
	    			// SETTINGS_LOGOUT extra through onNewIntent instead of being recreated.
	    			intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    			startActivity(intent_login);
	    			finish();
				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		else {
			mSettingDialog = new WHMakeDialog(this);
			mSettingDialog.setMessage(R.string.dialog_confirm_logout);
			mSettingDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					// Same teardown sequence as the transfer-warning branch; keep the two in step
					// when changing either.
					getContentsFactory().logout();
					getSessionManager().unSetSession();
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					
					mUploadManager.dbclear();
					mDownloadManager.dbclear();
					
					if (mUploadManager != null)
						mUploadManager.unbind();
					if (mDownloadManager != null)
						mDownloadManager.unbind();
					
					// 업/다운로드 로그아웃시 업/다운로드 Noti를 강제 해제 해야함.
					WHNotificationCenter.newUploadNoti(WHSettingLayoutActivity.this).hide();
					WHNotificationCenter.newDownloadNoti(WHSettingLayoutActivity.this).hide();
					
					getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());
					
					Intent intent_login = new Intent(getApplicationContext(),WHMainActivity.class);		    		    			
	    			intent_login.putExtra("SETTINGS_LOGOUT", true);
	    			intent_login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    			startActivity(intent_login);
	    			finish();
				}
			}).setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		mSettingDialog.show();
		
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Splits the stored current version and the argument on dots and compares them token by token.
	 * It returns true only when the stored one is larger at the first differing token. Example:
	 * stored 1.2.0 against argument 1.1.9 compares 1 with 1, then 2 with 1, so true. Stored 1.2
	 * against 1.2.1 runs out of tokens on the shorter side and gives false, as do equal versions
	 * and either value being empty.
	 */
	private boolean isNeedUpdate(String newVersion){
		String oldVersion = getProperties().getCurrentVersion();
		if(TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)){
			return false;
		}
		
		StringTokenizer oldTokenizer = new StringTokenizer(oldVersion,".");
		StringTokenizer newTokenizer = new StringTokenizer(newVersion,".");
		int oldInt = 0;
		int newInt = 0;
		while(oldTokenizer.hasMoreTokens() && newTokenizer.hasMoreTokens()){
			// Integer.parseInt throws NumberFormatException on a non-numeric token, and nothing in
			// this method catches it.
			oldInt = Integer.parseInt(oldTokenizer.nextToken());
			newInt = Integer.parseInt(newTokenizer.nextToken());
			if(oldInt > newInt)
				return true;
			else if(oldInt < newInt)
				return false;
		}
		
		return false;
	}
	
	/**
	 * Shows the installed and latest versions. The update button is only wired when isNeedUpdate
	 * finds the latest version ahead of the installed one; otherwise it is made unclickable and
	 * given a fixed text color.
	 */
	private void versionChecked() {
		String myVersion = getProperties().getMyVersion(); 
		String currentVersion = getProperties().getCurrentVersion();
		String myVersionStr = String.format(getString(R.string.str_current_version), myVersion);
		String recencyVersionStr = String.format(getString(R.string.str_recency_version), currentVersion);

		mCurrentVersionText.setText(myVersionStr);
		mRecencyVersionText.setText(recencyVersionStr);
		if(isNeedUpdate(myVersion))
			mVersionUpdateBtn.setOnClickListener(mVersionUpdateBtnListener);
		else{
			mVersionUpdateBtn.setClickable(false);
			mVersionUpdateBtn.setTextColor(Color.parseColor("#4C565656"));
		}
	}
	
	private View.OnClickListener mVersionUpdateBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			appupgrade();
		}
	};
	
	/**
	 * Opens the store page for this app's package through ACTION_VIEW and closes settings;
	 * startActivity throws ActivityNotFoundException if no app handles that scheme.
	 */
	public void appupgrade(){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=lg.webhard"));
		startActivity(intent);
		finish();
	}
	
	private void getLayouts() {
		mIdLayout = (RelativeLayout)findViewById(R.id.setting_login_id_layout);
		mOpenSourceLayout = (RelativeLayout)findViewById(R.id.setting_open_source_layout);
		mLogInInfoBtn = (ImageButton)findViewById(R.id.setting_login_btn);
		mAutoLoginBtn = (ToggleButton)findViewById(R.id.setting_autologin_togglebtn);
		mIdText = (TextView)findViewById(R.id.setting_login_id);
		mCurrentVersionText = (TextView)findViewById(R.id.setting_current_version_text);
		mRecencyVersionText = (TextView)findViewById(R.id.setting_recency_version_text);
		mVersionUpdateBtn = (Button)findViewById(R.id.version_update_btn);
		setTitle("환경설정");
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText("환경설정");
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);
		getTitleView().setLeftBtnImg(1);
		getTitleView().setTitleListener(new TitleBtnEvent());
		// Manager creation takes this activity and the listener fields below; field initializers
		// run before onCreate, so both listeners already exist here.
		mUploadManager = WHFileManager.newUploadManager(this, mUploadListener);
		mDownloadManager = WHFileManager.newDownloadManager(this, mDownloadListener);
	}

	/**
	 * Upload callbacks only log the state on bind and otherwise defer to the base class.
	 */
	private WHFileManagerListenerBase mUploadListener = new WHFileManagerListenerBase(){
		@Override
		public void onBind() {
			super.onBind();
			Log.e("업로드 상태  "+mUploadManager.getState());
			Log.e("업로드 Bind 호출!");
		}
		@Override
		public void onCompleted(int resultCode) {
			super.onCompleted(resultCode);
		}
		@Override
		public void onUpdated() {
			super.onUpdated();
		}
	};
	/**
	 * Unlike the upload listener, onBind here does not call super, and onPause is overridden with
	 * an empty body, replacing whatever the base class does.
	 */
	private WHFileManagerListenerBase mDownloadListener = new WHFileManagerListenerBase(){
		@Override
		public void onBind() {
			Log.e("다운로드 Bind 호출!");
			Log.e("다운로드 상태  "+mDownloadManager.getState());
		}

		@Override
		public void onCompleted(int resultCode) {
			super.onCompleted(resultCode);
		}
		@Override
		public void onUpdated() {
			super.onUpdated();
		}
		@Override
		public void onPause() {
		}
	};


	/**
	 * Title bar callbacks: the left button closes the screen and the other events do nothing.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener {

		@Override
		public void onLeftBtnEvent() {
			finish();
		}	
		@Override
		public void onRightBtnEvent() {	}
		@Override
		public void onSelectAllBtnEvent() {	}
		@Override
		public void onFileManagerBtnEvent() { }
		
	}
	
	/**
	 * The id row and the arrow button share one highlight sequence: DOWN paints the pressed look,
	 * CANCEL restores it, and UP restores it and opens the my-page screen. Returning true consumes
	 * DOWN, which is what keeps the later UP and CANCEL events coming to this listener.
	 */
	private void setEvent() {
		
		mIdLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					mIdLayout.setBackgroundColor(Color.parseColor("#60678f"));
					mIdText.setTextColor(Color.parseColor("#ffffff"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_pressed);
				}
				if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					mIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					mIdText.setTextColor(Color.parseColor("#444444"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_default);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					mIdText.setTextColor(Color.parseColor("#444444"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_default);
					WHRegisterWebViewActivity.startMyPage(WHSettingLayoutActivity.this);		
				} 
				return true;
			}
		});
		
		// Same handler as the id row, so a touch on either view gives the same feedback and
		// navigation.
		mLogInInfoBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					mIdLayout.setBackgroundColor(Color.parseColor("#60678f"));
					mIdText.setTextColor(Color.parseColor("#ffffff"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_pressed);
				}
				if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					mIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					mIdText.setTextColor(Color.parseColor("#444444"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_default);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					mIdText.setTextColor(Color.parseColor("#444444"));
					mLogInInfoBtn.setBackgroundResource(R.drawable.ic_arrow_right_default);
					WHRegisterWebViewActivity.startMyPage(WHSettingLayoutActivity.this);
				}

				return true;
			}
		});
	}
	
	private void autoLogIn() {
		mAutoLoginBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mIsChecked) {
					mIsChecked = false;
					mAutoLoginBtn.setBackgroundResource(R.drawable.btn_onoff_off);
					getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());
					Toast.makeText(getApplicationContext(), R.string.setting_autologin_set, Toast.LENGTH_SHORT).show();
				} else {
					mIsChecked = true;
					mAutoLoginBtn.setBackgroundResource(R.drawable.btn_onoff_on);
					// Turning on stores 2 for the backup login type, 1 for the webhard type and 0
					// for any other. With another type the button shows on while the stored value
					// stays off.
					if( getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD )
						getProperties().setAutoLogin(2);
					else if( getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD )
						getProperties().setAutoLogin(1);
					else
						getProperties().setAutoLogin(0);
					Log.d("setAutoLogin() :" + getProperties().getAutoLogin());
					Toast.makeText(getApplicationContext(), R.string.setting_autologin_free, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The open-source row opens its own screen and leaves settings on the back stack.
		mOpenSourceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WHOpenSourceActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Deletes a directory tree depth first, since File.delete fails on a directory that still has
	 * entries. listFiles returns null when the path is not a directory or cannot be read, so such
	 * a path, a plain file included, is left untouched.
	 */
	public void removeFile(String strPath) {
		
		File f = new File(strPath);

		File[] childFileList = f.listFiles();

		if(childFileList == null)
			return;
		
		for(File childFile : childFileList)
		{
			if(childFile.isDirectory()) {
				removeFile(childFile.getAbsolutePath());   
			}
			else {
				childFile.delete();    
			}
		}		
		f.delete();  
	}
	
    /**
     * True only for a non-empty string that contains SESSION_TIMEOUT anywhere; null and empty give
     * false.
     */
    public boolean isSessionTimeOut(String tmp) {
 	   if (!TextUtils.isEmpty(tmp))
 	   {
 		   if (tmp.contains(SESSION_TIMEOUT))
 			   return true;
 		   else
 			   return false;
 	   }
 	   
 	   return false;
 	   
    }

    /**
     * On a timeout message it returns to the login screen and reports true; any other message
     * shows a generic error toast and reports false.
     */
    public boolean isSessionTimeOutLogOut(Context context, String UserInputDefute) {
    	if (isSessionTimeOut(UserInputDefute)) {
    		doLogOut(context, false);
    		return true; 
    	}
		Toast.makeText(context, "에러 발생", Toast.LENGTH_SHORT).show();
    	return false;
    }
    
    /**
     * Starts the login activity from the given context with the Logout extra, then finishes this
     * settings activity rather than the context's activity.
     */
    public void doLogOut(Context context, boolean isPauseLogoutUploadActivity) {
    	 Intent intent = new Intent();
         intent.setClass(context, WHLoginActivity.class);
         intent.putExtra("Logout", true);
         context.startActivity(intent);
         
         finish();
    }

}
