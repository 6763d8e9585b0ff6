/*
 * Shows a fan remote-control screen that sends stored infrared codes when a button is tapped and,
 * in edit mode, lets a long press start learning a new code for that button. onCreate resolves the
 * fan device from the group and device indices passed in the arguments, and each later handler
 * reads or changes that device's keys. Taps and long presses map each button to the same key code,
 * so the two switch tables must stay in step. A broadcast receiver, registered only between
 * onStart and onStop, stores learned codes and handles back requests. Back swaps this fragment for
 * the group's device list.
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
import et.song.remotestar.hxd.etclass.ETDeviceFANS;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

public class FragmentFans extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack {
	/**
	 * Group resolved in onCreate from the page by mGroupIndex; it supplies mDevice.
	 */
	private ETGroup mGroup = null;
	/**
	 * Fan device whose keys are read in onClick and updated by learned codes in the receiver.
	 */
	private ETDeviceFANS mDevice = null;
	/**
	 * Edit-mode flag, switched only by the menu_edit item; while true, a long press offers
	 * learning and consumes the press.
	 */
	private boolean mIsModity = false;
	/**
	 * A new instance is created in each onStart and unregistered in onStop, so it only receives
	 * while the fragment is started.
	 */
	private RecvReceiver mReceiver;

	private int mGroupIndex;
	private int mDeviceIndex;

	/**
	 * Handles two broadcasts: a learned code for a key, and a request to leave this screen.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					Log.i("Recv", "Recv");
					// A missing "key" extra gives 0, and no key is then expected to match below.
					int key = intent.getIntExtra("key", 0);
					String msg = intent.getStringExtra("msg");
					Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
					// The device is searched by key code; if no key has this code, the learned
					// data is dropped without error.
					ETKey etKey = mDevice.GetKeyByValue(key);
					if (etKey != null) {
						// State 1 is set together with the new bytes before the key is written to
						// the database, so both reach storage in one Update.
						etKey.SetState(1);
						etKey.SetValue(ETTool.HexStringToBytes(msg));
						etKey.Update(ETDB.getInstance(getActivity()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}

	/**
	 * Reads the indices, saves them and resolves the device; a missing argument reads as 0, and a
	 * device that is not an ETDeviceFANS throws a ClassCastException at the cast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mGroupIndex = getArguments().getInt("group");
		mDeviceIndex = getArguments().getInt("device");
		// The indices and the IR type are saved as strings in ETSave.
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType",
				String.valueOf(32768));
		// The group is looked up first because the device index is relative to that group.
		mGroup = (ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		mDevice = (ETDeviceFANS) mGroup.GetItem(mDeviceIndex);
		
	}

	/**
	 * Inflates the layout, then registers this fragment as both click and long-click listener on
	 * every button; the view must exist before findViewById can find the buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 必须先植入布局才可以添加控件事件
		View mContentView = inflater.inflate(R.layout.fragment_fans, container,
				false);
		// 开关
		TextView text_fans_power = (TextView) mContentView
				.findViewById(R.id.text_fans_power);
		text_fans_power.setOnClickListener(this);
		text_fans_power.setOnLongClickListener(this);
		// 摇头
		TextView text_fans_shake_head = (TextView) mContentView
				.findViewById(R.id.text_fans_shake_head);
		text_fans_shake_head.setOnClickListener(this);
		text_fans_shake_head.setOnLongClickListener(this);
		// 模式
		TextView text_fans_mode = (TextView) mContentView
				.findViewById(R.id.text_fans_mode);
		text_fans_mode.setOnClickListener(this);
		text_fans_mode.setOnLongClickListener(this);
		// 制冷
		TextView text_fans_cool = (TextView) mContentView
				.findViewById(R.id.text_fans_cool);
		text_fans_cool.setOnClickListener(this);
		text_fans_cool.setOnLongClickListener(this);
		// 照明灯
		TextView text_fans_light = (TextView) mContentView
				.findViewById(R.id.text_fans_light);
		text_fans_light.setOnClickListener(this);
		text_fans_light.setOnLongClickListener(this);
		// 睡眠
		TextView text_fans_sleep = (TextView) mContentView
				.findViewById(R.id.text_fans_sleep);
		text_fans_sleep.setOnClickListener(this);
		text_fans_sleep.setOnLongClickListener(this);
		// 离子
		TextView text_fans_li = (TextView) mContentView
				.findViewById(R.id.text_fans_li);
		text_fans_li.setOnClickListener(this);
		text_fans_li.setOnLongClickListener(this);
		// 定时
		TextView text_fans_timer = (TextView) mContentView
				.findViewById(R.id.text_fans_timer);
		text_fans_timer.setOnClickListener(this);
		text_fans_timer.setOnLongClickListener(this);
		// 瞬增
		TextView text_fans_wind_speed = (TextView) mContentView
				.findViewById(R.id.text_fans_wind_speed);
		text_fans_wind_speed.setOnClickListener(this);
		text_fans_wind_speed.setOnLongClickListener(this);
		// 调速
		TextView text_fans_wind_rate = (TextView) mContentView
				.findViewById(R.id.text_fans_wind_rate);
		text_fans_wind_rate.setOnClickListener(this);
		text_fans_wind_rate.setOnLongClickListener(this);
		// 低速
		TextView text_fans_wind_rate_low = (TextView) mContentView
				.findViewById(R.id.text_fans_wind_rate_low);
		text_fans_wind_rate_low.setOnClickListener(this);
		text_fans_wind_rate_low.setOnLongClickListener(this);
		// 中速
		TextView text_fans_wind_rate_mid = (TextView) mContentView
				.findViewById(R.id.text_fans_wind_rate_mid);
		text_fans_wind_rate_mid.setOnClickListener(this);
		text_fans_wind_rate_mid.setOnLongClickListener(this);
		// 高速
		TextView text_fans_wind_rate_high = (TextView) mContentView
				.findViewById(R.id.text_fans_wind_rate_high);
		text_fans_wind_rate_high.setOnClickListener(this);
		text_fans_wind_rate_high.setOnLongClickListener(this);
		// 1
		TextView text_fans_1 = (TextView) mContentView
				.findViewById(R.id.text_fans_1);
		text_fans_1.setOnClickListener(this);
		text_fans_1.setOnLongClickListener(this);
		// 2
		TextView text_fans_2 = (TextView) mContentView
				.findViewById(R.id.text_fans_2);
		text_fans_2.setOnClickListener(this);
		text_fans_2.setOnLongClickListener(this);
		// 3
		TextView text_fans_3 = (TextView) mContentView
				.findViewById(R.id.text_fans_3);
		text_fans_3.setOnClickListener(this);
		text_fans_3.setOnLongClickListener(this);
		// 4
		TextView text_fans_4 = (TextView) mContentView
				.findViewById(R.id.text_fans_4);
		text_fans_4.setOnClickListener(this);
		text_fans_4.setOnLongClickListener(this);
		// 5
		TextView text_fans_5 = (TextView) mContentView
				.findViewById(R.id.text_fans_5);
		text_fans_5.setOnClickListener(this);
		text_fans_5.setOnLongClickListener(this);
		// 6
		TextView text_fans_6 = (TextView) mContentView
				.findViewById(R.id.text_fans_6);
		text_fans_6.setOnClickListener(this);
		text_fans_6.setOnLongClickListener(this);
		// 7
		TextView text_fans_7 = (TextView) mContentView
				.findViewById(R.id.text_fans_7);
		text_fans_7.setOnClickListener(this);
		text_fans_7.setOnLongClickListener(this);
		// 8
		TextView text_fans_8 = (TextView) mContentView
				.findViewById(R.id.text_fans_8);
		text_fans_8.setOnClickListener(this);
		text_fans_8.setOnLongClickListener(this);
		// 9
		TextView text_fans_9 = (TextView) mContentView
				.findViewById(R.id.text_fans_9);
		text_fans_9.setOnClickListener(this);
		text_fans_9.setOnLongClickListener(this);

		// The button locals are not kept; later handlers tell buttons apart only by view id.
		return mContentView;
	}

	/**
	 * Registers the receiver for the learn-result and back actions and turns on the action-bar up
	 * button.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		intentFilter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		// getActionBar is the platform action bar, so these calls need an activity that has one.
		getActivity().registerReceiver(mReceiver, intentFilter);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * Unregisters the receiver from onStart; onStart and onStop must stay paired or the unregister
	 * call fails.
	 */
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first stops items left by other fragments from showing next to the edit menu.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);

		// Every item is forced onto the action bar with its text instead of the overflow menu.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
					| MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	/**
	 * Home and menu_edit are consumed here; menu_look and unknown items fall through to the
	 * superclass call.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return true;
		case R.id.menu_edit:
			// The item's checked state and mIsModity flip together, so the menu check mark always
			// matches edit mode.
			if (item.isChecked()) {
				item.setChecked(false);
				mIsModity = false;
			} else {
				item.setChecked(true);
				mIsModity = true;
			}
			return true;
		// Opens the PopupWindow activity with "select" 1, then breaks so the superclass still sees
		// the item.
		case R.id.menu_look: {
			Intent intent = new Intent(getActivity(), PopupWindow.class);
			intent.putExtra("select", 1);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps the tapped button to its key code, sends that key's stored bytes through ETGlobal.mTg,
	 * and shows a dialog if sending was not possible.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 0 marks "no mapping"; an id outside the table leaves it at 0 and the method returns
		// early below.
		int keyValue = 0x0000;
		switch (id) {
		case R.id.text_fans_power:
			keyValue = 32769;
			break;

		case R.id.text_fans_shake_head:
			keyValue = 32773;
			break;
		case R.id.text_fans_mode:
			keyValue = 32775;
			break;
		case R.id.text_fans_cool:
			keyValue = 32803;
			break;
		case R.id.text_fans_light:
			keyValue = 32779;
			break;
		case R.id.text_fans_sleep:
			keyValue = 32801;
			break;
		case R.id.text_fans_li:
			keyValue = 32781;
			break;
		case R.id.text_fans_timer:
			keyValue = 32777;
			break;
		case R.id.text_fans_wind_speed:
			keyValue = 32771;
			break;
		case R.id.text_fans_wind_rate:
			keyValue = 32805;
			break;
		case R.id.text_fans_wind_rate_low:
			keyValue = 32807;
			break;
		case R.id.text_fans_wind_rate_mid:
			keyValue = 32809;
			break;
		case R.id.text_fans_wind_rate_high:
			keyValue = 32811;
			break;
		case R.id.text_fans_1:
			keyValue = 32783;
			break;
		case R.id.text_fans_2:
			keyValue = 32785;
			break;
		case R.id.text_fans_3:
			keyValue = 32787;
			break;
		case R.id.text_fans_4:
			keyValue = 32789;
			break;
		case R.id.text_fans_5:
			keyValue = 32791;
			break;
		case R.id.text_fans_6:
			keyValue = 32793;
			break;
		case R.id.text_fans_7:
			keyValue = 32795;
			break;
		case R.id.text_fans_8:
			keyValue = 32797;
			break;
		case R.id.text_fans_9:
			keyValue = 32799;
			break;

		default:
			break;
		}
		if (keyValue == 0x0000) {
			return;
		}

		// Starts true and ends false if there is no transmitter, the write reports failure, or an
		// exception occurs.
		boolean isTg = true;

		try {
			// 获取红外数据
			byte[] value = mDevice.GetKeyValue(keyValue);
			// A key with no stored bytes returns silently, without the failure dialog.
			if (value == null) {
				return;
			}
			// Example: tapping text_fans_mode gives key 32775; if mTg is null, isTg becomes false
			// and the dialog is shown without any write.
			isTg = ETGlobal.mTg != null;

			if (isTg) {
				// 发射红外
				int count = value.length;
				// The whole byte array is written; a negative return counts as failure, so the
				// dialog follows.
				if (ETGlobal.mTg.write(value, count) < 0) {
					isTg = false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			isTg = false;
		}
		
		// Each answer only broadcasts a separate action, RSBUY.YES or RSBUY.NO, and this fragment
		// takes no further step.
		if (!isTg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
									getActivity().sendBroadcast(intent);
								}
							}).setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
									getActivity().sendBroadcast(intent);
								}
							});
			Dialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Uses the same button-to-key mapping as onClick; the return value decides whether Android
	 * also fires onClick for this press.
	 */
	@Override
	public boolean onLongClick(View v) {
		int keyValue = 0x0000;
		int id = v.getId();
		switch (id) {
		case R.id.text_fans_power:
			keyValue = 32769;
			break;

		case R.id.text_fans_shake_head:
			keyValue = 32773;
			break;
		case R.id.text_fans_mode:
			keyValue = 32775;
			break;
		case R.id.text_fans_cool:
			keyValue = 32803;
			break;
		case R.id.text_fans_light:
			keyValue = 32779;
			break;
		case R.id.text_fans_sleep:
			keyValue = 32801;
			break;
		case R.id.text_fans_li:
			keyValue = 32781;
			break;
		case R.id.text_fans_timer:
			keyValue = 32777;
			break;
		case R.id.text_fans_wind_speed:
			keyValue = 32771;
			break;
		case R.id.text_fans_wind_rate:
			keyValue = 32805;
			break;
		case R.id.text_fans_wind_rate_low:
			keyValue = 32807;
			break;
		case R.id.text_fans_wind_rate_mid:
			keyValue = 32809;
			break;
		case R.id.text_fans_wind_rate_high:
			keyValue = 32811;
			break;
		case R.id.text_fans_1:
			keyValue = 32783;
			break;
		case R.id.text_fans_2:
			keyValue = 32785;
			break;
		case R.id.text_fans_3:
			keyValue = 32787;
			break;
		case R.id.text_fans_4:
			keyValue = 32789;
			break;
		case R.id.text_fans_5:
			keyValue = 32791;
			break;
		case R.id.text_fans_6:
			keyValue = 32793;
			break;
		case R.id.text_fans_7:
			keyValue = 32795;
			break;
		case R.id.text_fans_8:
			keyValue = 32797;
			break;
		case R.id.text_fans_9:
			keyValue = 32799;
			break;

		default:
			break;
		}
		// Outside edit mode nothing is shown, and returning false lets the normal click follow the
		// long press.
		if (mIsModity) {
			final int key = keyValue;
			// The key is copied into a final local so the dialog's button listener can read it
			// later.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
									// The "select" extra is set only for the saved values "0" or
									// "1"; any other value sends the broadcast without it.
									String set = ETSave.getInstance(
											getActivity()).get("230");
									if (set.equals("0")) {
										intent.putExtra("select", "0");
									} else if (set.equals("1")) {
										intent.putExtra("select", "1");
									}
									// Example: in edit mode, long-pressing text_fans_1 sends key
									// 32783, and a later learn-result broadcast for 32783 is saved
									// to that key by RecvReceiver.
									intent.putExtra("key", key);
									getActivity().sendBroadcast(intent);
								}
							})
					.setNegativeButton(R.string.str_other_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			Dialog dialog = builder.create();
			dialog.setTitle(R.string.str_dialog_set_study);
			dialog.show();
		}
		// Returning true in edit mode consumes the press, so the tap handler does not also send
		// the code.
		return mIsModity;
	}

	/**
	 * Replaces this fragment in fragment_container with a new FragmentDevice for the same group.
	 */
	@Override
	public void Back() {
		FragmentDevice fragment = new FragmentDevice();
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// Only the group index is passed, because the device list is for the whole group, not one
		// device.
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		fragment.setArguments(args);

		// The transaction is not added to the back stack, so system back does not return to this
		// fan screen.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
}
