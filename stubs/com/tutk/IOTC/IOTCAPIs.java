package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the P2P camera SDK's IOTC module (TUTK IOTCAPIs) and its cloud, in one process:
 * a device logs in under its UID (IOTCDevice.login) and a client's IOTC_Connect_ByUID reaches it
 * with a session id. The host names given to IOTC_Initialize are not contacted.
 */
public class IOTCAPIs {
	public static final int IOTC_ER_NoERROR = 0;
	public static final int IOTC_ER_NOT_INITIALIZED = -12;
	public static final int IOTC_ER_DEVICE_NOT_LISTENING = -24;
	public static final int IOTC_ER_INVALID_SID = -14;

	/** The cloud: devices logged in, by UID. */
	static final Map<String, IOTCDevice> devices = new HashMap<String, IOTCDevice>();
	/** Open sessions, by session id. */
	static final Map<Integer, IOTCDevice> sessions = new HashMap<Integer, IOTCDevice>();
	private static boolean initialized = false;
	private static int nextSID = 0;

	public static synchronized int IOTC_Initialize(int udpPort, String host1, String host2, String host3,
			String host4) {
		initialized = true;
		return IOTC_ER_NoERROR;
	}

	public static synchronized int IOTC_DeInitialize() {
		initialized = false;
		sessions.clear();
		return IOTC_ER_NoERROR;
	}

	/** A session id (>= 0) with the device logged in under uid, or an error (< 0). */
	public static synchronized int IOTC_Connect_ByUID(String uid) {
		if (!initialized) return IOTC_ER_NOT_INITIALIZED;
		IOTCDevice device = devices.get(uid);
		if (device == null) return IOTC_ER_DEVICE_NOT_LISTENING;
		sessions.put(nextSID, device);
		return nextSID++;
	}

	public static synchronized void IOTC_Session_Close(int sid) {
		sessions.remove(sid);
	}

	static synchronized IOTCDevice session(int sid) {
		return sessions.get(sid);
	}
}
