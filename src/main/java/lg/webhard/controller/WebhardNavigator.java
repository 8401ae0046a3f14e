/*
 * Hosts a WebView that shows one of several web pages of the service, chosen by an integer MODE
 * extra that the static open methods put into the launching intent, and handles what those pages
 * ask of the app. onCreate reads the mode, sets the title, configures the WebView and either asks
 * the contents layer for a POST target (delivered to contentsListener) or loads a direct URL.
 * Pages talk back through JSInterface, mainly to register a back-key script and to close the
 * screen. File downloads go through two background tasks in order: DownloadPathTask settles the
 * file name and checks for a same-named file, then DownloadTask streams the body into the download
 * folder. Both tasks and the same-name dialog communicate through shared fields such as fileName,
 * downloadUrl, downloadLength and the result flags.
 */
package lg.webhard.controller;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valdafen.library.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.R;
import lg.webhard.controller.listener.OnStreamFileListener;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHGetStreamFileListDataSet.StreamFile;
import lg.webhard.model.dataset.WHWebViewDataSet;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WHMakeProgress;
import lg.webhard.utils.WorkerTask;
import lg.webhard.utils.WebhardDialogBuilder;
import lg.webhard.utils.DialogResultListener;
import lg.webhard.utils.WebhardUtils;
import lg.webhard.view.WHCommonDialogShareLinkPopup;
import lg.webhard.view.WHTitleCategoryListener;
import lg.webhard.view.WHTitleLayout;

import org.apache.http.util.EncodingUtils;

public class WebhardNavigator extends BaseActivity implements View.OnTouchListener {

    protected static final String LOGIN_MODE_BACKUPHARD = "BACKUP_HARD";
    /**
     * Page URLs containing any of these substrings count as root pages, where a scripted back
     * press finishes the activity instead of going back in history; matching is by contains, so
     * "appPass" also matches every URL holding "appPass_pw".
     */
    private static List<String> rootPageKeywords = new ArrayList<String>() {
        { add("project_list"); }
        { add("fax_main"); }
        { add("main_sms"); }
        { add("mobile_loginpage"); }
        { add("pjboard_guest"); }
        { add("project_list_guest"); }
        { add("app_loginpage"); }
        { add("app_event_list"); }
        { add("app_notice_list"); }
        { add("mypage_main"); }
        { add("apptour"); }
        { add("appPass"); }
        { add("appPass_pw"); }

    };

    /**
     * Choices of the same-name dialog; the listener compares the picked text against these entries
     * by index, so their order decides which action runs.
     */
    private final String[] sameNameOptions = {"보관 파일로 덮어쓰기","이름 변경 후 내리기","내리기 안 함"};

    private WebView webView = null;
    private Context context = this;

    /**
     * At most one task of each kind is kept; starting a new one cancels the previous one first.
     */
    private WebhardNavigator.DownloadTask downloadTask = null;
    private WebhardNavigator.DownloadPathTask downloadPathTask = null;
    private WHMakeProgress progress = null;
    private Toast toast = null;

    /**
     * Set by the background download and read in DownloadTask.onPostExecute; true only when the
     * streamed byte count equals the expected length.
     */
    private boolean downloadSucceeded = false;
    private boolean directoryCreateFailed = false;

    /**
     * Shared between the download listener, DownloadPathTask (which may overwrite it on a worker
     * thread), the same-name dialog and getDownloadFromUrl, so its value at download time is
     * whatever the last of these wrote.
     */
    private String fileName = null;
    /**
     * Name of a page JavaScript function to run on back presses; pages set it through JSInterface,
     * and onPageStarted clears it so each page must register again.
     */
    private String backButtonScript = null;
    private String downloadUrl = null;
    private long downloadLength = 0;
    private String downloadFolder = null;
    /**
     * Receives the result of the getContents().webview* requests made in onCreate; only the
     * success path loads anything into the WebView.
     */
    private WHOnContentsListener contentsListener = new WHOnContentsListener(){
        @Override
        public void onWebView(int eventType, WHWebViewDataSet dataset) {
            Log.d(" onWebView is called!!, eventType:" + eventType);
            // 결과 성공, 실패에 따른 처리
            if(eventType == WHNetworkListener.EVENT_TYPE_SUCCESS)
            {
                Log.d("dataset.getPostUrl():" + dataset.getPostUrl());
                Log.d("dataset.getPostData():" + dataset.getPostData());

                // The dataset supplies both the target URL and the form body, so the page opens as
                // the response to a POST rather than a plain GET.
                webView.postUrl(dataset.getPostUrl(), EncodingUtils.getBytes(dataset.getPostData(), "BASE64"));
            }
            else if(eventType == WHNetworkListener.EVENT_TYPE_FAIL)
            {
                // A failed request leaves the WebView empty and only shows the server's error
                // message.
                Log.d("[ContentsListener] onWebView is called!!, dataset.getErrorMessage():" + dataset.getErrorMessage());
                dismissProgress();
                Toast.makeText(getApplicationContext(), dataset.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Any event type other than success or fail is treated as a cancel.
                Log.d("[ContentsListener] onWebView is called!!, cancel");
                dismissProgress();
                Toast.makeText(getApplicationContext(), "canceled", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Each open method launches this activity with a fixed MODE value from 100 to 112 that
     * onCreate uses for both the title and the page to load.
     */
    public static void openSms(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 100);
        c.startActivity(i);
    }

    public static void openFax(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 101);
        c.startActivity(i);
    }

    public static void openProjectList(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 102);
        c.startActivity(i);
    }

    public static void openEvent(Context c, int eventUri) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 103);
        i.putExtra("WEBVIEW_URI", eventUri);
        c.startActivity(i);
    }

