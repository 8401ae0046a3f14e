/*
 * Hosts the session binder as a foreground service. onCreate registers a receiver for the stop
 * action, creates the binder and shows a notification that opens SplashActivity. onDestroy removes
 * the notification, unregisters the receiver and releases the binder. The service stops itself
 * when its task is removed, when the stop broadcast arrives, or when bindCount returns to zero in
 * onUnbind. bindCount is static, so it is shared by every instance within the process.
 */
package lg.webhard.model.sessionManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.valdafen.library.util.Log;

import lg.webhard.R;
import lg.webhard.controller.SplashActivity;
import lg.webhard.utils.WebhardUtils;

public class SessionManagerService2 extends Service{
	
	public static final String ACTION_SESSION_MANAGER_SERVICE_STOP 					= "ACTION_SESSION_MANAGER_SERVICE_STOP";					/**< SessionManagerService 종료메시지*/
	
	
	/**
	 * Raised in onBind and lowered in onUnbind; the pre-increment makes the first bind log 1.
	 */
	private static int bindCount = 0;
	
	
	private SessionManagerService binder = null;
	
	
	//포그라운드 서비스 생성시 필요한 변수
	private static final String CHANNEL_ID = "webhard_session_noti";
	/**
	 * Notification id passed to startForeground, which requires a non-zero id.
	 */
	private static final int FOREGROUND_SERVICE_ID = 1000;
	
	
	private IntentFilter intentFilter = null;
	

	@Override
	public void onCreate(){
		super.onCreate();
		Log.d("onCreate");
		
		intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SESSION_MANAGER_SERVICE_STOP);
		
        try{
        	WebhardUtils.registerPrivateReceiver(this, stopReceiver, intentFilter);
        }catch(IllegalArgumentException e){
            // The exception is logged and creation carries on.
            Log.e(e);
        }
       
		// This binder is what onBind hands to SessionManager2's connection.
		binder = new SessionManagerService(this);
		// Runs in onCreate, because a service started with startForegroundService must enter the
		// foreground promptly.
		showForegroundNotification();
	}
	
	@Override
	public void onDestroy(){
		Log.d("onDestroy ");
		
		// true also removes the notification.
		stopForeground(true);
		WebhardUtils.unregisterPrivateReceiver(this, stopReceiver);
		binder.release();
		super.onDestroy();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d("onTaskRemoved");
		super.onTaskRemoved(rootIntent);
		stopForeground(true);
		// The service is stopped when the app's task is removed from recents.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("onBind " + ++bindCount);
		
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("onUnbind " + --bindCount);
		if(bindCount == 0){
			// Stops once the count falls back to zero.
			stopSelf();
		}
		return super.onUnbind(intent);
	}
	
	
	private BroadcastReceiver stopReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(intent == null){return;}
			
			String action = intent.getAction();
			
			Log.d("action = " + action);
			
			switch(action){
			case ACTION_SESSION_MANAGER_SERVICE_STOP:
					Log.i("ACTION_SESSION_MANAGER_SERVICE_STOP");
					stopForeground(true);
					// stopSelf ends the started state; while clients remain bound, the system
					// keeps the service alive until they unbind.
					stopSelf();
				break;
			}
		}
	};
	
	//Foreground 서비스 실행시 노티바 표시
	private void showForegroundNotification() {
		Log.d("");
		createNotificationChannel();
		try {
		    Intent notificationIntent = new Intent(this, SplashActivity.class);
		    notificationIntent.setAction(Intent.ACTION_MAIN);
		    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE is
		    // required on newer Android versions.
		    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
		            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		    
		    NotificationCompat.Builder builder;
		    // A channel id is needed from O onward; older versions use the constructor without
		    // one.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		         builder = new NotificationCompat.Builder(this, CHANNEL_ID);
			} else {
		         builder = new NotificationCompat.Builder(this);
			}
		    Notification notification = builder
		            .setContentTitle(getString(R.string.app_name))
		            .setContentText(getResources().getString(R.string.noti_app_execute))
		            .setCategory(Notification.CATEGORY_SERVICE)
		            .setSmallIcon(R.drawable.ic_noti_icon)
		            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_noti_image))
		            .setContentIntent(pendingIntent)
		            .setPriority(NotificationCompat.PRIORITY_MAX)
		            .build();
		    // If building or starting the notification throws, the exception is printed and the
		    // service runs without foreground state.
		    startForeground(FOREGROUND_SERVICE_ID, notification);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	
	//foreground 서비스 노티바 표시에 필요한 채널 생성
	private void createNotificationChannel() {
		try {
			// Channels exist only from O onward. Creating a channel again with the same id does
			// not add a duplicate.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
				NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "session manager service", NotificationManager.IMPORTANCE_DEFAULT);
				notificationChannel.setDescription("session manager service");
				notificationChannel.enableLights(false);
				notificationChannel.enableVibration(false);
				notificationManager.createNotificationChannel(notificationChannel);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
