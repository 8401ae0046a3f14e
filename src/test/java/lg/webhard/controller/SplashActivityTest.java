/*
 * Drives the splash screen under Robolectric against a stub server. The tests cover a normal start
 * that reaches the login screen, a forced minimum version that ends at an update dialog, a
 * two-part latest version that also ends at that dialog, a denied storage permission that ends at
 * a settings dialog, and an interrupted permission request. Most tests launch the splash, answer
 * its permission screen through AppRun helpers, and then wait up to 10 or 15 s for a dialog.
 */
package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own StubServer and
     * server settings do not carry over between tests.
     */
    @Rule
    public final StubServer stub = new StubServer();

    @Test
    public void startGoesThroughChecksToLoginScreen() {
        LoginActivity login = AppRun.toLoginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.whlogin_id_edit).getVisibility());
        assertNotNull(login.findViewById(R.id.whlogin_pw_edit));
    }

    @Test
    public void forcedUpdateShowsUpdateDialogInsteadOfLogin() {
        // The server's forced minimum is set before the launch, so the splash already sees 9.0.0
        // when it runs.
        stub.server.setForcedMinimum("9.0.0");
        SplashActivity splash = AppRun.launch().get();
        AppRun.grantOnPermissionScreen(splash);

        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.",
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The splash must not start a next screen, so the user stays on the update dialog.
        assertEquals(null, AppRun.nextStarted(splash));
    }

    @Test
    public void twoPartLatestVersionStillOffersTheUpdate() {
        // Only the latest version is changed, and it has two parts, "3.0"; the splash must still
        // offer the update instead of going on to login.
        stub.server.setLatest("3.0");
        SplashActivity splash = AppRun.launch().get();
        AppRun.grantOnPermissionScreen(splash);

        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        assertEquals("업데이트 버전이 나왔습니다.\n다운받아 이용하세요.",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, AppRun.nextStarted(splash));
    }

    @Test
    public void deniedStoragePermissionLeadsToSettingsDialog() {
        SplashActivity splash = AppRun.launch().get();
        // Passing false refuses the permission on the permission screen.
        AppRun.answerPermissionScreen(splash, false);
        AppRun.waitUntil(() -> AppRun.latestDialog() != null, 10000);
        assertEquals(splash.getString(R.string.go_to_app_permission_setting_desc),
                org.robolectric.Shadows.shadowOf(AppRun.latestDialog()).getMessage().toString());
        // The settings dialog is the end point here, so no next screen may be started.
        assertEquals(null, AppRun.nextStarted(splash));
    }

    @Test
    public void interruptedPermissionRequestKeepsPermissionScreen() {
        SplashActivity splash = AppRun.launch().get();
        // Robolectric records the permission screen the splash asked for without opening it, so
        // the test builds that screen from the recorded intent.
        ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivityForResult();
        StorageSettingsUtils screen = Robolectric.buildActivity(StorageSettingsUtils.class, request.intent).setup().get();
        screen.findViewById(R.id.btn_next).performClick();
        // This is the code of the permission request the next button made, which is sent back
        // unchanged below.
        int requestCode = org.robolectric.Shadows.shadowOf(screen).getLastRequestedPermission().requestCode;
        // the system delivers empty arrays when the request is interrupted
        screen.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        // An empty result must not close the permission screen.
        assertFalse(screen.isFinishing());
    }
}
