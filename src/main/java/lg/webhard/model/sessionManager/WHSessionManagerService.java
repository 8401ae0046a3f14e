/*
 * Hosts the session binder: onCreate makes one WHSessionManagerBinder per service instance, which
 * also starts its alive timer, and onBind returns that same binder to every client. sBindCount
 * only feeds the bind and unbind log lines.
 */
package lg.webhard.model.sessionManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valdafen.library.util.Log;

public class WHSessionManagerService extends Service {

    private WHSessionManagerBinder mBinder = null;
    private static int sBindCount = 0;

    public WHSessionManagerService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("onCreate");
        mBinder = new WHSessionManagerBinder(this);
    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy ");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("onBind " + ++sBindCount);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("onUnbind " + --sBindCount);
        return super.onUnbind(intent);

    }
}
