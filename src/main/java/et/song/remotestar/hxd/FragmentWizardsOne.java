/*
 * First wizard step: a grid of the 14 IR types, each drawn with the picture and name at RES's
 * index. A tap passes the type at that position, together with the group, to
 * FragmentWizardsOne2Two. Back, whether from the action bar or from the activity's RSBACK
 * broadcast, returns to the group's device grid, or exits the app when the group holds only its
 * add entry.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;

/**
 * 新手向导 第一步: the 14 IR types; a tap goes on to the ways of adding one.
 */
public class FragmentWizardsOne extends Fragment implements IBack {
	/** The types, and their res (the place in strs_device and mDeviceImages). */
	static final int[] TYPES = {8192, 8448, 16384, 24576, 32768, 40960, 57344, 49152,
			8960, 11008, 9984, 10496, 12032, 12544};
	/**
	 * TYPES and RES are parallel: position i shows picture and name RES[i] and yields type
	 * TYPES[i], so the two arrays must change together. Index 10 is skipped because
	 * FragmentWizardsSeven gives the custom remote res 10. Example: position 10 is type 9984,
	 * shown with index 11.
	 */
	static final int[] RES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14};

	private int mGroupIndex;
	private RecvReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mGroupIndex = getArguments().getInt("group");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.str_wizards);
		View view = inflater.inflate(R.layout.fragment_wizards_one, container, false);
		GridView grid = (GridView) view.findViewById(R.id.grid_wizards_type);
		grid.setAdapter(new GridAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", TYPES[position]);
				bundle.putInt("group", mGroupIndex);
				FragmentWizardsOne2Two fragment = new FragmentWizardsOne2Two();
				fragment.setArguments(bundle);
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, fragment);
				// Kept on the back stack so the fragment manager can pop back to this grid.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		// Registered in onStart and unregistered in onStop, so Back broadcasts reach this step
		// only while it is started.
		getActivity().registerReceiver(mReceiver, filter);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No items are inflated, so only the action bar's Home works here.
		menu.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		if (item.getItemId() == android.R.id.home) {
			Back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class RecvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}

	/** With no remote in the group (only its "add" entry) there is no grid to go back to. */
	@Override
	public void Back() {
		// exit closes the transport and finishes the activity.
		if (((ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex)).GetCount() == 1) {
			((ActivityMain) getActivity()).exit();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("group", mGroupIndex);
		FragmentDevice fragment = new FragmentDevice();
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		// Replaced without adding to the back stack, as FragmentRemote does.
		transaction.commit();
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return TYPES.length;
		}

		@Override
		public Object getItem(int position) {
			return TYPES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is rebound in place; only a new cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_grid_item, null);
			}
			((ImageView) convertView.findViewById(R.id.image_grid_item_res))
					.setImageResource(ETGlobal.mDeviceImages[RES[position]]);
			((TextView) convertView.findViewById(R.id.text_grid_item_name))
					.setText(getResources().getStringArray(R.array.strs_device)[RES[position]]);
			return convertView;
		}
	}
}
