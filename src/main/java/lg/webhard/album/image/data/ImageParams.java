package lg.webhard.album.image.data;

import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lg.webhard.album.image.ImageCallback;
import lg.webhard.album.image.ImageLoader;

/**
 * 
 * 특정 이미지를 위한 정보를 가지고 있으며 이를 이용해 이미지를 백그라운드에서 받아온다.<br>
 * 
 * 
 */
public class ImageParams {
    /**
     * ImageTask.stop tests type >= TYPE_THUMBNAIL_IMAGE_FILE, so the two thumbnail types must stay
     * the highest values.
     */
    public static final int TYPE_SERVER = 0;
    public static final int TYPE_IMAGE_FILE = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_THUMBNAIL_IMAGE_FILE = 3;
    public static final int TYPE_THUMBNAIL_VIDEO_FILE = 4;

    /**
     * Held weakly so a pending load does not keep the view or its Context alive; getImageView
     * returns null once the view has been collected.
     */
    private final WeakReference<ImageView> mImageViewWeakReference;
    private int mType; // 이미지뷰로 가져오는 타입
    private String mUrl; // 이미지 url
    private int mResId; // resource id
    private long mMediaId; // mediastore id
    private int mReqWidth; // 요청하고자 하는 width
    private int mReqHeight; // 요청하고자 하는 height
    private boolean mIsFadeIn; // fadein 효과여부
    private boolean mIsOnlyBitmap; // 가져온 비트맵만 쓰는 여부
    private boolean mIsOnlyMemCache; // 메모리 캐시에만 넣는 여부
    private int mCallBackHashCode; // callback hashcode

    /**
     * ImageView, ImageParams.TYPE_SERVER로 사용할 때는 이 생성자를 사용한다.
     * 
     * @param imageView
     *            ImageView
     * @param type
     *            ImageParams.TYPE_SERVER
     * @param url
     *            이미지 주소
     * @param reqWidth
     *            reqsize width
     * @param reqHeight
     *            reqsize height
     */
    public ImageParams(ImageView imageView, int type, String url, int reqWidth, int reqHeight) {
        mImageViewWeakReference = new WeakReference<ImageView>(imageView);
        mType = type;
        mUrl = url;
        // -1 marks the resource id as unused; a TYPE_RESOURCE load needs setResId before the task
        // runs.
        mResId = -1;
        // -1 marks the media id as unused; only the thumbnail types read it, through the other
        // constructor or setMediaId.
        mMediaId = -1;
        mReqWidth = reqWidth;
        mReqHeight = reqHeight;
        mIsFadeIn = false;
        mIsOnlyBitmap = false;
        mIsOnlyMemCache = false;
        // -1 means no callback was set; getImageCallback still passes it to the loader lookup.
        mCallBackHashCode = -1;
    }

    /**
     * Thumbnail일때 url 에 cursor에서 얻은 string 경로 값
     * 
     * @param imageView
     *            ImageView
     * @param type
     *            ImageParams.TYPE_THUMBNAIL_IMAGE_FILE or
     *            ImageParams.TYPE_THUMBNAIL_VIDEO_FILE
     * @param url
     *            cursor에서 얻은 string 경로 값
     * @param mediaId
     *            cursor에서 얻은 id 값
     * @param reqWidth
     *            reqsize width
     * @param reqHeight
     *            reqsize height
     */
    public ImageParams(ImageView imageView, int type, String url, long mediaId, int reqWidth, int reqHeight) {
        mImageViewWeakReference = new WeakReference<ImageView>(imageView);
        mType = type;
        mUrl = url;
        mResId = -1;
        // Media id from the cursor; ImageTask.stop also uses it to cancel a pending MediaStore
        // thumbnail request.
        mMediaId = mediaId;
        mReqWidth = reqWidth;
        mReqHeight = reqHeight;
        mIsFadeIn = false;
        mIsOnlyBitmap = false;
        mIsOnlyMemCache = false;
        mCallBackHashCode = -1;
    }

    /**
     * @return the mImageView
     */
    public ImageView getImageView() {
        return mImageViewWeakReference.get();
    }

    /**
     * @return the mType
     */
    public int getType() {
        return mType;
    }

    /**
     * @param type
     *            the mType to set
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * @return the mUrl
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url
     *            the mUrl to set
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * @return the mResId
     */
    public int getResId() {
        return mResId;
    }

    /**
     * @param resId
     *            the mResId to set
     */
    public void setResId(int resId) {
        mResId = resId;
    }

    /**
     * @return the mMediaId
     */
    public long getMediaId() {
        return mMediaId;
    }

    /**
     * @param mediaId
     *            the mMediaId to set
     */
    public void setMediaId(long mediaId) {
        mMediaId = mediaId;
    }

    /**
     * @return the mReqWidth
     */
    public int getReqWidth() {
        return mReqWidth;
    }

    /**
     * @param reqWidth
     *            the mReqWidth to set
     */
    public void setReqWidth(int reqWidth) {
        mReqWidth = reqWidth;
    }

    /**
     * @return the mReqHeight
     */
    public int getReqHeight() {
        return mReqHeight;
    }

    /**
     * @param reqHeight
     *            the mReqHeight to set
     */
    public void setReqHeight(int reqHeight) {
        mReqHeight = reqHeight;
    }

    /**
     * @return the mIsFadeIn
     */
    public boolean isFadeIn() {
        return mIsFadeIn;
    }

    /**
     * @param isFadeIn
     *            the mIsFadeIn to set
     */
    public void setFadeIn(boolean isFadeIn) {
        mIsFadeIn = isFadeIn;
    }

    /**
     * @return the mIsOnlyBitmap
     */
    public boolean isOnlyBitmap() {
        return mIsOnlyBitmap;
    }

    /**
     * @param isOnlyBitmap
     *            the mIsOnlyBitmap to set
     */
    public void setOnlyBitmap(boolean isOnlyBitmap) {
        mIsOnlyBitmap = isOnlyBitmap;
    }

    /**
     * @return the mIsOnlyMemCache
     */
    public boolean isOnlyMemCache() {
        return mIsOnlyMemCache;
    }

    /**
     * @param isOnlyMemCache
     *            the mIsOnlyMemCache to set
     */
    public void setOnlyMemCache(boolean isOnlyMemCache) {
        mIsOnlyMemCache = isOnlyMemCache;
    }

    /**
     * The callback object is not held here, only its hash code. It is resolved through
     * ImageLoader, and only while the view and its Context still exist. Otherwise this returns
     * null.
     */
    public ImageCallback getImageCallback() {
        Context context = null;

        if (mImageViewWeakReference.get() != null)
            context = mImageViewWeakReference.get().getContext();

        if (context != null && ImageLoader.getInstance(context).getCallBack(mCallBackHashCode) != null)
            return (ImageCallback) ImageLoader.getInstance(context).getCallBack(mCallBackHashCode).get();
        else
            return null;
    }

    /**
     * 
     * @param imageCallback
     * @ref ImageCallback
     */
    public void setImageCallback(ImageCallback imageCallback) {
        // A null argument keeps any earlier hash code, so a callback cannot be cleared through
        // this setter.
        if (imageCallback == null)
            return;

        // Callbacks with equal hashCode values give the same lookup key.
        mCallBackHashCode = imageCallback.hashCode();
    }
}
