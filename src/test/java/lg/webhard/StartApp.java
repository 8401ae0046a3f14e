package lg.webhard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import lg.webhard.controller.SplashActivity;
import lg.webhard.stub.FileStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, launches SplashActivity in Robolectric
 * as Android would, lets the user grant the permissions, logs in with a stored user (-Duser,
 * -Dpassword; tester by default) and prints each screen that opens and what it shows. Not part of
 * the test run; `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        FileStoreServer server = FileStoreServer.start();
        try {
            AppRun.freshProcess();
            SplashActivity splash = AppRun.launch().get();
            print(splash);
            AppRun.grantOnPermissionScreen(splash);
            Activity login = AppRun.nextScreen(splash, 20000);
            print(login);
            String id = System.getProperty("user", "tester");
            String password = System.getProperty("password", "test1234");
            System.out.println("== logging in as " + id);
            ((EditText) login.findViewById(R.id.whlogin_id_edit)).setText(id);
            ((EditText) login.findViewById(R.id.whlogin_pw_edit)).setText(password);
            AppRun.tap(login, "로그인");
            Activity main = AppRun.nextScreen(login, 20000);
            ListView list = main.findViewById(R.id.common_listview);
            AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20000);
            print(main);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println(indent + "[input] " + (edit.getText().length() > 0 ? edit.getText() : edit.getHint()));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
