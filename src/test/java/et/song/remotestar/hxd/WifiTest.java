/*
 * Tests the Wi-Fi setup activity against a local UDP module that answers smart-link requests.
 * setUp starts the module on a free port and writes that port and a 3000 ms timeout into the
 * linker's preferences, which MulticastSmartLinker reads on each start. Each test enters an SSID
 * and a password, presses OK, and then checks the toasts, the grid of linked boxes and the values
 * kept by ETSave and ETDB. tearDown stops the linker before the module, then closes the app.
 */
package et.song.remotestar.hxd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hiflying.smartlink.ModuleStandIn;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import et.song.box.IRBox;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.etclass.ETWifi2285;
import et.song.remotestar.hxd.global.ETGlobal;

import java.net.DatagramSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	private ModuleStandIn mModule;

	@Before
	public void setUp() throws Exception {
		// Clears any connection left by an earlier test, so the later wait for ETGlobal.mTg only
		// passes on a fresh connection.
		ETGlobal.mTg = null;
		// Port 0 lets the system pick a free port, which getPort reads back.
		mModule = new ModuleStandIn(0);
		mModule.start();
		setting(mModule.getPort(), 3000);
	}

	@After
	public void tearDown() throws Exception {
		MulticastSmartLinker.getInstance().stop();
		mModule.stop();
		App.close();
	}

	/**
	 * commit writes synchronously, so the linker's next start already sees the new port and
	 * timeout.
	 */
	private static void setting(int port, int timeout) {
		RuntimeEnvironment.getApplication().getSharedPreferences(MulticastSmartLinker.PREFS, 0).edit()
				.putInt("port", port).putInt("timeout", timeout).commit();
	}

	private static ActivityController<ActivityWifi2285> open() {
		return Robolectric.buildActivity(ActivityWifi2285.class).setup();
	}

	private static void ok(Activity a, String ssid, String pass) {
		((EditText) a.findViewById(R.id.edit_ssid)).setText(ssid);
		((EditText) a.findViewById(R.id.edit_pass)).setText(pass);
		a.findViewById(R.id.button_ok).performClick();
	}

	private static String names(Activity a) {
		GridView grid = (GridView) a.findViewById(R.id.grid);
		// A GridView creates child views only when it is laid out, so measuring and laying it out
		// here gives the loop children to read; only items that fit are listed.
		grid.measure(1000, 1000);
		grid.layout(0, 0, 1000, 1000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			sb.append(((TextView) grid.getChildAt(i).findViewById(R.id.text_grid_item_name)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * The password contains a space; it arrives whole because both sides write and read it as a
	 * length-prefixed UTF string.
	 */
	private static void linked(Activity a) throws Exception {
		ok(a, "home", "secret 1");
		App.until(() -> ShadowToast.showedToast("completed"));
	}

	@Test
	public void okPutsTheBoxOnTheWifiAndKeysReachIt() throws Exception {
		// Reaching the Wi-Fi screen through the main activity's button checks that the button
		// starts it; the captured intent then builds the Wi-Fi activity.
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		main.get().findViewById(R.id.button_wifi).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Main is paused and stopped here and later restarted and resumed, which is when it
		// connects to the saved box.
		main.pause().stop();
		ActivityController<ActivityWifi2285> wifi = Robolectric.buildActivity(ActivityWifi2285.class, intent).setup();
		linked(wifi.get());
		assertArrayEquals(new String[]{"home", "secret 1"}, mModule.next(1000));
		assertTrue(ShadowToast.showedToast("成功"));
		assertEquals("127.0.0.1", names(wifi.get()));
		ETSave save = ETSave.getInstance(wifi.get());
		assertEquals("wifi2285", save.get("comType"));
		assertEquals("127.0.0.1", save.get("wifilan_ip"));
		assertEquals("49999", save.get("wifilan_port"));

		// The box listens on 49999, the port saved above, so the main activity's connection comes
		// to it.
		IRBox box = new IRBox(49999, (byte[][]) null);
		box.start();
		try {
			wifi.pause().stop().destroy();
			main.restart().resume();
			// The two bytes written must reach the box, which reports them as the hex text "3031".
			App.until(() -> ETGlobal.mTg != null);
			ETGlobal.mTg.write(new byte[]{0x30, 0x31}, 2);
			assertEquals("3031", box.next(2000));
		} finally {
			box.stop();
		}
	}

	@Test
	public void noModuleAnsweringTimesOut() throws Exception {
		// Binding port 0 and then closing the socket leaves a port with no listener, so no answer
		// comes; the 500 ms timeout keeps the wait short.
		DatagramSocket free = new DatagramSocket(0);
		int port = free.getLocalPort();
		free.close();
		setting(port, 500);
		ok(open().get(), "home", "secret");
		App.until(() -> ShadowToast.showedToast("超时"));
	}

	@Test
	public void okAfterATimeOutLinksAgain() throws Exception {
		int port = mModule.getPort();
		// The module stops but its port is kept, so after the timeout a new module on the same
		// port can answer the second OK from the same activity.
		mModule.stop();
		setting(port, 500);
		Activity a = open().get();
		ok(a, "home", "wrong");
		App.until(() -> ShadowToast.showedToast("超时"));
		mModule = new ModuleStandIn(port);
		mModule.start();
		setting(port, 3000);
		linked(a);
		assertArrayEquals(new String[]{"home", "secret 1"}, mModule.next(1000));
	}

	@Test
	public void showPasswordShowsIt() {
		Activity a = open().get();
		EditText pass = (EditText) a.findViewById(R.id.edit_pass);
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.check_show_pass).performClick();
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.check_show_pass).performClick();
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void boxesStayListedWhenOpenedAgain() throws Exception {
		ActivityController<ActivityWifi2285> first = open();
		linked(first.get());
		first.pause().stop().destroy();
		// A newly opened activity still lists the box, so the list is read from storage and not
		// from the destroyed instance.
		assertEquals("127.0.0.1", names(open().get()));
	}

	@Test
	public void longPressDeleteRemovesTheBoxAndTheConnection() throws Exception {
		// Two rows are inserted straight into ETDB and comType is set, so the grid's contents are
		// known before the activity opens.
		for (String ip : new String[]{"10.0.0.5", "10.0.0.6"}) {
			ETWifi2285 dw = new ETWifi2285();
			dw.SetIP(ip);
			dw.Inster(ETDB.getInstance(RuntimeEnvironment.getApplication()));
		}
		ETSave.getInstance(RuntimeEnvironment.getApplication()).put("comType", "wifi2285");
		Activity a = open().get();
		assertEquals("10.0.0.5 10.0.0.6", names(a));
		GridView grid = (GridView) a.findViewById(R.id.grid);
		// Opens the context menu on the second item and clicks its first entry; the asserts then
		// show the item is gone and both comType and wifilan_ip are empty.
		assertTrue(grid.showContextMenuForChild(grid.getChildAt(1)));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, 0, 0);
		App.idle();
		assertEquals("10.0.0.5", names(a));
		assertEquals("", ETSave.getInstance(a).get("comType"));
		assertEquals("", ETSave.getInstance(a).get("wifilan_ip"));
	}
}
