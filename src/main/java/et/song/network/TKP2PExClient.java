/*
 * Talks to a device through the TUTK IOTC and AV libraries. open() initialises both libraries and
 * calls connect() up to three times; connect() opens a session by UID and starts an AV client on
 * it. The session id goes in mSID and the channel index in mAVIndex, and every later send and
 * receive uses them. Write(byte[],...) frames the payload behind an 8-byte header and sends it as
 * IO control type 0xf001, and Write(int,...) sends a buffer under any given type. Read receives an
 * IO control message, and ReadVideo, ReadVideo2 and ReadAudio hand frame reads to the AV library.
 */
package et.song.network;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import et.song.network.face.INetClient;

public class TKP2PExClient implements INetClient {
	private int mSID = 0;
	/**
	 * Starts at 0, so isClosed() reports false until connect() stores a negative index from a
	 * failed start.
	 */
	private int mAVIndex = 0;
	private String mUID, mUser, mPwd;

	public TKP2PExClient(String UID, String User, String Pwd) {
		mUID = UID;
		mUser = User;
		mPwd = Pwd;
	}

	@Override
	public boolean isClosed() throws Exception {
		return mAVIndex < 0;
	}

	@Override
	public void close() throws Exception {
		AVAPIs.avClientStop(mAVIndex);
		AVAPIs.avDeInitialize();
		IOTCAPIs.IOTC_Session_Close(mSID);
		IOTCAPIs.IOTC_DeInitialize();
	}

	@Override
	public int open() {
		int i;
		// up to three connection attempts
		for (i = 0; i < 3; i++) {
			// Initialisation is repeated on each attempt because a failed connect() de-initialises
			// both libraries.
			IOTCAPIs.IOTC_Initialize(0, "m1.iotcplatform.com", "m2.iotcplatform.com", "m4.iotcplatform.com",
					"m5.iotcplatform.com");
			AVAPIs.avInitialize(3);
			if ((connect()) >= 0) {
				break;
			}
		}

		// A break leaves i at 0, 1 or 2, so i reaches 3 only when all three attempts failed;
		// success on the second attempt leaves i = 1 and returns 0.
		return i == 3 ? -1 : 0;
	}

	private int connect() {
		mSID = IOTCAPIs.IOTC_Connect_ByUID(mUID);
		int[] b = new int[1];
		int[] l = new int[1];
		// The one-element arrays b and l receive output values that are not read afterwards.
		mAVIndex = AVAPIs.avClientStart2(mSID, mUser, mPwd, 10, b, 0, l);
		// A negative index means the AV start failed. Both libraries and the session are torn down,
		// so the next attempt begins clean.
		if (mAVIndex < 0) {
			AVAPIs.avDeInitialize();
			IOTCAPIs.IOTC_Session_Close(mSID);
			IOTCAPIs.IOTC_DeInitialize();
			return -1;
		}
		return 0;
	}

	@Override
	public int Write(byte[] buffer, int offset, int length) throws Exception {
		// 8-byte header: fixed marker followed by the big-endian payload length
		byte[] bWrite = new byte[length + 8];
		bWrite[0] = 0x0D;
		bWrite[1] = 0x0;
		bWrite[2] = 0x0F;
		bWrite[3] = 0x1;

		// Example: a length of 300 gives header bytes 4 to 7 as 00 00 01 2C.
		bWrite[7] = (byte) (length & 0xFF);
		bWrite[6] = (byte) ((length & 0xFF00) >> 8);
		bWrite[5] = (byte) ((length & 0xFF0000) >> 16);
		bWrite[4] = (byte) ((length & 0xFF000000) >> 24);

		// Throws if offset + length runs past the end of buffer.
		System.arraycopy(buffer, offset, bWrite, 8, length);
		// The full framed array, payload length plus 8, is sent.
		return AVAPIs.avSendIOCtrl(mAVIndex, 0xf001, bWrite, bWrite.length);
	}

	@Override
	public int Read(byte[] buffer, int offset, int length) throws Exception {
		int[] b = new int[1];
		// The message is written from the start of buffer whatever offset is, and its control type
		// goes into b, which is dropped.
		return AVAPIs.avRecvIOCtrl(mAVIndex, b, buffer, length, 1000);
	}

	public boolean startVideo() throws Exception {
		// Each command carries a newly allocated zero-filled payload; the sequence stops at the
		// first negative send result and returns false.
		if (Write(0xff, new byte[2], 0, 2) < 0) {
			return false;
		}

		if (Write(0x01ff, new byte[8], 0, 8) < 0)
			return false;
		return true;
	}

	public boolean stopVideo() throws Exception {
		if (Write(0x02ff, new byte[8], 0, 8) < 0)
			return false;
		return true;
	}

	public boolean stopAudio() throws Exception {
		if (Write(0x0301, new byte[8], 0, 8) < 0)
			return false;
		return true;
	}

	public boolean startAudio() throws Exception {
		if (Write(0x300, new byte[8], 0, 8) < 0)
			return false;
		return true;
	}

	/**
	 * offset is not passed on, so the send always starts at buffer[0]; the library's return value
	 * comes back unchanged, and the start and stop methods treat a negative one as failure.
	 */
	public int Write(int IOCtrlType, byte[] buffer, int offset, int length) throws Exception {
		return AVAPIs.avSendIOCtrl(mAVIndex, IOCtrlType, buffer, length);
	}

	public int ReadVideo(byte videoBuffer[], int videoBufMaxSize, byte[] frameInfobuf, int frameInfomaxlen,
			int[] frameInfolen) {
		return AVAPIs.avRecvFrameData(mAVIndex, videoBuffer, videoBufMaxSize, frameInfobuf, frameInfomaxlen,
				frameInfolen);
	}

	public int ReadVideo2(byte videoBuffer[], int videoBufMaxSize, int outBufSize[], int[] outFps, byte[] frameInfobuf,
			int frameInfomaxlen, int[] frameInfolen, int[] outFrmNo) {
		return AVAPIs.avRecvFrameData2(mAVIndex, videoBuffer, videoBufMaxSize, outBufSize, outFps, frameInfobuf,
				frameInfomaxlen, frameInfolen, outFrmNo);
	}

	public int ReadAudio(byte audioBuffer[], int audioBufMaxSize, byte[] frameInfo, int frameInfomaxlen, int[] frameInfo1) {
		return AVAPIs.avRecvAudioData(mAVIndex, audioBuffer, audioBufMaxSize, frameInfo, frameInfomaxlen, frameInfo1);
	}

}
