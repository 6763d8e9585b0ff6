/*
 * Checks both P2P clients against an IOTCDevice. open returns -1 until the device has logged in,
 * and 0 afterwards. After that, a 300-byte command written by the client must reach the device as
 * hex under the client's type prefix, and the client must read back a 308-byte answer.
 */
package et.song.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tutk.IOTC.IOTCDevice;

import org.junit.Test;

import et.song.network.face.INetClient;

public class NetworkTest {
	@Test
	public void p2pClientSendsFramedCommandAndReadsTheAnswer() throws Exception {
		check(new TKP2PExClient("UID-A", "admin", "888888"), "UID-A", "f001");
	}

	@Test
	public void clockClientSendsUnderF002() throws Exception {
		check(new TKP2PExClientClock("UID-B", "admin", "888888"), "UID-B", "f002");
	}

	private void check(INetClient client, String uid, String type) throws Exception {
		IOTCDevice device = new IOTCDevice(uid, "admin", "888888");
		// The first open runs before device.login(), so it must fail and leave the client closed.
		assertEquals(-1, client.open());
		assertTrue(client.isClosed());
		device.login();
		try {
			assertEquals(0, client.open());
			assertFalse(client.isClosed());
			byte[] cmd = new byte[300];
			cmd[0] = 7;
			cmd[299] = 9;
			assertEquals(0, client.Write(cmd, 0, cmd.length));
			String got = device.next(2000);
			assertTrue(got, got.startsWith(type + " 0d000f010000012c07"));
			// The device's string is the type, a space, then two hex digits per byte. Removing the
			// prefix and the space leaves 2 * 308 = 616 digits.
			assertEquals(2 * 308, got.length() - type.length() - 1);
			byte[] answer = new byte[512];
			assertEquals(308, client.Read(answer, 0, answer.length));
			assertEquals(0x2c, answer[7]);
			assertEquals(9, answer[307]);
			client.close();
		} finally {
			// Logging out in finally keeps a failed assertion from leaving the device logged in
			// for the next test.
			device.logout();
		}
	}
}
