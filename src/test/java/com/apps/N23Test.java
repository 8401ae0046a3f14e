/*
 * Runs N23 under Robolectric in a task that lists it on top, checking that it shows a splash
 * image, starts no other activity and keeps running.
 */
package com.apps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class N23Test {
    @Test
    public void showsAssetSplashAndStaysWhenTheHiddenMainClassIsMissing() {
        // the system lists the task N23 starts in, with N23 on top
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, N23.class);
        // The shadowed activity manager reports only this task, so N23 finds itself on top.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        // setup runs create, start and resume, so the layout exists before the views are read.
        N23 n23 = Robolectric.buildActivity(N23.class).setup().get();

        ViewGroup content = n23.findViewById(android.R.id.content);
        // The image is the first child of the content frame's first child; a different layout
        // breaks this cast.
        ImageView splash = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull(splash.getDrawable());
        // the stand-in hands on to launchMainActivity, whose class name no file defines
        assertNull(shadowOf(n23).getNextStartedActivity());
        assertFalse(n23.isFinishing());
    }
}
