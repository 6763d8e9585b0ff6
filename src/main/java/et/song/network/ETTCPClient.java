/*
 * A TCP client behind INetClient: open() builds a socket and connects to the address fixed in the
 * constructor with a 2000 ms timeout, returning 0 on success or -1 after printing the error. Read
 * and available pass straight to the socket's input stream, and Write sends from a separate
 * thread. Every stream call dereferences m_socket, so open() must have run first.
 */
package et.song.network;

import et.song.network.face.INetClient;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ETTCPClient implements INetClient {

	private Socket m_socket;
	private InetSocketAddress m_address;

	public ETTCPClient(String ip, int port) {
		m_address = new InetSocketAddress(ip, port);
	}

	private InputStream getInputStream() throws Exception {
		return this.m_socket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return this.m_socket.getOutputStream();
	}

	@Override
	public boolean isClosed() throws Exception {
		// A client whose open() never ran has no socket and counts as closed, so close() then does
		// nothing.
		if (m_socket == null) {
			return true;
		}
		return m_socket.isClosed();
	}

	@Override
	public void close() throws Exception {
		if (!isClosed()) {
			m_socket.close();
		}
	}

	@Override
	public int open() {
		try {
			this.m_socket = new Socket();
			m_socket.setReuseAddress(true);
			this.m_socket.connect(m_address, 2000);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int Write(final byte[] buffer, final int offset, final int length) throws Exception {
		// the write runs on its own thread so the caller never blocks
		new Thread() {
			public void run() {
				try {
					BufferedOutputStream ostream = new BufferedOutputStream(getOutputStream());
					ostream.write(buffer, offset, length);
					ostream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// The 0 comes back as soon as the thread is started, before any byte is sent; an exception
		// inside the thread is only printed and never reaches the caller.
		return 0;
	}

	@Override
	public int Read(byte[] buffer, int offset, int length) throws Exception {

		return getInputStream().read(buffer, offset, length);
	}

	public int available() throws IOException, Exception {
		return getInputStream().available();
	}

}
