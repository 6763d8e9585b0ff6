package com.hiflying.smartlink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Wi-Fi module's side of smart-link (a device): takes the SSID and password that
 * MulticastSmartLinker sends over UDP, prints them, and answers with its IP, the address it is
 * reached on from the sender.
 *
 * Run: java -cp target/classes com.hiflying.smartlink.ModuleStandIn [port, default 49998]
 */
public class ModuleStandIn {
	private final DatagramSocket mSocket;
	private final BlockingQueue<String[]> mReceived = new LinkedBlockingQueue<String[]>();

	public ModuleStandIn(int port) throws Exception {
		mSocket = new DatagramSocket(port);
	}

	public int getPort() {
		return mSocket.getLocalPort();
	}

	public void start() {
		new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[512];
					while (true) {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						mSocket.receive(packet);
						DataInputStream in = new DataInputStream(
								new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
						String ssid = in.readUTF();
						String password = in.readUTF();
						System.out.println("SSID: " + ssid + "  password: " + password);
						mReceived.add(new String[]{ssid, password});
						DatagramSocket probe = new DatagramSocket();
						probe.connect(packet.getSocketAddress());
						String ip = probe.getLocalAddress().getHostAddress();
						probe.close();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						new DataOutputStream(bytes).writeUTF(ip);
						mSocket.send(new DatagramPacket(bytes.toByteArray(), bytes.size(),
								packet.getSocketAddress()));
					}
				} catch (Exception e) {
					// closed
				}
			}
		}.start();
	}

	/** The next SSID and password taken; null when none comes in time. */
	public String[] next(long ms) throws InterruptedException {
		return mReceived.poll(ms, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		mSocket.close();
	}

	public static void main(String[] args) throws Exception {
		ModuleStandIn module = new ModuleStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 49998);
		System.out.println("Wi-Fi module waiting for smart-link on UDP port " + module.getPort());
		module.start();
	}
}
