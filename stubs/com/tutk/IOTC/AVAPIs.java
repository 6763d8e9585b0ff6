/*
 * Routes a client's AV calls to the in-process IOTCDevice reached through its IOTC session, where
 * IO controls come back as echoes and frames are taken from the device's queues.
 */
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the P2P camera SDK's AV module (TUTK AVAPIs), client side: an AV channel over an
 * IOTC session to a stand-in device (IOTCDevice), carrying IO controls both ways and the frames
 * the device was given.
 */
public class AVAPIs {
	public static final int AV_ER_NoERROR = 0;
	public static final int AV_ER_INVALID_ARG = -20000;
	public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
	public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
	public static final int AV_ER_INVALID_SID = -20010;
	public static final int AV_ER_TIMEOUT = -20011;
	public static final int AV_ER_DATA_NOREADY = -20012;
	public static final int AV_ER_NOT_INITIALIZED = -20019;

	static class IOCtrl {
		final int type;
		final byte[] data;

		IOCtrl(int type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private static class Channel {
		final IOTCDevice device;
		final BlockingQueue<IOCtrl> answers = new LinkedBlockingQueue<IOCtrl>();

		Channel(IOTCDevice device) {
			this.device = device;
		}
	}

	private static final Map<Integer, Channel> channels = new HashMap<Integer, Channel>();
	private static boolean initialized = false;
	private static int nextIndex = 0;

	/**
	 * maxChannels is ignored here, so this stub sets no limit on open channels.
	 */
	public static synchronized int avInitialize(int maxChannels) {
		initialized = true;
		return AV_ER_NoERROR;
	}

	public static synchronized int avDeInitialize() {
		initialized = false;
		channels.clear();
		return AV_ER_NoERROR;
	}

	/** An AV index (>= 0) on session sid when user and pwd are the device's, else an error. */
	public static int avClientStart(int sid, String user, String pwd, int timeoutSec, int[] servType,
			int channel) {
		// timeoutSec and channel are ignored and servType is never filled, unlike the SDK, whose
		// client start fills in the service type.
		return start(sid, user, pwd);
	}

	public static int avClientStart2(int sid, String user, String pwd, int timeoutSec, int[] servType,
			int channel, int[] resend) {
		return start(sid, user, pwd);
	}

	private static synchronized int start(int sid, String user, String pwd) {
		if (!initialized) return AV_ER_NOT_INITIALIZED;
		IOTCDevice device = IOTCAPIs.session(sid);
		if (device == null) return AV_ER_INVALID_SID;
		if (!device.mUser.equals(user) || !device.mPwd.equals(pwd)) return AV_ER_WRONG_VIEWACCorPWD;
		channels.put(nextIndex, new Channel(device));
		return nextIndex++;
	}

	public static synchronized void avClientStop(int avIndex) {
		channels.remove(avIndex);
	}

	private static synchronized Channel channel(int avIndex) {
		return channels.get(avIndex);
	}

	public static int avSendIOCtrl(int avIndex, int type, byte[] buf, int size) {
		Channel c = channel(avIndex);
		if (c == null) return AV_ER_INVALID_ARG;
		byte[] data = new byte[size];
		System.arraycopy(buf, 0, data, 0, size);
		c.device.ioctrl(type, data, c.answers);
		return AV_ER_NoERROR;
	}

	/** The next IO control from the device into buf: its size, its type in type[0]. */
	public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int maxSize, int timeoutMs) {
		Channel c = channel(avIndex);
		if (c == null) return AV_ER_INVALID_ARG;
		IOCtrl io;
		try {
			io = c.answers.poll(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return AV_ER_TIMEOUT;
		}
		if (io == null) return AV_ER_TIMEOUT;
		if (io.data.length > maxSize) return AV_ER_BUFPARA_MAXSIZE_INSUFF;
		type[0] = io.type;
		System.arraycopy(io.data, 0, buf, 0, io.data.length);
		return io.data.length;
	}

	/** The next video frame into buf, its size; no frame info. */
	public static int avRecvFrameData(int avIndex, byte[] buf, int bufMaxSize, byte[] frameInfo,
			int frameInfoMaxSize, int[] frameInfoSize) {
		return frame(avIndex, true, buf, bufMaxSize, frameInfoSize);
	}

	public static int avRecvFrameData2(int avIndex, byte[] buf, int bufMaxSize, int[] outBufSize,
			int[] outFrameSize, byte[] frameInfo, int frameInfoMaxSize, int[] frameInfoSize, int[] frameNo) {
		int n = frame(avIndex, true, buf, bufMaxSize, frameInfoSize);
		if (n >= 0) {
			outBufSize[0] = n;
			outFrameSize[0] = n;
		}
		return n;
	}

	public static int avRecvAudioData(int avIndex, byte[] buf, int bufMaxSize, byte[] frameInfo,
			int frameInfoMaxSize, int[] frameInfoSize) {
		return frame(avIndex, false, buf, bufMaxSize, frameInfoSize);
	}

	private static int frame(int avIndex, boolean video, byte[] buf, int bufMaxSize, int[] frameInfoSize) {
		Channel c = channel(avIndex);
		if (c == null) return AV_ER_INVALID_ARG;
		byte[] f = (video ? c.device.mVideo : c.device.mAudio).poll();
		if (f == null) return AV_ER_DATA_NOREADY;
		if (f.length > bufMaxSize) return AV_ER_BUFPARA_MAXSIZE_INSUFF;
		System.arraycopy(f, 0, buf, 0, f.length);
		// frameInfo is never written and its size is reported as 0, unlike the SDK, which fills in
		// a frame info header with each frame.
		frameInfoSize[0] = 0;
		return f.length;
	}
}
