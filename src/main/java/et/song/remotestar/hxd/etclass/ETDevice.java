/*
 * An in-memory remote and its keys, loaded from and written to ETDB through the IOp methods.
 * Builder picks a subclass from the type so that ETGroup.Load and the wizard get the right
 * behaviour, such as ETDeviceAIR's state. Load fills the key list from ETKey rows by device id, so
 * mID must be set first. Inster writes the device and then its keys, Update writes the device row
 * alone, and Delete removes the keys before the device.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;
import android.database.Cursor;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.face.IOp;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote: its group, type, name and picture, and its keys.
 */
public class ETDevice implements IOp {
	private int mID;
	private int mGID;
	private int mType;
	private int mRes;
	private String mName = "";
	/**
	 * Kept in load order, which is row id order; GetItem positions and the popup's list positions
	 * both index it.
	 */
	private final List<ETKey> mKeyList = new ArrayList<ETKey>();

	/** The class of remote for the type; a type without one of its own gets a plain ETDevice. */
	public static ETDevice Builder(int type) {
		// A type without a case, including the 0xFF000000 entry that ETGroup appends, becomes a
		// plain ETDevice.
		ETDevice device;
		switch (type) {
		case 49152:
			device = new ETDeviceAIR();
			break;
		case 9984:
			device = new ETDeviceAP();
			break;
		case 10496:
			device = new ETDeviceAUDIO();
			break;
		case -33554432:
			device = new ETDeviceCUSTOM();
			break;
		case 24576:
			device = new ETDeviceDVD();
			break;
		case 32768:
			device = new ETDeviceFANS();
			break;
		case 12032:
			device = new ETDeviceHW();
			break;
		case 57344:
			device = new ETDeviceLIGHT();
			break;
		case 40960:
			device = new ETDevicePJT();
			break;
		case 12544:
			device = new ETDeviceROBOT();
			break;
		default:
			device = new ETDevice();
			break;
		}
		// The type is stored even on subclasses, so GetValues always writes device_type for
		// ETGroup.Load to rebuild the same class.
		device.SetType(type);
		return device;
	}

	public void SetID(int v) {
		this.mID = v;
	}

	public int GetID() {
		return this.mID;
	}

	public void SetGID(int v) {
		this.mGID = v;
	}

	public void SetType(int v) {
		this.mType = v;
	}

	public int GetType() {
		return this.mType;
	}

	public void SetName(String v) {
		this.mName = v;
	}

	public String GetName() {
		return this.mName;
	}

	public void SetRes(int v) {
		this.mRes = v;
	}

	public int GetRes() {
		return this.mRes;
	}

	public void SetKey(ETKey key) {
		mKeyList.add(key);
	}

	public ETKey GetKeyByValue(int value) {
		// When there are duplicates, the first key in list order wins.
		for (ETKey key : mKeyList) {
			if (key.GetKey() == value) {
				return key;
			}
		}
		return null;
	}

	/** As GetKeyByValue, but a key the device lacks is added to it. */
	public ETKey GetKeyByValueEx(int value) {
		// An added key exists only in the list with no code and state 0; nothing reaches the
		// database until it is inserted.
		ETKey key = GetKeyByValue(value);
		if (key == null) {
			key = new ETKey();
			key.SetKey(value);
			key.SetDID(mID);
			SetKey(key);
		}
		return key;
	}

	public byte[] GetKeyValue(int value) {
		ETKey key = GetKeyByValue(value);
		// Subclasses can override this to act on a key press (ETDeviceAIR does), while
		// GetKeyByValue has no such hook.
		return key == null ? null : key.GetValue();
	}

	/** The code of a learned key only. */
	public byte[] GetKeyValueEx(int value) {
		ETKey key = GetKeyByValue(value);
		// Wizard-saved keys keep state 0, so they return null here even when they have a code.
		return key == null || key.GetState() != 1 ? null : key.GetValue();
	}

	@Override
	public void Load(ETDB db) {
		// Clearing first lets Load run again without duplicating keys.
		mKeyList.clear();
		Cursor cursor = db.queryData2Cursor("select * from ETKey where key_did=? order by id",
				new String[]{String.valueOf(mID)});
		try {
			while (cursor.moveToNext()) {
				ETKey key = new ETKey();
				key.SetID(cursor.getInt(cursor.getColumnIndex("id")));
				key.SetDID(mID);
				key.SetName(cursor.getString(cursor.getColumnIndex("key_name")));
				key.SetRes(cursor.getInt(cursor.getColumnIndex("key_res")));
				key.SetPos(cursor.getFloat(cursor.getColumnIndex("key_x")),
						cursor.getFloat(cursor.getColumnIndex("key_y")));
				key.SetKey(cursor.getInt(cursor.getColumnIndex("key_key")));
				key.SetBrandIndex(cursor.getInt(cursor.getColumnIndex("key_brand_index")));
				key.SetBrandPos(cursor.getInt(cursor.getColumnIndex("key_brand_pos")));
				key.SetRow(cursor.getInt(cursor.getColumnIndex("key_row")));
				key.SetState(cursor.getInt(cursor.getColumnIndex("key_state")));
				key.SetValue(cursor.getBlob(cursor.getColumnIndex("key_value")));
				mKeyList.add(key);
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public int GetCount() {
		return mKeyList.size();
	}

	@Override
	public Object GetItem(int index) {
		return mKeyList.get(index);
	}

	/** The device's row; a remote with state of its own adds its columns. */
	protected ContentValues GetValues() {
		ContentValues values = new ContentValues();
		values.put("device_gid", this.mGID);
		values.put("device_name", this.mName);
		values.put("device_type", this.mType);
		values.put("device_res", this.mRes);
		return values;
	}

	/** Writes the device, then its keys under the new id. */
	@Override
	public void Inster(ETDB db) {
		// The id has to be set before the loop, because each key's key_did is taken from it; a
		// failed insert gives -1.
		this.mID = (int) db.insertData("ETDevice", GetValues());
		for (ETKey key : mKeyList) {
			key.SetDID(mID);
			key.Inster(db);
		}
	}

	@Override
	public void Update(ETDB db) {
		// Only the device row is written; changed keys need their own Update.
		db.updateData("ETDevice", GetValues(), "id=?", new String[]{String.valueOf(mID)});
	}

	@Override
	public void Delete(ETDB db) {
		// Keys are deleted first, by key_did, so no ETKey rows are left pointing at a missing
		// device.
		db.deleteData("ETKey", "key_did=?", new String[]{String.valueOf(mID)});
		db.deleteData("ETDevice", "id=?", new String[]{String.valueOf(mID)});
	}
}
