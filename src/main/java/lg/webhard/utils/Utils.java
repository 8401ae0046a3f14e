/*
 * Static helpers for a file-storage client, covering MIME lookup by extension, thumbnail decoding
 * with sample sizes, resolving duplicate file and folder names, path string handling and
 * path-based permission checks, text input filters, formatting of sizes, play times and dates,
 * password hashing, package and share intents, and one HTTP session request. The name-resolution
 * helpers work as a loop: addDateFormatName builds a candidate with a date and counter suffix, and
 * an is*SameName check tests it against disk or a WHPathListNameMap map until one is free. Those
 * map checks sanitize names through getWordReplace first. The only state owned here is the lazily
 * built MIME map.
 */
package lg.webhard.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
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
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lg.webhard.controller.dataset.WHPathData;
import lg.webhard.controller.dataset.WHPathListNameMap;
import lg.webhard.model.dataset.WHLoginResultDataSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONObject;

public class Utils {
	/**
	 * Lazily filled on the first getMimeTypeFromExtension call and reused by every later call.
	 */
	private static HashMap<String,String> MIME_TYPE_FROM_EXTENSION_HASH_MAP = null;
	// 1M
	private static final int ONE_CLUSTER_SIZE = 1024 * 1024;
	
	/**
	 * Wrapped around the password before hashing and put in front of the hash by
	 * passwordEncryption.
	 */
	public static final String ENCRYPTION_PASSWORD_PREFIX = "(0001)";
	public static final String PASSWORD_PREFIX = "WEBHARD";
	public static final String PASSWORD_SUFFIX = "2011";

	/**
	 * Result codes returned by isPackageInstalled.
	 */
	public static final int INSTALLED_APPLICATION = 0;
	public static final int UNINSTALLED_APPLICATION = 1;
	public static final int DISABLED_APPLICATION = 2;
	
