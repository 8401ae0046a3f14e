/*
 * Decodes bitmaps from a URL, an app resource, a file path or the media store's thumbnails while
 * keeping memory use down. Each decode first reads only the image bounds, picks an integer
 * subsample factor with calculateInSampleSize, then decodes again with that factor. The file and
 * thumbnail paths also pass the result through scaleBitmap so it fits inside the requested box.
 * Most failures are logged and turn into a null return.
 */
package lg.webhard.album.image.tools;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.valdafen.library.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import lg.webhard.album.image.Utils;

import org.apache.http.util.ByteArrayBuffer;

public class BitmapTools {
	
	/**
	 * Scratch buffer size for inTempStorage; each decode allocates its own buffer, so no two calls
	 * share one.
	 */
	private static final int TEMP_STORAGE_BUFFER_SIZE = 64 * 1024;
	
	/** Create a Bitmap from a URL. */
	public static Bitmap downloadBitmap(String url, int maxWidth, int maxHeight) {		
        
		// Stays null unless the second decode succeeds, so a network error, an out-of-memory error
		// or undecodable bytes all return null; the result is only subsampled, never scaled, so it
		// can still exceed maxWidth x maxHeight.
		Bitmap bitmap = null;
		
		ByteArrayBuffer baf = null;
	    
		Utils.disableConnectionReuseIfNecessary();
		HttpURLConnection con = null;		
        InputStream is = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // A connect taking over 15 seconds, or a read gap over 30 seconds, ends in a logged
            // timeout and a null result.
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            is = con.getInputStream();

            // The whole body is buffered in memory because the bounds pass and the real decode
            // both read the same bytes.
            BufferedInputStream bis = new BufferedInputStream(is, 8192);               
            baf = new ByteArrayBuffer(8192);
            int current = 0;               
            while((current = bis.read()) != -1) baf.append((byte)current);

            byte[] dstBytes = baf.toByteArray();
            
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call allocates no pixels and returns null; it only
            // fills outWidth and outHeight for calculateInSampleSize.
            BitmapFactory.decodeByteArray(dstBytes, 0, dstBytes.length, options);

            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inPreferQualityOverSpeed = false;
            options.inPurgeable = true;
            options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];
            bitmap = BitmapFactory.decodeByteArray(dstBytes, 0, dstBytes.length, options);
        } catch(SocketTimeoutException e ) {
            Log.e( e.getLocalizedMessage() );
        } catch (IOException e) {
        	Log.e( e.getLocalizedMessage() );
        } catch(OutOfMemoryError e) {
        	// Catching OutOfMemoryError lets an oversized image yield null instead of crashing the
        	// caller.
        	Log.e( e.getLocalizedMessage() );
        } finally {
        	// Runs on every path, so the stream and connection are released whether or not
        	// decoding succeeded.
        	if ( is != null ) {
        		try {
        			is.close();
        		} catch (IOException e) {
        			Log.e(e.getLocalizedMessage());
        		}
        	}
        	if( con != null ) {
        		con.disconnect();
        	}
        }
		
		return bitmap;
	}
	
	/** Create a Bitmap with Resource. */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inPreferQualityOverSpeed = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

	    // There is no OutOfMemoryError handler here, so an allocation failure reaches the caller;
	    // the result is subsampled but not scaled to fit.
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/** Create a Bitmap with FileName. */
	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // If the file cannot be decoded, the bounds do not exceed a non-negative request, so the
	    // sample size stays 1 and the decode below returns null.
	    BitmapFactory.decodeFile(path, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    options.inPreferQualityOverSpeed = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

	    // Decode bitmap with inSampleSize set
	    Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if( bitmap != null ) {
                // Subsampling only gets within a factor of the request, so scaleBitmap then
                // shrinks the bitmap to fit inside reqWidth x reqHeight.
                bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
            }
        } catch(OutOfMemoryError e) {
        	// Only decodeFile can raise this, since scaleBitmap catches its own failures, so the
        	// method then returns null.
        	Log.e( e.getLocalizedMessage() );
        }
        return bitmap;
	}
	
	/** Create a bitmap thumbnail image by mediaStore. */
	public static Bitmap decodeMediaFileThumbnail(ContentResolver resolver, long id, int mediaType, int reqWidth, int reqHeight) {
		// A mediaType other than 3 or 4 matches no case, leaves bitmapTemp null, and the method
		// returns null.
		Bitmap bitmap = null;
		try {
            Bitmap bitmapTemp = null;
            // 3: image, 4: video
            switch(mediaType) {
            case 3:
                bitmapTemp = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                break;
            case 4:
                bitmapTemp = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                break;
            }

            if( bitmapTemp != null ) {
                bitmap = scaleBitmap(bitmapTemp, reqWidth, reqHeight);
            }
        } catch(Exception e) {
        	 // After a failure, the pending thumbnail request for this id is cancelled through the
        	 // API matching the media type, and null is returned.
        	 switch(mediaType) {
             case 3:
            	 MediaStore.Images.Thumbnails.cancelThumbnailRequest(resolver, id);
                 break;
             case 4:
            	 MediaStore.Video.Thumbnails.cancelThumbnailRequest(resolver, id);
                 break;
             }			
		}
		
		return bitmap;
	}
	
	/** Create a bitmap thumbnail image through the resize operation. */
	private static Bitmap scaleBitmap(Bitmap bitmap, int reqW, int reqH) {
		if( bitmap == null ) {
            return null;
        }

        
        int bmH = bitmap.getHeight();
        int bmW = bitmap.getWidth();
        
        // An image already within both limits is returned as the same object, so this never
        // enlarges.
        if( bmH <= reqH && bmW <= reqW ) {
        	return bitmap;
        }

        int scaleH, scaleW;
        // Fits within both requested sizes and keeps the aspect ratio, truncating to
        // int. For example, 4000x3000 with a request of 800x600 gives ratio 0.2 and 800x600.
        if(bmH > bmW) {
            float ratio = Math.min(reqH / (float)bmH, reqW / (float)bmW);
            scaleH = new Float( bmH * ratio ).intValue();
            scaleW = new Float( bmW * ratio ).intValue();
        }
        else {
            float ratio = Math.min(reqW / (float)bmW, reqH / (float)bmH);
            scaleH = new Float( bmH * ratio ).intValue();
            scaleW = new Float( bmW * ratio ).intValue();
        }

        try {
            // Truncation can give a zero side: 1x5000 into 100x100 gives ratio 0.02 and width 0,
            // which createScaledBitmap rejects, and the catch turns that into null.
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleW, scaleH, true);
        } catch(Throwable t) {
            bitmap = null;
        } 
        
        return bitmap;
	}
	
	/** Calculate the resize value (scale) for the bitmap to be generated depending on the Width and Height. */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        if (width > height) {
	            // The start value comes from the shorter side: for 4000x3000 requested at 800x600,
	            // round(3000 / 600) = 5.
	            inSampleSize = Math.round((float) height / (float) reqHeight);
	        } else {
	            inSampleSize = Math.round((float) width / (float) reqWidth);
	        }	

	        final float totalPixels = width * height;

	        // Anything more than 2x the requested pixels we'll sample down further
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

	        // Raises the factor until the subsampled pixels are at most twice the requested area;
	        // in the example, 12,000,000 / 25 = 480,000 is under 960,000, so 5 stands. A start of
	        // 0, as for a 1000x300 image at 800x700, divides to infinity, so the loop lifts it to
	        // 1.
	        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	            inSampleSize++;
	        }
	    }
	    return inSampleSize;
	}
}
