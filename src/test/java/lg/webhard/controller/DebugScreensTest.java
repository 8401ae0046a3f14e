/*
 * Starts each of the app's debug screens directly with Robolectric and checks what it shows,
 * starts, logs or changes on the server. Screens that act on a session first log in through the
 * app's own login path via logIn, which also binds the session and transfer services. Screens that
 * report only through logs are checked by switching the app's static log flag on with logsOn and
 * searching ShadowLog. The @After method switches the flag back off. run presses the row button of
 * a named entry in a debug list.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lg.webhard.AppRun;
import lg.webhard.HostSetConfig;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.controller.test.ContentsTestActivity;
import lg.webhard.controller.test.DialogTestActivity;
import lg.webhard.controller.test.DownloadUploadManagerActivity;
import lg.webhard.controller.test.FileManagerStateActivity;
import lg.webhard.controller.test.StreamContentsActivity;
import lg.webhard.controller.test.WebViewActivity;
import lg.webhard.controller.test.WebhardMainActivity;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.sessionManager.SessionManagerService2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug screens: no menu or route of the app reaches them, so each is started directly; those
 * that act on the server's files run in a process that has logged in through the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    /**
     * Each test gets a new server and app process; JUnit needs the field public.
     */
    @Rule
    public final StubServer stub = new StubServer();

    @After
    public void logsOff() {
        // logToggle is static, so without this reset, logging turned on by one test would stay on
        // for the tests that run after it.
        HostSetConfig.logToggle = HostSetConfig.OFF;
    }

    /** Logs in through the app as a user does, with the transfer services answering binds. */
    private FileActionFragmentTest logIn(String id, String password, int rows) {
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        FileActionFragmentTest list = new FileActionFragmentTest();
        list.server = stub.server;
        // home points at the user's folder on the server, so downloads can be compared byte for
        // byte with the stored files.
        list.home = stub.server.userFolder(id);
        list.logInAs(AppRun.toLoginScreen(), id, password, rows);
        return list;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through creation to resumed, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screens that only log their results: the app's log switch on, their log read. */
    private static void logsOn() {
        // NONE is the value that turns the log switch on here, the reverse of OFF in logsOff.
        HostSetConfig.logToggle = HostSetConfig.NONE;
    }

    private static boolean logged(String text) {
        // Any log message containing the text matches, so a fragment of a line is enough; messages
        // from earlier in the same test count too.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Presses the row button ("실행") of a debug list's entry. */
    private static void run(Activity screen, String entry) {
        ListView list = screen.findViewById(R.id.wht_listview);
        // Each row is built from the adapter, not read from the list's children, so this works
        // without layout. A missing entry fails with its name instead of silently doing nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (entry.contentEquals(((TextView) row.findViewById(R.id.item_name)).getText())) {
                row.findViewById(R.id.btn_left).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void hiddenMenuOpensAfterTheVolumeComboAndStartsEachScreen() {
        Activity main = logIn("tester", "test1234", 4).main;
        KeyComboDetector keys = new KeyComboDetector(main);
        keys.setActivity(main);
        int up = KeyEvent.KEYCODE_VOLUME_UP, down = KeyEvent.KEYCODE_VOLUME_DOWN;
        for (int key : new int[] {up, up, up, down, down, up, up}) { // seven wrong presses open nothing
            keys.onKeyDown(key, null);
        }
        assertNull(AppRun.nextStarted(main));
        // Unlike the wrong sequence above, this one has three downs (up, up, up, down, down, down,
        // up), and it must open the hidden menu.
        for (int key : new int[] {up, up, up, down, down, down, up}) {
            keys.onKeyDown(key, null);
        }
        Activity menu = AppRun.nextScreen(main, 5000);
        assertEquals(HiddenMenuActivity.class, menu.getClass());
        Object[][] entries = {{"state", FileManagerStateActivity.class}, {"Protocols", ContentsTestActivity.class},
            {"DownUploadManager", DownloadUploadManagerActivity.class}, {"웹뷰카카오연동", WebViewActivity.class},
            {"다이얼로그 테스트", DialogTestActivity.class}, {"Webhard Streaming Server API Protocol", StreamContentsActivity.class}};
        for (Object[] entry : entries) {
            run(menu, (String) entry[0]);
            // Only the started intent's class name is compared; the screen itself is not built.
            assertEquals(((Class<?>) entry[1]).getName(), AppRun.nextStarted(menu).getComponent().getClassName());
        }
        // After all six entries, nothing further is queued, so each press started exactly one
        // screen.
        assertNull(AppRun.nextStarted(menu));
    }

    @Test
    public void webViewTestPageLoadsItsUrlAndHandsKakaoLinksOut() {
        String url = "http://www98.filebox.example/webII/page/event/event_2013/pop_0924.html";
        // The page gets its address from the "testKaKaourl" extra. It must load that address and
        // show a toast naming it.
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("testKaKaourl", url));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("webview 시작  uri : " + url, ShadowToast.getTextOfLatestToast());
        // A kakaolink address is handed out as an ACTION_VIEW intent that carries the app's
        // package as the browser id. An http address instead stays inside the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kakaolink://send?msg=hi");
        Intent out = AppRun.nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("kakaolink://send?msg=hi", out.getDataString());
        assertEquals(page.getPackageName(), out.getStringExtra(Browser.EXTRA_APPLICATION_ID));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www98.filebox.example/next.html");
        assertEquals("http://www98.filebox.example/next.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void dialogTestShowsEachDialogLayout() {
        DialogTestActivity screen = start(DialogTestActivity.class, new Intent());
        // Each pair gives a button label and a text its dialog must show. Each dialog is dismissed
        // before the next tap, so latestDialog refers to the new one.
        String[][] shown = {{"두 내용 한 버튼", "subcontent"}, {"숫자 입력", "5000 MB"}, {"진행 창 닫기", "보조"},
            {"아이디 확인 입력", screen.getString(R.string.dialog_duplicate_noti)}};
        for (String[] button : shown) {
            AppRun.tap(screen, button[0]);
            AlertDialog dialog = AppRun.latestDialog();
            assertTrue(button[0], dialog.isShowing() && AppRun.shows(dialog.getWindow().getDecorView(), button[1]));
            dialog.dismiss();
        }
        AppRun.tap(screen, "선택 단추");
        AlertDialog choice = AppRun.latestDialog();
        shadowOf(choice.getListView()).performItemClick(1);
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the queued work from the button press before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choice.isShowing());
        AppRun.tap(screen, "여러 칸 입력");
        assertTrue(AppRun.latestDialog().findViewById(R.id.dialog_multiple_smartphone).isShown());
    }

    @Test
    public void fileManagerStateShowsEachStateChange() {
        FileManagerStateActivity screen = start(FileManagerStateActivity.class, new Intent());
        TextView state = screen.findViewById(R.id.test_file_manager_state_textView1);
        // The screen should move through INIT, READY, RUNNING, PAUSE, RUNNING and FINISH in that
        // order as its buttons are tapped; each wait has its own timeout.
        AppRun.waitUntil(() -> "INIT".contentEquals(state.getText()), 2000);
        AppRun.tap(screen, "추가");
        AppRun.waitUntil(() -> "READY".contentEquals(state.getText()), 2000);
        AppRun.waitUntil(() -> "RUNNING".contentEquals(state.getText()), 3000); // 500 ms later
        AppRun.tap(screen, "일시정지");
        AppRun.waitUntil(() -> "PAUSE".contentEquals(state.getText()), 2000);
        AppRun.tap(screen, "재개");
        AppRun.waitUntil(() -> "RUNNING".contentEquals(state.getText()), 2000);
        AppRun.tap(screen, "끝내기");
        AppRun.waitUntil(() -> "FINISH".contentEquals(state.getText()), 2000);
    }

    @Test
    public void contentsTestLogsInItselfAndItsCallsAnswerFromTheServer() {
        logsOn();
        // This screen logs in with its own fields and not through the app's login screen; each
        // action is confirmed by its log line, and the folder actions also on disk.
        ContentsTestActivity screen = start(ContentsTestActivity.class, new Intent());
        type(screen, R.id.login_id_edit_text, "tester");
        type(screen, R.id.login_password_edit_text, "test1234");
        AppRun.tap(screen, "로그인");
        AppRun.waitUntil(() -> logged("[Plus] login.setOnContentsListener is onSuccess"), 10000);
        Path folder = stub.server.userFolder("tester").resolve("디버그");
        type(screen, R.id.edt_src, "/디버그");
        AppRun.tap(screen, "새 폴더");
        AppRun.waitUntil(() -> logged("onCreateFolder is called!!, eventType:1"), 10000);
        assertTrue(Files.isDirectory(folder));
        type(screen, R.id.edt_src, "/");
        AppRun.tap(screen, "목록");
        AppRun.waitUntil(() -> logged("[ContentsListener] :디버그"), 10000);
        AppRun.tap(screen, "디스크 정보");
        AppRun.waitUntil(() -> logged("getTotalStorage:10485760"), 10000);
        AppRun.tap(screen, "폴더 비밀번호 확인"); // no folder of tester's has a password
        AppRun.waitUntil(() -> logged("onCheckSubDirPassword is called!!, dataset:false"), 10000);
        // The && checks loc only on CheckSubDirPaswd.php requests, so other calls without a loc
        // field are never read.
        assertTrue(stub.server.calls.stream().anyMatch(c -> "CheckSubDirPaswd.php".equals(c.get("@call").get(0))
                && "/".equals(c.get("loc").get(0))));
        type(screen, R.id.edt_src, "/디버그");
        AppRun.tap(screen, "삭제");
        AppRun.waitUntil(() -> logged("onDelete is called!!, eventType:1"), 10000);
        assertFalse(Files.exists(folder));
    }

    @Test
    public void streamContentsCallsAnswerFromTheUsersStreamFolders() throws Exception {
        // viewer's session comes from the app's login. Logging is switched on only after that, so
        // the searched lines come from the stream screen.
        logIn("viewer", "view1234", 1);
        logsOn();
        StreamContentsActivity screen = start(StreamContentsActivity.class, new Intent());
        run(screen, "GetStreamActive");
        AppRun.waitUntil(() -> logged("isShowStreamFolder:true"), 10000);
        run(screen, "CreateStreamFolder"); // named by the time, in the stream root
        AppRun.waitUntil(() -> logged("dataset.isSuccess():true"), 10000);
        List<String> folders = Files.readAllLines(stub.server.userFolder("viewer").resolve("../../streams/viewer/folders.txt"));
        // The new folder's name is read from the last line of the server's folders.txt: the first
        // tab-separated field without its first character. For example, "/abc\tx" gives "abc".
        String created = folders.get(folders.size() - 1).split("\t")[0].substring(1);
        run(screen, "GetStreamFolderList");
        // The listing must log both the folder just created and the existing 영화.
        AppRun.waitUntil(() -> logged("mName:" + created) && logged("mName:영화"), 10000);
    }

    @Test
    public void downloadUploadManagerDownloadsTheWholeRootFolder() throws Exception {
        Path local = new File(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC).toPath();
        AppRun.emptyDownloadFolder();
        Path home = logIn("tester", "test1234", 4).home;
        DownloadUploadManagerActivity screen = start(DownloadUploadManagerActivity.class, new Intent());
        EditText status = screen.findViewById(R.id.test_downupload_editText1);
        // The status text starting with "--download" shows the screen is bound before any button
        // is pressed.
        AppRun.waitUntil(() -> status.getText().toString().startsWith("--download"), 10000); // bound
        AppRun.tap(screen, "폴더 추가"); // the root folder "/" with all it holds
        // The nested /사진/photo1.txt appearing in the status shows that adding the root queued its
        // subfolders too.
        AppRun.waitUntil(() -> status.getText().toString().contains("/사진/photo1.txt"), 10000);
        AppRun.tap(screen, "시작");
        for (String name : new String[] {"hello.txt", "report.txt", "문서/agenda.txt", "사진/photo1.txt", "사진/문서양식.txt"}) {
            // Each file is polled until its local length equals the stored one, and only then
            // compared byte for byte; local paths mirror the home folder's layout.
            AppRun.waitUntil(() -> local.resolve(name).toFile().length() == home.resolve(name).toFile().length(), 20000);
            assertArrayEquals(Files.readAllBytes(home.resolve(name)), Files.readAllBytes(local.resolve(name)));
        }
    }

    @Test
    public void webhardMainPagesListTheServersRootFolder() {
        logIn("tester", "test1234", 4);
        WebhardMainActivity screen = start(WebhardMainActivity.class, new Intent());
        // containsAll checks that all four root names of tester are present, without depending on
        // their order.
        assertTrue(LoginActivityTest.listedNames(screen, 4).containsAll(List.of("hello.txt", "report.txt", "문서", "사진")));
    }
}
