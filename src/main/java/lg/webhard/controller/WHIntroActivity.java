/*
 * Startup splash screen that gates entry to the app. It makes sure the download folder exists,
 * checks the network, asks the server for update info, and then either auto-logs in or sends the
 * user to the login screen. Each step starts the next only when it succeeds: makeDownloadFolder,
 * then stateCheck, then checkAppUpdateInfo, then loginEntry; refusal dialogs finish the activity
 * instead. Login state is shared through the properties and the WHLoginResultDataSet singleton,
 * and the login failure paths reset both to logged-out. Auto-login outcomes arrive through
 * onLogin, which routes to the main screen via getStreamActive or back to login.
 */
package lg.webhard.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import java.io.File;

import lg.webhard.R;
import lg.webhard.model.WHProperties;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.contents.WHWebhardContents;
import lg.webhard.model.dataset.WHAppUpdateInfoDataSet;
import lg.webhard.model.dataset.WHGetStreamActiveDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.utils.ViewUnbindHelper;
import lg.webhard.utils.WHMakeDialog;
import lg.webhard.utils.WHMakeDialogListener;

public class WHIntroActivity extends WHActivity {
    /**
     * Delay in milliseconds before the message posted by delayPass opens the login screen; 2000
     * means the splash stays up for two seconds.
     */
    private final int INTRO_DELAY_TIME = 2000;    // millisecond
    /**
     * Saved credentials copied from the properties by loginEntry when auto-login is on.
     */
    private String mId = null;
    private String mPwd = null;
    /**
     * Application context used for toasts, content requesters and intents that can outlive this
     * activity; cleared in onDestroy.
     */
    private Context mContext;
    private Runnable mRunnanle;
    private boolean mWebHardGroupFlag = false;

    /**
     * Built once, when the class loads, from the external storage root plus the fixed folder name.
     */
    private static final String WEBHARD_DOWNLOAD_FOLDER = Environment.getExternalStorageDirectory() + "/Webhard";
    /**
     * Root view recorded by the setContentView overrides so onDestroy can unbind its references.
     */
    private ViewGroup mContentView = null;

