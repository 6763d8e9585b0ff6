/*
 * Shows a remote-control screen for one audio device. Its buttons send stored infrared codes, and
 * in edit mode they start learning new codes. onCreate reads the group and device indexes from the
 * arguments, saves them with an IR type in ETSave, and resolves the device through ETPage. Both
 * click handlers map each button id to a key number and ask that device for the key's bytes: a
 * short press writes them through ETGlobal.mTg, and a long press in edit mode broadcasts a learn
 * request. A receiver, registered in onStart and unregistered in onStop, stores learned codes on
 * the matching key and handles the back broadcast.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceAUDIO;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

public class FragmentAUDIO extends Fragment implements
		View.OnClickListener, View.OnLongClickListener, IBack {

	/**
	 * Resolved once in onCreate from the saved indexes; every key lookup, send and learned-code
	 * update goes through mDevice.
	 */
	private ETGroup mGroup = null;
	private ETDeviceAUDIO mDevice = null;
	private int mGroupIndex;
	private int mDeviceIndex;
	private RecvReceiver mReceiver;
	/**
	 * Edit mode, flipped by the menu_edit item; it decides whether a long press opens the learn
	 * dialog and whether the press is consumed.
	 */
	private boolean mIsModity = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Bundle.getInt returns 0 when a key is absent, so missing arguments select the first
		// group and device rather than failing here.
		mGroupIndex = getArguments().getInt("group");
		mDeviceIndex = getArguments().getInt("device");

		// ETSave holds strings, so the indexes and the IR type are converted with String.valueOf
		// before being stored.
		ETSave.getInstance(getActivity())
				.put("GroupIndex", String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		// IR type of the audio device
		ETSave.getInstance(getActivity()).put(
				"IRType",
				String.valueOf(10496));

		// The casts require the page item at mGroupIndex to be an ETGroup and its item at
		// mDeviceIndex to be an ETDeviceAUDIO; anything else throws ClassCastException during
		// onCreate.
		mGroup = (ETGroup) ETPage.getInstance(getActivity()).GetItem(
				mGroupIndex);
		mDevice = (ETDeviceAUDIO) mGroup.GetItem(mDeviceIndex);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every button gets this fragment as both click and long-click listener, and onClick and
		// onLongClick map ids to the same key numbers.
		View rootView = inflater.inflate(R.layout.fragment_audio, container,
				false);

		TextView tv = (TextView) rootView.findViewById(R.id.text_audio_power);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_pause);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_play);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_stop);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_mute);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_up_song);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_down_song);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_fast_forward);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_fast_back);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_menu);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_back);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_vol_add);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_vol_sub);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_ok);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		
		tv = (TextView) rootView.findViewById(R.id.text_audio_up);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_down);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_left);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);
		tv = (TextView) rootView.findViewById(R.id.text_audio_right);
		tv.setOnClickListener(this);
		tv.setOnLongClickListener(this);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// A fresh receiver is created on each start and unregistered in onStop, so learn results
		// and back requests are only handled while the fragment is started.
		mReceiver = new RecvReceiver();

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		iFilter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");

		// From API 33 a runtime-registered receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED accepts these two actions only from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, iFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, iFilter);
		}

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
		// Clearing first drops items that were already in the menu, so only menu_edit's items
		// remain, each forced into the action bar with its title.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
					| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Log.i("Home", "Home");
		// The home and edit cases return true to consume the selection; menu_look opens
		// PopupWindow with select 1 and then falls through to the superclass.
		switch (item.getItemId()) {

		case android.R.id.home:
			Back();
			return true;

		case R.id.menu_edit:

			// The checked state and mIsModity are flipped together, so the checkmark always
			// matches the edit mode used by onLongClick.
			if (item.isChecked()) {
				item.setChecked(false);
				mIsModity = false;
			} else {
				item.setChecked(true);
				mIsModity = true;
			}

			return true;

		case R.id.menu_look:

			Intent itLook = new Intent(getActivity(), PopupWindow.class);
			itLook.putExtra("select", 1);
			startActivity(itLook);

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View v) {

		// Stays 0 for views outside the table, and the early return below then ignores them.
		int key = 0;

		switch (v.getId()) {
		case R.id.text_audio_power:
			key = 10507;
			break;
		case R.id.text_audio_pause:
			key = 10527;
			break;
		case R.id.text_audio_play:
			key = 10517;
			break;
		case R.id.text_audio_stop:
			key = 10523;
			break;
		case R.id.text_audio_mute:
			key = 10511;
			break;
		case R.id.text_audio_up_song:
			key = 10521;
			break;
		case R.id.text_audio_down_song:
			key = 10525;
			break;
		case R.id.text_audio_fast_forward:
			key = 10519;
			break;
		case R.id.text_audio_fast_back:
			key = 10515;
			break;

		case R.id.text_audio_menu:
			key = 10529;
			break;
		case R.id.text_audio_back:
			key = 10531;
			break;
		case R.id.text_audio_vol_add:
			key = 10509;
			break;
		case R.id.text_audio_vol_sub:
			key = 10513;
			break;

		case R.id.text_audio_ok:
			key = 10501;
			break;
		case R.id.text_audio_up:
			key = 10499;
			break;
		case R.id.text_audio_down:
			key = 10503;
			break;
		case R.id.text_audio_left:
			key = 10497;
			break;
		case R.id.text_audio_right:
			key = 10505;
			break;

		default:
			break;
		}

		if (key == 0) {
			return;
		}

		boolean bNoIR = false;
		try {
			// A null value means no code is stored for this key, so nothing is sent and no dialog
			// appears.
			byte[] bValue = mDevice.GetKeyValue(key);
			if (bValue == null) {
				return;
			}

			// When mTg is null, or the write throws, the catch sets bNoIR, so the dialog appears.
			bNoIR = (null == ETGlobal.mTg);

			// A negative result from write is also treated as a failed send.
			if (ETGlobal.mTg.write(bValue, bValue.length) < 0) {
				bNoIR = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bNoIR = true;
		}

		if (!bNoIR) {
			return;
		}

		// Shown only after a failed send. Each button just broadcasts RSBUY.NO or RSBUY.YES,
		// leaving the response to whatever receiver listens for those actions.
		AlertDialog alert = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.str_study_start_info_6)
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton(R.string.str_buy_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent it = new Intent(
										"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
								getActivity().sendBroadcast(it);
							}
						})
				.setPositiveButton(R.string.str_buy_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent it = new Intent(
										"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
								getActivity().sendBroadcast(it);
							}
						}).create();
		alert.show();

	}

	@Override
	public boolean onLongClick(View v) {

		// Same id-to-key table as onClick, so learning targets the key that a short press sends.
		int key = 0;

		switch (v.getId()) {
		case R.id.text_audio_power:
			key = 10507;
			break;
		case R.id.text_audio_pause:
			key = 10527;
			break;
		case R.id.text_audio_play:
			key = 10517;
			break;
		case R.id.text_audio_stop:
			key = 10523;
			break;
		case R.id.text_audio_mute:
			key = 10511;
			break;
		case R.id.text_audio_up_song:
			key = 10521;
			break;
		case R.id.text_audio_down_song:
			key = 10525;
			break;
		case R.id.text_audio_fast_forward:
			key = 10519;
			break;
		case R.id.text_audio_fast_back:
			key = 10515;
			break;

		case R.id.text_audio_menu:
			key = 10529;
			break;
		case R.id.text_audio_back:
			key = 10531;
			break;
		case R.id.text_audio_vol_add:
			key = 10509;
			break;
		case R.id.text_audio_vol_sub:
			key = 10513;
			break;

		case R.id.text_audio_ok:
			key = 10501;
			break;
		case R.id.text_audio_up:
			key = 10499;
			break;
		case R.id.text_audio_down:
			key = 10503;
			break;
		case R.id.text_audio_left:
			key = 10497;
			break;
		case R.id.text_audio_right:
			key = 10505;
			break;

		default:
			break;
		}

		// Returning mIsModity leaves the long press unconsumed outside edit mode, so Android still
		// delivers onClick on release and the code is sent.
		if (mIsModity) {
			// Copied into a final local so the anonymous dialog listener can capture it.
			final int key_forlearn = key;
			Dialog dialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									Intent itStutyWindow = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");

									// selected learning mode
									String strStudy = ETSave.getInstance(
											getActivity()).get("230");
									// The "230" setting picks the learning mode. Only "0" or "1"
									// adds a select extra; any other value sends the request
									// without one.
									if (strStudy.equals("0")) {
										itStutyWindow.putExtra("select", "0");
									} else if (strStudy.equals("1")) {
										itStutyWindow.putExtra("select", "1");
									}
									itStutyWindow.putExtra("key", key_forlearn);
									// The learning side is expected to answer with a PASS.LEARN
									// broadcast carrying the same key number, which RecvReceiver
									// handles.
									getActivity().sendBroadcast(itStutyWindow);
								}
							})
					.setNegativeButton(R.string.str_other_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();

			dialog.setTitle(R.string.str_dialog_set_study);
			dialog.show();
		}

		return mIsModity;
	}

	@Override
	public void Back() {

		// Replaces this screen with the device list for the same group, passing only the group
		// index. The transaction is not added to the back stack.
		FragmentDevice newFragment = new FragmentDevice();
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();

		Bundle agv = new Bundle();
		agv.putInt("group", mGroupIndex);
		newFragment.setArguments(agv);

		transaction.replace(R.id.fragment_container, newFragment);

		transaction.commit();

	}

	public class RecvReceiver extends BroadcastReceiver {

		@Override
		@SuppressLint({ "InlinedApi", "NewApi" })
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// A learned code arrives as a hex string in "msg" along with its key number. The
			// matching key is marked with state 1, given the decoded bytes, and written to ETDB.
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				String msg = null;
				int keyValue = 0;
				byte[] data;

				try {
					Log.i("Recv", "Recv");
					keyValue = intent.getIntExtra("key", 0);
					msg = intent.getStringExtra("msg");

					Log.i("Key", String
							.valueOf(ETTool.HexStringToBytes(msg).length));

					ETKey key = mDevice.GetKeyByValue(keyValue);
					// A key number the device does not recognise is ignored. Any exception while
					// decoding or saving is printed and dropped, so the receiver never crashes the
					// screen.
					if (key != null) {
						key.SetState(1);
						data = ETTool.HexStringToBytes(msg);
						key.SetValue(data);
						key.Update(ETDB.getInstance(getActivity()));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				// Another component can close this screen; it navigates the same way as the action
				// bar's home button.
				Back();
			}

		}
	}

}
