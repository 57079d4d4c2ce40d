/*
 * Wraps NotificationManager to post a notification, cancel one by id, or cancel all notifications
 * for the given context.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationUtil {
	private NotificationManager notificationManager = null;
		
	private Context context = null;
	
	public NotificationUtil(Context context){
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
	}	
	
	/**
	 * 显示通知
	 */
	public void showNotification(int resid, String title, String cnt, Intent intent, int notifId, int defaults){
		
	// The notification id doubles as the PendingIntent request code, so different ids keep
	// separate intents. With flags 0, an existing PendingIntent with the same code and intent is
	// reused with its old extras. A tap delivers the intent through startService, not to an
	// activity.
	PendingIntent pIntent = PendingIntent.getService(context, notifId, intent, 0);
	
	Notification notification = new Notification.Builder(context).setContentTitle(title).setContentText(cnt).setContentIntent(pIntent).build();
	
	// Icon, ticker and flags are set directly on the built object; assigning FLAG_AUTO_CANCEL
	// replaces any flags the builder set and removes the notification when it is tapped.
	notification.icon = resid;
	notification.tickerText = cnt;
	notification.flags = Notification.FLAG_AUTO_CANCEL;
	
	notification.defaults = defaults;
	// 通过通知管理器来发起通知。如果id不同，则每click 下面的ui，都会产生一个新的通知；否则会覆盖之前的通知
	notificationManager.notify(notifId, notification);
	}
		
	/**
	 * 清除已经显示的某个id的通知信息
	 */
	public void clearNotification(int notifId){
		notificationManager.cancel(notifId);
	}
	
	/**
	 * 清除所有已经显示的通知信息
	 */
	public void clearAllNotification(){	
		notificationManager.cancelAll();
	}
}
