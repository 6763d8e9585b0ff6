package et.song.remotestar.hxd.face;

import et.song.remotestar.hxd.db.ETDB;

/**
 * A stored item: loaded from, and written to, the database, with a list of sub items.
 */
public interface IOp {
	void Load(ETDB db);

	int GetCount();

	Object GetItem(int index);

	void Inster(ETDB db);

	void Update(ETDB db);

	void Delete(ETDB db);
}
