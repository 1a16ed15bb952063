/*
 * Forwards the broadcast reporting that unsent messages were sent in the background to the
 * receiving BaseActivity as MSG_RESEND.
 */
package com.jaltania.smgr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cn.jaltania.android.core.BaseActivity;

public class ReSendMsgOkBR extends BroadcastReceiver {
	
	//>>>>>>Bundle key
	public static final String BROADCAST_KEY_RESEND_OK = "com.jaltania.pgchat.service.ReSendMsgOkBR";

	//>>>>>handle
	public static final int MSG_RESEND = 700003;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared ignoring case; other broadcasts are ignored.
		if (intent.getAction().compareToIgnoreCase(
				BROADCAST_KEY_RESEND_OK) == 0) {
			Log.i("BroadcastReceiver", "未发送消息后台发送成功广播");
			((BaseActivity) context).sendMsg(MSG_RESEND);
		}
	}
	
}
