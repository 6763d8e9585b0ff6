package et.song.tg.face;

/**
 * The transport to the IR box.
 */
public interface ITg {
	void open(IFinish cb) throws Exception;

	void close() throws Exception;

	void ioctl(int i) throws Exception;

	int write(byte[] dat, int len) throws Exception;

	int read(byte[] dat, int len) throws Exception;
}
