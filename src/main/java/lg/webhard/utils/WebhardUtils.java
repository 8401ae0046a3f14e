/*
 * Static helpers used across the client: MIME lookup by extension, input filters, bitmap sampling,
 * name and path building, size, date and duration formatting, hashing, app and market checks, and
 * private broadcasts. The name-collision helpers share one pattern. makeIndexedName stamps a name
 * with today's date and an index, and a loop raises the index until the candidate is absent from
 * the download folder, the file system, or a PathListCache map; lookups in those maps go through
 * sanitizeFileName. The only mutable shared state is the MIME map, built on the first getMimeType
 * call and reused afterwards. The broadcast helpers register and send with the same permission
 * string and limit sent intents to this app's package.
 */
package lg.webhard.utils;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import lg.webhard.controller.dataset.PathListCache;
import lg.webhard.controller.dataset.WebhardPathData;

/**
 * Holds no instances; every member is static.
 */
public class WebhardUtils {

	
	/**
	 * Returned by getApplicationState: installed and enabled, not found, or installed but
	 * disabled.
	 */
	public static final int INSTALLED_APPLICATION 	 = 0;
	public static final int UNINSTALLED_APPLICATION  = 1;
	public static final int DISABLED_APPLICATION 	 = 2;
	
	/**
	 * 1 MiB (1024 × 1024 bytes); readAllBytes starts with a buffer of this size and grows it in
	 * steps of this size.
	 */
	private static final int ONE_CLUSTER_SIZE = 1048576;
	
	/**
	 * Prepended by buildEncryptionPassword to the uppercase hex digest.
	 */
	public static final String ENCRYPTION_PASSWORD_PREFIX = "(0001)";
	
	/**
	 * Wrapped around the raw password before hashing in buildEncryptionPassword, as prefix +
	 * password + suffix.
	 */
	public static final String	PASSWORD_PREFIX = "WEBHARD";
	public static final String	PASSWORD_SUFFIX = "2011";

	public static final String 	WEBURL_PRIVACY_POLICY = "https://service.example/support/mobile-terms-of-user-info";

	/**
	 * Each entry is a regular expression matching one escaped character. sanitizeFileName passes
	 * them to replaceAll, so the backslash escapes are needed for metacharacters such as * ? | $
	 * ^.
	 */
	public static final String mFilterWord[] = {"\\`","\\'","\\/","\\^","\\*","\\<","\\>","\\\\","\\\"","\\:","\\;","\\&","\\|","\\?","\\$","\\￦"};
	/**
	 * Filled by getMimeType on its first call and kept for the life of the class.
	 */
	private static HashMap<String, String> mimeTypeMap = null;
	

