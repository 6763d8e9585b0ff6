/*
 * Stores string settings in the ETSave table, one row per key, through the shared ETDB. put
 * overwrites a key and get reads the first matching row, each opening the database afresh.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import et.song.remotestar.hxd.db.ETDB;

/**
 * The settings table: one text value per key.
 */
public class ETSave {
	private static ETSave mInstance = null;
	private final Context mContext;

	private ETSave(Context context) {
		mContext = context;
	}

	public static synchronized ETSave getInstance(Context context) {
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new ETSave(context.getApplicationContext());
		}
		return mInstance;
	}

	public void put(String key, String value) {
		ETDB db = ETDB.getInstance(mContext);
		// Deleting first makes put an overwrite. Without it, a second put for the same key would
		// add a second row, and get could return the older value.
		db.deleteData("ETSave", "save_key=?", new String[]{key});
		ContentValues values = new ContentValues();
		values.put("save_key", key);
		values.put("save_value", value);
		db.insertData("ETSave", values);
	}

	/** The value put under key, "" for a key never put. */
	public String get(String key) {
		Cursor cursor = ETDB.getInstance(mContext).queryData2Cursor(
				"select save_value from ETSave where save_key=?", new String[]{key});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
