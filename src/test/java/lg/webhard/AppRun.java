package lg.webhard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import lg.webhard.controller.LoginActivity;
import lg.webhard.controller.MainActivity;
import lg.webhard.controller.SplashActivity;
import lg.webhard.controller.StorageSettingsUtils;
import lg.webhard.controller.WebhardHostActivity;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHSessionChecker;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.downloadUploadManager.service.OngoingDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app in Robolectric as the system and a user would: launcher start, answers, waits. */
public final class AppRun {
    private AppRun() {}

    /** Runs the main looper until the condition holds, letting network threads answer. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A new app process: Robolectric keeps one class loader for all tests, so the statics that a
     * process would lose (the base activity's contents, preferences and login state, the login
     * result singleton) are cleared. Saved preferences stay, as on a device.
     */
    public static void freshProcess() {
        try {
            for (Field field : WebhardHostActivity.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        WHLoginResultDataSet.getInstance().clear();
        CONTROLLERS.clear();
        // screens the old process started are not started again
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            // the file provider keeps the roots of the process that first used it
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        STARTED.clear();
        MainActivity.sessionTimeoutDialog = null;
        // the session checker counts no timeouts yet and dates its last refresh from the process start
        setStatic(WHSessionChecker.class, "mTimeoutCounter", 0);
        setStatic(WHSessionChecker.class, "mLast_Refresh_time", System.currentTimeMillis());
        // the transfer queues' database is opened again from the app's files
        setStatic(OngoingDatabase.class, "uploadInstance", null);
        setStatic(OngoingDatabase.class, "downloadInstance", null);
        // as on Android, unbindService does not call onServiceDisconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * Ends the app's background work, as the end of its process would. Robolectric keeps threads from
     * test to test, and what one of them posts to the main looper after a test would run in the next
     * test's set-up, before that test's app exists, and a server thread still answering would change
     * the next test's server data. The app's looper threads quit; its other threads and the server's
     * finish what they were doing (requests that the server's stop cut off) and, as the app's transfer
     * services' event loops do every 500 ms, pass on the last change while this test still runs.
     */
    public static void endBackgroundWork() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (runsAppOrServerCode(looper.getThread())) {
                looper.quit();
            }
        }
        untilQuiet(false);
    }

    /**
     * Runs the main looper until the app's threads have been quiet: the requests it sent are
     * answered and what it parses off the main thread is shown, as a user waits for its progress.
     */
    public static void settle() {
        untilQuiet(true);
    }

    /** Waits until no other thread has run the app's or the server's code for 600 ms, at most 10 s. */
    private static void untilQuiet(boolean runMainLooper) {
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            if (runMainLooper) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (runsAppOrServerCode(thread) && thread.getState() != Thread.State.WAITING
                        && thread.getState() != Thread.State.TIMED_WAITING) {
                    quietSince = System.currentTimeMillis();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether another thread than the test's runs the app's or the stand-in server's code. */
    private static boolean runsAppOrServerCode(Thread thread) {
        if (thread == Thread.currentThread()) {
            return false;
        }
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().startsWith("lg.webhard.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app's services answer their binds as on a device, where the started session service
     * binds even with flags 0: each is created and its binder handed to the binds that name it.
     */
    @SafeVarargs
    public static void bindServices(Class<? extends android.app.Service>... services) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends android.app.Service> service : services) {
            Intent intent = new Intent(app, service);
            IBinder binder = Robolectric.buildService(service, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        }
    }

    /** Sets a static field of an app class, as a fresh process or a passing time would leave it. */
    public static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Empties the app's download folder. Its path is fixed when the app's classes load, so it outlives
     * the storage that each test otherwise starts with empty.
     */
    public static void emptyDownloadFolder() throws IOException {
        Path folder = Paths.get(WHContents.STORAGE_FOLDER_WEBHARD_PUBLIC);
        if (Files.exists(folder)) {
            try (Stream<Path> old = Files.walk(folder)) {
                old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** Starts SplashActivity with the launcher intent, as the home screen does. */
    public static ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        STARTED.put(controller.get(), controller);
        return controller;
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new IdentityHashMap<>();
    /** Every screen started in this process, to find a running one below the top. */
    private static final Map<Activity, ActivityController<?>> STARTED = new IdentityHashMap<>();

    /**
     * Answers the permission screen that the splash opened for result: the user taps "next" and
     * grants what the system asks, and the screen's result goes back to the splash.
     */
    public static void grantOnPermissionScreen(Activity splash) {
        answerPermissionScreen(splash, true);
    }

    /** The same, with the user granting or denying what the system asks. */
    public static void answerPermissionScreen(Activity splash, boolean grant) {
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity(); // the same start, also listed among plain starts
        if (!StorageSettingsUtils.class.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError("expected the permission screen, got " + request.intent);
        }
        StorageSettingsUtils screen = Robolectric.buildActivity(StorageSettingsUtils.class, request.intent).setup().get();
        screen.findViewById(R.id.btn_next).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen).getNextStartedActivity(); // the system's permission dialog
        String[] permissions = asked.requestedPermissions;
        int[] results = new int[permissions.length];
        if (grant) {
            shadowOf(screen.getApplication()).grantPermissions(permissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        screen.onRequestPermissionsResult(asked.requestCode, permissions, results);
        shadow.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Starts the app and grants its permissions; returns the login screen it opens. */
    public static LoginActivity toLoginScreen() {
        SplashActivity splash = launch().get();
        grantOnPermissionScreen(splash);
        return (LoginActivity) nextScreen(splash, 15000);
    }

    /** Waits for the next activity started, then creates it as the system would. */
    public static Activity nextScreen(Activity from, long timeoutMillis) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(from)) != null, timeoutMillis);
        if (next[0].getComponent().getClassName().equals(from.getClass().getName())
                && (next[0].getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && CONTROLLERS.containsKey(from)) {
            // the running instance on top gets the intent
            CONTROLLERS.get(from).newIntent(next[0]);
            return nextScreen(from, timeoutMillis);
        }
        ActivityController<?> below = running(next[0].getComponent().getClassName());
        if (below != null && below.get() != from && (next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the running instance below gets the intent and the screen above it closes
            ActivityController<?> above = CONTROLLERS.remove(from);
            if (above != null) {
                above.pause().stop().destroy();
            }
            below.newIntent(next[0]);
            return nextScreen((Activity) below.get(), timeoutMillis);
        }
        try {
            Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next[0]).setup();
            CONTROLLERS.put(controller.get(), controller);
            STARTED.put(controller.get(), controller);
            // the system destroys a screen that finished once the next one is up
            ActivityController<?> previous = CONTROLLERS.remove(from);
            if (previous != null && from.isFinishing()) {
                previous.pause().stop().destroy();
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the screen that the given one started over itself; the given one stays below, covered. */
    public static Activity screenOver(Activity below, long timeoutMillis) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(below)) != null, timeoutMillis);
        ActivityController<?> under = CONTROLLERS.get(below);
        under.pause();
        try {
            Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next[0]).setup();
            CONTROLLERS.put(controller.get(), controller);
            under.stop();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen opened by screenOver has finished: the one below comes back, the finished one is destroyed. */
    public static void backTo(Activity finished, Activity below) {
        ActivityController<?> top = CONTROLLERS.remove(finished);
        top.pause();
        CONTROLLERS.get(below).restart().resume();
        top.stop().destroy();
    }

    /** The controller of a running (not destroyed) activity of the class, or null. */
    private static ActivityController<?> running(String className) {
        for (Map.Entry<Activity, ActivityController<?>> entry : STARTED.entrySet()) {
            if (entry.getKey().getClass().getName().equals(className) && !entry.getKey().isDestroyed()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** The user leaves the screen with back: it finishes and is destroyed. */
    public static void back(Activity screen) {
        screen.finish();
        ActivityController<?> controller = STARTED.get(screen);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CONTROLLERS.remove(screen);
    }

    /** Taps the visible view that shows the given text, as a user does. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    /** The last message dialog shown (progress dialogs left out), or null. */
    public static AlertDialog latestDialog() {
        AlertDialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                latest = (AlertDialog) dialog;
            }
        }
        return latest;
    }

    /** Whether a visible view shows the given text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Whether a visible view under the given one (a dialog's window, say) shows the given text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The class name of the next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
