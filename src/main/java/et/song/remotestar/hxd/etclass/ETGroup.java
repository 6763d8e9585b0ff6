/*
 * A group of remotes loaded from ETDB by its id. Load builds each device with ETDevice.Builder
 * from its stored type, loads every device's keys, and then appends an extra "add" entry. GetCount
 * and GetItem therefore always count that entry last, one more than the stored devices.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;
import android.database.Cursor;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.face.IOp;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of remotes. Loaded, it ends with the "add" entry the device grid shows last.
 */
public class ETGroup implements IOp {
	private int mID;
	private final List<ETDevice> mDeviceList = new ArrayList<ETDevice>();

	public void SetID(int v) {
		this.mID = v;
	}

	public int GetID() {
		return this.mID;
	}

	@Override
	public void Load(ETDB db) {
		mDeviceList.clear();
		Cursor cursor = db.queryData2Cursor("select * from ETDevice where device_gid=? order by id",
				new String[]{String.valueOf(mID)});
		try {
			while (cursor.moveToNext()) {
				// Builder turns the stored type back into the same subclass that saved it, for
				// example ETDeviceAIR for 49152.
				ETDevice device = ETDevice.Builder(cursor.getInt(cursor.getColumnIndex("device_type")));
				device.SetID(cursor.getInt(cursor.getColumnIndex("id")));
				device.SetGID(mID);
				device.SetName(cursor.getString(cursor.getColumnIndex("device_name")));
				device.SetRes(cursor.getInt(cursor.getColumnIndex("device_res")));
				mDeviceList.add(device);
			}
		} finally {
			cursor.close();
		}
		// Devices load their keys only after the device cursor is closed, so two cursors are never
		// open at the same time.
		for (ETDevice device : mDeviceList) {
			device.Load(db);
		}
		// 0xFF000000 matches no Builder case, so the entry is a plain ETDevice with id 0, no keys
		// and picture 15.
		ETDevice add = ETDevice.Builder(0xFF000000);
		add.SetRes(15);
		mDeviceList.add(add);
	}

	@Override
	public int GetCount() {
		return mDeviceList.size();
	}

	@Override
	public Object GetItem(int index) {
		return mDeviceList.get(index);
	}

	private ContentValues GetValues() {
		ContentValues values = new ContentValues();
		// Groups carry no name; every insert and update writes an empty group_name.
		values.put("group_name", "");
		return values;
	}

	@Override
	public void Inster(ETDB db) {
		this.mID = (int) db.insertData("ETGroup", GetValues());
	}

	@Override
	public void Update(ETDB db) {
		db.updateData("ETGroup", GetValues(), "id=?", new String[]{String.valueOf(mID)});
	}

	@Override
	public void Delete(ETDB db) {
		// Goes through the loaded list, so Load must have run first; each device removes its keys
		// before its own row.
		for (ETDevice device : mDeviceList) {
			device.Delete(db);
		}
		db.deleteData("ETGroup", "id=?", new String[]{String.valueOf(mID)});
	}
}
