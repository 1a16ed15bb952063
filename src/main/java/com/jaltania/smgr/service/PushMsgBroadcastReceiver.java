/*
 * Turns the push-message broadcast into a system notification and a message to the activity that
 * received it. onReceive checks the action and shows a notification whose text comes from the
 * _notifc extra. It then passes the _itemid extra to the activity through sendMsg with
 * MSG_PUSH_MSG_RECEVIE. The context is cast to BaseActivity, so the receiver has to be registered
 * from such an activity.
 */
package com.jaltania.smgr.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cn.jaltania.android.core.BaseActivity;
import com.jaltania.smgr.R;
import com.jaltania.smgr.activity.NoticeListActivity;

public class PushMsgBroadcastReceiver extends BroadcastReceiver {

	// >>>>广播值定义
	public static final String BROADCAST_KEY_PUSH_MSG_RECEIVE = "com.jaltania.pgchat.service.receive_msg";
	/**
	 * Each extra key is the action string plus a suffix.
	 */
	public static final String BROADCAST_KEY_PUSH_MSG_TYPE = BROADCAST_KEY_PUSH_MSG_RECEIVE + "_type";
	public static final String BROADCAST_KEY_PUSH_MSG_ITEMID = BROADCAST_KEY_PUSH_MSG_RECEIVE + "_itemid";
	public static final String BROADCAST_KEY_PUSH_MSG_NOTIF = BROADCAST_KEY_PUSH_MSG_RECEIVE + "_notif";
	public static final String BROADCAST_KEY_PUSH_MSG_NOTIFC = BROADCAST_KEY_PUSH_MSG_RECEIVE + "_notifc";

	// >>>>>handle
	public static final int MSG_PUSH_MSG_RECEVIE = 700001;// 推送消息接受
	public static final int MSG_PUSH_MSG_NOTI_PGUP = 700002;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched ignoring case; other broadcasts are ignored.
		if (intent.getAction().compareToIgnoreCase(
				BROADCAST_KEY_PUSH_MSG_RECEIVE) == 0) {
			Log.i("PushMsgBroadcastReceiver", "接受到推送消息广播");

			intent.getStringExtra(BROADCAST_KEY_PUSH_MSG_TYPE);
			intent.getStringExtra(BROADCAST_KEY_PUSH_MSG_NOTIF);
			// The notification is shown before the activity is told about the item.
			setAprNotification(context, intent.getStringExtra(BROADCAST_KEY_PUSH_MSG_NOTIFC));
			String itemid = intent
					.getStringExtra(BROADCAST_KEY_PUSH_MSG_ITEMID);

			((BaseActivity) context).sendMsg(MSG_PUSH_MSG_RECEVIE, itemid);
		}
	}

	/**
	 * A fixed id, so each new notification replaces the previous one after the cancel below.
	 */
	private int notificationId = 1002;

	// 设置通知提示
	@SuppressWarnings("deprecation")
	private void setAprNotification(Context context, String notifMsg) {
		// 获取系统通知管理器
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		//消除之前的通知
		mNotificationManager.cancel(notificationId);

		// Built on the application context; NotificationCompat priority 1 is high priority, and
		// defaults -1 turns on all default sound, vibration and lights.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context.getApplicationContext());
		mBuilder.setContentTitle(context.getText(R.string.app_name))
		.setContentText(notifMsg)
				.setWhen(System.currentTimeMillis()).setPriority(1)
				.setOngoing(false).setDefaults(-1).setSmallIcon(R.drawable.icon);

		// Tapping opens NoticeListActivity in a new task, or brings its existing task forward.
		Intent intt = new Intent(context, NoticeListActivity.class);
		intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pintent = PendingIntent
				.getActivity(context, 0, intt, 0);
		mBuilder.setContentIntent(pintent);
		Notification n = mBuilder.build();
		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(notificationId, n);

	}

}