	/**
	 * 확장자로 MIME Type 가져오기
	 * 
	 * @param extension
	 * @return
	 */
	public static String getMimeType(String extension) {


		// Built once; later calls go straight to the lookup. Keys are extensions without the dot,
		// and put overwrites, so a key listed twice keeps its last value: xls ends as
		// application/x-msexcel, ppt as application/x-mspowerpoint and zip as multipart/x-zip.
		if (mimeTypeMap == null) {
			mimeTypeMap = new HashMap<String, String>();
			mimeTypeMap.put("dwg", "application/acad");
			mimeTypeMap.put("ccad", "application/clariscad");
			mimeTypeMap.put("dxf", "application/dxf");
			mimeTypeMap.put("mdb", "application/msaccess");
			mimeTypeMap.put("doc", "application/msword");
			mimeTypeMap.put("bin", "application/octet-stream");
			mimeTypeMap.put("pdf", "application/pdf");
			mimeTypeMap.put("eps", "application/postscript");
			mimeTypeMap.put("ps", "application/postscript");
			mimeTypeMap.put("ai", "application/postscript");
			mimeTypeMap.put("rtf", "application/rtf");
			mimeTypeMap.put("xls", "application/vnd.ms-excel");
			mimeTypeMap.put("ppt", "application/vnd.ms-powerpoint");
			mimeTypeMap.put("cdf", "application/x-cdf");
			mimeTypeMap.put("csh", "application/x-csh");
			mimeTypeMap.put("dvi", "application/x-dvi");
			mimeTypeMap.put("js", "application/x-javascript");
			mimeTypeMap.put("latex", "application/x-latex");
			mimeTypeMap.put("mif", "application/x-mif");
			mimeTypeMap.put("xls", "application/x-msexcel");
			mimeTypeMap.put("ppt", "application/x-mspowerpoint");
			mimeTypeMap.put("tcl", "application/x-tcl");
			mimeTypeMap.put("tex", "application/x-tex");
			mimeTypeMap.put("texi", "application/x-texinfo");
			mimeTypeMap.put("texinfo", "application/x-texinfo");
			mimeTypeMap.put("tr", "application/x-troff");
			mimeTypeMap.put("roff", "application/x-troff");
			mimeTypeMap.put("t", "application/x-troff");
			mimeTypeMap.put("man", "application/x-troff-man");
			mimeTypeMap.put("me", "application/x-troff-me");
			mimeTypeMap.put("ms", "application/x-troff-ms");
			mimeTypeMap.put("src", "application/x-wais-source");
			mimeTypeMap.put("zip", "application/zip");
			mimeTypeMap.put("au", "audio/basic");
			mimeTypeMap.put("snd", "audio/basic");
			mimeTypeMap.put("aiff", "audio/x-aiff");
			mimeTypeMap.put("aifc", "audio/x-aiff");
			mimeTypeMap.put("aif", "audio/x-aiff");
			mimeTypeMap.put("wav", "audio/x-wav");
			mimeTypeMap.put("gif", "image/gif");
			mimeTypeMap.put("ief", "image/ief");
			mimeTypeMap.put("jpeg", "image/jpeg");
			mimeTypeMap.put("jpg", "image/jpeg");
			mimeTypeMap.put("jpe", "image/jpeg");
			mimeTypeMap.put("tiff", "image/tiff");
			mimeTypeMap.put("tif", "image/tiff");
			mimeTypeMap.put("ras", "image/x-cmu-raster");
			mimeTypeMap.put("pnm", "image/x-portable-anymap");
			mimeTypeMap.put("pbm", "image/x-portable-bitmap");
			mimeTypeMap.put("pgm", "image/x-portable-graymap");
			mimeTypeMap.put("ppm", "image/x-portable-pixmap");
			mimeTypeMap.put("rgb", "image/x-rgb");
			mimeTypeMap.put("xbm", "image/x-xbitmap");
			mimeTypeMap.put("xpm", "image/x-xpixmap");
			mimeTypeMap.put("xwd", "image/x-xwindowdump");
			mimeTypeMap.put("gzip", "multipart/x-gzip");
			mimeTypeMap.put("zip", "multipart/x-zip");
			mimeTypeMap.put("css", "text/css");
			mimeTypeMap.put("html", "text/html");
			mimeTypeMap.put("htm", "text/html");
			mimeTypeMap.put("txt", "text/plain");
			mimeTypeMap.put("rtx", "text/richtext");
			mimeTypeMap.put("xml", "text/xml");
			mimeTypeMap.put("etx", "text/x-setext");
			mimeTypeMap.put("xsl", "text/xsl");
			mimeTypeMap.put("mpeg", "video/mpeg");
			mimeTypeMap.put("mpg", "video/mpeg");
			mimeTypeMap.put("mpe", "video/mpeg");
			mimeTypeMap.put("qt", "video/quicktime");
			mimeTypeMap.put("mov", "video/quicktime");
			mimeTypeMap.put("avi", "video/x-msvideo");
			mimeTypeMap.put("movie", "video/x-sgi-movie");
			mimeTypeMap.put("xap", "application/x-silverlight-app");
			mimeTypeMap.put("manifest", "application/manifest");
			mimeTypeMap.put("application", "application/x-ms-application");
			mimeTypeMap.put("xbap", "application/x-ms-xbap");
			mimeTypeMap.put("deploy", "application/octet-stream");
			mimeTypeMap.put("xps", "application/vnd.ms-xpsdocument");
			mimeTypeMap.put("xaml", "application/xaml+xml");
			mimeTypeMap.put("cab", "application/vnd.ms-cab-compressed");
			mimeTypeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			mimeTypeMap.put("docm", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			mimeTypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
			mimeTypeMap.put("pptm", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
			mimeTypeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			mimeTypeMap.put("xlsm", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			mimeTypeMap.put("accdb", "application/msaccess");
			mimeTypeMap.put("pub", "application/x-mspublisher");
			mimeTypeMap.put("svg", "image/svg+xml");
			mimeTypeMap.put("xht", "application/xhtml+xml");
			mimeTypeMap.put("xhtml", "application/xhtml+xml");
			mimeTypeMap.put("hwp", "application/x-hwp");
			mimeTypeMap.put("hwt", "application/x-hwt");
		}

		// The match is exact and case-sensitive: "PDF" or ".pdf" gives null, as does any extension
		// not listed.
		return mimeTypeMap.get(extension);

	}

	// 한글(자모, 완성형 및 일부 기호)로만 된 입력을 막습니다.
	public static InputFilter koreanBlockFilter = new InputFilter() {
		// Returning "" discards the inserted text and null accepts it unchanged. Only input made
		// wholly of the listed jamo, syllables and extra characters is dropped; a chunk that mixes
		// in a Latin letter or digit passes in full.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String  extraChars = "\\\u119e\\\u11a2\\\u00b7\\\u2025";
			// extraChars adds further characters to the character class beside the jamo and syllable
			// ranges.
			Pattern ps = Pattern.compile(
							"^[ㄱ-ㅎ가-힣"+
							"ㅏ-ㅣ"+
							extraChars+
							"]+$");
			
			// An empty source, as in a deletion, fails the + quantifier and returns null, so
			// deleting is never blocked.
			if( ps.matcher(source).matches() ) {
				return "";
			}
			return null;
		}
	};

	public static InputFilter alphanumericOnlyFilter = new InputFilter() {
		// Any chunk with a character outside ASCII letters and digits is dropped whole, so pasting
		// "ab-c" inserts nothing. An empty source also fails the match and returns "", which
		// replaces the deleted range with nothing, so deleting still works.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile( "^[a-zA-Z0-9]+$" );
			
			if( !ps.matcher(source).matches() ) {
				return "";
			}
			return null;
		}
	};

	/**
	 * dp to px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static float dpToPx(Context context, float dp) {

		// Reads the default display's metrics through WindowManager. applyDimension in dip units
		// multiplies dp by the density, so 10 dp at density 3.0 gives 30 px.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);

	}
	
	/**
	 * 샘플 크기를 8 이하이면 2의 거듭제곱으로, 그보다 크면 8의 배수로 맞춥니다.
	 */
	public static int computeInitialSampleSize(double width, double height, int minSideLength, int maxNumOfPixels) {

		int initialSize = computeSampleSize(width, height, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Rounds the base size up. At or below 8 it goes to the next power of two (3 becomes 4, 5
		// becomes 8, 1 stays 1); above 8 it goes to the next multiple of 8 ((10 + 7) / 8 * 8 =
		// 16).
		if (initialSize <= 8) {

			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {

			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}
	
	/**
	 * 최소 변 길이와 최대 픽셀 수로 기본 샘플 크기를 계산합니다. (-1 은 제한 없음)
	 */
	private static int computeSampleSize(double width, double height, int minSideLength, int maxNumOfPixels) {
		int initialSize;

		// -1 means no pixel cap, so the pixel-based size is 1. Otherwise it is the side ratio that
		// brings width × height under the cap: 4000 × 3000 with a cap of 1,000,000 gives sqrt(12)
		// ≈ 3.46, rounded up to 4.
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {

			double dd = (width * height) / maxNumOfPixels;

			initialSize = (int) Math.ceil(Math.sqrt(dd));
		}

		int maxSizeW;
		// With no minimum side, 128 stands as the bound. Otherwise the bound is how many times the
		// minimum side fits into the shorter dimension, e.g. min(floor(4000/500), floor(3000/500))
		// = 6.
		if (minSideLength == -1) {
			maxSizeW = 128;
		} else {
			maxSizeW = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		}

		// The pixel-based size wins when it exceeds the side bound. Otherwise no limits at all
		// gives 1, a pixel cap alone gives the pixel-based size (4 in the example), and a minimum
		// side gives the side bound (6 with a 500 side).
		if (maxSizeW < initialSize) {
			return initialSize;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return maxSizeW;
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param pathName
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(Context context, String pathName, int reqWidth, int reqHeight) {

		try {
			// Requested sizes are in dp and are turned into pixels with the screen density before
			// they are compared with the image.
			int targetWidth = (int) dpToPx(context, reqWidth);
			int targetHeight = (int) dpToPx(context, reqHeight);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight and allocates no pixels. A fresh
			// Options object is then used so the second decode loads real pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);

			int width = options.outWidth;
			int height = options.outHeight;
			options = new BitmapFactory.Options();
			// The sample size comes from the side that exceeds its target by more pixels,
			// truncated. A 4000 × 3000 image against 400 × 400 px has excesses of 3600 and 2600,
			// so inSampleSize = 4000 / 400 = 10. An image within both targets keeps the default,
			// full size.
			if (width > targetWidth || height > targetHeight) {
				if (((double) width - (double) targetWidth) > ((double) height - (double) targetHeight)) {
					options.inSampleSize = (int) ((double) width / (double) targetWidth);
				} else {
					options.inSampleSize = (int) ((double) height / (double) targetHeight);
				}
			}
			
			return BitmapFactory.decodeFile(pathName, options);
		} catch (Exception ex) {
			// Any exception, from the density lookup or either decode, is printed and turned into
			// a null return.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * @param fileName
	 * @return
	 * @description 최초 path 파일 셋에 존재하는지 확인합니다.
	 */
	public static boolean isInFirstSet(String fileName) {
		boolean bExisted = false;

		HashMap<String, String> hmap = null;
		hmap = PathListCache.getRootPathListMap();
		// The name is sanitized before the lookup, so "a:b" and "a_b" hit the same key. A key
		// present with a null value reads as absent.
		if( hmap.get(sanitizeFileName(fileName)) != null ) {
			bExisted = true;
		}

		return bExisted;
	}

	/**
	 * @param fileName
	 * @return
	 * @description 다운로드 폴더에 이름이 존재하는지 확인합니다.
	 */
	public static boolean existsInDownloadFolder(String fileName) {
		boolean bExisted = false;

		// Joined with "/" to the download box's home path from WebhardPathData.
		File file = new File(downloadFolder() + "/" + fileName);
		if (file.exists()) {
			bExisted = true;
		}

		return bExisted;
	}

	public static boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * @param fileName
	 * @return
	 * @description 현재 보여지는 path file set 에 존재하고 있는지를 확인합니다.
	 */
	public static boolean isInCurrentSet(String fileName) {
		boolean bExisted = false;

		HashMap<String, String> hmap = null;
		// Same sanitized lookup as isInFirstSet, against the map for the set currently shown.
		hmap = PathListCache.getCurrentPathListMap();
		if( hmap.get(sanitizeFileName(fileName)) != null ) {
			bExisted = true;
		}
		
		return bExisted;
	}

	/**
	 * @param fileName
	 * @return
	 * @description PathListCache 의 저장된 path 셋에 존재하는지 확인합니다.
	 */
	public static boolean isInSavedSet(String fileName) {
		boolean bExisted = false;
		HashMap<String, String> hmap = null;
		// Same sanitized lookup, against PathListCache's group map.
		hmap = PathListCache.getGroupPathListMap();
		if( hmap.get(sanitizeFileName(fileName)) != null ) {
			bExisted = true;
		}

		return bExisted;
	}

	/**
	 * @param fileName
	 * @return
	 * @description 다운로드 폴더에서 fileName 의 파일을 지웁니다.
	 */
	public static boolean deleteFromDownloadFolder(String fileName) {
		File file = new File(downloadFolder() + fileName);
		
		return file.delete();
	}

	/** The folder downloads land in: the download box's home, which WebhardPathData chooses by Android version. */
	private static String downloadFolder() {
		return new WebhardPathData(WebhardPathData.LIST_MODE_DOWNLOAD_FILE_BOX).getHomePath();
	}

	/**
	 * @param fileName
	 * @return
	 * @description 다운로드 폴더에 있는 파일과 겹치지 않도록 이름을 만듭니다.
	 *                   (이름에 _(날짜)(index) 를 붙이고, 겹치지 않을 때까지 index 값을 올립니다.)
	 *                   확장자가 존재하면 확장자 앞에 붙입니다.
	 *                   확장자가 존재하지 않는다면, 뒤에 붙여 리턴합니다.
	 */
	public static String makeUniqueDownloadName(String fileName) {
		// The index starts at 1 and climbs until no file of that name is in the download folder,
		// so "a.pdf" becomes "a_yyyyMMdd(1).pdf", then "(2)" and so on. Even the first candidate
		// carries an index.
		String strIndexName = makeIndexedName(fileName, 1);
		int index = 1;
		while (existsInDownloadFolder(strIndexName)) {
			strIndexName = makeIndexedName(fileName, ++index);
		}
		
		return strIndexName;
	}
	
	public static String makeUniqueFileName(String filePath, String fileName) {
		// The index is probed against full paths on disk, then the winning index is applied to the
		// bare fileName. The returned name lines up with the free path when filePath ends in
		// fileName.
		String fileNameIndex = makeIndexedName(filePath, 1);
		int index = 1;
		
		while (fileExists(fileNameIndex)) {
			fileNameIndex = makeIndexedName(filePath, ++index);
		}
		
		return makeIndexedName(fileName, index);
	}

	public static String makeUniqueSafeNameFirst(String fileName) {
			
		String newName = makeIndexedName(fileName, 1);
		int index = 1;
		
		// isInFirstSet sanitizes each candidate itself, so the loop tests the same key that the
		// returned, sanitized name has.
		while (isInFirstSet(newName)) {
			newName = makeIndexedName(fileName, ++index);
		}
		
		return sanitizeFileName(newName);
	}

	public static String makeUniqueSafeNameSecond(String fileName) {
		
		String newName = makeIndexedName(fileName, 1);
		int index = 1;
		
		// Same loop as makeUniqueSafeNameFirst, checked against the current set instead.
		while (isInCurrentSet(newName)) {
			newName = makeIndexedName(fileName, ++index);
		}
		
		return sanitizeFileName(newName);
	}
		
	public static String makeIndexedName(String fileName, int index) {
		String newName = "";
		
		Log.d("fileName: " + fileName);
		
		// The stamp is today's date in the default time zone, formatted as yyyyMMdd, and is read
		// again on every call.
		long now = System.currentTimeMillis();
		Date date = new Date(now);
	    SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
	    String strDate = sdfNow.format(date);
	    
		// On API 30 and above a content URI is handled separately. The display name comes from
		// SafFileUtils.getLastDocFileName2, and the URI's last dispName.length() characters are
		// replaced by the stamped name. With a tail of "photo.jpg" and index 2, the tail becomes
		// "photo_yyyyMMdd(2).jpg".
		if(Build.VERSION.SDK_INT >= 30 && fileName.startsWith("content")){	//android 11 이상
			String dispName = SafFileUtils.getLastDocFileName2(fileName);
			int suffixPos = dispName.lastIndexOf(".");
			// A name with no dot, such as a folder's, keeps its whole name and gets no suffix.
			if (suffixPos == -1) suffixPos = dispName.length();
			String suffix = dispName.substring(suffixPos);
			newName = fileName.substring(0, fileName.length() - dispName.length()) + dispName.substring(0, suffixPos) + "_" + strDate + "(" + index + ")" + suffix;
		}else{
			// Plain names split at the last dot, so "a.tar.gz" becomes "a.tar_yyyyMMdd(1).gz".
			// With no dot, or a name of at most one character, the stamp goes at the end, so
			// "readme" becomes "readme_yyyyMMdd(1)".
			int suffixPos = fileName.lastIndexOf(".");
			if (suffixPos == -1 || fileName.length() <= 1) {
				newName = fileName + "_" + strDate + "(" + Integer.toString(index) + ")";
			} else {
				newName = fileName.substring(0, suffixPos) + "_" + strDate + "(" 
					+ Integer.toString(index) + ")" + fileName.substring(suffixPos, fileName.length());
			}
		}
		
		return newName;
	}
	
	public static String sanitizeFileName(String filename) {
		String strSanitized = filename;
		
		// Applies every pattern in turn, each replacing its character with "_", so "a:b?c" becomes
		// "a_b_c". Characters not in mFilterWord, including spaces, are kept.
		for (int i=0; i < mFilterWord.length; i++) {
			strSanitized = strSanitized.replaceAll(mFilterWord[i], "_");
		}
		
		return strSanitized;
	}
	
	/**
	 * Drops empty segments and puts "/" before each kept one, so ["", "a", "", "b"] gives "/a/b".
	 * If no segment is kept, the result is empty.
	 */
	private static String joinPath(String[] pathSegments) {
	    String path = "";

	    for (String segment : pathSegments) {
	        if (!segment.isEmpty()) {
	            path += "/" + segment;
	        }
	    }

	    return path;
	}
	
	public static String replaceLastPathSegment(String path, String newLastSegment) {
		// split drops trailing empty strings, so "a/b/" is treated as "a/b". joinPath prefixes
		// every non-empty segment with "/", so "a/b" with "c" becomes "/a/c".
		String segments[] = path.split("/");
			
		// A path made only of slashes, such as "/", splits into an empty array; the index is then
		// -1 and the access throws.
		segments[segments.length - 1] = newLastSegment;
			
	    return joinPath(segments);
	}
	
	public static String combinePath(String path, String child) {
		String fullPath = "";
		Log.d("path: " + path);
		Log.d("name: " + child);
		
		if(Build.VERSION.SDK_INT >= 30 && path.startsWith("content")){	//android 11 이상
			// Content URIs on API 30 and above carry their separator percent-encoded, so "/" is
			// encoded to "%2F" both for the check and for the join.
			if(path.endsWith(WebhardUtils.urlEncodeUtf8("/"))){
				fullPath = path + child;
			}else{
				fullPath = path + WebhardUtils.urlEncodeUtf8("/") + child;
			}
			
		}else{
			// A null path reaches the else branch, and concatenation turns it into "null/"
			// followed by child.
			if(path != null && path.endsWith("/")){
				fullPath = path + child;
			}
			else{
				fullPath = path + "/" + child;
			}
		}
		
		return fullPath;
	}

	/**  
	 * sub-path 를 path 에 덧붙입니다. (단, path 가 null 이거나 비었을때는 subpath 를 리턴합니다)
	 * 
	 * @param path 대상 path
	 * @param subPath 붙이고자 하는 sub-path
	 */

	public static String appendPathSegment(String path, String subPath) {
		String newPath = subPath;
		
		// ("a/", "b") and ("a", "b") both give "a/b"; a null or empty path gives "b".
		if (!TextUtils.isEmpty(path))
			newPath = path + (path.endsWith("/") ? "" : "/") + subPath;
		
		return newPath;
	}

	/**
	 * path 의 끝에 "/" 를 덧붙입니다.
	 * 
	 * @param path 대상 path
	 */
	public static String ensureTrailingSlash(String path) {
		if (path == null || path.equals("")) {
			return "/";
		} else if (path.endsWith("/")) {
			return path;
		} else {
			return path + "/";
		}
	}
	
	public static String formatFileSize(String size) {
		String strTemp = "0KB";
		// Null, empty and "0" skip parsing and give "0KB". The value is in bytes: it is divided by
		// 1024 for KB and again for MB.
		if(size != null && !"".equals(size) && !"0".equals(size)) {
			try {
				float fltSize = Long.parseLong(size) / 1024.0f;
				float fltSizeMB = fltSize / 1024.0f;
				
				// From 1 MB up the value is rounded to one decimal, so 1572864 bytes shows "1.5MB"
				// and 2097152 shows "2.0MB". Below that, KB is rounded to a whole number, so 1536
				// bytes shows "2KB".
				if(fltSizeMB >= 1 ) {
					float fltSizeMBRound = Math.round(fltSizeMB * 10) / 10.0f;
					strTemp = String.valueOf(fltSizeMBRound) + "MB";
				} else
					strTemp = String.valueOf(Math.round(fltSize)) + "KB";
			} catch(Exception e) {
				// A non-numeric string, or one out of long range, ends up here and reads as "0KB".
				Log.e("FileSize parse error");
				strTemp = "0KB";
			}
		}
		return strTemp;
	}
	
	
	public static boolean isSecondSegmentEqual(String path,  String segement2CompareWith) {
		
		boolean bSecondSegmentMatched = false;
		
		// A leading "/" leaves an empty first element, so for "/.AUTOBK/x" the second segment is
		// ".AUTOBK". Without the leading slash, "a/b" would compare "b".
		String[] segments = path.split("/");
		
		if (segments.length > 1 && segments[1].equals(segement2CompareWith)) {
			bSecondSegmentMatched = true;
		}
		
		return bSecondSegmentMatched;
	}
	
	public static boolean isBackupFolderName(String folderName) {
		
		
		
		boolean bBackupFolerName = false;
		
		// 15 characters is an 8-character yyyyMMdd prefix plus the 7 characters of "_backup".
		if (folderName.length() == 15 && folderName.endsWith("_backup")) {
			
			try {
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				// Non-lenient parsing rejects out-of-range fields such as month 13. A non-numeric
				// prefix throws java.text.ParseException, which is printed, and the result stays
				// false.
				dateFormat.setLenient(false);
				dateFormat.parse(folderName.substring(0, 8));
				bBackupFolerName = true;
			}
			catch (ParseException | IllegalArgumentException e) {
				
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		}
		
		return bBackupFolerName;
	}
	
	public static boolean isAutoBackupPath(String path) {
		// True when the first named segment of an absolute path is ".AUTOBK", by way of
		// isSecondSegmentEqual.
		return isSecondSegmentEqual(path, ".AUTOBK");
	}
	
	public static boolean isGuestFolderPath(String path, String myName) {
		
		boolean bGuestFolerPath = false;
		
		String[] segments = path.split("/");
		// Matches "/GUEST폴더/<myName>/..."; segments[0] is the empty piece before the leading
		// slash.
		if (segments.length > 2 && segments[1].equals("GUEST폴더") && segments[2].equals(myName)) {
			bGuestFolerPath = true;
		}
		
		return bGuestFolerPath;
	}
	
	/**
	 * @param path
	 * @param what2Check
	 * @return
	 * @description 체크할 대상 문자열이 path에 포함되어 있지 않으면 true 를 리턴합니다
	 */
	public static boolean isNotInPath(String path, String what2Check) {
		// Starts true and flips only on a match. Paths longer than one character use substring
		// containment, while a path of length 0 or 1 must equal what2Check: path "a" with
		// what2Check "" gives true, where containment would give false. A null path returns true,
		// and a null what2Check also ends in true.
		boolean bFound = true;
		
		try {
			if (path != null) {
				if (path.length() > 1) {
					if (path.contains(what2Check))
						bFound = false;
				} else {
					if (path.equals(what2Check))
						bFound = false;
				}
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bFound;
	}

	/**
	 * @param context
	 * @param packageName
	 * @return
	 * @description 설치된 패키지의 설치 여부를 리턴합니다.
	 */
	public static int getApplicationState(Context context, String packageName) {
		int state; 

		// A null or empty name counts as uninstalled, and PackageManager is not queried.
		if (TextUtils.isEmpty(packageName)) {
			state = WebhardUtils.UNINSTALLED_APPLICATION;
		}
		else {
			PackageInfo packageInfo = null;
			try {
				// An unknown package throws NameNotFoundException, which is printed and leaves
				// packageInfo null, mapped to UNINSTALLED_APPLICATION. A found package becomes
				// INSTALLED or DISABLED according to applicationInfo.enabled.
				packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (packageInfo == null) {
				state = WebhardUtils.UNINSTALLED_APPLICATION;
			} else {
				state = packageInfo.applicationInfo.enabled ? WebhardUtils.INSTALLED_APPLICATION : WebhardUtils.DISABLED_APPLICATION;
			}
		}

		return state;
	}

	public static boolean openMarketPage(Context context, String packageName) {
		boolean bExcuted = false;
		try {
			String url = "market://details?id=" + packageName;
			Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
			bExcuted = true;
		} catch (Exception e) {
			bExcuted = false;
		}
		
		return bExcuted;

	}
	
	public static String buildEncryptionPassword(String strRawPassword) {
		// The result is ENCRYPTION_PASSWORD_PREFIX followed by 128 uppercase hex characters, and
		// the same raw password always yields the same string.
		return ENCRYPTION_PASSWORD_PREFIX + sha512Hex(PASSWORD_PREFIX + strRawPassword + PASSWORD_SUFFIX);
	}
	
	public static String sha512Hex(String param) {
		MessageDigest md;
		StringBuffer hexString = new StringBuffer();
		try {
			md = MessageDigest.getInstance("SHA-512");
			// getBytes uses the platform default charset, which on Android is UTF-8.
			md.update(param.getBytes());
			byte byteData[] = md.digest();
			for (byte aByteData : byteData) {
				// Adding 0x100 turns each byte into 256 to 511, which always has three hex digits.
				// Dropping the first keeps two zero-padded digits: 0x0A becomes "10a", then "0a".
				hexString.append(Integer.toString((aByteData & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hexString.toString().toUpperCase();
	}
	
	protected static byte[] readAllBytes(InputStream inputStream) {
        
		final int bufLen = ONE_CLUSTER_SIZE;
		final int readLen = 5 * 1024;

		// buf collects the data and starts at 1 MiB; readBuf takes up to 5 KB per read.
		byte[] buf = new byte[bufLen];
		byte[] readBuf = new byte[readLen];

		int allReadSize = 0;
		int readSize;
		byte[] readedData;

		try {
			while ((readSize = inputStream.read(readBuf)) >= 0) {

				// When the next chunk would overflow, buf grows by 1 MiB with the filled part
				// copied over. One step is enough because a chunk is smaller than the step:
				// 1,048,000 bytes held plus a 5,120-byte read needs 1,053,120, so buf becomes 2
				// MiB.
				if (buf.length < (allReadSize + readSize)) {
					byte[] grownBuf = new byte[bufLen + buf.length];

					System.arraycopy(buf, 0, grownBuf, 0, allReadSize);
					buf = grownBuf;
				}

				System.arraycopy(readBuf, 0, buf, allReadSize, readSize);
				allReadSize += readSize;

			}
		}
		catch (IOException e) {
			// An IOException ends the loop, and the bytes read so far are still returned. The
			// stream is not closed here.
			e.printStackTrace();
		}
		
		// Trims the result to exactly the bytes read; an empty stream yields a zero-length array.
		readedData = new byte[allReadSize];
		System.arraycopy(buf, 0, readedData, 0, allReadSize);
		
		return readedData;
	}
	
	public static String urlDecodeEucKr(String value) {
		// Null and empty values come back unchanged, as does the input when euc-kr is unsupported.
		// URLDecoder also turns "+" into a space.
		if (TextUtils.isEmpty(value))
			return value;
		
		try {
			return java.net.URLDecoder.decode(value, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		return value;
	}
	
	public static String normalizeDuration(String rawDuration) {
		if (TextUtils.isEmpty(rawDuration)) return "00:00:00";

		String normalisedResult;

		// The Korean unit markers become separators. "1시 2분 3초" gives "1: 2: 3" and, once the
		// spaces are removed, "1:2:3"; "5분 10초" gives "00:5:10"; "30초" gives "00:00:30". Fields
		// are not zero-padded.
		if (rawDuration.contains("시")) {
			normalisedResult = rawDuration.replace("시", ":").replace("분", ":").replace("초", "");
		} else if (rawDuration.contains("분")) {
			normalisedResult = "00:" + rawDuration.replace("분", ":").replace("초", "");
		} else {
			normalisedResult = "00:00:" + rawDuration.replace("초", "");
		}

		return normalisedResult.replace(" ", "");
	}

	public static String formatDateTime(String modifyDate){
		String strModDate = "0000.00.00 00:00";
		if (!TextUtils.isEmpty(modifyDate)) {
			// Cuts at the last ":", dropping the seconds, and turns "-" into "." without changing
			// the length, so the index still holds: "YYYY-MM-DD hh:mm:ss" becomes "YYYY.MM.DD
			// hh:mm". With no ":", the whole string is kept.
			int nModDotIndex = modifyDate.lastIndexOf(":");
			if (nModDotIndex < 0) {
				nModDotIndex = modifyDate.length();
			}

			strModDate = modifyDate.replaceAll("-", ".").substring(0, nModDotIndex);

		}

		return strModDate;
	}	


	public static String getLastPathSegment(String path) {
		// split drops trailing empty pieces, so "a/b/" yields "b". A path such as "/" leaves no
		// pieces, and the index throws.
		String segments[] = path.split("/");
			
	    return segments[segments.length - 1];
	}
	
	public static void copyStreamToFile(InputStream inputStream, File file) throws IOException  {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buff = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns 0 or -1.
			while ((length = inputStream.read(buff)) > 0) {
				fos.write(buff, 0, length);
			}
		} finally {
			// The nested finally closes the output stream even if closing the input stream throws;
			// the caller's input stream is closed as well.
			try {
				inputStream.close();
			} finally {
				fos.close();
			}
		}
	}
	
	public static String makeNewFolderName(ArrayList<String> currentFileList){
		String strFolderName = "새폴더";
		String strFileName = "새폴더01";
		boolean bIsSame = false;

		// A null or empty list skips the search and returns 새폴더01.
		if(currentFileList != null && currentFileList.size() > 0) {
			// Candidates run from 새폴더01 up to index size + 1, one more name than there are
			// entries, so at least one is free and the loop breaks on it. From index 10 on there
			// is no leading zero, e.g. 새폴더10. With ["새폴더01", "새폴더02"] the result is 새폴더03.
			for(int i = 1; i < currentFileList.size()+2; i++) {
				if(i < 10) {
					strFolderName = "새폴더" + "0" + i;
				} else {
					strFolderName = "새폴더" + i;
				}

				bIsSame = false;

				for(String fileName : currentFileList) {
					if(strFolderName.equals(fileName)) {
						bIsSame = true;
						break;
					}
				}

				if(bIsSame == false) {
					//생성된 이름이랑 같은 이름을 가진 파일이 존재하지 않는다.
					break;
				}
			}

			strFileName = strFolderName;
		}



		return strFileName;
	}
	
	public static void shareText(Context context, String sharedText) {

		Log.d( "sharedText:"+ sharedText);
		
		// Null or empty text is logged and no activity is started.
		if (TextUtils.isEmpty(sharedText)) {
			Log.e("공유할 문자가 없어서 리턴 함. ");
			return;
		}
		
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, sharedText);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			// NEW_TASK is needed when context is not an Activity. If no app accepts text/plain
			// sends, ActivityNotFoundException is printed and nothing else happens.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the registration and both senders below. registerPrivateReceiver accepts only
	 * broadcasts from holders of this permission, and the senders deliver only to receivers that
	 * hold it.
	 */
	public static final String BR_PRIVATE_PERMISSION = "lg.webhard.private.message";

	public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		Log.d("");
		
		try {
			// A null Handler makes onReceive run on the main thread. Failures are printed and
			// logged, not thrown.
			context.registerReceiver(receiver, filter, BR_PRIVATE_PERMISSION, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e);
		}
	}
	
	public static void unregisterPrivateReceiver(Context context, BroadcastReceiver receiver) {
		Log.d("");
	
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is logged here instead of being propagated.
			context.unregisterReceiver(receiver);
		} catch (Exception e){
			e.printStackTrace();
			Log.e(e);
		}
	}
	
	public static void sendActionBroadcast(Context context, String action) {
		Log.d( "action :"+ action);
		
		if (TextUtils.isEmpty(action)) {
			Log.e("action is null....");
			return ;
		}
		
		try {
			Intent intent = new Intent(action);
			// setPackage limits delivery to this app's own receivers, on top of the permission
			// check.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent, BR_PRIVATE_PERMISSION);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e);
		}
	}

	public static void sendIntentBroadcast(Context context, Intent intent) {
		Log.d( "intent :"+ intentToString(intent));
		try {
			// Changes the caller's intent: its package is set to this app before sending.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent, BR_PRIVATE_PERMISSION);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(e);
		}
	}

	public static String intentToString(Intent intent) {
		if(intent == null)
			return " null..";
		
		StringBuilder builder = new StringBuilder();

		try 
		{
			builder.append("action:").append(intent.getAction());
			// This is the Java class of the Intent object, not its target component.
			builder.append(", class:").append(intent.getClass().getSimpleName());
			builder.append(", data:").append(intent.getDataString());
			builder.append(", extras:");

			// Each extra is appended as name=value followed by ", ", including after the last one.
			if (intent.getExtras() != null) {
				for (String name : intent.getExtras().keySet()) {
					builder.append(name).append("=").append(intent.getExtras().get(name)).append(", ");
				}
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return builder.toString();

	}

	/**
	 * @param context
	 * @param path
	 * @description path 에 대해 미디어 스캔을 실행하여 MediaStore 값을 업데이트합니다.
	 */
	public static void triggerMediaScan(Context context, String path, boolean targetDelete) {
		// targetDelete appears only in the log. The scan depends only on path, which is handed to
		// MediaScanner and started right away; a null context skips the scan.
		Log.d("targetDelete:"+targetDelete + ", path:" + path);
		if(context != null) {
			try {
				MediaScanner scanner = new MediaScanner(context, path);
				scanner.startMediaScanner();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(e);
			}
		}
	}

	/**
	 * UTF-8 형식으로 URL 인코딩한다
	 * @param path 인코딩 대상의 경로
	 * @return 인코딩 된 문자열
	 */
	public static String urlEncodeUtf8(String path) {
		// Null or empty paths are returned unchanged. URLEncoder turns a space into "+" and "/"
		// into "%2F".
		if(TextUtils.isEmpty(path)) return path;

		try {
			path = java.net.URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return path;
	}

}
