package et.song.jni.ir;

import java.util.Arrays;

/**
 * Stand-in for the maker's native IR code library. No real IR database: each table holds a few
 * code sets, each set belongs to a brand and has one of three code forms, and the code of a key in
 * a set is computed from the table, the set and the key. A table's id is the device type it
 * serves (LIGHT 0xe000, PJT 0xa000, POWER 0x2b00, ROBOT 0x3100); other tables are empty.
 *
 * A code: {0x10 + form, table >> 8, address, ~address, key, ~key}, the address set by the set.
 */
public class ETIR {
	/** The code in raw learned data: here the raw data is the code itself; none when empty. */
	public static byte[] StudyKeyCode(byte[] data, int size) {
		return size > 0 ? Arrays.copyOf(data, size) : null;
	}

	/** How many code sets and brands a table holds. */
	private static int[] Size(int table) {
		switch (table) {
		case 0xe000:
			return new int[]{8, 3};
		case 0xa000:
			return new int[]{12, 4};
		case 0x2b00:
			return new int[]{6, 2};
		case 0x3100:
			return new int[]{10, 4};
		default:
			return new int[]{0, 0};
		}
	}

	/** The code of key step in code set type of the table. */
	public static byte[] SearchKeyData(int table, int type, int step) throws Exception {
		if (type < 0 || type >= GetTableCount(table)) {
			throw new Exception("no code set " + type + " in table " + Integer.toHexString(table));
		}
		int address = (type * 37 + (table >> 8)) & 0xff;
		return new byte[]{(byte) (0x10 + type % 3), (byte) (table >> 8), (byte) address,
				(byte) ~address, (byte) step, (byte) ~step};
	}

	/** The brand of each code set, for the device type the table serves (none for another). */
	public static int[] GetBrandArray(int table, int type) {
		int n = table == type ? GetTableCount(table) : 0;
		int brands = GetBrandCount(table, type);
		int[] array = new int[n];
		for (int i = 0; i < n; i++) {
			array[i] = i * brands / n;
		}
		return array;
	}

	/** The code form of each code set. */
	public static int[] GetTypeArray(int table, int type) {
		int n = table == type ? GetTableCount(table) : 0;
		int[] array = new int[n];
		for (int i = 0; i < n; i++) {
			array[i] = i % 3;
		}
		return array;
	}

	public static int GetBrandCount(int table, int type) {
		return table == type ? Size(table)[1] : 0;
	}

	public static int GetTypeCount(int table, int type) {
		return table == type && GetTableCount(table) > 0 ? Math.min(3, GetTableCount(table)) : 0;
	}

	public static int GetTableCount(int table) {
		return Size(table)[0];
	}
}
