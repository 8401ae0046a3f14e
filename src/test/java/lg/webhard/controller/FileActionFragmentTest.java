/*
 * Drives the logged-in webhard content list end to end under Robolectric against the stub file
 * server, then checks both the screen and the files in the user's folder on the server's disk.
 * Each test starts from the login screen through logIn and acts through real views and dialogs.
 * The helpers share state through the fields main, root and home, so logInAs must run before row,
 * rowMenu or explorerInto. Waits poll through AppRun.waitUntil because the app lists and answers
 * off the main thread. The dialog helpers are static so LocalModeTest can reuse them, and answer
 * keeps the last dialog it handled in a static field.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.controller.dataset.ContentListItem;
import lg.webhard.stub.FileStoreServer;
import lg.webhard.view.WHContentListItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The content-list jobs, from the app's start, as the user "tester". */
@RunWith(RobolectricTestRunner.class)
public class FileActionFragmentTest {
    /**
     * Starts the stub server for each test; its server field holds the recorded calls and the
     * per-user folders on disk.
     */
    @Rule
    public final StubServer stub = new StubServer();
    FileStoreServer server;
    /**
     * The main screen reached after login; set by logInAs, or directly by LocalModeTest.
     */
    FragmentActivity main;
    /**
     * The FileActionFragment's view; if several fragments match, the last one found wins, and it
     * stays null if none does.
     */
    View root;
    /**
     * The tester's folder on the server's disk, used by the file checks.
     */
    Path home;

    /**
     * Runs before each test, so every test begins on the list of tester's home folder, which holds
     * four entries.
     */
    @Before
    public void logIn() throws Exception {
        server = stub.server;
        home = server.userFolder("tester");
        // The last argument is the least number of rows to wait for in the listing.
        logInAs(AppRun.toLoginScreen(), "tester", "test1234", 4);
    }

