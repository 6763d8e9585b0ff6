package com.hiflying.smartlink;

/**
 * Stand-in for the smart-link SDK's listener; every call comes on the main thread.
 */
public interface OnSmartLinkListener {
	/** A module took the SSID and password and answered. */
	void onLinked(SmartLinkedModule module);

	/** Linking ended after one module or more answered. */
	void onCompleted();

	/** No module answered in time. */
	void onTimeOut();
}
