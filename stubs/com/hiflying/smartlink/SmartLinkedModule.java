package com.hiflying.smartlink;

/** PLACEHOLDER */
public class SmartLinkedModule {
	public String getIp() {
		return null;
	}
}
