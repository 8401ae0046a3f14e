package lg.webhard.album.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * Static entry points to the ImageCache singleton. A null argument gives null or does nothing.
 */
public class ImageCacheWrapper {

    public static void clearCache(Context context) {
        
        // A null context is rejected because getInstance needs one on the first call.
        if (context == null) {
            return;
        }
        ImageCache mImageCache = ImageCache.getInstance(context);
        if (mImageCache != null) {
            mImageCache.clearCaches();
        }
    }

    public static Bitmap getCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache mImageCache = ImageCache.getInstance(context);
        if (mImageCache != null) {
            // Memory is checked first, then disk. A disk hit is not copied into the memory cache.
            WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(mImageCache.getMemCache(url));
            if (bitmapRef.get() != null) {
                return bitmapRef.get();
            }
            Bitmap bitmap2 = mImageCache.getDiskCache(url);
            if (bitmap2 != null) {
                return bitmap2;
            }
        }
        return null;
    }
    
    public static Bitmap getMemCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache mImageCache = ImageCache.getInstance(context);
        if (mImageCache != null) {            
            if (mImageCache.getMemCache(url) != null) {
                return mImageCache.getMemCache(url);
            }          
        }
        return null;
    }
    
    public static Bitmap getDiskCache(Context context, String url) {

        if (context == null || url == null) {
            return null;
        }

        ImageCache mImageCache = ImageCache.getInstance(context);
        if (mImageCache != null) {            
            Bitmap bitmap = mImageCache.getDiskCache(url);
            if (bitmap != null) {
                return bitmap;
            }      
        }
        return null;
    }

    /**
     * Writes to both memory and disk. The add*Cache variants below touch only one of them.
     */
    public static void addCache(Context context, String url, Bitmap bitmap) {
        if (context != null && url != null && bitmap != null) {
            ImageCache mImageCache = ImageCache.getInstance(context);
            if (mImageCache != null) {
                mImageCache.addCache(url, bitmap);
            }
        }
    }
    
    public static void addMemCache(Context context, String url, Bitmap bitmap) {
        if (context != null && url != null && bitmap != null) {
            ImageCache mImageCache = ImageCache.getInstance(context);
            if (mImageCache != null) {
                mImageCache.addMemCache(url, bitmap);
            }
        }
    }
    
    public static void addDiskCache(Context context, String url, Bitmap bitmap) {
        if (context != null && url != null && bitmap != null) {
            ImageCache mImageCache = ImageCache.getInstance(context);
            if (mImageCache != null) {
                mImageCache.addDiskCache(url, bitmap);
            }
        }
    }
}
