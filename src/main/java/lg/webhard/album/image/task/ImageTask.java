package lg.webhard.album.image.task;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.valdafen.library.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import lg.webhard.album.image.ImageCallback;
import lg.webhard.album.image.ImageLoader;
import lg.webhard.album.image.Utils;
import lg.webhard.album.image.cache.ImageCacheWrapper;
import lg.webhard.album.image.data.ImageParams;
import lg.webhard.album.image.tools.BitmapTools;

/**
 * Loads one image off the UI thread. The result reaches the view and callback only if the view is
 * still tagged with this url, and the task was neither stopped nor cancelled.
 */
public class ImageTask extends AsyncTask<Void, Void, Bitmap> {
    private static final int FADE_EFFCET_DURATION = 200;

    private ImageParams mImageParams;
    /**
     * Set by stop before cancelling, so onCancelled and onPostExecute leave the view and callback
     * untouched.
     */
    private AtomicBoolean mIsDoNothing = new AtomicBoolean(false); // stop으로
                                                                  // 들어오면
                                                                  // 아무
                                                                  // 동작을 하지
                                                                  // 않도록
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);
    /**
     * True when the bitmap came from cache; this turns off the fade-in in displayImageVeiw.
     */
    private AtomicBoolean mIsCached = new AtomicBoolean(false);

    public ImageTask(ImageParams imageParams) {
        mImageParams = imageParams;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Set before the early returns below, so isRunning reports true even for a task that ends
        // at once.
        mIsRunning.set(true);

        if (mImageParams == null)
            return null;

        ImageView imageView = mImageParams.getImageView();

        if (imageView == null)
            return null;

        Context context = imageView.getContext();

        if (context == null)
            return null;

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 Url이 변화되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 Url이 예전 값이면 실행할 필요 없음.
        if (isChangedUrl() || isCancelled()) {
            return null;
        }

        String urlStr = mImageParams.getUrl();
        int type = mImageParams.getType();
        long mediaId = mImageParams.getMediaId();
        int resId = mImageParams.getResId();
        int reqWidth = mImageParams.getReqWidth();
        int reqHeight = mImageParams.getReqHeight();
        boolean isOnlyMemCache = mImageParams.isOnlyMemCache();

        // The cache is keyed by the url string for every type, including resources and thumbnails,
        // so that string must identify the image.
        Bitmap bitmap = ImageCacheWrapper.getCache(context, urlStr);

        if (bitmap != null) {
            mIsCached.set(true);

            // memcache에만 넣는 경우 memcache에 없으면 다시 넣어줌
            if (isOnlyMemCache && ImageCacheWrapper.getMemCache(context, urlStr) == null)
                ImageCacheWrapper.addCache(context, urlStr, bitmap);

            return bitmap;
        }

        // 취소, url 체크. 캐쉬 상관없이 체크 함.
        if (isChangedUrl() || isCancelled()) {
            return null;
        }

        // Decode image in background.
        try {
            ContentResolver cr = context.getContentResolver();

            switch (type) {
            case ImageParams.TYPE_SERVER:
                bitmap = BitmapTools.downloadBitmap(urlStr, reqWidth, reqHeight);
                break;
            case ImageParams.TYPE_IMAGE_FILE:
                bitmap = BitmapTools.decodeSampledFile(urlStr, reqWidth, reqHeight);
                break;
            case ImageParams.TYPE_RESOURCE:
                bitmap = BitmapTools.decodeSampledBitmapFromResource(context.getResources(), resId, reqWidth, reqHeight);
                break;
            case ImageParams.TYPE_THUMBNAIL_IMAGE_FILE:
            case ImageParams.TYPE_THUMBNAIL_VIDEO_FILE:
                bitmap = BitmapTools.decodeMediaFileThumbnail(cr, mediaId, type, reqWidth, reqHeight);
                break;
            // An unknown type leaves bitmap null; the view is then cleared or the callback gets a
            // failure.
            default:
                break;
            }

        } catch (Exception e) {
            // Decode or download errors are only logged; the bitmap stays null and the steps below
            // still run.
            Log.e(e.getLocalizedMessage());
        }

        // 이미지 캐쉬에 존재하지 않는 경우에만 캐쉬에 넣어줌
        if (bitmap != null)
            ImageCacheWrapper.addCache(context, urlStr, bitmap);

        // wake/wifi lock 해제
        Utils.releaseWakeWifiLock();

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 Url이 변화되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 Url이 예전 값이면 실행할 필요 없음.
        if (isChangedUrl() || isCancelled()) {
            // A bitmap decoded for a url the view no longer shows has already been cached above,
            // so a later request for that url hits the cache.
            return null;
        }

        return bitmap;
    }

    /**
     * An AsyncTask runs once; calling start twice on one instance throws IllegalStateException.
     */
    public void start() {
        this.execute();
    }

    /**
     * Marks the task as do-nothing before cancelling, so no callback fires for a stopped task.
     */
    public void stop() {
        mIsDoNothing.set(true);

        if (mImageParams != null) {
            int type = mImageParams.getType();
            long mediaId = mImageParams.getMediaId();

            // Cancels a MediaStore thumbnail request for this media id, so a stopped task does not
            // keep that request pending.
            if (type >= ImageParams.TYPE_THUMBNAIL_IMAGE_FILE) {
                ImageView imageView = mImageParams.getImageView();

                if (imageView != null && imageView.getContext() != null) {
                    ContentResolver cr = imageView.getContext().getContentResolver();

                    if (type == ImageParams.TYPE_THUMBNAIL_IMAGE_FILE)
                        MediaStore.Images.Thumbnails.cancelThumbnailRequest(cr, mediaId);
                    else
                        MediaStore.Video.Thumbnails.cancelThumbnailRequest(cr, mediaId);
                }
            }
        }

        // cancel(true) may interrupt the background thread; onCancelled then runs instead of
        // onPostExecute.
        this.cancel(true);
    }

    /**
     * Reports a failed load (false, null) only for a cancel not made through stop, and only while
     * the view still shows this url.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        mIsRunning.set(false);

        if (mIsDoNothing.get())
            return;

        if (mImageParams == null)
            return;

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 Url이 변화되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 Url이 예전 값이면 실행할 필요 없음.
        if (isChangedUrl()) {
            return;
        }

        ImageView imageView = mImageParams.getImageView();

        if (imageView == null)
            return;

        if (imageView.getContext() == null)
            return;

        String tagUrl = getImageViewTagUrl();

        if (tagUrl != null && !tagUrl.equals(mImageParams.getUrl()))
            return;

        ImageCallback callback = mImageParams.getImageCallback();

        if (callback != null) {
            callback.onImageLoadCompleted(mImageParams.getImageView(), false, null);
        }
    }

    /**
     * Runs on the UI thread. By then the view may have been rebound to another url, so the checks
     * must come before any display.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mIsRunning.set(false);

        if (mIsDoNothing.get())
            return;

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 Url이 변화되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 Url이 예전 값이면 실행할 필요 없음.
        if (isChangedUrl()) {
            return;
        }

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 캔슬되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 cancel 되었을 경우와 동작이 같아야함.
        if (isCancelled()) {
            return;
        }

        displayImageVeiw(bitmap);
    }

    private void displayImageVeiw(Bitmap bitmap) {
        if (mImageParams == null)
            return;

        ImageView imageView = mImageParams.getImageView();

        if (imageView == null)
            return;

        Context context = imageView.getContext();

        if (context == null)
            return;

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 Url이 변화되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 Url이 예전 값이면 실행할 필요 없음.
        if (isChangedUrl()) {
            return;
        }

        // 스크롤 등이 있는 경우 task가 aync로 쏘여진 후 캔슬되었는지를 체크해야함.
        // task가 실행할 시점이 되었을때 cancel 되었을 경우와 동작이 같아야함.
        if (isCancelled()) {
            return;
        }

        boolean isOnlyBitmap = mImageParams.isOnlyBitmap();
        boolean isFadeIn = mImageParams.isFadeIn();
        ImageCallback callback = mImageParams.getImageCallback();

        // image display
        if (!isOnlyBitmap) {
            // Fade-in applies only to freshly loaded bitmaps; a cache hit is shown at once.
            if (isFadeIn == true && this.mIsCached.get() == false) {
                if (bitmap != null) {
                    // set fadein effect

                    final TransitionDrawable td = new TransitionDrawable(
                            new Drawable[] {
                                    new ColorDrawable(android.graphics.Color.TRANSPARENT),
                                    new BitmapDrawable(context.getResources(), bitmap) });
                    imageView.setImageDrawable(td);
                    // Fades from transparent to the bitmap over FADE_EFFCET_DURATION, 200 ms.
                    td.startTransition(FADE_EFFCET_DURATION);
                } else {
                    // A failed load clears the view rather than leaving an older image in place.
                    imageView.setImageBitmap(null);
                }
            } else {
                // true로 왔지만 캐시에서 발견한 경우는 fadein 효과를 사용하지 않는다.
                imageView.setImageBitmap(bitmap);
            }
        }

        // callback
        if (callback != null) {
            // The callback runs even when isOnlyBitmap leaves the view untouched; success means a
            // non-null bitmap.
            callback.onImageLoadCompleted(imageView, bitmap != null ? true : false, bitmap);
        }
    }

    public boolean isRunning() {
        return mIsRunning.get();
    }

    public ImageView getImageView() {
        if (mImageParams != null) {
            return mImageParams.getImageView();
        }

        return null;
    }

    public String getImageViewTagUrl() {
        if (mImageParams != null) {
            ImageView imageView = mImageParams.getImageView();

            if (imageView == null)
                return null;

            Context context = imageView.getContext();

            if (context == null)
                return null;

            // The tag under the loader's key must be a String url; any other type throws
            // ClassCastException here.
            return (String) imageView.getTag(ImageLoader.getInstance(context).getTagUrlKey());
        }

        return null;
    }

    public String getUrl() {
        if (mImageParams != null) {
            return mImageParams.getUrl();
        }

        return null;
    }

    public int getType() {
        if (mImageParams != null) {
            return mImageParams.getType();
        }

        // -1 matches no TYPE_ constant.
        return -1;
    }

    /**
     * A missing params, view, Context or tag counts as changed, so a view with no url tag never
     * gets a result. On a mismatch, mIsRunning is also cleared.
     */
    public boolean isChangedUrl() {
        if (mImageParams == null)
            return true;

        String tagUrl = getImageViewTagUrl();
        String paramUrl = mImageParams.getUrl();

        if (tagUrl == null)
            return true;

        if (!tagUrl.equals(paramUrl)) {
            mIsRunning.set(false);
            return true;
        }

        return false;
    }
}
