package et.song.box;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Wi-Fi IR box (a device): takes the app's frames on TCP, prints each as hex,
 * and answers each learning request ("0 P"...) with the next of the codes it was given (the last
 * one again when they run out), as if the user had pointed a remote at it and pressed a key.
 *
 * Run: java -cp target/classes et.song.box.IRBox [port, default 49999] [learned codes in hex...]
 */
public class IRBox {
	private final ServerSocket mServer;
	private final byte[][] mCodes;
	private int mLearned = 0;
	private final BlockingQueue<String> mFrames = new LinkedBlockingQueue<String>();

	public IRBox(int port, byte[]... codes) throws Exception {
		mServer = new ServerSocket(port);
		mCodes = codes;
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	public void start() {
		new Thread() {
			public void run() {
				try {
					while (true) {
						serve(mServer.accept());
					}
				} catch (Exception e) {
					// closed
				}
			}
		}.start();
	}

	private void serve(final Socket socket) {
		new Thread() {
			public void run() {
				try {
					InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						byte[] frame = Arrays.copyOf(buf, n);
						String hex = hex(frame);
						System.out.println("frame: " + hex);
						mFrames.add(hex);
						if (n >= 3 && frame[0] == '0' && frame[1] == ' ' && frame[2] == 'P' && mCodes != null) {
							out.write(mCodes[Math.min(mLearned++, mCodes.length - 1)]);
							out.flush();
						}
					}
				} catch (Exception e) {
					// the app went away
				}
			}
		}.start();
	}

	/** The next frame taken, in hex; null when none comes in time. */
	public String next(long ms) throws InterruptedException {
		return mFrames.poll(ms, TimeUnit.MILLISECONDS);
	}

	public void stop() throws Exception {
		mServer.close();
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 49999;
		byte[][] codes = args.length > 1 ? new byte[args.length - 1][] : null;
		for (int c = 1; c < args.length; c++) {
			codes[c - 1] = new byte[args[c].length() / 2];
			for (int i = 0; i < codes[c - 1].length; i++) {
				codes[c - 1][i] = (byte) Integer.parseInt(args[c].substring(i * 2, i * 2 + 2), 16);
			}
		}
		IRBox box = new IRBox(port, codes);
		System.out.println("IR box listening on port " + box.getPort());
		box.start();
	}
}
