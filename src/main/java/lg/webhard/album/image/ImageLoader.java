/*
 * Serves image requests for an ImageView from the caches, falling back to a queued load. The
 * request URL is stored as a view tag, and any load task recorded on the view is looked up from
 * its task tag. On a cache hit, that task is stopped and removed, and the bitmap is shown and
 * passed to the request's callback. On a miss, the view is cleared and the request goes to
 * pushParamsStack. One shared instance also keeps a static map of weakly held callbacks keyed by
 * hashCode.
 */
package lg.webhard.album.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

import lg.webhard.album.image.cache.ImageCacheWrapper;
import lg.webhard.album.image.data.ImageRequest;
import lg.webhard.album.image.task.BitmapLoadTask;

public class ImageLoader extends ImageWorker {

	private static Map<Integer, WeakReference<ImageCallback>> callBacks = null;
			
	private static ImageLoader instance = null;

	/**
	 * Created on the first call and built from the application context, so no Activity context is
	 * held by the shared instance.
	 */
	public static ImageLoader getInstance(Context context) {
		if(instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}
	
	private ImageLoader(Context context) {
		super(context);
		if(callBacks == null) {
			callBacks = new java.util.HashMap<Integer, WeakReference<ImageCallback>>(); 
		}
	}

	public void loadImage(ImageRequest request) {
		if(request == null) return;
		ImageView imageView = request.getImageView();
		if(imageView == null) return;
		Context context = imageView.getContext();
		if(context == null) return;

		// The URL tag is written before the lookup, so the view records its latest request even
		// when a cached bitmap answers it at once.
		imageView.setTag(getTagUrlKey(), request.getUrl());
		BitmapLoadTask bitmapLoadTask = (BitmapLoadTask) imageView.getTag(getTagTaskKey());

		// With isOnlyMemCache set, only the memory cache is consulted; otherwise getCache is used.
		boolean isOnlyMemCache = request.isOnlyMemCache();
		Bitmap bitmap = isOnlyMemCache? ImageCacheWrapper.getMemCache(context, request.getUrl())
                 : ImageCacheWrapper.getCache(context, request.getUrl());
		
		if(bitmap != null) {
			// A cached bitmap already answers the request, so a task still running for this view
			// is stopped and taken off the task stack.
			if(isTaskRunning(bitmapLoadTask)) {
				bitmapLoadTask.stop();
			}
			removeTaskStack(bitmapLoadTask);
			// isOnlyBitmap requests leave the view untouched but still receive the bitmap through
			// the callback.
			if(!request.isOnlyBitmap()) {
				imageView.setImageBitmap(bitmap);
			}

			// 콜백 호출.
			if(request.getImageCallback() != null) {
				request.getImageCallback().onImageLoadCompleted(imageView, true, bitmap);
			}
			
		} else {
			// 기존 image는 없앤다. (loading...)
			removeTaskStack(bitmapLoadTask);
				if(!request.isOnlyBitmap()) {
					imageView.setImageDrawable(null);
				}

			// A cache miss hands the whole request to the worker's queue.
			pushParamsStack(request);
		}			
		
	}

	public void registerCallBack(ImageCallback callback) {
		// Callbacks are held weakly so they can still be collected; a second callback with the
		// same hashCode replaces the first.
		callBacks.put(callback.hashCode(), new WeakReference<ImageCallback>(callback));
	}
	public void unRegisterCallBack(ImageCallback callback) {
		callBacks.remove(callback.hashCode());
	}
	/**
	 * Returns null for an unknown hash, and the reference's get returns null once the callback has
	 * been collected.
	 */
	public WeakReference<ImageCallback> getCallBack(int callBackHashcode) {
		return callBacks.get(callBackHashcode);
	}

	private boolean isTaskRunning(BitmapLoadTask task) {
		if(task == null) return false;
		return task.isRunning();
	}
}
