/*
 * Keeps the login-server and file-server session strings for Binder clients and builds a contents
 * object from them that sends periodic pulse requests. A Handler message with what 0 carries each
 * pulse, and each pulse reply queues the next one INTERVAL later while pulseEnabled is set. A
 * watchdog firing every INTERVAL/4 (30 s) counts quiet ticks for the main app and the file
 * manager, each of which resets its count by calling its notify method. Once both counts reach 30
 * with no fresh notification (30 × 30 s = 15 minutes), it stops the hosting service and the upload
 * and download services and broadcasts a stop action. The liveness flags and counters are static,
 * so every instance shares them.
 */
package lg.webhard.model.sessionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.valdafen.library.util.Log;

import lg.webhard.model.TimeoutTimer;
import lg.webhard.model.contents.WHContentFactory;
import lg.webhard.model.contents.WHContents;
import lg.webhard.model.contents.WHOnContentsListener;
import lg.webhard.model.dataset.WHLoginFileServerDataSet;
import lg.webhard.model.dataset.WHLoginResultDataSet;
import lg.webhard.model.dataset.WHPulseDataSet;
import lg.webhard.model.downloadUploadManager.service.UploadService;
import lg.webhard.model.downloadUploadManager.service.DownloadService;
import lg.webhard.model.protocols.WHNetworkListener;
import lg.webhard.utils.WebhardUtils;

public class SessionManagerService extends SessionManager.Stub
{
	/**
	 * Milliseconds (2 minutes) between pulses; the watchdog period is a quarter of it, 30000 ms.
	 */
	private static final int INTERVAL = 120000;
	
	private static boolean mainAppAlive = false;
	private static int mainAppPulseCount = 0;
	private static int fileManagerPulseCount=0;
	private static boolean fileManagerAlive = false;
	private static boolean pulseEnabled = false;

	private Context context = null;
	private WHContentFactory contentFactory = null;
	private WHContents contents = null;
	private PulseListener pulseListener = new PulseListener();
	private int serviceType = -1;
	private boolean possibleBackup = false;

	/**
	 * Registered clients are told through onChangedSession each time a complete session is set.
	 */
	private final RemoteCallbackList<SessionManagerCallback> callbacks = new RemoteCallbackList<SessionManagerCallback>();

	private String sessionOfLoginServer = null;
	private String sessionOfFileServer = null;

	/**
	 * Quiet watchdog ticks a client may miss before it counts as gone; at 30 s per tick, 30 ticks
	 * is 15 minutes.
	 */
	private final int mainAppMaxCount = 30;
	private final int fileManagerMaxCount = 30;
	
	public SessionManagerService(Context context)
	{
		super();
		if (context != null)
			this.context = context.getApplicationContext();
		// Field initializers run before the constructor body, so the watchdog already exists here
		// and is kicked on every construction.
		if(watchdog != null)
			watchdog.kick();
		mainAppPulseCount = 0;
		fileManagerPulseCount = 0;
	}
	
