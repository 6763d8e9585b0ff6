package et.song.jni.wifi;

import android.app.Activity;

/**
 * Stand-in for the maker's native Wi-Fi manager: the setup screen only makes one.
 */
public class ETWifiMg {
	public ETWifiMg(Activity activity) {
	}
}
