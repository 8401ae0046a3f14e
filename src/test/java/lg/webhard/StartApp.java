package lg.webhard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import lg.webhard.controller.SplashActivity;
import lg.webhard.stub.FileStoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in server, launches SplashActivity in Robolectric
 * as Android would, lets the user grant the permissions, and prints each screen that opens and
 * what it shows. Not part of the test run; `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        FileStoreServer server = FileStoreServer.start();
        try {
            SplashActivity splash = AppRun.launch().get();
            print(splash);
            AppRun.grantOnPermissionScreen(splash);
            Intent[] next = new Intent[1];
            AppRun.waitUntil(() -> (next[0] = AppRun.nextStarted(splash)) != null, 20000);
            Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(screen, next[0]).setup().get());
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
