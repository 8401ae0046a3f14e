/*
 * Drives the app's backup-hard features end to end under Robolectric against the server the
 * StubServer rule starts. Users log in either as "bkonly" on the login screen's backup tab, or as
 * "backer" on the webhard tab and then through the side menu's password popup. The helpers fill a
 * FileActionFragmentTest's server, main and root fields by hand, so its row, touch and menu
 * helpers can drive the file list. Each test checks both what the list shows and what the server
 * holds on disk. The backup store is found by resolving "../../backup/<id>" against the user's
 * webhard folder and normalizing the path.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.sessionManager.SessionManagerService2;
import lg.webhard.controller.changeId.ChangeIdListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The backup-hard jobs, from the app's start, as "bkonly" (backup only) and "backer" (webhard and backup). */
@RunWith(RobolectricTestRunner.class)
public class BackupHardTest {
    /**
     * JUnit needs this field public. The rule gives each test a new server and app process, and
     * stops the server and background work afterwards.
     */
    @Rule
    public final StubServer stub = new StubServer();

    /** Logs "bkonly" in on the login screen's backup tab; returns its list. */
    private FileActionFragmentTest logInOnBackupTab() {
        // The backup tab has its own id and password fields (backuplogin_*), separate from the
        // webhard tab's whlogin_* fields, so it must be selected before typing.
        LoginActivity login = AppRun.toLoginScreen();
        AppRun.tap(login, "백업하드");
        ((EditText) login.findViewById(R.id.backuplogin_id_edit)).setText("bkonly");
        ((EditText) login.findViewById(R.id.backuplogin_pw_edit)).setText("bkonly1234");
        AppRun.tap(login, "로그인");
        FileActionFragmentTest list = new FileActionFragmentTest();
        list.server = stub.server;
        // The screen after login holds the list in a support fragment, so it is cast to
        // FragmentActivity; the 20 s wait covers the login round trip.
        list.main = (FragmentActivity) AppRun.nextScreen(login, 20000);
        // If more than one FileActionFragment is attached, root ends up as the view of the last
        // one found; if none is attached, it stays null.
        for (Fragment fragment : list.main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileActionFragment) {
                list.root = fragment.getView();
            }
        }
        return list;
    }

    @Test
    public void backupTabLoginShowsBackupList() {
        FileActionFragmentTest list = logInOnBackupTab();
        // The wait passes only once the list shows exactly the backup store's two entries. The
        // assertion then needs at least one request with mode=BackupHard; getOrDefault with a
        // one-item empty list keeps requests that have no mode field from failing the lookup.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 2).equals(List.of("보관함", "readme.txt")), 20000);
        assertTrue(stub.server.calls.stream().anyMatch(c -> "BackupHard".equals(c.getOrDefault("mode", List.of("")).get(0))));
    }

    @Test
    public void downloadFromTheBackupStore() throws Exception {
        // The session and transfer services are bound first so the app's binds are answered when
        // the download starts.
        AppRun.bindServices(SessionManagerService2.class, DownloadService.class, UploadService.class);
        java.io.File local = new java.io.File(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC, "readme.txt");
        // Without emptying the folder, a readme.txt left by another test could already match the
        // expected length.
        AppRun.emptyDownloadFolder();
        FileActionFragmentTest list = logInOnBackupTab();
        FileActionFragmentTest.touch(list.row("readme.txt").findViewById(R.id.filecheckarea));
        list.root.findViewById(R.layout.contextualmenu_download_icon).performClick();
        FileActionFragmentTest.chooseItem("다운로드");
        // The expected bytes are read from the server's backup copy: two levels up from bkonly's
        // webhard folder, then backup/bkonly; normalize drops the ".." parts.
        byte[] stored = Files.readAllBytes(stub.server.userFolder("bkonly").resolve("../../backup/bkonly/readme.txt").normalize());
        // The file grows while it downloads, so its length is polled; only once it equals the
        // stored size is the byte compare meaningful.
        AppRun.waitUntil(() -> local.length() == stored.length, 20000);
        assertArrayEquals(stored, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void browseRenameDeleteInBackupStore() {
        Path backup = stub.server.userFolder("bkonly").resolve("../../backup/bkonly").normalize();
        FileActionFragmentTest list = logInOnBackupTab();
        // Opening the folder lists its single entry old.txt, and Back returns to the root, whose
        // two entries must come back before the row menus are used.
        FileActionFragmentTest.touch(list.row("보관함").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 1).equals(List.of("old.txt")), 10000);
        list.main.onBackPressed();
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 2).size() == 2, 10000);

        // Only the base name "안내" is typed, yet the file on disk must become 안내.txt, so the
        // extension is kept through the rename.
        list.rowMenu("readme.txt", R.layout.content_menu_filerename_icon);
        FileActionFragmentTest.answer("안내");
        FileActionFragmentTest.waitForToast("파일 이름을 바꿨습니다.");
        assertTrue(Files.exists(backup.resolve("안내.txt")));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 2).contains("안내.txt"), 10000);

        list.rowMenu("보관함", R.layout.content_menu_delete_icon);
        // Passing null confirms the delete popup without typing any text; afterwards the folder
        // must be gone from disk and the list must hold only the renamed file.
        FileActionFragmentTest.answer(null);
        FileActionFragmentTest.waitForToast("폴더를 삭제했습니다.");
        assertFalse(Files.exists(backup.resolve("보관함")));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 1).equals(List.of("안내.txt")), 10000);
    }

    /** Logs "backer" in on the webhard tab and opens its list (FileActionFragmentTest's steps). */
    private FileActionFragmentTest logInBacker() {
        FileActionFragmentTest list = new FileActionFragmentTest();
        list.server = stub.server;
        // The 3 passed here matches backer's three webhard entries, checked by name in the
        // password test.
        list.logInAs(AppRun.toLoginScreen(), "backer", "back1234", 3);
        return list;
    }

    /** Opens the backup hard from the side menu, answering its password popup. */
    private static void openBackupHard(Activity main, String password) {
        main.findViewById(R.id.sidemenu_backuphard).performClick();
        // The popup appears only after the click, and an older dialog could still be the latest
        // one, so the wait also needs the password field to be present.
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().findViewById(R.id.citation_pw_edit) != null, 10000);
        AlertDialog popup = AppRun.latestDialog();
        ((EditText) popup.findViewById(R.id.citation_pw_edit)).setText(password);
        popup.findViewById(R.id.citation_ok).performClick();
    }

    @Test
    public void webhardUserOpensBackupHardWithItsPassword() {
        FileActionFragmentTest list = logInBacker();
        openBackupHard(list.main, "wrong1");
        FileActionFragmentTest.waitForToast("비밀번호가 맞지 않습니다.");
        // A wrong password leaves the webhard list as it was; only the right one switches the list
        // to the backup root.
        assertEquals(List.of("자료", "업무.txt", "일정.txt"), LoginActivityTest.listedNames(list.main, 3));
        openBackupHard(list.main, "bk1234");
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 3)
                .equals(List.of("문서백업", "사진백업", "backup-note.txt")), 10000);
    }

    @Test
    public void pickedSubIdListsItsBackup() {
        FileActionFragmentTest list = logInBacker();
        openBackupHard(list.main, "bk1234");
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 3).contains("backup-note.txt"), 10000);
        assertEquals(View.VISIBLE, list.root.findViewById(R.id.id_conversion_btn).getVisibility());
        list.root.findViewById(R.id.id_conversion_btn).performClick();
        // The ID list opens over the main screen. After SUB01 is picked, it finishes and control
        // returns to main, which must list SUB01's backup and still show the conversion button.
        Activity ids = AppRun.screenOver(list.main, 5000);
        assertEquals(ChangeIdListActivity.class, ids.getClass());
        pickId(ids, "SUB01");
        AppRun.waitUntil(ids::isFinishing, 5000);
        AppRun.backTo(ids, list.main);
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 2)
                .equals(List.of("영업자료", "sub01-note.txt")), 10000);
        assertEquals(View.VISIBLE, list.root.findViewById(R.id.id_conversion_btn).getVisibility());
    }

    /** Touches the ID list's row that shows the ID (rows react to touch DOWN/UP). */
    private static void pickId(Activity ids, String id) {
        ListView rows = ids.findViewById(R.id.change_id_list_list);
        // A one-slot array lets the polling lambda hand the found row back out, since captured
        // locals must be effectively final.
        View[] row = new View[1];
        AppRun.waitUntil(() -> {
            // Measuring and laying out the list on each poll (1080 by 4000 px) makes it create its
            // child rows; getChildCount counts only laid-out rows. If several rows match, the last
            // one is kept.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.change_id_list_idTextView);
                if (id.contentEquals(text.getText())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 10000);
        long now = SystemClock.uptimeMillis();
        // The row reacts to touch, not click, so a DOWN and an UP 50 ms apart are sent at point
        // (1,1).
        row[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Ticks the rows, picks the "내리기" choice and opens the target folder in the explorer. */
    private Activity explorerFor(FileActionFragmentTest list, String choice, String folder, String... names) {
        for (String name : names) {
            FileActionFragmentTest.touch(list.row(name).findViewById(R.id.filecheckarea));
        }
        list.root.findViewById(R.layout.contextualmenu_download_icon).performClick();
        // The download icon opens a dialog titled "내리기". Its items choose between storing to the
        // backup hard and restoring to the webhard.
        assertEquals("내리기", shadowOf(AppRun.latestDialog()).getTitle().toString());
        FileActionFragmentTest.chooseItem(choice);
        // Robolectric records a started activity instead of launching it, so the explorer is built
        // from the recorded intent.
        Activity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
                shadowOf(list.main).getNextStartedActivity()).setup().get();
        View[] entry = new View[1];
        // The assignment inside the condition keeps the found row for the touch that follows.
        AppRun.waitUntil(() -> (entry[0] = FileActionFragmentTest.rowOf(explorer.getWindow().getDecorView(), folder)) != null, 10000);
        FileActionFragmentTest.touch(entry[0]);
        // A request whose srcname is "/" plus the folder shows the explorer has opened that folder
        // on the server before the caller presses send.
        AppRun.waitUntil(() -> stub.server.calls.stream().anyMatch(c -> ("/" + folder).equals(c.getOrDefault("srcname", List.of("")).get(0))), 10000);
        return explorer;
    }

    @Test
    public void backUpTwoFilesThenRestoreOne() throws Exception {
        Path webhard = stub.server.userFolder("backer");
        Path backup = webhard.resolve("../../backup/backer").normalize();
        FileActionFragmentTest list = logInBacker();
        // Two webhard files go into the backup folder 문서백업 and must then exist there on disk.
        Activity explorer = explorerFor(list, "백업하드에 보관", "문서백업", "업무.txt", "일정.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        FileActionFragmentTest.waitForToast("백업하드에 보관 되었습니다.");
        assertTrue(Files.exists(backup.resolve("문서백업/업무.txt")) && Files.exists(backup.resolve("문서백업/일정.txt")));

        openBackupHard(list.main, "bk1234");
        FileActionFragmentTest.touch(list.row("문서백업").findViewById(R.id.commonlist));
        // After the backup, 문서백업 lists three files: the two just sent and 회의록.txt, which this test
        // did not send.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(list.main, 3).equals(List.of("업무.txt", "일정.txt", "회의록.txt")), 10000);
        explorer = explorerFor(list, "웹하드로 복구", "자료", "일정.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        FileActionFragmentTest.waitForToast("웹하드로 복구 되었습니다.");
        // The restored 일정.txt in webhard's 자료 folder must hold the backup copy's text, read as
        // UTF-8.
        assertEquals("월요일 회의\n", new String(Files.readAllBytes(webhard.resolve("자료/일정.txt")), StandardCharsets.UTF_8));
    }
}
