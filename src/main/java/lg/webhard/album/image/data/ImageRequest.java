/*
 * Describes one image load: the view that receives the result, the source kind (one of the TYPE_
 * constants) with its URL, resource id or media id, the target size, and display flags. The view
 * is held only through a WeakReference, so a request never keeps a discarded view alive. The
 * callback is stored as its hash code and looked up again through the ImageLoader of the view's
 * context, so both the view and the callback can come back null.
 */
package lg.webhard.album.image.data;

import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lg.webhard.album.image.ImageCallback;
import lg.webhard.album.image.ImageLoader;

public class ImageRequest {
	/**
	 * Source kinds stored in type; the constructors and setType accept any int, so nothing checks
	 * that type is one of these five values.
	 */
	public static final int TYPE_SERVER = 0;
	public static final int TYPE_IMAGE_FILE = 1;
	public static final int TYPE_RESOURCE = 2;
	public static final int TYPE_THUMBNAIL_IMAGE_FILE = 3;
	public static final int TYPE_THUMBNAIL_VIDEO_FILE = 4;

	private final WeakReference<ImageView> imageViewRef;
	private int type;
	private String url;
	private int resId;
	private long mediaId;
	private int reqWidth;
	private int reqHeight;

	private boolean fadeIn;
	private boolean onlyBitmap;
	private boolean onlyMemCache;

	/**
	 * Hash of the last non-null callback given to setImageCallback, or -1 when none was set;
	 * getImageCallback uses it as the lookup key.
	 */
	private int imageCallbackHash;

	public ImageRequest(ImageView imageView, int type, String url, int reqWidth, int reqHeight) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.type = type;
		this.url = url;
		// resId and mediaId start at -1 as their no-value marker; this constructor takes no media
		// id, so a caller sets it afterwards if needed.
		this.resId = -1;
		this.mediaId = -1;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.fadeIn = false;
		this.onlyBitmap = false;
		this.onlyMemCache = false;
		this.imageCallbackHash = -1;
	}

	public ImageRequest(ImageView imageView, int type, String url, long mediaId, int reqWidth, int reqHeight) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.type = type;
		this.url = url;
		this.resId = -1;
		this.mediaId = mediaId;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.fadeIn = false;
		this.onlyBitmap = false;
		this.onlyMemCache = false;
		this.imageCallbackHash = -1;
	}

	public ImageView getImageView() {
		return this.imageViewRef.get();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public long getMediaId() {
		return mediaId;
	}

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public int getReqWidth() {
		return reqWidth;
	}

	public void setReqWidth(int reqWidth) {
		this.reqWidth = reqWidth;
	}

	public int getReqHeight() {
		return reqHeight;
	}

	public void setReqHeight(int reqHeight) {
		this.reqHeight = reqHeight;
	}

	public boolean isFadeIn() {
		return fadeIn;
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	public boolean isOnlyBitmap() {
		return onlyBitmap;
	}

	public void setOnlyBitmap(boolean onlyBitmap) {
		this.onlyBitmap = onlyBitmap;
	}

	public boolean isOnlyMemCache() {
		return onlyMemCache;
	}

	public void setOnlyMemCache(boolean onlyMemCache) {
		this.onlyMemCache = onlyMemCache;
	}

	public ImageCallback getImageCallback() {
		Context context = null;

		// A cleared view leaves no context for reaching the loader, so null is returned; otherwise
		// the lookup runs twice, once to test for null and once to call get().
		if (imageViewRef.get() != null) {
			context = imageViewRef.get().getContext();
		}

		if (context != null && ImageLoader.getInstance(context).getCallBack(this.imageCallbackHash) != null) {
			return ImageLoader.getInstance(context).getCallBack(this.imageCallbackHash).get();
		} else {
			return null;
		}
	}

	public void setImageCallback(lg.webhard.album.image.ImageCallback callBack) {
		// A null callback is ignored, so any hash stored earlier stays in effect.
		if (callBack == null) {
			return;
		}
		this.imageCallbackHash = callBack.hashCode();
	}

}
