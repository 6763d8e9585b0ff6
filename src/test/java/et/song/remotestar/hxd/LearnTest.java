/*
 * Drives learning end to end under Robolectric. A remote is stored, ActivityMain is started
 * against an IRBox that answers learn requests with given codes, and the tests check what the box
 * receives and what the loaded remote holds. Learning starts either from a remote in edit mode,
 * with a long press and a confirmed dialog, or from the wizard's Learn button. Sending a key
 * afterwards must put the learned code, as hex, at the box. Having no box, or a box that never
 * answers, must end in the str_study_start_info_6 message.
 */
package et.song.remotestar.hxd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import et.song.box.IRBox;
import et.song.tool.ETTool;

/** Keys learned through the IR box from the user's own remote are kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
	/**
	 * The code the box hands back for a learn request. The stored key value and the sent hex are
	 * both compared with it.
	 */
	private static final byte[] CODE = {0x26, 0x01, 0x55, (byte) 0xA3, 0x10};
	private IRBox mBox;

	/**
	 * Runs after each test. It clears ETGlobal.mTg so the next test does not start with an open
	 * transport, and it stops the box if one was made.
	 */
	@After
	public void tearDown() throws Exception {
		App.close();
		if (mBox != null) {
			mBox.stop();
		}
	}

	/** Opens the first remote, turns edit on and long-presses the key view, answering yes. */
	private static void learn(ActivityMain activity, int viewId) {
		App.open(activity, 0);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_edit));
		App.hold(activity.findViewById(viewId));
		App.touch(activity.findViewById(viewId), MotionEvent.ACTION_UP);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	private static void sayNoBox() {
		assertEquals(App.ctx().getString(R.string.str_study_start_info_6),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Learns anew a key that has an old code: only the learning request reaches the box. */
	private void relearn(int type, int res, int key, int viewId) throws Exception {
		App.store(type, res, "remote", key, new byte[] {0x33, 0x44});
		mBox = new IRBox(0, CODE);
		learn(App.connect(mBox), viewId);
		assertEquals("302050", mBox.next(2000));
	}

	@Test
	public void learnedDvdKeyIsKeptAndSent() throws Exception {
		relearn(24576, 3, 0x6011, R.id.text_dvd_play);
		// Learning finishes asynchronously, so this polls until the loaded remote holds CODE
		// before the activity is started again.
		App.until(() -> Arrays.equals(CODE, App.shown().GetKeyValue(0x6011)));
		// The value is checked again after a second ActivityMain starts, so the learned code must
		// still be there when the app starts anew.
		ActivityMain again = App.connect(mBox);
		assertArrayEquals(CODE, App.shown().GetKeyValue(0x6011));
		App.open(again, 0);
		again.findViewById(R.id.text_dvd_play).performClick();
		// The sent code is the lower-case hex of its bytes: 0x26, 0x01, 0x55, 0xA3, 0x10 become
		// "260155a310".
		assertEquals(ETTool.BytesToHexString(CODE), mBox.next(2000));
	}

	/** In the wizard: the type at this place of the grid, Learn, each key learned, then Save. */
	private static ActivityMain learnInTheWizard(IRBox box, int type, int... ids) throws Exception {
		ActivityMain activity = App.connect(box);
		((GridView) activity.findViewById(R.id.grid_wizards_type)).performItemClick(null, type, type);
		App.idle();
		activity.findViewById(R.id.button_study).performClick();
		App.idle();
		for (int id : ids) {
			TextView key = (TextView) activity.findViewById(id);
			key.performClick();
			App.idle();
			// The next key is tapped only after this one turns blue, so each learn finishes before
			// the next begins and the box's codes line up with the keys in order.
			App.until(() -> key.getCurrentTextColor() == Color.BLUE);
		}
		shadowOf(activity).clickMenuItem(R.id.menu_save);
		return activity;
	}

	@Test
	public void tvLearnedInTheWizardIsSavedAndSendsItsCodes() throws Exception {
		byte[] power = {0x11, 0x22, 0x33};
		byte[] volumeUp = {0x44, 0x55, 0x66};
		mBox = new IRBox(0, power, volumeUp);
		ActivityMain activity = learnInTheWizard(mBox, 0, R.id.text_tv_power, R.id.text_tv_vol_add);
		assertEquals(FragmentTV.class, App.open(activity, 0).getClass());
		activity.findViewById(R.id.text_tv_power).performClick();
		activity.findViewById(R.id.text_tv_vol_add).performClick();
		// Two frames come before the sent codes. They are read and dropped, so the asserts below
		// see the codes in the order the keys were tapped.
		mBox.next(2000);
		mBox.next(2000);
		assertEquals(ETTool.BytesToHexString(power), mBox.next(2000));
		assertEquals(ETTool.BytesToHexString(volumeUp), mBox.next(2000));
	}

	/** One key learned in the wizard for the type at this place of the grid; the remote sends it. */
	private ActivityMain learnedInTheWizardIsSent(int type, Class<?> screen, int id) throws Exception {
		mBox = new IRBox(0, CODE);
		ActivityMain activity = learnInTheWizard(mBox, type, id);
		assertEquals(screen, App.open(activity, 0).getClass());
		activity.findViewById(id).performClick();
		mBox.next(2000);
		assertEquals(ETTool.BytesToHexString(CODE), mBox.next(2000));
		return activity;
	}

	@Test
	public void powerLearnedInTheWizardIsSavedAndSent() throws Exception {
		ActivityMain activity = learnedInTheWizardIsSent(9, FragmentPOWER.class, R.id.text_power_power);
		// The wizard names the saved remote after its type: entry 9 of strs_device for grid
		// position 9.
		assertEquals(activity.getResources().getStringArray(R.array.strs_device)[9], App.shown().GetName());
	}

	@Test
	public void airPurifierLearnedInTheWizardIsSavedAndSent() throws Exception {
		learnedInTheWizardIsSent(10, FragmentAP.class, R.id.text_ap_power);
	}

	@Test
	public void learningALightKeyDoesNotSendItsOldCode() throws Exception {
		// Type 57344 with res 6 opens FragmentLight in RemotesTest, and key 57367 sits on
		// text_light_2. Only relearn's own check of the first frame applies here.
		relearn(57344, 6, 57367, R.id.text_light_2);
	}

	@Test
	public void learnedApPowerIsSent() throws Exception {
		// The key starts with no code, so learning must create its value rather than replace one.
		App.store(9984, 11, "AP", 9985, null);
		mBox = new IRBox(0, CODE);
		ActivityMain activity = App.connect(mBox);
		learn(activity, R.id.text_ap_power);
		// Drops the learn request, so the next frame read is the key being sent.
		mBox.next(2000);
		App.until(() -> App.shown().GetKeyValueEx(9985) != null);
		activity.findViewById(R.id.text_ap_power).performClick();
		assertEquals(ETTool.BytesToHexString(CODE), mBox.next(2000));
	}

	@Test
	public void learningWithoutABoxSaysSo() {
		App.store(24576, 3, "DVD", 0x6011, null);
		// No settings are saved before App.start, so the app has no box. Learning must then show
		// the no-box message and leave the key without a code.
		learn(App.start(), R.id.text_dvd_play);
		sayNoBox();
		assertNull(App.shown().GetKeyValue(0x6011));
	}

	@Test
	public void learningThatTheBoxNeverAnswersTimesOut() throws Exception {
		App.store(24576, 3, "DVD", 0x6011, null);
		// The box is given no codes, so it never answers the learn request.
		mBox = new IRBox(0, (byte[][]) null);
		learn(App.connect(mBox), R.id.text_dvd_play);
		mBox.next(2000);
		// Ten seconds of main-looper time pass with no answer, and this must end in the same
		// message as having no box.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		sayNoBox();
	}
}
