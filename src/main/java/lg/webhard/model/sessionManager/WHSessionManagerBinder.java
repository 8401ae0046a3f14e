/*
 * Implements the session service's binder: it stores the login and file-server results a client
 * supplies, pulses the server session every two minutes, and notifies registered callbacks when
 * the session changes. setSession builds a WHContents from the results and schedules message 0 on
 * mTaskHandler; each pulse result schedules the next pulse while sIsPulseRun is true. A separate
 * repeating timer counts how long the main app and the file manager have gone without calling
 * their notify methods. Once both have been silent up to the limit, it stops this service and the
 * download and upload services. The alive counts and flags are static, so every instance shares
 * them.
 */
package lg.webhard.model.sessionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.valdafen.library.util.Log;

import lg.webhard.model.WHTimeout;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHPulseDataSet;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfDownload;
import lg.webhard.model.downloadUploadManager.service.WHFileManagerServiceOfUpload;

public class WHSessionManagerBinder extends IWHSessionManager.Stub {
    private final static int INTERVAL = (1000 * 60) * 2; // 2분
    /**
     * Static, so it is shared across instances; it only decides whether onPulse schedules the next
     * pulse.
     */
    private static boolean sIsPulseRun = false;

    private Context mContext = null;
    private WHContentFactory mContentFactory = null;
    private WHContents mContents = null;

    private PulseListener mPulseListener = new PulseListener();
    private int mServiceType = WHSessionManager.WEBHARD_SERVICE_TYPE_NONE;
    private boolean mIsPossibleBackuphard = false;
    private final RemoteCallbackList<IWHSessionManagerCallback> mCallbacks = new RemoteCallbackList<IWHSessionManagerCallback>();

    private String mLoginServerResult = null;
    private String mFileServerResult = null;

    /**
     * Field initializers run before this body, so mMainAppTimeout already exists here. The counts
     * are static, so they are reset here to keep a new instance from inheriting old values, such
     * as the 100 left by stop.
     */
    public WHSessionManagerBinder(Context context) {
        if (context != null)
            mContext = context.getApplicationContext();

        if (mMainAppTimeout != null)
            mMainAppTimeout.kick();

        mMainAppAliveCount = 0;
        mFileManagerAliveCount = 0;
    }

    @Override
    public void setSession(int serviceType, boolean isPossibleBackuphard, String loginServerResult, String fileServerResult)
            throws RemoteException {
        Log.d("setSession(" + serviceType + ", " + isPossibleBackuphard);

        // A null result means no login: the pending pulse is cancelled and the flag cleared, but
        // the stored type, backup flag and results are left as they were.
        if (loginServerResult == null || fileServerResult == null) {
            // login 정보가 없을 경우
            sIsPulseRun = false;
            mTaskHandler.removeMessages(0);
            return;
        } else {

            mServiceType = serviceType;
            mIsPossibleBackuphard = isPossibleBackuphard;

            mLoginServerResult = loginServerResult;
            mFileServerResult = fileServerResult;

            WHLoginResultDataSet.getInstance().setData(mLoginServerResult);
            WHLoginFileServerDataSet.getInstance().setData(mFileServerResult);

            // The factory is built from what the singletons return after setData, not from the raw
            // strings directly.
            mContentFactory = new WHContentFactory(mContext, false, WHLoginResultDataSet.getInstance().getHtmlString(),
                    WHLoginFileServerDataSet.getInstance().getHtmlString());
            Log.e("WHLoginFileServerDataSet.getInstance().getHtmlString()");
            mContents = mContentFactory.getContents();
            // Scheduled before callbacks are told, so the first pulse comes INTERVAL after each
            // setSession. A repeated call replaces the pending pulse rather than adding one.
            reservationPulse(INTERVAL);
            callbackChangedSession();
            sIsPulseRun = true;
        }
    }

    @Override
    public String getSessionOfLoginServer() throws RemoteException {
        return mLoginServerResult;
    }

    @Override
    public String getSessionOfFileServer() throws RemoteException {
        Log.e("getSessionOfFileServer()");
        return mFileServerResult;
    }

    @Override
    public void invalidate() throws RemoteException {
        Log.d("invalidate()");
        // Only the singletons in this process are cleared; the stored results, service type and
        // pulse schedule stay, so the getters still return the old values.
        WHLoginResultDataSet.getInstance().setData(null);
        WHLoginFileServerDataSet.getInstance().setData(null);
    }

    @Override
    public boolean regCallback(IWHSessionManagerCallback callback) throws RemoteException {
        // RemoteCallbackList tracks each callback by its binder and drops it if the client process
        // dies.
        return mCallbacks.register(callback);
    }

    @Override
    public boolean unregCallblack(IWHSessionManagerCallback callback) throws RemoteException {
        return mCallbacks.unregister(callback);
    }

    @Override
    public int getServiceType() throws RemoteException {
        return mServiceType;
    }

    @Override
    public boolean isPossibleBackuphard() throws RemoteException {
        return mIsPossibleBackuphard;
    }

    /**
     * Clears the flag only: a pulse already queued still runs, and onPulse then does not schedule
     * another.
     */
    @Override
    public void stopPulse() throws RemoteException {
        Log.d("stopPulse()");
        sIsPulseRun = false;
    }

