/*
 * Static helpers that guard against null arguments, look up the shared ImageCache for the given
 * Context and forward each call to it, so callers never handle the instance themselves. Reads
 * return null when the context, url or instance is missing or when nothing is cached; writes are
 * silently skipped in the same cases.
 */
package lg.webhard.album.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class ImageCacheWrapper {

    /**
     * A null context makes this a no-op; otherwise the clearing is left entirely to the ImageCache
     * instance.
     */
    public static void clearCache(Context context) {
        
        if (context == null) {
            return;
        }
        ImageCache imageCache = ImageCache.getInstance(context);
        if (imageCache != null) {
            imageCache.clearCaches();
        }
    }

    public static Bitmap getCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache imageCache = ImageCache.getInstance(context);
        if (imageCache != null) {
            // The memory cache is tried first; the disk is read only when this lookup yields null.
            WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(imageCache.getMemCache(url));
            if (bitmapRef.get() != null) {
                return bitmapRef.get();
            }
            // Reached only on a memory miss, and the bitmap read from disk is returned as is,
            // without being put back into memory here.
            Bitmap diskBitmap = imageCache.getDiskCache(url);
            if (diskBitmap != null) {
                return diskBitmap;
            }
        }
        return null;
    }
    
    /**
     * Unlike getCache, a memory miss here returns null with no fallback to disk.
     */
    public static Bitmap getMemCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache imageCache = ImageCache.getInstance(context);
        if (imageCache != null) {            
            if (imageCache.getMemCache(url) != null) {
                return imageCache.getMemCache(url);
            }          
        }
        return null;
    }
    
    /**
     * Checks only the disk layer, so a bitmap held just in memory is not found here.
     */
    public static Bitmap getDiskCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache imageCache = ImageCache.getInstance(context);
        if (imageCache != null) {            
            Bitmap bitmap = imageCache.getDiskCache(url);
            if (bitmap != null) {
                return bitmap;
            }      
        }
        return null;
    }

    public static void addCache(Context context, String url, Bitmap bitmap) {
        // All three arguments must be non-null, or the call does nothing and reports nothing.
        if (context != null && url != null && bitmap != null) {
            ImageCache imageCache = ImageCache.getInstance(context);
            if (imageCache != null) {
                imageCache.addCache(url, bitmap);
            }
        }
    }
    
    public static void addMemCache(Context context, String url, Bitmap bitmap) {
        if (context != null && url != null && bitmap != null) {
            ImageCache imageCache = ImageCache.getInstance(context);
            if (imageCache != null) {
                imageCache.addMemCache(url, bitmap);
            }
        }
    }
    
    public static void addDiskCache(Context context, String url, Bitmap bitmap) {
        if (context != null && url != null && bitmap != null) {
            ImageCache imageCache = ImageCache.getInstance(context);
            if (imageCache != null) {
                imageCache.addDiskCache(url, bitmap);
            }
        }
    }
}
