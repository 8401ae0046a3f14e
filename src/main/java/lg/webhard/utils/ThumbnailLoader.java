/*
 * Fetches thumbnail images over HTTP or HTTPS and caches the raw bytes in the app cache directory
 * as "thumbnail_" plus a cache name. fetchThumbnail starts an ImageDownloadThread and blocks on
 * join, so the caller waits for the whole attempt. The thread first tries the cached file and goes
 * to the network only when that gives null. Downloaded bytes pass through readStreamBytes, are
 * written to the cache file and are decoded with BitmapDecoder. hasCachedThumbnail and
 * loadCachedThumbnail build the same path, so callers can check or read the cache without a
 * download.
 */
package lg.webhard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import lg.webhard.album.image.AppLog;
import lg.webhard.album.image.BitmapDecoder;

public class ThumbnailLoader {

	/**
	 * This value, in milliseconds, is used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT_MILISECOND = 10000;
	/**
	 * This is the growth step for both read buffers and the starting size of the unsized read.
	 */
	private static final int ONE_CLUSTER_SIZE = 512 * 1024; // 512K

	/**
	 * This blocks the calling thread until the download thread ends. If the join is interrupted,
	 * it returns whatever the thread has set so far, possibly null, while the thread keeps
	 * running.
	 */
	public static Bitmap fetchThumbnail(final Context context,
			final String fileUrl, final String cacheName) {
		ImageDownloadThread thread = new ImageDownloadThread(context, fileUrl,
				cacheName);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return thread.getThumbnailBitmap();
	}

