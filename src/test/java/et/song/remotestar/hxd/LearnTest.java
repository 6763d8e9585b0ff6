package et.song.remotestar.hxd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import et.song.box.IRBox;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/** Keys learned through the IR box from the user's own remote are kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
	private static final byte[] CODE = {0x26, 0x01, 0x55, (byte) 0xA3, 0x10};
	private IRBox mBox;

	@After
	public void tearDown() throws Exception {
		ETGlobal.mTg = null;
		if (mBox != null) {
			mBox.stop();
		}
	}

	/** Starts an IR box that answers learning with CODE, and ActivityMain connected to it. */
	static ActivityMain connect(IRBox box) throws Exception {
		box.start();
		Context ctx = RuntimeEnvironment.getApplication();
		ETSave.getInstance(ctx).put("comType", "wifi2285");
		ETSave.getInstance(ctx).put("wifilan_ip", "127.0.0.1");
		ETSave.getInstance(ctx).put("wifilan_port", String.valueOf(box.getPort()));
		ActivityMain activity = MainTest.start();
		until(() -> ETGlobal.mTg != null);
		return activity;
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Stores a remote of the type with one key that has no code yet. */
	private static void device(int type, int res, int key) {
		ETDevice device = MainTest.store(type, res, "remote");
		ETKey k = new ETKey();
		k.SetKey(key);
		k.SetDID(device.GetID());
		k.Inster(ETDB.getInstance(RuntimeEnvironment.getApplication()));
	}

	/** The first remote as the app has it loaded. */
	private static ETDevice shown() {
		return (ETDevice) ((ETGroup) ETPage.getInstance(RuntimeEnvironment.getApplication()).GetItem(0)).GetItem(0);
	}

	/** Opens the first remote of the grid, turns edit on and long-presses the key view, answering yes. */
	private static void learn(ActivityMain activity, int viewId) {
		GridView grid = MainTest.grid(activity);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_edit));
		activity.findViewById(viewId).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(ActivityMain activity, int viewId) {
		GridView grid = MainTest.grid(activity);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(viewId).performClick();
	}

	@Test
	public void learnedDvdKeyIsKeptAndSent() throws Exception {
		device(24576, 3, 0x6011);
		mBox = new IRBox(0, CODE);
		learn(connect(mBox), R.id.text_dvd_play);
		assertEquals("302050", mBox.next(2000));
		until(() -> shown().GetKeyValue(0x6011) != null);
		assertArrayEquals(CODE, shown().GetKeyValue(0x6011));
		press(connect(mBox), R.id.text_dvd_play);
		assertEquals(ETTool.BytesToHexString(CODE), mBox.next(2000));
	}

	@Test
	public void tvLearnedInTheWizardIsSavedAndSendsItsCodes() throws Exception {
		byte[] power = {0x11, 0x22, 0x33};
		byte[] volumeUp = {0x44, 0x55, 0x66};
		mBox = new IRBox(0, power, volumeUp);
		ActivityMain activity = connect(mBox);
		GridView types = (GridView) activity.findViewById(R.id.grid_wizards_type);
		types.performItemClick(types.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.button_study).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[]{R.id.text_tv_power, R.id.text_tv_vol_add}) {
			TextView key = (TextView) activity.findViewById(id);
			key.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			until(() -> key.getCurrentTextColor() == Color.BLUE);
		}
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		shadowOf(Looper.getMainLooper()).idle();
		press(activity, R.id.text_tv_power);
		activity.findViewById(R.id.text_tv_vol_add).performClick();
		mBox.next(2000);
		mBox.next(2000);
		assertEquals(ETTool.BytesToHexString(power), mBox.next(2000));
		assertEquals(ETTool.BytesToHexString(volumeUp), mBox.next(2000));
	}

	@Test
	public void learnedApPowerIsSent() throws Exception {
		device(9984, 11, 9985);
		mBox = new IRBox(0, CODE);
		ActivityMain activity = connect(mBox);
		learn(activity, R.id.text_ap_power);
		mBox.next(2000);
		until(() -> shown().GetKeyValueEx(9985) != null);
		activity.findViewById(R.id.text_ap_power).performClick();
		assertEquals(ETTool.BytesToHexString(CODE), mBox.next(2000));
	}

	@Test
	public void learningWithoutABoxSaysSo() throws Exception {
		device(24576, 3, 0x6011);
		learn(MainTest.start(), R.id.text_dvd_play);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_study_start_info_6),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shown().GetKeyValue(0x6011));
	}

	@Test
	public void learningThatTheBoxNeverAnswersTimesOut() throws Exception {
		device(24576, 3, 0x6011);
		mBox = new IRBox(0, null);
		learn(connect(mBox), R.id.text_dvd_play);
		mBox.next(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_study_start_info_6),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
