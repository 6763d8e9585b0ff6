package et.song.remotestar.hxd.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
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
		static Bitmap screen;
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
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
		Bitmap red = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		ShadowScreen.screen = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", 56897));
		server.setSoTimeout(5000);
		try {
			ETRtspView view = new ETRtspView(RuntimeEnvironment.getApplication());
			view.layout(0, 0, 40, 30);
			view.surfaceCreated(view.getHolder());
			Socket s = server.accept();
			s.getOutputStream().write(jpeg.toByteArray());
			int px = 0;
			for (int i = 0; i < 50 && Color.red(px) < 200; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
				px = ShadowScreen.screen.getPixel(20, 15);
			}
			assertTrue(Integer.toHexString(px), Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60);
			s.close();
		} finally {
			server.close();
		}
	}
}
