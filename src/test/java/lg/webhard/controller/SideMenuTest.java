/*
 * Covers the main screen's side menu and what it opens as tester. This includes the WebView pages,
 * disk usage and fax/SMS status, the notice popup and event banner, settings (auto-login, version,
 * licences, logout), and the session service's pulse, timeouts and cleanup. PostingWebView
 * replaces Robolectric's WebView shadow so that postUrl keeps its URL and body. posted() waits for
 * the next screen's post and parses it into a map, and assertPage checks its url and mode fields.
 * Most tests begin with logIn() and keep the main activity in the main field, which the helpers
 * read.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import lg.webhard.AppRun;
import lg.webhard.model.sessionManager.SessionListener;
import lg.webhard.model.sessionManager.SessionManager2;
import lg.webhard.model.sessionManager.SessionManagerService;
import lg.webhard.model.sessionManager.SessionManagerService2;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHSessionChecker;
import lg.webhard.model.dataset.WHLoginResultDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The side menu, its web pages, settings, the main screen's notice and banner, and the session, as "tester". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SideMenuTest.PostingWebView.class)
public class SideMenuTest {
    @Rule
    public final StubServer stub = new StubServer();
    /**
     * The main activity after logIn; tests replace it after each relaunch, because the helpers
     * look up views in it.
     */
    private Activity main;
    /**
     * The last WebView screen opened by posted(), kept so the test can reach its WebView
     * afterwards.
     */
    private WebhardNavigator page;

    /** Robolectric's WebView loads nothing and keeps no post: this one keeps the last post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Null until the page posts, which posted() waits for. Each later post overwrites both
         * fields, so only the latest post is kept.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Robolectric calls this in place of WebView.postUrl. It records the arguments and loads
         * nothing.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    private void logIn() {
        // Waits for the four root rows so the main screen is settled before any menu touch.
        main = AppRun.nextScreen(LoginActivityTest.logIn("tester", "test1234"), 20000);
        LoginActivityTest.listedNames(main, 4);
    }

    /** The title's menu button moves between the list and the side menu. */
    private void toggleSideMenu() {
        // Each click flips between list and menu, so two clicks reopen the menu. The pulse test
        // uses this to make the menu fetch its data again.
        main.findViewById(R.id.title_side_btn).performClick();
    }

    /** Whether the server got the call with tester's cookie. */
    private boolean calledByTester(String call) {
        // "@user" holds the user the server resolved from the request's cookie; the first values
        // of both the call name and the user must match.
        return stub.server.calls.stream().anyMatch(c -> c.get("@call").get(0).equals(call) && c.get("@user").get(0).equals("tester"));
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.register_webview);
    }

    /** Touches a side-menu row and returns the body the web page it opens posts. */
    private Map<String, String> open(int row) {
        // Returns only once the opened page has posted, so consecutive open calls each read their
        // own page.
        FileActionFragmentTest.touch(main.findViewById(row));
        return posted(main);
    }

    /** The WebView page the activity opened: it posts to the login page with the login cookie. */
    private Map<String, String> posted(Activity from) {
        // The cast fails the test if the next screen is not a WebhardNavigator.
        page = (WebhardNavigator) AppRun.nextScreen(from, 10000);
        PostingWebView web = Shadow.extract(webView(page));
        AppRun.waitUntil(() -> web.postedUrl != null, 10000);
        assertEquals("https://app.storage-service.example:444/login/whexplorer/app_loginpage.php", web.postedUrl);
        Map<String, String> body = new HashMap<>();
        // The body is form-encoded: it is split on '&', each pair is split at its first '=', and
        // each value is URL-decoded as UTF-8.
        for (String pair : new String(web.postedData, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            body.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        // QUOTA=10485760 equals 10240 × 1024, the same figure as the 10240MB the main screen
        // shows. The cookie string is passed as the failure message so that a mismatch prints it.
        assertTrue(body.get("CLIENTLOGIN"), body.get("CLIENTLOGIN").matches("IDCHECK_OK=Y;QUOTA=10485760;User=U\\w+;"));
        return body;
    }

    private static void assertPage(Map<String, String> body, String url, String mode) {
        // The url is compared in full under the webII/page/ prefix, and mode must match exactly.
        assertEquals("https://app.storage-service.example:444/webII/page/" + url, body.get("url"));
        assertEquals(mode, body.get("mode"));
    }

    @Test
    public void sideMenuPagesPostTheirUrlModeAndCookie() {
        logIn();
        toggleSideMenu();
        // Opening the side menu leaves the pager on its first page, index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertPage(open(R.id.sidemenu_list_event), "main/app_event_list.php", "event");
        // The page's WebView never loads HTTP content inside its HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(page).getSettings().getMixedContentMode());
        // a file the page offers is saved under the name its Content-Disposition header gives
        File saved = new File(WHContents.STORAGE_FOLDER_WEBVIEW_FILE_DOWNLOAD_PUBLIC, "notes.txt");
        // Deleted first, so the length checks below see only what this test saves.
        saved.delete();
        // The link points at the server address from the login result; the offer declares 13
        // bytes, and the saved length is checked against that.
        String fileUrl = "http://" + WHLoginResultDataSet.getInstance().getServerAddress() + "/client/whexplorer/GetFile.php";
        shadowOf(webView(page)).getDownloadListener().onDownloadStart(fileUrl, "", "attachment; filename=\"notes.txt\"", "text/plain", 13);
        String saidDone = "\"notes.txt\" 다운로드 하였습니다.\n단말의 Download폴더에서 확인하세요.";
        FileActionFragmentTest.waitForToast(saidDone);
        assertEquals(13, saved.length());
        // offered again and overwritten as chosen, it holds the page's bytes once
        ShadowToast.reset();
        shadowOf(webView(page)).getDownloadListener().onDownloadStart(fileUrl, "", "attachment; filename=\"notes.txt\"", "text/plain", 13);
        // The repeated name asks what to do, and the first choice overwrites. The file therefore
        // stays at 13 bytes and is not appended to.
        LocalModeTest.choose("동일 이름 내리기", 0);
        FileActionFragmentTest.waitForToast(saidDone);
        assertEquals(13, saved.length());
        // a link shorter than a scheme name loads in the page
        assertTrue(shadowOf(webView(page)).getWebViewClient().shouldOverrideUrlLoading(webView(page), "about:"));
        assertEquals("about:", shadowOf(webView(page)).getLastLoadedUrl());
        // With no script handler registered, Back closes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertPage(open(R.id.sidemenu_list_notice), "main/app_notice_list.php", "notice");
        assertPage(open(R.id.sidemenu_list_guide), "howto/apptour.php", "guide");
        assertPage(open(R.id.sidemenu_list_lastest_webhard), "latest/file_up.php?where=mobile&mode=lastest", "lastest");
        // The my-page button sits outside the menu rows and is clicked, so its page is read
        // through posted(main) directly.
        main.findViewById(R.id.sidemenu_mypage_btn).performClick();
        assertPage(posted(main), "mypage/mypage_main.php", "mypage");
        FileActionFragmentTest.touch(main.findViewById(R.id.sidemenu_list_func)); // opens the function rows
        assertTrue(AppRun.shows(main, "프로젝트 게시판"));
        assertPage(open(R.id.sidemenu_list_wall), "pjboard/project_list.php", "project_list");

        // the page's script registers its back handler, shows a toast and closes the page
        WebhardNavigator.JSInterface script = (WebhardNavigator.JSInterface) shadowOf(webView(page)).getJavascriptInterface("JSInterface");
        // Once a handler name is set, Back runs javascript:name() in the page instead of closing
        // it.
        script.setBackButtonListener("goList_true");
        page.onBackPressed();
        assertEquals("javascript:goList_true()", shadowOf(webView(page)).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        script.showWebhardToast("게시글을 저장했습니다.");
        assertEquals("게시글을 저장했습니다.", ShadowToast.getTextOfLatestToast());
        script.exitWebview();
        assertTrue(page.isFinishing());
    }

    @Test
    public void diskUsageAndFaxSmsStatusComeFromServer() throws Exception {
        // 3 MiB of zeros against a 10240MB quota shows as 3.0MB, and 3/10240 ≈ 0.03% rounds to 0%.
        Files.write(stub.server.userFolder("tester").resolve("big.bin"), new byte[3 * 1024 * 1024]);
        logIn();
        toggleSideMenu();
        AppRun.waitUntil(() -> AppRun.shows(main, "3.0MB (0%)") && AppRun.shows(main, "10240MB"), 10000);
        FileActionFragmentTest.touch(main.findViewById(R.id.sidemenu_list_func));
        // faxsms.txt: fax subscribed, SMS not
        assertPage(open(R.id.sidemenu_list_fax), "fax/fax_main.php", "fax");
        // SMS is not subscribed, so touching its row shows a dialog and starts no page, unlike fax
        // above.
        FileActionFragmentTest.touch(main.findViewById(R.id.sidemenu_list_sms));
        assertEquals("테스터님은 문자 서비스를 신청하지 않았습니다. 웹사이트에서 신청한 뒤 이용해 주세요.",
                shadowOf(AppRun.latestDialog()).getMessage().toString());
        assertEquals(null, AppRun.nextStarted(main));
    }

    private AlertDialog noticeAfter(long notices) {
        // notices is how many app_notice_pop.php requests were already seen, and waiting for one
        // more proves this start asked. The notice_btn view tells the notice dialog apart from
        // other dialogs.
        AppRun.waitUntil(() -> stub.sent("app_notice_pop.php").size() > notices, 10000);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().findViewById(R.id.notice_btn) != null, 10000);
        return AppRun.latestDialog();
    }

    @Test
    public void noticePopupTextThenImageAndEventBannerOpenTheirPages() throws Exception {
        Path notices = stub.server.userFolder("tester").resolve("../../notices.txt").normalize();
        Files.write(notices, "7\tT\t서비스 점검 안내: 12월 20일 02:00~04:00\n".getBytes(StandardCharsets.UTF_8));
        logIn();
        AlertDialog notice = noticeAfter(0);
        TextView text = notice.findViewById(R.id.notice_text);
        assertEquals("서비스 점검 안내: 12월 20일 02:00~04:00", text.getText().toString());
        text.performClick();
        Activity link = AppRun.nextScreen(main, 5000);
        // Clicking the text loads the notice list page with seq 7 directly, not through a post.
        assertEquals("http://app.storage-service.example/webII/page/main/app_notice_list.php?seq=7",
                shadowOf(webView(link)).getLastLoadedUrl());

        // "don't show again", then close: the next start asks for the notice but shows the seen one no more
        FileActionFragmentTest.touch(notice.findViewById(R.id.notice_btn));
        FileActionFragmentTest.touch(notice.findViewById(R.id.notice_close_btn));
        assertFalse(notice.isShowing());
        main = AppRun.nextScreen(AppRun.launch().get(), 20000);
        // The relaunch still sends the second notice request, but notice 7 was marked as seen and
        // gets no new dialog.
        AppRun.waitUntil(() -> stub.sent("app_notice_pop.php").size() == 2, 10000);
        // The pause and the one-second idle give a late dialog time to appear, so the assertSame
        // below is meaningful.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(notice, AppRun.latestDialog());

        // a new notice, an image: fetched from the server and shown
        Files.write(notices, "8\tI\tnotice.png\n".getBytes(StandardCharsets.UTF_8));
        main = AppRun.nextScreen(AppRun.launch().get(), 20000);
        // Waits for the third notice request and a notice dialog that is not the old one, since
        // seq 8 has not been seen.
        AppRun.waitUntil(() -> noticeAfter(2) != notice, 10000);
        ImageView image = AppRun.latestDialog().findViewById(R.id.notice_image);
        AppRun.waitUntil(() -> image.getVisibility() == View.VISIBLE, 10000);
        assertTrue(image.getDrawable() instanceof BitmapDrawable); // the image fetched
        // The image is requested at /notice/ followed by the name given in notices.txt.
        assertTrue(stub.server.calls.stream().anyMatch(c -> c.get("@path").get(0).equals("/notice/notice.png")));

        // the event banner opens the event's page
        AppRun.waitUntil(() -> AppRun.shows(main, "신규 가입 이벤트"), 10000);
        AppRun.tap(main, "신규 가입 이벤트");
        // The banner's page is posted like the side-menu pages, with the event's seq in its url.
        assertPage(posted(main), "main/app_event_list.php?seq=11", "event");
    }

    private SettingLayoutActivity openSettings() {
        toggleSideMenu();
        FileActionFragmentTest.touch(main.findViewById(R.id.sidemenu_list_setting));
        // Settings is a side-menu row, so the menu is opened first. The cast fails if another
        // screen starts.
        return (SettingLayoutActivity) AppRun.nextScreen(main, 5000);
    }

    @Test
    public void autoLoginOffThenOnDecidesTheNextStart() {
        logIn(); // the first login leaves auto-login on
        // Switching auto-login off makes the next launch stop at LoginActivity.
        openSettings().findViewById(R.id.setting_autologin_togglebtn).performClick();
        assertEquals("자동 로그인이 해제되었습니다.", ShadowToast.getTextOfLatestToast());
        LoginActivity login = (LoginActivity) AppRun.nextScreen(AppRun.launch().get(), 20000);

        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText("tester");
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText("test1234");
        AppRun.tap(login, "로그인");
        main = AppRun.nextScreen(login, 20000);
        LoginActivityTest.listedNames(main, 4);
        // The toast shows that auto-login was still off after the manual login; switching it on
        // makes the next launch skip the login screen.
        openSettings().findViewById(R.id.setting_autologin_togglebtn).performClick();
        assertEquals("자동 로그인이 설정되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, AppRun.nextScreen(AppRun.launch().get(), 20000).getClass());
    }

    @Test
    public void versionLinesUpdateButtonAndLicences() {
        // The server reports 2.9.5 as latest while the app runs 2.9.4, as settings shows below, so
        // the splash offers an update.
        stub.server.setLatest("2.9.5");
        Activity splash = AppRun.launch().get();
        // Permissions are granted first so the splash goes on to the version check and its dialog.
        AppRun.grantOnPermissionScreen(splash);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null, 15000);
        assertEquals("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.", shadowOf(AppRun.latestDialog()).getMessage().toString());
        AppRun.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 취소: later
        LoginActivity login = (LoginActivity) AppRun.nextScreen(splash, 15000);
        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText("tester");
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText("test1234");
        AppRun.tap(login, "로그인");
        main = AppRun.nextScreen(login, 20000);
        LoginActivityTest.listedNames(main, 4);

        SettingLayoutActivity settings = openSettings();
        assertTrue(AppRun.shows(settings, "현재 버전 2.9.4"));
        assertTrue(AppRun.shows(settings, "최신 버전 2.9.5"));
        settings.findViewById(R.id.setting_open_source_layout).performClick();
        Activity licences = AppRun.nextScreen(settings, 5000);
        assertTrue(AppRun.shows(licences, "이 앱은 Apache License 2.0 에 따라 배포되는 오픈소스 소프트웨어를 사용합니다."));
        assertEquals("http://www.apache.org/licenses", ((TextView) licences.findViewById(R.id.lincese_link)).getText().toString());
        // The update row opens the store page for the app's package and closes settings.
        AppRun.tap(settings, "업데이트");
        Intent store = AppRun.nextStarted(settings);
        assertEquals("market://details?id=lg.webhard", store.getDataString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutFromSettingsReturnsToLoginScreen() {
        logIn();
        SettingLayoutActivity settings = openSettings();
        AppRun.tap(settings, "로그아웃");
        assertEquals("로그아웃 하시겠습니까?", shadowOf(AppRun.latestDialog()).getMessage().toString());
        AppRun.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 확인
        assertEquals(LoginActivity.class, AppRun.nextScreen(settings, 10000).getClass());
        // Logging out from settings also finishes the main screen, so Back cannot return to it.
        assertTrue(main.isFinishing());
        // the server is told who logs out
        AppRun.waitUntil(() -> calledByTester("Logout.php"), 10000);
    }

    @Test
    public void pulseReachesServerAndTwoSessionTimeoutsLogInAgain() throws Exception {
        AppRun.bindServices(SessionManagerService2.class);
        logIn();
        // Advances the main looper two minutes so the timed pulse request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        AppRun.waitUntil(() -> calledByTester("Pulse.php"), 10000);

        // the server expires the session: a folder's list and then the side menu's disk usage and fax status,
        // which go out together in either order, are answered Session Timeout; the disk usage's is the second
        // counted timeout (the side menu does not count the fax status's), and it logs in again
        AppRun.setStatic(WHSessionChecker.class, "mLast_Refresh_time", 0L); // the app has run for a while
        // The relogin is detected by this count of login checks rising by one.
        long logins = stub.sent("chkLogin_pl.phtml").size();
        // Three matches the three requests described above: the folder list, the disk usage and
        // the fax status.
        stub.server.expireSession(3);
        FileActionFragmentTest list = new FileActionFragmentTest();
        list.root = main.getWindow().getDecorView();
        FileActionFragmentTest.touch(list.row("문서").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> AppRun.latestDialog() != null
                && "연결이 종료되었습니다.\n재 로그인 후 이용 가능합니다.".equals(shadowOf(AppRun.latestDialog()).getMessage() + ""), 10000);
        // The first timeout only shows the dialog; no login request follows it.
        assertEquals(logins, stub.sent("chkLogin_pl.phtml").size());
        toggleSideMenu();
        // Opening the menu sends the disk usage and fax requests, and the second counted timeout
        // sends exactly one new login check.
        AppRun.waitUntil(() -> stub.sent("chkLogin_pl.phtml").size() == logins + 1, 10000);

        // logged in again, the next call succeeds: the side menu shows the usage of a new file
        Files.write(stub.server.userFolder("tester").resolve("big.bin"), new byte[2 * 1024 * 1024]);
        // Closing and reopening the menu requests disk usage again. The new 2 MiB file shows as
        // 2.0MB, which proves the renewed session is answered.
        toggleSideMenu();
        toggleSideMenu();
        AppRun.waitUntil(() -> AppRun.shows(main, "2.0MB (0%)"), 10000);
    }

    /** A screen's session manager that has unbound is dropped; a destroyed service counts no idle time. */
    @Test
    public void sessionServiceDropsUnboundScreensAndStopsItsWatchdogWhenDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SessionManagerService2.class);
        // The service is created directly, and its binder is registered with the shadow
        // application so that SessionManager2's binding reaches this instance.
        ServiceController<SessionManagerService2> service = Robolectric.buildService(SessionManagerService2.class, intent).create();
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        // callbacks is private to SessionManagerService, so it is read by reflection to count
        // registered screens.
        Field field = SessionManagerService.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        RemoteCallbackList<?> callbacks = (RemoteCallbackList<?>) field.get(binder);
        boolean[] bound = {false};
        // Creating SessionManager2 starts the binding, and onBind sets the flag the test waits
        // for; the other callbacks are not exercised.
        SessionManager2 screen = new SessionManager2(app, new SessionListener() {
            @Override
            public void onBind(SessionManager2 sessionManager2) {
                bound[0] = true;
            }

            @Override
            public void onBindFail(SessionManager2 sessionManager2) {
            }

            @Override
            public void onChangedSession(SessionManager2 sessionManager2) {
            }
        });
        AppRun.waitUntil(() -> bound[0], 5000);
        // One registered callback per bound screen; unbind must remove it and leave zero.
        assertEquals(1, callbacks.getRegisteredCallbackCount());
        screen.unbind();
        assertEquals(0, callbacks.getRegisteredCallbackCount());

        service.destroy();
        // Cleared so that getNextStoppedService reports only stops made after this point.
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20)); // past the 15 idle minutes that stop the services
        // Null means no timer left by the destroyed service stopped a service during the 20
        // minutes.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
