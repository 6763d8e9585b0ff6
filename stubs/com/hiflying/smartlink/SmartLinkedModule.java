package com.hiflying.smartlink;

/**
 * Stand-in for the smart-link SDK's record of a module that answered.
 */
public class SmartLinkedModule {
	private final String mIp;

	public SmartLinkedModule(String ip) {
		mIp = ip;
	}

	public String getIp() {
		return mIp;
	}
}
