/*
 * Forwards the push service's reconnected broadcast to the receiving activity as MSG_MQTT_RECONN;
 * the context is cast to BaseActivity, so the receiver must be registered from such an activity.
 */
package com.jaltania.smgr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.jaltania.android.core.BaseActivity;

public class PushServiceReConnectedBR extends BroadcastReceiver {

	// >>>>>>Bundle key
	public static final String BROADCAST_KEY_RECONN_RECEIVE = "com.jaltania.pgchat.service.reconnected_msg";

	// >>>>>handle
	public static final int MSG_MQTT_RECONN = 700002;// 接受重连接消息广播

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched ignoring case, and no extras are read.
		if (intent.getAction().compareToIgnoreCase(
				BROADCAST_KEY_RECONN_RECEIVE) == 0) {
			Log.i("BroadcastReceiver", "收到推送服务器恢复连接广播");
			((BaseActivity) context).sendMsg(MSG_MQTT_RECONN);
		}
	}

}
