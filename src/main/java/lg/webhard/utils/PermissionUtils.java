/*
 * Checks and requests Android runtime permissions in three sets, each kept as rows of [group
 * label, permission name]: essential (notifications plus media reads on API 33+, storage write
 * below), storage, and a contacts-only sub set. The request methods collect every ungranted
 * permission of a set and launch one system request with a set-specific code, returning false so
 * the caller waits for the result callback. The check methods only test, stop at the first
 * ungranted row and record it in the shared static deniedPermission. Below API 23 every check and
 * request method reports success without querying the platform.
 */
package lg.webhard.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valdafen.library.util.Log;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PermissionUtils {
	/**
	 * Column indexes into each two-element row: 0 holds the display group label, 1 the manifest
	 * permission string that is passed to the platform.
	 */
	public final static int PERMISSION_GROUP = 0;
	public final static int PERMISSION_UNIT = 1;

	/**
	 * Request codes handed to ActivityCompat.requestPermissions so the activity's result callback
	 * can tell which set was asked for; requestEssentialPermissions sends 102 and
	 * requestSubPermissions sends 101.
	 */
	public final static int WH_ESSENTIAL_PERMISSION_REQUEST_CODE = 100;
	public final static int WH_SUB_PERMISSION_REQUEST_CODE = 101;
	public final static int WH_PERMISSION_REQUEST_CODE = 102;
	/**
	 * Set by the check methods to the permission that failed; it is overwritten on each failure
	 * and not reset by these methods on success, so read it right after a false result.
	 */
	public static String deniedPermission;

	/**
	 * Builds a new array on each call from the running API level: API 33 and up needs three rows
	 * for audio, video and image reads, while older versions need only the single external-storage
	 * write row.
	 */
	public static String[][] getStoragePermissions() {
		String[][] permissionArray;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissionArray = new String[3][2]; // android 13 교체
			permissionArray[0][PERMISSION_GROUP] = "저장";
			permissionArray[0][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_AUDIO;
			permissionArray[1][PERMISSION_GROUP] = "저장";
			permissionArray[1][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_VIDEO;
			permissionArray[2][PERMISSION_GROUP] = "저장";
			permissionArray[2][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_IMAGES;
		} else {
			permissionArray = new String[1][2]; // android 13 교체
			permissionArray[0][PERMISSION_GROUP] = "저장";
			permissionArray[0][PERMISSION_UNIT] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}

		return permissionArray;
	}

	/**
	 * A static array rather than a method, because the contacts row does not depend on the API
	 * level; the sub request and check loop over it directly.
	 */
	public static final String[][] mSubPermissionArray = { { "주소록", Manifest.permission.READ_CONTACTS } };

	/**
	 * Same layout as the storage set with the notification row in front: four rows on API 33+, one
	 * storage-write row below.
	 */
	public static String[][] getEssentialPermissions() {
		String[][] permissionArray;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissionArray = new String[4][2];// android 13 교체
			permissionArray[0][PERMISSION_GROUP] = "알림";
			permissionArray[0][PERMISSION_UNIT] = Manifest.permission.POST_NOTIFICATIONS;
			permissionArray[1][PERMISSION_GROUP] = "저장";
			permissionArray[1][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_AUDIO;
			permissionArray[2][PERMISSION_GROUP] = "저장";
			permissionArray[2][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_VIDEO;
			permissionArray[3][PERMISSION_GROUP] = "저장";
			permissionArray[3][PERMISSION_UNIT] = Manifest.permission.READ_MEDIA_IMAGES;

		} else {
			permissionArray = new String[1][2];
			permissionArray[0][PERMISSION_GROUP] = "저장";
			permissionArray[0][PERMISSION_UNIT] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}
		return permissionArray;
	}

	/**
	 * Returns true only when every essential permission is already held. Otherwise it asks for
	 * exactly the missing ones in one dialog and returns false; the user's answer arrives later
	 * through the activity's permission result callback, not through this return value.
	 */
	public static boolean requestEssentialPermissions(Activity activity) {
		// android 6.0 미만은 permission에 대해 체크을 하지 않는다.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		ArrayList<String> reqPermissionArray = new ArrayList<String>();
		boolean permissionDenied = false;

		String[][] permissionArray = getEssentialPermissions();
		// Example: on API 33 with notifications granted but media denied, the three READ_MEDIA
		// names are queued and the notification name is not.
		for (int i = 0; i < permissionArray.length; i++) {
			if (ContextCompat.checkSelfPermission(activity,
					permissionArray[i][PERMISSION_UNIT]) != PackageManager.PERMISSION_GRANTED) {

				reqPermissionArray.add(permissionArray[i][PERMISSION_UNIT]);
				permissionDenied = true;
			}
		}
		if (permissionDenied) {
			// toArray fills this presized array, so the request carries only the missing names, in
			// table order.
			String[] reqPermissions = new String[reqPermissionArray.size()];
			ActivityCompat.requestPermissions(activity, reqPermissionArray.toArray(reqPermissions),
					WH_PERMISSION_REQUEST_CODE);
			reqPermissionArray.clear();
			return false;
		} else {
			return true;
		}
	}

	/*
	 * Webhard 실행을 위해 필요한 마쉬멜로우 permission을 체크해준다.
	 */
	public static boolean checkEssentialPermissions(Context context) {
		// A null context cannot be queried, so it is reported as satisfied, the same as a device
		// below API 23.
		if (null == context) {
			return true;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// android 6.0 미만은 permission에 대해 체크하지 않는다.
			return true;
		}

		boolean permissionsSatisfied = true;

		String[][] permissionArray = getEssentialPermissions();
		// Stops at the first ungranted row, so deniedPermission names the earliest one in table
		// order, for example POST_NOTIFICATIONS ahead of any media permission on API 33+.
		for (int i = 0; i < permissionArray.length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissionArray[i][PERMISSION_UNIT]) != PackageManager.PERMISSION_GRANTED) {

				permissionsSatisfied = false;
				deniedPermission = permissionArray[i][PERMISSION_UNIT];

				Log.d(permissionArray[i][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
				break;
			}
		}

		return permissionsSatisfied;
	}

	/**
	 * Same flow as the essential request but over the contacts row and with code 101; false means
	 * a request dialog was launched.
	 */
	public static boolean requestSubPermissions(Activity activity) {
		// android 6.0 미만은 permission에 대해 체크을 하지 않는다.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		ArrayList<String> reqPermissionArray = new ArrayList<String>();
		boolean permissionDenied = false;

		for (int i = 0; i < mSubPermissionArray.length; i++) {
			if (ContextCompat.checkSelfPermission(activity,
					mSubPermissionArray[i][PERMISSION_UNIT]) != PackageManager.PERMISSION_GRANTED) {

				reqPermissionArray.add(mSubPermissionArray[i][PERMISSION_UNIT]);
				permissionDenied = true;
			}
		}

		if (permissionDenied) {
			String[] reqPermissions = new String[reqPermissionArray.size()];
			ActivityCompat.requestPermissions(activity, reqPermissionArray.toArray(reqPermissions),
					WH_SUB_PERMISSION_REQUEST_CODE);
			reqPermissionArray.clear();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Test-only counterpart of requestSubPermissions; it never launches a dialog.
	 */
	public static boolean checkSubPermissions(Context context) {
		if (null == context) {
			return true;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// android 6.0 미만은 permission에 대해 체크하지 않는다.
			return true;
		}

		boolean permissionsSatisfied = true;

		for (int i = 0; i < mSubPermissionArray.length; i++) {
			if (ContextCompat.checkSelfPermission(context,
					mSubPermissionArray[i][PERMISSION_UNIT]) != PackageManager.PERMISSION_GRANTED) {

				permissionsSatisfied = false;
				deniedPermission = mSubPermissionArray[i][PERMISSION_UNIT];

				Log.d(mSubPermissionArray[i][PERMISSION_UNIT] + " denied, this :" + context.getClass().toString());
				break;
			}
		}

		return permissionsSatisfied;
	}

	/**
	 * On API 33+ the check fails if any one of the three media reads is missing, even when the
	 * other two are held; the log also records the caller's class and its hash code.
	 */
	public static boolean checkStoragePermissions(Context context) {
		if (null == context) {
			return true;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// android 6.0 미만은 permission에 대해 체크하지 않는다.
			return true;
		}

		boolean storagePermissionsSatisfied = true;

		String[][] permissionArray = getStoragePermissions();
		for (int i = 0; i < permissionArray.length; i++) {
			if (ContextCompat.checkSelfPermission(context,
					permissionArray[i][PERMISSION_UNIT]) != PackageManager.PERMISSION_GRANTED) {

				storagePermissionsSatisfied = false;
				deniedPermission = permissionArray[i][PERMISSION_UNIT];

				Log.d(permissionArray[i][PERMISSION_UNIT] + " denied");
				Log.d("this: " + context.getClass() + ", " + context.getClass().hashCode());

				break;
			}
		}

		return storagePermissionsSatisfied;
	}

	/**
	 * Tests one arbitrary permission; unlike the set checks it only logs a denial and leaves
	 * deniedPermission untouched.
	 */
	public static boolean checkPermission(Context context, String permission) {
		// android 6.0 미만에서는 무조건 true를 리턴한다.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}

		boolean isPermissionGranted = true;

		if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
			isPermissionGranted = false;
			Log.d(permission + " denied");
		}

		return isPermissionGranted;
	}
}
