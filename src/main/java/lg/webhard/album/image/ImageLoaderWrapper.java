/*
 * Static entry points that get an ImageLoader from a Context and pass image loads and callback
 * registration on to it. Each method returns silently when an argument, the view's context or the
 * loader is null, so callers get no error signal. clearAllStack skips the loader and calls
 * ImageWorker directly, without a Context.
 */
package lg.webhard.album.image;

import android.content.Context;
import android.widget.ImageView;

import lg.webhard.album.image.data.ImageParams;

public class ImageLoaderWrapper {


	/**
	 * The Context comes from the target ImageView, so params without a view load nothing.
	 */
	public static void loadImage(ImageParams imageParams) {
		if (imageParams == null) return;
		
		ImageView imageView = imageParams.getImageView();
		if (imageView == null) return;
		
		Context context = imageView.getContext();
		if (context == null) return;
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if (imageLoader != null) {
			imageLoader.loadImage(imageParams);
		}
	}

	/**
	 * Image Download를 완료 후에 View를 업데이트 하기위해서 호출한다.
	 * @param context
	 * @param imageCallback
	 */
	public static void registerCallBack(Context context, ImageCallback imageCallback) {
		if (context == null || imageCallback == null) {
			return;
		}
		
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		if (imageLoader != null) {
			imageLoader.registerCallBack(imageCallback);
		}
	}

	public static void unRegisterCallBack(Context context, ImageCallback imageCallback) {
		if (context == null || imageCallback == null) {
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance(context); 
		if (imageLoader != null) {
			imageLoader.unRegisterCallBack(imageCallback);
		}
	}

	public static void clearAllStack() {
		ImageWorker.clearAllStack();
	}
}
