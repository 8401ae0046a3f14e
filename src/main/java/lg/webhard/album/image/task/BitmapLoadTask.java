/*
 * Loads the bitmap for one ImageRequest on a worker thread and shows it in the request's
 * ImageView. doInBackground checks ImageCacheWrapper by URL first; otherwise it decodes from a
 * server, a file, a resource or a MediaStore thumbnail, depending on the request type, and caches
 * the result. onPostExecute then passes the bitmap to showBitmap, which sets it on the view and
 * notifies the callback. Before each step, isChangedUrl compares the view's URL tag with the
 * request URL, so a view rebound to another request is left alone.
 */
package lg.webhard.album.image.task;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.valdafen.library.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import lg.webhard.album.image.ImageCallback;
import lg.webhard.album.image.ImageLoader;
import lg.webhard.album.image.ImageUtils;
import lg.webhard.album.image.cache.ImageCacheWrapper;
import lg.webhard.album.image.data.ImageRequest;
import lg.webhard.album.image.tools.BitmapLoader;
import lg.webhard.utils.WorkerTask;

public class BitmapLoadTask extends WorkerTask<Void, Void, Bitmap> {
	private static final int FADE_EFFCET_DURATION = 200;
	
	/**
	 * stopped is set only by stop() and stops onCancelled and onPostExecute from touching the
	 * view; running is true from the start of doInBackground until a result, a cancellation or a
	 * detected URL change.
	 */
	private AtomicBoolean stopped = new AtomicBoolean(false);
	private AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Set when the bitmap came from the cache, which makes showBitmap skip the fade-in.
	 */
	private AtomicBoolean loadedFromCache = new AtomicBoolean(false);
			
	private ImageRequest request;	
	
	public BitmapLoadTask(ImageRequest request) {
		this.request = request;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		running.set(true);
		
		if (request == null)
			return null;
		
		ImageView imageView = request.getImageView();
		if (imageView == null)
			return null;
		
		Context context = imageView.getContext();
		if (context == null)
			return null;
		
		// Checked again after the cache lookup and after decoding, because the view may have been
		// rebound to another URL meanwhile.
		if (isChangedUrl() || isCancelled())
			return null;
		
		String url = request.getUrl();		
		int type = request.getType();
		
		long mediaId = request.getMediaId();
		int resId = request.getResId();
		int reqWidth = request.getReqWidth();
		int reqHeight = request.getReqHeight();		
		boolean onlyMemCache = request.isOnlyMemCache();
		
		
		Bitmap bitmap = ImageCacheWrapper.getCache(context, url);
		if (null != bitmap) {
			loadedFromCache.set(true);
			if (onlyMemCache && ImageCacheWrapper.getMemCache(context, url) == null) {
				ImageCacheWrapper.addCache(context, url, bitmap);
			}
			return bitmap;
		}
		
		if (isChangedUrl() || isCancelled())
			return null;
		
		try {
    		ContentResolver resolver = context.getContentResolver();			
			// A type that matches no case leaves bitmap null, as does a logged decode exception;
			// showBitmap reports either as a failed load.
			switch (type) {
				case ImageRequest.TYPE_SERVER :
					bitmap = BitmapLoader.loadFromUrl(url, reqWidth, reqHeight);
					break;
				case ImageRequest.TYPE_IMAGE_FILE :
					bitmap = BitmapLoader.decodeFileScaled(url, reqWidth, reqHeight);
					break;
				case ImageRequest.TYPE_RESOURCE :
					bitmap = BitmapLoader.decodeResourceScaled(context.getResources(), resId, reqWidth, reqHeight);
					break;				
				case ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE :
				case ImageRequest.TYPE_THUMBNAIL_VIDEO_FILE :
					bitmap = BitmapLoader.getThumbnail(resolver, mediaId, type, reqWidth, reqHeight);
					break;
			}
            
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage());
        }
		
		// The bitmap is cached before the URL check below, so the decode still serves a later
		// request for the same URL.
		if (bitmap != null) {
			ImageCacheWrapper.addCache(context, url, bitmap);
		}
		
		ImageUtils.releaseLocks();
		
		if (isChangedUrl() || isCancelled())
			return null;

