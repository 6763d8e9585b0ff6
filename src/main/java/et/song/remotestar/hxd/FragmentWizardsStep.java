/*
 * Base fragment for choosing a code set for a new remote. onCreate reads the type and group
 * arguments and picks mIR with GetIR. onCreateView then either leaves through Back when there is
 * no table, or calls the subclass's OnTable, which must end by handing a list of set numbers to
 * SetSets. From then on prev and next move mPos through that list, F5 redraws the label, Test
 * sends the current set's first key, and the save menu item builds an ETDevice from the current
 * set, inserts it and opens FragmentDevice. A receiver, registered in onStart and unregistered in
 * onStop, passes learned codes to OnLearn and turns the back broadcast into Back.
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
import android.widget.TextView;
import android.widget.Toast;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.remotestar.hxd.ir.IR;
import et.song.remotestar.hxd.ir.LIGHT;
import et.song.remotestar.hxd.ir.PJT;
import et.song.remotestar.hxd.ir.POWER;
import et.song.remotestar.hxd.ir.ROBOT;
import et.song.tool.ETTool;

/**
 * 新手向导 选码: what the hand, brand and fast ways share. Steps through code sets of the type's
 * IR table (previous / next / test), and saves the remote with the chosen set's codes.
 */
public abstract class FragmentWizardsStep extends Fragment implements View.OnClickListener, IBack {
	protected int mType;
	protected int mGroupIndex;
	protected IR mIR = null; // the type's table, null when it has none
	protected View mView = null;
	private int[] mSets = null; // the code sets stepped through, in order
	/**
	 * Index into mSets of the set on screen; SetSets resets it to 0, and prev and next keep it
	 * within 0..mSets.length-1.
	 */
	private int mPos = 0;
	/**
	 * A new receiver is made in each onStart and unregistered in onStop, so only one registration
	 * is live while the fragment is started.
	 */
	private RecvReceiver mReceiver;

	/** What the screen shows first, once the type has a table. */
	protected abstract void OnTable();

	/** A key learned from the user's own remote. */
	protected void OnLearn(int key, byte[] code) {
	}

	/** The IR table of a type, null when the project has none. */
	public static IR GetIR(int type) {
		// Any other type gets null, which onCreateView turns into a toast followed by Back.
		switch (type) {
		case 57344:
			return new LIGHT();
		case 40960:
			return new PJT();
		case 11008:
			return new POWER();
		case 12544:
			return new ROBOT();
		default:
			return null;
		}
	}

