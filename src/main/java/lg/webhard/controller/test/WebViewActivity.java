/*
 * Test screen that opens the URL passed in the "testKaKaourl" intent extra in a WebView with
 * JavaScript, DOM storage and file access turned on. Its WebViewClient keeps ordinary links inside
 * the same view and hands links starting with "kakaolink" to another app through an ACTION_VIEW
 * intent. It also syncs cookies when a page finishes, and the other callbacks only log.
 */
package lg.webhard.controller.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.BaseActivity;

public class WebViewActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.test_webview_activity);
		
		Intent intent = getIntent();
		//Regist Web View
		WebView wv = (WebView)findViewById(R.id.webview);
		wv.setWebViewClient(new WHWebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setAllowFileAccess(true);
		// Pages that declare no charset are decoded as EUC-KR.
		wv.getSettings().setDefaultTextEncodingName("euc-kr");
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setLightTouchEnabled(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		// Replaces the client set above with a new instance of the same class.
		wv.setWebViewClient(new WHWebViewClient());
		
		// The page comes only from this launching-intent extra; the screen has no other URL
		// source.
		String url = intent.getStringExtra("testKaKaourl");
		
		Log.d("test KaKao url page : "+url);
		
		Toast.makeText(this, "webview 시작  uri : " +url , Toast.LENGTH_LONG).show();
		
		wv.loadUrl(url);

	}


	/*
	 * Web View Client 클래스
	 */
	private class WHWebViewClient extends WebViewClient {
		
		public WHWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("shouldOverrideUrlLoading() url : "+url);

			if (url.startsWith("kakaolink")) {
				loadkakao(url);
			} else {
				view.loadUrl(url);

			}

			return true;
		}

		public void loadkakao(String url) {
			// The BROWSABLE category limits matches to activities that accept links from a
			// browser, and the extra tags the request with this app's package name.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.putExtra(Browser.EXTRA_APPLICATION_ID,getPackageName());

			startActivity(intent);
		}
		
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		Log.d("onPageStarted() url : "+url);

		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Pushes cookies from memory to persistent storage after each finished page load.
			CookieSyncManager.getInstance().sync();
			Log.d("onPageFinished() url : "+url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
			
			Log.d("onReceivedError() ");// 오류 메시지를 받았을 때 처리
		}

	}

}
