package et.song.remotestar.hxd;

/**
 * 电源遥控类
 */
public class FragmentPOWER extends FragmentRemote {
	/** 控件ID, 键值, 背景: one power key, 0x2B01 (the table ir/POWER is 0x2B00). */
	public FragmentPOWER() {
		super(R.layout.fragment_power, 11008, new int[][]{
				{R.id.text_power_power, 0x2B01, R.drawable.button_oval_style}});
	}
}
