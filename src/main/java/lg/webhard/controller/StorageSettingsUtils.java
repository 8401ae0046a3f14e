/*
 * Base activity that holds back a screen until storage permission is granted. On API 23 and above,
 * onCreate and onResume check PermissionUtils.checkStoragePermissions; if it fails, they replace
 * the content with a permission layout whose next button asks for the essential permissions.
 * onRequestPermissionsResult handles two request codes: for the sub-permission code, every grant
 * removes the permission view and calls init(), while any denial leaves the screen up; for the
 * main code, only a denied storage permission counts as failure, and the activity then sets a
 * result and finishes. Subclasses read the outcome through checkPermissionAndSDK, and
 * showPermissionSettingDialog lets any activity open the app's settings page.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.utils.PermissionUtils;
import lg.webhard.utils.WebhardDialogBuilder;

public class StorageSettingsUtils extends FragmentActivity {

	/**
	 * Intent extra key read at the end of onRequestPermissionsResult; when true, any handled
	 * result that does not return early finishes the activity with RESULT_OK.
	 */
	public static final String UB_PERMISSION_FINISH_ACTIVITY = "UB_PERMISSION_FINISH_ACTIVITY";

	private static Intent pendingIntent;

	public static final String ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS = "ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS";
	/**
	 * Result code set by the main-request branch when a denied permission is one of the storage
	 * permissions.
	 */
	public static final int RESULT_ESSENTIAL_PERMISSION_DENIED = 444;
	/**
	 * Request code used when showPermissionSettingDialog opens the app details settings, so the
	 * calling activity can recognise the return in its onActivityResult.
	 */
	public static final int REQ_CODE_APP_SETTING = 400;

	protected Activity currentActivity = null;
	/**
	 * Starts false; onCreate, onResume, the next button and permission results all write it, and
	 * checkPermissionAndSDK reads it.
	 */
	protected boolean permissionGranted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("");

		currentActivity = this;

		// Below API 23 permissions are granted at install time, so the check is skipped and the
		// flag is set to true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !PermissionUtils.checkStoragePermissions(this)) {
			setPermissionContentView(R.layout.wh_request_permission);
		} else {
			permissionGranted = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rechecked on every resume because the user can grant or revoke permissions in system
		// settings while the activity is in the background; the flag is reset before the
		// permission layout is shown again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !PermissionUtils.checkStoragePermissions(this)) {
			permissionGranted = false;
			setPermissionContentView(R.layout.wh_request_permission);
		} else {
			permissionGranted = true;
		}
	}

	/**
	 * Replaces the whole content view, so the layout passed in must contain permission_desc2,
	 * btn_finish, btn_next and root_permission_view; a missing view gives null from findViewById
	 * and a NullPointerException here or in the result handler's removal.
	 */
	public void setPermissionContentView(int layoutResID) {
		super.setContentView(layoutResID);

		TextView descTv = (TextView) findViewById(R.id.permission_desc2);

		String descStr2 = getResources().getString(
				R.string.wh_permission_description_2);
		// The string resource holds HTML markup, which fromHtml turns into styled text.
		Spanned descHtml2 = Html.fromHtml(descStr2);
		descTv.setText(descHtml2);

		findViewById(R.id.btn_finish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.btn_next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Keeps the immediate return of the request; the final value is written
						// later by onRequestPermissionsResult.
						permissionGranted = PermissionUtils
								.requestEssentialPermissions(StorageSettingsUtils.this);
					}
				});
	}

	/**
	 * Empty hook, called only after every sub permission is granted and the permission view is
	 * removed; subclasses build their real screen here.
	 */
	public void init() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// An interrupted request delivers empty arrays. Nothing was granted, so the screen stays.
		if (permissions.length == 0 || grantResults.length == 0) {
			permissionGranted = false;
			return;
		}

		// In this branch a single denial returns at once, leaving the flag false and the
		// permission layout in place, so init() runs only when all are granted.
		if (requestCode == PermissionUtils.WH_SUB_PERMISSION_REQUEST_CODE) {

			for (int i = 0; i < permissions.length; i++) {
				Log.e("permissions:" + permissions[i] + ", result:" + ((grantResults[i] == PackageManager.PERMISSION_GRANTED) ? "granted" : "denied"));

				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (false == shouldShowRequestPermissionRationale(permissions[i])) {
						String desc = null;
						// Looks up a readable group name for the denied permission by matching the
						// PERMISSION_UNIT column of each row, falling back to the raw permission
						// string when no row matches.
						for (int j = 0; j < PermissionUtils.mSubPermissionArray.length; j++) {
							if (permissions[i].equals(PermissionUtils.mSubPermissionArray[j][PermissionUtils.PERMISSION_UNIT])) {
								desc = PermissionUtils.mSubPermissionArray[j][PermissionUtils.PERMISSION_GROUP];
								break;
							}
						}
						if (desc == null) {
							desc = permissions[i];
						}
					}
					permissionGranted = false;
					return;
				}
			}

			permissionGranted = true;
			try {
				// Detaches the permission layout from its parent to reveal the content underneath;
				// any failure, such as the view already being gone, is ignored.
				ViewGroup parentView = (ViewGroup) findViewById(R.id.root_permission_view).getParent();
				parentView.removeView(findViewById(R.id.root_permission_view));
			} catch (Exception e) {
			}
			init();
		} else if (requestCode == PermissionUtils.WH_PERMISSION_REQUEST_CODE) {
			// Starts as granted, and only a denial of a storage permission clears it; other
			// denials are just logged, so with storage granted and, for example, a camera denial,
			// the result is still RESULT_OK.
			permissionGranted = true;
			for (int i = 0; i < permissions.length; i++) {
				Log.i("Permission: " + permissions[i] + ", Result: " + ((grantResults[i] == PackageManager.PERMISSION_GRANTED) ? "granted" : "denied"));
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					Log.d("showRationale: "+ shouldShowRequestPermissionRationale(permissions[i]));

					// 거부된 권한이 필수 권한이면 실패로 처리
					for( int idx = 0 ; idx < PermissionUtils.getStoragePermissions().length; idx++){

						// Matches against the PERMISSION_UNIT column of each storage permission
						// row.
						if( permissions[i].equals(PermissionUtils.getStoragePermissions()[idx][PermissionUtils.PERMISSION_UNIT])){

							permissionGranted = false;

						}

					}
				}
			}

			try {
				ViewGroup parentView = (ViewGroup) findViewById(R.id.root_permission_view).getParent();
				parentView.removeView(findViewById(R.id.root_permission_view));
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(e.toString());
			}

			// This branch always finishes, so the caller gets either 444 or RESULT_OK.
			if (!permissionGranted) {
				setResult(RESULT_ESSENTIAL_PERMISSION_DENIED);
			} else {
				setResult(Activity.RESULT_OK);
			}

			Log.i("");
			finish();
		}

		// Reached for every request code except a 101 denial or an interrupted request, which
		// return early. With this extra set, the activity finishes with RESULT_OK.
		Intent intent = getIntent();
        if(intent != null) {
            boolean isFinish = intent.getBooleanExtra(UB_PERMISSION_FINISH_ACTIVITY, false);
            if (isFinish) {
                setResult(Activity.RESULT_OK);
                Log.i("");
                finish();
                return;
            }
        }
	}

	protected boolean checkPermissionAndSDK() {
		// Returns false only on API 23 and above while the flag is false; older platforms always
		// pass.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionGranted == false) {
			return false;
		}
		return true;
	}

	/**
	 * Static so any activity can show it: the close button finishes the given activity, and the
	 * setting button opens this package's app details with request code 400.
	 */
	public static void showPermissionSettingDialog(final Activity activity) {
		Log.d("activity: "+activity.getClass().getSimpleName());
		final WebhardDialogBuilder dialog = new WebhardDialogBuilder(activity);
		dialog.setMessage(activity.getString(R.string.go_to_app_permission_setting_desc));
		dialog.setNegativeButton(activity.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		}).setPositiveButton(activity.getString(R.string.dialog_setting), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
				// With SINGLE_TOP, an existing settings activity already at the top is reused
				// rather than stacked again.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivityForResult(intent, REQ_CODE_APP_SETTING);
			}
		});
		dialog.show();
	}

	/**
	 * Stored in a static field, so the value is shared by every instance and outlives any single
	 * activity.
	 */
	public static void setPendingIntent(Intent intent) {
		pendingIntent = intent;
	}


}
