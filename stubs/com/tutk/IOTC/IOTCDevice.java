package com.tutk.IOTC;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a P2P camera (the device side of the SDK): logged in to the stand-in cloud under
 * its UID, it takes a client's view account and password, sends back each IO control it gets,
 * and sends the video and audio frames given to it (none unless given).
 */
public class IOTCDevice {
	final String mUID, mUser, mPwd;
	private final BlockingQueue<String> mGot = new LinkedBlockingQueue<String>();
	final BlockingQueue<byte[]> mVideo = new LinkedBlockingQueue<byte[]>();
	final BlockingQueue<byte[]> mAudio = new LinkedBlockingQueue<byte[]>();

	public IOTCDevice(String uid, String user, String pwd) {
		mUID = uid;
		mUser = user;
		mPwd = pwd;
	}

	public void login() {
		synchronized (IOTCAPIs.class) {
			IOTCAPIs.devices.put(mUID, this);
		}
	}

	public void logout() {
		synchronized (IOTCAPIs.class) {
			IOTCAPIs.devices.remove(mUID);
		}
	}

	public void giveVideo(byte[] frame) {
		mVideo.add(frame);
	}

	public void giveAudio(byte[] frame) {
		mAudio.add(frame);
	}

	/** The next IO control received, as "type hex" (e.g. "f001 0d000f01..."), null after ms. */
	public String next(long ms) throws InterruptedException {
		return mGot.poll(ms, TimeUnit.MILLISECONDS);
	}

	/** Takes an IO control from a client and sends it back on the client's channel. */
	void ioctrl(int type, byte[] data, BlockingQueue<AVAPIs.IOCtrl> back) {
		StringBuilder sb = new StringBuilder(Integer.toHexString(type)).append(' ');
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		System.out.println("IOTCDevice " + mUID + " got " + sb);
		mGot.add(sb.toString());
		back.add(new AVAPIs.IOCtrl(type, Arrays.copyOf(data, data.length)));
	}
}
