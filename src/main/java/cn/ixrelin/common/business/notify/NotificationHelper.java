/*
 * Posts a status-bar notification for each NotifyMessage through one shared instance. On API 26
 * and above it first creates the notify channel. It then builds a broadcast intent to
 * NotifyReceiver that carries the message's urlLink, wraps it in a PendingIntent and posts the
 * notification under a fresh id. Both methods are synchronized, so ids are handed out one at a
 * time.
 */
package cn.ixrelin.common.business.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.ixrelin.R;
import cn.ixrelin.notify.NotifyConfig;
import cn.ixrelin.notify.NotifyReceiver;

/**
 * 通知栏消息，点击时广播给 NotifyReceiver 打开消息的路径
 */
public class NotificationHelper {
	private static final String CHANNEL_ID = "notify";
	private static NotificationHelper instance;
	/**
	 * Serves as both the notification id and the PendingIntent request code; it starts at 0, so
	 * the first message gets 1.
	 */
	private int notifyId = 0;

	public static synchronized NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	public synchronized void showNotification(Context context, NotifyMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists does not add a second one, so this runs
			// on every message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// 每条消息一个编号，点击时各自带上自己的路径
		notifyId++;
		Intent intent = new Intent(context, NotifyReceiver.class);
		intent.setAction(NotifyConfig.Action.NOTIFY);
		intent.putExtra("urlLink", message.urlLink);
		// A distinct request code per message keeps each PendingIntent separate. With one shared
		// code, FLAG_UPDATE_CURRENT would replace the urlLink of earlier notifications with the
		// latest one.
		PendingIntent operation = PendingIntent.getBroadcast(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(message.title)
				.setContentText(message.content)
				.setTicker(message.content)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setContentIntent(operation);
		manager.notify(notifyId, builder.build());
	}
}