    public static void openNoticeList(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 104);
        c.startActivity(i);
    }

    public static void openGuideList(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 105);
        c.startActivity(i);
    }

    public static void openMyPage(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 106);
        c.startActivity(i);
    }

    public static void openMyPageAlt(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 107);
        c.startActivity(i);
    }

    public static void openNoticeLink(Context c, String url) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 108);
        i.putExtra("DIRECT_LINK_URL", url);
        c.startActivity(i);
    }

    public static void openIdSearcher(Context c, String url) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 109);
        i.putExtra("DIRECT_LINK_URL", url);
        c.startActivity(i);
    }

    public static void openPasswordSearcher(Context c, String url) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 110);
        i.putExtra("DIRECT_LINK_URL", url);
        c.startActivity(i);
    }

    public static void openLatest(Context c) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 111);
        c.startActivity(i);
    }

    /**
     * The title argument is stored under DIRECT_LINK_URL, so for mode 112 that string is the URL
     * the WebView loads; the StreamFile goes under WEBVIEW_ITEM and is read back only when
     * sharing.
     */
    public static void openVideoPlayer(Context c, String title, StreamFile itemList) {
        Intent i = createIntent(c);
        i.putExtra("MODE", 112);
        i.putExtra("DIRECT_LINK_URL", title);
        i.putExtra("WEBVIEW_ITEM", itemList);
        c.startActivity(i);
    }

    /**
     * Explicit intent for this class, so callers from other activities land here directly.
     */
    private static Intent createIntent(Context c) {
        return new Intent(c, WebhardNavigator.class);
    }

    /**
     * The mode picks the title first and the content to load after the WebView is set up; for
     * example openFax gives mode 101, the fax title and a webviewFax request whose answer is
     * posted into the WebView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        setContentView(R.layout.register_webview_layout);


        getBaseLayout().setTestServerTextVisible(false);

        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        progress = new WHMakeProgress(this);

        // Defaults to 102 only when the intent has no extras at all; extras without MODE give 0,
        // which reaches the error log branches.
        int mode = getMode();

        Log.d(" mode:" + mode);

        String title = "No Title";

        // On API 30 and above files go to the public download folder constant, below that to the
        // app's own download folder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            downloadFolder = WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD_PUBLIC;
        }else {
            downloadFolder = WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD;
        }

        // 웹 브라우져 뷰 제목 가져오기
        if(100 == mode)
        {
            title = getResources().getString(R.string.webview_title_sms);
        }
        else if(101 == mode)
        {
            title = getResources().getString(R.string.webview_title_fax);
        }
        else if(102 == mode)
        {
            title = getResources().getString(R.string.webview_title_project_list);
        }
        else if(103 == mode)
        {
            title = getResources().getString(R.string.webview_title_event);
        }
        else if(104 == mode)
        {
            title = getResources().getString(R.string.webview_title_notice_list);
        }
        else if(105 == mode)
        {
            title = getResources().getString(R.string.webview_title_guide_list);
        }
        else if(106 == mode || 107 == mode)
        {
            title = getResources().getString(R.string.webview_title_mypage);
        }
        else if(108 == mode)
        {
            title = getResources().getString(R.string.webview_title_notice_list);
        }
        else if(109 == mode)
        {
            title = getResources().getString(R.string.webview_title_id_searcher);
        }
        else if(110 == mode)
        {
            title = getResources().getString(R.string.webview_title_password_searcher);
        }
        else if(111 == mode)
        {
            title = getResources().getString(R.string.webview_title_lastest);
        }
        else
        {
            Log.e("Error, Param Error, mode:" + mode);
        }

        // Mode 112 is the video player page, which shows no title bar text and gets no title
        // buttons or listener.
        if(112 == mode)
        {
            // 플레이어 제목 비활성화
            getTitleView().setTitleVisible(false);
        }
        else
        {
            setTitle(title);
            getTitleView().setTitleText(title);
            getTitleView().setRightDropBtnVisible(false);
            getTitleView().setRightFileDeleteBtnVisible(false);
            getTitleView().setRightSendMailBtnVisible(false);
            getTitleView().setLeftBtnImg(WHTitleLayout.ARROW_IMG);
            getTitleView().setTitleListener(new webViewTitleBtn());
        }


        // 쿠키 설정
        CookieSyncManager.createInstance(this);
        // Cookies are accepted and synced so that the login cookie set by the contents layer
        // reaches the pages loaded here.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();

        // webView 설정
        webView = (WebView) findViewById(R.id.register_webview);

        setupWebView();

        // webView 이용, 각 리스트의 웹뷰 표시
        if (savedInstanceState != null) {
            // After a configuration change or process restore, the saved URL is reloaded directly,
            // so the mode's content request and its POST are not sent again.
            String url = savedInstanceState.getString("url");
            webView.loadUrl(url);
        }
        else if(100 == mode)
        {
            getContents().webviewSms(contentsListener);
        }
        else if(101 == mode)
        {
            getContents().webviewFax(contentsListener);
        }
        else if(102 == mode)
        {
            getContents().webviewProjectList(contentsListener);
        }
        else if(103 == mode)
        {
            int uri = getWebviewUri();
            getContents().webviewEvent(contentsListener, uri);
        }
        else if(104 == mode)
        {
            getContents().webviewNoticeList(contentsListener);
        }
        else if(105 == mode)
        {
            getContents().webviewGuideList(contentsListener);
        }
        else if(106 == mode)
        {
            getContents().webviewMyPage(contentsListener);
        }
        else if(107 == mode)
        {
            getContents().webviewMyPage(contentsListener);
        }
        else if(108 == mode)
        {
            webView.loadUrl(getDirectLinkUrl());
        }
        else if(109 == mode)
        {
            webView.loadUrl(getDirectLinkUrl());
        }
        else if(110 == mode)
        {
            webView.loadUrl(getDirectLinkUrl());
        }
        else if(111 == mode)
        {
            getContents().webviewLastest(contentsListener);
        }
        else if(112 == mode)
        {
            // The player page gets a fixed 100 percent text zoom and a user agent suffix that lets
            // the server recognise this app.
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    webSettings.setTextZoom(100); // default zooming
                }
                webSettings.setUserAgentString(webSettings.getUserAgentString() + " Webhard_Android");
            }

            webView.loadUrl(getDirectLinkUrl());
        }
        else
        {
            Log.e("Error, Param Error, mode:" + mode);
        }
    }

    /**
     * Stores the current page so onCreate can reload it instead of starting the mode's flow over.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", webView.getUrl());
    }

    /**
     * 프로그래스바 닫기.
     */
    private void dismissProgress(){
        // Drops the progress instance after dismissing it, so showProgress does nothing
        // afterwards; in practice only the first page load shows the progress dialog.
        try {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows nothing once dismissProgress has nulled the field.
     */
    private void showProgress() {
        try {
            if (progress != null) {
                progress.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every caller of this getter reads the launch intent again, so onPause and onDestroy see the
     * same mode as onCreate.
     */
    private int getMode() {
        Bundle extras = getIntent().getExtras();
        if ( extras != null) {
            return extras.getInt("MODE");
        }

        return 102;
    }

    /**
     * Returns 103 when there are no extras; with extras but no WEBVIEW_URI, getInt gives 0.
     */
    private int getWebviewUri() {
        Bundle extras = getIntent().getExtras();
        if ( extras != null) {
            return extras.getInt("WEBVIEW_URI");
        }

        return 103;
    }

    /**
     * Null when there are no extras or no DIRECT_LINK_URL, in which case loadUrl receives null.
     */
    private String getDirectLinkUrl() {
        Bundle extras = getIntent().getExtras();
        if ( extras != null) {
            return extras.getString("DIRECT_LINK_URL");
        }

        return null;
    }

    /**
     * Must run before any URL is loaded, since the clients, the JavaScript bridge and the download
     * listener are all attached here.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);

        //EUC-KR 한글처리
        webView.getSettings().setDefaultTextEncodingName("euc-kr");
        // HTML5 localStorage 사용하기 위한 설정.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // On API 21 and above, HTTP content inside an HTTPS page is blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WHWebViewClient());
        // Exposes the public @JavascriptInterface methods of JSInterface to page scripts as the
        // global object JSInterface.
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        webView.setWebChromeClient(new WHWebChromeClient());

        // Instead of handing the download to the system, the URL and length are kept in fields for
        // the same-name dialog, and the app runs the download itself.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 파일 이름과 경로를 확인한 뒤 앱 내부에서 다운로드한다
                downloadUrl = url;
                downloadLength = contentLength;

                Log.d("contentLength : " + contentLength);
                Log.d("url : " + url);
                Log.d("userAgent : " + userAgent);
                Log.d("contentDisposition : " + contentDisposition);
                Log.d("mimeType : " + mimetype);

                // Takes the text after "filename=" and strips quotes; for example attachment;
                // filename="report.pdf" gives report.pdf, and any following parameters stay
                // attached.
                int nameIndex = contentDisposition != null ? contentDisposition.indexOf("filename=") : -1;
                String emFileName  = nameIndex >= 0 ? contentDisposition.substring(nameIndex + 9).replace("\"", "") : null;
                // Without a Content-Disposition file name a fixed default name is used, which
                // DownloadPathTask may still replace.
                fileName = emFileName == null ? "새파일" : emFileName;

                try {
                    // Only the path task starts here; the actual download starts from its
                    // onPostExecute or from the same-name dialog.
                    startPathTask(url, contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancelling the previous task does not stop a transfer already inside getDownloadFromUrl,
     * since that loop does not check for cancellation.
     */
    private void startDownload(String url, long filesize) {
        if (downloadTask != null) downloadTask.cancel(true);

        downloadTask = new DownloadTask(url, filesize);
        downloadTask.execute();
        Log.e("1번");
    }

    /**
     * Runs the name resolution on a worker thread because it opens a network connection.
     */
    private void startPathTask(String url, long filesize){
        if (downloadPathTask != null) downloadPathTask.cancel(true);

        downloadPathTask = new DownloadPathTask(url,filesize);
        downloadPathTask.execute();
    }
    /**
     * A null path counts as absent; directories also count as existing here.
     */
    private boolean fileExists(String path) {
        if(path == null) return false;


        File file = new File(path);
        return file.exists();
    }

    /**
     * 다이얼로그 생성
     */
    private void showSameNameDialog(String title, String[] array, DialogResultListener listener) {
        // The listener receives the picked list text, which sameNameDownloadDialogListener
        // compares with sameNameOptions.
        WebhardDialogBuilder dialogBuilder = new WebhardDialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setList(array);
        dialogBuilder.setMakeDialogListener(listener);
        dialogBuilder.show();
    }

    /**
     * Runs on the DownloadTask worker thread and reports only through downloadSucceeded,
     * directoryCreateFailed and a failure toast posted to the UI thread.
     */
    public void getDownloadFromUrl(String fileURL, long filesize) {

        try {
            File rootPath = new File(downloadFolder);
            // mkdir creates only the last path level; when the folder still does not exist
            // afterwards, the flag makes DownloadTask show the failure toast.
            if (!rootPath.isDirectory()) {
                rootPath.mkdir();
                if(!rootPath.isDirectory()) {
                    directoryCreateFailed = true;
                    return;
                }
            }
            // The login cookie is attached by hand because HttpURLConnection does not share the
            // WebView's cookie store.
            String cookie = getLoginResult().getCookie();
            URL myURL = new URL(fileURL);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            // The same POST as in resolveDownloadPath is sent a second time, now to read the body.
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Cookie", cookie);
            conn.connect();
            int resCode = conn.getResponseCode();

            // 응답 코드가 200 일 때만 저장
            if (resCode == HttpURLConnection.HTTP_OK) {
                // fileName may contain path parts taken from the server URL, so the resolved file
                // is checked before any byte is written.
                File myFile = new File(rootPath, fileName);

                // 다운로드 폴더 밖을 가리키는 파일 이름이면 중단
                String rootCanonical = rootPath.getCanonicalPath();
                // Stops when the canonical file path does not start with the canonical folder plus
                // a separator; for example a name of ../x.txt resolves outside the folder and is
                // rejected.
                if (!myFile.getCanonicalPath().startsWith(rootCanonical.endsWith(File.separator) ? rootCanonical : rootCanonical + File.separator)) {
                    conn.disconnect();
                    return;
                }

                // 같은 이름의 폴더가 있으면 중단
                if (myFile.exists()) {
                    // An existing directory with that name ends the download silently, with
                    // neither flag set.
                    boolean isFolder = myFile.isDirectory();
                    if (isFolder) return;

                    long exists = myFile.length();
                }

                // FileOutputStream truncates an existing file, which is how the overwrite choice
                // of the dialog takes effect.
                FileOutputStream myOutput = new FileOutputStream(myFile);
                InputStream myInput = conn.getInputStream();
                byte[] buffer = new byte[1024];
                long download = 0;
                // Reads in 1024-byte chunks until read returns 0 or -1, counting the bytes
                // written.
                for (int i = 0; (i = myInput.read(buffer)) > 0; ) {
                    Log.d(i + "");

                    myOutput.write(buffer, 0, i);
                    download += i;
                }

                // An unknown length reported as -1 by the WebView never matches the count, so then
                // no success toast is shown even though the file was written.
                if(filesize == download) {
                    downloadSucceeded = true;
                }

                Log.e("다운로드 사이즈 : " + download);
                myOutput.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any network or file error ends here; the toast is posted with runOnUiThread because
            // this method runs off the UI thread.
            e.printStackTrace();
            Log.e(" error : " + e);
            runOnUiThread(() -> showToast("파일 다운로드 실패했습니다."));
        }
    }

    /**
     * 토스트 출력
     */
    private void showToast(String msg) {
        // Reuses one Toast so a new message replaces the text of the previous one instead of
        // queueing another toast.
        if (toast == null) toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    private void showDownloadCompleteNotification() {

        NotificationManager mNotificationManager;
        // A fixed notification ID means each new download notification replaces the earlier one.
        int notificationID = 1111;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_noti_download)
                .setContentText("파일 다운로드가 완료되었습니다.")
                .setAutoCancel(true);
        Notification notification = mBuilder.build();

        mNotificationManager.notify(notificationID, notification);
    }

    /**
     * Pauses cookie syncing while in the background, and tells the player page to pause through
     * its own onPause() script.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        if (112 == getMode())
        {
            webView.loadUrl("javascript:onPause()");
        }
    }

    /**
     * Resumes the cookie sync stopped in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CookieSyncManager.getInstance().startSync();

    }

    /**
     * Returns true only for back keys that the page script or the WebView history handled; every
     * other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true; // key down KEYCODE_BACK 키만 먹임.

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The registered name's last underscore-separated part decides the handling; for
            // example "goBack_true" runs javascript:goBack_true(), while "list_false" uses the
            // history.
            if (backButtonScript != null) {
                String backScript[] = backButtonScript.split("_");
                String backScriptResult = backScript[backScript.length-1];
                if (backScriptResult.equals("true")) {
                    Log.d("javascript:"+backButtonScript+"()");
                    webView.loadUrl("javascript:"+backButtonScript+"()");
                    return handled;
                } else if (backScriptResult.equals("false") && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    // On a root page the back key closes the screen even though history exists;
                    // otherwise it goes back one page.
                    String pageUrl = webView.getUrl();
                    String pageName = Uri.parse(pageUrl).getLastPathSegment();
                    Log.d("이전 버튼 : "+pageUrl+"  =>  "+pageName);
                    if(isRootPage(pageUrl)) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                    return handled;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return handled;
            }
        }
        // Also reached when a registered script ends in neither "true" nor "false", or ends in
        // "false" with no history.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown for presses that arrive through the back dispatcher rather than the key
     * event.
     */
    @Override
    public void onBackPressed() {
        if (backButtonScript != null) {
            String backScript[] = backButtonScript.split("_");
            String backScriptResult = backScript[backScript.length-1];
            if (backScriptResult.equals("true")) {
                Log.d("javascript:"+backButtonScript+"()");
                webView.loadUrl("javascript:"+backButtonScript+"()");
            } else if (backScriptResult.equals("false") && webView.canGoBack()) {
                String pageUrl = webView.getUrl();
                String pageName = Uri.parse(pageUrl).getLastPathSegment();
                Log.d("이전 버튼 : "+pageUrl+"  =>  "+pageName);
                if(isRootPage(pageUrl)) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
            // With a registered script the press is always consumed, even when neither branch
            // acted, so the activity stays open.
            return;
        }

        // finish is called after the superclass handling, so the activity closes even if the
        // superclass only pops a fragment.
        super.onBackPressed();

        finish();
    }

    /**
     * Returns false for null; otherwise true as soon as one keyword occurs anywhere in the URL.
     */
    private static boolean isRootPage(String url) {
        if (url != null) {
            for (String rootPath : rootPageKeywords) {
                if(url.contains(rootPath)) return true;
            }
        }
        return false;
    }

    /**
     * Lets the player page stop playback through its onStop() script when the activity is
     * destroyed in mode 112.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (112 == getMode())
        {
            webView.loadUrl("javascript:onStop()");
        }
    }

    /**
     * Only the left arrow button acts, closing the screen; the other callbacks only log or do
     * nothing.
     */
    private class webViewTitleBtn implements  WHTitleCategoryListener{
        @Override
        public void onRightBtnEvent() {
            Log.d("onRightBtnEvent() is call !!");
        }

        @Override
        public void onLeftBtnEvent() {
            Log.d("onLeftBtnEvent() is call !!");

            finish();
        }

        @Override
        public void onFileManagerBtnEvent() {

        }

        @Override
        public void onSelectAllBtnEvent() {

        }
    }

    /**
     * Returns false so touches are never consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Keeps navigation inside this WebView, except for URLs that are handed to other apps.
     */
    private class WHWebViewClient extends WebViewClient {

        /**
         * Always returns true: URLs with the two special prefixes open through intents, and every
         * other URL is loaded into the same view by hand.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("shouldOverrideUrlLoading() url : " + url);

            if (url.startsWith("kakaolink")) {
                loadkakao(url);

            } else if (url.startsWith("market:")) {
                openMarketUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Opens the link as a browsable VIEW intent tagged with this package name, so the
         * receiving app can return to this task.
         */
        public void loadkakao(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
            startActivity(intent);
        }

        /**
         * NEW_TASK starts the app store in its own task.
         */
        private void openMarketUrl(String url) {
            Intent openMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            openMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(openMarket);
        }

        /**
         * Each new page starts with no back-key script until the page registers one.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("onPageStarted() url : " + url);

            showProgress();
            backButtonScript = null;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Pushes cookies set during the page load to persistent storage.
            CookieSyncManager.getInstance().sync();
            dismissProgress();

            Log.d("onPageFinished() url : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("onReceivedError() ");
        }

    }

    // javascript 함수 인터페이스..
    public final class JSInterface {
        /**
         * Its public methods are called from page JavaScript on a WebView bridge thread, not on
         * the UI thread.
         */
        JSInterface() {}

        /**
         * Both a real null and the literal string "null" clear the registration, so a page can
         * unregister by passing its script value of null.
         */
        @JavascriptInterface
        public void setBackButtonListener(String callName) { // 클라이언트 백 키 처리 스크립트 함수명 등록
            Log.d("[JSInterface]setBackButtonListener string = " + callName);

            // After this, onKeyDown and onBackPressed call the named function instead of using
            // default back handling.
            if (callName == null || (callName != null && callName.equals("null")))
                backButtonScript = null;
            else
                backButtonScript = callName;

        }

        /**
         * Lets the page close the screen, for example after it finishes its own flow.
         */
        @JavascriptInterface
        public void exitWebview() { // 웹뷰 종료
            Log.d("[JSInterface]exitWebview" );

            finish();
        }

        /**
         * Messages of null or "null" are ignored.
         */
        @JavascriptInterface
        public void showWebhardToast(String msg) { // 토스트 생성
            Log.d("[JSInterface]showToast string = " + msg);

            if (msg != null && !msg.equals("null"))
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called by the player page's close button.
         */
        @JavascriptInterface
        public void closePlayer() { // 플레이어 닫기
            Log.d("[JSInterface]closePlayer" );
            // 본 함수가 호출되면 무조건 종료함.
            finish();
        }

        /**
         * Opens the native share chooser for the video passed in WEBVIEW_ITEM.
         */
        @JavascriptInterface
        public void shareVideo() { // 플레이어 공유
            Log.d("[JSInterface]shareVideo" );

            showShareLinkPopup();
        }
    }

    /**
     * Replaces the WebView's JavaScript alert and confirm with native dialogs.
     */
    private class WHWebChromeClient extends WebChromeClient {

        /**
         * Returning true means this method owns the dialog, so result.confirm must be called to
         * let the page script continue.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            new AlertDialog.Builder(WebhardNavigator.this).setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setCancelable(false).create().show();

            // The dialog cannot be cancelled, so the OK button is the only way the page's alert
            // call returns.
            return true;
        }

        /**
         * OK maps to confirm (true in the page) and Cancel to cancel (false); the dialog cannot be
         * dismissed without one of them.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            new AlertDialog.Builder(WebhardNavigator.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

            return true;
        }

    }


    /**
     * 다운로드 경로 추출
     */
    private class DownloadPathTask extends WorkerTask<Void, Void, String> {
        /**
         * Copies of the listener's URL and length, passed on to DownloadTask when no same-named
         * file exists.
         */
        String url;
        long length;

        public DownloadPathTask(String url, long length) {
            this.url = url;
            this.length = length;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Resolves the target path on the worker thread; fileExists is then checked on the UI
         * thread.
         */
        @Override
        protected String doInBackground(Void... voids) {
            return resolveDownloadPath(url);
        }

        /**
         * An existing file asks the user how to proceed; otherwise the download starts at once
         * with the name in fileName.
         */
        @Override
        protected void onPostExecute(String result) {

            if(fileExists(result)) {

                // 동일 이름 처리
                showSameNameDialog("동일 이름 내리기",sameNameOptions,new sameNameDownloadDialogListener());

            } else {
                startDownload(url,length);
            }

            super.onPostExecute(result);
        }

        /**
         * Follows the download URL once to learn the final URL after redirects and takes the file
         * name from its query.
         */
        private String resolveDownloadPath(String url) {
            // The login cookie is read on the worker thread before the connection opens.
            String cookie = getLoginResult().getCookie();
            try {
                URL myURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Cookie", cookie);
                conn.connect();
                int resCode = conn.getResponseCode();

                // 응답 코드가 200 일 때만 파일 이름 추출
                if (resCode == HttpURLConnection.HTTP_OK) {
                    String decodedUrl;
                    int contentsIndex;
                    // conn.getURL() is the URL after redirects; it is decoded as EUC-KR to match
                    // the pages' text encoding.
                    decodedUrl = URLDecoder.decode(conn.getURL().toString(), "euc-kr");
                    Log.d("decodedUrl :" + decodedUrl );
                    // Uses the last "filename=" in the lowercased URL; for example
                    // .../get?FileName=report.pdf&id=3 yields report.pdf after the cut at the
                    // ampersand.
                    contentsIndex = decodedUrl.toLowerCase().lastIndexOf("filename=");
                    if(contentsIndex >= 0) {
                        // 디코딩된 URL의 filename= 이후를 파일 이름으로 사용
                        fileName = decodedUrl.substring(contentsIndex + 9);
                        // The cut happens only when the ampersand is past index 0, so a value
                        // starting with & is kept whole.
                        int attIndex = fileName.indexOf("&");
                        if (attIndex > 0) fileName = fileName.substring(0,attIndex);
                    }
                    Log.d("mFileName :" + fileName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the request fails, is not 200 or has no filename parameter, the name from
            // Content-Disposition or the default stays in use.
            return downloadFolder + "/" + fileName;
        }
    }

    /**
     * 다운로드 처리
     */
    private class DownloadTask extends WorkerTask<Void, Void, Boolean> {
        /**
         * Expected byte count from the WebView, compared against the streamed bytes to decide
         * success.
         */
        long length;
        String url;

        public DownloadTask(String url,long length) {
            this.url = url;
            this.length = length;
        }

        /**
         * Runs on the UI thread before the transfer: removes any page progress and announces the
         * download.
         */
        @Override
        protected void onPreExecute() {
            dismissProgress();
            showToast("파일 다운로드 중..");
            super.onPreExecute();
        }

        /**
         * Returns only the folder failure flag; a completed or failed transfer is told apart later
         * by downloadSucceeded.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            getDownloadFromUrl(url, length);
            return directoryCreateFailed;
        }

        @Override
        protected void onCancelled() {
            dismissProgress();
            super.onCancelled();
        }

        /**
         * True means the download folder could not be created; otherwise the success toast shows
         * only when the full length was written.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgress();
            if(result) {
                showToast("파일 다운로드 실패했습니다.");
            } else {
                if(downloadSucceeded) {
                    String toastStr = "\"" + fileName + "\" 다운로드 하였습니다.\n단말의 Download폴더에서 확인하세요.";
                    Toast toast = Toast.makeText(context, toastStr, Toast.LENGTH_SHORT);
                    if(toast != null) toast.show();
                }
            }
            super.onPostExecute(result);
        }

        /**
         * Also dismisses the progress if the task object is collected without reaching its
         * callbacks.
         */
        @Override
        protected void finalize() throws Throwable {
            dismissProgress();
            super.finalize();
        }
    }

    // 동일 이름 파일 처리 방식 선택 리스너
    private class sameNameDownloadDialogListener implements DialogResultListener {
        /**
         * Receives the list text the user tapped; the third option matches neither branch, so
         * nothing is downloaded.
         */
        @Override
        public void onDialogPositiveStringClick(String text) {

            // 보관파일로 덮어쓰기
            if(text.equals(sameNameOptions[0])) {
                // Restarts with the URL and length saved by the download listener, writing over
                // the existing file.
                startDownload(downloadUrl, downloadLength);
            }
            // 이름 변경 후 내리기
            else if(text.equals(sameNameOptions[1])) {
                // Tries indexed names from 1 upward until one does not exist; with report.pdf
                // present, makeIndexedName(fileName, 1) is tried first, then 2, and so on.
                String newName = fileName;
                int appendNumber = 1;
                while (fileExists(downloadFolder + "/" + newName)) {
                    newName = WebhardUtils.makeIndexedName(fileName, appendNumber);
                    appendNumber++;
                }
                fileName = newName;
                startDownload(downloadUrl, downloadLength);
            }
        }

        @Override
        public void onDialogPositiveBooleanClick(boolean value) {
        }

    }

    /**
     * 공유 팝업 실행
     */
    public void showShareLinkPopup() {

        // Builds the option list shown by the share popup; optional apps are listed only when
        // installed and enabled.
        ArrayList<String> shareArray = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        getPackageManager().queryIntentActivities(intent, 0);

        if (isAppInstalled(context, ShareLinkActivity.KAKAO_PACKAGE_NAME)){
            shareArray.add(getResources().getString(R.string.wh_share_link_kakao));
        }
        // Email, message and clipboard are always offered.
        shareArray.add(getResources().getString(R.string.wh_share_link_email));
        if (isAppInstalled(context, ShareLinkActivity.GMAIL_PACKAGE_NAME)){
            shareArray.add(getResources().getString(R.string.wh_share_link_gmail));
        }
        if (isAppInstalled(context, ShareLinkActivity.FACEBOOK_PACKAGE_NAME)){
            shareArray.add(getResources().getString(R.string.wh_share_link_facebook));
        }
        if (isAppInstalled(context, ShareLinkActivity.BAND_PACKAGE_NAME)){
            shareArray.add(getResources().getString(R.string.wh_share_link_band));
        }
        shareArray.add(getResources().getString(R.string.wh_share_link_message));
        shareArray.add(getResources().getString(R.string.wh_share_link_clipbord));

        WHCommonDialogShareLinkPopup shareDialog = new WHCommonDialogShareLinkPopup(context, shareArray);
        shareDialog.setListener(shareListener);
        shareDialog.show();

    }

    /**
     * Only onShareStreamFile is used here; the type values 0 to 6 select the target apps in the
     * order of the switch below.
     */
    private OnStreamFileListener shareListener= new OnStreamFileListener() {
        @Override
        public void onListSelected(StreamFile streamFile) {
            // does not implement
        }

        @Override
        public void onCheckboxChecked(StreamFile streamFile) {
            // does not implement
        }

        @Override
        public void onClickContentMenu(StreamFile streamFile, int type) {
            // does not implement
        }

        @Override
        public void onShareStreamFile(int type) {
            // Reads the StreamFile that openVideoPlayer stored; other modes do not set this extra.
            StreamFile streamInfo = (StreamFile) getIntent().getSerializableExtra("WEBVIEW_ITEM");
            String fname = streamInfo.getStreamFileName();
            // Drops the extension when the dot is not the first character; for example clip.mp4
            // becomes clip, while .hidden stays whole.
            String name = fname.lastIndexOf(".") > 0 ? fname.substring(0, fname.lastIndexOf(".")): fname;
            switch (type){
                case 0:
                    Intent kakaoIntent = new Intent(Intent.ACTION_SEND);
                    kakaoIntent.setPackage(ShareLinkActivity.KAKAO_PACKAGE_NAME);
                    shareViaApp(ShareLinkActivity.KAKAO_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_kakao), "", name, streamInfo.getStreamUrlKey());
                    break;
                // Plain email intent with the share text; a missing handler only logs the
                // exception.
                case 1:
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.wh_share_link_title) + "\n" + name + "\n" + streamInfo.getStreamUrlKey());
                    try {
                        startActivity(emailIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    shareViaApp(ShareLinkActivity.GMAIL_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_gmail), "", name, streamInfo.getStreamUrlKey());
                    break;
                case 3:
                    shareViaApp(ShareLinkActivity.FACEBOOK_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_facebook), "", name, streamInfo.getStreamUrlKey());
                    break;
                case 4:
                    shareViaApp(ShareLinkActivity.BAND_PACKAGE_NAME, getResources().getString(R.string.wh_share_link_band), "", name, streamInfo.getStreamUrlKey());
                    break;
                // Opens the messaging app with the text prefilled through the sms_body extra.
                case 5:
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", getString(R.string.wh_share_link_title) + "\n" + name + "\n" + streamInfo.getStreamUrlKey());
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    try {
                        startActivity(smsIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Copies the same share text to the clipboard without showing any feedback.
                case 6:
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("웹하드 공유  - ", getString(R.string.wh_share_link_title) + "\n" + name + "\n" + streamInfo.getStreamUrlKey());
                    clipboard.setPrimaryClip(clip);
                    break;
            }
        }

        @Override
        public void setContentMenuOnOffFIle(StreamFile streamFile) {
            // does not implement
        }
    };

    /**
     * Returns the enabled flag of the first installed package whose name matches exactly; an empty
     * name, no match or any exception gives false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo appInfo : appList) {
                if (appInfo.packageName.equals(pkgName)) {
                    return appInfo.enabled;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty activityName targets the package and lets it pick its activity; otherwise the named
     * activity is started directly.
     */
    private void shareViaApp(String pckName, String appName, String activityName, String fileName, String linkStr){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.wh_share_link_title) + "\n" + fileName + "\n" + linkStr);
        shareIntent.setType("text/plain");

        if (activityName.isEmpty()){
            shareIntent.setPackage(pckName);
        }else {
            shareIntent.setClassName(pckName, activityName);
        }

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When the target app cannot handle the intent, a toast names the app instead of failing.
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "[" + appName + "]이 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
