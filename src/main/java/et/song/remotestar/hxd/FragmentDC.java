package et.song.remotestar.hxd;

/**
 * 相机遥控类
 */
public class FragmentDC extends FragmentRemote {
	/** 控件ID, 键值, 背景: the key values FragmentWizardsSix learns for the same ids. */
	public FragmentDC() {
		super(R.layout.fragment_dc, 8960, new int[][]{
				{R.id.text_dc_photo, 8961, R.drawable.ic_button_round_selector}});
	}
}
