/*
 * Shows a remote-control panel for one ETDeviceAP device and turns taps on its labelled text views
 * into stored key bytes written through ETGlobal.mTg. onCreate finds the device from the group and
 * device indices in the arguments and loads its keys from ETDB, so every later handler depends on
 * that step having run. The options menu toggles an edit mode (mIsModity); in that mode a long
 * press asks to learn a key, and RecvReceiver later stores the learned bytes on that key and saves
 * them. A back broadcast or the home button swaps this fragment for the device list of the same
 * group.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import et.song.lib.ui.SeekArc;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceAP;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

import java.util.Locale;

/**
 * Serves as its own click, long-click and touch listener for every button, so onClick, onLongClick
 * and onTouch tell the buttons apart only by view id.
 */
public class FragmentAP extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack, View.OnTouchListener {

	/**
	 * Position of the group inside ETPage, read from the "group" argument and passed on again by
	 * Back.
	 */
	private int mGroupIndex;
	/**
	 * Position of the device inside mGroup, read from the "device" argument.
	 */
	private int mDeviceIndex;
	private ETGroup mGroup = null;
	private ETDeviceAP mDevice = null;
	/**
	 * Edit mode flag, flipped only by the menu_edit item; while true, long presses open the learn
	 * dialog instead of acting like a tap.
	 */
	private boolean mIsModity = false;
	private RecvReceiver mReceiver;
	private SeekArc seekArcTempShow;
	private SeekBar seekBarTemp;
	private TextView mTextViewTemp;

