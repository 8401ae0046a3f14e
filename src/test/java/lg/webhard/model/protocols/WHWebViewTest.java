/*
 * Loads a '|'-separated login reply into the WHLoginResultDataSet singleton, then runs one page
 * from a WHWebView factory through doBackground and decodes the form body left in mResponse_html.
 * Counting from zero, field 17 of the reply holds the cookie and field 18 the ID mode. The mode
 * picks the host: PLUS and PLUS_GUEST pages use the main host, and COWORK pages use a host named
 * after the company field ACME.
 */
package lg.webhard.model.protocols;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import lg.webhard.model.dataset.WHLoginResultDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The body the WebView activity posts for each page: the page url, its mode and the login cookie. */
@RunWith(RobolectricTestRunner.class)
public class WHWebViewTest {
    private static final String MAIN = "https://app.storage-service.example:444/webII/page/";

    private static void logIn(String mode) {
        WHLoginResultDataSet.getInstance().clear();
        WHLoginResultDataSet.getInstance().setData(String.join("|", "+OK+200", "files.example", "ACME", "TOKEN1", "",
                "1", "홍길동", "hong@mail.example", "MASTER", "10240", "2097152", "100", "0", "0", "0", "", "",
                "IDCHECK_OK=Y;User=TOKEN1;", mode, "NN", "0", "", "0"));
    }

    /** The posted body, its values decoded. */
    private static Map<String, String> body(WHWebView page) {
        page.doBackground();
        Map<String, String> body = new TreeMap<>();
        // Splits each pair at its first '=' only and then decodes it, so the %-encoded cookie
        // comes back whole as IDCHECK_OK=Y;User=TOKEN1;.
        for (String pair : page.mResponse_html.split("&")) {
            int eq = pair.indexOf('=');
            body.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return body;
    }

    private static void assertBody(WHWebView page, String url, String mode) {
        assertEquals(Map.of("url", url, "mode", mode, "CLIENTLOGIN", "IDCHECK_OK=Y;User=TOKEN1;"), body(page));
    }

    @Test
    public void pagesGoToTheMainHostTheGroupsHostOrTheGuestBoard() {
        // the side menu's pages for a PLUS ID are driven in SideMenuTest; SMS is not subscribed there
        logIn("PLUS");
        assertBody(WHWebView.newSmsPlus(), MAIN + "sms/main_sms.php", "sms");
        logIn("COWORK");
        assertBody(WHWebView.newSmsCowork(), "http://ACME.filebox.example/webII/page/sms/main_sms.php", "sms");
        assertBody(WHWebView.newProjectListCowork(), "http://ACME.filebox.example/webII/page/pjboard/project_list.php", "project_list");
        // A Plus-named factory still gets the COWORK host, since the host follows the logged-in
        // mode and not the factory's name.
        assertBody(WHWebView.newMyPagePlus(), "http://ACME.filebox.example/page/admin1.1/index.php", "mypage");
        logIn("PLUS_GUEST");
        assertBody(WHWebView.newProjectListPlus(), MAIN + "pjboard/project_list_guest.php", "project_list");
    }
}
