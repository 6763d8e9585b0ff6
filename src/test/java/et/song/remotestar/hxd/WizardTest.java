/*
 * Drives the add-a-remote wizard from ActivityMain with real touch events, against an IRBox on a
 * free port that answers learning with the code given to Start. The helpers tap a view at its
 * centre, pick a type in the type grid by scrolling to it, and read the frames the box received
 * while skipping learning requests. Results are checked in two ways: frames are compared with
 * codes from ETIR.SearchKeyData, or the saved device is read from the first group of ETPage. After
 * each test the app is closed, then the box is stopped.
 */
package et.song.remotestar.hxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import et.song.box.IRBox;
import et.song.jni.ir.ETIR;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.tool.ETTool;

/** Adding remotes as a new user does it, from ActivityMain, with the IR box stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WizardTest {
	private IRBox mBox;
	private ActivityMain mActivity;

	/** Starts the app on an IR box that answers learning with this code. */
	private void Start(byte[] learn) throws Exception {
		// Port 0 lets the system choose the box's port.
		mBox = new IRBox(0, learn);
		mActivity = App.connect(mBox);
	}

	@After
	public void Stop() throws Exception {
		App.close();
		mBox.stop();
	}

	private Fragment Shown() {
		return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** A finger's tap at a place of a view. */
	private void Touch(View v, float dx, float dy) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		View decor = mActivity.getWindow().getDecorView();
		// A DOWN at time 0 and an UP at 50 ms on the same point make a tap. The points are window
		// coordinates, so dx and dy are offsets from the view's top-left corner. Idling the looper
		// for 300 ms lets click handlers and delayed callbacks run.
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + dx, xy[1] + dy, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, xy[0] + dx, xy[1] + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private void Tap(View v) {
		Touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	private void Tap(int id) {
		Tap(mActivity.findViewById(id));
	}

	private void Menu(int id) {
		shadowOf(mActivity).clickMenuItem(id);
		App.idle();
	}

	/** In the type grid, the type; then a way of adding it. */
	private void Add(int type, int way) {
		assertTrue(Shown() instanceof FragmentWizardsOne);
		GridView grid = (GridView) mActivity.findViewById(R.id.grid_wizards_type);
		// After scrolling, the child index is the position minus the first visible position,
		// because the grid only holds views for visible items.
		for (int i = 0; i < FragmentWizardsOne.TYPES.length; i++) {
			if (FragmentWizardsOne.TYPES[i] == type) {
				grid.smoothScrollToPosition(i);
				App.idle();
				Tap(grid.getChildAt(i - grid.getFirstVisiblePosition()));
			}
		}
		Tap(way);
	}

	/** The next frame the box prints that is not a learning request. */
	private String Frame() throws Exception {
		String frame;
		// The empty loop body discards frames beginning with 302050. A wait of 3000 ms with no
		// frame returns null, which then fails the comparison.
		while ((frame = mBox.next(3000)) != null && frame.startsWith("302050")) {
		}
		return frame;
	}

	private ETDevice Device(int index) {
		// Saved remotes are read from the first group of the page, by their index in that group.
		return (ETDevice) ((ETGroup) ETPage.getInstance(mActivity).GetItem(0)).GetItem(index);
	}

	private void Wait(View v) throws Exception {
		// Polls up to 300 times at 10 ms, about 3 s, for the view to become visible; on timeout it
		// returns without error and leaves the failure to the assertion that follows.
		for (int i = 0; i < 300 && v.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			App.idle();
		}
	}

	@Test
	public void lightByHand() throws Exception {
		Start(null);
		Add(57344, R.id.button_hand);
		Tap(R.id.button_wizards_next);
		Tap(R.id.button_wizards_next);
		Tap(R.id.button_wizards_test);
		// The type 57344 is 0xe000, the base passed here. Two Next taps from set 0 reach set 2, so
		// the test frame must be set 2's code for key 0xe001, and so must the power-on key after
		// saving.
		String code = ETTool.BytesToHexString(ETIR.SearchKeyData(0xe000, 2, 0xe001));
		assertEquals(code, Frame());
		Menu(R.id.menu_save);
		assertTrue(Shown() instanceof FragmentDevice);
		GridView grid = (GridView) mActivity.findViewById(R.id.grid);
		// After saving, the grid has two items; the first is the new device, and tapping it opens
		// its page.
		assertEquals(2, grid.getCount());
		Tap(grid.getChildAt(0));
		assertTrue(Shown() instanceof FragmentLight);
		Tap(R.id.text_light_power_on);
		assertEquals(code, Frame());
	}

	@Test
	public void projectorByBrand() throws Exception {
		Start(null);
		Add(40960, R.id.button_brand);
		ListView list = (ListView) mActivity.findViewById(R.id.list_wizards_brand);
		Tap(list.getChildAt(1));
		Menu(R.id.menu_save);
		int set = 0;
		// The expected set is the first index whose brand-array entry is 1, and each of the 22
		// saved keys must equal that set's code.
		while (ETIR.GetBrandArray(0xa000, 40960)[set] != 1) {
			set++;
		}
		ETDevice pjt = Device(0);
		assertEquals(40960, pjt.GetType());
		assertEquals(22, pjt.GetCount());
		for (int i = 0; i < pjt.GetCount(); i++) {
			ETKey key = (ETKey) pjt.GetItem(i);
			assertEquals(ETTool.BytesToHexString(ETIR.SearchKeyData(0xa000, set, key.GetKey())),
					ETTool.BytesToHexString(key.GetValue()));
		}
	}

	@Test
	public void robotFast() throws Exception {
		// The box answers learning with set 7's code for key 0x3101. The info text is built from
		// the same string resources with the values the wizard should show after the match.
		Start(ETIR.SearchKeyData(0x3100, 7, 0x3101));
		Add(12544, R.id.button_fast);
		Tap(R.id.button_wizards_learn);
		Wait(mActivity.findViewById(R.id.layout_wizards_step));
		assertEquals(mActivity.getString(R.string.str_wizards_set, mActivity.getString(R.string.str_wizards_brand_name, 3),
				8, 1, 10), ((TextView) mActivity.findViewById(R.id.text_wizards_info)).getText().toString());
	}

	@Test
	public void powerByHand() throws Exception {
		Start(null);
		Add(11008, R.id.button_hand);
		Menu(R.id.menu_save);
		ETDevice power = Device(0);
		assertEquals(11008, power.GetType());
		assertEquals(1, power.GetCount());
		// 11008 is 0x2b00; with no Next taps the single saved key 0x2B01 must hold set 0's code.
		assertEquals(ETTool.BytesToHexString(ETIR.SearchKeyData(0x2b00, 0, 0x2b01)),
				ETTool.BytesToHexString(power.GetKeyValue(0x2B01)));
	}

	@Test
	public void tvHasNoTable() throws Exception {
		Start(null);
		// Choosing this type by hand shows the no-table toast and moves to FragmentWizardsOne2Two
		// instead of stepping through sets.
		Add(8192, R.id.button_hand);
		assertEquals(mActivity.getString(R.string.str_wizards_no_table), ShadowToast.getTextOfLatestToast());
		assertTrue(Shown() instanceof FragmentWizardsOne2Two);
	}

	@Test
	public void diy() throws Exception {
		byte[] learned = {0x12, 0x34, 0x56, 0x78};
		Start(learned);
		Add(8192, R.id.button_diy);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Den");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		View canvas = mActivity.findViewById(R.id.content);
		// Three touches on the canvas: the first two are named K0 and K1, and the third picks the
		// second image. So keys 0 and 1 are TextViews and key 2 is an ImageView, and each key's
		// margins equal its touch offsets.
		int[][] at = {{20, 30}, {200, 30}, {100, 300}};
		for (int i = 0; i < 3; i++) {
			Touch(canvas, at[i][0], at[i][1]);
			dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (i < 2) {
				((EditText) dialog.findViewById(R.id.edit_name)).setText("K" + i);
			} else {
				((ViewGroup) dialog.findViewById(R.id.layout_wizards_images)).getChildAt(1).performClick();
			}
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			App.idle();
		}
		Menu(R.id.menu_save);
		assertEquals("Den", Device(0).GetName());
		Tap(((GridView) mActivity.findViewById(R.id.grid)).getChildAt(0));
		assertTrue(Shown() instanceof FragmentCustom);
		ViewGroup keys = (ViewGroup) mActivity.findViewById(R.id.content);
		assertEquals(3, keys.getChildCount());
		for (int i = 0; i < 3; i++) {
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) keys.getChildAt(i).getLayoutParams();
			assertEquals(at[i][0], rp.leftMargin);
			assertEquals(at[i][1], rp.topMargin);
		}
		assertEquals("K1", ((TextView) keys.getChildAt(1)).getText().toString());
		assertTrue(keys.getChildAt(2) instanceof ImageView);
		// In edit mode, a long press on key 1 followed by the positive button asks the box to
		// learn. The loop then polls up to about 3 s until the device holds a value for key 2, and
		// a tap on the key must send the learned bytes.
		Menu(R.id.menu_edit);
		keys.getChildAt(1).performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 300 && Device(0).GetKeyValue(2) == null; i++) {
			Thread.sleep(10);
			App.idle();
		}
		Tap(keys.getChildAt(1));
		assertEquals(ETTool.BytesToHexString(learned), Frame());
	}

	/** Sets as near in equal bytes: the one whose code lies nearer comes first (FastComparator2). */
	@Test
	public void fastTieGoesToNearerSet() throws Exception {
		// Set 3's code with byte 2 raised by one and byte 3 lowered by one matches no set exactly;
		// the wizard must still pick set 3 as the nearest.
		byte[] code = ETIR.SearchKeyData(0x3100, 3, 0x3101);
		code[2]++;
		code[3]--;
		Start(code);
		Add(12544, R.id.button_fast);
		Tap(R.id.button_wizards_learn);
		Wait(mActivity.findViewById(R.id.layout_wizards_step));
		Menu(R.id.menu_save);
		assertEquals(ETTool.BytesToHexString(ETIR.SearchKeyData(0x3100, 3, 0x3101)),
				ETTool.BytesToHexString(Device(0).GetKeyValue(0x3101)));
	}

	/** Previous at the first set and next at the last stay there. */
	@Test
	public void steppingStopsAtTheEnds() throws Exception {
		Start(null);
		Add(11008, R.id.button_hand);
		Tap(R.id.button_wizards_prev);
		Tap(R.id.button_wizards_test);
		assertEquals(ETTool.BytesToHexString(ETIR.SearchKeyData(0x2b00, 0, 0x2b01)), Frame());
		// The first Prev at set 0 still tests set 0. Seven Next taps then end on set 5, so Next
		// stops at the last set of 0x2b00.
		for (int i = 0; i < 7; i++) {
			Tap(R.id.button_wizards_next);
		}
		Tap(R.id.button_wizards_test);
		assertEquals(ETTool.BytesToHexString(ETIR.SearchKeyData(0x2b00, 5, 0x2b01)), Frame());
	}
}
