package et.song.remotestar.hxd.face;

/**
 * A screen that knows where its Back goes.
 */
public interface IBack {
	void Back();
}
