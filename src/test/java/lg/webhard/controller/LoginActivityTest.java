/*
 * Drives the login screen end to end under Robolectric against the StubServer rule's server, then
 * checks which screen follows, what the content list and dialogs show, and which requests the
 * server recorded. logIn fills the ID and password fields and taps the login button without
 * waiting; each test then follows the started activities with AppRun.nextScreen or waits for a
 * dialog or toast. listedNames waits until the content list has enough rows before reading it, and
 * calls() lists the request names logged so far. logIn, listedNames and logOut are package-visible
 * so the other screen tests reuse them.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;
import lg.webhard.controller.dataset.ContentListItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own StubServer.
     */
    @Rule
    public final StubServer stub = new StubServer();

    /**
     * Returns as soon as the button is tapped, so the caller must wait for the outcome itself.
     */
    static LoginActivity logIn(String id, String password) {
        LoginActivity login = AppRun.toLoginScreen();
        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText(id);
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText(password);
        AppRun.tap(login, "로그인");
        return login;
    }

    /** The names the content list shows, once it shows at least min rows. */
    static List<String> listedNames(Activity main, int min) {
        ListView list = main.findViewById(R.id.common_listview);
        // Polls for up to 20 seconds because the list is filled from the server after the screen
        // opens. min is only a lower bound: every row present once the wait ends is returned.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= min, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows of any other type are skipped, so the result can be shorter than getCount().
            if (row instanceof ContentListItem) {
                names.add(((ContentListItem) row).getItem().getFileName());
            }
        }
        return names;
    }

    private List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (Map<String, List<String>> call : stub.server.calls) {
            calls.add(call.get("@call").get(0));
        }
        return calls;
    }

    private static String dialogMessage() {
        // Waits for a dialog to exist, then reads its message through the Robolectric shadow.
        AppRun.waitUntil(() -> AppRun.latestDialog() != null, 20000);
        return shadowOf(AppRun.latestDialog()).getMessage().toString();
    }

    @Test
    public void loginShowsRootFolderListAndDiskUsage() {
        Activity main = AppRun.nextScreen(logIn("tester", "test1234"), 20000);
        assertEquals(MainActivity.class, main.getClass());
        // Waiting for four rows keeps the comparison off a half-filled list. The expected order
        // puts the two folders before the two files.
        assertEquals(List.of("문서", "사진", "hello.txt", "report.txt"), listedNames(main, 4));
        AppRun.waitUntil(() -> AppRun.shows(main, "10240MB"), 10000);
        List<String> calls = calls();
        // containsAll ignores order and extra calls, so only the presence of each step of the
        // plain login is checked.
        assertTrue(calls.containsAll(List.of("chkLogin_pl.phtml", "Login.php", "app_chkPwChange.php",
                "GetStreamActive.php", "GetList_grp.php", "GetDiskInfo.php")));
    }

    @Test
    public void coworkIdLogsInThroughCoworkCalls() {
        // An ID with a team after '@' takes the cowork route: chkLogin_co.phtml instead of
        // chkLogin_pl.phtml, and GetList3.php for the list.
        Activity main = AppRun.nextScreen(logIn("member@team", "co1234"), 20000);
        assertEquals(List.of("프로젝트", "회의록", "memo.txt", "plan.txt"), listedNames(main, 4));
        assertTrue(calls().containsAll(List.of("chkLogin_co.phtml", "GetList3.php")));
        assertFalse(calls().contains("chkLogin_pl.phtml"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = logIn("tester", "wrong");
        assertEquals("비밀번호가 일치하지 않습니다.", dialogMessage());
        assertFalse(login.isFinishing());
        // The server's own rejection text is shown, and the flow stops before Login.php is
        // requested.
        assertFalse(calls().contains("Login.php"));
    }

    @Test
    public void coworkIdWithoutTeamFailsWithoutRequest() {
        // An ID with an empty team after '@' is refused on the device: only a toast appears, no
        // chkLogin_co.phtml goes out, and the login screen stays open.
        LoginActivity login = logIn("member@", "co1234");
        FileActionFragmentTest.waitForToast("로그인을 실패하였습니다.");
        assertFalse(calls().contains("chkLogin_co.phtml"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsAnsweredWithoutRequest() {
        LoginActivity login = logIn("tester", "");
        assertEquals("아이디,비밀번호를 확인해주세요.", dialogMessage());
        assertFalse(calls().contains("chkLogin_pl.phtml"));
        // A null nextStarted shows that no activity was started, so the empty password was caught
        // before any request.
        assertNull(AppRun.nextStarted(login));
    }

    @Test
    public void passwordChangeAskedByServerIsStoredForNextLogin() throws Exception {
        LoginActivity login = logIn("pwuser", "old1234");
        assertEquals("패스워드를 바꿔주시기 바랍니다.", dialogMessage());
        // The server flags pwuser for a password change, and the dialog's positive button opens
        // PasswordChangeActivity.
        AppRun.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PasswordChangeActivity change = (PasswordChangeActivity) AppRun.nextScreen(login, 5000);
        ((EditText) change.findViewById(R.id.current_pw_edit)).setText("old1234");
        ((EditText) change.findViewById(R.id.new_pw_edit)).setText("new5678ab");
        ((EditText) change.findViewById(R.id.new_pw_confirm_edit)).setText("new5678ab");
        change.findViewById(R.id.confirm_btn_layout).performClick();
        AppRun.waitUntil(change::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed back to the login
        // screen by hand; only then does the login go on to MainActivity.
        shadowOf(login).receiveResult(change.getIntent(), Activity.RESULT_OK, null);
        assertEquals(MainActivity.class, AppRun.nextScreen(login, 20000).getClass());

        // users.txt lies two folders above the user's folder and holds tab-separated entries, so
        // the stored password appears as "pwuser\tnew5678ab\t".
        String users = new String(Files.readAllBytes(stub.server.userFolder("pwuser").resolve("../../users.txt").normalize()),
                StandardCharsets.UTF_8);
        assertTrue(users.contains("pwuser\tnew5678ab\t"));
        // the next start logs in with the stored new password
        assertEquals(MainActivity.class, AppRun.nextScreen(AppRun.launch().get(), 20000).getClass());
    }

    @Test
    public void autoLoginSavedByFirstLoginGoesStraightToMainScreen() {
        // the first login leaves auto-login on
        assertEquals(MainActivity.class, AppRun.nextScreen(logIn("tester", "test1234"), 20000).getClass());

        // launch() starts the app afresh; with the saved auto-login, the splash goes straight to
        // MainActivity.
        Activity splash = AppRun.launch().get();
        assertEquals(MainActivity.class, AppRun.nextScreen(splash, 20000).getClass());
    }

    /** Logs out from the side menu and confirms. */
    static void logOut(Activity main) {
        AppRun.tap(main, "로그아웃");
        AlertDialog confirm = AppRun.latestDialog();
        assertEquals("로그아웃 하시겠습니까?", shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button confirms the logout; the settings logout test relies
        // on the same button.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void logoutFromSideMenuCallsServerAndReturnsToLogin() {
        Activity main = AppRun.nextScreen(logIn("tester", "test1234"), 20000);
        // Waits for the root list so the logout starts from a fully loaded main screen.
        listedNames(main, 4);
        logOut(main);
        AppRun.waitUntil(() -> calls().contains("Logout.php"), 10000);
        Activity next = AppRun.nextScreen(main, 10000);
        // Follows each started screen until a LoginActivity appears, since other screens may open
        // between logout and login. Each step is bounded by nextScreen's 10-second wait.
        while (!(next instanceof LoginActivity)) {
            next = AppRun.nextScreen(next, 10000);
        }
    }
}
