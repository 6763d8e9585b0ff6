package et.song.jni.wifi;

import android.os.Handler;
import android.os.Looper;

import et.song.network.ETNetClientAdapter;
import et.song.tg.face.IFinish;
import et.song.tg.face.ITg;

/**
 * Stand-in for the maker's native Wi-Fi library: the transport to a Wi-Fi IR box over a network
 * client. open connects off the main thread and reports the client's result there.
 */
public class ETWifiClient implements ITg {
	private final ETNetClientAdapter mClient;

	public ETWifiClient(ETNetClientAdapter client) {
		this.mClient = client;
	}

	@Override
	public void open(final IFinish cb) throws Exception {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final int result = mClient.open();
				main.post(new Runnable() {
					public void run() {
						cb.OpenCallbk(result);
					}
				});
			}
		}.start();
	}

	@Override
	public void close() throws Exception {
		mClient.close();
	}

	@Override
	public void ioctl(int i) throws Exception {
	}

	@Override
	public int write(byte[] dat, int len) throws Exception {
		return mClient.write(dat, len);
	}

	@Override
	public int read(byte[] dat, int len) throws Exception {
		return mClient.read(dat, len);
	}
}
