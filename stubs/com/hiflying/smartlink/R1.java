package com.hiflying.smartlink;

import android.content.Context;

/**
 * Stand-in for the smart-link SDK's resource holder, which the SDK is given the application
 * context through. The stand-in needs nothing beyond the context start() is given.
 */
public class R1 {
	public static void initContext(Context context) {
	}
}