	/**
	 * Bundle.getInt returns 0 when an argument is missing, so a fragment built without arguments
	 * shows the first group's first device.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mGroupIndex = this.getArguments().getInt("group");
		mDeviceIndex = this.getArguments().getInt("device");
		// Records the current indices and the fixed type code as strings in ETSave, where other
		// screens can read which device is open.
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType",
				String.valueOf(9984));
		// The item is cast to ETDeviceAP without a check, so the indices must point at a device of
		// that class or a ClassCastException is thrown here.
		mGroup = (ETGroup) ETPage.getInstance(getActivity()).GetItem(
				mGroupIndex);
		mDevice = (ETDeviceAP) mGroup.GetItem(mDeviceIndex);
		mDevice.Load(ETDB.getInstance(getActivity()));
	}

	/**
	 * Wires each button view to this fragment and sets up the temperature display; returns the
	 * inflated view without attaching it, as the framework expects.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ap, container, false);

		// 开关
		TextView mTextViewPower = (TextView) view
				.findViewById(R.id.text_ap_power);
		mTextViewPower.setOnClickListener(this);
		mTextViewPower.setOnLongClickListener(this);

		seekArcTempShow = (SeekArc) view.findViewById(R.id.seekArcTempShow);

		seekBarTemp = (SeekBar) view.findViewById(R.id.seekBarTemp);
		// Disabled, so the user cannot drag it; it only shows the temperature through its
		// listener.
		seekBarTemp.setEnabled(false);
		seekBarTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The listener reads mTextViewTemp when progress changes, so the field only has to
				// be set by then, which happens a few lines below. The label adds 18 to progress;
				// for example, progress 7 is shown as 25.
				seekArcTempShow.setProgress(progress);
				// the lowest temperature shown is 18
				mTextViewTemp.setText(String.format(Locale.getDefault(),
						getResources().getString(R.string.str_temp), progress
								+ 18));
			}
		});

		// 温度显示
		mTextViewTemp = (TextView) view.findViewById(R.id.text_ap_temp);

		// 模式
		TextView mTextViewMode = (TextView) view.findViewById(R.id.text_ap_mode);
		mTextViewMode.setOnClickListener(this);
		mTextViewMode.setOnLongClickListener(this);

		// 定时
		TextView mTextViewTime = (TextView) view
				.findViewById(R.id.text_ap_timer);
		mTextViewTime.setOnClickListener(this);
		mTextViewTime.setOnLongClickListener(this);

		// 风速
		TextView mTextViewSpeed = (TextView) view
				.findViewById(R.id.text_ap_speed);
		mTextViewSpeed.setOnClickListener(this);
		mTextViewSpeed.setOnLongClickListener(this);

		// 凉
		TextView mTextViewLi = (TextView) view.findViewById(R.id.text_ap_li);
		mTextViewLi.setOnClickListener(this);
		mTextViewLi.setOnLongClickListener(this);

		// 自动
		TextView mTextViewAuto = (TextView) view.findViewById(R.id.text_ap_auto);
		mTextViewAuto.setOnClickListener(this);
		mTextViewAuto.setOnLongClickListener(this);

		// 关灯
		TextView mTextViewCloseLight = (TextView) view
				.findViewById(R.id.text_ap_close_light);
		mTextViewCloseLight.setOnClickListener(this);
		mTextViewCloseLight.setOnLongClickListener(this);

		// 关
		TextView mTextViewClose = (TextView) view.findViewById(R.id.text_ap_close);
		mTextViewClose.setOnClickListener(this);
		mTextViewClose.setOnLongClickListener(this);

		// 灯1
		TextView mTextViewLight1 = (TextView) view
				.findViewById(R.id.text_ap_light1);
		mTextViewLight1.setOnClickListener(this);
		mTextViewLight1.setOnLongClickListener(this);
		// 灯2
		TextView mTextViewLight2 = (TextView) view
				.findViewById(R.id.text_ap_light2);
		mTextViewLight2.setOnClickListener(this);
		mTextViewLight2.setOnLongClickListener(this);

		// 灯3
		TextView mTextViewLight3 = (TextView) view
				.findViewById(R.id.text_ap_light3);
		mTextViewLight3.setOnClickListener(this);
		mTextViewLight3.setOnLongClickListener(this);

		// UV
		TextView mTextViewUV = (TextView) view.findViewById(R.id.text_ap_uv);
		mTextViewUV.setOnClickListener(this);
		mTextViewUV.setOnLongClickListener(this);

		// 去味
		TextView mTextViewFeel = (TextView) view.findViewById(R.id.text_ap_feel);
		mTextViewFeel.setOnClickListener(this);
		mTextViewFeel.setOnLongClickListener(this);

		// 增强
		TextView mTextViewStrong = (TextView) view
				.findViewById(R.id.text_ap_strong);
		mTextViewStrong.setOnClickListener(this);
		mTextViewStrong.setOnLongClickListener(this);

		// 自然风
		TextView mTextViewNative = (TextView) view
				.findViewById(R.id.text_ap_native);
		mTextViewNative.setOnClickListener(this);
		mTextViewNative.setOnLongClickListener(this);

		// 静音
		TextView mTextViewMute = (TextView) view.findViewById(R.id.text_ap_mute);
		mTextViewMute.setOnClickListener(this);
		mTextViewMute.setOnLongClickListener(this);

		// 睡眠
		TextView mTextViewSleep = (TextView) view
				.findViewById(R.id.text_ap_sleep);
		mTextViewSleep.setOnClickListener(this);
		mTextViewSleep.setOnLongClickListener(this);

		// 智能
		TextView mTextViewSmart = (TextView) view
				.findViewById(R.id.text_ap_smart);
		mTextViewSmart.setOnClickListener(this);
		mTextViewSmart.setOnLongClickListener(this);

		// 温度+
		TextView mTextViewTempAdd = (TextView) view
				.findViewById(R.id.text_ap_tempadd);
		mTextViewTempAdd.setOnClickListener(this);
		// Only the two temperature buttons get a touch listener, which stops the repeat loop when
		// the finger lifts.
		mTextViewTempAdd.setOnTouchListener(this);
		mTextViewTempAdd.setOnLongClickListener(this);

		// 温度-
		TextView mTextViewTempSub = (TextView) view
				.findViewById(R.id.text_ap_tempsub);
		mTextViewTempSub.setOnClickListener(this);
		mTextViewTempSub.setOnTouchListener(this);
		mTextViewTempSub.setOnLongClickListener(this);
		F5();
		return view;
	}

	/**
	 * The receiver is registered here and unregistered in onStop, so learned keys and back
	 * requests are handled only while the fragment is started; each start makes a new receiver.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		getActivity().registerReceiver(mReceiver, filter);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Clears the menu before inflating so items added earlier are not shown twice, then forces
	 * every item onto the action bar with its title.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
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
		switch (item.getItemId()) {
		case R.id.menu_edit:
			// The item's checked state and mIsModity are flipped together, so the menu check mark
			// always matches the edit mode.
			if (item.isChecked()) {
				item.setChecked(false);
				mIsModity = false;
			} else {
				item.setChecked(true);
				mIsModity = true;
			}
			return true;
		case android.R.id.home:
			Back();
			return true;
		// Opens PopupWindow, then falls through to the superclass result instead of returning
		// true.
		case R.id.menu_look:
			Intent intent = new Intent(getActivity(), PopupWindow.class);
			intent.putExtra("select", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps the view id to the device's integer key code; ids not listed, including the temperature
	 * buttons, give 0 and send nothing.
	 */
	@Override
	public void onClick(View v) {
		int key = 0;
		switch (v.getId()) {
		case R.id.text_ap_auto:
			key = 9987;
			break;
		case R.id.text_ap_close:
			key = 10007;
			break;
		case R.id.text_ap_close_light:
			key = 10001;
			break;
		case R.id.text_ap_feel:
			key = 9997;
			break;
		case R.id.text_ap_li:
			key = 9995;
			break;
		case R.id.text_ap_light1:
			key = 10013;
			break;
		case R.id.text_ap_light2:
			key = 10015;
			break;
		case R.id.text_ap_light3:
			key = 10017;
			break;
		case R.id.text_ap_mode:
			key = 9993;
			break;
		case R.id.text_ap_mute:
			key = 9999;
			break;
		case R.id.text_ap_native:
			key = 10005;
			break;
		case R.id.text_ap_power:
			key = 9985;
			break;
		case R.id.text_ap_sleep:
			key = 10009;
			break;
		case R.id.text_ap_smart:
			key = 10011;
			break;
		case R.id.text_ap_speed:
			key = 9989;
			break;
		case R.id.text_ap_strong:
			key = 10003;
			break;
		case R.id.text_ap_timer:
			key = 9991;
			break;
		case R.id.text_ap_uv:
			key = 10019;
			break;
		default:
			key = 0;
			break;
		}
		if (key == 0) {
			return;
		}
		boolean send = true;
		try {
			// Tries GetKeyValueEx first and falls back to GetKeyValue; if both are null the key
			// has no stored bytes, so a toast is shown and no purchase dialog appears.
			byte[] keyvalue = mDevice.GetKeyValueEx(key);
			if (keyvalue == null) {
				keyvalue = mDevice.GetKeyValue(key);
			}
			if (keyvalue == null) {
				Toast.makeText(getActivity(), R.string.str_error_no_key,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Any failure here counts as not sent: a null ETGlobal.mTg, a negative result from
			// write, or an exception thrown while reading or writing the key.
			if (ETGlobal.mTg == null) {
				send = false;
			} else {
				if (ETGlobal.mTg.write(keyvalue, keyvalue.length) < 0) {
					send = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send = false;
		}
		// On a failed send, offers a dialog whose two buttons broadcast RSBUY.NO or RSBUY.YES for
		// another component to handle.
		if (!send) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
									getActivity().sendBroadcast(intent);
								}
							})
					.setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
									getActivity().sendBroadcast(intent);
								}
							}).create().show();
		}
	}

	/**
	 * Uses the same id to key table as onClick. Views not listed, including the temperature
	 * buttons, leave key at 0, and that 0 still goes into the learn broadcast.
	 */
	@Override
	public boolean onLongClick(View v) {
		int key = 0;
		switch (v.getId()) {
		case R.id.text_ap_auto:
			key = 9987;
			break;
		case R.id.text_ap_close_light:
			key = 10001;
			break;
		case R.id.text_ap_feel:
			key = 9997;
			break;
		case R.id.text_ap_li:
			key = 9995;
			break;
		case R.id.text_ap_light1:
			key = 10013;
			break;
		case R.id.text_ap_light2:
			key = 10015;
			break;
		case R.id.text_ap_light3:
			key = 10017;
			break;
		case R.id.text_ap_mode:
			key = 9993;
			break;
		case R.id.text_ap_mute:
			key = 9999;
			break;
		case R.id.text_ap_native:
			key = 10005;
			break;
		case R.id.text_ap_power:
			key = 9985;
			break;
		case R.id.text_ap_sleep:
			key = 10009;
			break;
		case R.id.text_ap_smart:
			key = 10011;
			break;
		case R.id.text_ap_speed:
			key = 9989;
			break;
		case R.id.text_ap_strong:
			key = 10003;
			break;
		case R.id.text_ap_timer:
			key = 9991;
			break;
		case R.id.text_ap_uv:
			key = 10019;
			break;
		case R.id.text_ap_close:
			key = 10007;
			break;
		default:
			key = 0;
			break;
		}
		// Copied into a final local so the dialog's anonymous listener can capture it.
		final int mKey = key;
		if (mIsModity) {
			AlertDialog mDialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
									// Only the values "0" and "1" stored under "230" are forwarded
									// as the "select" extra; any other value leaves the extra out.
									String select = ETSave
											.getInstance(getActivity()).get(
													"230");
									if (select.equals("0")) {
										intent.putExtra("select", "0");
									} else if (select.equals("1")) {
										intent.putExtra("select", "1");
									}
									intent.putExtra("key", mKey);
									getActivity().sendBroadcast(intent);
								}
							})
					.setNegativeButton(R.string.str_other_no,
							new AlertDialog.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			mDialog.setTitle(R.string.str_dialog_set_study);
			mDialog.show();
		}
		// Returning false outside edit mode leaves the long press unconsumed, so the framework
		// still performs the click when the finger lifts and the key is sent as for a tap.
		return mIsModity;
	}

	/**
	 * Replaces this fragment with FragmentDevice for the same group. The transaction is not added
	 * to the back stack, so going back again does not return here.
	 */
	@Override
	public void Back() {
		// 创建fragment的事务
		FragmentDevice fragementDevice = new FragmentDevice();
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// 动态更换fragment
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		fragementDevice.setArguments(args);
		transaction.replace(R.id.fragment_container, fragementDevice);
		transaction.commit();
	}

	/**
	 * Key code repeated by runnable; 0 means no key is held and makes the loop stop.
	 */
	private int mLongKey = 0;
	private Handler handler = new Handler();
	// resends the held key every 3 seconds until released
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Returns without reposting, which ends the repeat loop after a release has cleared
			// mLongKey.
			if (mLongKey == 0) {
				return;
			}
			try {
				// Uses GetKeyValue only, without the GetKeyValueEx lookup onClick tries first; a
				// null value also ends the loop because nothing is reposted.
				byte[] keyvalue = mDevice.GetKeyValue(mLongKey);
				if (keyvalue == null) {
					return;
				}
				ETGlobal.mTg.write(keyvalue, keyvalue.length);
				F5();
			} catch (Exception e) {
			}
			// Exceptions are swallowed above, so a failed write still schedules the next try.
			handler.postDelayed(this, 3000);
		}
	};

	/**
	 * On ACTION_UP over either temperature button, clears mLongKey and removes pending runs so the
	 * repeat loop stops.
	 */
	@SuppressLint({ "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.text_ap_tempadd:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mLongKey = 0;
				handler.removeCallbacks(runnable);
			}
			break;
		case R.id.text_ap_tempsub:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mLongKey = 0;
				handler.removeCallbacks(runnable);
			}
			break;
		}
		// Returning false lets the view go on with its own handling, so clicks and long clicks on
		// these buttons still fire.
		return false;
	}

	/**
	 * Inner class, so it reaches mDevice and Back() of the fragment that registered it.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "NewApi", "InlinedApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The "msg" extra holds the learned code as a hex string, which is converted to bytes
			// and stored on the key whose value matches the "key" extra.
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					Log.i("Recv", "Recv");
					int mKey = intent.getIntExtra("key", 0);
					byte bytes[] = ETTool.HexStringToBytes(intent
							.getStringExtra("msg"));
					Log.i("Key", String.valueOf(bytes.length));
					// A missing "key" extra gives 0. If no key matches, nothing is stored, and any
					// exception is only logged.
					ETKey key = mDevice.GetKeyByValue(mKey);
					if (key != null) {
						// Sets the key's state to 1, then writes the new bytes and the state back
						// to ETDB through Update.
						key.SetState(1);
						key.SetValue(bytes);
						key.Update(ETDB.getInstance(getActivity()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action
					.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN")) {
				// volume keys are ignored here
			} else if (action
					.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP")) {
				// volume keys are ignored here
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				// Lets another component close this panel the same way the home button does.
				Back();
			}
		}
	}

	public void F5() {

	}
}
