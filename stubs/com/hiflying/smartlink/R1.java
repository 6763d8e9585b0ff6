package com.hiflying.smartlink;

import android.content.Context;

/** PLACEHOLDER */
public class R1 {
	public static void initContext(Context context) {
	}
}
