/*
 * Runs the app's start-up gate as a chain of steps. Each step either finishes the activity or
 * calls the next one. onCreate checks storage permissions and calls ensureDownloadFolder, which
 * calls checkNetworkState, then checkAppUpdate, then autoLogin; onLogin then routes to
 * MainActivity or LoginActivity. When the permissions are missing, onCreate does not start the
 * chain, and it resumes from onActivityResult instead. Every step shares login state through
 * getProperties() and the WHLoginResultDataSet singleton, and resets both to logged-out before
 * leaving for the login screen. Fallbacks to the login screen go through splashHandler, which
 * opens LoginActivity after a delay.
 */
package lg.webhard.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valdafen.library.util.Log;

import java.io.File;

import lg.webhard.R;
import lg.webhard.model.AppPreferences;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHAppUpdateInfoDataSet;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.PermissionUtils;
import lg.webhard.controller.BaseActivity;
import lg.webhard.utils.WebhardDialogBuilder;

public class SplashActivity extends BaseActivity {
	/**
	 * Computed once when the class loads: the public Downloads directory plus a "Webhard"
	 * subfolder. ensureDownloadFolder uses it only on API 30 and above.
	 */
	private static final String WEBHARD_DOWNLOAD_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Webhard";

	/**
	 * Application context used for toasts, content requests and intents that can run after async
	 * callbacks; onDestroy sets it to null.
	 */
	private Context appContext;

	/**
	 * Delay in milliseconds before scheduleLoginScreen's message opens LoginActivity, so the
	 * splash stays up for 2 seconds.
	 */
	private final int splashDelayMillis = 2000;

	/**
	 * Filled from preferences by autoLogin just before the login request.
	 */
	private String savedLoginId = null;
	private String savedLoginPassword = null;

	private boolean loginChecked = false;

	/**
	 * Recorded by the setContentView overrides so that onDestroy can unbind the inflated tree.
	 */
	private ViewGroup rootView = null;

	@Override
	public void setContentView(int layoutResID) {
		// Inflates with no parent and passes the result through setContentView(View), so rootView
		// is recorded for this path too.
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		setContentView((ViewGroup)layoutInflater.inflate(layoutResID, null));

	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);

		// The cast requires the given view to be a ViewGroup; a plain View would throw
		// ClassCastException.
		rootView = (ViewGroup)view;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		rootView = (ViewGroup)view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("onCreate()");

		setContentView(R.layout.splash_hdpi);

		appContext = getApplicationContext();