	/**
	 * Reads the whole stream and grows the buffer in 512K clusters. On IOException null is
	 * returned.
	 */
	public static byte[] readStreamBytes(InputStream stream) {
		byte[] bytes = new byte[ONE_CLUSTER_SIZE];
		int total = 0;

		byte[] buf = new byte[8192];
		int readBytes = 0;
		try {
			while ((readBytes = stream.read(buf)) >= 0) {
				// remain is the free space left in the current cluster, and needed is how many
				// bytes of this read spill past it.
				int remain = ONE_CLUSTER_SIZE - (total % ONE_CLUSTER_SIZE);
				int needed = Math.max(0, readBytes - (remain));

				if (total + readBytes > bytes.length) {
					// Example: buffer 524288, total 520000, read 8192. Then remain is 4288, needed
					// is 3904 and extraClusters is 1, so the buffer grows to 1048576.
					int extraClusters = needed / ONE_CLUSTER_SIZE + 1;

					// allocate some sectors
					int newBufferSize = bytes.length
							+ (extraClusters * ONE_CLUSTER_SIZE);

					// copy info
					byte[] tmp = new byte[newBufferSize];
					// Only the filled prefix is copied; the rest of the new array stays zero until
					// later reads fill it.
					System.arraycopy(bytes, 0, tmp, 0, total);
					bytes = tmp;
				}
				// append in the data
				System.arraycopy(buf, 0, bytes, total, readBytes);
				total += readBytes;
			}// end of while loop
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		/* Trim original buffer */
		byte[] buffer = new byte[total];
		// The returned array is exactly total bytes long, so an empty stream gives a zero-length
		// array rather than null.
		System.arraycopy(bytes, 0, buffer, 0, total);

		return buffer;
	}

	/**
	 * size normally comes from Content-Length, which is -1 when unknown. Sizes that are not
	 * positive, or are too close to Integer.MAX_VALUE to add the 1024-byte slack, fall back to the
	 * cluster-growing read.
	 */
	private static byte[] readStreamBytes(InputStream is, int size) {

		if (size <= 0 || size > Integer.MAX_VALUE - (8 * 128)) {
			return readStreamBytes(is);
		}
		// The extra 1024 bytes let a body slightly larger than announced fit without regrowing.
		int bufferSize = size + (8 * 128); // total buffersize

		byte[] bytes = new byte[bufferSize];
		int totalBytesRead = 0;

		byte buf[] = new byte[8192];
		int readBytes = 0;
		try {
			while ((readBytes = is.read(buf)) >= 0) {
				// When the body outgrows the buffer, the array becomes exactly the needed length
				// plus one 512K cluster. For example, 10000 announced gives a buffer of 11024;
				// after two 8192-byte reads (16384 > 11024), it grows to 16384 + 524288 = 540672.
				if ((totalBytesRead + readBytes) > bytes.length) {
					AppLog.d("[getBytesFromInputStream] - Buffer Overflow ");
					byte[] tmp = new byte[totalBytesRead + readBytes + ONE_CLUSTER_SIZE];
					System.arraycopy(bytes, 0, tmp, 0, totalBytesRead);
					bytes = tmp;
				}
				System.arraycopy(buf, 0, bytes, totalBytesRead, readBytes);
				totalBytesRead += readBytes;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// The buffer is trimmed to totalBytesRead before it is returned.
		byte[] trimmed = new byte[totalBytesRead];
		System.arraycopy(bytes, 0, trimmed, 0, totalBytesRead);
		return trimmed;
	}

	public static Bitmap loadCachedThumbnail(final Context context,
			String cacheName) {
		Bitmap bitmap = null;

		// This is the same path the download thread writes, so a thumbnail saved by a download is
		// found here.
		String path = context.getCacheDir().toString() + "/thumbnail_" + cacheName;
		AppLog.d("loadImageFromDb : " + path);
		try {
			File file = new File(path);
			if ((file).exists() && file.isFile()) {
				// decodeFile gives null for data it cannot decode. Exceptions and OutOfMemoryError
				// are swallowed, so a failure also yields null.
				bitmap = BitmapFactory.decodeFile(path);
			}

		} catch (Exception e) {

		} catch (OutOfMemoryError e) {
		}

		return bitmap;
	}

	public static boolean hasCachedThumbnail(final Context context, String cacheName) {
		String path = context.getCacheDir().toString() + "/thumbnail_" + cacheName;
		boolean hasBitmap = false;
		AppLog.d("hasImageFromDb : " + path);
		File file = new File(path);
        // Unlike loadCachedThumbnail, an empty file counts as absent here. The file is checked but
        // not decoded, so non-image content still reports true.
        if ((file).exists() && file.isFile() && file.length() > 0) {
            hasBitmap = true;
			AppLog.d("hasImageFromDb has image: ");

		} else {
			AppLog.d("hasImageFromDb dosen't has image: ");
		}

		return hasBitmap;
	}

	public static String getUserAgent() {
		// This is sent as the User-agent header on each thumbnail request.
		return "NSPlayer";
	}

	/**
	 * Runs one cache-or-download attempt. thumbnailBitmap is written on this thread and read by
	 * fetchThumbnail after join, which makes the write visible to the joining thread.
	 */
	static class ImageDownloadThread extends Thread {
		private Bitmap thumbnailBitmap;
		private String url;
		private String cacheName;
		private Context context;

		public ImageDownloadThread(Context context, String url,
				String cacheName) {
			this.context = context;
			this.url = url;
			this.cacheName = cacheName;
		}

		public Bitmap getThumbnailBitmap() {
			return thumbnailBitmap;
		}

		@Override
		public void run() {
			byte[] bitmap_byte = null;
			// A cache hit skips all network access.
			thumbnailBitmap = loadCachedThumbnail(context, cacheName);
			if (thumbnailBitmap == null) {
				AppLog.d("ImageDownloadThread : bitmap null");
				HttpURLConnection connection = null;
				URL imgUrl = null;
				// A malformed URL leaves imgUrl null, which skips the download and leaves the
				// result null.
				try {
					imgUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				if (imgUrl != null) {
					try {
						if (imgUrl.getProtocol().toLowerCase().equals("https")) {
							connection = (HttpsURLConnection) imgUrl.openConnection();
						} else {
							connection = (HttpURLConnection) imgUrl.openConnection();
						}

						connection = (HttpURLConnection) imgUrl.openConnection();
						connection.setDoInput(true);
						connection.setDoOutput(false);
						connection.setReadTimeout(TIMEOUT_MILISECOND);
						connection.setConnectTimeout(TIMEOUT_MILISECOND);
						connection.setRequestProperty("User-agent", getUserAgent());
						connection.connect();

						InputStream is = connection.getInputStream();

						// readStreamBytes returns null only after an IOException during the read,
						// and that triggers the single retry below on a fresh connection.
						bitmap_byte = readStreamBytes(is, connection.getContentLength());
						is.close();
						if (bitmap_byte != null) {
							File cacheDir = new File(context.getCacheDir().toString());
							String fileName = "/thumbnail_" + cacheName;

							cacheDir.mkdirs();
							File f = new File(context.getCacheDir().toString() + fileName);

							// createNewFile returns false when the file already exists, so an old
							// cache file is deleted and recreated before the new bytes are
							// written.
							if (!f.createNewFile()) {
								f.delete();
								f.createNewFile();
							}

							FileOutputStream fos = new FileOutputStream(f);
							fos.write(bitmap_byte);
							fos.flush();
							fos.close();
						} else {
							// The retry uses the same settings; if it also yields null, no file is
							// written and the bitmap stays null.
							AppLog.e("download retry");
							connection.disconnect();
							connection = (HttpURLConnection) imgUrl.openConnection();
							connection.setDoInput(true);
							connection.setDoOutput(false);
							connection.setReadTimeout(TIMEOUT_MILISECOND);
							connection.setConnectTimeout(TIMEOUT_MILISECOND);
							connection.setRequestProperty("User-agent", getUserAgent());
							connection.connect();

							is = connection.getInputStream();

							bitmap_byte = readStreamBytes(is, connection.getContentLength());
							is.close();
							if (bitmap_byte != null) {
								File cacheDir = new File(
										context.getCacheDir().toString());
								String fileName = "/thumbnail_" + cacheName;

								cacheDir.mkdirs();
								File f = new File(context.getCacheDir()
										.toString() + fileName);

								if (!f.createNewFile()) {
									f.delete();
									f.createNewFile();
								}

								FileOutputStream fos = new FileOutputStream(f);
								fos.write(bitmap_byte);
								fos.flush();
								fos.close();
							}
						}

						// Decoding uses the bytes in memory, not the cache file, so bytes that
						// fail to decode are still left in the cache.
						thumbnailBitmap = bitmap_byte != null ? BitmapDecoder.decodeBytes(bitmap_byte) : null;

						if (thumbnailBitmap == null) {
							AppLog.e("Image Download mBitmap == null  mFileUrl : "+ url);
						}
					} catch (FileNotFoundException e) {
						AppLog.e("Image Download FileNotFoundException!! mFileUrl : " + url);
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						AppLog.e("Image Download OutOfMemoryError!! mFileUrl : " + url);
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						AppLog.e("Image Download SocketTimeoutException!! mFileUrl : " + url);
						if (connection != null) {
							connection.disconnect();
						}
						e.printStackTrace();
					} catch (IOException e) {
						AppLog.e("Image Download IOException!! mFileUrl : " + url);
						e.printStackTrace();
					} finally {
						// The connection is disconnected on every exit from the try, including
						// success.
						if (connection != null) {
							connection.disconnect();
						}
					}
				}
			}

			AppLog.d("ImageDownloadThread : bitmap has");
		}
	}
}
