package lg.webhard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import lg.webhard.AppRun;
import lg.webhard.R;
import lg.webhard.stub.FileStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private FileStoreServer server;

    @Before
    public void startServer() throws Exception {
        server = FileStoreServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity logIn(String id, String password) {
        LoginActivity login = AppRun.toLoginScreen();
        ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText(id);
        ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText(password);
        AppRun.tap(login, "로그인");
        return login;
    }

    @Test
    public void loginOpensMainScreen() {
        Activity login = logIn("tester", "test1234");
        Activity main = AppRun.nextScreen(login, 20000);
        assertEquals(MainActivity.class, main.getClass());
    }
}
