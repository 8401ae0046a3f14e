/*
 * Shows the progress of an upload or a download as a custom-layout notification. Each direction
 * has a fixed id, so repeated updates replace the same entry. The factories build a PendingIntent
 * that opens FileManagerActivity in the matching mode. The constructor then ensures the channel
 * exists, prepares the RemoteViews and builds one Notification. setText, setProgress and complete
 * edit that same Notification and re-post it under the id, and hide removes it. Each of these
 * returns this for chaining.
 */
package lg.webhard.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import lg.webhard.R;

/**
 *  올리기/내리기 작업의 진행 상황을 알림으로 표시한다.
 */
public class TransferNotification {
	
	/**
	 * One channel is shared by upload and download notifications.
	 */
	private static final String CHANNEL_ID = "webhard_up_down_noti";
	/**
	 * Each id serves both as the notification id and as the PendingIntent request code. This keeps
	 * the upload and download intents distinct and lets each kind update only its own entry.
	 */
	private static final int NOTI_ID_DOWNLOAD = 10001;
	private static final int NOTI_ID_UPLOAD = 10002;
	
	private Context context = null; 
	private NotificationManager notificationManager = null;
	private int notificationId = 0;
	private RemoteViews contentView = null;
	private Notification notification = null;
	private int iconRes = -1;
	
	
	/**
	 * Only the application context is kept, so the object doesn't keep a calling activity
	 * reachable.
	 */
	private TransferNotification(Context context, int notiId, int iconRes, PendingIntent contentIntent) {
		this.context = context.getApplicationContext();
		this.notificationId = notiId;
		this.iconRes = iconRes;
		
		// On API 26 and later the channel must exist before a notification posted on it can
		// appear.
		createChannel();
		notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		contentView = new RemoteViews(context.getPackageName(), R.layout.notification_center);
		contentView.setImageViewResource(R.id.notification_icon, iconRes);
		notification = buildNotification(contentView, contentIntent);
	}

	private void createChannel() {
		// NotificationChannel exists only from API 26. Re-creating a channel with the same id
		// updates its name and description rather than adding a second one. Low importance with
		// lights and vibration off keeps progress updates quiet.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel notiChannel = new NotificationChannel(CHANNEL_ID, "upload and download channel",
																					NotificationManager.IMPORTANCE_LOW);
			notiChannel.setDescription("upload and download channel");
			notiChannel.enableLights(false);
			notiChannel.enableVibration(false);
			notiManager.createNotificationChannel(notiChannel);
		}
	}

	static public TransferNotification createDownload(Context context) {
		PendingIntent contentIntent = null;
		// From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there.
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
		// new intent's.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent =
				PendingIntent.getActivity(context, NOTI_ID_DOWNLOAD,
											FileManagerActivity.createDownloadIntent(context),
											PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
					);
		} else {
			contentIntent =
					PendingIntent.getActivity(context, NOTI_ID_DOWNLOAD,
												FileManagerActivity.createDownloadIntent(context),
												PendingIntent.FLAG_UPDATE_CURRENT
											);
		}
		
		return new TransferNotification(context, NOTI_ID_DOWNLOAD,
										R.drawable.ic_noti_image,
										contentIntent);
	}

	static public TransferNotification createUpload(Context context) {
		PendingIntent contentIntent = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent =
				PendingIntent.getActivity(context, NOTI_ID_UPLOAD,
											FileManagerActivity.createUploadIntent(context),
											PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
										);
		} else {
			contentIntent =
					PendingIntent.getActivity(context, NOTI_ID_UPLOAD,
												FileManagerActivity.createUploadIntent(context),
												PendingIntent.FLAG_UPDATE_CURRENT
											);
		}
		return new TransferNotification(context, NOTI_ID_UPLOAD,
										R.drawable.ic_noti_image,
										contentIntent);
	}	
	
	/**
	 * 단순 show까지 포함해놓음 (상태바 윗부분에 순간적으로 캔슬되는 메세지가 나옴)
	 */
	public TransferNotification setText(String text) {
		// Assigning the field replaces all flags, including the auto-cancel set by the builder, so
		// the running notification can't be cleared by the user. The progress bar is shown and the
		// result text is hidden.
		notification.flags = Notification.FLAG_NO_CLEAR;

		notification.contentView.setViewVisibility(R.id.notification_progressBar, View.VISIBLE);
		notification.contentView.setViewVisibility(R.id.notification_textResult, View.GONE);
		notification.contentView.setTextViewText(R.id.notification_text, text);
		notification.tickerText = text;
		
		notificationManager.notify(notificationId, notification);
		
		return this;
	}
	
	/**
	 * 현재 진행 상황 설정
	 * UI쓰레드(최소한 핸들러 사용하여 핸들러를 생성한 곳의 쓰레드)에서 수행해야
	 */
	public TransferNotification setProgress(int percent) {
		// The maximum is fixed at 100, so the value is a percentage; for example 45 fills 45 of
		// 100 units. Flags and text are left as they are, and only the bar changes before the
		// notification is re-posted.
		notification.contentView.setProgressBar(R.id.notification_progressBar, 100, percent, false);
		notificationManager.notify(notificationId, notification);
		
		return this;
	}
	
	/**
	 * 단순 show까지 포함해놓음 (상태바 윗부분에 순간적으로 캔슬되는 메세지가 나옴)
	 */
	public TransferNotification complete(String text) {
		// Replacing the flags with FLAG_AUTO_CANCEL drops NO_CLEAR, so the finished entry can be
		// swiped away and disappears when tapped. The bar is hidden and the result text is shown.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.contentView.setViewVisibility(R.id.notification_progressBar, View.GONE);
		notification.contentView.setViewVisibility(R.id.notification_textResult, View.VISIBLE);
		notification.contentView.setTextViewText(R.id.notification_textResult, text);
		notification.tickerText = text;
		
		notificationManager.notify(notificationId, notification);
		
		return this;
	}

	public TransferNotification hide() {
		// Removes whichever entry is posted under this object's id; the Notification object stays
		// usable for a later re-post.
		notificationManager.cancel(notificationId);
		
		return this;
	}

	/**
	 * The two branches differ only in whether the builder is given the channel id, which exists
	 * only from API 26. The auto-cancel set here is later overwritten by the flag assignments in
	 * setText and complete.
	 */
	private Notification buildNotification(RemoteViews contentView
			, PendingIntent contentIntent) {
		Notification notification = null;
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
			notification = builder.setContentTitle(context.getString(R.string.app_name))
								.setSmallIcon(R.drawable.ic_noti_icon)
								.setContentIntent(contentIntent)
								.setCustomContentView(contentView)
								.setAutoCancel(true)
								.build();
		}
		else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			notification = builder.setContentTitle(context.getString(R.string.app_name))
								.setSmallIcon(R.drawable.ic_noti_icon)
								.setContentIntent(contentIntent)
								.setCustomContentView(contentView)
								.setAutoCancel(true)
								.build();
		}
		
		return notification;
	}
	
	/**
	 * Posts nothing and only returns this; the notification appears through setText, setProgress
	 * or complete.
	 */
	public TransferNotification show() {
		return this;
	}	
}
