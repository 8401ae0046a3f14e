/*
 * Base bound service that builds its binder through the subclass's newBinder in onCreate and hands
 * that same binder to every client. It counts binds and stops itself when the last client unbinds
 * while the binder is still in INIT.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valdafen.library.util.Log;

/**
 * 웹하드, 백업하드 파일 다운로드, 업로드 서비스 (abstract class)
 *
 */
public abstract class WHFileManagerService extends Service {

    private IWHFileManagerServiceBinder mBinder = null;

    private int mBindCount = 0;

    public WHFileManagerService() {
        super();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("onCreate");

        mBinder = newBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        mBindCount++;
        Log.d("onBind " + mBindCount);
        return mBinder;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBindCount--;
        Log.d("onUnbind " + mBindCount);

        // Stopping only in INIT keeps the service alive while transfers run or are paused.
        if (mBindCount == 0 && mBinder._getState() == WHFileManagerState.STATE.INIT) {
            stopSelf();
        }

        return super.onUnbind(intent);
    }

    protected abstract IWHFileManagerServiceBinder newBinder();
}
