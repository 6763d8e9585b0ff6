/*
 * Shows one custom remote's keys as buttons placed at their stored coordinates, and sends a key's
 * infrared code through ETGlobal.mTg when it is tapped. onCreate resolves the group and device
 * from the "group" and "device" arguments, and onCreateView then builds one view per key. An edit
 * toggle in the options menu lets a long press start relearning a key. The result of learning
 * arrives as a broadcast, which overwrites that key's code and saves it through ETDB. The receiver
 * is live only between onStart and onStop, and the same receiver also handles volume and back
 * broadcasts.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceCUSTOM;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/**
 * 自定义按键显示界面
 */
public class FragmentCustom extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack {
	private ETGroup mGroup = null; // 组
	private ETDeviceCUSTOM mDevice = null; // 设备
	private int mGroupIndex; // 组下标
	private int mDeviceIndex; // 设备下标
	/**
	 * Toggled by the menu_edit item; while it is false, onLongClick ignores the press and no learn
	 * request can be sent.
	 */
	private boolean mIsModity = false; // 是否可以修改
	private RecvReceiver mReceiver; // 广播接收器

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Both indexes are required: a missing "group" or "device" reads as 0, and a missing
		// argument bundle throws.
		mGroupIndex = this.getArguments().getInt("group"); // 获取组下标
		mDeviceIndex = this.getArguments().getInt("device"); // 获取设备下标

		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex)); // 写入组下标
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex)); // 写入设备下标
		// The literal is beyond Integer.MAX_VALUE, so it is a negative int and is stored as its
		// signed decimal string.
		ETSave.getInstance(getActivity()).put("IRType", String.valueOf(0xfe000000)); // 写入学习类型

		// The casts assume the group at mGroupIndex is an ETGroup and its item at mDeviceIndex is
		// an ETDeviceCUSTOM; any other type throws ClassCastException here.
		mGroup = (ETGroup) ETPage.getInstance(getActivity())
				.GetItem(mGroupIndex); // 获取组
		mDevice = (ETDeviceCUSTOM) mGroup.GetItem(mDeviceIndex); // 获取设备
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_custom, container,
				false); // 获取视图
		RelativeLayout layout = (RelativeLayout) rootView
				.findViewById(R.id.content); // 找到RelativeLayout
		// Each key becomes one view, and its tag carries the key code that onClick and onLongClick
		// later read back.
		for (int i = 0; i < mDevice.GetCount(); i++) {
			ETKey key = (ETKey) mDevice.GetItem(i); // 获取按键
			// Every button gets the same size from the screen width, e.g. ETGlobal.W = 1080 gives
			// (1000/5) × (1000/7) = 200 × 142 pixels, after integer division.
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					(ETGlobal.W - 80) / 5, (ETGlobal.W - 80) / 7); // 设置RelativeLayout的相关参数
			// A GetRes() of -1 means the key has no image; any other value is used as an index
			// into ETGlobal.mAddButtonImages.
			if (key.GetRes() != -1) { // 如果有图片
				ImageView image = new ImageView(getActivity()); // 新建一个ImageView
				image.setOnClickListener(this); // 添加OnClick监听器
				image.setOnLongClickListener(this); // 添加OnLongClick监听器
				image.setBackgroundResource(R.drawable.btn_style_green); // 添加背景，模仿Button效果
				image.setImageResource(ETGlobal.mAddButtonImages[key.GetRes()]); // 给自定义按键设置图片
				image.setTag(key.GetKey()); // 设置Tag，用于区分是哪个按键触发了OnClick或者OnLongClick
				// The stored float coordinates are truncated to whole pixels and used as margins
				// from the layout's top-left corner.
				rp.leftMargin = (int) key.GetX(); // 给自定义按键设置X坐标
				rp.topMargin = (int) key.GetY(); // 给自定义按键设置Y坐标
				layout.addView(image, rp); // 添加到RelativeLayout中
			} else { // 如果没有有图片
				TextView text = new TextView(getActivity()); // 新建一个TextView
				text.setOnClickListener(this); // 添加OnClick监听器
				text.setOnLongClickListener(this); // 添加OnLongClick监听器
				text.setBackgroundResource(R.drawable.btn_style_green); // 添加背景，模仿Button效果
				text.setTextColor(0xFFFFFFFF); // 设置文字颜色
				text.setGravity(Gravity.CENTER); // 设置文字对齐方式
				text.setTag(key.GetKey()); // 设置Tag，用于区分是哪个按键触发了OnClick或者OnLongClick
				text.setText(key.GetName()); // 给自定义按键设置文字名称
				rp.leftMargin = (int) key.GetX(); // 给自定义按键设置X坐标
				rp.topMargin = (int) key.GetY(); // 给自定义按键设置Y坐标
				layout.addView(text, rp); // 添加到RelativeLayout中
			}
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is made on every start, so the one unregistered in onStop is always the
		// one registered here.
		mReceiver = new RecvReceiver(); // 新建一个广播接收器
		IntentFilter filter = new IntentFilter(); // 新建一个IntentFilter
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN"); // 自定义一个广播的Action
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP");
		getActivity().registerReceiver(mReceiver, filter); // 注册广播
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true); // 显示Home返回键
		getActivity().getActionBar().setHomeButtonEnabled(true); // 显示Home图标
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver); // 取消广播注册
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first stops the activity's own items from showing beside the edit item.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		for (int i = 0; i < menu.size(); i++) {// 获取所有的menuItem，设置显示方式
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
					MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();// Home键返回
			break;
		case R.id.menu_edit:
			// The checked state is the only record of edit mode, so each press flips both it and
			// mIsModity together.
			if (item.isChecked()) {// 如果已经被选择了
				item.setChecked(false);
				mIsModity = false;
			} else {// 如果没有被选择
				item.setChecked(true);
				mIsModity = true;
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// A tag of 0 marks a key with no code, so the tap does nothing.
		int key = (Integer) v.getTag();
		if (key == 0) {
			return;
		}
		boolean bRet = true; // 发射状态标记
		byte[] b = null;
		try {// 发射红外
			b = mDevice.GetKeyValue(key); // 获取红外指令
			// A key with no stored code returns without sending and without showing the failure
			// dialog.
			if (b == null) {
				return;
			}
			// If mTg is null, the write on the next line throws, and the catch turns that into a
			// failed send; a negative write result also counts as failure.
			bRet = (ETGlobal.mTg != null);
			bRet = ETGlobal.mTg.write(b, b.length) >= 0;
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		// The dialog's two buttons only broadcast a yes or no answer; this fragment does not act
		// on either one itself.
		if (!bRet) {// 如果发射失败，提示购买拓展设备
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
									getActivity().sendBroadcast(i);
								}
							})
					.setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
									getActivity().sendBroadcast(i);
								}
							}).create().show();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Read before the edit check so that k can be captured by the dialog listener.
		final int k = (Integer) v.getTag(); // 获取按键的Tag，区分不同的按键
		// Returning false leaves the press unconsumed, so the view can still deliver a normal
		// click and send the code.
		if (!mIsModity) // 如果不可修改，直接返回
			return false;

		// 弹出修改自定义按键对话框
		AlertDialog dlg = (new AlertDialog.Builder(getActivity()))
				.setIcon(R.drawable.ic_launcher)
				.setMessage(R.string.str_study_info_1)
				.setPositiveButton(R.string.str_other_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 发送一个修改自定义按键信息
								Intent i = new Intent(
										"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
								String str = ETSave.getInstance(getActivity())
										.get("230");
								// Only the stored values "0" and "1" are passed on as "select";
								// any other value sends the request without that extra.
								if (str.equals("0")) {
									i.putExtra("select", "0");
								} else if (str.equals("1")) {
									i.putExtra("select", "1");
								}
								i.putExtra("key", k); // 将相关参数传过去
								getActivity().sendBroadcast(i);
							}
						})
				.setNegativeButton(R.string.str_other_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消修改
							}
						}).create();
		dlg.setTitle(R.string.str_dialog_set_study);
		dlg.show();
		return true;
	}

	@Override
	public void Back() {
		// Only the group index is passed, so FragmentDevice reopens that group's device list.
		FragmentDevice fragment = new FragmentDevice();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();

		Bundle data = new Bundle();
		data.putInt("group", mGroupIndex);
		fragment.setArguments(data);

		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	// 广播接收器，接收自定义按键修改返回数据，并修改对应的按键信息
	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The learn result carries the key code in "key", defaulting to 0, and the new code as
			// a hex string in "msg".
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					Log.i("Recv", "Recv");
					int key = intent.getIntExtra("key", 0);
					String msg = intent.getStringExtra("msg");
					Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
					// If no key has that code, the message is dropped; a missing or bad "msg"
					// throws, and the catch only logs it.
					ETKey k = mDevice.GetKeyByValue(key); // 根据按键值获取按键
					if (k != null) {
						// The state is set to 1 and the new code replaces the old one in memory
						// before the row is written to the database.
						k.SetState(1); // 标记为已修改
						k.SetValue(ETTool.HexStringToBytes(msg)); // 修改按键指令
						k.Update(ETDB.getInstance(getActivity())); // 更新数据库
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN")) {
				try {
					// Volume broadcasts send this device's codes for fixed keys 0x2001 (down) and
					// 0x2009 (up); a device without that key sends nothing.
					byte[] b = mDevice.GetKeyValue(0x2001);
					if (b == null) {
						return;
					}
					// Unlike onClick, a failed write here is only logged and shows no dialog.
					ETGlobal.mTg.write(b, b.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP")) {
				try {
					byte[] b = mDevice.GetKeyValue(0x2009);
					if (b == null) {
						return;
					}
					ETGlobal.mTg.write(b, b.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				// The back broadcast returns to the device list by the same path as the Home
				// button.
				Back();
			}
		}

	}
}
