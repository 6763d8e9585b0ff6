/*
 * One key of a device, held in memory and persisted as an ETKey row through the IOp methods. Its
 * key value identifies it within the device, the position, row and picture drive the layout, and
 * the code bytes are what gets sent; state 1 marks a learned key, which GetKeyValueEx requires.
 * Inster stores the new row id so that Update and Delete can find the row by id.
 */
package et.song.remotestar.hxd.etclass;

import android.content.ContentValues;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.face.IOp;

/**
 * One key of a device: its key value, its place and picture, and its IR code. State 1: learned.
 */
public class ETKey implements IOp {
	private int mID;
	private int mDID;
	private String mName = "";
	/**
	 * -1 until set; the wizard sets it to 0, and Load copies key_res.
	 */
	private int mRes = -1;
	private float mX;
	private float mY;
	private int mKey;
	private int mBrandIndex;
	private int mBrandPos;
	private int mRow;
	/**
	 * Defaults to 0, so keys created in code count as not learned until something sets 1.
	 */
	private int mState;
	private byte[] mValue = null;

	public void SetID(int v) {
		this.mID = v;
	}

	public int GetID() {
		return this.mID;
	}

	public void SetDID(int v) {
		this.mDID = v;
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

	public void SetPos(float x, float y) {
		this.mX = x;
		this.mY = y;
	}

	public float GetX() {
		return this.mX;
	}

	public float GetY() {
		return this.mY;
	}

	public void SetKey(int v) {
		this.mKey = v;
	}

	public int GetKey() {
		return this.mKey;
	}

	public void SetBrandIndex(int v) {
		this.mBrandIndex = v;
	}

	public void SetBrandPos(int v) {
		this.mBrandPos = v;
	}

	public void SetRow(int v) {
		this.mRow = v;
	}

	public void SetState(int v) {
		this.mState = v;
	}

	public int GetState() {
		return this.mState;
	}

	public void SetValue(byte[] v) {
		this.mValue = v;
	}

	public byte[] GetValue() {
		return this.mValue;
	}

	/**
	 * A key has no children, so Load does nothing, GetCount is 0 and GetItem is null.
	 */
	@Override
	public void Load(ETDB db) {
	}

	@Override
	public int GetCount() {
		return 0;
	}

	@Override
	public Object GetItem(int index) {
		return null;
	}

	/**
	 * Writes every column except id, which SQLite assigns on insert and Update uses to find the
	 * row.
	 */
	private ContentValues GetValues() {
		ContentValues values = new ContentValues();
		values.put("key_did", this.mDID);
		values.put("key_name", this.mName);
		values.put("key_res", this.mRes);
		values.put("key_x", this.mX);
		values.put("key_y", this.mY);
		values.put("key_key", this.mKey);
		values.put("key_brand_index", this.mBrandIndex);
		values.put("key_brand_pos", this.mBrandPos);
		values.put("key_row", this.mRow);
		values.put("key_state", this.mState);
		// A null code is stored as a SQL NULL, which Load's getBlob reads back as null.
		values.put("key_value", this.mValue);
		return values;
	}

	@Override
	public void Inster(ETDB db) {
		// The id becomes -1 when the insert fails, and later Update or Delete calls match no row.
		this.mID = (int) db.insertData("ETKey", GetValues());
	}

	@Override
	public void Update(ETDB db) {
		db.updateData("ETKey", GetValues(), "id=?", new String[]{String.valueOf(mID)});
	}

	@Override
	public void Delete(ETDB db) {
		db.deleteData("ETKey", "id=?", new String[]{String.valueOf(mID)});
	}
}
