package et.song.remotestar.hxd.tools;

import android.content.Context;
import android.provider.Settings;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One MQTT connection per process, over the Paho client. Messages on the subscribed topics go to
 * the listener given to SetOnMessage as text.
 */
public class MqttUtil implements MqttCallback {
	public interface IMessage {
		void OnMessage(String topic, String msg);
	}

	private static MqttUtil mInstance = null;
	private MqttClient mClient = null;
	private IMessage mMessage = null;

	public static synchronized MqttUtil getInstance() {
		if (mInstance == null) {
			mInstance = new MqttUtil();
		}
		return mInstance;
	}

	/** The device's id (Android id), for the client id. */
	public static byte[] getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (id == null ? "" : id).getBytes();
	}

	/** Connects to url (e.g. tcp://127.0.0.1:1883); topic is the box's, subscribed to separately. */
	public void creatConnect(String url, String user, String pwd, String topic, String clientId)
			throws MqttException {
		release();
		mClient = new MqttClient(url, clientId, new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		options.setUserName(user);
		options.setPassword(pwd.toCharArray());
		mClient.setCallback(this);
		mClient.connect(options);
	}

	public void subscribe(String topic, int qos) throws MqttException {
		mClient.subscribe(topic, qos);
	}

	public void publish(String topic, int qos, String msg) throws MqttException {
		mClient.publish(topic, msg.getBytes(), qos, false);
	}

	public void SetOnMessage(IMessage message) {
		mMessage = message;
	}

	public boolean isConnected() {
		return mClient != null && mClient.isConnected();
	}

	public void disConnect() throws MqttException {
		mClient.disconnect();
	}

	/** Disconnects if needed and frees the client. */
	public void release() throws MqttException {
		if (mClient == null) return;
		if (mClient.isConnected()) mClient.disconnect();
		mClient.close();
		mClient = null;
	}

	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		if (mMessage != null) mMessage.OnMessage(topic, new String(message.getPayload()));
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
