/*
 * Two-level bitmap cache keyed by URL. The first level is an in-memory LruCache sized to an eighth
 * of the app memory class. The second is a 16 MB DiskLruCache that stores bitmaps as JPEG at
 * quality 75. Creating the single instance deletes an old http cache directory and clears the disk
 * cache, so disk entries from earlier runs are dropped. The add methods ignore null URLs or
 * bitmaps and write only when the key is absent, and the get methods return null when a cache was
 * not created.
 */
package lg.webhard.album.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.io.File;

import lg.webhard.album.image.ImageUtils;

public class ImageCache {
		
	private static long KILOBYTE = 1024;
	/**
	 * MEGABYTE is 1024 * 1024 = 1,048,576 bytes.
	 */
	private static long MEGABYTE = KILOBYTE * KILOBYTE;
	
	public static final String HTTP_CACHE_DIR = "http";
	private static final String IMAGE_CACHE_DIR = "IMAGE_CACHE";
	
	private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
	private static final int DEFAULT_COMPRESS_QUALITY  = 75;
	
	private LruCache<String, Bitmap> memCache;
	private DiskLruCache diskCache;
	private static ImageCache instance = null;
	
	public static ImageCache getInstance(Context context) {
		if(instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}
	
	private ImageCache(Context context) {
		initCaches(context.getApplicationContext());
	}

	private void initCaches(Context context) {
		File httpCacheDir = DiskLruCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
		if(httpCacheDir != null && httpCacheDir.isDirectory()) {
			// Only the files directly inside the http directory are deleted, then the directory
			// itself.
			if(httpCacheDir.listFiles() != null) {
				for(File f: httpCacheDir.listFiles()) {
					f.delete();
				}
			}
			httpCacheDir.delete();
		}
		
		File cacheDir = DiskLruCache.getDiskCacheDir(context, IMAGE_CACHE_DIR);
		// openCache can return null, which is why every disk access below checks diskCache first.
		diskCache  = DiskLruCache.openCache(context, cacheDir, 16 * MEGABYTE);
		if(diskCache != null) {
			diskCache.setCompressParams(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY);
			diskCache.clearCache();
		}
		
		// Create memory cache
		long memClass = (ImageUtils.getAppMemoryClass(context) / 8L);
		// Example: a memory class of 64 gives 64 / 8 = 8, so maxSize is 8 * 1,048,576 = 8,388,608
		// bytes.
		long maxSize = memClass * MEGABYTE;
		
		// The limit is compared against the sum of sizeOf values, so each entry counts by
		// getBitmapRowBytes times its height.
		memCache = new LruCache<String, Bitmap>((int) maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// A bitmap 100 pixels high with 400 row bytes counts as 40,000 toward the limit.
				return ImageUtils.getBitmapRowBytes(bitmap) * bitmap.getHeight();
			}
		};
		
	}
	
	public void addCache(String url, Bitmap bitmap) {
		if(url == null) return;
		if(bitmap != null) {
			// An existing entry is never replaced, so the first bitmap stored for a URL stays
			// until it is evicted.
			if( (memCache != null) && (memCache.get(url) == null) ) {
				memCache.put(url, bitmap);
			}
			if( (diskCache != null) && (diskCache.containsKey(url) == false)) {
				diskCache.put(url, bitmap);
			}
		}
	}

	public void addMemCache(String url, Bitmap bitmap) {
		if(url == null) return;
		if(bitmap != null) {
			if( (memCache != null) && (memCache.get(url) == null) ) {
				memCache.put(url, bitmap);
			}
		}
	}

	public void addDiskCache(String url, Bitmap bitmap) {
		if(url == null) return;
		if(bitmap != null) {
			if( (diskCache != null) && (diskCache.containsKey(url) == false)) {
				diskCache.put(url, bitmap);
			}
		}
	}
	
	public Bitmap getMemCache(String url) {
		if(memCache != null) {
			return memCache.get(url);
		}		
		return null;
	}

	/**
	 * Returns null when the disk cache was not opened.
	 */
	public Bitmap getDiskCache(String url) {
		if(diskCache != null) {
			return diskCache.get(url);
		}		
		return null;
	}
	
	public void clearCaches() {
		// The disk cache is cleared before the memory cache.
		clearDiskCaches();
		clearMemCaches();
	}

	public void clearMemCaches() {
		if(memCache != null) {
			memCache.evictAll();
		}		
	}

	public void clearDiskCaches() {
		if(diskCache != null) {
			diskCache.clearCache();
		}		
	}

}
