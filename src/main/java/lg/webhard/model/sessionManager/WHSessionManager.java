/*
 * Client-side handle to the session service: it starts and binds WHSessionManagerService and wraps
 * every remote call, so a missing binder or a RemoteException is logged instead of thrown. Bind
 * success, bind timeout and session-change callbacks each arrive on their own path, but each
 * becomes a message on mHandler, so the listener only ever runs inside handleMessage. Calls made
 * before onBind log or return defaults. After unbind every field is null, so the object cannot be
 * reused.
 */
package lg.webhard.model.sessionManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valdafen.library.util.Log;

import lg.webhard.model.WHTimeout;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;

public class WHSessionManager {

    public final static int WEBHARD_SERVICE_TYPE_WEBHARD = 0;
    public final static int WEBHARD_SERVICE_TYPE_CORWORK = 1;
    public final static int WEBHARD_SERVICE_TYPE_SMARTWARE = 2;
    public final static int WEBHARD_SERVICE_TYPE_NONE = -1;

    /**
     * Message codes for mHandler; handleMessage maps 0, 1 and 2 to onBind, onBindFail and
     * onChangedSession.
     */
    private final int EVENT_ON_BIND = 0;
    private final int EVENT_ON_BIND_FAIL = 1;
    private final int EVENT_CHANGED_SESSION = 2;

    private Context mContext = null;

    private IWHSessionManager mBinder = null;

    private WHSessionManagerListener mListener = null;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("onServiceConnected()");

            mBindTimeout.stop();

            // The callback is registered before EVENT_ON_BIND is posted, so session changes can
            // reach the listener from the moment onBind runs. EVENT_ON_BIND is posted even if
            // registration throws.
            IWHSessionManager binder = IWHSessionManager.Stub.asInterface(service);
            mBinder = binder;

