package et.song.remotestar.hxd;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import et.song.remotestar.hxd.etclass.FastComparator2;
import et.song.remotestar.hxd.etclass.FastItem;

/**
 * 新手向导 快速匹配: learns the first key from the user's own remote, then steps through the
 * table's code sets, nearest first.
 */
public class FragmentWizardsEight extends FragmentWizardsStep {
	@Override
	protected void OnTable() {
		((TextView) mView.findViewById(R.id.text_wizards_info)).setText(R.string.str_wizards_learn_info);
		mView.findViewById(R.id.button_wizards_learn).setVisibility(View.VISIBLE);
	}

	/**
	 * A set's score (value) is how many bytes of its code for the key equal the learned code's;
	 * ties go to the set whose bytes lie nearer (col: minus the distance).
	 */
	@Override
	protected void OnLearn(int key, byte[] code) {
		if (key != (mType | 1)) {
			return;
		}
		List<FastItem> items = new ArrayList<FastItem>();
		int[] brands = mIR.GetBrandArray(mType);
		try {
			for (int set = 0; set < mIR.GetTableCount(); set++) {
				byte[] value = mIR.Search(set, key);
				int same = 0;
				int distance = 255 * Math.abs(value.length - code.length);
				for (int i = 0; i < Math.min(value.length, code.length); i++) {
					same += value[i] == code[i] ? 1 : 0;
					distance += Math.abs((value[i] & 0xff) - (code[i] & 0xff));
				}
				items.add(new FastItem(set, -distance, BrandName(brands[set]), same));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Collections.sort(items, new FastComparator2());
		int[] sets = new int[items.size()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = items.get(i).row;
		}
		mView.findViewById(R.id.button_wizards_learn).setVisibility(View.GONE);
		SetSets(sets);
	}
}
