/*
 * Static helpers for the image loader: time constants, choosing a cache directory, scaling a size
 * while keeping its aspect ratio, writing and reading serialized objects, and releasing the shared
 * wake and Wi-Fi locks. saveObject and loadObject check the same three app data directories in the
 * same order, so a file written by one is found by the other as long as that directory stays
 * writable. The last four methods get the ImageLoader singleton from a Context and pass requests
 * or callback registrations to it, or clear the ImageWorker stacks.
 */
package lg.webhard.album.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lg.webhard.album.image.data.ImageRequest;

public class ImageUtils {
    /**
     * Durations in milliseconds. A month is a fixed 30 days, or 2,592,000,000 ms, which is above
     * the int maximum, so these constants must stay long.
     */
    public static final long ONE_SEC = 1000;
    public static final long ONE_MIN = ONE_SEC * 60;
    public static final long ONE_HOUR = ONE_MIN * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    public static final long ONE_MONTH = ONE_DAY * 30;
    /**
     * Equals 8192 bytes.
     */
    public static final int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * Public and static so other code can assign them; this class only releases them, in
     * releaseLocks.
     */
    public static PowerManager.WakeLock wakeLock;
    public static WifiManager.WifiLock wifiLock;

    /**
     * Private constructor: the class holds only static members.
     */
    private ImageUtils() {
    }