	/**
	 * Builds the table once when the map is still null, then looks the key up exactly. Keys are
	 * lowercase extensions without the dot, so "PDF" or ".pdf" return null, as does any extension
	 * not in the table.
	 */
	public static String getMimeTypeFromExtension(String extension)
	{
		if ( MIME_TYPE_FROM_EXTENSION_HASH_MAP == null )
		{
			MIME_TYPE_FROM_EXTENSION_HASH_MAP = new HashMap<String, String>();
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "dwg",	"application/acad");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ccad",	"application/clariscad");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "dxf",	"application/dxf");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mdb",	"application/msaccess");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "doc",	"application/msword");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "bin",	"application/octet-stream");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pdf",	"application/pdf");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "eps",	"application/postscript");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ps",	"application/postscript");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ai",	"application/postscript");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "rtf",	"application/rtf");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xls",	"application/vnd.ms-excel");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ppt",	"application/vnd.ms-powerpoint");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "cdf",	"application/x-cdf");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "csh",	"application/x-csh");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "dvi",	"application/x-dvi");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "js",	"application/x-javascript");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "latex",	"application/x-latex");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mif",	"application/x-mif");
			// The guarded puts keep the first value for a key. For xls, ppt and zip that is the
			// vnd.ms-excel, vnd.ms-powerpoint and application/zip entry put earlier.
			if (!MIME_TYPE_FROM_EXTENSION_HASH_MAP.containsKey("xls"))
				MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xls",	"application/x-msexcel");
			if (!MIME_TYPE_FROM_EXTENSION_HASH_MAP.containsKey("ppt"))
				MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ppt",	"application/x-mspowerpoint");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "tcl",	"application/x-tcl");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "tex",	"application/x-tex");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "texi",	"application/x-texinfo");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "texinfo","application/x-texinfo");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "tr",	"application/x-troff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "roff",	"application/x-troff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "t",		"application/x-troff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "man",	"application/x-troff-man");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "me",	"application/x-troff-me");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ms",	"application/x-troff-ms");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "src",	"application/x-wais-source");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "zip",	"application/zip");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "au",	"audio/basic");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "snd",	"audio/basic");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "aiff",	"audio/x-aiff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "aifc",	"audio/x-aiff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "aif",	"audio/x-aiff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "wav",	"audio/x-wav");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "gif",	"image/gif");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ief",	"image/ief");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "jpeg",	"image/jpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "jpg",	"image/jpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "jpe",	"image/jpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "tiff",	"image/tiff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "tif",	"image/tiff");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ras",	"image/x-cmu-raster");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pnm",	"image/x-portable-anymap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pbm",	"image/x-portable-bitmap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pgm",	"image/x-portable-graymap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "ppm",	"image/x-portable-pixmap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "rgb",	"image/x-rgb");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xbm",	"image/x-xbitmap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xpm",	"image/x-xpixmap");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xwd",	"image/x-xwindowdump");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "gzip",	"multipart/x-gzip");
			if (!MIME_TYPE_FROM_EXTENSION_HASH_MAP.containsKey("zip"))
				MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "zip",	"multipart/x-zip");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "css",	"text/css");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "html",	"text/html");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "htm",	"text/html");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "txt",	"text/plain");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "rtx",	"text/richtext");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xml",	"text/xml");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "etx",	"text/x-setext");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xsl",	"text/xsl");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mpeg",	"video/mpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mpg",	"video/mpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mpe",	"video/mpeg");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "qt",	"video/quicktime");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "mov",	"video/quicktime");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "avi",	"video/x-msvideo");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "movie",	"video/x-sgi-movie");
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xap",	"application/x-silverlight-app" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "manifest",	"application/manifest" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "application",	"application/x-ms-application" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xbap",	"application/x-ms-xbap" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "deploy",	"application/octet-stream" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xps",	"application/vnd.ms-xpsdocument" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xaml",	"application/xaml+xml" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "cab",	"application/vnd.ms-cab-compressed" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "docx",	"application/vnd.openxmlformats-officedocument.wordprocessingml.document" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "docm",	"application/vnd.openxmlformats-officedocument.wordprocessingml.document" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pptx",	"application/vnd.openxmlformats-officedocument.presentationml.presentation" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pptm",	"application/vnd.openxmlformats-officedocument.presentationml.presentation" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xlsx",	"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xlsm",	"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "accdb",	"application/msaccess" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "pub",	"application/x-mspublisher" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "svg",	"image/svg+xml" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xht",	"application/xhtml+xml" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "xhtml",	"application/xhtml+xml" );
			
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "hwp",	"application/x-hwp" );
			MIME_TYPE_FROM_EXTENSION_HASH_MAP.put( "hwt",	"application/x-hwt" );
		}

		return MIME_TYPE_FROM_EXTENSION_HASH_MAP.get(extension);
	}
	
    /**
     * <p>
     * dp --> pixel 변경
     * @param context
     * @param dipValue
     * @return
     */
    public static float getDipFromPx(Context context, float dipValue) {
		// Reads the default display's metrics and scales dipValue by its density as a dp unit, so
		// the result is in pixels. For example, 100 at density 2.0 gives 200.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
     * <p>
     * 비트맵 디코딩용 샘플 크기 계산
     * @param width
     * @param height
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    public static int computeSampleSize(double width, double height, int minSideLength, int maxNumOfPixels) {
    	// Rounds the initial estimate up to a power of two when it is at most 8, and up to a
    	// multiple of 8 above that. For example, 3 becomes 4, 6 becomes 8, and 10 becomes
    	// (10+7)/8*8 = 16.
    	int initialSize = computeInitialSampleSize(width, height, minSideLength, maxNumOfPixels);
    	int roundedSize;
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
     * A value of -1 for either limit means "no limit". lowerBound is the smallest factor that
     * keeps width*height/factor² at or under maxNumOfPixels. upperBound is the largest factor that
     * keeps the shorter side at or over minSideLength. Example: 4000x3000 with maxNumOfPixels
     * 1000000 and no side limit gives ceil(sqrt(12)) = 4.
     */
    private static int computeInitialSampleSize(double width, double height, int minSideLength, int maxNumOfPixels) {
        int lowerBound = 0;
		int upperBound = 0;
        if (maxNumOfPixels == -1) {
        	lowerBound = 1;
        } else {
        	double value = Math.sqrt((double)(width * height / (double)maxNumOfPixels));
            lowerBound = (int) Math.ceil(value);
        }

        // With no side limit the cap is 128. Otherwise the cap comes from the tighter axis:
        // 4000x3000 with minSideLength 500 gives min(8, 6) = 6.
        if (minSideLength == -1) {
        	upperBound = 128;
        } else {
            double val1 = Math.floor((double)(width / (double)minSideLength));
            double val2 = Math.floor((double)(height / (double)minSideLength));
            upperBound = (int) Math.min(val1, val2);
        }

        // When the pixel limit needs a larger factor than the side limit allows, the pixel limit
        // wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are set and the bounds overlap, the side-based upperBound is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Returns null if decoding fails or throws. reqWidth and reqHeight are taken as dp and
     * converted to pixels before the native size is compared.
     */
    public static Bitmap getThumbnailBitmap( Context context, String pathName, int reqWidth, int reqHeight )
    {
    	// Decode dimensions or optionsSpecified.
    	Bitmap bitmap = null;
    	int newW = 0;
    	int newH = 0;
    	try
    	{
    		newW = (int)getDipFromPx(context, reqWidth);
    		newH = (int)getDipFromPx(context, reqHeight);
    		BitmapFactory.Options optionsNativeSize = new BitmapFactory.Options();
        	optionsNativeSize.inJustDecodeBounds = true;
        	// With inJustDecodeBounds set, this call only fills outWidth and outHeight, so the
        	// size is known before any pixel memory is allocated.
        	BitmapFactory.decodeFile(pathName, optionsNativeSize );
        	double inNativeW = optionsNativeSize.outWidth;
        	double inNativeH = optionsNativeSize.outHeight;
        	BitmapFactory.Options optionsSpecified = new BitmapFactory.Options();
        	
        	// Scales down only when the image exceeds the target on at least one axis. Otherwise
        	// the default options decode it at full size.
        	if((inNativeW > newW) || (inNativeH > newH))
        	{
        		// Divides along the axis that overshoots the target by more pixels, truncating to
        		// int. For example, native 2000x1000 and target 200x200: the overshoots are 1800
        		// and 800, so the sample size is 2000/200 = 10.
        		int sampleSize = (int)((inNativeW - newW > inNativeH - newH ) ? (inNativeW / newW) : (inNativeH / newH));
        		optionsSpecified.inSampleSize = (int) ((sampleSize));
    		}
        	bitmap = BitmapFactory.decodeFile( pathName, optionsSpecified );
		} 
    	catch (Exception e) 
    	{
    		bitmap = null;
    		e.printStackTrace();
		}
    	return bitmap;
    }
    /**
     * True when the sanitized name is already a key in the root path map.
     */
    public static boolean isRootPathSameName(String fileName) {
    	return WHPathListNameMap.getRootPathListMap().get(Utils.getWordReplace(fileName)) != null?true:false ;
    }
    /**
     * Checks the file system under the download box root, inserting a "/" between the root and
     * fileName.
     */
    public static boolean isLocalPathSameName(String fileName) {
    	String filePath = WHPathData.ROOT_PATH_DOWNLOAD_FILE_BOX + "/" +fileName;
    	return new File(filePath).exists();
    }
    /**
     * Same check as isLocalPathSameName, but fileName must already be a full path.
     */
    public static boolean isLocalPathSameName2(String fileName) {
    	String filePath = fileName;
    	return new File(filePath).exists();
    }
    /**
     * True when the sanitized name is already a key in the current path map.
     */
    public static boolean isCurrentPathSameName(String filename)
	{
    	return WHPathListNameMap.getCurrentPathListMap().get(Utils.getWordReplace(filename)) != null?true:false ;
		
	}
    /**
     * True when the sanitized name is already a key in the group path map.
     */
    public static boolean isGroupPathSameName(String filename)
	{
    	return WHPathListNameMap.getGroupPathListMap().get(Utils.getWordReplace(filename)) != null?true:false ;
		
	}
    /**
     * No separator is inserted here, so fileName must start with its own "/" to land inside the
     * download box.
     */
    public static boolean deleteLocalFile(String fileName){
    	File df = new File(WHPathData.ROOT_PATH_DOWNLOAD_FILE_BOX + fileName);
    	return df.delete();
    }
    /**
     * Tries counters 1, 2, 3 and so on until the suffixed name is free in the download box. For
     * example, "a.txt" gives "a_yyyyMMdd(1).txt", and "a_yyyyMMdd(2).txt" if that first one
     * exists.
     */
    public static String downloadReNameFullPath(String path){
    	int idx = 1;
    	String DateFormatName =  addDateFormatName(path,idx);
    	while(true)  {
    		if ( isLocalPathSameName(DateFormatName) == false )
    			return DateFormatName;
    		
    		DateFormatName = addDateFormatName(path,++idx);
    	}
    }
  
    /**
     * The counter is chosen by probing suffixed forms of the full pathName on disk. The same
     * counter is then applied to the bare fileName, which is what gets returned.
     */
    public static String LocalReNameFullPath(String pathName, String fileName){
    	int idx = 1;
    	String DateFormatName =  addDateFormatName(pathName,idx);
    	while(true)  {
    		if ( isLocalPathSameName2(DateFormatName) == false )
    			return addDateFormatName(fileName,idx);
    		
    		DateFormatName = addDateFormatName(pathName,++idx);
    	}
    }
    
    /**
     * Probes suffixed names against the root path map and returns the first free one, sanitized
     * with getWordReplace.
     */
    public static String ReNameRootPath( String path ) {
    	int idx 		=	1;
    	String DateFormatName =  addDateFormatName(path,idx);
    	while(true)  {
    		if ( isRootPathSameName(DateFormatName) == false )
    			return Utils.getWordReplace(DateFormatName);
    		
    		DateFormatName = addDateFormatName(path,++idx);
    	}
    }	
    
   
    /**
     * Same probing as ReNameRootPath, but against the current path map.
     */
    public static String ReNameCurrentPath( String path ) {
    	int idx = 1;
    	String DateFormatName =  addDateFormatName(path,idx);
    	while(true)  {
    		if ( isCurrentPathSameName(DateFormatName) == false )
    			return Utils.getWordReplace(DateFormatName);
    		
    		DateFormatName = addDateFormatName(path,++idx);
    	}
	}
    /**
     * Inserts "_" plus today's date in yyyyMMdd form plus "(idx)" before the last dot, so the
     * extension stays at the end.
     */
    public static String addDateFormatName( String path, int idx ) {
    	long now = System.currentTimeMillis();
    	Date date = new Date(now);
    	SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
    	String dateName = sdfNow.format(date);
    	int lastDotIdx = path.lastIndexOf(".");
    	String str = "";
    	// A name without a dot, or with at most one character, gets the suffix appended at the
    	// end. A leading-dot name such as ".cfg" gets the suffix before the dot, because
    	// lastDotIdx is 0.
    	if ( lastDotIdx == -1 ||  path.length() <= 1 )
    	{
    		str = path + "_" + dateName + "(" + Integer.toString(idx) + ")"; 
    	}
    	else
    	{
    		str = path.substring(0, lastDotIdx) + "_" + dateName + "(" + Integer.toString(idx) + ")" + path.substring(lastDotIdx, path.length());
    	}
		return str;
    }
    
    /**
     * 파일 이름에 이 문자들이 포함되면 "_" 로 치환합니다.
     */
    public static final String[] mFilterWord =
	{
		"\\`",
		"\\'",
		"\\/",
		"\\^",
		"\\*",
		"\\<",
		"\\>",
		"\\\\",
		"\\\"",
		"\\:",
		"\\;",
		"\\&",
		"\\|",
		"\\?",
		"\\$",
		"\\￦"
		};

	
	/**
	 * Each entry is a regex that matches one escaped character, applied in turn through
	 * replaceAll. For example, "a:b?.txt" becomes "a_b_.txt".
	 */
	public static String getWordReplace(String fileName)
	{
		for (int i = 0; i < mFilterWord.length; i++)
		{
			fileName = fileName.replaceAll(mFilterWord[i], "_");
		}
		return fileName;
	}
	
	/**
	 * Rejects an inserted chunk by returning "" when the whole source is made only of Hangul
	 * syllables, jamo and the listed marks. Returning null keeps the input unchanged.
	 */
	public static InputFilter mFilterHangulInhibition = new InputFilter() 
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{			
			// The pattern needs at least one character, so an empty source from a deletion never
			// matches and the deletion goes through. A chunk that mixes Hangul with other
			// characters does not match either and is kept whole.
			String patternStr = "^[ㄱ-ㅎ가-힣ㅏ-ㅣ\\ᆞ\\ᆢ\\·\\‥]+$";
			
	    	Pattern pattern 	=	Pattern.compile(patternStr);									//ㄱ..가.힣
	    	Matcher matcher 	=	pattern.matcher(source);
			// The whole source is tested, not only the start to end range.
			if( matcher.matches() )
			{
				return "";
			}
			return null;
		}
	};
	
	/**
	 * Keeps an inserted chunk only if every character is an ASCII letter or digit. Any other chunk
	 * is replaced by "".
	 */
	public static InputFilter mFilterAlphabetNum = new InputFilter() 
	{
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
		{
			String patternStr = "^[a-zA-Z0-9]+$";
			
	    	Pattern pattern 	=	Pattern.compile(patternStr);
	    	Matcher matcher 	=	pattern.matcher(source);
			// An empty source from a deletion fails the "+" pattern, but returning "" for it still
			// leaves the deletion in effect.
			if ( !matcher.matches() )
			{
				return "";
			}
			return null;
		}
	};
	

	/**
	 * Joins the segments with a "/" before each one. A leading empty segment, produced when
	 * splitting an absolute path, is skipped so the result does not start with "//". For example,
	 * ["", "a", "b"] gives "/a/b".
	 */
	private static String	addStrArray(	String[]	arr	)	{
		String	retStr	=	"";
		
		final int len = arr.length;
    	for (int i = 0; i < len; i++) {;
    		// Only index 0 is skipped when empty. Empty segments later in the array still add a
    		// "/".
    		if (i == 0 && arr[i].length() == 0)
    			continue;
    		retStr	+=	"/" + arr[i];
		}
		
		return retStr;
	}
	
	/**
	 * <p>
	 * 파일 및 폴더 이름변경시 이름 재정의
	 * @param fullPath
	 * @param strName
	 * @return
	 */
	public static String reNameFullPath( String fullPath, String strName ) {
		
		// split drops trailing empty strings, so the last real segment is replaced even when
		// fullPath ends with "/". For example, "/dir/old.txt" with "new.txt" gives "/dir/new.txt".
		String[]	path	=	fullPath.split("/");
		path[path.length-1]	=	strName;
		
		return addStrArray( path );
	}
	
	
	/**
	 * <p>
	 * 자신의 full path에 파일(폴더) 이름을 합쳐줍니다.
	 * @param path
	 * @param strName
	 * @return
	 */
	public static String addPathName( String path, String strName)
	{
		// Adds a "/" only when path does not already end with one. For example, "/a" and "/a/"
		// both give "/a/b" for name "b".
		if (path != null  && path.endsWith("/"))
		{
			path += strName;
		}
		else
		{
			path += "/" + strName;
		}
		return path;
	}
	
	/**<p>
	 * strPath + "/" + strName 으로 fullName 을 구합니다. strPath 가 "/" 로 끝나면 "/" 를 더 붙이지 않고, 비어 있으면 strName 을 반환합니다.
	 * @param strPath
	 * @param strName
	 * @return
	 */
	public static String getFullName(String strPath, String strName)
	{	
		if ( !TextUtils.isEmpty(strPath))
		{
			if (strPath.endsWith("/"))
				return strPath + strName;
			else
				return strPath + "/" + strName;
		}
		else
		{
			return strName;
		}
	}
	
	/**
	 * 
	 * @param strCurrentPath
	 * @return
	 */
	public static String getCurrentPath(String strCurrentPath)
	{
		// Makes sure the result ends with "/". Null or empty input becomes the root "/".
		String path = "";
		if (strCurrentPath == null || strCurrentPath.equals(""))
		{
			path = "/";
		}
		else if (strCurrentPath.endsWith("/"))
		{
			path = strCurrentPath;
		}
		else
		{
			path = strCurrentPath + "/";
		}
		return path;
	}

	/**
	 * <p>
	 * 파일용량 환산
	 * @param fileSz
	 * @return
	 */
	public static String getFileSize(String fileSz)
	{
		// Null, empty or "0" input short-cuts to "0KB".
		String strfileSize = "";
		if(fileSz != null && !"".equals(fileSz) && !"0".equals(fileSz))
		{
			float dfKB = 0.0f;
			float dfMB = 0.0f;
			if(fileSz != null)
			{
				try
				{				
					// Non-numeric text throws NumberFormatException, which the catch below turns
					// into "0KB".
					long byteSize = Long.parseLong(fileSz);
					dfKB = byteSize / 1024f;
					dfMB = dfKB / 1024f;
					// From 1048576 bytes up, the size is shown in MB with one decimal, for example
					// 1572864 gives "1.5MB". Below that it is shown in whole KB: 512 rounds to
					// "1KB" and 100 rounds to "0KB".
					if (dfMB >= 1.0f)
						strfileSize = String.valueOf(Math.round(dfMB * 10.0f) / 10.0f) + "MB";
					else
						strfileSize = String.valueOf(Math.round(dfKB)) + "KB";
				}
				catch(Exception e)
				{
					Log.e("FileSize parse error");
					strfileSize = "0KB";
				}
			}			
		}
		else
			strfileSize = "0KB";
		return strfileSize;
	}

	/**
	 * Expects a leading "/", so that index 1 is the first folder. For example, "/A/b" checks "A",
	 * but a relative "A/b" would check "b".
	 */
	public static boolean isCheckRoot(String strCurrentPath, String strCheckPath)
	{
		String[] strPaths = strCurrentPath.split("/");
		if (strPaths.length <= 1 || strPaths[1].equals(strCheckPath) == false)
		{
			return false;
		}
		
		return true;
	}

	/*
	 * yyyyMMdd_backup 형식의 자동백업 폴더 이름이면 true
	 */
	public static boolean isAutoBKfolder(String itemPath)
	{
		boolean bRet = false;
		// Accepts exactly 8 date characters followed by "_backup" (7 characters), 15 in total.
		if (itemPath.length() == 15
			&& itemPath.endsWith("_backup"))
		{
			try
			{
				DateFormat formater = new SimpleDateFormat("yyyyMMdd");
				// A non-lenient parse rejects impossible dates such as a month of 13, so those
				// names return false.
				formater.setLenient(false);
				formater.parse( itemPath.substring(0, 8) );
				bRet = true; 
			} 
			catch (ParseException e)
			{
				bRet = false;
			} 
			catch (IllegalArgumentException e)
			{
				bRet = false;
			}
			catch (java.text.ParseException e)
			{
				bRet = false;
				e.printStackTrace();
			}
		}
		return bRet;
	}

	/**
	 * <p> 자동백업 폴더 권한 체크
	 * @param strCurrentPath
	 * @return
	 */
	public static boolean isAUTOBKRoot(String strCurrentPath)
	{
		// Same first-folder test as isCheckRoot, with the folder fixed to ".AUTOBK".
		String[] strPaths = strCurrentPath.split("/");
		if (strPaths.length <= 1 || strPaths[1].equals(".AUTOBK") == false)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * 경로의 첫 폴더가 GUEST폴더 이고 그 다음 폴더가 strNick 이면 true
	 * @param strCurrentPath
	 * @param strNick
	 * @return
	 */
	public static boolean isGuestUpDownloadRoot(String strCurrentPath, String strNick)
	{
		// Needs at least three segments, "", "GUEST폴더" and the nick, which means the path must be
		// absolute and reach the nick folder.
		String[] strPaths = strCurrentPath.split("/");
		if(strPaths.length > 2 && strPaths[1].equals("GUEST폴더") && strPaths[2].equals(strNick))
			return true;
		return false;
	}
	
	/**
	 * 폴더 권한 체크
	 * @param strCurrentPath
	 * @param strNick
	 * @return
	 */
	public static boolean UserIDPermissionCheck(String strCurrentPath, String strNick)
	{
		// Returns false to mark a match with the nick, and true otherwise.
		boolean bRet = true;
		try
		{
			// A null path counts as no match.
			if (strCurrentPath == null)
				return bRet;
			
			// Paths of length 0 or 1 are compared whole. Longer paths match when strNick appears
			// anywhere as a substring.
			if (strCurrentPath.length() <= 1)
			{
				if(strCurrentPath.equals(strNick))
					bRet = false;
			}
			else
			{
				// A null strNick makes contains throw. The catch absorbs that, and the method
				// returns true.
				if (strCurrentPath.contains(strNick))
					bRet = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return bRet;
	}

	/**
	 * <p>
	 * 해당 패키지 설치 여부 확인
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static int isPackageInstalled(Context context, String packageName)
	{
		// Stays UNINSTALLED_APPLICATION for an empty name or when the package manager throws
		// NameNotFoundException.
		int nRet = UNINSTALLED_APPLICATION;

		if (TextUtils.isEmpty(packageName) == false)
		{
			PackageInfo packageInfo;
			try
			{
				// A found package is DISABLED_APPLICATION when its applicationInfo is not enabled,
				// and INSTALLED_APPLICATION otherwise.
				packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				if (packageInfo != null)
				{
					if (packageInfo.applicationInfo.enabled == false)
					{
						nRet = DISABLED_APPLICATION;
					}
					else
					{
						nRet = INSTALLED_APPLICATION;
					}
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		
		return nRet;
	}

	/**
	 * packageName 를 이용하여 마켓 설치 페이지를 유도합니다.
	 * @param activity
	 * @param packageName
	 */
	public static boolean startInstallUtilAppAndroidMarket(Context activity, String packageName)
	{
		// Returns false on any exception, including ActivityNotFoundException when no app handles
		// market links.
		try{
			String googleStoreBaseUrl = "market://details?id=";
			String googleStorePackage = googleStoreBaseUrl+packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(googleStorePackage));
			// NEW_TASK lets the intent start from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		catch (Exception e) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * 암호화 형태	 SHA-512	
	 * 계정 암호 앞에 "WEBHARD" 붙이고 뒤에 "2011" 붙여서 encoding 처리
	 * 최종 인코딩 결과 값 앞에 "(0001)" 를 붙인다.
	 * @param passwd
	 * @return
	 */
	public static String passwordEncryption(String passwd)
	{
		// The result is "(0001)" followed by 128 uppercase hex characters, because SHA-512 gives
		// 64 bytes and each byte becomes 2 hex characters.
		return ENCRYPTION_PASSWORD_PREFIX + EncryptSHA512(PASSWORD_PREFIX + passwd + PASSWORD_SUFFIX);
	}
	
	
	/**
	 * Getting  SHA 512 Encryption value
	 * @param message	Unencrypt string !
	 * @return	SHA 512 encrypt string value
	 */
	public static String EncryptSHA512(String message)
	{
		// If the algorithm is unavailable, the buffer stays empty and "" is returned.
		StringBuffer buffer = new StringBuffer();
		try
		{
			// getBytes uses the platform default charset, so the hash depends on that charset for
			// non-ASCII input.
			MessageDigest sha = MessageDigest.getInstance("SHA-512"); 
			sha.update(message.getBytes());
			
			byte[] digest = sha.digest();
			
			for (byte b : digest)
			{
				// Adding 0x100 forces three hex digits, and substring(1) keeps the last two with
				// any leading zero. For example, byte 0x0A gives 266, which is "10a", and the
				// result is "0a".
				buffer.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
			
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		
		// Uppercase is part of the format passwordEncryption produces.
		return buffer.toString().toUpperCase();
	}

	/**
	 * Sends the session in a GET request and logs the response body. The returned flag starts as
	 * true.
	 */
	public static Boolean passwordCheck()
	{
		boolean isPasswordCheck = true;
		HttpClient client = null;
		InputStream is = null;
		try
		{
			// Only whether the session is empty or set is logged, never its value.
			String session = WHLoginResultDataSet.getInstance().getSession();
			Log.d("session = " + (TextUtils.isEmpty(session) ? "empty" : "set"));
			JSONObject obj = new JSONObject();
			obj.put("WSESSION", session);
			List<NameValuePair> params =  new ArrayList<NameValuePair>();
			String encodingtype = "euc-kr";
			// The session is sent as JSON {"WSESSION": ...} in one "Request" query parameter,
			// URL-encoded as EUC-KR.
			params.add( new BasicNameValuePair("Request", obj.toString()) );
			URI uri = URIUtils.createURI("https", "www.filebox-service.example", -1, "/mwork/user/passwd_chk", URLEncodedUtils.format(params, encodingtype), null );
			Log.d("uri = " + uri.getPath());
			HttpGet httpGet = new HttpGet( uri );
			
			httpGet.addHeader("Host", "www.filebox-service.example");
			httpGet.addHeader("Content-Type", "application/json; charset=euc-kr");
			httpGet.addHeader("Accept", "application/json");
			
			client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// A new DefaultHttpClient is created for each call, and the finally block shuts down
			// its connection manager.
			HttpResponse response = client.execute( httpGet );
			
			// Only a 200 status fills is. Any other status leaves it null.
			int result_code = response.getStatusLine().getStatusCode();
			
			// HTTP 200 일 때만 응답 본문을 읽음
			if (result_code == HttpStatus.SC_OK)
			{
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					is = entity.getContent();
				}
			}
			
			
			// Any exception from here onward is caught and printed.
			byte[] data = getBytesFromInputStream(is);
			Log.d("response [" + new String(data) +"]");
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed before the connection manager is shut down.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		
		return isPasswordCheck;
	}

	/**
	 * <p> 스트림 내용을 끝까지 읽어 byte 배열로 반환합니다.
	 * @param is
	 * @return
	 */
	protected static byte[] getBytesFromInputStream(InputStream is)
	{
		// Reads in 5120-byte chunks into a buffer that grows by ONE_CLUSTER_SIZE (1M) when needed,
		// then returns an array trimmed to the exact byte count.
		byte[] buffer = new byte[5120];
		byte[] data = new  byte[ONE_CLUSTER_SIZE];		// 1M
		int progress = 0;
		int read = -1;
		try
		{
			// The loop ends only when read returns -1. A zero-length read just continues.
			while( (read = is.read(buffer)) >= 0 )
			{
				// Grows the buffer by one cluster before a chunk would overflow it. For example,
				// 1046000 bytes already held plus 5120 more exceeds 1048576, so a 2M array is
				// made.
				if ( (progress + read) > data.length)
				{
					//realloc buffer
					byte[] temp = new byte[data.length + ONE_CLUSTER_SIZE];
					System.arraycopy(data, 0, temp, 0, progress);
					data = temp;
				}
				
				// Only the first read bytes of buffer are valid, so exactly that many are copied.
				System.arraycopy(buffer, 0, data, progress, read);
				progress += read;
			}
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// After an IOException, the bytes read up to that point are still returned.
		byte[] retBuffer = new byte[progress];
		System.arraycopy(data, 0, retBuffer, 0, progress);
		return retBuffer;
	}
	
	/**
	 * euc-kr 로 URL 인코딩 된 문자열을 디코딩합니다.
	 * @param string
	 * @return
	 */
	public static String getURLDecoder(String string)
	{
		String ret = "";
		// Null or empty input is returned as it is.
		if (TextUtils.isEmpty(string))
			return string;
		
		try
		{
			// "+" decodes to a space and %XX sequences are read as EUC-KR bytes. If that charset
			// is unsupported, the input comes back unchanged.
			ret = URLDecoder.decode(string, "euc-kr");
		}
		catch (UnsupportedEncodingException e)
		{
			ret = string;
		}
		
		return ret;
	}
	
	/**
	 * Converts a Korean hour, minute and second text into colon form without zero padding. Spaces
	 * are removed at the end. Empty input gives "00:00:00".
	 */
	public static String getStreamPlayTIme(String playTime)
	{
		String strDay = playTime;

		if(TextUtils.isEmpty(strDay))
			strDay = "00:00:00";
		else if (strDay.contains("시"))
		{
			// With hours present, "1시 2분 3초" becomes "1: 2: 3" here and "1:2:3" after the space
			// removal.
			strDay = strDay.replace("시", ":").replace("분", ":").replace("초", "");
		}
		else if (strDay.contains("분"))
		{
			// Minutes without hours get "00:" in front, so "5분 30초" becomes "00:5:30".
			strDay = "00:" + strDay.replace("분", ":").replace("초", "");
		}
		else
		{
			// Any other text is treated as seconds only, so "45초" becomes "00:00:45".
			strDay = "00:00:" + strDay.replace("초", "");
		}

		strDay = strDay.replace(" ", "");
		return strDay;
	}

	/**
	 * 등록일의 "-" 를 "." 로 바꾸고 마지막 ":" 부터 뒤를 잘라냅니다.
	 * @param register
	 * @return
	 */
	public static String getStreamDate(String register)
	{
		// Empty input becomes "0000.00.00 00:00".
		if (TextUtils.isEmpty(register))
		{
			register = "0000.00.00 00:00";
		}
		else
		{
			// Without a ":", the whole string is kept.
			int index = register.lastIndexOf(":");
			if (index < 0)
			{
				index = register.length();
			}

			// replaceAll keeps the length, so the index found before still points at the last ":".
			// For example, "YYYY-MM-DD hh:mm:ss" becomes "YYYY.MM.DD hh:mm".
			register = (String) register.replaceAll("-", ".").substring(0, index);
		}

		return register;
	}

	public static String getFileName(String fullPath)
	{
		// Trailing empty segments are dropped by split, so "/a/b.txt" gives "b.txt" and "/a/"
		// gives "a".
		String[] listPath = fullPath.split("/");
		return listPath[listPath.length-1];
	}

	/**
	 * Both streams are closed before returning, even when the copy fails.
	 */
	public static void copy(InputStream in, File dst) throws IOException
	{
		FileOutputStream out = new FileOutputStream(dst);
		try
		{
			byte[] buf = new byte[1024];
			int len;
			// Copies until read returns 0 or -1.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			// The nested finally closes out even if closing in throws.
			try
			{
				in.close();
			}
			finally
			{
				out.close();
			}
		}
	}
	
	/**
	 * Returns the first name in the sequence "새폴더01" to "새폴더09", then "새폴더10" and up, that is not
	 * in the list. Null or empty input gives "새폴더01".
	 */
	public static String getHintName(ArrayList<String> mFileBoxItems)
	{
		String title = "새폴더";
		if (mFileBoxItems == null || mFileBoxItems.size() <=0)
		{
			title += "01";
			
			return title;
		}
		// The loop tries size+1 candidates, so at least one of them is free even if every list
		// item is a candidate. For example, with ["새폴더01", "새폴더02"] it returns "새폴더03".
		for ( int i=1; i<mFileBoxItems.size() + 2; i++)
		{
			boolean flag = false;
			if ( i < 10 )
			{
				title = "새폴더"+"0"+i;
			}
			else
			{
				title = "새폴더"+i;
			}
			
			// Comparison is exact and case-sensitive.
			for (String item : mFileBoxItems)
			{
				if ( title.equals(item) )
				{
					flag = true;
					break;
				}
			}
			
			if ( flag == false )
			{
				return title;
			}
		}
		return title;
	}

	
	/**
	 * Sends plain text through an ACTION_SEND chooser target. Empty text is logged and ignored.
	 */
	public static void sharedText(Context context, String shareText)
	{
		Log.d("sharedText:" + shareText);

		if (TextUtils.isEmpty(shareText))
		{
			Log.e("공유할 문자가 없어서 리턴 함. ");
			return;
		}

		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);

			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType("text/plain");
			// NEW_TASK lets a non-Activity Context start the share target. If no activity can
			// receive it, ActivityNotFoundException is only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