    @Override
    public void setContentView(int resource) {
        // Inflates with a null parent, so the root gets no parent layout params. It then goes
        // through the View overload so mContentView is recorded; the layout root must be a
        // ViewGroup or the cast throws.
        setContentView((ViewGroup) LayoutInflater.from(this).inflate(resource, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The cast throws ClassCastException if a plain View is passed, so callers must pass a
        // ViewGroup root.
        mContentView = (ViewGroup) view;
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContentView = (ViewGroup) view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash_hdpi);
        mContext = getApplicationContext();
        // 저장소 권한 확인
        if (checkAppPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            makeDownloadFolder();
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /*
     * 저장소 권한 요청
     */
    private void showRequestStorage() {
        // Offers to ask for write permission with request code 1, or to close the app with finish.
        WHMakeDialog dialog = new WHMakeDialog(this);
        dialog.setMessage(getResources().getString(R.string.dialog_request_storage));
        dialog.setNegativeButton(R.string.dialog_request_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(
                        WHIntroActivity.this, 
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
                        1);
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

    /*
     * setting 이동
     */
    private void showNeedStorage() {
        // Sends the user to settings through goWebhardSettings and finishes either way, so the
        // splash does not wait for the user to come back.
        WHMakeDialog dialog = new WHMakeDialog(this);
        dialog.setMessage(getResources().getString(R.string.dialog_request_storage));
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
	 * Creates the download folder when it is missing. On success it continues to stateCheck;
	 * otherwise it shows an error dialog that can only end the activity.
	 */
	private void makeDownloadFolder() {
		File file = new File(WEBHARD_DOWNLOAD_FOLDER);	// 폴더생성
		if (!file.exists()){
			Log.d("Make WebHard Download folder!!");
			file.mkdirs();	// 디렉토리생성
		}
		
		// Existence is checked again rather than trusting mkdirs, so a folder that is present by
		// any means lets startup continue.
		if (file.exists()) {
			stateCheck();
		} else {
		    WHMakeDialog dialog = new WHMakeDialog(this);
            dialog.setTitle("오류");
            dialog.setMessage("웹하드 폴더 생성에 실패하였습니다.\n웹하드를 종료합니다.");
            // The dialog is non-cancelable, so Back would otherwise do nothing; intercepting it
            // here makes Back finish the activity, just like the OK button.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }              
            });
            dialog.setCancelable(false);
            dialog.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        // Re-inflates the splash layout before the superclass runs, so the screen matches the new
        // configuration; this also replaces mContentView.
        setContentView(R.layout.splash_hdpi);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Resets to logged-out, then picks a path from the auto-login value: 0 schedules delayPass, 1
	 * tries a webhard login, 2 tries a backuphard login, and any other value schedules delayPass.
	 * A login call that returns 1 does nothing more here, and onLogin handles the outcome.
	 */
	private void loginEntry() {
		//기본적으로 로그아웃 상태로 세팅
		getProperties().setUserType(0);
		getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
		// Clears any earlier login result so a stale permission code cannot reach onLogin's
		// checks.
		WHLoginResultDataSet.getInstance().clear();		

		if (getProperties() != null && getProperties().getAutoLogin() != 0) {	// auto-login이 설정된 경우
			mId = getProperties().getLoginId();
			mPwd = getProperties().getLoginPassword();

			// Skips login only when both values are empty; for example, id "a" with an empty
			// password still attempts a login.
			if (TextUtils.isEmpty(mId) && TextUtils.isEmpty(mPwd)) { 
				delayPass();				
			} else {
				if (getContentsFactory() != null) {
					if (getProperties().getAutoLogin() == 1) {						
						getProperties().setLoginType(WHProperties.LOGIN_TYPE.WEBHARD);						
						// Any return other than 1 counts as an immediate failure: state is reset
						// and the timed move to the login screen is scheduled.
						if (getContentsFactory().login(mId, mPwd) != 1) {
							Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
							WHLoginResultDataSet.getInstance().clear();
							getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
							getProperties().setUserType(0);
							delayPass();							
						}
					} else if (getProperties().getAutoLogin() == 2) {						
						getProperties().setLoginType(WHProperties.LOGIN_TYPE.BACKUPHARD);						
						if (getContentsFactory().loginBackuphard(mId, mPwd) != 1) {
							Toast.makeText(this, "로그인을 실패하였습니다.", Toast.LENGTH_SHORT).show();
							WHLoginResultDataSet.getInstance().clear();
							getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
							getProperties().setUserType(0);
							delayPass();							
						}
					} else {
						delayPass();
					}
				}
			}
		} else {
			delayPass();			
		}
	}
	
	/**
	 * Checks the network in a fixed order, and the first match wins: airplane mode, then mobile
	 * data, then WiMAX, then Wi-Fi, else no connection. A device with both mobile data and Wi-Fi
	 * up takes the mobile branch and shows the data-charge toast. Any exception from these checks
	 * shows a network-error toast and finishes.
	 */
	private void stateCheck() {
		// airplane mode
        if (isAirplaneMode()) {
            WHMakeDialog dialog = new WHMakeDialog(this);
            dialog.setTitle("네트워크 오류");
            dialog.setMessage(R.string.airplane_error_msg);
            dialog.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.airplane_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                    finish();
                }
            });
            // Back or an outside touch cancels the dialog, and the cancel listener finishes the
            // activity, so every exit from it closes the app.
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        
        try {
            // Mobile data only warns with a toast and proceeds without asking for confirmation.
            if (isMobildNetwork()) { // 3g or lte
                Toast.makeText(mContext, R.string.dialog_3g_network_msg, Toast.LENGTH_LONG).show();
                checkAppUpdateInfo();
                return;
            }
            
            // WiMAX needs an explicit yes before the update check; no finishes the activity, and
            // Back cannot dismiss the dialog.
            if (isWiMax()) {
                WHMakeDialog dialog = new WHMakeDialog(this);
                dialog.setTitle("데이터 요금 안내");
                dialog.setMessage(R.string.dialog_3g_network_msg);
                dialog.setCancelable(false);
                dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkAppUpdateInfo();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
                return;
            }
            
            if (isWifi()) {
                Toast.makeText(getApplicationContext(), "Wi-Fi로 연결중...", Toast.LENGTH_LONG).show();
                checkAppUpdateInfo();
                return;
            }
            
            // wifi not connect
            WHMakeDialog dialog = new WHMakeDialog(this);
            dialog.setTitle("네트워크 오류");
            dialog.setMessage(R.string.data_settings);
            dialog.setNegativeButton(R.string.network_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    finish();
                }
            });
            dialog.setPositiveButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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

	
	/**
	 * 비행기모드 체크
	 */
	private boolean isAirplaneMode() {
		// Reads the global setting with a default of 0 when it is absent, and returns true only
		// for exactly 1.
		int iResult = Settings.System.getInt(
				getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0); 
		if (iResult == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 데이터네트워크 연결 체크 
	 */
	private boolean isMobildNetwork() { 
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// A missing manager or missing mobile network info, as on devices without a mobile radio,
		// counts as not connected.
		if (manager == null || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
			return false;
		} else {
			return manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		}
	}

	/**
	 * Wifi 네트워크 체크 
	 */
	private boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiState = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Counts connecting as connected, so a Wi-Fi link that is still being set up lets startup
		// proceed.
		if(wifiState.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}
	
	/** WiMax/WiBro 네트워크 체크 */
	private boolean isWiMax() {
		boolean bCheck = false;
		final ConnectivityManager connectivityManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null where WiMAX is not supported; the resulting exception is
		// swallowed and bCheck stays false.
		try {
			bCheck = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIMAX).isConnectedOrConnecting();
			} catch (Exception e) {
		}
		Log.d("Wimax/Wibro network is " + ((bCheck)?"working.":"not working."));
		return bCheck;
	}
	
	private void delayPass() {
		// Posts message 0 to run after INTRO_DELAY_TIME; mHandler then opens the login screen.
		// onDestroy removes this message so a destroyed splash does not navigate.
		mHandler.sendEmptyMessageDelayed(0, INTRO_DELAY_TIME);	
	}

	/**
	 * Stores the installed versionName as both the current and the own version, so the two compare
	 * equal. A lookup failure is only logged, and the earlier values stay.
	 */
	private void myLatestVersion() {
		PackageInfo pInfo;
		try {
			pInfo = getApplicationContext().
					getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
			getProperties().setCurrentVersion(pInfo.versionName);
			getProperties().setMyVersion(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();	
		}
	}

	/**
	 * Asks the server for update info; the callback then records versions and routes on the update
	 * code. Code 0 goes to loginEntry, 1 or 2 to the forced-update dialog, 3 to the optional one,
	 * and anything else to a "Version Error" toast and finish. A null dataSet still goes to
	 * loginEntry, so a failed update check does not block startup.
	 */
	private void checkAppUpdateInfo() {
		WHWebhardContents contentsRequester = new WHWebhardContents(mContext); 
		contentsRequester.getAppUpdateInfo(new WHOnContentsListener() {
			@Override
			public void onAppUpdateInfo(int responseCode, WHAppUpdateInfoDataSet dataSet) {
				super.onAppUpdateInfo(responseCode, dataSet);

				if (dataSet != null) {					
					int nUpdate = dataSet.getAppUpdate();

					// Version bookkeeping is wrapped so that an exception here cannot skip the
					// routing on nUpdate below.
					try {	
						// "Latest", or a missing version name from the server, makes
						// myLatestVersion fill both versions from the installed package instead.
						if ("Latest".equals(dataSet.getCurrentVersionName())) {
							myLatestVersion();
							
						} else {
							if (dataSet.getCurrentVersionName() != null && dataSet.getMyVersionName() != null) {
								getProperties().setCurrentVersion(dataSet.getCurrentVersionName());
								getProperties().setMyVersion(dataSet.getMyVersionName());
							} else {
								myLatestVersion();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();	
					}

					if(nUpdate == 0) {
						loginEntry();
					} else if (nUpdate == 1 || nUpdate == 2) {
						majorUpdatePopup();
					} else if (nUpdate == 3) {
						minorUpdatePopup();
					} else {
						Toast.makeText(mContext,"Version Error", Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					loginEntry();
				}
			}
		});
	}

	/** Minor Update **/
	private void minorUpdatePopup() {
	    // Optional update: the cancel button and dialog cancel both continue to loginEntry, while
	    // the update button opens the store listing and finishes.
	    WHMakeDialog dialog = new WHMakeDialog(this);
		dialog.setTitle("업데이트");
		dialog.setMessage("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.");
		dialog.setPositiveButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
                loginEntry();
            }
        }).setNegativeButton(R.string.dialog_app_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("Find another app version..go to market");
                Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("market://details?id=lg.webhard"));
                startActivity(intent);
                finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginEntry();
            }
        }).show();
	}

	/** Major Update **/
	private void majorUpdatePopup() {
		// Forced update with no way to skip: the dialog is non-cancelable, Back finishes the
		// activity, and the only button opens the store listing and finishes.
		WHMakeDialog dialog = new WHMakeDialog(this);
		dialog.setTitle("업데이트");
		dialog.setMessage("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.");
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					finish();
					return true;
				}
				return false;
			}
		});

		dialog.setPositiveButton(R.string.dialog_app_update,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("Find another app version..go to market");
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=lg.webhard"));
				startActivity(intent);
				finish();
			}              
		});
		
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Runs on the looper of the thread that created the activity. Any message it receives opens
	 * the login screen and finishes, so the splash never returns.
	 */
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        startActivity(WHLoginActivity.class);
            finish();
	        super.handleMessage(msg);
	    }
	};

	@Override
	protected void onDestroy() {
		// Cancels the pending message 0 from delayPass so the login screen does not open after the
		// activity is gone, then drops the handler.
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnanle);
			// 대기 중인 로그인 화면 이동 메시지 취소
			mHandler.removeMessages(0);
			mHandler = null;
		}
		
		// Releases references held by the recorded view tree and by the base layout's drawables
		// before the superclass teardown.
		ViewUnbindHelper.unbindReferences(mContentView);
		unbindDrawables(getBaseLayout());  
		mRunnanle = null;
		mContext = null;
		System.gc();

		super.onDestroy();
	}

	/**
	 * Handles the asynchronous auto-login result by checking the returned permission code against
	 * the login type. For backuphard, codes 1 or 2, 4 and 5 are rejected with their own dialogs;
	 * for webhard, codes 0 or 3 are rejected. Each rejection logs out, resets the shared state and
	 * shows a one-button dialog leading to showLoginPage. Other codes go on to getStreamActive,
	 * and a failed login goes straight to the login screen.
	 */
	@Override
	public void onLogin(boolean success, String message) {
		super.onLogin(success, message);
		if (success) {
			if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.BACKUPHARD) {
				// For example, a backuphard login with code 2 is rejected as backuphard-only
				// invalid, while code 3 passes to getStreamActive.
				if (WHLoginResultDataSet.getInstance().getLoginPermission() == 2 ||
						WHLoginResultDataSet.getInstance().getLoginPermission() == 1) {
				
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
					getContentsFactory().logout(); 
					
					WHLoginResultDataSet.getInstance().clear();
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_backuphard_only_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
				} else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 4) {
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
                    getContentsFactory().logout();
                    
					WHLoginResultDataSet.getInstance().clear();
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_free_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_free_expired_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
				} else if (WHLoginResultDataSet.getInstance().getLoginPermission() == 5) {
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
                    getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear();
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_subscribed_expired_user));
					dialog.setMessage(getResources().getString(R.string.invalid_subscribed_expired_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
				} else {
					getStreamActive();	// 스트림 폴더 표시여부에 대한 패킷을 요청한다
				}
			} else if (getProperties().getLoginType() == WHProperties.LOGIN_TYPE.WEBHARD) {
				// For a webhard login, codes 0 and 3 are rejected; code 1, for example, continues
				// to getStreamActive.
				if (WHLoginResultDataSet.getInstance().getLoginPermission() == 3 ||
						WHLoginResultDataSet.getInstance().getLoginPermission() == 0) {
					getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
					getProperties().setUserType(0);
                    getContentsFactory().logout();

					WHLoginResultDataSet.getInstance().clear(); 
					
					WHMakeDialog dialog = new WHMakeDialog(this);
					dialog.setTitle(getResources().getString(R.string.invalid_webhard_user));
					dialog.setMessage(getResources().getString(R.string.invalid_user_message));
					dialog.setMakeDialogListener(new dialogListener());
					dialog.setOneButton(R.string.dialog_ok);
					dialog.show();
				} else {
					getStreamActive();	// 스트림 폴더 표시여부에 대한 패킷을 요청한다
				}
			} else {
				// Any other login type only logs, and no navigation follows from this branch.
				Log.d("out of range..LOGIN_TYPE");
			}
		}  else {
			Log.d("로그인 실패 " ); //로그인을 실패하였습니다.
			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.intro_auto_login_fail), Toast.LENGTH_SHORT).show();
			
			getProperties().setUserType(0);
			getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
			
			WHLoginResultDataSet.getInstance().clear();
			
			startActivity(new Intent(getApplicationContext(), WHLoginActivity.class));
			finish();
		}
	}
	

	/**
	 * Every confirm callback of the rejection dialogs leads to the same reset-and-login path.
	 */
	private class dialogListener implements WHMakeDialogListener {
		@Override
		public void onDialogPositiveBooleanClick(boolean result) {
			showLoginPage();
		}
	
		@Override
		public void onDialogPositiveStringClick(String inputValue) {
			showLoginPage();
		}
	}

	/**
	 * Resets to logged-out before opening the login screen, so that screen starts from a clean
	 * state.
	 */
	private void showLoginPage() {
		getProperties().setUserType(0);
		getProperties().setLoginType(WHProperties.LOGIN_TYPE.DOWNLOADFILEBOX_LOGOUT);
		WHLoginResultDataSet.getInstance().clear();
		
		startActivity(new Intent(getApplicationContext(), WHLoginActivity.class));
		finish();
	}
	
	/**
	 * 스트림폴더 표시 여부를 설정한 뒤 메인 화면으로 이동한다.
	 */
	private void getStreamActive() {
		if (getContentsFactory().getServiceType() == WHContentFactory.LOGIN_CONTENT_TYPE.COWORK) {
			getProperties().setShowStreamFolder(false);
			startActivity(new Intent(mContext, WHMainActivity.class));
			finish();
		} else {
			WHWebhardContents contentsRequester = new WHWebhardContents(mContext); 
			contentsRequester.getStreamActive(new WHOnContentsListener() {
				@Override
				public void onGetStreamActive(int responseCode, WHGetStreamActiveDataSet dataset) {
					super.onGetStreamActive(responseCode, dataset);
					Log.e("onGetStreamActive");
					if (responseCode == 1) {
						if (dataset.isShowStreamFolder()) {
							getProperties().setShowStreamFolder(true);
						} else {
							getProperties().setShowStreamFolder(false);
						}

					} else if (responseCode == 0) {
						// 데이터 가져오기에 실패하더라도 오류팝업은 안띄움.
						Log.d("[ContentsListener] onGetStreamActive is Fail!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
						getProperties().setShowStreamFolder(false);						
					}
					Intent intent = new Intent(mContext, WHMainActivity.class);
					startActivity(intent);
					finish();					
				}			
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1907) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                makeDownloadFolder();
            }
        }
    }
}
