package et.song.remotestar.hxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.global.ETGlobal;

/** The start: the device grid, its long-press menu and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static ETDevice store(int type, int res, String name) {
		Context ctx = RuntimeEnvironment.getApplication();
		ETDB db = ETDB.getInstance(ctx);
		ETPage.getInstance(ctx).Load(db);
		ETDevice device = ETDevice.Builder(type);
		device.SetGID(((ETGroup) ETPage.getInstance(ctx).GetItem(0)).GetID());
		device.SetName(name);
		device.SetRes(res);
		device.Inster(db);
		return device;
	}

	static ActivityMain start() {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static GridView grid(ActivityMain activity) {
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1920);
		return grid;
	}

	private static String name(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.text_grid_item_name)).getText().toString();
	}

	private static void longPressItem(ActivityMain activity, int menuId) {
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		MenuItem item = (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
				new Class<?>[]{MenuItem.class}, (proxy, method, args) -> method.getName().equals("getItemId")
						? menuId : method.getName().equals("getMenuInfo") ? info : null);
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noDeviceOpensTheWizardTypeGrid() {
		ActivityMain activity = start();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
				instanceof FragmentWizardsOne);
	}

	@Test
	public void storedDeviceShowsWithPictureAndNameBeforeTheAddEntry() {
		store(24576, 3, "Living room DVD");
		GridView grid = grid(start());
		assertEquals(2, grid.getChildCount());
		assertEquals("Living room DVD", name(grid, 0));
		ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.image_grid_item_res);
		assertEquals(ETGlobal.mDeviceImages[3], shadowOf(image.getDrawable()).getCreatedFromResId());
		String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.strs_device);
		assertEquals(names[names.length - 1], name(grid, 1));
	}

	@Test
	public void renameHoldsAfterTheActivityIsCreatedAgain() {
		store(24576, 3, "DVD");
		ActivityMain activity = start();
		longPressItem(activity, R.id.menu_device_rename);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_name)).setText("Bedroom DVD");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bedroom DVD", name(grid(activity), 0));
		assertEquals("Bedroom DVD", name(grid(start()), 0));
	}

	@Test
	public void deleteHoldsAfterTheActivityIsCreatedAgain() {
		store(24576, 3, "DVD");
		store(8192, 0, "TV");
		ActivityMain activity = start();
		longPressItem(activity, R.id.menu_device_del);
		assertEquals("TV", name(grid(activity), 0));
		GridView grid = grid(start());
		assertEquals(2, grid.getChildCount());
		assertEquals("TV", name(grid, 0));
	}

	@Test
	public void backOnTheGridLeavesTheApp() {
		store(24576, 3, "DVD");
		ActivityMain activity = start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
