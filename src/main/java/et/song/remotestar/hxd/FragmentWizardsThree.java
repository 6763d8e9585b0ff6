/*
 * Brand-first way of picking a code set: OnTable fills a list with one name per brand of the
 * type's table. A tap on a brand hides the list and hands every set whose brand equals that
 * position to SetSets, in table order, for the base class to step through.
 */
package et.song.remotestar.hxd;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 新手向导 品牌选码: the type's brands; a brand's code sets are then stepped through.
 */
public class FragmentWizardsThree extends FragmentWizardsStep {
	@Override
	protected void OnTable() {
		String[] names = new String[mIR.GetBrandCount(mType)];
		for (int i = 0; i < names.length; i++) {
			names[i] = BrandName(i);
		}
		final ListView list = (ListView) mView.findViewById(R.id.list_wizards_brand);
		list.setVisibility(View.VISIBLE);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// brands[i] is the brand of set i; a first pass counts the matches to size the
				// array, and a second pass fills it. For example, brands {0, 2, 0, 1} and a tap on
				// position 0 give sets {0, 2}.
				int[] brands = mIR.GetBrandArray(mType);
				int count = 0;
				for (int brand : brands) {
					count += brand == position ? 1 : 0;
				}
				int[] sets = new int[count];
				for (int i = 0, j = 0; i < brands.length; i++) {
					if (brands[i] == position) {
						sets[j++] = i;
					}
				}
				// The list is hidden before SetSets shows the step layout, so only one of them is
				// visible.
				list.setVisibility(View.GONE);
				SetSets(sets);
			}
		});
	}
}
