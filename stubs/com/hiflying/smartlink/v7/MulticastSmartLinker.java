package com.hiflying.smartlink.v7;

import android.content.Context;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;

/** PLACEHOLDER */
public class MulticastSmartLinker implements ISmartLinker {
	public static MulticastSmartLinker getInstance() {
		return new MulticastSmartLinker();
	}

	public void setOnSmartLinkListener(OnSmartLinkListener listener) {
	}

	public void start(Context context, String ssid, String password) throws Exception {
	}

	public void stop() {
	}

	public boolean isSmartLinking() {
		return false;
	}
}
