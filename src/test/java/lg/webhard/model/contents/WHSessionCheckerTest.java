package lg.webhard.model.contents;

import static org.junit.Assert.assertEquals;

import lg.webhard.AppRun;
import lg.webhard.StubServer;
import lg.webhard.model.protocols.WHNetwork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The re-login after session timeouts: every second one counted, at most once in ten seconds. */
@RunWith(RobolectricTestRunner.class)
public class WHSessionCheckerTest {
    @Rule
    public final StubServer stub = new StubServer();
    private final WHSessionChecker checker = WHSessionChecker.getInstance();

    @Test
    public void secondTimeoutLogsInAgainAtMostOnceInTenSeconds() throws Exception {
        WHNetwork.setAppVersion("2.9.4"); // as the app's first screen does
        checker.setLoginData(WHSessionChecker.LOGIN_TYPE.WEBHARD_COWORK, "tester", "test1234");
        AppRun.setStatic(WHSessionChecker.class, "mLast_Refresh_time", 0L);
        checker.addCounter();
        Thread.sleep(300);
        assertEquals(0, stub.sent("chkLogin_pl.phtml").size());
        checker.addCounter();
        AppRun.waitUntil(() -> stub.sent("Login.php").size() == 1, 10000);
        assertEquals(1, stub.sent("chkLogin_pl.phtml").size());

        // two more timeouts right after that refresh: refused, they keep counting
        checker.addCounter();
        checker.addCounter();
        Thread.sleep(300);
        assertEquals(1, stub.sent("chkLogin_pl.phtml").size());
        // ten seconds later the next timeout logs in again; an ID with '@' logs in as cowork
        checker.setLoginData(WHSessionChecker.LOGIN_TYPE.WEBHARD_COWORK, "member@team", "co1234");
        AppRun.setStatic(WHSessionChecker.class, "mLast_Refresh_time", System.currentTimeMillis() - 10_001);
        checker.addCounter();
        AppRun.waitUntil(() -> stub.sent("chkLogin_co.phtml").size() == 1, 10000);
    }
}
