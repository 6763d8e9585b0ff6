package et.song.tg.face;

/**
 * Told when a transport's open has finished: a negative result means it failed.
 */
public interface IFinish {
	void OpenCallbk(int result);
}
