/*
 * Tests ETMqtt against an in-process Moquette broker on a free port, and ETWifi2288's insert and
 * delete against ETDB. In the MQTT test a Paho client subscribed to box/+ sees what ETMqtt
 * publishes for each frame written, then publishes a reply that ETMqtt must return as bytes.
 */
package et.song.remotestar.hxd.etclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import io.moquette.broker.Server;

import java.net.ServerSocket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import et.song.remotestar.hxd.db.ETDB;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void mqttPublishesFramesAsHexAndReadsReplies() throws Exception {
		// Binding port 0 and closing the socket gives a port for the broker; with persistence off,
		// the broker keeps no files between runs.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Properties p = new Properties();
		p.put("host", "127.0.0.1");
		p.put("port", String.valueOf(port));
		p.put("persistence_enabled", "false");
		p.put("telemetry_enabled", "false");
		p.put("buffer_flush_millis", "0");
		Server broker = new Server();
		broker.startServer(p);
		String url = "tcp://127.0.0.1:" + port;
		MqttClient peer = new MqttClient(url, "peer", new MemoryPersistence());
		try {
			final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
			peer.setCallback(new MqttCallback() {
				public void connectionLost(Throwable cause) {
				}

				public void messageArrived(String topic, MqttMessage m) {
					seen.add(topic + " " + new String(m.getPayload()));
				}

				public void deliveryComplete(IMqttDeliveryToken token) {
				}
			});
			peer.connect();
			peer.subscribe("box/+", 0);
			// ANDROID_ID and the broker's URL are stored before ETMqtt is constructed on the same
			// context.
			Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
			ETSave.getInstance(ctx).put("mqtt_server", url);
			ETMqtt mqtt = new ETMqtt(ctx, "box");
			final int[] opened = {-1};
			// The result comes through a callback, and a lambda cannot assign a local variable, so
			// a one-element array holds it; checking it right after open expects the callback to
			// have run with 0 by then.
			mqtt.open(r -> opened[0] = r);
			assertEquals(0, opened[0]);

			// In these three cases the topic follows the first bytes and the payload is the frame
			// in lowercase hex: 26 01 A5 goes to box/ir, '0' ' ' 'P' to box/xuexi, and 'i' to
			// box/ip.
			mqtt.write(new byte[]{0x26, 0x01, (byte) 0xA5}, 3);
			assertEquals("box/ir 2601a5", seen.poll(5, TimeUnit.SECONDS));
			mqtt.write(new byte[]{'0', ' ', 'P', 7}, 4);
			assertEquals("box/xuexi 30205007", seen.poll(5, TimeUnit.SECONDS));
			mqtt.write(new byte[]{'i', (byte) 0x96, 1, 1}, 4);
			assertEquals("box/ip 69960101", seen.poll(5, TimeUnit.SECONDS));

			// The hex text a1b2c3 on box/retXueXi must come back from read as three bytes; the
			// read is polled up to 50 times, 100 ms apart.
			peer.publish("box/retXueXi", "a1b2c3".getBytes(), 0, false);
			byte[] got = new byte[3];
			for (int i = 0; i < 50 && mqtt.read(got, 3) != 3; i++) Thread.sleep(100);
			assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3}, got);
			mqtt.close();
		} finally {
			if (peer.isConnected()) peer.disconnect();
			peer.close();
			broker.stopServer();
		}
	}

	@Test
	public void wifi2288RowIsInsertedAndDeleted() {
		ETDB db = ETDB.getInstance(ctx);
		ETWifi2288 box = new ETWifi2288();
		box.SetRes(3);
		box.SetPort(1883);
		box.SetIP("127.0.0.1");
		box.setTopic("box7");
		// The row is found by its topic to get its id, and SetID comes before Delete so that the
		// delete removes that row.
		box.Inster(db);
		Cursor c = db.queryData2Cursor("select id, wifi2288_ip, wifi2288_port from ETWifi2288 where wifi2288_topic=?",
				new String[]{"box7"});
		assertTrue(c.moveToFirst());
		assertEquals("127.0.0.1", c.getString(1));
		assertEquals(1883, c.getInt(2));
		box.SetID(c.getInt(0));
		c.close();
		box.Delete(db);
		c = db.queryData2Cursor("select id from ETWifi2288 where wifi2288_topic=?", new String[]{"box7"});
		assertFalse(c.moveToFirst());
		c.close();
	}
}
