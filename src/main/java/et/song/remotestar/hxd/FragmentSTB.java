/*
 * Declares the set-top box remote for FragmentRemote: its layout, IR type 16384, and one row per
 * key giving view id, key value and background.
 */
package et.song.remotestar.hxd;

/**
 * 机顶盒遥控类
 */
public class FragmentSTB extends FragmentRemote {
	/** 控件ID, 键值, 背景: the key values FragmentWizardsSix learns for the same ids. */
	public FragmentSTB() {
		// 16384 is 0x4000, and every key value is the type plus an odd number from 1 to 45. Await,
		// 16385, is type|1, the key FragmentWizardsEight learns first. Values must stay distinct,
		// because learning finds keys by value.
		super(R.layout.fragment_stb, 16384, new int[][]{
				{R.id.text_stb_await, 16385, R.drawable.button_oval_style},
				{R.id.text_stb_back, 16409, R.drawable.button_oval_style},
				{R.id.text_stb_menu, 16429, R.drawable.button_oval_style},
				{R.id.text_stb_guide, 16405, R.drawable.button_oval_style},
				{R.id.text_stb_1, 16387, R.drawable.button_circle_style},
				{R.id.text_stb_2, 16389, R.drawable.button_circle_style},
				{R.id.text_stb_3, 16391, R.drawable.button_circle_style},
				{R.id.text_stb_4, 16393, R.drawable.button_circle_style},
				{R.id.text_stb_5, 16395, R.drawable.button_circle_style},
				{R.id.text_stb_6, 16397, R.drawable.button_circle_style},
				{R.id.text_stb_7, 16399, R.drawable.button_circle_style},
				{R.id.text_stb_8, 16401, R.drawable.button_circle_style},
				{R.id.text_stb_9, 16403, R.drawable.button_circle_style},
				{R.id.text_stb_0, 16407, R.drawable.button_circle_style},
				{R.id.text_stb_ok, 16415, R.drawable.ic_button_ok_selector},
				{R.id.text_stb_vol_add, 16421, R.drawable.ic_button_round_selector},
				{R.id.text_stb_vol_sub, 16423, R.drawable.ic_button_round_selector},
				{R.id.text_stb_ch_add, 16425, R.drawable.ic_button_round_selector},
				{R.id.text_stb_ch_sub, 16427, R.drawable.ic_button_round_selector},
				{R.id.text_stb_up, 16411, R.drawable.ic_button_up_selector},
				{R.id.text_stb_down, 16419, R.drawable.ic_button_down_selector},
				{R.id.text_stb_left, 16413, R.drawable.ic_button_left_selector},
				{R.id.text_stb_right, 16417, R.drawable.ic_button_right_selector}});
	}
}
