/*
 * Test screen that opens the URL passed in the "testKaKaourl" intent extra inside a WebView with
 * JavaScript, DOM storage, app cache and file access enabled. A private WebViewClient keeps
 * ordinary navigation inside the WebView. Links matching the prefix checked in
 * shouldOverrideUrlLoading go to another app through an ACTION_VIEW intent. Cookies are synced
 * after each page finishes loading.
 */
package lg.webhard.controller.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.WHActivity;

public class TestWebView4KaKaoActivity extends WHActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_webview_activity);

        String testWebviewUrl;
        Intent intent = getIntent();

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WHWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCachePath(Environment.getExternalStorageDirectory() + "/WebHard" + "/Cache");
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("euc-kr");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WHWebViewClient());
        testWebviewUrl = intent.getStringExtra("testKaKaourl");
        Log.d("test KaKao url page : " + testWebviewUrl);
        Toast.makeText(this, "webview 시작  uri : " + testWebviewUrl, Toast.LENGTH_LONG).show();
        webView.loadUrl(testWebviewUrl);
    }

    private class WHWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("shouldOverrideUrlLoading() url : " + url);

            if (url.startsWith("kakaolink")) {
                loadkakao(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        // 카카오 링크는 외부 앱에서 열도록 넘긴다
        public void loadkakao(String url) {
            // The view intent carries CATEGORY_BROWSABLE and this package name as
            // Browser.EXTRA_APPLICATION_ID; startActivity throws ActivityNotFoundException if no
            // installed app can handle the URI.
            Intent ittent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ittent.addCategory(Intent.CATEGORY_BROWSABLE);
            ittent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            startActivity(ittent);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("onPageStarted() url : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Persists cookies set by the finished page through the shared CookieSyncManager
            // before logging the URL.
            CookieSyncManager.getInstance().sync();
            Log.d("onPageFinished() url : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("onReceivedError() ");
        }

    }

}
