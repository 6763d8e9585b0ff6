/*
 * SQLite helper behind every persisted object: settings, groups, devices, keys and two Wi-Fi
 * tables are created together at version 1. Callers get the shared instance through getInstance
 * and work through four thin wrappers (insert, delete, update, raw query), each of which opens the
 * database on every call.
 */
package et.song.remotestar.hxd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the settings table, the groups, devices and keys, and the Wi-Fi boxes.
 */
public class ETDB extends SQLiteOpenHelper {
	private static ETDB mInstance = null;
	private final Context mContext;

	private ETDB(Context context) {
		// The file name and version 1 decide when onCreate runs: only when remotestar.db does not
		// exist yet.
		super(context, "remotestar.db", null, 1);
		mContext = context;
	}

	/** One per application. */
	public static synchronized ETDB getInstance(Context context) {
		// Comparing against the application context means callers can pass an Activity and still
		// get the cached instance, because the instance is always built from the application
		// context.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new ETDB(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// save_key is UNIQUE, so a second insert with the same key fails, and insert then returns
		// -1.
		db.execSQL("CREATE TABLE ETSave (id INTEGER PRIMARY KEY AUTOINCREMENT, save_key TEXT UNIQUE, save_value TEXT)");
		db.execSQL("CREATE TABLE ETGroup (id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT)");
		// The power, mode, temperature and wind columns are filled only by ETDeviceAIR; other
		// devices leave them null.
		db.execSQL("CREATE TABLE ETDevice (id INTEGER PRIMARY KEY AUTOINCREMENT, device_gid INTEGER, device_name TEXT,"
				+ " device_type INTEGER, device_res INTEGER, device_power INTEGER, device_mode INTEGER,"
				+ " device_temp INTEGER, device_wind_rate INTEGER, device_wind_dir INTEGER, device_auto_wind_dir INTEGER)");
		// key_did holds an ETDevice id and key_value holds the raw code bytes, which may be null.
		db.execSQL("CREATE TABLE ETKey (id INTEGER PRIMARY KEY AUTOINCREMENT, key_did INTEGER, key_name TEXT,"
				+ " key_res INTEGER, key_x REAL, key_y REAL, key_key INTEGER, key_brand_index INTEGER,"
				+ " key_brand_pos INTEGER, key_row INTEGER, key_state INTEGER, key_value BLOB)");
		db.execSQL("CREATE TABLE ETWifi2285 (id INTEGER PRIMARY KEY AUTOINCREMENT, wifi2285_res INTEGER,"
				+ " wifi2285_port INTEGER, wifi2285_ip TEXT, wifi2285_ssid TEXT, wifi2285_pwd TEXT)");
		db.execSQL("CREATE TABLE ETWifi2288 (id INTEGER PRIMARY KEY AUTOINCREMENT, wifi2288_res INTEGER,"
				+ " wifi2288_port INTEGER, wifi2288_ip TEXT, wifi2288_topic TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the new row's id, -1 on failure. */
	public long insertData(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int deleteData(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}

	public int updateData(String table, ContentValues values, String where, String[] args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	/**
	 * The caller owns the returned cursor and must close it, as the Load methods do in finally
	 * blocks.
	 */
	public Cursor queryData2Cursor(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}
}
