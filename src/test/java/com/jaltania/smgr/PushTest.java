/*
 * Checks the push path end to end with a real MQTT broker process started on a free port.
 * PushService subscribes through that broker, and a message published on the logged-in user's
 * topic comes back as a broadcast. The home screen's receiver then turns that broadcast into a
 * notification that opens the notice list. The process handle is kept in a field so the @After
 * method can destroy it however the test ends.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaltania.smgr.activity.MainGridAct;
import com.jaltania.smgr.activity.NoticeListActivity;
import com.jaltania.smgr.service.PushMsgBroadcastReceiver;
import com.jaltania.smgr.service.PushService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

public class PushTest extends AppHarness {

    private Process broker;

    @After
    public void stopBroker() {
        // Null when startBroker never ran or failed before starting the process.
        if (broker != null) {
            broker.destroy();
        }
    }

    /** Starts Debian's mosquitto on a free port of this machine and tells the backend's config about it. */
    private int startBroker() throws Exception {
        // Port 0 makes the OS choose a free port; the probe is closed right away so the broker can
        // bind it.
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        System.setProperty("smgr.pushPort", String.valueOf(port));
        // The broker counts as ready once a plain TCP connect succeeds; a failed connect just
        // returns false and the wait goes on.
        waitFor("broker", new Callable<Boolean>() {
            public Boolean call() {
                try {
                    new Socket("127.0.0.1", port).close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        return port;
    }

    @Test
    public void publishedMessageShowsANotificationThatOpensNotices() throws Exception {
        int port = startBroker();
        MainGridAct home = loginToHome("zhangsan", "123456");
        // A device hands a receiver registered by an activity that activity as its context; Robolectric
        // hands it a ContextImpl. So the test takes the home screen's receiver and delivers the broadcast to it.
        ShadowApplication.Wrapper registered = null;
        // If several receivers list the action, the last one found is kept.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(PushMsgBroadcastReceiver.BROADCAST_KEY_PUSH_MSG_RECEIVE)) {
                registered = w;
            }
        }
        assertNotNull(registered);
        // Unregistering keeps Robolectric's own dispatch from reaching the receiver, so it runs
        // only once, from the explicit call below.
        home.unregisterReceiver(registered.getBroadcastReceiver());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent the login started and run through onCreate and
        // onStartCommand.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);

        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "test-publisher", new MemoryPersistence());
        publisher.connect();
        // QoS 1 with the retained flag makes the broker keep the message on the user's topic and
        // still deliver it if the service subscribes after the publish.
        publisher.publish("smgr/u_zhangsan", "{\"type\":\"1\",\"itemid\":\"item1\",\"notifc\":\"停水通知\"}".getBytes("UTF-8"), 1, true);
        publisher.disconnect();

        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("push broadcast", new Callable<Boolean>() {
            public Boolean call() {
                return !app.getBroadcastIntents().isEmpty();
            }
        });
        // The first broadcast goes to the receiver with the home activity as context.
        registered.getBroadcastReceiver().onReceive(home, app.getBroadcastIntents().get(0));
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("停水通知", shadowOf(n).getContentText().toString());
        // The notification's PendingIntent must wrap an intent that opens NoticeListActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertNotNull(open);
        assertEquals(NoticeListActivity.class.getName(), open.getComponent().getClassName());
    }
}
