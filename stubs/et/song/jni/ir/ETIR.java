package et.song.jni.ir;

import java.util.Arrays;

/**
 * Stand-in for the maker's native IR code library. (PLACEHOLDER tables: to be written.)
 */
public class ETIR {
	/** The code in raw learned data: here the raw data is the code itself; none when empty. */
	public static byte[] StudyKeyCode(byte[] data, int size) {
		return size > 0 ? Arrays.copyOf(data, size) : null;
	}

	public static byte[] SearchKeyData(int table, int type, int step) throws Exception {
		return null;
	}

	public static int[] GetBrandArray(int table, int type) {
		return null;
	}

	public static int[] GetTypeArray(int table, int type) {
		return null;
	}

	public static int GetBrandCount(int table, int type) {
		return 0;
	}

	public static int GetTypeCount(int table, int type) {
		return 0;
	}

	public static int GetTableCount(int table) {
		return 0;
	}
}