            if (mBinder != null) {
                try {
                    mBinder.regCallback(mCallback);
                } catch ( RemoteException e) {
                    e.printStackTrace();
                }
            }
            sendMessage(EVENT_ON_BIND);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBindTimeout.stop();
            // After a disconnect, every remote wrapper falls back to its logged default until
            // onServiceConnected runs again.
            mBinder = null;
        }
    };


    /**
     * Posts EVENT_ON_BIND_FAIL when the timer kicked by the constructor expires before
     * onServiceConnected stops it.
     */
    private WHTimeout mBindTimeout = new WHTimeout() {

        @Override
        protected void onTimeout() {
            Log.d("ON_BIND_FAIL");
            sendMessage(EVENT_ON_BIND_FAIL);
        }
    };

    public WHSessionManager(Context context, WHSessionManagerListener listener) {
        Log.d("WHSessionManager()");
        mListener = listener;

        // The application context outlives any single Activity, so the binding is not tied to the
        // caller. startService comes first so the service keeps running as a started service after
        // this client unbinds. bindService with BIND_AUTO_CREATE then delivers the binder to
        // mConnection.
        mContext = context.getApplicationContext();
        mContext.startService(new Intent(mContext, WHSessionManagerService.class));

        mContext.bindService(new Intent(mContext, WHSessionManagerService.class), mConnection, Context.BIND_AUTO_CREATE);

        mBindTimeout.kick();
    }

    public void unbind() {
        Log.d("unbind");
        try {
            // Unregistering before unbindService lets the service drop this callback while the
            // binder is still reachable. A failure in either step is only printed, and the fields
            // are cleared anyway.
            if (mBinder != null) mBinder.unregCallblack(mCallback);
            mContext.unbindService(mConnection);
        } catch ( Exception e) {
            e.printStackTrace();
        }

        // Messages already queued on mHandler are still delivered but find mListener null, and
        // sendMessage becomes a no-op, so no listener call follows unbind.
        mBinder = null;
        mContext = null;
        mConnection = null;
        mBindTimeout = null;
        mHandler = null;
        mCallback = null;
        mListener = null;

    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * WHSessionManager. That thread needs a Looper, and all listener calls run on it.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_CHANGED_SESSION:
                    if (mListener != null)
                        mListener.onChangedSession(WHSessionManager.this);
                    break;
                case EVENT_ON_BIND:
                    if (mListener != null)
                        mListener.onBind(WHSessionManager.this);
                    break;
                case EVENT_ON_BIND_FAIL:
                    if (mListener != null)
                        mListener.onBindFail(WHSessionManager.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drops the event silently once unbind has cleared mHandler.
     */
    public void sendMessage(int event) {
        if (mHandler != null)
            mHandler.sendEmptyMessage(event);
    }

    /**
     * Reads the stored login and file-server HTML from the two dataset singletons and always
     * passes false for the backup flag.
     */
    public void setSession(int serviceType) {
        Log.d("setSession()");
        setSession(serviceType, false, WHLoginResultDataSet.getInstance().getHtmlString(), WHLoginFileServerDataSet.getInstance()
                .getHtmlString());
    }

    public void setSession(int serviceType, boolean isPossibleBackuphard, String loginServer, String fileServer) {

        Log.d("setSession()");
        // Null results are only logged here. The call still goes to the service, whose setSession
        // treats a null as a request to stop pulsing rather than storing a session.
        if (loginServer == null || fileServer == null) {
            Log.e("loginServer == null || fileServer == null");
        }

        if (mBinder != null) {
            try {
                mBinder.setSession(serviceType, isPossibleBackuphard, loginServer, fileServer);
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
    }

    /**
     * Clears the local copies first, then sends WEBHARD_SERVICE_TYPE_NONE with null results. On
     * the service side the nulls stop the pulse and leave its stored type and results unchanged.
     */
    public void unSetSession() {
        WHLoginResultDataSet.getInstance().clear();
        WHLoginResultDataSet.getInstance().setData(null);

        WHLoginFileServerDataSet.getInstance().clear();
        WHLoginFileServerDataSet.getInstance().setData(null);

        if (mBinder != null) {
            try {
                mBinder.setSession(WEBHARD_SERVICE_TYPE_NONE, false, null, null);
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }

    }

    /**
     * Copies the service's stored results into the local singletons. When unbound or on a
     * RemoteException, both get null.
     */
    public void getSession() {
        WHLoginResultDataSet.getInstance().setData(getSessionOfLoginServer());
        WHLoginFileServerDataSet.getInstance().setData(getSessionOfFileServer());
    }

    /**
     * Returns null both when no session was set and when the call could not be made, so callers
     * cannot tell the two apart.
     */
    public String getSessionOfLoginServer() {
        Log.d("getSessionOfLoginServer()");
        if (mBinder != null) {
            try {
                return mBinder.getSessionOfLoginServer();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
        return null;
    }

    public String getSessionOfFileServer() {
        Log.d("getSessionOfFileServer()");
        if (mBinder != null) {
            try {
                return mBinder.getSessionOfFileServer();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
        return null;
    }

    /**
     * Only clears the service's pulse flag. A pulse already scheduled still runs once but does not
     * schedule another.
     */
    public void stopPulse() {
        Log.d("stopPulse()");
        if (mBinder != null) {
            try {
                mBinder.stopPulse();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
    }

    /**
     * Unlike most of the other wrappers, this logs nothing when unbound.
     */
    public void invalidate() {
        Log.d("invalidate()");
        if (mBinder != null) {
            try {
                mBinder.invalidate();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to WEBHARD_SERVICE_TYPE_NONE when unbound or when the remote call fails.
     */
    public int getServiceType() {

        if (mBinder != null) {
            try {
                return mBinder.getServiceType();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        }

        return WEBHARD_SERVICE_TYPE_NONE;
    }

    public boolean isPossibleBackuphard() {

        if (mBinder != null) {
            try {
                return mBinder.isPossibleBackuphard();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Service-side broadcasts arrive here, on a binder thread when the service is in another
     * process, and are handed to mHandler instead of calling the listener directly.
     */
    private IWHSessionManagerCallback mCallback = new IWHSessionManagerCallback.Stub() {

        @Override
        public void onChangedSession() throws RemoteException {
            sendMessage(EVENT_CHANGED_SESSION);
        }
    };

    /**
     * Asks the service side to stop WHSessionManagerService and both file-manager services.
     */
    public void stopService() {
        if (mBinder != null) {
            try {
                mBinder.stopService();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Together with notifyFileManagerAlive, this resets the service's idle counts, which otherwise
     * grow each alive-timer period until the service stops itself.
     */
    public void notifyMainAppAlive() {
        if (mBinder != null) {
            try {
                mBinder.notifyMainAppAlive();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
    }

    public void notifyFileManagerAlive() {
        if (mBinder != null) {
            try {
                mBinder.notifyFileManagerAlive();
            } catch ( RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("mBinder == null");
        }
    }
}
