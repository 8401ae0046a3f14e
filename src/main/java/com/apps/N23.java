/*
 * Shows a full-screen splash image from the assets, passes the activity to NEJni.call_process, and
 * offers static methods that open the class named by MAIN_ACTIVITY or show an error and quit.
 * These static methods work on the instance stored by onCreate, so they need onCreate to have run;
 * before that, instance is null and the resulting exception is caught and printed. The static
 * activityCount and inForeground are kept by the lifecycle methods and exitApp, and let onStop
 * start the splash again in a fresh task while an error dialog is up. Unless SHOW_ALERT equals
 * "show", an error quits at once without a dialog.
 */
package com.apps;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.List;

import com.app.jni.NEJni;

public class N23 extends Activity {
    /**
     * The error dialog, if one was built; onStop and onDestroy check whether it is showing.
     */
    private AlertDialog dialog = null;
    private static boolean alertAllowed = true;
    /**
     * Path inside the assets folder, opened by loadAssetDrawable for the splash.
     */
    private static final String BACKGROUND_IMAGE = "ff35935d2aff4dada08aa23aeea96973/163a83a83b6b43cf921b658b790a9008.png";
    private static final String TITLE = "@TITLE";
    /**
     * Fully qualified class name, loaded through the app class loader by launchMainActivity, so it
     * must name a class packaged in this app.
     */
    private static final String MAIN_ACTIVITY = "lg.webhard.controller.c0ca9eb9ad5d7650585eb1b9461647de0";
    /**
     * The four messages below are picked by showErrorByCode for codes 0 to 3.
     */
    private static final String ERROR_MESSAGE_UNSAFE_ENVIRONMENT = "The app cannot run because the device is rooted or in an unsafe environment.";
    private static final String ERROR_MESSAGE_COMPROMISED = "The app cannot be launched because it has been forged or corrupted.";
    private static final String ERROR_MESSAGE_FRIDA_DETECTED = "A dangerous hacking tool is detected and the app is closed.";
    private static final String ERROR_MESSAGE_NOT_PERMITTED_TIME = "This is the time when the app is not allowed to run.";
    private static final String ERROR_MESSAGE_UNKNOWN = "Unknown error occurred";
    private static final String ALERT_TITLE = "Warning";
    private static final String ALERT_EXIT_BUTTON_TITLE = "Exit";
    /**
     * Last instance created; every static method here reaches the activity through it.
     */
    private static N23 instance;
    /**
     * Raised at the end of onCreate and lowered in both onDestroy and exitApp; onStop relaunches
     * only while it is below 2.
     */
    private static int activityCount;
    private static boolean inForeground;
    private static final String SHOW = "show";
    /**
     * showErrorDialog builds a dialog only when this equals SHOW.
     */
    private static String SHOW_ALERT = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If another instance has already been resumed and the top task activity is not this
        // class, this one is finished; finish() only schedules closing, so the setup below still
        // runs.
        String activity = getTopActivity();
        if ( inForeground && !activity.equals("com.apps.N23") )
            finish();
        instance = this;
        // Window features must be requested before showSplashImage calls setContentView, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTitle(TITLE);
        showSplashImage();
        NEJni.call_process(this);
        // Counted only after setup, so an exception above leaves the count unchanged.
        activityCount++;
    }

    /**
     * Reads the top activity of the first running task; an empty task list makes get(0) throw and
     * so fails onCreate.
     */
    private String getTopActivity(){
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = manager.getRunningTasks(1);
        return taskInfo.get(0).topActivity.getShortClassName().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    public void onStop() {
    	super.onStop(); // 부모 onStop() 호출

        // Example: with one counted instance, the app in the foreground and the error dialog
        // visible, pressing Home calls onStop and the splash starts again in a new cleared task.
        if ( activityCount < 2 && inForeground && ( dialog != null && dialog.isShowing() ) ) {
            // Cleared before relaunching, so a later onStop does not relaunch a second time.
            inForeground = false;
            relaunchApp(this);
        }

    }

    @Override
    public void onDestroy() {    	
    	super.onDestroy(); // 부모 onDestroy() 호출
    	
        if(dialog != null && dialog.isShowing())
        {
        	dialog.dismiss();
            dialog = null;
        }
        // exitApp lowers the same counter, so a quit through the dialog passes through both
        // decrements.
        activityCount--;
    }
    
    /**
     * 기본 스플래시 레이아웃을 생성한다.
     */
    private void showSplashImage() {
		// White full-screen layout; if the asset fails to load, the drawable is null and only the
		// white background shows.
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		Drawable mLoadingDrawable = loadAssetDrawable(BACKGROUND_IMAGE);
		imageView.setImageDrawable(mLoadingDrawable);
		layout.addView(imageView);
		setContentView(layout);
	}

    @Override
    public void onBackPressed() {
    	// Back quits the whole app instead of just closing the splash.
    	exitApp();
    }
    
    /**
     * Asset image 를 drawable 로 리턴
     */
    private Drawable loadAssetDrawable(String filename){
    	// Returns null on any failure, such as a missing asset, and closes the stream in finally
    	// after createFromStream has read it.
    	InputStream inputStream = null;
    	try {
    		inputStream = getAssets().open(filename);
    		return Drawable.createFromStream(inputStream, null);
    	} catch (Exception e) {
    		return null;
    	} finally {
    		if (inputStream != null) {
    			try {
    				inputStream.close();
    			} catch (Exception ignored) {
    			}
    		}
    	}
    }

    /**
     * Alert
     */
    public void showErrorDialog(String errorMessage){
        if ( N23.SHOW_ALERT.equals(SHOW) ) {
            alertAllowed = false;
            // Both the Exit button and the cancel listener lead to exitApp; with cancelling
            // disabled, the cancel path runs only if the dialog is cancelled from code.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(ALERT_TITLE)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(ALERT_EXIT_BUTTON_TITLE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton){
                            dialog.dismiss();
                            // Cleared before exiting so onStop does not relaunch the splash.
                            inForeground = false;
                            exitApp();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            inForeground = false;
                            exitApp();
                        }
                    })
                    .create();

            dialog.setCancelable(false); // Button 이외 다른곳 클릭시 창닫힘 금지
            // Keeps a tap outside from closing the dialog, so Exit is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            exitApp();
        }
    }

    /**
     * Android 4.1 to 4.4 uses finishAffinity, 5.0 and later uses finishAndRemoveTask, and older
     * versions finish and kill the process; every branch then ends with System.exit(0).
     */
    private void exitApp(){
    	activityCount--;
    	inForeground=false;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT < 21)
			finishAffinity();
		else if(android.os.Build.VERSION.SDK_INT >= 21)
			finishAndRemoveTask();
		else {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}   
    	moveTaskToBack(true);
    	System.exit(0);
    }
    
    public static void showErrorByCode(int error){
        try {
            // Example: 2 picks the Frida message, while 7 or -1 falls through to the unknown-error
            // text.
            String errorMessage = (error == 0) ? ERROR_MESSAGE_UNSAFE_ENVIRONMENT :
                    (error == 1) ? ERROR_MESSAGE_COMPROMISED :
                            (error == 2) ? ERROR_MESSAGE_FRIDA_DETECTED :
                            (error == 3) ? ERROR_MESSAGE_NOT_PERMITTED_TIME : ERROR_MESSAGE_UNKNOWN;

            N23.instance.showErrorDialog(errorMessage);
        } catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * MainActivity 실행
     */
    public static void launchMainActivity(){
        try {
            // A missing class throws ClassNotFoundException, which is caught and printed, and the
            // splash stays on screen.
            Class<?> applicationsClass = N23.instance.getApplicationContext().getClassLoader().loadClass(MAIN_ACTIVITY);
            Intent intent = new Intent(N23.instance, applicationsClass);
            N23.instance.startActivity(intent);
            // Finishing the splash after the start keeps Back from returning to it.
            N23.instance.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void relaunchApp(Context context){
        try {

            final Intent intent = new Intent(context, N23.class);
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK lets a non-activity context start it, and with CLEAR_TASK the old task is
            // wiped so the splash becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

        } catch (Exception e ){
            e.printStackTrace();
        }
    }
}
