package lg.webhard.album.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.valdafen.library.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import lg.webhard.album.image.ImageUtils;

/**
 * A simple disk LRU bitmap cache.
 */
public class DiskLruCache {

    private final File           mCacheDir;
    private int                  mCacheSize             = 0;
    private int                  mCacheByteSize         = 0;
    private final static String  CACHE_FILENAME_PREFIX  = "cache_";
    /**
     * Item limit. flushCache trims when either this count or mMaxCacheByteSize is exceeded.
     */
    private final int            mMaxCacheItemSize      = 256; // max cache items
    private static long          K_BYTE                 = 1024;
    private static long          M_BYTE                 = K_BYTE * K_BYTE;
    /**
     * Overwritten by the constructor. openCache callers pass the real limit.
     */
    private long                 mMaxCacheByteSize      = 16 * M_BYTE;                                                  /* storage 16MB */
    /**
     * At most this many files are deleted per flush, so one put can leave the cache over its
     * limits. Later puts keep trimming.
     */
    private static final int     MAX_REMOVALS           = 4;
    private static final int     INITIAL_CAPACITY       = 32;
    private static final float   LOAD_FACTOR            = 0.75f;

    private Bitmap.CompressFormat mCompressFormat        = Bitmap.CompressFormat.JPEG;
    private int                  mCompressQuality       = 75;
    private static final int     TEMP_STORAGE_BUFFER_SIZE = 64 * 1024;

