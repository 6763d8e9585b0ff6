package com.hiflying.smartlink.v7;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the smart-link SDK's linker. Where the SDK sends the SSID and password to a module
 * over the air, this sends them over UDP to a module on this machine (ModuleStandIn), again every
 * half second until one answers with its IP or the time is up. Each module that answers gives
 * onLinked once, then onCompleted; none in time gives onTimeOut. Listener calls come on the main
 * thread.
 *
 * Settings, in the context's SharedPreferences "smartlink": "host" (default 127.0.0.1), "port"
 * (int, default 49998), "timeout" (int ms, default 60000).
 */
public class MulticastSmartLinker implements ISmartLinker {
	public static final String PREFS = "smartlink";
	public static final int DEFAULT_PORT = 49998;
	/** After the first answer, how long other modules have to answer too, in ms. */
	private static final int GATHER = 1000;
	private static final int LINKED = 0, COMPLETED = 1, TIMEOUT = 2;
	private static MulticastSmartLinker mInstance = null;

	private Handler mMain = null;
	private volatile OnSmartLinkListener mListener = null;
	private DatagramSocket mSocket = null;
	private int mRun = 0;

	public static synchronized MulticastSmartLinker getInstance() {
		if (mInstance == null) {
			mInstance = new MulticastSmartLinker();
		}
		return mInstance;
	}

	@Override
	public void setOnSmartLinkListener(OnSmartLinkListener listener) {
		mListener = listener;
	}

	@Override
	public void start(Context context, String ssid, String password) throws Exception {
		stop();
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		InetAddress host = InetAddress.getByName(sp.getString("host", "127.0.0.1"));
		int port = sp.getInt("port", DEFAULT_PORT);
		final long timeout = sp.getInt("timeout", 60000);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(ssid);
		out.writeUTF(password);
		final DatagramPacket request = new DatagramPacket(bytes.toByteArray(), bytes.size(), host, port);
		final DatagramSocket socket = new DatagramSocket();
		final int run;
		synchronized (this) {
			mMain = new Handler(Looper.getMainLooper());
			mSocket = socket;
			run = ++mRun;
		}
		new Thread() {
			public void run() {
				link(socket, request, timeout, run);
			}
		}.start();
	}

	private void link(DatagramSocket socket, DatagramPacket request, long timeout, int run) {
		Set<String> linked = new HashSet<String>();
		long end = System.currentTimeMillis() + timeout;
		long nextSend = 0;
		byte[] buf = new byte[512];
		try {
			while (true) {
				long now = System.currentTimeMillis();
				if (now >= end) {
					break;
				}
				if (linked.isEmpty() && now >= nextSend) {
					socket.send(request);
					nextSend = now + 500;
				}
				long wait = (linked.isEmpty() ? Math.min(end, nextSend) : end) - now;
				socket.setSoTimeout((int) Math.max(1, wait));
				DatagramPacket answer = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(answer);
				} catch (SocketTimeoutException e) {
					continue;
				}
				String ip = new DataInputStream(new ByteArrayInputStream(answer.getData(), 0,
						answer.getLength())).readUTF();
				if (linked.add(ip)) {
					deliver(run, LINKED, new SmartLinkedModule(ip));
					if (linked.size() == 1) {
						end = Math.min(end, now + GATHER);
					}
				}
			}
		} catch (Exception e) {
			// stopped: the socket was closed
		}
		synchronized (this) {
			if (run != mRun || mSocket != socket) {
				return;
			}
			mSocket = null;
		}
		socket.close();
		deliver(run, linked.isEmpty() ? TIMEOUT : COMPLETED, null);
	}

	/** Calls the listener on the main thread, unless this run was stopped or another started. */
	private void deliver(final int run, final int what, final SmartLinkedModule module) {
		mMain.post(new Runnable() {
			public void run() {
				OnSmartLinkListener l = mListener;
				synchronized (MulticastSmartLinker.this) {
					if (run != mRun || l == null) {
						return;
					}
				}
				if (what == LINKED) {
					l.onLinked(module);
				} else if (what == COMPLETED) {
					l.onCompleted();
				} else {
					l.onTimeOut();
				}
			}
		});
	}

	@Override
	public synchronized void stop() {
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
		mRun++;
	}

	@Override
	public synchronized boolean isSmartLinking() {
		return mSocket != null;
	}
}
