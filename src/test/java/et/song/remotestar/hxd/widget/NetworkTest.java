/*
 * Tests the RTSP and HTTP video views against a local server socket, with SurfaceView shadowed so
 * that locking its canvas draws into a static bitmap. show sends JPEG frames of one colour until
 * the bitmap's centre pixel is near that colour. The tests check that destroying the surface
 * closes the view's connection and that, for RTSP, creating it again reconnects.
 */
package et.song.remotestar.hxd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NetworkTest.ShadowScreen.class)
public class NetworkTest {
	/** Robolectric's surface gives no canvas: this one draws into a bitmap. */
	@Implements(SurfaceView.class)
	public static class ShadowScreen extends ShadowSurfaceView {
		/**
		 * The field is static so the test and the shadow share it; each test sets a fresh 40x30
		 * bitmap before the view draws.
		 */
		static Bitmap screen;
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Each lock returns a new Canvas on the same bitmap, so whatever the view draws is
				// kept in that bitmap.
				return new Canvas(screen);
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	public void rtspViewDrawsAJpegFromTheLocalServer() throws Exception {
		ShadowScreen.screen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		// The RTSP view is given no address, so the server binds the fixed port 56897 on loopback;
		// reuse-address lets a rerun bind that port while an older socket is still closing.
		server.bind(new InetSocketAddress("127.0.0.1", 56897));
		// accept gives up after 5 s instead of hanging the test.
		server.setSoTimeout(5000);
		try {
			ETRtspView view = new ETRtspView(RuntimeEnvironment.getApplication());
			view.layout(0, 0, 40, 30);
			view.surfaceCreated(view.getHolder());
			Socket s = server.accept();
			show(s.getOutputStream(), Color.RED);
			// the app goes to the background and comes back
			view.surfaceDestroyed(view.getHolder());
			s.setSoTimeout(3000);
			// read returns -1 only if the view closed its end after surfaceDestroyed; the 3 s
			// timeout limits the wait.
			assertEquals(-1, s.getInputStream().read());
			// Recreating the surface must open a second connection, and the blue frames prove that
			// it is the one drawn.
			view.surfaceCreated(view.getHolder());
			Socket s2 = server.accept();
			show(s2.getOutputStream(), Color.BLUE);
			s.close();
			s2.close();
		} finally {
			server.close();
		}
	}

	@Test
	public void httpViewClosesTheConnectionWhenTheSurfaceGoes() throws Exception {
		ShadowScreen.screen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		try {
			ETHttpView view = new ETHttpView(RuntimeEnvironment.getApplication());
			view.layout(0, 0, 40, 30);
			// The server reads the request (up to 1024 bytes) and answers with an HTTP/1.0 200
			// header, followed by bare JPEG frames.
			view.Start("http://127.0.0.1:" + server.getLocalPort() + "/video");
			Socket s = server.accept();
			s.setSoTimeout(3000);
			s.getInputStream().read(new byte[1024]);
			s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\n\r\n".getBytes());
			show(s.getOutputStream(), Color.RED);
			view.surfaceDestroyed(view.getHolder());
			// A byte is written after the surface is gone, then read must return -1, meaning the
			// view has closed its side.
			s.getOutputStream().write(0);
			assertEquals(-1, s.getInputStream().read());
			s.close();
		} finally {
			server.close();
		}
	}

	/** Sends a frame of the colour every 100 ms until the screen shows it. */
	private static void show(OutputStream out, int color) throws Exception {
		Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		int px = 0;
		// Up to 50 tries, 100 ms apart, about 5 s. The main looper is idled between tries so
		// posted drawing runs, and (20, 15) is the centre of the 40x30 bitmap.
		for (int i = 0; i < 50 && !near(px, color); i++) {
			out.write(jpeg.toByteArray());
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			px = ShadowScreen.screen.getPixel(20, 15);
		}
		assertTrue(Integer.toHexString(px), near(px, color));
	}

	private static boolean near(int px, int color) {
		// Each channel must be within 54 of the target, since JPEG at quality 90 shifts colours a
		// little: a pixel of (250, 10, 5) against pure red differs by 5, 10 and 5, so it counts as
		// near.
		return Math.abs(Color.red(px) - Color.red(color)) < 55 && Math.abs(Color.green(px) - Color.green(color)) < 55
				&& Math.abs(Color.blue(px) - Color.blue(color)) < 55;
	}
}
