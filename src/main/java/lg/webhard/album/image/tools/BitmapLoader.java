package lg.webhard.album.image.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import com.valdafen.library.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import lg.webhard.album.image.ImageUtils;
import lg.webhard.album.image.data.ImageRequest;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 본 클래스는 {@link android.graphics.BitmapFactory} 클래스의 사용을 편리하게 하기 위한 도구다.
 **/
public class BitmapLoader {
	/**
	 * Scratch buffer passed to the decoder through inTempStorage, 64 KiB for each decode call.
	 */
	private static final int TEMP_STORAGE_BUFFER_SIZE = 64 * 1024;

	/**
	 * 주어진 URL에서 비트맵을 로딩한다
	 * 
	 * @param url 원격지의 URL 주소
	 * @param reqWidth 대상으로 할 이미지의 가로 넓이
	 * @param reqHeight 대상으로 할 이미지의 세로높이
	 * @return Bitmap 객체
	 */
	public static Bitmap loadFromUrl(String url, int reqWidth, int reqHeight) {
		ImageUtils.disableKeepAliveIfNeeded();

		Bitmap loadedBitmap = null;

		InputStream stream = null;
		HttpURLConnection connection = null;

		try {
			// Any network or decode failure below ends in a null return, so callers must handle
			// null.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(30 * 1000);

			stream = connection.getInputStream();
			BufferedInputStream bufferedStream = new BufferedInputStream(stream, 8192);

			ByteArrayBuffer byteBuffer = new ByteArrayBuffer(8192);
			int current = 0;
			// The whole body is kept in memory because the bytes are decoded twice, once for
			// bounds and once for pixels, and the stream cannot be read again.
			while ((current = bufferedStream.read()) != -1) {
				byteBuffer.append((byte) current);
			}
			byte[] downloadedBytes = byteBuffer.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass only reads the bounds. It fills outWidth and outHeight without allocating
			// pixels, so the bitmap it returns is null and is overwritten below.
			options.inJustDecodeBounds = true;

			loadedBitmap = BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length, options);

			options.inJustDecodeBounds = false;
			// This must come after the bounds pass, because the sample size is computed from
			// outWidth and outHeight.
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inPreferQualityOverSpeed = false;
			options.inPurgeable = true;

			options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

			loadedBitmap = BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length, options);
		}
		catch (SocketTimeoutException e) {
			Log.e(e.getLocalizedMessage());
		}
		catch (IOException e) {
			Log.e(e.getLocalizedMessage());
		}
		catch (OutOfMemoryError e) {
			Log.e(e.getLocalizedMessage());
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {
					Log.e(e.getLocalizedMessage());
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return loadedBitmap;
	}

	/**
	 * 리소스에서 비트맵을 로딩한다
	 * 
	 * @param res 리소스
	 * @param resId 이미지 리소스 ID
	 * @param reqWidth 대상으로 할 이미지의 가로 넓이
	 * @param reqHeight 대상으로 할 이미지의 세로 높이
	 * @return Bitmap 객체
	 */
	public static Bitmap decodeResourceScaled(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(res, resId, options);

		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inPreferQualityOverSpeed = false;
		options.inPurgeable = true;

		options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * 주어진 이미지 파일 경로에서 비트맵을 생성한다.
	 * 
	 * @param path 이미지 파일 경로
	 * @param reqWidth 대상으로 할 이미지의 가로 넓이
	 * @param reqHeight 대상으로 할 이미지의 세로 높이
	 * @return 스케일된 비트맵, 실패 시 null
	 */
	public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferQualityOverSpeed = false;
		options.inPurgeable = true;

		options.inTempStorage = new byte[TEMP_STORAGE_BUFFER_SIZE];

		Bitmap bitmap = null;
		try {
			// Sampling only brings the image near the requested size; scaleBitmap does the final
			// fit.
			Bitmap originalBM = BitmapFactory.decodeFile(path, options);
			if (originalBM != null) {
				bitmap = scaleBitmap(originalBM, reqWidth, reqHeight);
			}
		}catch (OutOfMemoryError e){
			Log.e(e.getLocalizedMessage());
		}
		return bitmap;
	}
	/**
	 * 주어진 media id로 썸네일 이미지를 어댑터를 통해서 가져온다.
	 * 
	 * @param cr 컨텐트 리졸버
	 * @param id 미디어 id
	 * @param type 미디어 종류 (3: 이미지, 4: 동영상)
	 * @param reqWidth 대상으로 할 이미지의 가로 넓이
	 * @param reqHeight 대상으로 할 이미지의 세로 높이
	 * @return 스케일된 썸네일, 실패 시 null
	 */
	public static Bitmap getThumbnail(ContentResolver cr, long id, int type, int reqWidth, int reqHeight) {
		Bitmap thumb = null;

		try {
			Bitmap origThumbBM = null;
			// Type 3 is image and type 4 is video. Any other type yields null.
			if (type == ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Size size = new Size(reqWidth, reqHeight);
					origThumbBM = cr.loadThumbnail(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), size, null);
				} else {
					origThumbBM = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
				}
			} else if (type == ImageRequest.TYPE_THUMBNAIL_VIDEO_FILE) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Size size = new Size(reqWidth, reqHeight);
					origThumbBM = cr.loadThumbnail(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), size, null);
				} else {
					origThumbBM = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
				}
			}

			if (origThumbBM != null) {
				thumb = scaleBitmap(origThumbBM, reqWidth, reqHeight);
			}
		}
		catch(Exception e){
			if (type == ImageRequest.TYPE_THUMBNAIL_IMAGE_FILE) {
				MediaStore.Images.Thumbnails.cancelThumbnailRequest(cr, id);
			}else if(type == ImageRequest.TYPE_THUMBNAIL_VIDEO_FILE) {
				MediaStore.Video.Thumbnails.cancelThumbnailRequest(cr, id);
			}
		}

		return thumb;
	}

	/**
	 * 원본 비트맵 이미지를 지정한 가로/세로사이즈로 변환해주는 함수. 원본의 가로/세로 비율을 유지한다.
	 * 
	 * @param realImg 비트맵 원본 이미지
	 * @param scaleWidth 최대 가로 크기
	 * @param scaleHeight 최대 세로 크기
	 * @return 스케일된 비트맵 이미지
	 */
	private static Bitmap scaleBitmap(Bitmap realImg, int scaleWidth, int scaleHeight) {
		if (realImg == null) {
			return null;
		}

		Bitmap bitmap = null;
		int new_h = 0;
		int new_w = 0;

		// If the image is no larger than the bounds in both dimensions, the same instance is
		// returned, not a copy.
		int img_h = realImg.getHeight();	// 원본 이미지의 높이
		int img_w = realImg.getWidth();	// 원본 이미지의 넓이

		// 원본 이미지가 요구되는 크기보다 클때만 변형한다.
		if (img_h > scaleHeight || img_w > scaleWidth) {
			// 원본 이미지 비율을 유지하며 변형한다.
			// 높이를 기준으로 할 지 넓이를 기준으로 할 지를 결정
			if (img_h > img_w) {
				// Both sides use the smaller of the two bound ratios, so the image fits within the box.
				// For example, 400 wide by 300 high into 200x200 gives scale 0.5 and 200x150.
				Float h = new Float(img_h);
				Float scale_img = ((float) scaleHeight) / h;                    
	            
				scale_img = Math.min(scale_img, ((float) scaleWidth) / img_w);
				h *= scale_img;
				Float w = new Float(img_w);
				w *= scale_img;

				new_h = h.intValue();
				new_w = w.intValue();
			}
			else {
				Float w = new Float(img_w);
				Float scale_img = Math.min(((float) scaleWidth) / w, ((float) scaleHeight) / img_h);
				
				w *= scale_img;
				Float h = new Float(img_h);
				h *= scale_img;

				new_h = h.intValue();
				new_w = w.intValue();
			}
			try {
				// A failed scale is swallowed and yields null.
				bitmap = Bitmap.createScaledBitmap(realImg, new_w, new_h, true);
			}catch(Throwable e){}
		}
		else {
			bitmap = realImg;
		}

		return bitmap;
	}

	/**
	 * 요청한 크기에 맞추어 디코딩할 때 사용할 샘플링 배율을 계산한다.
	 * 
	 * @param options 이미지의 옵션
	 * @param reqWidth 대상으로 할 이미지의 가로(넓이)
	 * @param reqHeight 대상으로 할 이미지의 세로(높이)
	 * @return inSampleSize 값
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// The ratio uses the shorter side. For example, 4000x3000 requested at 400x300 gives
		// 3000/300 = 10, and 12,000,000/100 = 120,000 pixels is within the 240,000 cap, so 10
		// stands. If the bounds pass failed, both sizes are -1 and 1 is returned.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// Images with an unusual aspect ratio (e.g. panoramas) may still
			// have too many pixels after the ratio-based sampling above.
			final float totalPixels = width * height;
			// The loop raises the factor until the pixel count fits within twice the request. For
			// example, 8000x1000 at 400x300 starts at round(1000/300) = 3 and ends at 6, since
			// 8,000,000/36 ≈ 222,222. A rounded 0 divides to Infinity, so the loop lifts it to at
			// least 1.
			final float maxTotalPixels = reqWidth * reqHeight * 2;

			// Anything more than 2x the requested pixels we'll sample down further
			while (totalPixels / (inSampleSize * inSampleSize) > maxTotalPixels) {
				inSampleSize++;
			}
		}

		return inSampleSize;
	}
}
