/*
 * Declares the TV remote for FragmentRemote: its layout, IR type 8192, and one row per key giving
 * view id, key value and background.
 */
package et.song.remotestar.hxd;

/**
 * 电视遥控类
 */
public class FragmentTV extends FragmentRemote {
	/** 控件ID, 键值, 背景: the key values FragmentWizardsSix learns for the same ids. */
	public FragmentTV() {
		// 8192 is 0x2000. Every value except home's is the type plus an odd number from 1 to 49,
		// and home's 73729 is 65536 above 8193. 8193, vol_sub here, is type|1, the key
		// FragmentWizardsEight learns first. Mute uses the oval size here but the circle size in
		// IPTV.
		super(R.layout.fragment_tv, 8192, new int[][]{
				{R.id.text_tv_power, 8203, R.drawable.button_oval_style},
				{R.id.text_tv_home, 73729, R.drawable.button_oval_style},
				{R.id.text_tv_mute, 8205, R.drawable.button_oval_style},
				{R.id.text_tv_menu, 8197, R.drawable.button_oval_style},
				{R.id.text_tv_back, 8231, R.drawable.button_oval_style},
				{R.id.text_tv_1, 8207, R.drawable.button_circle_style},
				{R.id.text_tv_2, 8209, R.drawable.button_circle_style},
				{R.id.text_tv_3, 8211, R.drawable.button_circle_style},
				{R.id.text_tv_4, 8213, R.drawable.button_circle_style},
				{R.id.text_tv_5, 8215, R.drawable.button_circle_style},
				{R.id.text_tv_6, 8217, R.drawable.button_circle_style},
				{R.id.text_tv_7, 8219, R.drawable.button_circle_style},
				{R.id.text_tv_8, 8221, R.drawable.button_circle_style},
				{R.id.text_tv_9, 8223, R.drawable.button_circle_style},
				{R.id.text_tv_select, 8225, R.drawable.button_circle_style},
				{R.id.text_tv_0, 8227, R.drawable.button_circle_style},
				{R.id.text_tv_av, 8229, R.drawable.button_circle_style},
				{R.id.text_tv_ok, 8233, R.drawable.ic_button_ok_selector},
				{R.id.text_tv_vol_add, 8201, R.drawable.ic_button_round_selector},
				{R.id.text_tv_vol_sub, 8193, R.drawable.ic_button_round_selector},
				{R.id.text_tv_ch_add, 8195, R.drawable.ic_button_round_selector},
				{R.id.text_tv_ch_sub, 8199, R.drawable.ic_button_round_selector},
				{R.id.text_tv_up, 8235, R.drawable.ic_button_up_selector},
				{R.id.text_tv_down, 8241, R.drawable.ic_button_down_selector},
				{R.id.text_tv_left, 8237, R.drawable.ic_button_left_selector},
				{R.id.text_tv_right, 8239, R.drawable.ic_button_right_selector}});
	}
}
