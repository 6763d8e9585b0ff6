/*
 * Carries ITg byte traffic over MQTT through the MqttUtil singleton. open must run first: it
 * connects, subscribes to two reply subtopics and registers this object as the listener. write
 * publishes the bytes hex-encoded, and OnMessage decodes replies into a shared buffer that read
 * drains.
 */
package et.song.remotestar.hxd.etclass;

import android.content.Context;

import et.song.remotestar.hxd.tools.MqttUtil;
import et.song.tg.face.IFinish;
import et.song.tg.face.ITg;
import et.song.tool.ETTool;

public class ETMqtt implements ITg, MqttUtil.IMessage {
    private String mTopic = "";

    public ETMqtt(Context context, String topic) {
        this.mContext = context;
        this.mTopic = topic;
    }

    private Context mContext = null;

    @Override
    public void open(IFinish cb) throws Exception {
        String guid = new String(MqttUtil.getDeviceID(mContext));
        // Releasing any live connection lets creatConnect start from a fresh state.
        if (MqttUtil.getInstance().isConnected())
            MqttUtil.getInstance().release();
        // The setting mqtt_server (e.g. tcp://127.0.0.1:1883) points it at another broker.
        String server = ETSave.getInstance(mContext).get("mqtt_server");
        // An empty setting falls back to the built-in broker address.
        MqttUtil.getInstance().creatConnect(server.equals("") ? "tcp://203.0.113.10:9988" : server,
                "YOUR_MQTT_USER", "YOUR_MQTT_PASSWORD", mTopic, guid);
        MqttUtil.getInstance().subscribe(mTopic + "/retIp", 0);
        MqttUtil.getInstance().subscribe(mTopic + "/retXueXi", 0);
        // From here on, replies on the two subtopics reach OnMessage.
        MqttUtil.getInstance().SetOnMessage(this);
        cb.OpenCallbk(0);
    }

    @Override
    public void close() throws Exception {
        if (MqttUtil.getInstance().isConnected())
            MqttUtil.getInstance().disConnect();
    }

    @Override
    public void ioctl(int i) throws Exception {

    }

    @Override
    public int write(byte[] dat, int len) throws Exception {
        // dat needs at least three bytes, or four after 'i' and 0x96. The whole array is
        // hex-encoded whatever len is.
        if (dat[0] == '0' && dat[1] == ' ' && dat[2] == 'P') {
            MqttUtil.getInstance().publish(mTopic + "/xuexi", 0, ETTool.BytesToHexString(dat));
        } else if (dat[0] == 'i' && dat[1] == (byte) 0x96
                && dat[2] == 1 && dat[3] == 1) {
            MqttUtil.getInstance().publish(mTopic + "/ip", 0, ETTool.BytesToHexString(dat));
        } else {
            MqttUtil.getInstance().publish(mTopic + "/ir", 0, ETTool.BytesToHexString(dat));
        }
        return 0;
    }

    private int index = 0;
    private byte[] buf = new byte[256];

    @Override
    public int read(byte[] dat, int len) throws Exception {
        if (len > buf.length) return 0;
        // read returns 0 until at least len bytes have arrived. It then copies the first len bytes
        // and resets index, dropping any surplus. For example, replies "A1B2" and "C3" give index
        // 3, so read(dat, 3) yields A1 B2 C3.
        if (index >= len) {
            System.arraycopy(buf, 0, dat, 0, len);
            index = 0;
            return len;
        }
        return 0;
    }

    @Override
    public void OnMessage(String topic, String msg) {
        try {
            if (index >= 256) return;
            // Each pair of hex characters becomes one byte appended at index, and any exception is
            // swallowed.
            System.arraycopy(ETTool.HexStringToBytes(msg), 0, buf, index, msg.length() / 2);
            index += msg.length() / 2;
        } catch (Exception e) {

        }
    }
}
