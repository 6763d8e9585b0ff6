/*
 * Adapts an INetClient to length-only reads and writes. Every read and write passes offset 0, so
 * data starts at the buffer's first byte, and open and close pass straight through.
 */
package et.song.network;

import et.song.network.face.INetClient;

/**
 * Hands a transport the client it reads and writes through.
 */
public class ETNetClientAdapter {
	private final INetClient mClient;

	public ETNetClientAdapter(INetClient client) {
		this.mClient = client;
	}

	public int open() {
		return mClient.open();
	}

	public void close() throws Exception {
		mClient.close();
	}

	public int write(byte[] buffer, int length) throws Exception {
		return mClient.Write(buffer, 0, length);
	}

	public int read(byte[] buffer, int length) throws Exception {
		return mClient.Read(buffer, 0, length);
	}
}
