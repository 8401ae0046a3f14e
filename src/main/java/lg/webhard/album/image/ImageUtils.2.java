package lg.webhard.album.image;

import android.content.Context;
import android.widget.ImageView;

import lg.webhard.album.image.data.ImageRequest;

public class ImageUtils {

	/**
	 * Returns silently when the request, its view or the view's context is null, so callers need
	 * no checks of their own.
	 */
	public static void loadImage(ImageRequest request) {
		if(request == null) return;
		ImageView imageView = request.getImageView();
		if(imageView == null) return;
		Context context = imageView.getContext();
		if(context == null) return;
		
		// Every call reaches the same loader, built once from the application context.
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if(imageLoader != null) {
			imageLoader.loadImage(request);
		}
	}

	/**
	 * Null context or callback makes this a no-op.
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

	public static void clearAllStacks() {
		ImageWorker.clearAllStack();
	}

}
