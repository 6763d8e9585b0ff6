package et.song.network.face;

/**
 * A network client that the transports read and write through.
 */
public interface INetClient {
	boolean isClosed() throws Exception;

	void close() throws Exception;

	int open();

	int Write(byte[] buffer, int offset, int length) throws Exception;

	int Read(byte[] buffer, int offset, int length) throws Exception;
}
