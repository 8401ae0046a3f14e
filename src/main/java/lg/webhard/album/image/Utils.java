/*
 * Static helpers for the album code: Android version checks, storage and memory queries,
 * phone-number, network, MAC and IP lookups, aspect-ratio sizing, Java serialization of one object
 * into a fixed app data folder, and a background statistics request. The statistics path goes from
 * sendExecutionStatistics to ExecutionStatisticsTask off the main thread. The task gets a MAC from
 * getMacAddress or from the caller's value, holds the shared wake and Wi-Fi locks through
 * getWakeWifiLock, sends one HTTP GET and ends with releaseWakeWifiLock. isSetTopBox decides both
 * where the MAC comes from and whether the locks are used at all.
 */
package lg.webhard.album.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valdafen.library.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Class containing some static utility methods.
 */
public class Utils {
	private Utils() {
	};
	
	/**
	 * Millisecond durations. A month is fixed at 30 days, which is 2,592,000,000 ms and past the
	 * int limit, so all of them are long.
	 */
	public static final long ONE_SEC = 1000;
	public static final long ONE_MIN = 60 * ONE_SEC;
	public static final long ONE_HOUR = 60 * ONE_MIN;
	public static final long ONE_DAY = 24 * ONE_HOUR;
	public static final long ONE_MONTH = 30 * ONE_DAY;

