/*
 * Fetches a thumbnail bitmap for a cache key and blocks the caller until a worker thread finishes.
 * The thread first decodes a saved file named thumbnail_<key> in the app cache directory. Only if
 * that yields nothing does it open an HTTP(S) connection, read the body into a byte array, write
 * those bytes to the same cache file and decode them. loadImageFromDb and hasImageFromDb read that
 * same path, so the naming scheme must stay identical in every place that builds it.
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import lg.webhard.album.image.LogUtil;
import lg.webhard.album.image.MyBitmapFactory;

public class WHImageDownloader {

	/**
	 * Sets the initial size of the unsized read buffer, the cap on the sized reader's first
	 * buffer, and the step by which either grows: 512 × 1024 = 524288 bytes.
	 */
	private static final int ONE_CLUSTER_SIZE = 512*1024;	// 512 Kbyte
	/**
	 * Applies to both connect and read, so a stalled server ends an attempt after 10 seconds with
	 * SocketTimeoutException.
	 */
	private static final int TIMEOUT_MILISECOND = 10000;
	
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
	
	/**
	 * Runs the download on a new thread but joins it at once, so this call blocks for the whole
	 * cache lookup and network fetch; the join also makes the thread's bitmap visible here. On
	 * interrupt it sets the interrupt flag again and returns null; otherwise it returns whatever
	 * the thread produced, which is null on any failure.
	 */
	public static Bitmap downloadImage(Context context, String fileUrl, String caching_name) {
		ImageDownloadThread idt = new ImageDownloadThread(context,fileUrl, caching_name);
		idt.start();
		try {
			idt.join();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			Thread.currentThread().interrupt();
			return null;
		}

		return idt.getThumbnailBitmap();
	}

	/**
	 * Keeps its result in mBitmap, which means something only after the thread has finished;
	 * downloadImage reads it through getThumbnailBitmap after join.
	 */
	static class ImageDownloadThread extends Thread {
		private Context mContext;
		private String mFileUrl;
		private Bitmap mBitmap;
		private String mCacheKey;

		public ImageDownloadThread(Context context, String fileUrl, String cacheKey) {
			mContext = context;
			mFileUrl = fileUrl;
			mCacheKey = cacheKey;
		}

		public Bitmap getThumbnailBitmap() {
			return mBitmap;
		}

		public void run() {
			HttpURLConnection connection = null;
			
			byte[] response = null;
			// 캐시에 저장된 이미지가 있으면 먼저 가져온다
			mBitmap = WHImageDownloader.loadImageFromDb(mContext, mCacheKey);
			// / 이미지가 없으면 웹에서 가져오기
			if (mBitmap == null) {
				// This is a cache miss, so the network path follows; each failure below is logged
				// and leaves mBitmap null.
				LogUtil.d("ImageDownloadThread : bitmap null");
				URL url = null;

				// A malformed URL leaves url null, which skips the network step entirely.
				try {
					url = new URL(mFileUrl);
				} catch (MalformedURLException e2) {
					e2.printStackTrace();
				} catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				if (url != null) {
					try {
						if (url.getProtocol().toLowerCase().equals("https")) {
							HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
							connection = https;
						} else {
							connection = (HttpURLConnection) url.openConnection();
						}

						connection = (HttpURLConnection) url.openConnection();
						connection.setDoInput(true);
						connection.setDoOutput(false);
						connection.setReadTimeout(TIMEOUT_MILISECOND);
						connection.setConnectTimeout(TIMEOUT_MILISECOND);
						
						// The first request and the retry send the same fixed agent string.
						connection.setRequestProperty("User-agent", WHImageDownloader.getWebViewUserAgent());
						connection.connect();

						// getContentLength returns -1 when the server sends no length, which
						// routes to the unsized reader; a null result means the read threw
						// IOException.
						response = WHImageDownloader.getBytesFromInputStream(connection.getInputStream(), connection.getContentLength());

						if (response != null) {
							String path = mContext.getCacheDir().toString();
							String fileName = "/thumbnail_" + mCacheKey;

							File folder = new File(path);
							
							folder.mkdirs();

							File file = new File(path + fileName);

							// If the file already exists, createNewFile returns false, so the old
							// thumbnail is deleted and recreated before the new bytes are written.
							if (!file.createNewFile()) {
								file.delete();
								file.createNewFile();
							}

							FileOutputStream fos = new FileOutputStream(file);

							try {
								fos.write(response);
								fos.flush();
							} finally {
								fos.close();
							}
						} else {
							
							// Retries once only, on a fresh connection with the same settings;
							// failures from connect or getInputStream skip this branch and go
							// straight to the catch blocks.
							LogUtil.e("download retry");
							connection.disconnect();
							
							connection = (HttpURLConnection) url.openConnection();
							connection.setDoInput(true);
							connection.setDoOutput(false);
							connection.setReadTimeout(TIMEOUT_MILISECOND);
							connection.setConnectTimeout(TIMEOUT_MILISECOND);
							
							connection.setRequestProperty("User-agent", WHImageDownloader.getWebViewUserAgent());
							connection.connect();

							response = WHImageDownloader.getBytesFromInputStream(connection.getInputStream(), connection.getContentLength());

							if (response != null) {
								String path = mContext.getCacheDir().toString();
								String fileName = "/thumbnail_" + mCacheKey;

								File folder = new File(path);
								
								folder.mkdirs();

								File file = new File(path + fileName);

								if (!file.createNewFile()) {
									file.delete();
									file.createNewFile();
								}

								FileOutputStream fos = new FileOutputStream(file);

								try {
									fos.write(response);
									fos.flush();
								} finally {
									fos.close();
								}
							}
							
						}
						// Decodes from the bytes in memory rather than rereading the file just
						// written.
						if (response != null)
							mBitmap = MyBitmapFactory.decodeByteArray(response);
						if(mBitmap == null)
							LogUtil.e("Image Download mBitmap == null " + " mFileUrl : " + mFileUrl);
					} catch (FileNotFoundException e) {
						LogUtil.e("Image Download FileNotFoundException!! mFileUrl : " + mFileUrl);
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						LogUtil.e("Image Download OutOfMemoryError!! mFileUrl : " + mFileUrl);
						e.printStackTrace();
					} catch (SocketTimeoutException e) {
						LogUtil.e("Image Download SocketTimeoutException!! mFileUrl : " + mFileUrl);
						if(connection != null){
							connection.disconnect();
						}
						e.printStackTrace();
					} catch (IOException e) {
						LogUtil.e("Image Download IOException!! mFileUrl : " + mFileUrl);
						e.printStackTrace();
					} finally {
						// Runs on success and on failure, releasing the last connection opened.
						if (connection != null) {
							connection.disconnect();
						}
					}

				}

			}
			
			
			// Logged whether or not a bitmap was obtained.
			LogUtil.d("ImageDownloadThread : bitmap has");
		}
	}

	// / Stream 으로 부터 바이트 읽어오기
	public static byte[] getBytesFromInputStream(InputStream is) {

		// Reads 8 KB chunks into a 512 KB buffer that grows by 512 KB whenever the next chunk
		// would not fit, then returns an exact-length copy. Example: a 600 KB stream fills 524288
		// bytes after 64 chunks; the 65th needs 532480 > 524288, so the buffer grows to 1048576.
		// An empty stream yields a zero-length array, an IOException yields null, and the stream
		// is left open for the caller.
		byte[] buffer = new byte[ONE_CLUSTER_SIZE];
		
		byte[] temp = new byte[8192];
		
		int read = -1;
		int offset = 0;
		try {
			while ((read = is.read(temp)) >= 0) {
				
				if (offset+read > buffer.length){
					byte[] grown = new byte[buffer.length + ONE_CLUSTER_SIZE];
					System.arraycopy(buffer, 0, grown, 0, offset);
					buffer = grown;
				}
				
				System.arraycopy(temp, 0, buffer, offset, read);
				offset+=read;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		byte[] result = new byte[offset];
		System.arraycopy(buffer, 0, result, 0, offset);
		return result;
	}

	/**
	 * Sizes the first buffer from the reported length as length + 1024, capped at 524288 and
	 * computed as long to avoid int overflow. Example: a length of 20000 gives a 21024-byte
	 * buffer; reading 20000 bytes leaves it partly used, so a 20000-byte copy is returned. On
	 * growth the new size is the larger of one more 512 KB step or exactly what the next chunk
	 * needs.
	 */
	private static byte[] getBytesFromInputStream(InputStream is, int contentLength) {
		
		// Zero, or -1 when there is no length header, falls back to the unsized reader.
		if (contentLength <= 0) {
			return getBytesFromInputStream(is);
		}
		
		byte[] buffer = new byte[(int) Math.min((long) contentLength + 1024, ONE_CLUSTER_SIZE)];
		byte[] temp = new byte[8192];
		
		int read = -1;
		int offset = 0;
		try {
			while ((read = is.read(temp)) >= 0) {
				
				if (offset+read > buffer.length){
					byte[] grown = new byte[Math.max(buffer.length + ONE_CLUSTER_SIZE, offset + read)];
					System.arraycopy(buffer, 0, grown, 0, offset);
					buffer = grown;
				}
				
				System.arraycopy(temp, 0, buffer, offset, read);
				offset+=read;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// A buffer filled exactly is returned as is, which skips the copy.
		if (offset == buffer.length) {
			return buffer;
		}

		byte[] result = new byte[offset];
		System.arraycopy(buffer, 0, result, 0, offset);
		return result;
	}
	
	// / 이미지 로드
	public static Bitmap loadImageFromDb(Context context, String caching_name) {
		// This is the same path the download thread writes to.
		String path = context.getCacheDir().toString() + "/thumbnail_" + caching_name;

		LogUtil.d("loadImageFromDb : " + path);

		Bitmap thumbnailBitmap = null;
		
		try {
			File file = new File(path);

			// The result is null for a missing file, a directory, an undecodable file, or any
			// exception or OutOfMemoryError while decoding.
			if (file.exists() && file.isFile()) {
				thumbnailBitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			thumbnailBitmap = null;
		} catch (OutOfMemoryError e) {
			thumbnailBitmap = null;
		}
		
		return thumbnailBitmap;
	}
	
	public static boolean hasImageFromDb(Context context, String caching_name) {
		// Checks only that the file exists and has a non-zero length; the file is not decoded, so
		// true does not ensure that loadImageFromDb succeeds.
		String path = context.getCacheDir().toString() + "/thumbnail_" + caching_name;

		LogUtil.d("hasImageFromDb : " + path);

		File file = new File(path);

		if (file.exists() && file.isFile()) {
			long file_length = file.length();
			if (file_length > 0) {
				LogUtil.d("hasImageFromDb has image: ");
				return true;
			} else {
				LogUtil.d("hasImageFromDb dosen't has image: ");
				return false;
			}
		} else {
			LogUtil.d("hasImageFromDb dosen't has image: ");
			return false;
		}
	}
	
	/**
	 * The constant string sent as the User-agent header on each request made in run.
	 */
	public static String getWebViewUserAgent () {
		return "NSPlayer";
	}
}
