/*
 * Air-conditioner remote that keeps the power, mode, temperature and wind state next to its keys.
 * Each GetKeyValue call first steps that state the way the matching key does, then returns the
 * code from ETDevice. Load reads the state back from the device's own row, and GetValues adds it
 * to every insert or update, so the state persists only when Inster or Update is called.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;
import android.database.Cursor;

import et.song.remotestar.hxd.db.ETDB;

/**
 * The air conditioner: besides its keys it keeps the state the screen shows.
 */
public class ETDeviceAIR extends ETDevice {
	private byte mPower = 0x01;
	private byte mMode = 0x02;
	/**
	 * Starts at 26 (0x1A), inside the 19..30 range the temperature keys keep.
	 */
	private byte mTemp = 0x1A;
	private byte mWindRate = 0x01;
	private byte mWindDir = 0x01;
	private byte mAutoWindDir = 0x00;

	public void SetPower(byte v) {
		this.mPower = v;
	}

	public byte GetPower() {
		return this.mPower;
	}

	public void SetMode(byte v) {
		this.mMode = v;
	}

	public byte GetMode() {
		return this.mMode;
	}

	public void SetTemp(byte v) {
		this.mTemp = v;
	}

	public byte GetTemp() {
		return this.mTemp;
	}

	public void SetWindRate(byte v) {
		this.mWindRate = v;
	}

	public byte GetWindRate() {
		return this.mWindRate;
	}

	public void SetWindDir(byte v) {
		this.mWindDir = v;
	}

	public byte GetWindDir() {
		return this.mWindDir;
	}

	public void SetAutoWindDir(byte v) {
		this.mAutoWindDir = v;
	}

	public byte GetAutoWindDir() {
		return this.mAutoWindDir;
	}

	/** Asking for a key's code steps the state as the air conditioner does on that key. */
	@Override
	public byte[] GetKeyValue(int value) {
		// The state changes even when the device has no key with that value and super returns
		// null.
		switch (value) {
		case 49153:
			mPower = (byte) (mPower == 1 ? 0 : 1);
			break;
		case 49155:
			// Cycles 1..5: 2 becomes 3, and 5 becomes 5 % 5 + 1 = 1; wind rate wraps the same way
			// at 4 and wind direction at 3.
			mMode = (byte) (mMode % 5 + 1);
			break;
		case 49157:
			mWindRate = (byte) (mWindRate % 4 + 1);
			break;
		case 49159:
			mWindDir = (byte) (mWindDir % 3 + 1);
			// Choosing a fixed direction also switches automatic direction off.
			mAutoWindDir = 0;
			break;
		case 49161:
			mAutoWindDir = (byte) (mAutoWindDir == 1 ? 0 : 1);
			break;
		case 49163:
			// Clamped at 30: from 30 the up key gives min(31, 30) = 30, and the down key stops at
			// 19 in the same way.
			mTemp = (byte) Math.min(mTemp + 1, 30);
			break;
		case 49165:
			mTemp = (byte) Math.max(mTemp - 1, 19);
			break;
		}
		return super.GetKeyValue(value);
	}

	@Override
	public void Load(ETDB db) {
		// super.Load reloads the keys; this then reads the device row by GetID, so the id must
		// already be set, as ETGroup.Load does.
		super.Load(db);
		Cursor cursor = db.queryData2Cursor("select * from ETDevice where id=?",
				new String[]{String.valueOf(GetID())});
		try {
			// A row whose device_temp is null keeps the field defaults instead of reading zeros.
			if (cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("device_temp"))) {
				mPower = (byte) cursor.getInt(cursor.getColumnIndex("device_power"));
				mMode = (byte) cursor.getInt(cursor.getColumnIndex("device_mode"));
				mTemp = (byte) cursor.getInt(cursor.getColumnIndex("device_temp"));
				mWindRate = (byte) cursor.getInt(cursor.getColumnIndex("device_wind_rate"));
				mWindDir = (byte) cursor.getInt(cursor.getColumnIndex("device_wind_dir"));
				mAutoWindDir = (byte) cursor.getInt(cursor.getColumnIndex("device_auto_wind_dir"));
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	protected ContentValues GetValues() {
		// The AIR columns are added to the base row, so Inster and Update both persist the current
		// state.
		ContentValues values = super.GetValues();
		values.put("device_power", mPower);
		values.put("device_mode", mMode);
		values.put("device_temp", mTemp);
		values.put("device_wind_rate", mWindRate);
		values.put("device_wind_dir", mWindDir);
		values.put("device_auto_wind_dir", mAutoWindDir);
		return values;
	}
}