	/**
	 * Turns off HTTP keep-alive for the whole process through the system property, and only on the
	 * versions hasHttpConnectionBug reports.
	 */
	public static void disableConnectionReuseIfNecessary() {
		// HTTP connection reuse which was buggy pre-froyo
		if (hasHttpConnectionBug()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Byte count of the pixel buffer as row stride times height, the same on every version; for
	 * example, a 100x50 ARGB_8888 bitmap has 400-byte rows, giving 20,000.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Before Gingerbread the platform call is not available, so storage is assumed to be
	 * removable.
	 */
	public static boolean isExternalStorageRemovable() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * From Froyo on, uses the platform's external cache dir, which can be null when external
	 * storage is unavailable; otherwise it builds <external root>/Android/data/<package>/cache/ by
	 * hand. The built path is not created here.
	 */
	public static File getExternalCacheDir(Context context) {
		if (hasExternalCacheDir()) {
			if(context.getExternalCacheDir() != null) {
				return context.getExternalCacheDir();
			}
		}

		// Before Froyo we need to construct the external cache dir ourselves
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * Free bytes the app can use at the path. The fallback multiplies as long so block size times
	 * block count cannot overflow int; for example, 4096 x 1,000,000 blocks is about 4 GB.
	 */
	public static long getUsableSpace(File path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return path.getUsableSpace();
		}
		final StatFs stats = new StatFs(path.getPath());
		return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	}

	/**
	 * The per-app heap limit in megabytes, as reported by ActivityManager.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	public static boolean hasHttpConnectionBug() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	public static boolean hasExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	/**
	 * True while the Wi-Fi network is connected or still connecting, not only when traffic can
	 * flow.
	 */
	public static boolean isConnectWifi(Activity act){
		ConnectivityManager connManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return netinfo.isConnectedOrConnecting();
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		// Returns null for a null Context, otherwise the telephony system service.
		if (context == null) return null;
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * GET ctn number
	 * 
	 */
	public static String getDeviceCtn(Context context) {
		// A missing or empty line number becomes null; otherwise the number is brought to 12
		// digits below.
		String strCtn = (getTelephonyManager(context).getLine1Number() != null ) ? getTelephonyManager(context).getLine1Number() : null;

		if (TextUtils.isEmpty(strCtn))
			strCtn = null;
		else {
			// The +82 country code is replaced by the domestic leading 0; for example,
			// +821012345678 becomes 01012345678, which has 11 digits.
			strCtn	= strCtn.replace("+82", "0");

			// Eleven digits get one zero after the 3-digit prefix: 01012345678 becomes
			// 010012345678.
			if (strCtn.length() == 11 ) { // ex. 01112345678 -> 011012345678
				strCtn = strCtn.substring(0, 3) + "0" + strCtn.substring(3);
			}
			else if (strCtn.length() == 11) { // 전화번호 01112345678
				strCtn = strCtn.substring(0, 3) + "0" + strCtn.substring(3);
			}
			else if (strCtn.length() == 10) { // 전화번호 0111234567
				strCtn = strCtn.substring(0, 3) + "00" + strCtn.substring(3);
			}
		}

		// This one fixed value is also treated as having no number.
		if (strCtn != null && strCtn.equals("010000000000"))
			strCtn = null;

		return strCtn;
	}

	/**
	 * line number가 있을 때만 SIM 사업자 이름을 응답한다.
	 * @param context
	 * @return
	 */
	public static String getDeviceSimOperatorName(Context context) {
		// The SIM operator name is returned whenever getLine1Number is non-null, so an empty line
		// number still yields the name.
		return (getTelephonyManager(context).getLine1Number() != null ) ? getTelephonyManager(context).getSimOperatorName() : null;
	}

	/**
	 * ctn값이 valid하면 true, 아니면 false
	 * @param context
	 * @return
	 */
	public static boolean isAvailableCTNLogIn(Context context) {
		// True only when getDeviceCtn yields a non-null number, so the empty and fixed-value cases
		// fail here as well.
		return getDeviceCtn(context) != null;
	}

	/**
	 * TelephonyManager의 NETWORK TYPE을 응답한다.
	 * @return int
	 */
	public static int getNetworkType(Context context) {
		// A null Context gives 0, which equals TelephonyManager.NETWORK_TYPE_UNKNOWN.
		if (context == null) return 0;
		return getTelephonyManager(context).getNetworkType();
	}


	/**
	 * Returns -1 with no active network, 6 for a mobile connection whose subtype is LTE by code or
	 * by name, and otherwise the ConnectivityManager type of the active network, such as
	 * TYPE_WIFI.
	 */
	public static int getCurNetworkType(Context context) {

		int nNetworkType = -1;

		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cManager.getActiveNetworkInfo() != null)
		{
			NetworkInfo mNet = cManager.getActiveNetworkInfo();

			// LTE 회선 LTE로 설정
			if (mNet.getType() == ConnectivityManager.TYPE_MOBILE &&
					(mNet.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE || "LTE".equalsIgnoreCase(mNet.getSubtypeName())))
			{
				nNetworkType = 6;
			}
			else
			{
				nNetworkType = mNet.getType();
			}
		}

		return nNetworkType;
	}

	/**
	 * mobile or ethernet mac address 요청
	 * 
	 * @return String mac address
	 */
	public static String getMacAddress(Context context, boolean bStb) {
		// The result stays null if no interface has a hardware address or if enumeration throws.
		String mAddStr = null;
		// On the set-top path, the first interface with a non-empty hardware address is used, and
		// each byte is printed as two lowercase hex digits joined by colons.
		if (bStb) {
			try {
				Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
				if (nis != null) {
					while (nis.hasMoreElements()) {
						NetworkInterface ni = nis.nextElement();
						byte[] macs = ni.getHardwareAddress();
						if (macs == null || macs.length <= 0) {
							continue;
						}
						mAddStr = "";
						for (int i = 0; i < macs.length; i++) {
							// Masking with 0xFF keeps the byte unsigned. %h prints the Integer's
							// hash, which is its value in hex, so 0x0A gives a, padded below to
							// 0a.
							String mac = String.format("%h", macs[i] & 0xFF);
							if (mac.length() == 1) {
								mAddStr += "0" + mac;
							}
							else {
								mAddStr += mac;
							}

							if (i < macs.length - 1) {
								mAddStr += ":";
							}
						}
						// Stops after the first usable interface, so interface order decides the
						// result.
						break;
					}
				}
			}
			catch (SocketException e) {
				Log.e(e.getLocalizedMessage());
			}
		}
		else {
			// Otherwise, the MAC that WifiManager reports for the current connection is returned
			// as is.
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();
			mAddStr = info.getMacAddress();
		}

		return (mAddStr);
	}

	/**
	 * mobile or ethernet주소 요청
	 * 
	 * @return String IP address
	 */
	public static String getIpAddress(boolean bStb) {
		// Returns the first non-loopback IPv4 address as text, or null when none is found or
		// enumeration fails.
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			if (nis != null) {
				while (nis.hasMoreElements()) {
					NetworkInterface ni = nis.nextElement();
					// On a set-top box only the interface named eth0 is checked; otherwise every
					// interface is checked in enumeration order.
					if (bStb && !"eth0".equalsIgnoreCase(ni.getName())) {
						continue;
					}

					for (Enumeration<InetAddress> addresses = ni.getInetAddresses(); addresses.hasMoreElements();) {
						try {
							// IPv6 addresses fail this cast; the catch below logs them and the
							// loop moves on to the next address.
							Inet4Address addr = (Inet4Address)addresses.nextElement();
							if (addr != null && !addr.isLoopbackAddress()) {
								return addr.getHostAddress();
							}
						}
						catch (Exception e) {
							Log.e(e.getLocalizedMessage());
						}
					}
				}
			}
		}
		catch (SocketException e) {
			Log.e(e.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * 주어진 시간의 날짜 요청
	 * 
	 * @return String 20130101
	 */
	public static String getDate(long llCurTime) {
		// Formats in the device's default time zone, so the same instant can give different days
		// on different devices; the locale only affects symbols.
		SimpleDateFormat _sdf_day;
		Date date = new Date((llCurTime));
		_sdf_day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

		return (_sdf_day.format(date));
	}

	 /*
	  * \ 백슬래시 제거
	  */
	 public static String removeBackSlash(String str) {
		 // The regex written in source as four backslashes matches one literal backslash, so every
		 // backslash is removed: a\b becomes ab.
		 str = str.replaceAll("\\\\", "");
		 return str;
	 }

	/**
	 * 가로세로비율을 유지하기위한 size 구하기
	 * 
	 * @param srcWidth: 원본 가로 사이즈
	 * @param srcHeight: 원본 세로 사이즈
	 * @param viewWidth: 원하는 가로 사이즈
	 * @param viewHeight: 원하는 세로 사이즈
	 * @return Point: x,y
	 */

	public static Point calculateSameRatioSize(int srcWidth, int srcHeight, int viewWidth, int viewHeight) {
		// A non-positive source size returns the view size unchanged.
		Point point = new Point();

		if (srcWidth <= 0 || srcHeight <= 0)
		{
			point.x = viewWidth;
			point.y = viewHeight;
			return point;
		}

		int nWidth = viewWidth;
		int nHeight = viewHeight;

		// Only the longer source side is fitted to the view, and the other side is scaled to keep
		// the ratio, so it can exceed the view. For example, 400x300 into 200x200 gives a scale of
		// 0.5 and 200x150.
		if (srcWidth >= srcHeight)
		{
			float frScale = (viewWidth) / (float) srcWidth;
			nHeight = (int)(srcHeight * frScale);
		}
		else
		{
			// The portrait case fits the height: 300x600 into 200x300 gives a scale of 0.5 and
			// 150x300. The int cast truncates.
			float frScale = (viewHeight) / (float) srcHeight;
			nWidth = (int)(srcWidth * frScale);
		}

		point.x = nWidth;
		point.y = nHeight;
		return point;
	}

	/**
	 * Writes obj with Java serialization into the named file in the first folder, of three fixed
	 * app data paths checked in order, that exists and is writable; with none found it does
	 * nothing. Errors, including an obj that is not Serializable, are printed, not thrown.
	 */
	public static void writeObjectToFile(String strFileName, Object obj){
		String strPath = "";
		File phoneFolder = new File("/data/data/com.lguplus.familyalbum");
		File padFolder = new File("/data/data/com.lguplus.familyalbumpad");
		File settopboxFolder = new File("/data/data/com.lguplus.iptv3.familyalbum");

		if (phoneFolder.exists() && phoneFolder.canWrite()) {
			strPath = phoneFolder.getAbsolutePath();
		} else if (padFolder.exists() && padFolder.canWrite()) {
			strPath = padFolder.getAbsolutePath();
		} else if (settopboxFolder.exists() && settopboxFolder.canWrite()) {
			strPath = settopboxFolder.getAbsolutePath();
		} else {
			strPath = "";
		}
		
		if(strPath != null && strPath.length() > 0){
			File objFile = new File(strPath+"/"+strFileName);
			if(objFile.exists()){
				objFile.delete();
			}
				
			objFile = new File(strPath+"/"+strFileName);
			try {
				FileOutputStream fos = new FileOutputStream(objFile);
				try {
					ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(fos));
					out.writeObject(obj);
					// Closing the object stream flushes the buffered bytes; the finally still
					// closes the file stream if writeObject throws.
					out.close();
				} finally {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The reverse of writeObjectToFile, using the same folder search, which requires the folder to
	 * be writable even for reading. Returns null when there is no folder, no readable file, or any
	 * read or class-resolution error.
	 */
	public static Object readObjectFromFile(String strFileName){
		Object obj = null;
		String strPath = "";
		File phoneFolder = new File("/data/data/com.lguplus.familyalbum");
		File padFolder = new File("/data/data/com.lguplus.familyalbumpad");
		File settopboxFolder = new File("/data/data/com.lguplus.iptv3.familyalbum");

		if (phoneFolder.exists() && phoneFolder.canWrite()) {
			strPath = phoneFolder.getAbsolutePath();
		} else if (padFolder.exists() && padFolder.canWrite()) {
			strPath = padFolder.getAbsolutePath();
		} else if (settopboxFolder.exists() && settopboxFolder.canWrite()) {
			strPath = settopboxFolder.getAbsolutePath();
		} else {
			strPath = "";
		}
		
		if(strPath != null && strPath.length() > 0){
			File objFile = new File(strPath+"/"+strFileName);
			if(objFile.exists() && objFile.canRead()){
				try {
					FileInputStream fis = new FileInputStream(objFile);
					try {
						ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));
						obj = in.readObject();
						in.close();
					} finally {
						fis.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * Starts a new task on each call, since an AsyncTask instance runs only once. objArray[0] must
	 * be a Context; objArray[1] supplies the Wi-Fi MAC string when not on a set-top box.
	 */
	public static void sendExecutionStatistics(Object[] objArray) {
		new ExecutionStatisticsTask().execute(objArray);
	}

	/**
	 * The background statistics request. It always returns null, so the task result carries
	 * nothing.
	 */
	private static class ExecutionStatisticsTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... objArray) {
			Context context = (Context)objArray[0];
			if (context == null) return null;
			HttpClient client;
			StringBuilder strResultValue  = new StringBuilder();
			HttpResponse httpResult = null;
			HttpGet postRequest = null;
			boolean bStb = false;

			bStb = Utils.isSetTopBox();
			String mac;
			// Set-top boxes read the MAC from network interfaces; other devices use the value the
			// caller passed in.
			if (bStb) {
				mac = Utils.getMacAddress(context, bStb);
			} else {
				Log.i("Get Wifi Mac Addr from SharedPreference");
				mac = (String)objArray[1];
			}
			if (mac != null) {
				// Strips the colons and regroups the digits as 4.4.rest; for example,
				// 0a:1b:2c:3d:4e:5f becomes 0a1b2c3d4e5f and then 0a1b.2c3d.4e5f.
				mac = mac.replaceAll(":", "");
				mac = mac.substring(0, 4) + "." + mac.substring(4, 8) + "." + mac.substring(8);
			}
			Log.i("Mac Address : " + mac);

			// The locks are taken before the network call and released after it, keeping the CPU
			// and Wi-Fi awake for the request.
			Utils.getWakeWifiLock(context);

			client = new DefaultHttpClient();
			HttpParams httpParameters = client.getParams();
			httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			// The connection and each read time out after 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);

			try
			{
				String uri = "http://stats.example/stat.tiff?gbn=24&seq=family_album" + "&sid=" + mac;
				postRequest = new HttpGet(uri);
				httpResult = client.execute(postRequest);

				if (httpResult != null) {
					if (httpResult.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					{
						// The body is read as UTF-8 only for a 200 response; any other status
						// leaves the result empty.
						strResultValue.append(EntityUtils.toString(httpResult.getEntity(), UTF8));
					}
				}
				
				Log.e("Request URL : " + postRequest.getURI().toString());
				Log.e("Response Value : " + strResultValue.toString());
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catch(ClientProtocolException e) {
				e.printStackTrace();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			catch(ParseException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// Consuming the entity releases the response stream even when reading failed or
				// was skipped.
				if(httpResult != null && httpResult.getEntity() != null)
				{
					try {
						httpResult.getEntity().consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached after any caught exception as well, since the catches above take every
			// Exception, so each acquire in this task is matched by one release.
			Utils.releaseWakeWifiLock();

			return null;
		}
	}

	/**
	 * The charset name passed to EntityUtils for response bodies.
	 */
	private static final String UTF8 = "UTF-8";

	//Variable Wake Lock
	public static PowerManager.WakeLock sWakeLock = null;
	/**
	 * Shared by every caller in the process and created lazily by getWakeWifiLock.
	 */
	public static WifiManager.WifiLock sWifiLock = null;

	/**
	 * 8 * 1024 = 8192 bytes.
	 */
	public static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Detected only by whether a fixed app data directory exists on the device.
	 */
	public static boolean isSetTopBox() {
		File f = new File("/data/data/com.lguplus.iptv3.familyalbum");
		if(f.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Does nothing on set-top boxes or with a null Context. Each lock is created once and then
	 * acquired; both are reference counted, so every call adds one hold that needs one
	 * releaseWakeWifiLock to undo.
	 */
	public static void getWakeWifiLock(Context context) {
		if(isSetTopBox()) {
			return;
		}
		
		if (context == null) return;
		if (sWakeLock == null) {
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "wakelock");
			sWakeLock.setReferenceCounted(true);
		}
		sWakeLock.acquire();

		if (sWifiLock == null) {
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			sWifiLock = wm.createWifiLock("wifilock");
			sWifiLock.setReferenceCounted(true);
		}
		sWifiLock.acquire();
	}

	public static void releaseWakeWifiLock() {
		if(isSetTopBox()) {
			return;
		}
		
		// Removes one hold from each lock, so after two acquires and one call the locks are still
		// held. isHeld keeps this from releasing a lock that is not held.
		if ((sWakeLock != null) && (sWakeLock.isHeld())) {
			sWakeLock.release();
		}

		if ((sWifiLock != null) && (sWifiLock.isHeld())) {
			sWifiLock.release();
		}
	}
}