    /**
     * Access-order map (third argument true): each get or put moves the key to the end, so the
     * first entry the iterator yields is the least recently used one. Compound steps lock on this
     * map as well.
     */
    private final Map<String, String> mLinkedHashMap     = Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY,
                                                                 LOAD_FACTOR, true));

    /**
     * Private. Use openCache, which checks the directory first.
     */
    private DiskLruCache(File cacheDirectory, long maxCacheByteSize) {
        mCacheDir = cacheDirectory;
        mMaxCacheByteSize = maxCacheByteSize;
    }

    /**
     * A filename filter to use to identify the cache filenames which have CACHE_FILENAME_PREFIX prepended.
     */
    private static final FilenameFilter  cacheFileFilter = new FilenameFilter() {
                                                             public boolean accept(File dir,
                                                                     String filename) {
                                                                 return filename
                                                                         .startsWith(CACHE_FILENAME_PREFIX);
                                                             }
                                                         };

    /**
     * Creates only the last directory level, with mkdir. Returns null when the path is not a
     * writable directory, so callers must check for null.
     */
    public static DiskLruCache openCache(Context context, File cacheDir,
            long maxByteSize) {
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new DiskLruCache(cacheDir, maxByteSize);
        }

        return null;
    }

    /**
     * Add a new disk cache.
     * 
     * @param data
     *            The bitmap data to cache.
     * @param key
     *            The unique identifier for the cache item.
     */
    public void put(String key, Bitmap data) {
        synchronized (mLinkedHashMap) {

            // Trimmed so URLs that differ only in the stripped parts share one entry and one file.
            key = trimDiskCacheKey(key);
            // If no cache item exists (with the same key), then add
            // the new cache item.
            if (mLinkedHashMap.get(key) == null) {
                String cacheFilePath = null;
                try {
                    cacheFilePath = createFilePath(mCacheDir, key);
                    // The entry is recorded only when compress reports success.
                    if (writeBitmapToFile(data, cacheFilePath)) {
                        put(key, cacheFilePath);
                        // Limits are enforced after every successful write, evicting the eldest
                        // files.
                        flushCache();
                    }
                } catch (FileNotFoundException e) {
                    Log.e("Error in put: " + e.getMessage());
                } catch (IOException e) {
                    Log.e("Error in put: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Add a cache item to the mLinkedHashMap.
     * 
     * @param key
     *            The key of the cache item.
     * @param filepath
     *            The path to the cache file.
     */
    private void put(String key, String filepath) {
        key = trimDiskCacheKey(key);
        mLinkedHashMap.put(key, filepath);
        mCacheSize = mLinkedHashMap.size();
        // Counts the bytes actually on disk. A missing file adds 0.
        mCacheByteSize += new File(filepath).length();
    }

    /**
     * Remove the eldest entries if the current cache size exceeds this class defined limits.
     */
    private void flushCache() {
        // Evicts in access order, eldest first, until both limits hold or MAX_REMOVALS files are
        // gone.
        Map.Entry<String, String> eldestEntry;
        File eldestFile;
        long eldestFileSize;
        int count = 0;

        // Flush the cache until we reach the maximum allowable number of removable items per-run or there are no more items to remove.
        while (count < MAX_REMOVALS
                && (mCacheSize > mMaxCacheItemSize || mCacheByteSize > mMaxCacheByteSize)) {
            // Find and remove the eldest entry in the cache.
            eldestEntry = mLinkedHashMap.entrySet().iterator().next();
            eldestFile = new File(eldestEntry.getValue());
            // Size is read before delete, because a deleted file reports length 0. This keeps the
            // subtraction matched to what put added.
            eldestFileSize = eldestFile.length();

            mLinkedHashMap.remove(eldestEntry.getKey());
            // Remove the actual disk cache file.
            eldestFile.delete();

            mCacheSize = mLinkedHashMap.size();
            mCacheByteSize -= eldestFileSize;
            count++;
        }
    }

    /**
     * Get a cache bitmap based on the cache key.
     * 
     * @param key
     *            The unique identifier associated with the cache entry.
     * @return The bitmap cache entry matching the corresponding key or null if not found.
     */
    public Bitmap get(String key) {

        synchronized (mLinkedHashMap) {
            Bitmap bitmap = null;

            key = trimDiskCacheKey(key);
            String file = mLinkedHashMap.get(key);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            options.inPreferQualityOverSpeed = false;
            // inPurgeable lets the system reclaim pixel memory of the decoded bitmap. Newer
            // Android versions ignore it.
            options.inPurgeable = true;
            // A fresh 64 KB decode buffer for each call.
            options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

            if (file != null) {
                try {
                    // decodeFile returns null when the file is gone or cannot be decoded.
                    // OutOfMemoryError is caught so the caller gets null instead of a crash.
                    bitmap = BitmapFactory.decodeFile(file, options);
                } catch (OutOfMemoryError e) {
                    Log.e(e.getLocalizedMessage());
                }
                return bitmap;
            }

            // If the file exists, recover it from disk and put it back in the mLinkedHashMap.
            String cacheFilePath = createFilePath(mCacheDir, key);
            File cachedFile = new File(cacheFilePath);
            if (cachedFile.exists()) {
                put(key, cacheFilePath);

                try {
                    bitmap = BitmapFactory.decodeFile(cacheFilePath, options);
                } catch (OutOfMemoryError e) {
                    Log.e(e.getLocalizedMessage());
                }
                return bitmap;
            }

        }

        return null;
    }

    /**
     * Checks if a specific key exist in the cache.
     * 
     * @param key
     *            The unique identifier for the cache item.
     * @return true if found, false otherwise.
     */
    public boolean containsKey(String key) {
        // A true result also registers a file found only on disk, as get does.
        key = trimDiskCacheKey(key);
        synchronized (mLinkedHashMap) {
            // See if the key is in our HashMap
            if (mLinkedHashMap.containsKey(key)) {
                return true;
            }

            // Now check if there's an actual file that exists based on the key
            String cacheFilePath = createFilePath(mCacheDir, key);
            File file = new File(cacheFilePath);
            if (file.exists()) {
                // If so, add it to the cache
                put(key, cacheFilePath);
                return true;
            }
        }

        return false;
    }

    /**
     * Removes all disk cache entries from this instance cache dir
     */
    public void clearCache() {
        DiskLruCache.clearCache(mCacheDir);
    }

    /**
     * Removes all disk cache entries from the application cache directory in the uniqueName sub-directory.
     * 
     * @param context
     *            The context to use
     * @param uniqueName
     *            A unique cache directory name to append to the app cache directory
     */
    public static void clearCache(Context context, String uniqueName) {
        File cacheDir = DiskLruCache.getDiskCacheDir(context, uniqueName);
        DiskLruCache.clearCache(cacheDir);
    }

    /**
     * Removes all disk cache entries from the given directory. This should not be called directly, call {@link DiskLruCache#clearCache()} or
     * {@link DiskLruCache#clearCache(Context, String)} instead.
     * 
     * @param cacheDir
     *            The directory to remove the cache files from
     */
    private static void clearCache(File cacheDir) {
        // Only files carrying CACHE_FILENAME_PREFIX are deleted. Other files in the directory are
        // kept.
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * 
     * @param context
     *            The context to use
     * @param uniqueName
     *            A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {

        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        String cachePath = Environment.MEDIA_MOUNTED
                .equalsIgnoreCase(Environment.getExternalStorageState())
                || !ImageUtils.isExternalStorageRemovable() ? ImageUtils
                        .getDiskCacheDir(context).getPath() : context
                        .getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    public static String trimDiskCacheKey(String key) {
        if (key != null && key.length() > 0) {
            key = key.replace("http://images.example/resize.php?", "");
            key = key.replace("http://", "");
            key = key.replace("*", "");
        }
        return key;
    }

    public static String createFilePath(File cacheDir, String key) {
        try {
            key = trimDiskCacheKey(key);
            String filePath;
            // The prefix lets cacheFileFilter find these files. URL-encoding makes the key a
            // single legal file name, e.g. "a/b c" becomes "cache_a%2Fb+c".
            filePath = cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX
                    + URLEncoder.encode(key, "UTF-8");

            return filePath;
        } catch (UnsupportedEncodingException e) {
            Log.e("createFilePath - " + e);
        }
        // Reached only if UTF-8 is unsupported, which the Java platform requires.
        return null;
    }

    public String createFilePath(String key) {
        return DiskLruCache.createFilePath(mCacheDir, key);
    }

    /**
     * Sets the target compression format and quality for images written to the disk cache.
     * 
     * @param compressFormat
     *            The target compression format
     * @param quality
     *            The target compression quality
     */
    public void setCompressParams(Bitmap.CompressFormat compressFormat,
            int quality) {
        // Quality runs 0 to 100 and applies to lossy formats. PNG ignores it.
        mCompressFormat = compressFormat;
        mCompressQuality = quality;
    }

    /**
     * Writes a bitmap to a file. Call setCompressParams() to set the target quality and CompressFormat.
     * 
     * @param bitmap
     *            The bitmap to write
     * @param path
     *            The path of the target file
     * @return true if the bitmap was compressed to the file
     */
    private boolean writeBitmapToFile(Bitmap bitmap, String path)
            throws IOException, FileNotFoundException {
        OutputStream out = null;
        try {
            // Overwrites any existing file at path. The stream is closed in finally even if
            // compress throws.
            out = new BufferedOutputStream(new FileOutputStream(path),
                    8192);
            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        } finally {
            if (out != null)
                out.close();
        }
    }
}
