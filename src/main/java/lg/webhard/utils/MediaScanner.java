package lg.webhard.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.valdafen.library.util.Log;

/**
 * 파일 하나를 미디어 스캐너에 등록하여 MediaStore(갤러리 등)에 반영한다.
 * startMediaScanner()로 연결하고, 연결되면 스캔, 스캔이 끝나면 연결을 끊는다.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection connection = null;
	private String path = null;

	public MediaScanner(Context context, String path) {
		this.path = path;
		// 서비스 등 수명이 긴 곳에서도 쓰이므로 애플리케이션 컨텍스트로 연결한다.
		this.connection = new MediaScannerConnection(context.getApplicationContext(), this);
	}

	/**
	 * 스캔 시작. 결과는 onScanCompleted로 온다.
	 */
	public void startMediaScanner() {
		if (path == null) {
			return;
		}
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// MIME 타입은 확장자로 스캐너가 정한다.
		connection.scanFile(path, null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("media scan completed : " + path + " -> " + uri);
		connection.disconnect();
	}
}
