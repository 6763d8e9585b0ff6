/*
 * Declares the IPTV remote for FragmentRemote: its layout, IR type 8448, and one row per key
 * giving view id, key value and background.
 */
package et.song.remotestar.hxd;

/**
 * 网络电视遥控类
 */
public class FragmentIPTV extends FragmentRemote {
	/** 控件ID, 键值, 背景: the key values FragmentWizardsSix learns for the same ids. */
	public FragmentIPTV() {
		// 8448 is 0x2100. Every value except home's is the type plus an odd number from 1 to 45,
		// and home's 73985 is 65536 above 8449. 8449, the power key, is type|1, the key
		// FragmentWizardsEight learns first. Values must stay distinct, since lookups by id and by
		// value take the first match.
		super(R.layout.fragment_iptv, 8448, new int[][]{
				{R.id.text_iptv_power, 8449, R.drawable.button_oval_style},
				{R.id.text_iptv_home, 73985, R.drawable.button_oval_style},
				{R.id.text_iptv_mute, 8451, R.drawable.button_circle_style},
				{R.id.text_iptv_play_pause, 8471, R.drawable.button_oval_style},
				{R.id.text_iptv_back, 8493, R.drawable.button_circle_style},
				{R.id.text_iptv_1, 8473, R.drawable.button_circle_style},
				{R.id.text_iptv_2, 8475, R.drawable.button_circle_style},
				{R.id.text_iptv_3, 8477, R.drawable.button_circle_style},
				{R.id.text_iptv_4, 8479, R.drawable.button_circle_style},
				{R.id.text_iptv_5, 8481, R.drawable.button_circle_style},
				{R.id.text_iptv_6, 8483, R.drawable.button_circle_style},
				{R.id.text_iptv_7, 8485, R.drawable.button_circle_style},
				{R.id.text_iptv_8, 8487, R.drawable.button_circle_style},
				{R.id.text_iptv_9, 8489, R.drawable.button_circle_style},
				{R.id.text_iptv_0, 8491, R.drawable.button_circle_style},
				{R.id.text_iptv_ok, 8465, R.drawable.ic_button_ok_selector},
				{R.id.text_iptv_vol_add, 8453, R.drawable.ic_button_round_selector},
				{R.id.text_iptv_vol_sub, 8455, R.drawable.ic_button_round_selector},
				{R.id.text_iptv_ch_add, 8457, R.drawable.ic_button_round_selector},
				{R.id.text_iptv_ch_sub, 8459, R.drawable.ic_button_round_selector},
				{R.id.text_iptv_up, 8461, R.drawable.ic_button_up_selector},
				{R.id.text_iptv_down, 8469, R.drawable.ic_button_down_selector},
				{R.id.text_iptv_left, 8463, R.drawable.ic_button_left_selector},
				{R.id.text_iptv_right, 8467, R.drawable.ic_button_right_selector}});
	}
}
