package et.song.remotestar.hxd.global;

import et.song.remotestar.hxd.R;
import et.song.tg.face.ITg;

/**
 * What the whole app shares: the screen size, the open transport and the pictures.
 */
public class ETGlobal {
	public static int W;
	public static int H;
	/** The open transport to the IR box, null when none. */
	public static ITg mTg = null;
	/** By device res, in the order of strs_device. */
	public static int[] mDeviceImages = {R.drawable.ic_device_tv, R.drawable.ic_device_iptv,
			R.drawable.ic_device_stb, R.drawable.ic_device_dvd, R.drawable.ic_device_fans,
			R.drawable.ic_device_pjt, R.drawable.ic_device_light, R.drawable.ic_device_air,
			R.drawable.ic_device_dc, R.drawable.ic_device_power, R.drawable.ic_device_custom,
			R.drawable.ic_device_ap, R.drawable.ic_device_audio, R.drawable.ic_device_hw,
			R.drawable.ic_device_robot, R.drawable.ic_device_add};
	/** By ETWifi2285 res. */
	public static int[] mWifiDeviceImages = {R.drawable.ic_wifi_device};
	/** By custom key res. */
	public static int[] mAddButtonImages = {R.drawable.ic_add_button_power, R.drawable.ic_add_button_up,
			R.drawable.ic_add_button_down, R.drawable.ic_add_button_ok};
}
