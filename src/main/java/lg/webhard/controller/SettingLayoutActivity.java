/*
 * Builds the settings screen: the signed-in id, an auto-login switch, the installed and latest
 * version numbers with an update button, an open-source license entry and logout. onCreate must
 * call initViews first, because every later setup step reads the views it finds and the upload and
 * download managers it creates. Logout runs through a confirmation dialog; its wording depends on
 * whether either transfer manager is running or paused. Confirming clears the session, stored
 * credentials and transfer databases, unbinds both managers, and returns to MainActivity.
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
import lg.webhard.controller.listener.WebhardTransferAdapter;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.DownloadUploadManagerClient;
import lg.webhard.model.downloadUploadManager.SameNameResolver;
import lg.webhard.model.downloadUploadManager.UploadReadyManager;
import lg.webhard.model.downloadUploadManager.service.FileManagerState;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;

public class SettingLayoutActivity extends BaseActivity
{
	public static final String TAG = "WHSettingLayoutActivity";
	
	/**
	 * Marker text that isSessionTimeOut looks for anywhere inside a server response string.
	 */
	public static final String SESSION_TIMEOUT = "Session Timeout";

	private Context context;
	
	private RelativeLayout loginIdLayout;
	private RelativeLayout openSourceLayout;
	
	private TextView loginIdText;
	
	private TextView currentVersionText;
	private TextView recencyVersionText;
	
	private ImageButton loginButton;
	private ToggleButton autoLoginToggle;

	/**
	 * Both group codes are compared exactly, with equals, against the login result's co-group in
	 * isGuest.
	 */
	private final String plusGuestGroup = "PLUS_GUEST";
	private final String coworkGuestGroup = "COWORK_GUEST";
	
	/**
	 * Tracks the on/off state that the toggle's background image shows. It is first read from
	 * preferences in setAutoLoginBox and then flipped on each toggle click.
	 */
	private boolean autoLoginEnabled = false;
	
	private AlertDialog.Builder alertBuilder;
	
	private WHMakeProgress progressView;
	
	/**
	 * Static, so every instance of this activity shares it. It is reset to an empty string when
	 * reading the login result throws.
	 */
	private static String userId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		context = this;
		
		overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
		setContentView(R.layout.setting_layout);
		
		// Must come first: the set* calls below dereference the views and managers assigned here.
		initViews();
		
		setVersionTexts();
		setUserId();
		setAutoLoginBox();
		
		// Only the master user type gets the touch handlers that open the my-page screen. For
		// everyone else the arrow button is hidden and the id row gets no listener at all.
		if(getProperties().getUserType() == AppPreferences.USER_TYPE_MASTER_ID)
		{
			setLoginTouchEffect();
		}
		else 
		{
			loginButton.setVisibility(View.GONE);
		}
		
		setClickListeners();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void setUserId()
	{
		try
		{
			// Any exception from reading the login result is caught, and the id falls back to an
			// empty string.
			userId = getLoginResult().getLoginId();
		}
		catch(Exception ex)
		{
			userId = "";
			
			ex.printStackTrace();
		}
		
		// A null id leaves whatever text the layout already holds.
		if(userId != null) loginIdText.setText(userId);
	}
	
	public void setAutoLoginBox()
	{
		// Any stored value other than AUTOLOGIN_NONE counts as on; for example, either
		// AUTOLOGIN_WEBHARD or AUTOLOGIN_BACKUPHARD turns the switch on.
		if(getProperties().getAutoLogin() != AppPreferences.AUTOLOGIN_NONE)
		{
			autoLoginEnabled = true;
			autoLoginToggle.setBackgroundResource(R.drawable.btn_onoff_on);
		}
		else
		{
			autoLoginEnabled = false;
			autoLoginToggle.setBackgroundResource(R.drawable.btn_onoff_off);
		}
	}
	
	public boolean isGuest()
	{
		try
		{
			// A null group counts as not a guest, and so does any exception raised while reading
			// it.
			String coGroup = WHLoginResultDataSet.getInstance().getCoGroup();

			if(coGroup == null) return false;
			else if(WHLoginResultDataSet.getInstance().getCoGroup().equals(plusGuestGroup)) return true;
			else if(WHLoginResultDataSet.getInstance().getCoGroup().equals(coworkGuestGroup)) return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return false;
	}
	
	private WebhardDialogBuilder logoutDialog;
	
	public void settingLogOutBtn(View v)
	{
		// Either manager being RUNNING or PAUSE chooses the warning message about active
		// transfers; otherwise a plain confirmation is shown. The confirm handlers in the two
		// branches perform the same steps.
		if(uploadManager.getState() == FileManagerState.STATE.RUNNING || 
				uploadManager.getState() == FileManagerState.STATE.PAUSE || 
				downloadManager.getState() == FileManagerState.STATE.RUNNING || 
				downloadManager.getState() == FileManagerState.STATE.PAUSE
			)
		{
			logoutDialog = new WebhardDialogBuilder(this);
			logoutDialog.setMessage(R.string.dialog_filemanager_logout);
			
			// The negative slot carries the OK label and performs the logout, while the positive
			// slot carries cancel.
			logoutDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Ends the server-side login and local session first, then blanks the saved
					// id, password and up/download id so nothing is reused.
					getContentsFactory().logout();
					getSessionManager().unSetSession();
					
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					
					// Transfer databases are cleared before the managers are unbound, so queued
					// items do not survive the logout.
					uploadManager.dbclear();
					downloadManager.dbclear();
					
					if(uploadManager != null)
					{
						uploadManager.unbind();
					}

					if(downloadManager != null)
					{
						downloadManager.unbind();
					}
					
					TransferNotification.createUpload(SettingLayoutActivity.this).hide();
					TransferNotification.createDownload(SettingLayoutActivity.this).hide();
					
					// Auto-login is switched off so the next launch does not sign the cleared
					// account back in.
					getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());
					
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and
					// removes activities stacked above it. The SETTINGS_LOGOUT extra marks where
					// the intent came from.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					startActivity(intent);
					
					finish();
					
				}
			});
			
			logoutDialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();				
				}
			});
			
		}else{
			// Same logout sequence as above, shown with the plain confirmation message.
			logoutDialog = new WebhardDialogBuilder(this);
			logoutDialog.setMessage(R.string.dialog_confirm_logout);
			
			logoutDialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					getContentsFactory().logout();
					getSessionManager().unSetSession();
					
					getProperties().setLoginId("");
					getProperties().setLoginPassword("");
					getProperties().setUpDownloadId("");
					
					uploadManager.dbclear();
					downloadManager.dbclear();
					
					if(uploadManager != null)
					{
						uploadManager.unbind();
					}

					if(downloadManager != null)
					{
						downloadManager.unbind();
					}
					
					TransferNotification.createUpload(SettingLayoutActivity.this).hide();
					TransferNotification.createDownload(SettingLayoutActivity.this).hide();
					
					getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());
					
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.putExtra("SETTINGS_LOGOUT", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					startActivity(intent);
					
					finish();
				}
			});
			
			logoutDialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
		}
		
		logoutDialog.show();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	// true when the latest published version is newer than the given one
	private boolean isCurrentVersionNewer(String versionCompare)
	{
		String latestVersion = getProperties().getCurrentVersion();

		// A missing or empty version on either side never counts as newer.
		if(TextUtils.isEmpty(latestVersion) || TextUtils.isEmpty(versionCompare)) return false;
		
		// Compares dot-separated parts left to right. For example, latest "2.1.0" against "2.0.9":
		// 2 equals 2, so the loop continues, then 1 > 0 returns true. If one string runs out
		// first, as with "2.1" against "2.1.3", the result is false. A non-numeric part makes
		// Integer.parseInt throw NumberFormatException.
		StringTokenizer latestToken = new StringTokenizer(latestVersion, ".");
		StringTokenizer compareToken = new StringTokenizer(versionCompare, ".");
		
		while(latestToken.hasMoreTokens() && compareToken.hasMoreTokens())
		{
			int latestNum = Integer.parseInt(latestToken.nextToken());
			int compareNum = Integer.parseInt(compareToken.nextToken());
			if(latestNum > compareNum) return true;
			else if(latestNum == compareNum) continue;
			else return false;
		}
		
		return false;
	}
	
	private void setVersionTexts()
	{
		// The installed version is passed to isCurrentVersionNewer, which checks it against the
		// stored latest version.
		String currentVsion = getProperties().getMyVersion();
		String recentlyVersion = getProperties().getCurrentVersion();
		
		String currentVersionString = String.format(getString(R.string.str_current_version), currentVsion);
		String recentlyVersionString = String.format(getString(R.string.str_recency_version), recentlyVersion);
		
		currentVersionText.setText(currentVersionString);
		recencyVersionText.setText(recentlyVersionString);
		
		// The upgrade listener is attached only when the latest version is strictly newer.
		// Otherwise the button is made unclickable and drawn in a translucent grey.
		if(isCurrentVersionNewer(currentVsion)) versionUpdateButton.setOnClickListener(upgradeClickListener);
		else
		{
			versionUpdateButton.setClickable(false);
			versionUpdateButton.setTextColor(Color.parseColor("#4C565656"));
		}
	}
	
	private Button versionUpdateButton;

	private View.OnClickListener upgradeClickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			appupgrade();
		}		
	};
	
	public void appupgrade()
	{
		// The market scheme opens the store's details page for this package. Finishing removes the
		// settings screen from the back stack.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lg.webhard")));
		finish();
	}
	
	/**
	 * Created in initViews. The logout dialog reads their state, and the logout handlers clear and
	 * unbind them.
	 */
	private SameNameResolver downloadManager=null;
	private UploadReadyManager uploadManager=null;
	
	private void initViews()
	{
		loginIdLayout = (RelativeLayout)findViewById(R.id.setting_login_id_layout);
		openSourceLayout= (RelativeLayout)findViewById(R.id.setting_open_source_layout);

		loginButton = (ImageButton)findViewById(R.id.setting_login_btn);
		autoLoginToggle = (ToggleButton)findViewById(R.id.setting_autologin_togglebtn);		
		
		loginIdText = (TextView)findViewById(R.id.setting_login_id);
		
		currentVersionText = (TextView)findViewById(R.id.setting_current_version_text);
		recencyVersionText = (TextView)findViewById(R.id.setting_recency_version_text);
		versionUpdateButton = (Button)findViewById(R.id.version_update_btn);
		
		// The same title is set on the activity and on the custom title view. The left category
		// button is routed to TitleBtnEvent, which closes this screen.
		setTitle("환경설정");
		getTitleView().setTitleVisible(true);
		getTitleView().setTitleText("환경설정");
		getTitleView().setRightDropBtnVisible(false);
		getTitleView().setRightFileDeleteBtnVisible(false);
		getTitleView().setRightSendMailBtnVisible(false);				
		getTitleView().setLeftBtnImg(WHTitleLayout.CATEGORY_IMG);
		getTitleView().setTitleListener(new TitleBtnEvent());
		
		// Field initializers run before onCreate, so both listener fields are already assigned
		// when they are passed in here.
		uploadManager= DownloadUploadManagerClient.createUploadManager(this, uploadListener);
		downloadManager= DownloadUploadManagerClient.createDownloadManager(this, downloadListener);
	}
	
	/**
	 * Only onBind adds behaviour, logging the bind and the manager's current state. onPause is
	 * overridden with nothing.
	 */
	private WebhardTransferAdapter downloadListener = new WebhardTransferAdapter() 
	{
		@Override
		public void onUpdated() 
		{
			super.onUpdated();
		}
		
		@Override
		public void onCompleted(int statusCode) 
		{
			super.onCompleted(statusCode);
		}
		
		@Override
		public void onBind() 
		{
			Log.e("다운로드 Bind 호출!");
			Log.e("다운로드 상태  "+downloadManager.getState());
		}
		
		@Override
		public void onPause() 
		{
		}
	};
	
	/**
	 * The row and the arrow button share identical handling. DOWN highlights both, CANCEL and UP
	 * restore the default colours, and only UP opens the my-page screen. Returning true consumes
	 * every event, so click listeners on these views would not fire.
	 */
	private void setLoginTouchEffect()
	{
		loginIdLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#60678f"));
					loginIdText.setTextColor(Color.parseColor("#ffffff"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_pressed);
				}
				
				if(event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					loginIdText.setTextColor(Color.parseColor("#444444"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_default);
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					loginIdText.setTextColor(Color.parseColor("#444444"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_default);
					
					WebhardNavigator.openMyPage(SettingLayoutActivity.this);
				}
				return true;
			}
		});
		
		loginButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#60678f"));
					loginIdText.setTextColor(Color.parseColor("#ffffff"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_pressed);
				}
				
				if(event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					loginIdText.setTextColor(Color.parseColor("#444444"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_default);
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					loginIdLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					loginIdText.setTextColor(Color.parseColor("#444444"));
					loginButton.setBackgroundResource(R.drawable.ic_arrow_right_default);
					
					WebhardNavigator.openMyPage(SettingLayoutActivity.this);
				}
				return true;
			}
		});
	}
	
	private void setClickListeners()
	{
		// Turning the switch off stores AUTOLOGIN_NONE. Turning it on stores the auto-login value
		// matching the current login type. A login type other than BACKUPHARD or WEBHARD stores
		// AUTOLOGIN_NONE even though the switch is drawn as on.
		autoLoginToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(autoLoginEnabled)
				{
					autoLoginEnabled = false;
					autoLoginToggle.setBackgroundResource(R.drawable.btn_onoff_off);
					
					getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());

					Toast.makeText(getApplicationContext(), R.string.setting_autologin_set, Toast.LENGTH_SHORT).show();
				}
				else
				{
					autoLoginEnabled = true;
					autoLoginToggle.setBackgroundResource(R.drawable.btn_onoff_on);
					
					if(getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.BACKUPHARD)
					{
						getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_BACKUPHARD);
					}
					else if(getProperties().getLoginType() == AppPreferences.LOGIN_TYPE.WEBHARD)
					{
						getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_WEBHARD);
					}
					else
					{
						getProperties().setAutoLogin(AppPreferences.AUTOLOGIN_NONE);
					}
					
					Log.d("setAutoLogin() :"+getProperties().getAutoLogin());
					
					Toast.makeText(getApplicationContext(), R.string.setting_autologin_free, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Uses the context saved in onCreate to start the license screen without finishing this
		// one.
		openSourceLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(context, OpenSourceLicenseActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Logs the upload manager's state once binding completes; the other callbacks only defer to
	 * the adapter.
	 */
	private WebhardTransferAdapter uploadListener= new WebhardTransferAdapter()
	{
		@Override
		public void onBind()
		{
			super.onBind();
			Log.e("업로드 상태  "+uploadManager.getState());
			Log.e("업로드 Bind 호출!");
		}
		
		@Override
		public void onCompleted(int statusCode)
		{
			super.onCompleted(statusCode);
		}
		
		@Override
		public void onUpdated() 
		{
			super.onUpdated();
		}
	};
	
	public void dispatch(MotionEvent ev)
	{
		
	}
	
	
	/**
	 * Of the title bar callbacks, only the left button does anything, and it closes the settings
	 * screen.
	 */
	private class TitleBtnEvent implements WHTitleCategoryListener
	{

		@Override
		public void onFileManagerBtnEvent() 
		{
			
		}
		
		@Override
		public void onRightBtnEvent() 
		{
		}
		
		@Override
		public void onSelectAllBtnEvent() 
		{
			
		}
		
		@Override
		public void onLeftBtnEvent() 
		{	
			SettingLayoutActivity.this.finish();
		}
	}
	
	
	/**
	 * Deletes depth-first: nested directories are emptied recursively before each directory itself
	 * is deleted. When listFiles returns null (the path is missing, is a plain file, or cannot be
	 * read), nothing is deleted, not even the path. Results of delete are not checked.
	 */
	public void removeFile(String _filePath)
	{
		File file = new File(_filePath);
		File[] childFileList = file.listFiles();
		if(childFileList == null) return;

		for(File childFile : childFileList)
		{
			if(childFile.isDirectory())
			{
				removeFile(childFile.getAbsolutePath());
			}
			else
			{
				childFile.delete();
			}
		}
		file.delete();
	}
	
	public boolean isSessionTimeOut(String response)
	{
		// Null or empty responses return false; otherwise the check is a plain substring match.
		if(!TextUtils.isEmpty(response)) return response.contains(SESSION_TIMEOUT);

		return false;
	}
	
	/**
	 * On a timeout it sends the user to the login screen and returns true. Any other response
	 * shows a generic error toast and returns false.
	 */
	public boolean isSessionTimeOutLogOut(Context context, String response)
	{
		if(isSessionTimeOut(response))
		{
			doLogOut(context,false);	
			return true;		
		}
		else
		{
			Toast.makeText(context, "에러 발생", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * Starts LoginActivity through the given context with the Logout extra set, then finishes this
	 * activity.
	 */
	public void doLogOut(Context context, boolean flag)
	{
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("Logout", true);
		context.startActivity(intent);
		finish();
	}
}