    /**
     * shouldDisableKeepAlive returns false, so the process-wide http.keepAlive property is left as
     * it is; if it returned true, keep-alive would be turned off for every HTTP connection in the
     * process.
     */
    public static void disableKeepAliveIfNeeded() {
        if (shouldDisableKeepAlive()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Bytes in one row of pixels; multiplying by the bitmap's height gives its pixel data size.
     */
    public static int getBitmapRowBytes(Bitmap bitmap) {
        return bitmap.getRowBytes();
    }

    public static boolean shouldDisableKeepAlive() {
        return false;
    }

    /**
     * Returns true, so getDiskCacheDir falls back to a built path only when getExternalCacheDir
     * returns null.
     */
    public static boolean hasExternalCache() {
        return true;
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * 앱 캐시 폴더를 리턴한다.
     *
     * @param context 어플리케이션 context
     * @return 앱 캐시 폴더
     */
    public static File getDiskCacheDir(Context context) {
        // Use the external cache dir when it is available
        if (hasExternalCache() && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir();
        }

        /**
         * 29 이하는 기존 폴더 구조 Android/data/ 30 이상은 공용 다운로드 폴더 영역에서 관리
         */
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        // Fallback base: the public Downloads folder on API 30 and up, the external storage root
        // below that. For package p on API 29 the result is <external root>/Android/data/p/cache/.
        String path = Build.VERSION.SDK_INT >= 30 ?
                // Android 11이상
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()
                :
                // Android 10이하
                Environment.getExternalStorageDirectory().getPath();
        // Only builds the path; the directory may not exist yet.
        return new File(path + cacheDir);
    }

    /**
     * 할당된 앱 메모리 사이즈를 알아온다.
     *
     * @param context 어플리케이션 context
     * @return 할당된 메모리 사이즈
     */
    public static int getAppMemoryClass(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // The per-app heap limit, in megabytes.
        return am.getMemoryClass();
    }

    /**
     * 시간을 yyyyMMdd 형식의 문자열로 변환한다.
     *
     * @param timeInMillis 밀리초 단위 시간
     * @return yyyyMMdd 형식의 날짜 문자열
     */
    public static String formatDate(long timeInMillis) {
        Date date = new Date(timeInMillis);
        // A new formatter is made on every call, so concurrent callers never share one. The
        // device's default time zone decides the day: time 0 formats as 19700101 at UTC+9 but as
        // 19691231 in any zone west of UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        return sdf.format(date);
    }

    /**
     * 문자열에 포함된 \(역슬래시)를 제거해 주는 메서드
     *
     * @param fname 원본 문자열
     * @return 역슬래시가 제거된 문자열
     */
    public static String removeBackslashes(String fname) {
        // The regex is a single escaped backslash and the replacement is empty, so every backslash
        // is removed; for example a\b becomes ab.
        return fname.replaceAll("\\\\", "");
    }

    /**
     * 원본 비율을 유지하도록 목표 길이를 다시 계산한다. 원본 길이가 유효하지 않으면 목표 길이를 그대로 사용한다.
     *
     * @param srcWidth  원본 가로길이
     * @param srcHeight 원본 세로길이
     * @param dstWidth  목표 가로길이
     * @param dstHeight 목표 세로길이
     * @return 계산된 가로, 세로 길이
     */
    public static Point calculateScaledSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // A landscape or square source keeps dstWidth and scales the height, ignoring dstHeight; a
        // portrait source keeps dstHeight and scales the width. For a 4000x3000 source and an
        // 800x800 target the result is 800x600 (3000 * 800/4000); for 3000x4000 it is 600x800. The
        // cast truncates toward zero. A source side of zero or less returns the target unchanged.
        int sampleWidth = dstWidth;
        int sampleHeight = dstHeight;
        Point newPoint = new Point();
        if (srcWidth <= 0 || srcHeight <= 0) { // invalid value
            newPoint.x = sampleWidth;
            newPoint.y = sampleHeight;
        } else if (srcWidth >= srcHeight) {
            sampleHeight = (int) ((srcHeight) * (sampleWidth / (float) srcWidth));
            newPoint.x = sampleWidth;
            newPoint.y = sampleHeight;
        } else {
            sampleWidth = (int) ((srcWidth) * (sampleHeight / (float) srcHeight));
            newPoint.x = sampleWidth;
            newPoint.y = sampleHeight;
        }
        return newPoint;
    }

    /**
     * 오브젝트 저장
     *
     * @param fileName      파일 이름
     * @param objectForSter 오브젝트
     */
    public static void saveObject(String fileName, Object objectForSter) {
        // The first directory that exists and is writable wins. If none qualifies, filePath stays
        // empty and nothing is written, with no error reported.
        File initPath = null;
        String filePath = "";
        // check file saving location
        initPath = new File(
                "/data/data/com.lguplus.familyalbum");

        File initPadPath = new File(
                "/data/data/com.lguplus.familyalbumpad");

        File initIptvPath = new File(
                "/data/data/com.lguplus.iptv3.familyalbum");

        if (initPath.exists() && initPath.canWrite()) {
            filePath = initPath.getAbsolutePath();
        } else if (initPadPath.exists() && initPadPath.canWrite()) {
            filePath = initPadPath.getAbsolutePath();
        } else if (initIptvPath.exists() && initIptvPath.canWrite()) {
            filePath = initIptvPath.getAbsolutePath();
        }

        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath, "/" + fileName);
            if (file.exists()) {
                file.delete();
            }

            File system_path = new File(filePath, "/" + fileName);

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(system_path);

                // An object that is not Serializable throws NotSerializableException, which is an
                // IOException; it is only printed, and the file may be left empty or partly
                // written.
                ObjectOutputStream oups = new ObjectOutputStream(new BufferedOutputStream(fout));
                oups.writeObject(objectForSter);
                oups.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the raw stream when an exception is thrown before oups.close runs, for
                // example while writing.
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 오브젝트 로드
     *
     * @param fileName 파일 이름
     * @return 오브젝트 리턴
     */
    public static Object loadObject(String fileName) {
        // Returns null when no directory qualifies, when the file is missing or unreadable, or on
        // any read or class-resolution error. Otherwise it returns the deserialized object, which
        // the caller must cast.
        File initPath = null;
        String filePath = "";
        // check file saving location
        initPath = new File(
                "/data/data/com.lguplus.familyalbum");

        File initPadPath = new File(
                "/data/data/com.lguplus.familyalbumpad");

        File initIptvPath = new File(
                "/data/data/com.lguplus.iptv3.familyalbum");

        if (initPath.exists() && initPath.canWrite()) {
            filePath = initPath.getAbsolutePath();
        } else if (initPadPath.exists() && initPadPath.canWrite()) {
            filePath = initPadPath.getAbsolutePath();
        } else if (initIptvPath.exists() && initIptvPath.canWrite()) {
            filePath = initIptvPath.getAbsolutePath();
        }

        Object object = null;

        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath, "/" + fileName);
            if (!file.exists() || !file.canRead()) {
                return object;
            }
            // Built by string concatenation, but points to the same file that was checked on the
            // line above.
            File system_path = new File(filePath + "/" + fileName);

            FileInputStream fin = null;
            try {
                fin = new FileInputStream(system_path);
                ObjectInputStream oips = new ObjectInputStream(new BufferedInputStream(fin));
                object = oips.readObject();
                oips.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }

    /**
     * Checks only that the directory exists, not that it is writable as saveObject and loadObject
     * require.
     */
    public static boolean isIptvInstalled() {
        boolean isIptvInstalled = false;
        // check iptv app data folder
        File initIptvPath = new File(
                "/data/data/com.lguplus.iptv3.familyalbum");
        if (initIptvPath.exists()) {
            isIptvInstalled = true;
        }
        return isIptvInstalled;
    }

    public static void releaseLocks() {
        // When that directory exists, both locks are left as they are.
        if (isIptvInstalled()) { // iptv app is installed
            return;
        }
        try {
            // The isHeld check avoids releasing a lock that is not held. Each lock has its own try
            // block, so a failure on the wake lock still lets the Wi-Fi lock be released.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * A request with no view, or a view with no context, is dropped without any notice. The view's
	 * own context is used to get the loader.
	 */
	public static void loadImage(ImageRequest request) {
		if(request == null) return;
		ImageView imageView = request.getImageView();
		if(imageView == null) return;
		Context context = imageView.getContext();
		if(context == null) return;
		
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if(imageLoader != null) {
			imageLoader.loadImage(request);
		}
	}

	/**
	 * A null context or null callback is ignored; unregisterCallBack below follows the same rule.
	 */
	public static void registerCallBack(Context context, ImageCallback callback) {
		if( (context == null) || (callback == null) ) return;
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if(imageLoader != null) {
			imageLoader.registerCallBack(callback);
		}
	}
	public static void unregisterCallBack(Context context, ImageCallback callback) {
		if( (context == null) || (callback == null) ) return;
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if(imageLoader != null) {
			imageLoader.unRegisterCallBack(callback);
		}
	}

	/**
	 * Drops every queued request and task in ImageWorker; loads that are already running are not
	 * stopped here.
	 */
	public static void clearAllStacks() {
		ImageWorker.clearAllStack();
	}

}
