/*
 * Hosts one binder that the subclass's newBinder builds in onCreate, and hands that same object to
 * every client that binds. onBind and onUnbind raise and lower a bind counter. The service stops
 * itself once the count is back to zero while the binder reports STATE.INIT.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valdafen.library.util.Log;

public abstract class BinderService extends Service {

	private AbstractFileManagerService binder = null;
	private int bindCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("onCreate");

		binder = newBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindCount++;
		Log.d("onBind " + bindCount);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		Log.d("onUnbind " + bindCount);

		if ((bindCount == 0)
				&& (binder._getState() == FileManagerState.STATE.INIT)) {
			stopSelf();
		}

		return super.onUnbind(intent);
	}

	protected abstract AbstractFileManagerService newBinder();

}
