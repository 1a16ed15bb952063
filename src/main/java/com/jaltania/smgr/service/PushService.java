/*
 * Keeps one MQTT subscription open in a background Android service and turns each arriving JSON
 * message into a broadcast. onStartCommand chooses the user and starts a single connect on a new
 * thread. connect builds the broker address from the saved server IP and the push port, then
 * subscribes with QoS 1. The client and the subscribed topic are shared with the Paho callbacks:
 * connectComplete resubscribes after an automatic reconnect, messageArrived parses and
 * rebroadcasts, and onDestroy disconnects.
 */
package com.jaltania.smgr.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cn.jaltania.android.com.Tools.ILog;
import com.cn.jaltania.android.com.Tools.StringTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltania.smgr.dataMgr.StartDataMgr;
import com.jaltania.smgr.util.ServerCfgMgr;
import com.jaltania.smgr.util.ServerIPMgr;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 推送服务：连接推送服务器（MQTT），订阅当前用户的主题 smgr/&lt;userid&gt;，
 * 收到的每条消息（JSON：type, itemid, notif, notifc）以 PushMsgBroadcastReceiver 的广播发出；
 * 断线重连后发 PushServiceReConnectedBR 的广播。
 * 服务器地址为应用设置的服务器IP，端口取配置 pushPort（默认1883）。
 */
public class PushService extends Service implements MqttCallbackExtended {

	private static final String LOG_TAG = "PushService";
	private static final String EXTRA_USERID = "userid";

	private MqttClient client;
	/**
	 * Set before the connect thread starts, so further start commands during a connect do not
	 * build a second client. Only a failed connect clears it.
	 */
	private volatile boolean connecting;
	/**
	 * Written only after subscribe succeeds, so connectComplete resubscribes only a topic that was
	 * really subscribed. It is volatile because the connect thread writes it and the Paho callback
	 * thread reads it.
	 */
	private volatile String topic;

	/** userid为null时订阅当前登录用户 */
	public static void actionStart(Context context, String userid) {
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra(EXTRA_USERID, userid);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart a sticky service with a null intent. The userid then comes from
		// the logged-in user, and with neither no connection is made.
		String userid = intent == null ? null : intent.getStringExtra(EXTRA_USERID);
		if (StringTools.isBlank(userid) && StartDataMgr.getInstance().getUserInfo() != null) {
			userid = StartDataMgr.getInstance().getUserInfo().getUserid();
		}
		if (client == null && !connecting && !StringTools.isBlank(userid)) {
			connecting = true;
			final String topic = "smgr/" + userid;
			// connect and subscribe block on the network, so they run on their own thread rather
			// than on the thread calling onStartCommand.
			new Thread(new Runnable() {
				public void run() {
					connect(topic);
				}
			}).start();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which is why a
		// null intent is handled above.
		return START_STICKY;
	}

	private void connect(String topic) {
		String port = ServerCfgMgr.getInstance().getKeyValue("pushPort");
		String uri = "tcp://" + ServerIPMgr.getInstance().getMainIp() + ":" + (StringTools.isBlank(port) ? "1883" : port);
		try {
			client = new MqttClient(uri, MqttClient.generateClientId(), new MemoryPersistence());
			// The callback is registered before connect, so connectComplete and early messages
			// already reach this service.
			client.setCallback(this);
			MqttConnectOptions options = new MqttConnectOptions();
			options.setAutomaticReconnect(true);
			// A clean session makes the broker drop subscriptions on every new connection, which
			// is why connectComplete has to subscribe again after an automatic reconnect.
			options.setCleanSession(true);
			client.connect(options);
			client.subscribe(topic, 1);
			this.topic = topic;
			ILog.i(LOG_TAG, "subscribed " + topic + " at " + uri);
		} catch (Exception e) {
			// A failed connect closes the half-built client and clears both client and connecting,
			// so the next onStartCommand can try again.
			ILog.e(LOG_TAG, e);
			if (client != null) {
				try {
					if (client.isConnected()) {
						client.disconnectForcibly();
					}
					client.close();
				} catch (Exception ce) {
					ILog.e(LOG_TAG, ce);
				}
			}
			client = null;
			connecting = false;
		}
	}

	@Override
	public void connectComplete(boolean reconnect, String serverURI) {
		// The first connection (reconnect false) was already subscribed by connect, so only
		// automatic reconnects need a subscribe here.
		if (reconnect) {
			final MqttClient reconnected = client;
			final String subscribed = topic;
			if (reconnected != null && subscribed != null) {
				// subscribe waits for the broker, so it runs on its own thread, using the client
				// and topic captured above.
				new Thread(new Runnable() {
					public void run() {
						try {
							reconnected.subscribe(subscribed, 1);
						} catch (Exception e) {
							ILog.e(LOG_TAG, e);
						}
					}
				}).start();
			}
			sendBroadcast(new Intent(PushServiceReConnectedBR.BROADCAST_KEY_RECONN_RECEIVE));
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		JsonObject msg;
		try {
			// The payload is decoded with the platform default charset. Anything that is not a
			// JSON object is logged and dropped, and no broadcast is sent.
			msg = JsonParser.parseString(new String(message.getPayload())).getAsJsonObject();
		} catch (Exception e) {
			ILog.e(LOG_TAG, e);
			return;
		}
		Intent intent = new Intent(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_RECEIVE);
		intent.putExtra(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_TYPE, text(msg, "type"));
		intent.putExtra(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_ITEMID, text(msg, "itemid"));
		intent.putExtra(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_NOTIF, text(msg, "notif"));
		intent.putExtra(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_NOTIFC, text(msg, "notifc"));
		sendBroadcast(intent);
	}

	private static String text(JsonObject msg, String key) {
		// Missing keys, JSON null, arrays and objects give null. Numbers and booleans come back as
		// text, for example "itemid": 7 gives "7".
		return msg.has(key) && msg.get(key).isJsonPrimitive() ? msg.get(key).getAsString() : null;
	}

	@Override
	public void connectionLost(Throwable cause) {
		// Only logs. The automatic reconnect set in connect restores the link.
		ILog.e(LOG_TAG, "推送连接断开：" + cause);
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void onDestroy() {
		try {
			if (client != null) {
				// A failing disconnect is logged so that super.onDestroy still runs.
				client.disconnect();
			}
		} catch (Exception e) {
			ILog.e(LOG_TAG, e);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start intents such as the
		// one from actionStart.
		return null;
	}
}
