package com.app.jni;

import android.app.Activity;

import com.apps.N23;

/**
 * Stand-in for the native app-protection library (libNEJni), which is not available here. The
 * real library inspects the device and the package and then calls back into N23; this stand-in
 * finds nothing to report and hands straight on to N23.launchMainActivity, as the library does
 * for a safe environment.
 */
public class NEJni {
    public static void call_process(Activity activity) {
        N23.launchMainActivity();
    }
}
