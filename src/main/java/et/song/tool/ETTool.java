package et.song.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Hex and time helpers, and the app's message box.
 */
public class ETTool {
	/** Lower case hex, no separators. */
	public static String BytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] HexStringToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/** Upper case hex, a space between bytes, for the log. */
	public static String byte2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X ", b & 0xFF));
		}
		return sb.toString().trim();
	}

	/** Now, in ms. */
	public static long T() {
		return System.currentTimeMillis();
	}

	/** A message with an OK button, scale of the screen's width wide. */
	public static void MessageBox(Context context, float scale, String msg, boolean cancelable) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).setCancelable(cancelable).create();
		dialog.show();
		dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * scale),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
