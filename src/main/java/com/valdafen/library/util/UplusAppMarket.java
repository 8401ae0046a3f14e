/*
 * Drives an external store app that may be installed under either of two package names. The
 * constructor scans installed packages once to decide which one exists, and update, store and the
 * version request send that app intents chosen by the result. A version request starts the store
 * activity, registers a broadcast receiver and posts a five-second timeout. Whichever fires first,
 * the reply or the timeout, unregisters the receiver and reports to the listener, and the reply
 * also cancels the timeout. This app's own versionName and versionCode are read lazily and cached
 * for building the request URI.
 */
package com.valdafen.library.util;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.List;

public class UplusAppMarket {

    /**
     * Values kept in marketVersion and returned by getMarketVersion.
     */
    public static final int NOT_INSTALLED = 0;

    public static final int OLD_VERSION_INSTALLED = 1;

    public static final int NEW_VERSION_INSTALLED = 2;

    private static final String PRE_PACKAGENAME = "android.lgt.appstore";

    private static final String NEW_PACKAGENAME = "com.lguplus.appstore";

    private Context mContext;

    /**
     * Set once in the constructor, so a store installed or removed later is not noticed.
     */
    private int marketVersion;

    private String mPId = null;

    private String mVersion = null;

    /**
     * -1 means the version has not been read yet or the package lookup failed.
     */
    private int mVersionCode = -1;

    private UplusAppMarketListener mAppMarketListener = null;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the timeout runs
     * there and that thread needs a Looper.
     */
    private Handler mRequestVersionTimeoutHandler = new Handler();

    /**
     * Runs only if no reply arrives within the delay; it unregisters the receiver and reports
     * failure.
     */
    private Runnable mRequestVersionTimeout = new Runnable() {
        @Override
        public void run() {
            unregisterVersionReceiver();
            if (mAppMarketListener != null) {
                mAppMarketListener.onFailGetVersion(UplusAppMarket.this);
            }
        }
    };

    /**
     * Non-null only while a request is pending; unregisterVersionReceiver clears it so the
     * receiver is never unregistered twice.
     */
    private LiveUpdateBroadCastReceiver mVersionReceiver;

    public UplusAppMarket(Context context) {
        mContext = context;
        // mContext must be set first, because the check reads its PackageManager.
        marketVersion = marketVersionCheck();
    }

    public int getMarketVersion() {
        return marketVersion;
    }

    private int marketVersionCheck() {

        int result = NOT_INSTALLED;

        final PackageManager packageManager = mContext.getPackageManager();

        final List<PackageInfo> configedList = packageManager.getInstalledPackages(0);

        // The loop stops at the first package matching either name, so if both stores are
        // installed the result follows the list order.
        for (int i = 0; i < configedList.size(); i++) {
            final PackageInfo packageInfo = configedList.get(i);

            if (packageInfo.packageName.equals(PRE_PACKAGENAME)) {
                result = OLD_VERSION_INSTALLED;
                break;
            } else if (packageInfo.packageName.equals(NEW_PACKAGENAME)) {
                result = NEW_VERSION_INSTALLED;
                break;
            }
        }
        return result;
    }

    public void update(String pid, int versionCode) {
        Intent intent = null;

        // The old store gets an explicit component with the PID as an extra, and the new store
        // gets a URI ending in the pid and versionCode, e.g. pid "P1" and code 12 give
        // "UPDATE/P1/12".
        switch (marketVersion) {
            case OLD_VERSION_INSTALLED:
                intent = new Intent();
                intent.setClassName(PRE_PACKAGENAME, PRE_PACKAGENAME + ".ExternalUpdate");
                intent.putExtra("PID", pid);
                break;
            case NEW_VERSION_INSTALLED:
                // 프로토콜 구조 : ozstore://UPDATE/PID/VERSIONCODE
                String mPackageName = "ozstore://UPDATE/" + pid + "/" + versionCode;
                intent = new Intent("ozstore.external.linked");
                intent.setData(Uri.parse(mPackageName));
                break;
            case NOT_INSTALLED:
                // With no store installed only a short toast is shown and intent stays null.
                Toast toast = Toast.makeText(mContext,
                        "OZ Store\ufffd\ufffd \ufffd\ufffd\u0121\ufffd\u01fe\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.",
                        Toast.LENGTH_SHORT);
                toast.show();
                break;
            default:
                break;
        }
        // Nothing starts for NOT_INSTALLED or an unknown value.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    
    /**
     * Sends the store URI whatever marketVersion is; with no app handling the action,
     * startActivity throws ActivityNotFoundException.
     */
    public void store(String pid) {
        String uri = "ozstore://STORE/PID=" + pid + "/3";
        Intent intent = new Intent("ozstore.external.linked");
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private class LiveUpdateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();

            // Other actions are ignored; only the live update action carries the reply.
            if (action.equals("android.lgt.appstore.LIVE_UPDATE_AUTO")) {
                // A missing IS_SUCCESS extra reads as false and takes the failure branch.
                boolean isSuccess = bundle.getBoolean("IS_SUCCESS");

                // The timeout is cancelled and the receiver removed before the listener runs, so
                // each request is reported at most once.
                mRequestVersionTimeoutHandler.removeCallbacks(mRequestVersionTimeout);
                unregisterVersionReceiver();
                if (isSuccess) {
                    boolean isUpdate = bundle.getBoolean("IS_UPDATE");
                    String resultPId = bundle.getString("PID");
                    String packageName = bundle.getString("PACKAGENAME");
                    String versionName = bundle.getString("UPDATE_VERSION_NAME");
                    int versionCode = bundle.getInt("UPDATE_VERSION_CODE");
                    com.valdafen.library.util.Log.d("LiveUpdateBroadCastReceiver success!\t" + versionName);
                    if (mAppMarketListener != null)
                        mAppMarketListener.onGotVersion(UplusAppMarket.this, versionName, versionCode, isUpdate, packageName, resultPId);

                } else {
                    com.valdafen.library.util.Log.d("LiveUpdateBroadCastReceiver fail!");
                    if (mAppMarketListener != null)
                        mAppMarketListener.onFailGetVersion(UplusAppMarket.this);
                }
            }
        }
    }

