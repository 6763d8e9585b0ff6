package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for the Wi-Fi module's smart-link SDK: the linker that hands the network's SSID and
 * password to a module waiting to be put on the Wi-Fi.
 */
public interface ISmartLinker {
	void setOnSmartLinkListener(OnSmartLinkListener listener);

	void start(Context context, String ssid, String password) throws Exception;

	void stop();

	boolean isSmartLinking();
}
