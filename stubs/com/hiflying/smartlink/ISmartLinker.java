package com.hiflying.smartlink;

import android.content.Context;

/** PLACEHOLDER */
public interface ISmartLinker {
	void setOnSmartLinkListener(OnSmartLinkListener listener);

	void start(Context context, String ssid, String password) throws Exception;

	void stop();

	boolean isSmartLinking();
}
