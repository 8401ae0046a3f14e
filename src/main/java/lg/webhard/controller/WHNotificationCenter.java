/*
 * Shows the progress of one upload or download in the status bar. The factories create an instance
 * with a fixed notification id and a PendingIntent that opens the file manager. setText,
 * setProgress and complete each rebuild the content view and repost under that id, replacing the
 * previous notification, and hide cancels it. Nothing is posted until one of those three is
 * called; show only returns this, for chaining.
 */
package lg.webhard.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import lg.webhard.R;

/**
 * 상태표시줄에서 전송 진행을 표시해주는 객체 
 */
public class WHNotificationCenter
{
	/**
	 * Also used as PendingIntent request codes, so download and upload intents stay separate; two
	 * instances of the same kind share an id and replace each other's notification.
	 */
	private static final int NOTI_ID_DOWNLOAD = 10001;
	private static final int NOTI_ID_UPLOAD = 10002;
	
	private Context mContext = null;
	private NotificationManager mNotificationManager = null;
	private int mNotificationId = 0;
	
	private RemoteViews mNotificationView = null;
 	private Notification mNotification = null;
  	
  	/**
  	 * Kept because every update builds a new RemoteViews and must set the icon again.
  	 */
  	private int mIconResId = -1;
	
	/**
	 * 다운로드 상태 알림 생성 
	 */	
	public static WHNotificationCenter newDownloadNoti(Context context)
	{
		Intent intent = WHFileManagerActivity.newIntentForDownloadStart(context);
 		PendingIntent contentIntent = PendingIntent.getActivity(context, NOTI_ID_DOWNLOAD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return new WHNotificationCenter(context, NOTI_ID_DOWNLOAD, R.drawable.ic_noti_image, contentIntent);
	} 
	
	
	/**
	 * 업로드 상태 알림 생성 
	 */	
	public static WHNotificationCenter newUploadNoti(Context context)
	{
		Intent intent = WHFileManagerActivity.newIntentForUploadStart(context);
 		PendingIntent contentIntent = PendingIntent.getActivity(context, NOTI_ID_UPLOAD, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return new WHNotificationCenter(context, NOTI_ID_UPLOAD, R.drawable.ic_noti_image, contentIntent);
	}
	
	
	private WHNotificationCenter(Context context, int id, int iconId, PendingIntent contentIntent)
	{
		// Holds the application context, so a long-lived instance does not keep an activity alive.
		mContext = context.getApplicationContext();
		mNotificationId = id;
		mIconResId = iconId;
		
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//XML로 구성한 ContentView를 구성한다.
		mNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_center);
		
		mNotificationView.setImageViewResource(R.id.notification_icon, iconId);
		mNotification = newNotification(mNotificationView, contentIntent);
	}
	
	
	public WHNotificationCenter show()
 	{
		return this;
	}
	
	
	
	public WHNotificationCenter setText(String message)
	{
		// A fresh RemoteViews drops everything set earlier, so the icon and visibilities are set
		// again here.
		mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_center);
		mNotification.contentView.setImageViewResource(R.id.notification_icon, mIconResId);
		mNotification.contentView.setViewVisibility(R.id.notification_progressBar, View.VISIBLE);
		mNotification.contentView.setViewVisibility(R.id.notification_textResult, View.GONE);
		mNotification.contentView.setTextViewText(R.id.notification_text, message);
		
		mNotification.tickerText = message;
		// While a transfer runs the user cannot swipe it away; complete switches to
		// FLAG_AUTO_CANCEL so a tap removes it.
		mNotification.flags = Notification.FLAG_NO_CLEAR;
  		mNotificationManager.notify(mNotificationId, mNotification);
		
		return this;
	}	
	
	
	public WHNotificationCenter setProgress(int progress)
  	{
  		//iconId는 재 설정 해야 함
  		mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_center);
		mNotification.contentView.setImageViewResource(R.id.notification_icon, mIconResId);
		mNotification.contentView.setViewVisibility(R.id.notification_progressBar, View.VISIBLE);
		mNotification.contentView.setViewVisibility(R.id.notification_textResult, View.GONE);
		// The maximum is 100, so a progress of 45 fills 45 of 100; the bar is determinate.
		mNotification.contentView.setProgressBar(R.id.notification_progressBar, 100, progress, false);
		mNotification.flags = Notification.FLAG_NO_CLEAR;
  		mNotificationManager.notify(mNotificationId, mNotification);
		
		return this;
	}
	
	
  	public WHNotificationCenter complete(String message)
	{
		mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_center);
		mNotification.contentView.setImageViewResource(R.id.notification_icon, mIconResId);
		// The progress bar is hidden and the result text is shown in its place.
		mNotification.contentView.setViewVisibility(R.id.notification_progressBar, View.GONE);
		mNotification.contentView.setViewVisibility(R.id.notification_textResult, View.VISIBLE);
		mNotification.contentView.setTextViewText(R.id.notification_textResult, message);
		
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.tickerText = message;
  		mNotificationManager.notify(mNotificationId, mNotification);
		
		return this;
	}
	
	
	public WHNotificationCenter hide()
	{
		mNotificationManager.cancel(mNotificationId);
		return this;
	}
	
	
	private Notification newNotification(RemoteViews view, PendingIntent contentIntent)
	{
		Notification notification = new Notification();
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.contentView = view;
		notification.contentIntent = contentIntent;
		// This is the status-bar icon; the image inside the custom view comes from mIconResId
		// instead.
		notification.icon = R.drawable.ic_noti_icon;
		
		return notification;
	}
}
