/*
 * Keeps the in-memory list of remote groups read from the ETGroup table. App and the tests reach
 * groups and their devices from here through GetItem. Load must run before GetCount or GetItem
 * return anything, because the list is filled only there. Load rebuilds the list in id order and
 * then lets each group load its own items.
 */
package et.song.remotestar.hxd.etclass;

import android.content.Context;
import android.database.Cursor;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.face.IOp;

import java.util.ArrayList;
import java.util.List;

/**
 * All the groups of remotes; there is always at least group 0.
 */
public class ETPage implements IOp {
	private static ETPage mInstance = null;
	private final Context mContext;
	private final List<ETGroup> mGroupList = new ArrayList<ETGroup>();

	private ETPage(Context context) {
		mContext = context;
	}

	public static synchronized ETPage getInstance(Context context) {
		// The instance is replaced whenever the given application context is not the same object
		// as the held one, so a new Application gets a fresh, empty list.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new ETPage(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void Load(ETDB db) {
		mGroupList.clear();
		Cursor cursor = db.queryData2Cursor("select * from ETGroup order by id", null);
		try {
			while (cursor.moveToNext()) {
				ETGroup group = new ETGroup();
				group.SetID(cursor.getInt(cursor.getColumnIndex("id")));
				mGroupList.add(group);
			}
		} finally {
			cursor.close();
		}
		// An empty table still yields one group. It is inserted before the loading loop, so it is
		// loaded like the others and callers can count on GetItem(0).
		if (mGroupList.isEmpty()) {
			ETGroup group = new ETGroup();
			group.Inster(db);
			mGroupList.add(group);
		}
		for (ETGroup group : mGroupList) {
			group.Load(db);
		}
	}

	@Override
	public int GetCount() {
		return mGroupList.size();
	}

	@Override
	public Object GetItem(int index) {
		return mGroupList.get(index);
	}

	@Override
	public void Inster(ETDB db) {
	}

	@Override
	public void Update(ETDB db) {
	}

	@Override
	public void Delete(ETDB db) {
	}
}