    /**
     * 오즈스토어에 현재 버전 정보를 요청하고, 결과 브로드캐스트를 5초 동안 기다린다.
     *
     * @param pid      고객 Id
     * @param option   요청 옵션
     * @param listener 결과를 받을 리스너
     * @throws ActivityNotFoundException
     * @throws Exception
     */
    public void reqeustCurrentVersion(String pid, String option, UplusAppMarketListener listener)
            throws ActivityNotFoundException, Exception {
        mAppMarketListener = listener;
        Intent intent = null;
        intent = getRequestVersionIntent(pid, option);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity starts before the receiver is registered; if startActivity throws, no
        // receiver or timeout is left behind.
        mContext.startActivity(intent);

        // Clearing any earlier request first keeps only one receiver and one timeout pending.
        mRequestVersionTimeoutHandler.removeCallbacks(mRequestVersionTimeout);
        unregisterVersionReceiver();
        mVersionReceiver = new LiveUpdateBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.lgt.appstore.LIVE_UPDATE_AUTO");
        mContext.registerReceiver(mVersionReceiver, filter);

        // Five seconds, in milliseconds.
        mRequestVersionTimeoutHandler.postDelayed(mRequestVersionTimeout, 5000);
    }

    public void unsetListner() {
        // Any pending receiver and timeout stay active; they only skip their callbacks.
        mAppMarketListener = null;
    }

    private void unregisterVersionReceiver() {
        if (mVersionReceiver != null) {
            mContext.unregisterReceiver(mVersionReceiver);
            mVersionReceiver = null;
        }
    }

    /**
     * uri design -
     * ozstore://LIVEUPDATE_MANUAL/{pid}/{versionName}/{versionCode}/{option}/N
     *
     * @param pid    - 고객 Id
     * @param option - 요청 옵션
     */
    private Intent getRequestVersionIntent(String pid, String option) {
        Intent intent = null;
        intent = new Intent("ozstore.external.linked");
        // For pid "P1", version "1.2", code 12 and option "A" this gives
        // "LIVEUPDATE_MANUAL/P1/1.2/12/A/N"; if the lookup failed, "null" and -1 appear in the
        // text.
        intent.setData(Uri.parse("ozstore://LIVEUPDATE_MANUAL/" + pid + "/" + getVersion() + "/" + getVersionCode() + "/" + option
                + "/N"));
        return intent;
    }

    private String getVersion() {
        return getVersion(mContext.getPackageName());
    }

    private String getVersion(String packageName) {
        // The cache is keyed only on mVersion being set, so the packageName argument matters only
        // until a lookup succeeds.
        if (mVersion == null) {

            try {
                PackageInfo inf = mContext.getPackageManager().getPackageInfo(packageName, 0);
                mVersion = inf.versionName;
                mVersionCode = inf.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                mVersion = null;
                mVersionCode = -1;
            }
        }

        return mVersion;
    }

    private int getVersionCode() {
        if (mVersionCode == -1) {
            // getVersion fills mVersionCode as a side effect; while the lookup keeps failing it
            // stays -1 and is retried on each call.
            getVersion();
        }
        return mVersionCode;
    }

}
