package com.hiflying.smartlink;

/** PLACEHOLDER */
public interface OnSmartLinkListener {
	void onLinked(SmartLinkedModule module);

	void onCompleted();

	void onTimeOut();
}