	private TimeoutTimer watchdog = new TimeoutTimer(INTERVAL/4) {
		@Override
		protected void onTimeout() {
			watchdog.stop();

			// An alive flag set since the previous tick is consumed here, resetting the count, so
			// a client must report again within each 30 s period to stay at zero.
			if (mainAppAlive) {
				synchronized (this) {
					mainAppAlive = false;
					mainAppPulseCount = 0;
				}
			} else {
				synchronized (this) {
					// The count stops growing at 31, one past the threshold, so it cannot
					// overflow.
					if (mainAppPulseCount <= mainAppMaxCount) {
						++mainAppPulseCount;
					}
				}
			}

			if (fileManagerAlive) {
				synchronized (this) {
					fileManagerAlive = false;
					fileManagerPulseCount = 0;
				}
			} else {
				synchronized (this) {
					if (fileManagerPulseCount <= fileManagerMaxCount) {
						++fileManagerPulseCount;
					}
				}
			}
			// The watchdog is re-armed only while at least one client is still counted alive,
			// since killing stops it for good.
			if (!killIfNotAlive()) {
				watchdog.kick();
			}
		}
	};
	/**
	 * It is created without a Looper argument, so it binds to the Looper of the constructing
	 * thread, and pulses run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Log.d("Handler");

			if (contents != null) {
				Log.d("\tpulse");
				contents.pulse(pulseListener);
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void setSession(int serviceType, boolean possibleBackup, String sessionOfLoginServer,
			String sessionOfFileServer) throws RemoteException
	{
		Log.d("setSession(" + serviceType + ", " + possibleBackup);

		// Only a complete pair replaces the session. A partial one turns pulsing off and drops any
		// queued pulse, but leaves the earlier strings and contents in place.
		if (sessionOfLoginServer != null && sessionOfFileServer != null)
		{
			this.serviceType = serviceType;
			this.possibleBackup = possibleBackup;
			this.sessionOfLoginServer = sessionOfLoginServer;
			this.sessionOfFileServer = sessionOfFileServer;

			// The data sets must be filled before the factory reads their HTML strings below.
			WHLoginResultDataSet.getInstance().setData(sessionOfLoginServer);
			WHLoginFileServerDataSet.getInstance().setData(sessionOfFileServer);
			contentFactory = new WHContentFactory(context, false, WHLoginResultDataSet.getInstance().getHtmlString(),
					WHLoginFileServerDataSet.getInstance().getHtmlString());
			Log.e("WHLoginFileServerDataSet.getInstance().getHtmlString() " + WHLoginFileServerDataSet.getInstance().getHtmlString());
			contents = contentFactory.getContents();
			// The first pulse for a new session goes out one INTERVAL later, not at once.
			reservationPulse2(INTERVAL);

			broadcastSessionChanged();
			pulseEnabled = true;
		}
		else
		{
			pulseEnabled = false;
			handler.removeMessages(0);
		}
	}

	@Override
	public String getSessionOfLoginServer() throws RemoteException
	{

		return sessionOfLoginServer;
	}

	@Override
	public String getSessionOfFileServer() throws RemoteException
	{
		Log.e("getSessionOfFileServer() " + sessionOfFileServer);
		return sessionOfFileServer;
	}

	@Override
	public void invalidate() throws RemoteException
	{
		Log.d("invalidate()");

		// Only the shared data sets are cleared, so the getters still return the last session
		// strings.
		WHLoginResultDataSet.getInstance().setData(null);
		WHLoginFileServerDataSet.getInstance().setData(null);
	}

	@Override
	public boolean regCallback(SessionManagerCallback callback) throws RemoteException
	{

		return callbacks.register(callback);
	}

	@Override
	public boolean unregCallblack(SessionManagerCallback callback) throws RemoteException
	{

		return callbacks.unregister(callback);
	}

	@Override
	public int getServiceType() throws RemoteException
	{

		return serviceType;
	}

	@Override
	public boolean isPossibleBackuphard() throws RemoteException
	{

		return possibleBackup;
	}

	@Override
	public void stopPulse() throws RemoteException
	{
		Log.d("stopPulse()");
		// A pulse already queued still runs, but its reply will not schedule another.
		pulseEnabled = false;
	}

	@Override
	public void notifyFileManagerAlive() throws RemoteException
	{

		fileManagerAlive = true;
		fileManagerPulseCount = 0;
		// This only enables rescheduling; it queues no pulse, so pulsing resumes only if one is
		// already queued or a session is set.
		pulseEnabled = true;
		
	}

	@Override
	public void notifyMainAppAlive() throws RemoteException
	{
		mainAppAlive = true;
		mainAppPulseCount = 0;
		pulseEnabled = true;
	}

	@Override
	public void stopService() throws RemoteException
	{
		killSessionManager();
	}

	private boolean killIfNotAlive()
	{
		synchronized (this) {
			if (mainAppPulseCount >= mainAppMaxCount && !mainAppAlive && fileManagerPulseCount >= fileManagerMaxCount
					&& !fileManagerAlive) {
				killSessionManager();
				return true;
			}
			return false;
		}
	}

	private void killSessionManager()
	{
		Log.d("killSessingManager");

		watchdog.stop();
		// Counts of 100 stay past the threshold of 30 until a client reports alive again.
		fileManagerPulseCount = 100;
		mainAppPulseCount = 100;
		pulseEnabled = false;
		handler.removeMessages(0);

		context.stopService(new Intent(context, SessionManagerService2.class));
		context.stopService(new Intent(context, UploadService.class));
		context.stopService(new Intent(context, DownloadService.class));
		WebhardUtils.sendActionBroadcast(context, SessionManagerService2.ACTION_SESSION_MANAGER_SERVICE_STOP);

	}

	/**
	 * Stops the watchdog and drops a queued pulse without stopping any service; the hosting
	 * service calls it when it is destroyed.
	 */
	void release()
	{
		watchdog.stop();
		handler.removeMessages(0);
	}

	private void immediatelyPulse2()
	{
		Log.d("immediatelyPulse()");
		// Removing first leaves at most one pulse queued, replacing a delayed one with an
		// immediate one.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	private void reservationPulse2(long delayMillis)
	{
		Log.d("reservationPulse()");

		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delayMillis);
	}

	/**
	 * RemoteCallbackList allows one broadcast at a time, and locking on the service keeps
	 * concurrent calls from overlapping begin and finish.
	 */
	private synchronized void broadcastSessionChanged()
	{
		int n = callbacks.beginBroadcast();
		for (int i = 0; i < n; i++)
		{
			try
			{
				callbacks.getBroadcastItem(i).onChangedSession();
			}
			catch (RemoteException e)
			{
				// A failure from one client is logged, and the loop still notifies the rest.
				e.printStackTrace();
			}
		}
		callbacks.finishBroadcast();
	}

	private class PulseListener extends WHOnContentsListener
	{
		@Override
		public void onPulse(int resultCode, WHPulseDataSet dataSet)
		{
			// The next pulse is queued before the result is checked, so a failed pulse is retried
			// after the same interval as a successful one.
			if(pulseEnabled){
				reservationPulse2(INTERVAL);
			}
			if (resultCode == WHNetworkListener.EVENT_TYPE_SUCCESS)
			{
				Log.d("pulse OK");
			}
			else
			{
				Log.d("pulse NG");
			}
			super.onPulse(resultCode, dataSet);
		}
	}

}
