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
 * and answers a learning request ("0 P"...) with the code it was given, as if the user had
 * pointed a remote at it.
 *
 * Run: java -cp target/classes et.song.box.IRBox [port, default 49999] [learned code in hex]
 */
public class IRBox {
	private final ServerSocket mServer;
	private final byte[] mCode;
	private final BlockingQueue<String> mFrames = new LinkedBlockingQueue<String>();

	public IRBox(int port, byte[] code) throws Exception {
		mServer = new ServerSocket(port);
		mCode = code;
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
						if (n >= 3 && frame[0] == '0' && frame[1] == ' ' && frame[2] == 'P' && mCode != null) {
							out.write(mCode);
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
		byte[] code = null;
		if (args.length > 1) {
			code = new byte[args[1].length() / 2];
			for (int i = 0; i < code.length; i++) {
				code[i] = (byte) Integer.parseInt(args[1].substring(i * 2, i * 2 + 2), 16);
			}
		}
		IRBox box = new IRBox(port, code);
		System.out.println("IR box listening on port " + box.getPort());
		box.start();
	}
}
