package et.song.remotestar.hxd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import et.song.box.IRBox;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.global.ETGlobal;

/** What the tests do as a user of the app: remotes stored, the app started, taps, waits. */
final class App {
	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a remote in group 0; keys are pairs of key value and code (null: no code). */
	static ETDevice store(int type, int res, String name, Object... keys) {
		ETDB db = ETDB.getInstance(ctx());
		ETPage.getInstance(ctx()).Load(db);
		ETDevice device = ETDevice.Builder(type);
		device.SetGID(((ETGroup) ETPage.getInstance(ctx()).GetItem(0)).GetID());
		device.SetName(name);
		device.SetRes(res);
		for (int i = 0; i < keys.length; i += 2) {
			ETKey key = new ETKey();
			key.SetKey((Integer) keys[i]);
			key.SetState(1);
			key.SetValue((byte[]) keys[i + 1]);
			device.SetKey(key);
		}
		device.Inster(db);
		return device;
	}

	/** The settings the Wi-Fi setup saves for a box, pointing at this one. */
	static void pointAt(IRBox box) {
		ETSave save = ETSave.getInstance(ctx());
		save.put("comType", "wifi2285");
		save.put("wifilan_ip", "127.0.0.1");
		save.put("wifilan_port", String.valueOf(box.getPort()));
	}

	static ActivityMain start() {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle();
		return activity;
	}

	/** Starts the box and ActivityMain connected to it. */
	static ActivityMain connect(IRBox box) throws Exception {
		box.start();
		pointAt(box);
		ActivityMain activity = start();
		until(() -> ETGlobal.mTg != null);
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put on the view and held there past the long-press time. */
	static void hold(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** One touch on the view: the finger put down, lifted (UP), or taken by a scroll (CANCEL). */
	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		idle();
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The device grid, laid out. */
	static GridView grid(ActivityMain activity) {
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1920);
		return grid;
	}

	/** Taps grid item i and returns the screen it opens. */
	static Fragment open(ActivityMain activity, int i) {
		idle();
		grid(activity).performItemClick(null, i, i);
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** The first remote as the app has it loaded. */
	static ETDevice shown() {
		return (ETDevice) ((ETGroup) ETPage.getInstance(ctx()).GetItem(0)).GetItem(0);
	}

	static void close() throws Exception {
		if (ETGlobal.mTg != null) {
			ETGlobal.mTg.close();
		}
		ETGlobal.mTg = null;
	}
}