    /** Logs in from the app's start and opens the webhard list from the start guide. */
    void logInAs(Activity login, String id, String password, int rows) {
        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText(id);
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText(password);
        AppRun.tap(login, "로그인");
        // Waits up to 20 s for the screen that follows the login.
        main = (FragmentActivity) AppRun.nextScreen(login, 20000);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileActionFragment) {
                root = fragment.getView();
            }
        }
        // Waits for the first listing before counting list calls, so the count below excludes it.
        LoginActivityTest.listedNames(main, rows);
        // Snapshot of the GetList calls so far; the wait below needs at least one more than this.
        long lists = listCalls();
        root.findViewById(R.id.base_layout_startmenu_webhard).performClick();
        // the guide reloads the list: wait until that reload is shown before acting on the rows; its progress
        // also closes when it cancels the resume's request, so the app settles after it closes
        AppRun.waitUntil(() -> listCalls() > lists && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof lg.webhard.utils.WHMakeProgress && dialog.isShowing()), 10000);
        AppRun.settle();
        // Checks again, with the same row count, that the reloaded list is shown.
        LoginActivityTest.listedNames(main, rows);
    }

    private long listCalls() {
        return server.calls.stream().filter(c -> c.get("@call").get(0).startsWith("GetList")).count();
    }

    /**
     * Calls the view's own touch listener with a down event and, 50 ms later, an up event at (1,
     * 1), so the view must have a touch listener set.
     */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        listener.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Matches on the file name of the row's item.
     */
    WHContentListItemView row(String name) {
        return row(item -> name.equals(item.getItem().getFileName()));
    }

    /** The first row whose item matches, once the list shows one. */
    WHContentListItemView row(java.util.function.Predicate<ContentListItem> which) {
        // Forces a measure and a layout at 1080 by 4000 px so the ListView builds child views for
        // its rows before they are searched; only rows that fit in that height can be found.
        ListView list = root.findViewById(R.id.common_listview);
        AppRun.waitUntil(() -> {
            try {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
            } catch (IllegalStateException listStillLoading) {
                return false; // the app fills the list off the main thread and notifies it next
            }
            return findRow(list, which) != null;
        }, 10000);
        // Looks the row up again after the wait, since the lambda cannot pass its match out.
        return findRow(list, which);
    }

    /**
     * Scans only the child views the list has laid out, in order, and returns the first whose item
     * passes the test, or null if none does.
     */
    private static WHContentListItemView findRow(ListView list, java.util.function.Predicate<ContentListItem> which) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof WHContentListItemView && which.test(((WHContentListItemView) child).getItem())) {
                return (WHContentListItemView) child;
            }
        }
        return null;
    }

    /** Opens the row's menu and touches one of its icons. */
    void rowMenu(String name, int icon) {
        WHContentListItemView row = row(name);
        touch(row.findViewById(R.id.commonlistbtn));
        // The menu's icons exist only once the row's menu button has been touched, so the icon is
        // looked up after they appear.
        AppRun.waitUntil(() -> row.findViewById(icon) != null, 5000);
        touch(row.findViewById(icon));
    }

    /**
     * The dialog last handled by answer; being static, it persists across calls and tests, which
     * makes each answer call wait for a different dialog than one already answered.
     */
    private static AlertDialog answered;

    /** Answers the next dialog that shows: types the text if given, then "확인". */
    static void answer(String text) {
        // Polls up to 15 s for a showing dialog other than the last one answered, so several
        // answer calls in a row each take the next dialog of a chain.
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog() != answered
                && AppRun.latestDialog().isShowing(), 15000);
        AlertDialog dialog = AppRun.latestDialog();
        answered = dialog;
        // With null only the button is pressed, as for a confirmation.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_singleinput_eidttext)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "확인"
    }

    /** Taps the item of the list dialog that shows, by its label. */
    static void chooseItem(String label) {
        // Waits up to 10 s for a showing dialog that has a list.
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().getListView() != null, 10000);
        ListView items = AppRun.latestDialog().getListView();
        // Compares the label with each adapter item by equals, so the items must be the label
        // strings themselves; a label that is not found ends in an AssertionError naming it.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i))) {
                shadowOf(AppRun.latestDialog()).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    static void waitForToast(String text) {
        try {
            // Polls up to 15 s for the latest toast to equal the text.
            AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
        } catch (AssertionError e) {
            // Rethrows with the toast actually shown, which tells a wrong message apart from no
            // message.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    @Test
    public void openFolderAndGoBackUp() {
        // Touching the row's inner list area opens the folder; 문서 holds only agenda.txt on the
        // server.
        touch(row("문서").findViewById(R.id.commonlist));
        // the rows are filled off the main thread; the title follows once the list is shown
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 1).equals(List.of("agenda.txt"))
                && "문서".equals(((TextView) root.findViewById(R.id.titlename)).getText().toString()), 10000);
        // Back leaves the folder and the home list's four entries return.
        main.onBackPressed();
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 1).size() == 4, 10000);
    }

    @Test
    public void sortBySizeThenByName() {
        // Opens the sort drop-down and picks its third entry, after which report.txt must be
        // listed before hello.txt.
        root.findViewById(R.id.title_drop_down_btn).performClick();
        touch(root.findViewById(R.id.drop_list_03));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 4).indexOf("report.txt")
                < LoginActivityTest.listedNames(main, 4).indexOf("hello.txt"), 5000);
        // The second entry gives the name order: folders first, then files.
        root.findViewById(R.id.title_drop_down_btn).performClick();
        touch(root.findViewById(R.id.drop_list_02));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 4).equals(List.of("문서", "사진", "hello.txt", "report.txt")), 5000);
    }

    @Test
    public void createFolderAndRefuseDotName() {
        // Opens the action menu and its make-folder entry, whose dialog answer then fills.
        root.findViewById(R.id.expand_action_btn).performClick();
        root.findViewById(R.layout.webhard_action_menu_mkdir).performClick();
        answer(".hidden");
        // A name starting with a dot is refused with a message dialog, which is dismissed before
        // the second try.
        AppRun.waitUntil(() -> "마침표(.)로 시작하는 이름은 사용할 수 없습니다.".equals(
                shadowOf(AppRun.latestDialog()).getMessage() + ""), 5000);
        AppRun.latestDialog().dismiss();

        root.findViewById(R.id.expand_action_btn).performClick();
        root.findViewById(R.layout.webhard_action_menu_mkdir).performClick();
        answer("새자료");
        waitForToast("폴더를 만들었습니다.");
        // The server created the folder on disk.
        assertTrue(Files.isDirectory(home.resolve("새자료")));
        // Five rows now, the new folder among them.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 5).contains("새자료"), 10000);
    }

    @Test
    public void renameFileKeepsExtension() {
        // Only the base name is typed and the extension is kept, so hello.txt becomes
        // greeting.txt.
        rowMenu("hello.txt", R.layout.content_menu_filerename_icon);
        answer("greeting");
        waitForToast("파일 이름을 바꿨습니다.");
        assertTrue(Files.exists(home.resolve("greeting.txt")));
        assertFalse(Files.exists(home.resolve("hello.txt")));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 4).contains("greeting.txt"), 10000);

        // a name that already exists: the server refuses, its message is shown
        rowMenu("report.txt", R.layout.content_menu_filerename_icon);
        answer("greeting");
        waitForToast("이미 존재하는 파일 혹은 폴더 입니다.");
        // The refused rename leaves report.txt in place.
        assertTrue(Files.exists(home.resolve("report.txt")));
    }

    @Test
    public void deleteFileAndFolderAfterConfirm() {
        // answer(null) confirms the deletion without typing.
        rowMenu("report.txt", R.layout.content_menu_delete_icon);
        answer(null);
        waitForToast("파일을 삭제했습니다.");
        assertFalse(Files.exists(home.resolve("report.txt")));
        // Deleted files land in the trash folder of the same user, two levels above the user
        // folder.
        assertTrue(Files.exists(server.userFolder("tester").resolve("../../trash/tester/report.txt").normalize()));
        AppRun.waitUntil(() -> !LoginActivityTest.listedNames(main, 3).contains("report.txt"), 10000);

        rowMenu("사진", R.layout.content_menu_delete_icon);
        answer(null);
        waitForToast("폴더를 삭제했습니다.");
        assertFalse(Files.exists(home.resolve("사진")));
        // Both deletions leave only 문서 and hello.txt.
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 2).equals(List.of("문서", "hello.txt")), 10000);
    }

    @Test
    public void folderDetailsComeFromServer() throws Exception {
        // 150000 zero bytes are added beside agenda.txt, so the folder holds 2 files.
        Files.write(home.resolve("문서/big.bin"), new byte[150000]);
        rowMenu("문서", R.layout.content_menu_info_icon);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null
                && AppRun.latestDialog().findViewById(R.id.dialog_file_number) != null, 10000);
        // The count and size come from the server's folder details; the expected 146 KB shows the
        // total in whole kilobytes without rounding up, since 150000 / 1024 is about 146.5.
        assertEquals("2 개", ((TextView) AppRun.latestDialog().findViewById(R.id.dialog_file_number)).getText().toString());
        assertEquals("146 KB", ((TextView) AppRun.latestDialog().findViewById(R.id.dialog_filesize)).getText().toString());
    }

    @Test
    public void shareLinkServesTheFile() throws Exception {
        // The send-to icon starts a sharing activity whose text is the file's link.
        rowMenu("hello.txt", R.layout.content_menu_sendto_icon);
        Intent[] sent = new Intent[1];
        // Polls for the started intent; the one-element array lets the lambda keep it.
        AppRun.waitUntil(() -> (sent[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        String url = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        // When the share goes through a chooser, the link is in the wrapped intent's EXTRA_TEXT.
        if (url == null) {
            url = ((Intent) sent[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        // Fetches the link over HTTP from the stub server and expects hello.txt's content.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("hello webhard\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void lockFolderInGuestFolderThenGuestOpensItWithPassword() throws Exception {
        // The folder is created on disk after the home list was loaded, so the list does not show
        // it yet.
        Files.createDirectory(home.resolve("GUEST폴더"));
        // Opening 문서 and going back reloads the home list, which then shows GUEST폴더.
        touch(row("문서").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> LoginActivityTest.listedNames(main, 1).equals(List.of("agenda.txt")), 10000);
        main.onBackPressed();
        touch(row("GUEST폴더").findViewById(R.id.commonlist));
        AppRun.waitUntil(() -> "GUEST폴더".equals(((TextView) root.findViewById(R.id.titlename)).getText().toString()), 10000);

        root.findViewById(R.id.expand_action_btn).performClick();
        root.findViewById(R.layout.webhard_action_menu_mkdir).performClick();
        answer("비밀방");
        // Making a folder inside GUEST폴더 brings up a password setup dialog before the folder is
        // made.
        AppRun.waitUntil(() -> "비밀번호 설정".equals(shadowOf(AppRun.latestDialog()).getTitle() + ""), 10000);
        answer(null);      // 비밀번호 설정: 확인
        answer("abc123");  // 비밀번호 생성
        answer("abc123");  // 비밀번호 확인
        waitForToast("폴더를 만들었습니다.");
        row("비밀방"); // the list's reload shows the new folder before the master logs out

        // the master logs out; the guest logs in and is asked for the password
        LoginActivityTest.logOut(main);
        Activity login = AppRun.nextScreen(main, 10000);
        // Logging out may pass through several screens; the loop follows them until the login
        // screen.
        while (!(login instanceof LoginActivity)) {
            login = AppRun.nextScreen(login, 10000);
        }
        // The guest's list shows one row.
        logInAs(login, "guest", "guest1234", 1);
        touch(row("비밀방").findViewById(R.id.commonlist));
        // Opening the locked folder asks for its password, and a wrong one is refused with a
        // toast.
        answer("wrong9");
        waitForToast("비밀번호가 틀렸습니다.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user taps again a moment later
        touch(row("비밀방").findViewById(R.id.commonlist));
        answer("abc123");
        waitForToast("비밀번호가 맞습니다.");
        // The right password opens the folder and its name becomes the title.
        AppRun.waitUntil(() -> "비밀방".equals(((TextView) root.findViewById(R.id.titlename)).getText().toString()), 10000);
    }

    // copy and move, with FileExplorerActivity as the target picker

    /** Checks the rows, presses the contextual button, and opens the target folder in the explorer. */
    private Activity explorerInto(int button, String folder, String... names) {
        // Touching a row's check area selects it for the contextual action.
        for (String name : names) {
            touch(row(name).findViewById(R.id.filecheckarea));
        }
        root.findViewById(button).performClick();
        // Builds the explorer from the intent the list started, since Robolectric records started
        // activities without running them.
        Activity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View[] entry = new View[1];
        // Finds the target folder's row anywhere in the explorer's view tree.
        AppRun.waitUntil(() -> (entry[0] = rowOf(explorer.getWindow().getDecorView(), folder)) != null, 10000);
        touch(entry[0]);
        // Waits for the explorer's GetList call for the folder, whose srcname is the folder name
        // after a slash; a call without srcname counts as an empty one.
        AppRun.waitUntil(() -> server.calls.stream().anyMatch(c -> c.get("@call").get(0).startsWith("GetList")
                && ("/" + folder).equals(c.getOrDefault("srcname", List.of("")).get(0))), 10000);
        AppRun.settle();
        return explorer;
    }

    /** The explorer row (R.id.explorerlist) that shows the name. */
    static View rowOf(View view, String name) {
        // A TextView with the name counts only if an ancestor has the id explorerlist, and that
        // ancestor is returned.
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getId() == R.id.explorerlist) {
                    return v;
                }
            }
        }
        // Otherwise searches the children depth-first in order; the first match wins, and null
        // means the tree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void copyTwoFilesIntoFolder() {
        // Copies hello.txt and report.txt into 문서 with the explorer's send button.
        Activity explorer = explorerInto(R.layout.contextualmenu_copy_icon, "문서", "hello.txt", "report.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        waitForToast("복사했습니다.");
        assertTrue(Files.exists(home.resolve("문서/hello.txt")) && Files.exists(home.resolve("문서/report.txt")));
        // Copying leaves the originals in place.
        assertTrue(Files.exists(home.resolve("hello.txt")) && Files.exists(home.resolve("report.txt")));
    }

    @Test
    public void moveFileAndFolderIntoFolder() {
        Activity explorer = explorerInto(R.layout.contextualmenu_move_icon, "문서", "사진", "hello.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        waitForToast("이동했습니다.");
        assertTrue(Files.isDirectory(home.resolve("문서/사진")) && Files.exists(home.resolve("문서/hello.txt")));
        // Moving removes both sources.
        assertFalse(Files.exists(home.resolve("사진")) || Files.exists(home.resolve("hello.txt")));
    }

    @Test
    public void sameNameChoiceOverwriteReplacesTarget() throws Exception {
        // A different file under the same name in the target makes the app ask how to copy.
        Files.write(home.resolve("문서/hello.txt"), "old".getBytes(StandardCharsets.UTF_8));
        Activity explorer = explorerInto(R.layout.contextualmenu_copy_icon, "문서", "hello.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().getListView() != null, 10000);
        assertEquals("동일 이름 복사", shadowOf(AppRun.latestDialog()).getTitle().toString());
        // Item 0 overwrites, so the target then holds hello.txt's content instead of old.
        shadowOf(AppRun.latestDialog()).clickOnItem(0);
        waitForToast("복사했습니다.");
        assertEquals("hello webhard\n", new String(Files.readAllBytes(home.resolve("문서/hello.txt")), StandardCharsets.UTF_8));
    }

    @Test
    public void sameNameChoiceUniqueNameKeepsBoth() throws Exception {
        Files.write(home.resolve("문서/hello.txt"), "old".getBytes(StandardCharsets.UTF_8));
        Activity explorer = explorerInto(R.layout.contextualmenu_copy_icon, "문서", "hello.txt");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        AppRun.waitUntil(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().getListView() != null, 10000);
        // Item 1 keeps both: the old file stays and the copy gets a name of hello_, eight digits
        // and (1).
        shadowOf(AppRun.latestDialog()).clickOnItem(1);
        waitForToast("복사했습니다.");
        assertEquals("old", new String(Files.readAllBytes(home.resolve("문서/hello.txt")), StandardCharsets.UTF_8));
        try (java.util.stream.Stream<Path> names = Files.list(home.resolve("문서"))) {
            assertTrue(names.anyMatch(p -> p.getFileName().toString().matches("hello_\\d{8}\\(1\\)\\.txt")));
        }
    }

    @Test
    public void movingFolderIntoItselfIsRefused() {
        // Picks 문서 and tries to move it into itself.
        Activity explorer = explorerInto(R.layout.contextualmenu_move_icon, "문서", "문서");
        explorer.findViewById(R.id.title_send_explorer_btn).performClick();
        waitForToast("자기폴더는 선택할 수 없습니다.");
        assertTrue(Files.isDirectory(home.resolve("문서")));
        // The explorer stays open after the refusal.
        assertFalse(explorer.isFinishing());
    }

    // search and mail

    private Activity search(String text) throws InterruptedException {
        // The side menu's searcher starts SearchActivity, built here from that intent.
        main.findViewById(R.id.sidemenu_searcher).performClick();
        Activity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Thread.sleep(500); // the user types a moment later
        EditText field = search.findViewById(R.id.search_edittext);
        field.setText(text);
        // The keyboard's search action starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchListsMatchingFilesAndFolderAndOpensFolder() throws Exception {
        Activity search = search("문서");
        ListView results = search.findViewById(R.id.search_result_list);
        // Three results are expected for 문서.
        AppRun.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() >= 3, 10000);
        assertEquals(3, results.getAdapter().getCount());
        // rowOf returns only views with the explorerlist id, so the search's result rows carry
        // that id.
        View folder = rowOf(search.getWindow().getDecorView(), "문서");
        touch(folder);
        // Touching a folder result ends the search with SEARCH_EVENT 1 in its result intent.
        AppRun.waitUntil(search::isFinishing, 10000);
        assertEquals("1", shadowOf(search).getResultIntent().getExtras().get("SEARCH_EVENT") + "");
    }

    @Test
    public void searchWithoutMatchShowsEmptyMessage() throws Exception {
        Activity search = search("없는이름");
        EditText field = search.findViewById(R.id.search_edittext);
        // 100 characters are typed and 65 are kept.
        field.setText("a".repeat(100));
        assertEquals(65, field.getText().length()); // InputLengthWatcher caps the search text
        // The search for 없는이름 shows the no-result view.
        AppRun.waitUntil(() -> search.findViewById(R.id.no_search).getVisibility() == View.VISIBLE, 10000);
        assertEquals("검색 결과가 없습니다.", ((TextView) search.findViewById(R.id.no_search)).getText().toString());
    }

    private Activity mailOf(String... names) {
        for (String name : names) {
            touch(row(name).findViewById(R.id.filecheckarea));
        }
        // The mail contextual button starts SendMailActivity with the checked files.
        root.findViewById(R.layout.contextualmenu_mail_icon).performClick();
        return Robolectric.buildActivity(SendMailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void attachmentOverTwoGigabytesCountsInTheTotal() {
        touch(row("hello.txt").findViewById(R.id.filecheckarea));
        root.findViewById(R.layout.contextualmenu_mail_icon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The size list is replaced before the activity starts; 3221225472 is above
        // Integer.MAX_VALUE, and 3221225472 / 1048576 = 3072, the MB expected in the total.
        intent.putStringArrayListExtra("filesizelist", new ArrayList<>(List.of("3221225472"))); // as the list gives a 3 GB file
        Activity mail = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();
        assertTrue(AppRun.shows(mail, "첨부파일  (1개 3072.0MB)"));
    }

    /**
     * Fills receiver, title and body, then presses send.
     */
    private static void fill(Activity mail, String to) {
        ((EditText) mail.findViewById(R.id.send_mail_receiver)).setText(to);
        ((EditText) mail.findViewById(R.id.send_mail_title)).setText("자료 보냅니다");
        ((EditText) mail.findViewById(R.id.send_mail_cotent)).setText("확인 부탁드립니다.");
        mail.findViewById(R.id.title_send_mail_btn).performClick();
    }

    @Test
    public void mailWithTwoFilesLandsInOutbox() throws Exception {
        Activity mail = mailOf("hello.txt", "report.txt");
        fill(mail, "friend@mail.example");
        waitForToast("메일을 보냈습니다.");
        // Each sent mail is written to the outbox folder beside the user folders, the first one as
        // 1.txt.
        String sent = new String(Files.readAllBytes(home.resolve("../../outbox/tester/1.txt").normalize()), StandardCharsets.UTF_8);
        assertTrue(sent.contains("to: friend@mail.example"));
        // Attached paths are joined with semicolons.
        assertTrue(sent.contains("files: /hello.txt;/report.txt"));
        assertTrue(sent.contains("subject: 자료 보냅니다"));
    }

    @Test
    public void removedAttachmentIsLeftOutAndBadRecipientSendsNothing() throws Exception {
        Activity mail = mailOf("hello.txt", "report.txt");
        fill(mail, "not-an-address");
        // A receiver that is not an address is refused before any mail call reaches the server.
        waitForToast("올바르지 않은 이메일 주소가 있습니다.");
        assertFalse(server.calls.stream().anyMatch(c -> c.get("@call").get(0).equals("client_bigmail_proc.php")));

        ListView attached = mail.findViewById(R.id.send_mail_attach_file_list);
        View[] cancel = new View[1];
        // Lays out the attachment list so its rows exist, then takes the cancel button of the last
        // row.
        AppRun.waitUntil(() -> {
            attached.measure(0, 0);
            attached.layout(0, 0, 1080, 4000);
            cancel[0] = attached.getChildAt(attached.getChildCount() - 1).findViewById(R.id.cancelbtn);
            return cancel[0] != null;
        }, 5000);
        TextView total = mail.findViewById(R.id.send_mail_attch_file);
        assertTrue(total.getText().toString().contains("(2개"));
        touch(cancel[0]);
        // Removing an attachment updates the count at once.
        assertTrue(total.getText().toString().contains("(1개"));
        fill(mail, "friend@mail.example");
        waitForToast("메일을 보냈습니다.");
        String sent = new String(Files.readAllBytes(home.resolve("../../outbox/tester/1.txt").normalize()), StandardCharsets.UTF_8);
        // Only hello.txt is left, so the removed last row was report.txt's; the newline ends the
        // files line.
        assertTrue(sent.contains("files: /hello.txt\n"));
    }
}
