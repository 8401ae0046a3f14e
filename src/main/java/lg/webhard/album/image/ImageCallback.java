package lg.webhard.album.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 이미지 로드 완료에 대한 콜백
 */
public interface ImageCallback {
	/**
	 * 이미지 로드 완료에 대한 callback
	 * @param success 성공여부
	 */
	void onImageLoadCompleted(ImageView imageView, boolean success, Bitmap bitmap);
}
