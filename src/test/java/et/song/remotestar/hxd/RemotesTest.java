/*
 * Runs each kind of remote as a user would under Robolectric. Remotes with key codes are written
 * to the database, the app is pointed at an IRBox or at none, ActivityMain is started, and taps,
 * holds, a seek bar and key events are fed in. Each frame the box receives is read as lower-case
 * hex and compared with a stored code, so a test shows which key went out and in what order. Other
 * tests check what the user sees instead: the air remote's temperature and lit mode, toasts for
 * keys with no code, the no-box dialog and the key list popup.
 */
package et.song.remotestar.hxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import et.song.box.IRBox;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The remotes, run as a user does: devices in the grid, keys tapped, frames at the IR box. */
@RunWith(RobolectricTestRunner.class)
public class RemotesTest {
	private final Context ctx = App.ctx();
	private IRBox box;

	@After
	public void tearDown() throws Exception {
		App.close();
		if (box != null) {
			box.stop();
		}
	}

	/**
	 * Each remote is named "d" plus its res, so names differ whenever res differs.
	 */
	private static void store(int type, int res, Object... keys) {
		App.store(type, res, "d" + res, keys);
	}

	/** Points the app at an IR box stand-in, running or stopped. */
	private void box(boolean running) throws Exception {
		// The box gets no codes, since these tests only send and never learn.
		box = new IRBox(0, (byte[][]) null);
		App.pointAt(box);
		if (running) {
			box.start();
		} else {
			// The saved settings now name a box that is not running. box is cleared so that start
			// does not wait for a transport and tearDown does not stop the box again.
			box.stop();
			box = null;
		}
	}

	private ActivityMain start() throws Exception {
		ActivityMain a = App.start();
		// The wait for ETGlobal.mTg happens only when a box is running, because with none there is
		// no transport to wait for.
		if (box != null) {
			App.until(() -> ETGlobal.mTg != null);
		}
		return a;
	}

	private static void tap(ActivityMain a, int id) {
		a.findViewById(id).performClick();
		App.idle();
	}