    /**
     * Number of consecutive alive-timer expiries without a notify call; the <= check in onTimeout
     * caps it at 31.
     */
    private static int mMainAppAliveCount = 0;
    private static int mFileManagerAliveCount = 0;
    private static boolean mMainAppAlive = false;
    private static boolean mFileManagerAlive = false;
    private final int MAIN_APP_ALIVE_LIMITE = 30;
    private final int FILEMANAGER_ALIVE_LIMITE = 30;

    /**
     * Runs once per period, given to WHTimeout as MAIN_APP_ALIVE_LIMITE * 1000, and kicks itself
     * again unless killSessionManager stopped the service. A set flag means the client called in
     * during the period, so the flag is cleared and the count reset; otherwise the count grows.
     * Example: if neither client ever calls in, both counts reach 30 on the 30th expiry,
     * killSessionManager stops everything, and the timer is not kicked again.
     */
    private WHTimeout mMainAppTimeout = new WHTimeout(MAIN_APP_ALIVE_LIMITE * 1000) {

        @Override
        protected void onTimeout() {
            // Stopped first and kicked again at the end, so the next period starts only after this
            // expiry is handled.
            mMainAppTimeout.stop();
            if (mMainAppAlive) {
                synchronized (this) {
                    mMainAppAlive = false;
                    mMainAppAliveCount = 0;
                }
            } else {
                synchronized (this) {
                    if (mMainAppAliveCount <= MAIN_APP_ALIVE_LIMITE)
                        mMainAppAliveCount++;
                }
            }

            if (mFileManagerAlive) {
                synchronized (this) {
                    mFileManagerAlive = false;
                    mFileManagerAliveCount = 0;
                }
            } else {
                synchronized (this) {
                    if (mFileManagerAliveCount <= FILEMANAGER_ALIVE_LIMITE)
                        mFileManagerAliveCount++;
                }
            }

            if (!killSessionManager()) {
                mMainAppTimeout.kick();
            }

        }
    };

    @Override
    public void notifyFileManagerAlive() throws RemoteException {
        // Marks the file manager alive for the current period and resets its count. It also turns
        // sIsPulseRun back on, though it schedules no pulse itself.
        mFileManagerAlive = true;
        mFileManagerAliveCount = 0;
        sIsPulseRun = true;

    }

    @Override
    public void notifyMainAppAlive() throws RemoteException {
        mMainAppAlive = true;
        mMainAppAliveCount = 0;
        sIsPulseRun = true;
    }

    @Override
    public void stopService() throws RemoteException {
        stop();
    }

    // maxCount * timeout sec monitor
    private boolean killSessionManager() {
        synchronized (this) {

            // Both clients must be at or past their limits with neither flag set, so one client
            // that keeps calling in keeps the service running.
            if (mMainAppAliveCount >= MAIN_APP_ALIVE_LIMITE && !mMainAppAlive && mFileManagerAliveCount >= FILEMANAGER_ALIVE_LIMITE
                    && !mFileManagerAlive) {

                stop();
                return true;
            }
        }
        return false;
    }

    /**
     * Reached both from the idle check and from an explicit stopService call.
     */
    private void stop() {
        Log.d("killSessingManager");
        mMainAppTimeout.stop();
        // Both counts are set well above the limit of 30; a new instance's constructor resets them
        // to 0.
        mFileManagerAliveCount = 100;
        mMainAppAliveCount = 100;
        sIsPulseRun = false;
        mTaskHandler.removeMessages(0);

        mContext.stopService(new Intent(mContext, WHSessionManagerService.class));

        mContext.stopService(new Intent(mContext, WHFileManagerServiceOfDownload.class));
        mContext.stopService(new Intent(mContext, WHFileManagerServiceOfUpload.class));
    }

    /**
     * Bound to the Looper of the thread that creates the binder. Message 0 is the only code sent
     * to it, and each delivery runs one pulse if contents exist.
     */
    private Handler mTaskHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            Log.d("Handler");
            if (mContents != null) {
                Log.d("\tpulse");
                mContents.pulse(mPulseListener);
            }

            super.handleMessage(msg);
        };
    };

    /**
     * Completion path of each pulse. It schedules the next pulse before looking at the result, so
     * a failed pulse (any resultCode other than 1) does not end the cycle; only a false
     * sIsPulseRun does.
     */
    private class PulseListener extends WHOnContentsListener {

        @Override
        public void onPulse(int resultCode, WHPulseDataSet pulse) {
            if (sIsPulseRun) {
                reservationPulse(INTERVAL);
            }

            if (resultCode == 1) {
                Log.d("pulse OK");
            } else {
                Log.d("pulse NG");
            }
            super.onPulse(resultCode, pulse);
        }
    }

    /**
     * Replaces any pending pulse with one sent right away.
     */
    @SuppressWarnings("unused")
    private void immediatelyPulse() {
        Log.d("immediatelyPulse()");
        mTaskHandler.removeMessages(0);
        mTaskHandler.sendEmptyMessage(0);
    }

    /**
     * Removing message 0 first keeps at most one pulse pending. For example, setSession called
     * twice, a minute apart, leaves a single pulse due two minutes after the second call.
     */
    private void reservationPulse(long intervalMillis) {
        Log.d("reservationPulse()");
        mTaskHandler.removeMessages(0);
        mTaskHandler.sendEmptyMessageDelayed(0, intervalMillis);
    }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time, and
     * finishBroadcast must follow beginBroadcast. Each callback's RemoteException is caught so the
     * remaining callbacks are still notified.
     */
    private synchronized void callbackChangedSession() {
        final int n = mCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onChangedSession();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }

}
