/*
 * Shows a permission request screen until the runtime permissions are granted, then either
 * finishes or hands over to init. On Android M and later, onCreate and onResume ask
 * WHPermission.isAcceptedAllPermission and show the wh_request_permission layout if it says no.
 * The layout's next button starts the request through WHPermission.checkPermission, and the answer
 * comes back later in onRequestPermissionsResult. Request code 100 finishes with RESULT_OK once
 * everything is granted, while 101 removes the permission view and calls init.
 * mIsAcceptedEssentialPermission is the flag all of these write and checkPermissionAndSDK reports.
 */
package lg.webhard.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.utils.WHPermission;

public class WHRequestPermissionActivity extends FragmentActivity {

	public final static String ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS 	= "ACTION_NOT_ACCEPTED_ESSENTIAL_PERMISSIONS";
	public final static String UB_PERMISSION_FINISH_ACTIVITY = "UB_PERMISSION_FINISH_ACTIVITY";

	protected Activity mActivity = null;
	protected boolean mIsAcceptedEssentialPermission = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		// Below Android M, permissions are granted at install time, so the flag is set and no
		// layout is shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mIsAcceptedEssentialPermission = true;
		} else {
			if (WHPermission.isAcceptedAllPermission(this)) {
				mIsAcceptedEssentialPermission = true;
			} else {
				setPermissionContentView(R.layout.wh_request_permission);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The check is repeated on every resume, so a permission revoked in system settings while
		// the activity was paused sets the flag back to false and brings the request layout back.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mIsAcceptedEssentialPermission = true;
		} else {
			if (WHPermission.isAcceptedAllPermission(this)) {
				mIsAcceptedEssentialPermission = true;
			} else {
				mIsAcceptedEssentialPermission = false;
				setPermissionContentView(R.layout.wh_request_permission);
			}
		}
	}

	/**
	 * A static field keeps one intent for the whole process, and each call replaces the previous
	 * one.
	 */
	private static Intent savedIntent;
	public static void saveIntent(Intent intent) {
		savedIntent = intent;
	}

	/**
	 * The layout must contain permission_desc2, btn_finish and btn_next, because each findViewById
	 * result is used without a null check.
	 */
	public void setPermissionContentView(int layoutResId) {
		super.setContentView(layoutResId);

		TextView desc_txt = ((TextView) findViewById(R.id.permission_desc2));
		// Html.fromHtml renders the markup in the string resource instead of showing the tags.
		desc_txt.setText(Html.fromHtml(getResources().getString(R.string.wh_permission_description_2)));

		findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag gets checkPermission's immediate return value, and the user's answer to
				// the dialog arrives separately in onRequestPermissionsResult.
				mIsAcceptedEssentialPermission = WHPermission.checkPermission(WHRequestPermissionActivity.this);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 100: {

				String permission_name = null;

				// Empty arrays are what Android delivers when the request is interrupted; the
				// early return also skips the finish-extra check at the end of the method.
				if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
					mIsAcceptedEssentialPermission = false;
					return;
				}

				for (int i = 0; permissions != null && i < permissions.length; i++) {
					Log.e("permissions:"+permissions[i]+", result:"+((grantResults[i] == PackageManager.PERMISSION_GRANTED)?"granted":"denied"));

					// The loop stops at the first denial, for example two permissions with the
					// second denied log both results and then return with the flag false.
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						// A denial with no rationale to show means further requests will not show
						// a dialog, so the permission's display name is looked up in column 0 of
						// mEssentialPermissionArray, falling back to the raw permission string.
						if (!shouldShowRequestPermissionRationale(permissions[i])) {
							// User selected the Never Ask Again Option
							for (int j = 0; j < WHPermission.mEssentialPermissionArray.length; j++) {
								if (permissions[i].equals(WHPermission.mEssentialPermissionArray[j][1])) {
									permission_name = WHPermission.mEssentialPermissionArray[j][0];
									break;
								}
							}

							if (permission_name == null) {
								permission_name = permissions[i];
							}

						} else {
							// User selected Deny
						}
						mIsAcceptedEssentialPermission = false;
						return;
					}
				}

				// When every result is granted, the permission view is detached from its parent;
				// if the view is absent, the resulting exception is swallowed.
				mIsAcceptedEssentialPermission = true;
				try {
					((ViewGroup)findViewById(R.id.root_permission_view).getParent()).removeView(findViewById(R.id.root_permission_view));
				} catch (Exception e) {
				}
				if (!mIsAcceptedEssentialPermission){
					setResult(RESULT_CANCELED);
					finish();
				}else{
					setResult(RESULT_OK);
					finish();
				}
			}
			break;

			// This case follows the same steps as 100 but uses mSubPermissionArray for names, and
			// on success it stays open and calls init instead of finishing.
			case 101: {
				String permission_name = null;

				if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
					mIsAcceptedEssentialPermission = false;
					return;
				}

				for (int i = 0; permissions != null && i < permissions.length; i++) {
					Log.e("permissions:"+permissions[i]+", result:"+((grantResults[i] == PackageManager.PERMISSION_GRANTED)?"granted":"denied"));

					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						if (!shouldShowRequestPermissionRationale(permissions[i])) {
							// User selected the Never Ask Again Option
							for (int j = 0; j < WHPermission.mSubPermissionArray.length; j++) {
								if (permissions[i].equals(WHPermission.mSubPermissionArray[j][1])) {
									permission_name = WHPermission.mSubPermissionArray[j][0];
									break;
								}
							}

							if (permission_name == null) {
								permission_name = permissions[i];
							}

						} else {
							// User selected Deny
						}
						mIsAcceptedEssentialPermission = false;
						return;
					}
				}

				mIsAcceptedEssentialPermission = true;
				try {
					((ViewGroup)findViewById(R.id.root_permission_view).getParent()).removeView(findViewById(R.id.root_permission_view));
				} catch (Exception e) {
				}
				init();


			}
			break;
		}

		// This is reached after either case breaks, or for any other request code; a true
		// UB_PERMISSION_FINISH_ACTIVITY extra closes the activity with RESULT_OK.
		Intent intent = getIntent();
		if (intent != null) {
			boolean finish_activity = intent.getBooleanExtra(UB_PERMISSION_FINISH_ACTIVITY, false);
			if (finish_activity) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	protected boolean checkPermissionAndSDK() {
		// Below Android M this is true whatever the flag holds.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mIsAcceptedEssentialPermission;
	}

	/**
	 * This is an empty hook run after request 101 is fully granted; an overriding class puts its
	 * startup work here.
	 */
	public void init() {

	}
}