	/**
	 * Narrows each int to a byte, so values above 0x7F such as 0xA0 can be written without casts.
	 * For example, code(0xA0, 0x0B) gives {(byte) 0xA0, 0x0B}.
	 */
	private static byte[] code(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = (byte) b[i];
		}
		return r;
	}

	@Test
	public void dvdPowerThenPlayReachTheBox() throws Exception {
		// Keys come as key value and code pairs. 0x600B is sent from text_dvd_power as "1122", and
		// 0x6011 from text_dvd_play as "3344".
		store(24576, 3, 0x600B, code(0x11, 0x22), 0x6011, code(0x33, 0x44));
		box(true);
		ActivityMain a = start();
		App.open(a, 0);
		tap(a, R.id.text_dvd_power);
		assertEquals("1122", box.next(5000));
		tap(a, R.id.text_dvd_play);
		assertEquals("3344", box.next(5000));
	}

	@Test
	public void tvPowerThenChannelUpReachTheBox() throws Exception {
		store(8192, 0, 8203, code(0x55, 0x01), 8195, code(0x66, 0x02));
		box(true);
		ActivityMain a = start();
		App.open(a, 0);
		tap(a, R.id.text_tv_power);
		assertEquals("5501", box.next(5000));
		tap(a, R.id.text_tv_ch_add);
		assertEquals("6602", box.next(5000));
	}

	private void storeAir() {
		Object[] keys = new Object[14];
		for (int i = 0; i < 7; i++) {
			// Makes seven odd key values, 0xC001 to 0xC00D, each coded 0xA0 followed by its own
			// low byte. For example, i = 5 gives key 0xC00B and code {0xA0, 0x0B}, which arrives
			// at the box as "a00b".
			keys[2 * i] = 0xC000 | (i * 2 + 1);
			keys[2 * i + 1] = code(0xA0, i * 2 + 1);
		}
		store(49152, 7, keys);
	}

	private static boolean lit(ActivityMain a, int id) {
		// A key's indicator counts as lit when its background is a ColorDrawable of 0xff2c3655.
		// The cast fails if the background is any other kind.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor() == 0xff2c3655;
	}

	private static String temp(ActivityMain a) {
		return ((TextView) a.findViewById(R.id.text_air_temp)).getText().toString();
	}

	@Test
	public void airKeysStepTheStateShownAndItComesBackAfterRestart() throws Exception {
		storeAir();
		box(true);
		ActivityMain a = start();
		App.open(a, 0);
		tap(a, R.id.text_air_cool);
		assertEquals("a001", box.next(5000));
		assertEquals(true, lit(a, R.id.img_air_mode_cool));
		assertEquals("25°C", temp(a));
		tap(a, R.id.text_air_tempadd);
		assertEquals("a00b", box.next(5000));
		assertEquals("26°C", temp(a));
		tap(a, R.id.text_air_mode);
		assertEquals("a003", box.next(5000));
		assertEquals(true, lit(a, R.id.img_air_mode_drying));
		tap(a, R.id.text_air_speed);
		assertEquals("a005", box.next(5000));
		assertEquals(true, lit(a, R.id.img_air_wind_1));
		tap(a, R.id.text_air_hot);
		assertEquals("a001", box.next(5000));
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekBarTemp);
		// Progress 9 shows 28°C, so the bar's scale puts 19°C at progress 0.
		bar.setProgress(28 - 19);
		// setProgress does not call onStopTrackingTouch, so it is called here by hand to make the
		// app send the new temperature.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		App.idle();
		assertEquals("a00d", box.next(5000));
		// A second frame here would mean the bar change was sent twice.
		assertNull(box.next(500));
		assertEquals("28°C", temp(a));
		// The volume-up key reaches the activity's onKeyDown and acts as temperature add, sending
		// 0xC00B's code.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		App.idle();
		assertEquals("a00b", box.next(5000));
		assertEquals("29°C", temp(a));
		tap(a, R.id.text_air_mute);
		assertEquals("a009", box.next(5000));
		assertEquals("26°C", temp(a));
		tap(a, R.id.text_air_power);
		assertEquals("a001", box.next(5000));
		assertEquals("", temp(a));
		assertEquals(false, lit(a, R.id.img_air_mode_warm));

		// The new activity shows 26°C, the temperature held before power off, so that air state is
		// stored and read back.
		ActivityMain b = start();
		App.open(b, 0);
		assertEquals("26°C", temp(b));
	}

	/** The held key was repeated, and after the finger or the screen is gone nothing more is sent. */
	private void assertRepeatedThenStopped() throws Exception {
		// At least one frame must come within two seconds. Frames are then drained until half a
		// second passes with none.
		assertNotNull(box.next(2000));
		while (box.next(500) != null) {
		}
		// Two more seconds of looper time would fire any repeat still scheduled, and none of them
		// may reach the box.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(box.next(500));
	}

	@Test
	public void heldTempKeysStopRepeatingWhenTheTouchIsTakenOrTheScreenLeft() throws Exception {
		storeAir();
		// Type 12032 opens FragmentHW, so grid position 1 gives a second screen with a held
		// temperature key.
		store(12032, 13, 12037, code(0xB0, 0x01));
		box(true);
		ActivityMain a = start();
		IBack air = (IBack) App.open(a, 0);
		App.hold(a.findViewById(R.id.text_air_tempadd));
		// The repeat must stop on CANCEL just as it would on a lifted finger.
		App.touch(a.findViewById(R.id.text_air_tempadd), MotionEvent.ACTION_CANCEL);
		assertRepeatedThenStopped();
		air.Back();
		IBack hw = (IBack) App.open(a, 1);
		App.hold(a.findViewById(R.id.text_hw_tempadd));
		App.touch(a.findViewById(R.id.text_hw_tempadd), MotionEvent.ACTION_CANCEL);
		assertRepeatedThenStopped();
		// This time the finger stays down and the screen is left through Back, which on its own
		// must stop the repeat.
		App.hold(a.findViewById(R.id.text_hw_tempadd));
		hw.Back();
		App.idle();
		assertRepeatedThenStopped();
	}

	@Test
	public void keyWithoutCodeSendsNothing() throws Exception {
		store(9984, 11, 9985, null);
		store(12032, 13, 12033, null);
		box(true);
		ActivityMain a = start();
		String noKey = ctx.getString(R.string.str_error_no_key);
		App.open(a, 0);
		tap(a, R.id.text_ap_power);
		assertEquals(noKey, ShadowToast.getTextOfLatestToast());
		((IBack) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).Back();
		App.open(a, 1);
		tap(a, R.id.text_hw_power);
		// Two toasts in all, one per tap, shows that the second tap toasted too, rather than the
		// first toast being read again.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(noKey, ShadowToast.getTextOfLatestToast());
		assertNull(box.next(500));
	}

	private void assertNoBoxDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertEquals(ctx.getString(R.string.str_study_start_info_6), shadowOf(d).getMessage());
		// Clearing the latest dialog keeps the second half from passing on the first half's
		// dialog.
		ShadowAlertDialog.reset();
	}

	@Test
	public void keyWithoutBoxShowsTheNoBoxDialog() throws Exception {
		store(24576, 3, 0x600B, code(0x11));
		ActivityMain a = start(); // no comType saved
		App.open(a, 0);
		tap(a, R.id.text_dvd_power);
		assertNoBoxDialog();

		// Now the settings name a box that is not running, and the tap must give the same dialog.
		box(false);
		ActivityMain b = start();
		App.open(b, 0);
		tap(b, R.id.text_dvd_power);
		assertNoBoxDialog();
	}

	@Test
	public void everyRemoteOpensFromTheGrid() throws Exception {
		// Fifteen types, paired by index with the screen each opens. Each is stored with res equal
		// to its index, so grid position i holds types[i].
		int[] types = {8192, 8448, 16384, 24576, 32768, 40960, 57344, 49152, 8960, 11008,
				-33554432, 9984, 10496, 12032, 12544};
		Class<?>[] screens = {FragmentTV.class, FragmentIPTV.class, FragmentSTB.class,
				FragmentDVD.class, FragmentFans.class, FragmentPJT.class, FragmentLight.class,
				FragmentAIR.class, FragmentDC.class, FragmentPOWER.class, FragmentCustom.class,
				FragmentAP.class, FragmentAUDIO.class, FragmentHW.class, FragmentROBOT.class};
		for (int i = 0; i < types.length; i++) {
			store(types[i], i);
		}
		ActivityMain a = start();
		for (int i = 0; i < types.length; i++) {
			Fragment f = App.open(a, i);
			assertEquals(screens[i], f.getClass());
			assertNotNull(f.getView());
			((IBack) f).Back();
			App.idle();
		}
	}

	@Test
	public void keyPopupSendsTheTappedKey() throws Exception {
		store(24576, 3, 0x600B, code(0x11, 0x22), 0x6011, code(0x33, 0x44));
		box(true);
		ActivityMain a = start();
		App.open(a, 0);
		shadowOf(a).clickMenuItem(R.id.menu_look);
		// The look menu starts PopupWindow through an intent, carrying select = 1. The test builds
		// that activity itself from the captured intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("select", 0));
		PopupWindow p = Robolectric.buildActivity(PopupWindow.class, i).setup().get();
		ListView list = (ListView) p.findViewById(R.id.list_popup_keys);
		// Items are key values as decimal text: "24593" is 0x6011, the key coded 3344.
		assertEquals("24593", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		App.idle();
		assertEquals("3344", box.next(5000));
	}
}