		return bitmap;
	}
	
	public void start() {
		this.execute();
	}
	
	public void stop() {
		stopped.set(true);
		
		if (null != request) { 
			int type = request.getType();
			long mediaId = request.getMediaId();
			// Relies on thumbnail types being numbered at or above TYPE_THUMBNAIL_IMAGE_FILE; any
			// such type other than the image one is cancelled as a video thumbnail.
			if (type >= ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE) {
				ImageView imageView = request.getImageView();			
				if (null != imageView && null != imageView.getContext()) {
					ContentResolver resolver = imageView.getContext().getContentResolver();
					if(type == ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE) 
						MediaStore.Images.Thumbnails.cancelThumbnailRequest(resolver, mediaId);
					else 
						MediaStore.Video.Thumbnails.cancelThumbnailRequest(resolver, mediaId);
				}
			}
		}
		
		// Because stopped is already set, the resulting onCancelled returns without calling the
		// callback.
		this.cancel(true);
	}
		
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		running.set(false);
		
		if (stopped.get()) return;
		if (request == null) return;
		if (isChangedUrl()) return;

		ImageView imageView = request.getImageView();
		if (imageView == null) return;

		Context context = imageView.getContext();
		if (context == null) return;

		String tagUrl = getImageViewTagUrl();
		
		String requestUrl = request.getUrl();
		if (tagUrl != null && !tagUrl.equals(requestUrl)) {
			return;
		}
		
		// Reached only for a cancellation not caused by stop(), with the view still tagged with
		// this URL, so the callback gets a failed result.
		ImageCallback callback = request.getImageCallback();
		if (callback != null)
			callback.onImageLoadCompleted(request.getImageView(), false, null);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		running.set(false);
		
		if (stopped.get()) return;
		if (isChangedUrl()) return;
		if (isCancelled()) return;
		
		showBitmap(result);		
	}

	private void showBitmap(Bitmap bitmap) {
		if (request == null) return;
		
		ImageView imageView = request.getImageView();
		if (imageView == null) return;
		
		Context context = imageView.getContext();
		if (context == null) return;
		
		if (isChangedUrl() || isCancelled())
			return;
		
		// With onlyBitmap, the view is not changed and only the callback receives the bitmap.
		boolean onlyBitmap = request.isOnlyBitmap();
		boolean fadeIn = request.isFadeIn();
		
		ImageCallback callback = request.getImageCallback();

		if (!onlyBitmap) {
			// Only freshly decoded bitmaps fade in; cached ones appear at once, and a null result
			// clears the view.
			if (fadeIn && !loadedFromCache.get()) {
				if (bitmap != null) {
					// Fades from transparent to the bitmap over FADE_EFFCET_DURATION, which is 200
					// ms.
					TransitionDrawable pDrawable = new TransitionDrawable(new Drawable[]{
							new ColorDrawable(android.graphics.Color.TRANSPARENT),
							new BitmapDrawable(context.getResources(), bitmap) });
					imageView.setImageDrawable(pDrawable);
					pDrawable.startTransition(FADE_EFFCET_DURATION);
				} else {
					imageView.setImageBitmap(null);
				}
			} else {
				imageView.setImageBitmap(bitmap);
			}    
		}
		
		if (callback != null) {
			callback.onImageLoadCompleted(imageView, bitmap == null ? false : true, bitmap);
		}

	}
	
	public boolean isRunning() {
		return running.get();
	}
	
	public ImageView getImageView() {
		if (request != null) {
			return request.getImageView();
		}
		return null;
	}
	
	public String getImageViewTagUrl() {
		if (request != null) {
			ImageView imageView = request.getImageView();
			if (imageView == null) return null;

			Context context = imageView.getContext();
			if (context == null) return null;
			
			// The tag is read under the key from the ImageLoader instance, and the cast expects it
			// to hold a String.
			return (String) imageView.getTag(ImageLoader.getInstance(context).getTagUrlKey());
		}
		return null;
	}
	
	public String getUrl() {
		if (request != null) {
			return request.getUrl();
		}
		return null;
	}
	
	public int getType() {
		if (request != null) {
			return request.getType();
		}
		// Returns -1 when there is no request.
		return -1;
	}
	
	/**
	 * A missing request or tag counts as changed. For example, tag "a.jpg" with request URL
	 * "b.jpg" returns true and clears running.
	 */
	public boolean isChangedUrl() {
		if (request == null)
			return true;
		
		String tagUrl =  getImageViewTagUrl();
		String requestUrl = request.getUrl();		
		
		if (tagUrl == null)
			return true;
		
		if (!tagUrl.equals(requestUrl)) {
			running.set(false);
			return true;
		}
		
		return false;
	}

}
