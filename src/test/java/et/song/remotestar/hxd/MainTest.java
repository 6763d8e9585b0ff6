/*
 * Checks the main screen under Robolectric, with remotes written straight to the database before
 * the activity starts. An empty store opens the wizard's type grid, and stored remotes show in the
 * grid followed by an add entry. Rename and delete from the long-press menu must still hold in a
 * newly started activity. Back steps from the type grid to the device grid and then closes the
 * app.
 */
package et.song.remotestar.hxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import et.song.remotestar.hxd.global.ETGlobal;

/** The start: the device grid, its long-press menu and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Reads the name label of the grid child at position. The grid must be laid out first through
	 * App.grid, or getChildAt returns null.
	 */
	private static String name(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.text_grid_item_name)).getText().toString();
	}

	/** Long press on the first remote, then the menu's item. */
	private static void longPress(ActivityMain activity, int item) {
		GridView grid = App.grid(activity);
		// Asserting the result makes a missing menu fail here, rather than at the cast below.
		assertTrue(grid.showContextMenuForChild(grid.getChildAt(0)));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// As the tests below use it, menu item 0 deletes the remote and item 1 renames it.
		menu.getListView().performItemClick(null, item, 0);
		App.idle();
	}

	@Test
	public void noDeviceOpensTheWizardTypeGrid() {
		ActivityMain activity = App.start();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
				instanceof FragmentWizardsOne);
	}

	@Test
	public void storedDeviceShowsWithPictureAndNameBeforeTheAddEntry() {
		App.store(24576, 3, "Living room DVD");
		GridView grid = App.grid(App.start());
		// One stored remote gives two children: the remote, then the add entry after it.
		assertEquals(2, grid.getChildCount());
		assertEquals("Living room DVD", name(grid, 0));
		ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.image_grid_item_res);
		// res 3 selects mDeviceImages[3] as the picture.
		assertEquals(ETGlobal.mDeviceImages[3], shadowOf(image.getDrawable()).getCreatedFromResId());
		String[] names = App.ctx().getResources().getStringArray(R.array.strs_device);
		// The add entry takes the last label of strs_device, matching ic_device_add at the end of
		// mDeviceImages.
		assertEquals(names[names.length - 1], name(grid, 1));
	}

	@Test
	public void renameHoldsAfterTheActivityIsCreatedAgain() {
		App.store(24576, 3, "DVD");
		ActivityMain activity = App.start();
		longPress(activity, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Bedroom DVD");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
		assertEquals("Bedroom DVD", name(App.grid(activity), 0));
		// The name is checked again in a newly started activity, not only in the one that renamed
		// it.
		assertEquals("Bedroom DVD", name(App.grid(App.start()), 0));
	}

	@Test
	public void deleteHoldsAfterTheActivityIsCreatedAgain() {
		App.store(24576, 3, "DVD");
		// With two remotes stored, deleting the first leaves TV at position 0. The new activity
		// then shows TV plus the add entry, two children.
		App.store(8192, 0, "TV");
		ActivityMain activity = App.start();
		longPress(activity, 0);
		assertEquals("TV", name(App.grid(activity), 0));
		GridView grid = App.grid(App.start());
		assertEquals(2, grid.getChildCount());
		assertEquals("TV", name(grid, 0));
	}

	private static void back(ActivityMain activity) {
		// onKeyDown is called on the activity directly, and the looper is run so that any fragment
		// change completes before the asserts.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		App.idle();
	}

	@Test
	public void backOnTheTypeGridReturnsToTheGridAndBackThereLeavesTheApp() {
		App.store(24576, 3, "DVD");
		ActivityMain activity = App.start();
		// With one remote stored, grid position 1 is the add entry, which opens the type grid.
		assertTrue(App.open(activity, 1) instanceof FragmentWizardsOne);
		back(activity);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
				instanceof FragmentDevice);
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheTypeGridAtTheFirstStartLeavesTheApp() {
		// With nothing stored the type grid is the first screen, so Back has no device grid to
		// return to.
		ActivityMain activity = App.start();
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