		// From API 33, storage access is checked as three media permissions, and all three must be
		// granted before the folder step runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_IMAGES) &&
					checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_VIDEO) &&
					checkAppPermission(getApplicationContext(), Manifest.permission.READ_MEDIA_AUDIO)) {
				ensureDownloadFolder();
			}
		} else {
			// Below API 33, the single WRITE_EXTERNAL_STORAGE permission gates the folder step.
			if (checkAppPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ensureDownloadFolder();
			} else {
				ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}

		Log.d("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("");
	}

	/**
	 * Builds a two-button prompt: the negative button requests WRITE_EXTERNAL_STORAGE with request
	 * code 1, and the positive button closes the app.
	 */
	private void showStoragePermissionDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

		String message = getResources().getString(R.string.dialog_request_storage);

		dialog.setMessage(message);
		dialog.setNegativeButton(R.string.dialog_request_permission, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
		}).setPositiveButton(R.string.dialog_app_finish, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
			}
		});

		dialog.show();
	}

	/**
	 * Same prompt as showStoragePermissionDialog, but the negative button calls goWebhardSettings
	 * and then finishes the splash instead of requesting the permission in place.
	 */
	private void showStorageSettingsDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

		String message = getResources().getString(R.string.dialog_request_storage);

		dialog.setMessage(message);
		dialog.setNegativeButton(R.string.dialog_request_permission, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				goWebhardSettings();

				finish();
			}
		}).setPositiveButton(R.string.dialog_app_finish, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
			}
		});

		dialog.show();
	}

	/**
	 * Makes sure the download folder exists before any network work starts, then continues the
	 * chain with checkNetworkState.
	 */
	private void ensureDownloadFolder() {
		Log.d("");

		File webHardDownloadFolder;

		// From API 30 the folder lives under public Downloads; on older releases it sits directly
		// under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			webHardDownloadFolder = new File(WEBHARD_DOWNLOAD_FOLDER);
		} else {
			webHardDownloadFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Webhard");
		}

		if (!webHardDownloadFolder.exists()) {
			Log.d("Make WebHard Download folder!!");
			webHardDownloadFolder.mkdirs();
		}

		// Checks exists() again instead of relying on mkdirs()'s return value, so a folder that is
		// present by now counts as success either way.
		if (!webHardDownloadFolder.exists()) {
			/* Modal error dialog (App Kill) */
			WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
			dialog.setTitle("오류");
			dialog.setMessage("웹하드 폴더 생성에 실패하였습니다.\n웹하드를 종료합니다.");
			// The dialog cannot be cancelled, so this key listener is the only way the back key
			// closes the app here.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
						return true;
					}
					return false;
				}
			});
			dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setCancelable(false);

			dialog.show();
		} else {
			checkNetworkState();
		}
	}

	/**
	 * Re-applies the layout on a configuration change, which also replaces rootView with the newly
	 * inflated tree.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		setContentView(R.layout.splash_hdpi);
		super.onConfigurationChanged(config);
	}

	/**
	 * Tries to log in with stored credentials. Every path either issues a login request or
	 * schedules the login screen.
	 */
	private void autoLogin() {
		Log.i("");

		/* 기본 값  */
		getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
		// Resets to the logged-out state first, so any early return below leaves the app logged
		// out.
		getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);

		WHLoginResultDataSet.getInstance().clear();

			/* auto login 설정 여부 */
		if(getProperties() == null || getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_NONE) {
			scheduleLoginScreen();

			return;
		}

		/* 로그인 ID / PASSWORD */
		savedLoginId = getProperties().getLoginId();
		savedLoginPassword = getProperties().getLoginPassword();

		// Counts as missing only when both fields are empty; for example, id "abc" with an empty
		// password still goes on to a login attempt.
		boolean bNoLoginInfo = TextUtils.isEmpty(savedLoginId) && TextUtils.isEmpty(savedLoginPassword);

			/* 로그인 정보가 할당되이 있지 않을때 => 로그인 화면 */
		if(bNoLoginInfo) {
			scheduleLoginScreen();

			return;
		}

			/* 로그인 */
		if (getContentsFactory() != null) {
			if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_WEBHARD) {
				getProperties().setLoginType(AppPreferences.LOGIN_TYPE.WEBHARD);

				// Any value other than 1 is handled on the spot as a failure, which resets the
				// login state and falls back to the login screen.
				int loginResult = getContentsFactory().login(savedLoginId, savedLoginPassword);

				if (loginResult != 1) {
					String message = "로그인을 실패하였습니다.";
					Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();

					WHLoginResultDataSet.getInstance().clear();  //초기화.
					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);

					scheduleLoginScreen();
				}
			} else if (getProperties().getAutoLogin() == AppPreferences.AUTOLOGIN_BACKUPHARD) {
				getProperties().setLoginType(AppPreferences.LOGIN_TYPE.BACKUPHARD);
				int loginResult = getContentsFactory().loginBackuphard(savedLoginId, savedLoginPassword);

				if (loginResult != 1) {
					String message = "로그인을 실패하였습니다.";
					Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();

					WHLoginResultDataSet.getInstance().clear();  //초기화.
					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);

					scheduleLoginScreen();
				}
			} else {
				// An auto-login setting that is neither the webhard nor the backuphard mode also
				// falls back to the login screen.
				scheduleLoginScreen();
			}
		}
	}

	/**
	 * Chooses how to proceed from the current connection. The checks run in a fixed order:
	 * airplane mode, mobile, WiMAX, Wi-Fi. The first match wins, so a device with both mobile data
	 * and Wi-Fi connected takes the mobile branch. Any exception, for example from isWifiConnected
	 * when no Wi-Fi network info exists, shows a network-error toast and closes the app.
	 */
	private void checkNetworkState() {

		if (isAirplaneModeOn()) {
			WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

			dialog.setTitle("네트워크 오류");
			dialog.setMessage(R.string.airplane_error_msg);
			dialog.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {

						/* 메시지창 close, WebHard finish */
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			}).setNegativeButton(R.string.airplane_setting, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
					finish();
				}
			});
			// Cancelling the dialog, such as with the back key, also closes the app through the
			// cancel listener.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
			return;
		}

		try {
			/* 3G : 과금안내 => auto login */
			if (isMobileDataConnected()) {
				// Mobile data only shows a charges notice as a toast and continues without asking.
				Toast.makeText(appContext, R.string.dialog_3g_network_msg, Toast.LENGTH_LONG).show();

				checkAppUpdate();

				return;
			}

			/* 4G : 과금안내 => auto login */
			if (isWimaxConnected()) {
				WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

				dialog.setTitle("데이터 요금 안내");
				dialog.setMessage(R.string.dialog_3g_network_msg);
				dialog.setCancelable(false);
				// WiMAX asks first: the positive button, labelled "no", closes the app, and the
				// negative button, labelled "yes", continues to the update check.
				dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						checkAppUpdate();
					}
				});

				dialog.setCancelable(false);
				dialog.show();

				return;
			}

			/* WiFi :  auto login */
			if (isWifiConnected()) {
				String message = "Wi-Fi로 연결중...";
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

				checkAppUpdate();

				return;
			}

			/* 데이터 연결 안내 */
			WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);

			dialog.setTitle("네트워크 오류");
			dialog.setMessage(R.string.data_settings);

			dialog.setNegativeButton(R.string.network_setting, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					finish();
				}
			}).setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			});

			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.toast_network_error, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private boolean isAirplaneModeOn() {
		// Uses a default of 0, so a missing setting counts as airplane mode off; only the value 1
		// counts as on.
		return Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * Returns false when the connectivity service or the mobile network info is unavailable.
	 */
	private boolean isMobileDataConnected() {
		boolean working = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager != null) {
			if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
				working = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			}
		}

		return working;
	}

	private boolean isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike the mobile check, this has no null guard; the caller's try block handles a
		// missing Wi-Fi entry.
		return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
	}

	private boolean isWimaxConnected() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean working = false;

		// Any exception, such as missing WiMAX network info, is swallowed, and the method reports
		// false.
		try {
			working = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnectedOrConnecting();
		} catch (Exception e) {
		}

		Log.d("Wimax/Wibro network is " + (working ? "working." : "not working."));

		return working;
	}

	private void scheduleLoginScreen() {
		// Posts message 0 to splashHandler after splashDelayMillis; onDestroy removes messages
		// with this same what value.
		splashHandler.sendEmptyMessageDelayed(0, splashDelayMillis);
	}

	/**
	 * Stores the installed package's versionName as both the current and own version; if the
	 * package lookup fails, both preferences stay unchanged.
	 */
	private void updateVersionFromPackage() {
		PackageInfo packageInfo;
		try {

			packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);

			getProperties().setCurrentVersion(packageInfo.versionName);
			getProperties().setMyVersion(packageInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for update info asynchronously, then routes on the returned code. Code 0
	 * goes to autoLogin, 1 or 2 to the forced dialog, 3 to the optional dialog, and any other code
	 * shows a toast and finishes. A null data set skips the routing and goes straight to
	 * autoLogin.
	 */
	private void checkAppUpdate() {
		new WHWebhardContents(appContext).getAppUpdateInfo(new WHOnContentsListener() {

			@Override
			public void onAppUpdateInfo(int result, WHAppUpdateInfoDataSet dataSet) {
				super.onAppUpdateInfo(result, dataSet);

	            /*
	            0 이면 최신 버전입니다.
	            1, 2 이면 강제 업데이트
	            3 이면 옵션으로 업데이트
	             */

				if (null != dataSet) {

					int appUpdateErrorCode = dataSet.getAppUpdate();

					try {
						// The "Latest" marker and a missing version name both fall back to the
						// package version; otherwise the two server-supplied names are stored.
						if ("Latest".equals(dataSet.getCurrentVersionName()) ) {

							updateVersionFromPackage();

						} else if (dataSet.getCurrentVersionName() != null && dataSet.getMyVersionName() != null) {

							getProperties().setCurrentVersion(dataSet.getCurrentVersionName());
							getProperties().setMyVersion(dataSet.getMyVersionName());

						} else {
							updateVersionFromPackage();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (appUpdateErrorCode == 0) { /* 최신 버전 */

						autoLogin();

					} else if (appUpdateErrorCode == 1) { /* 강제 업데이트 */

						showForcedUpdateDialog();

					} else if (appUpdateErrorCode == 2) { /* 강제 업데이트 */

						showForcedUpdateDialog();

					} else if (appUpdateErrorCode == 3) { /* 옵션 업데이트 */

						showOptionalUpdateDialog();
					} else {

						/* appUpdate 에러 */
						String message = "Version Error";

						Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
						finish();
					}

				} else {
					autoLogin();
				}
			}
		});
	}

	/**
	 * Listener for the one-button rejection dialogs in onLogin: either callback ends at the login
	 * screen, whatever the value passed.
	 */
	private class dialogListener implements DialogResultListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean success) {
			goToLoginScreen();
		}

		@Override
		public void onDialogPositiveStringClick(String message) {
			goToLoginScreen();
		}

	}

	/**
	 * Optional update: the cancel button and cancelling the dialog both continue to autoLogin,
	 * while the update button opens the store page and finishes.
	 */
	private void showOptionalUpdateDialog() {
		WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
		dialog.setTitle("업데이트");
		dialog.setMessage("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.");
		dialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {

					/* Login */
			public void onClick(DialogInterface dialog, int which) {
				autoLogin();
			}
		}).setNegativeButton(R.string.dialog_app_update, new DialogInterface.OnClickListener() {

			/* 구글 Store로 이동 */
			public void onClick(DialogInterface dialogInterface, int which) {
				Log.d("Find another app version..go to market");
				Uri uri = Uri.parse("market://details?id=lg.webhard");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it); //market app으로

				finish();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				autoLogin();
			}
		}).show();
	}

	/**
	 * Forced update: the dialog cannot be cancelled and has only the update button; the back key
	 * closes the app instead of continuing.
	 */
	private void showForcedUpdateDialog() {

		WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
		dialog.setTitle("업데이트");
		dialog.setMessage("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.");
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					return true;
				}
				return false;
			}
		}).setPositiveButton(R.string.dialog_app_update, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialogInterface, int which) {
				Log.d("Find another app version..go to market");

				Uri uri = Uri.parse("market://details?id=lg.webhard");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it); //market app으로

				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Removes pending work from splashHandler before nulling it, so a delayed message cannot open
	 * LoginActivity after this activity is gone.
	 */
	@Override
	protected void onDestroy() {

		Log.d("onDestroy()");

		if (splashHandler != null) {
			splashHandler.removeCallbacks(exitRunnable);
			splashHandler.removeMessages(0);
			splashHandler = null;
		}

		// Unbinds both the layout tree recorded by setContentView and the base layout.
		BaseActivity.unbindView(rootView);

		BaseActivity.unbindView(getBaseLayout());

		exitRunnable = null;
		appContext = null;

		super.onDestroy();
	}

	private Runnable exitRunnable;

	/**
	 * Any message opens LoginActivity and finishes the splash; the message's what value is not
	 * checked.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("");
			startActivity(LoginActivity.class);
			finish();
			super.handleMessage(msg);
		}
	};


	/**
	 * Handles the login outcome. On success it checks WHLoginResultDataSet's permission code
	 * against the current login type: some codes are rejected with a dialog, and any other code
	 * goes to the main screen. On failure it resets the login state and opens LoginActivity
	 * directly, without the splash delay.
	 */
	@Override
	public void onLogin(boolean result, String sessionKey) {
		super.onLogin(result, sessionKey);

		if (result) {
			AppPreferences.LOGIN_TYPE loginType = getProperties().getLoginType();
			if (loginType == AppPreferences.LOGIN_TYPE.BACKUPHARD) {
				// login success process

				int loginPermission = WHLoginResultDataSet.getInstance().getLoginPermission();
				// Codes 1, 2, 4 and 5 are rejected with different dialog texts. Each rejection
				// logs out, clears the login result and shows a one-button dialog whose listener
				// goes to the login screen.
				if (loginPermission == 2 || loginPermission == 1) {

					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
					getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear();

					WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
					dialog.setTitle(getResources().getString(R.string.invalid_backuphard_only_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();

				} else if (loginPermission == 4) {

					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
					getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear();

					WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
					dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();

				} else if (loginPermission == 5) {
					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
					getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear();

					WebhardDialogBuilder dialog = new WebhardDialogBuilder(this);
					dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();

				} else {
					goToMainScreen();

				}
			} else if (loginType == AppPreferences.LOGIN_TYPE.WEBHARD) {
				int loginPermission = WHLoginResultDataSet.getInstance().getLoginPermission();

				// For the webhard login type only codes 3 and 0 are rejected; any other code
				// proceeds to the main screen.
				if (loginPermission == 3 || loginPermission == 0) {
					getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
					getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear();

					WebhardDialogBuilder dialog = new WebhardDialogBuilder(SplashActivity.this);
					dialog.setTitle(getResources().getString(R.string.invalid_webhard_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();

				} else {
					goToMainScreen();
				}
			} else {
				// A login type other than BACKUPHARD or WEBHARD is only logged, and no navigation
				// follows.
				Log.d("out of range..LOGIN_TYPE");
			}

		} else {
			Log.d("로그인 실패 ");
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.intro_auto_login_fail), Toast.LENGTH_SHORT).show();

			getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
			getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);

			WHLoginResultDataSet.getInstance().clear();

			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();

		}
	}

	/**
	 * Resets the user type, login type and login result before leaving, so LoginActivity starts
	 * logged out.
	 */
	private void goToLoginScreen() {
		getProperties().setUserType(AppPreferences.USER_TYPE_LOGOUT);
		getProperties().setLoginType(AppPreferences.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);

		WHLoginResultDataSet.getInstance().clear();
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		finish();
	}

	/**
	 * A COWORK service skips the stream query and opens MainActivity with the stream folder
	 * hidden. Otherwise it waits for the async stream-active answer before opening MainActivity.
	 */
	private void goToMainScreen() {
		// main
		if (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK) {

			getProperties().setShowStreamFolder(false);

			Intent intent = new Intent(appContext, MainActivity.class);
			startActivity(intent);
			finish();

		} else {
			new WHWebhardContents(appContext).getStreamActive(new WHOnContentsListener() {

				@Override
				public void onGetStreamActive(int result, WHGetStreamActiveDataSet dataset) {
					super.onGetStreamActive(result, dataset);

					Log.e("onGetStreamActive");

					// On success, the flag follows the data set; on failure, the folder is hidden;
					// any other result leaves the stored flag unchanged. MainActivity opens
					// whatever the result.
					if (result == WHNetworkListener.EVENT_TYPE_SUCCESS) {
						if (dataset.isShowStreamFolder()) {
							getProperties().setShowStreamFolder(true);
						} else {
							getProperties().setShowStreamFolder(false);
						}
					} else if (result == WHNetworkListener.EVENT_TYPE_FAIL) {
						Log.d("[ContentsListener] onGetStreamActive is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
						getProperties().setShowStreamFolder(false);
					}

					Intent intent = new Intent(appContext, MainActivity.class);
					startActivity(intent);

					finish();
				}

			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Log.d("requestCode: " + requestCode + ", resultCode: " + resultCode);

		// On return from app settings, the permissions are checked again: if granted, the folder
		// step resumes; if not, the settings dialog is shown again.
		if (requestCode == StorageSettingsUtils.REQ_CODE_APP_SETTING) {
			if (PermissionUtils.checkStoragePermissions(this)) {
				ensureDownloadFolder();
			} else {
				StorageSettingsUtils.showPermissionSettingDialog(this);
			}
		} else if (requestCode == permissionRequestCode) {
			// For the permission screen's result, cancel closes the app, an essential-permission
			// denial reopens the settings dialog, and any other result resumes the folder step.
			if (resultCode == Activity.RESULT_CANCELED) {
				finish();
			} else if (resultCode == StorageSettingsUtils.RESULT_ESSENTIAL_PERMISSION_DENIED) {
				StorageSettingsUtils.showPermissionSettingDialog(this);
			} else {
				ensureDownloadFolder();
			}
		}
	}
}
