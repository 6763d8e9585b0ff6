package et.song.remotestar.hxd;

/**
 * 新手向导 手动选码: steps through all the code sets of the type's table.
 */
public class FragmentWizardsTwo extends FragmentWizardsStep {
	@Override
	protected void OnTable() {
		int[] sets = new int[mIR.GetTableCount()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = i;
		}
		SetSets(sets);
	}
}