	/** How many keys FragmentWizardsSix makes for a type (POWER: one). */
	private static int KeyCount(int type) {
		// Every type but these three gets 1, so for POWER (11008) Save writes only the key 11008|1
		// = 11009.
		switch (type) {
		case 57344:
			return 20;
		case 40960:
			return 22;
		case 12544:
			return 21;
		default:
			return 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mType = getArguments().getInt("type");
		// A position in ETPage's items, not a database id; Save reads the group through it and
		// Back passes it on unchanged.
		mGroupIndex = getArguments().getInt("group");
		mIR = GetIR(mType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.str_wizards);
		mView = inflater.inflate(R.layout.fragment_wizards_step, container, false);
		mView.findViewById(R.id.button_wizards_prev).setOnClickListener(this);
		mView.findViewById(R.id.button_wizards_next).setOnClickListener(this);
		mView.findViewById(R.id.button_wizards_test).setOnClickListener(this);
		mView.findViewById(R.id.button_wizards_learn).setOnClickListener(this);
		// With no table, Back replaces this fragment while its view is still being built; mView is
		// returned in both cases.
		if (mIR == null) {
			Toast.makeText(getActivity(), R.string.str_wizards_no_table, Toast.LENGTH_LONG).show();
			Back();
		} else {
			OnTable();
		}
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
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
		// Clearing first drops items the activity or other fragments put in the menu, leaving only
		// menu_study's.
		menu.clear();
		inflater.inflate(R.menu.menu_study, menu);
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return true;
		case R.id.menu_save:
			// mSets stays null until a subclass calls SetSets, so save does nothing while, for
			// example, FragmentWizardsThree still shows its brand list.
			if (mSets != null) {
				Save();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Steps through these code sets from the first. */
	protected void SetSets(int[] sets) {
		// Uses mView, so this may only run after onCreateView has inflated it, as it does when
		// called from OnTable or from a list click.
		mSets = sets;
		mPos = 0;
		mView.findViewById(R.id.layout_wizards_step).setVisibility(View.VISIBLE);
		F5();
	}

	/** The name of a brand of the table. */
	protected String BrandName(int brand) {
		return getString(R.string.str_wizards_brand_name, brand + 1);
	}

	private void F5() {
		// The label shows the brand of the set, the set number counted from 1, and the position
		// out of the total: with mSets {4, 9} and mPos 1 it shows set 10 as item 2 of 2.
		int set = mSets[mPos];
		((TextView) mView.findViewById(R.id.text_wizards_info)).setText(getString(R.string.str_wizards_set,
				BrandName(mIR.GetBrandArray(mType)[set]), set + 1, mPos + 1, mSets.length));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_wizards_prev:
			// At either end the position does not move and F5 only redraws; for example, next on
			// the last of 3 sets keeps mPos at 2.
			if (mPos > 0) {
				mPos--;
			}
			F5();
			break;
		case R.id.button_wizards_next:
			if (mPos < mSets.length - 1) {
				mPos++;
			}
			F5();
			break;
		case R.id.button_wizards_test:
			Test();
			break;
		case R.id.button_wizards_learn:
			// 学习用户遥控器的第一个键
			Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
			intent.putExtra("select", "1");
			// Asks for key mType|1, the same key Test sends (57345 for type 57344); the learned
			// code comes back as an RS.PASS.LEARN broadcast to RecvReceiver.
			intent.putExtra("key", mType | 1);
			getActivity().sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	/** Sends the set's first key, or shows the remotes' no IR box dialog. */
	private void Test() {
		boolean error = false;
		try {
			// The code for key mType|1 in the set now on screen.
			byte[] value = mIR.Search(mSets[mPos], mType | 1);
			// When mTg is null, error is already true before write throws, so the catch still
			// leaves the no-box dialog to be shown.
			error = ETGlobal.mTg == null;
			if (ETGlobal.mTg.write(value, value.length) < 0) {
				error = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (error) {
			FragmentRemote.NoBox(getActivity());
		}
	}

	/** Saves the remote with the keys FragmentWizardsSix makes for the type, codes from the set. */
	private void Save() {
		int set = mSets[mPos];
		int res = 0;
		// res is the matching position in FragmentWizardsOne.RES; it stays 0 when mType is not in
		// TYPES, and it picks both the device name from strs_device and the picture.
		for (int i = 0; i < FragmentWizardsOne.TYPES.length; i++) {
			if (FragmentWizardsOne.TYPES[i] == mType) {
				res = FragmentWizardsOne.RES[i];
			}
		}
		ETGroup group = (ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		ETDevice device = ETDevice.Builder(mType);
		device.SetGID(group.GetID());
		device.SetName(getResources().getStringArray(R.array.strs_device)[res]);
		device.SetRes(res);
		try {
			// Keys are mType OR odd numbers 1, 3, 5 and so on: for 12544 (21 keys) they run from
			// 12545 to 12544|41 = 12585.
			for (int i = 0; i < KeyCount(mType); i++) {
				ETKey key = new ETKey();
				key.SetKey(mType | (i * 2 + 1));
				// BrandIndex gets the brand of the chosen set and BrandPos the set number itself.
				key.SetBrandIndex(mIR.GetBrandArray(mType)[set]);
				key.SetBrandPos(set);
				key.SetName("");
				key.SetPos(0, 0);
				key.SetRes(0);
				key.SetRow(0);
				// An exception from Search returns before Inster, so a remote with only some of
				// its keys is never written.
				key.SetValue(mIR.Search(set, key.GetKey()));
				device.SetKey(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		device.Inster(ETDB.getInstance(getActivity()));
		// The new remote's screen goes on the back stack, whereas Back replaces this screen
		// without adding to it.
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		FragmentDevice fragment = new FragmentDevice();
		fragment.setArguments(args);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({"InlinedApi", "NewApi"})
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				Log.i("Recv", "Recv");
				// msg carries the learned code as a hex string; the base OnLearn ignores it unless
				// a subclass overrides it.
				OnLearn(intent.getIntExtra("key", 0), ETTool.HexStringToBytes(intent.getStringExtra("msg")));
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}

	/** Back to the ways of adding a remote of this type. */
	@Override
	public void Back() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", mType);
		bundle.putInt("group", mGroupIndex);
		FragmentWizardsOne2Two fragment = new FragmentWizardsOne2Two();
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		// Committed without addToBackStack, so leaving the wizard step does not leave an entry to
		// come back to.
		transaction.commit();
	}
}
