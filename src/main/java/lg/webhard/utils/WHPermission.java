/*
 * Checks and requests Android runtime permissions from two tables: essential ones (storage) and
 * sub ones (contacts). The check methods take an Activity, collect every ungranted permission from
 * one table and request them together under a table-specific request code. They then return false,
 * so the caller waits for the activity's permission result. The isAccepted methods only query:
 * they stop at the first ungranted entry and record it in mLastDeniedPermission. Below Android M
 * every method reports true.
 */
package lg.webhard.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

public class WHPermission {

	/**
	 * Written only when a table check fails and never cleared, so after a later success it still
	 * holds the older denial.
	 */
	public static String mLastDeniedPermission;
	/**
	 * Passed to requestPermissions so the activity's result callback can tell which table a
	 * response belongs to.
	 */
	public static final int WH_ESSENTIAL_PERMISSION_REQUEST_CODE = 100;
	public static final int WH_SUB_PERMISSION_REQUEST_CODE = 101;
	
	/**
	 * Column indexes into each table row: column 0 is a display label, and column 1 is the
	 * permission string that is checked and requested.
	 */
	public static final int PERMISSION_GROUP = 0;
	public static final int PERMISSION_UNIT = 1;

	public static final String[][] mEssentialPermissionArray = {
			{"저장", Manifest.permission.WRITE_EXTERNAL_STORAGE}
			};

	public static final String[][] mSubPermissionArray = {
			{"주소록", Manifest.permission.READ_CONTACTS}
			};
	
	// 본권한 모두 체크 (주소록은 제외임, 추가 권한만 체크할 경우 isAcceptedSubPermission() 호출)
	public static boolean checkPermission(Activity activity) {

		// Runtime permissions exist from API 23 on; earlier versions grant them at install time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		ArrayList<String> permission = new ArrayList<String>();
		boolean request_flag = false;

		for (int index = 0; index < mEssentialPermissionArray.length; index ++) {
			if (ContextCompat.checkSelfPermission(activity, mEssentialPermissionArray[index][PERMISSION_UNIT])
					!= PackageManager.PERMISSION_GRANTED) {
				permission.add(mEssentialPermissionArray[index][PERMISSION_UNIT]);
				request_flag = true;
			}
		}
		
		// Only the missing permissions are requested; false means the answer arrives later through
		// the activity callback with code 100.
		if (request_flag) {
			ActivityCompat.requestPermissions(activity, permission.toArray(new String[permission.size()]), WH_ESSENTIAL_PERMISSION_REQUEST_CODE);

			permission.clear();
			return false;
		}

		return true;
	}
	// 본권한 모두 체크 (주소록은 제외임, 추가 권한만 체크할 경우 isAcceptedSubPermission() 호출)
	// Context는 null도 허용한다.
	public static boolean isAcceptedAllPermission(Context context) {

		// A null context counts as granted.
		if (context == null) {
			return true;
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		// Stops at the first ungranted entry, so when several are denied only the first is
		// recorded.
		for (int index = 0; index < mEssentialPermissionArray.length; index ++) {
			if (ContextCompat.checkSelfPermission(context, mEssentialPermissionArray[index][PERMISSION_UNIT])
					!= PackageManager.PERMISSION_GRANTED) {
				mLastDeniedPermission = mEssentialPermissionArray[index][PERMISSION_UNIT];
				Log.d(mEssentialPermissionArray[index][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
		        return false;
		    }
		}
		
		return true;
	}
	
	// 추가 권한(주소록) 모두 체크
	public static boolean checkSubPermission(Activity activity) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		ArrayList<String> permission = new ArrayList<String>();
		boolean request_flag = false;

		for (int index = 0; index < mSubPermissionArray.length; index ++) {
			if (ContextCompat.checkSelfPermission(activity, mSubPermissionArray[index][PERMISSION_UNIT])
					!= PackageManager.PERMISSION_GRANTED) {
				permission.add(mSubPermissionArray[index][PERMISSION_UNIT]);
				request_flag = true;
			}
		}
		
		// Same flow as checkPermission, but the result comes back with code 101.
		if (request_flag) {
			ActivityCompat.requestPermissions(activity, permission.toArray(new String[permission.size()]), WH_SUB_PERMISSION_REQUEST_CODE);

			permission.clear();
			return false;
		}

		return true;
	}
	
	// 추가 권한(주소록) 모두 체크 Context는 null도 허용한다.
	public static boolean isAcceptedSubPermission(Context context) {

		if (context == null) {
			return true;
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		for (int index = 0; index < mSubPermissionArray.length; index ++) {
			if (ContextCompat.checkSelfPermission(context, mSubPermissionArray[index][PERMISSION_UNIT])
					!= PackageManager.PERMISSION_GRANTED) {
				mLastDeniedPermission = mSubPermissionArray[index][PERMISSION_UNIT];
				Log.d(mSubPermissionArray[index][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
		        return false;
		    }
		}
		
		return true;
	}

	// 권한이 있는지 확인
	public static boolean isAcceptedPermission(Context context, String permission) {

		// Has no null-context guard, unlike the table checks; the single permission checked here
		// is not recorded in mLastDeniedPermission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		if (ContextCompat.checkSelfPermission(context, permission)
				!= PackageManager.PERMISSION_GRANTED) {
			Log.d(permission + " denied");
			return false;
		}

		return true;
	}
}
