/*
 * Shows a DVD remote panel whose buttons send infrared codes through a global transmitter, and
 * lets the user re-record a button's code while edit mode is on. onCreate reads the group and
 * device indices from the arguments, saves them to ETSave and resolves the ETDeviceDVD that both
 * sending and learning use. A short press maps the button id to a key code and writes that key's
 * stored bytes to ETGlobal.mTg. A long press in edit mode broadcasts a start-learn request.
 * RecvReceiver, registered only between onStart and onStop, stores the learned bytes or navigates
 * back.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import et.song.remotestar.hxd.etclass.ETDeviceDVD;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/**
 * DVD遥控类
 */
public class FragmentDVD extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack {

	/**
	 * Read from the "group" argument; Back passes it to FragmentDevice so the device list reopens
	 * on the same group.
	 */
	private int mGroupIndex;//当前组索引
	private int mDeviceIndex;//当前设备索引
	/**
	 * Set once in onCreate and only used there to look up mDevice.
	 */
	private ETGroup mGroup = null;//当前分组对象
	/**
	 * Shared by onClick, which reads key bytes from it, and RecvReceiver, which writes learned
	 * bytes into its keys.
	 */
	private ETDeviceDVD mDevice = null;//DVD遥控对象
	/**
	 * A new instance is created on every onStart, and onStop unregisters the same one, so the two
	 * calls must stay paired.
	 */
	private RecvReceiver mReceiver;//广播接收器
	/**
	 * Toggled only by the edit menu item; onLongClick reads it to decide whether to offer learning
	 * and whether to consume the press.
	 */
	private boolean mIsModity = false;//用于记录是否进入了编辑模式
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The fragment must be created with arguments holding "group" and "device"; without
		// arguments getArguments() returns null and the next lines throw.
		super.onCreate(savedInstanceState);
		//设置界面开启右上角菜单
		this.setHasOptionsMenu(true);
		//获取索引值
		mGroupIndex = this.getArguments().getInt("group");
		mDeviceIndex = this.getArguments().getInt("device");
		//保存当前索引值到配置表中
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		//将红外类型设置为DVD
		ETSave.getInstance(getActivity()).put("IRType", "24576");
		//获取当前组
		mGroup = (ETGroup) ETPage.getInstance(getActivity())
				.GetItem(mGroupIndex);
		//获取当前设备
		mDevice = (ETDeviceDVD) mGroup.GetItem(mDeviceIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every button gets both listeners: a short press sends its code through onClick, and a
		// long press goes to onLongClick, which only acts in edit mode.
		View v = inflater.inflate(R.layout.fragment_dvd, container, false);
		//电源
		TextView power = (TextView) v.findViewById(R.id.text_dvd_power);
		power.setOnClickListener(this);
		power.setOnLongClickListener(this);
		//开仓
		TextView oc = (TextView) v.findViewById(R.id.text_dvd_oc);
		oc.setOnClickListener(this);
		oc.setOnLongClickListener(this);
		//暂停
		TextView pause = (TextView) v.findViewById(R.id.text_dvd_pause);
		pause.setOnClickListener(this);
		pause.setOnLongClickListener(this);
		//播放
		TextView play = (TextView) v.findViewById(R.id.text_dvd_play);
		play.setOnClickListener(this);
		play.setOnLongClickListener(this);
		//停止
		TextView stop = (TextView) v.findViewById(R.id.text_dvd_stop);
		stop.setOnClickListener(this);
		stop.setOnLongClickListener(this);
		//静音
		TextView mute = (TextView) v.findViewById(R.id.text_dvd_mute);
		mute.setOnClickListener(this);
		mute.setOnLongClickListener(this);
		//上一曲
		TextView us = (TextView) v.findViewById(R.id.text_dvd_up_song);
		us.setOnClickListener(this);
		us.setOnLongClickListener(this);
		//下一曲
		TextView ds = (TextView) v.findViewById(R.id.text_dvd_down_song);
		ds.setOnClickListener(this);
		ds.setOnLongClickListener(this);
		//快进
		TextView ff = (TextView) v.findViewById(R.id.text_dvd_fast_forward);
		ff.setOnClickListener(this);
		ff.setOnLongClickListener(this);
		//快退
		TextView fb = (TextView) v.findViewById(R.id.text_dvd_fast_back);
		fb.setOnClickListener(this);
		fb.setOnLongClickListener(this);
		//标题
		TextView title = (TextView) v.findViewById(R.id.text_dvd_title);
		title.setOnClickListener(this);
		title.setOnLongClickListener(this);
		//制式
		TextView standard = (TextView) v.findViewById(R.id.text_dvd_standard);
		standard.setOnClickListener(this);
		standard.setOnLongClickListener(this);
		//菜单
		TextView menu = (TextView) v.findViewById(R.id.text_dvd_menu);
		menu.setOnClickListener(this);
		menu.setOnLongClickListener(this);
		//返回
		TextView back = (TextView) v.findViewById(R.id.text_dvd_back);
		back.setOnClickListener(this);
		back.setOnLongClickListener(this);
		//确认
		TextView ok = (TextView) v.findViewById(R.id.text_dvd_ok);
		ok.setOnClickListener(this);
		ok.setOnLongClickListener(this);
		//上
		TextView up = (TextView) v.findViewById(R.id.text_dvd_up);
		up.setOnClickListener(this);
		up.setOnLongClickListener(this);
		//下
		TextView down = (TextView) v.findViewById(R.id.text_dvd_down);
		down.setOnClickListener(this);
		down.setOnLongClickListener(this);
		//左
		TextView left = (TextView) v.findViewById(R.id.text_dvd_left);
		left.setOnClickListener(this);
		left.setOnLongClickListener(this);
		//右
		TextView right = (TextView) v.findViewById(R.id.text_dvd_right);
		right.setOnClickListener(this);
		right.setOnLongClickListener(this);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		//注册广播接收器
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		// From API 33 a receiver registered at runtime must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}

		//显示返回箭头
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		//注销广播接收器
		getActivity().unregisterReceiver(mReceiver);
	}
	/**
	 * 函数：onCreateOptionsMenu
	 * 功能：创建菜单项
	 * 参数：Menu menu 菜单参数
	 * 		 MenuInflater inflater 填充器参数
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items a previous screen put into the shared action bar menu, so
		// only menu_edit's items remain.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Each item is pinned to the action bar with its text instead of going to the overflow
			// menu.
			menu.getItem(i).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}
	/**
	 * 函数：onOptionsItemSelected
	 * 功能：菜单项目点击响应
	 * 参数：MenuItem item 菜单点击选项
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
			case android.R.id.home:
			{
				Back();
				return true;
			}
			case R.id.menu_edit:
			{
				//将编辑模式设置为按下或弹起的状态
				if (item.isChecked()) {
					item.setChecked(false);
					mIsModity = false;
				} else {
					item.setChecked(true);
					mIsModity = true;
				}
				return true;
			}
			case R.id.menu_look:
			{
				//开启按键浮窗
				Intent i = new Intent(getActivity(), PopupWindow.class);
				i.putExtra("select", 1);
				startActivity(i);
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 函数：onClick
	 * 功能：单击事件
	 * 参数：View v
	 */
	@Override
	public void onClick(View v) {
		// The id-to-code table below is duplicated in onLongClick; adding or changing a button
		// means editing both switches the same way, e.g. text_dvd_power maps to 0x600B in each.
		int resid = v.getId();
		int key = 0;
		switch (resid) {
			case R.id.text_dvd_power:
				key = 0x600B;
				break;
			case R.id.text_dvd_oc:
				key = 0x6021;
				break;
			case R.id.text_dvd_pause:
				key = 0x601D;
				break;
			case R.id.text_dvd_play:
				key = 0x6011;
				break;
			case R.id.text_dvd_stop:
				key = 0x6017;
				break;
			case R.id.text_dvd_mute:
				key = 0x600D;
				break;
			case R.id.text_dvd_up_song:
				key = 0x6015;
				break;
			case R.id.text_dvd_down_song:
				key = 0x6019;
				break;
			case R.id.text_dvd_fast_forward:
				key = 0x6013;
				break;
			case R.id.text_dvd_fast_back:
				key = 0x600F;
				break;
			case R.id.text_dvd_title:
				key = 0x601F;
				break;
			case R.id.text_dvd_standard:
				key = 0x601B;
				break;
			case R.id.text_dvd_menu:
				key = 0x6023;
				break;
			case R.id.text_dvd_back:
				key = 0x6025;
				break;
			case R.id.text_dvd_ok:
				key = 0x6005;
				break;
			case R.id.text_dvd_up:
				key = 0x6003;
				break;
			case R.id.text_dvd_down:
				key = 0x6007;
				break;
			case R.id.text_dvd_left:
				key = 0x6001;
				break;
			case R.id.text_dvd_right:
				key = 0x6009;
				break;
			default:
				break;
		}
		// Zero means the view is not one of the panel's buttons, so nothing is sent and no dialog
		// appears.
		if (key == 0) {
			return;
		}
		byte[] value = null;
		boolean error = false;
		try {
			value = mDevice.GetKeyValue(key);
			// A key without stored bytes is skipped silently, with no dialog.
			if (value == null) {
				return;
			}
			//检查插入设备，未插入时下面的写入会抛出异常
			error = ETGlobal.mTg == null;
			// If ETGlobal.mTg is null, this call throws; the catch sets the error flag, so the
			// dialog below appears, as it does when the write itself throws.
			if (ETGlobal.mTg.write(value, value.length) < 0) {
				error = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		//当设备未插入或发送失败时弹出提示
		if (error) {
			// The dialog only broadcasts RSBUY.NO or RSBUY.YES depending on the button chosen;
			// receivers elsewhere in the app act on it.
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									//发送广播消息
									Intent no = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
									getActivity().sendBroadcast(no);
								}
							}).setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									//发送广播消息
									Intent yes = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
									getActivity().sendBroadcast(yes);
								}
							});
			AlertDialog dialog = b.create();
			dialog.show();
		}
	}
	/**
	 * 函数：onLongClick
	 * 功能：长按事件
	 * 参数：View v
	 */
	@Override
	public boolean onLongClick(View v) {
		// Stays 0 for an unknown view; in edit mode that 0 is still passed to the learn dialog.
		int key = 0;
		// 将控件ID转换成键值
		int resid = v.getId();

		switch (resid) {
			case R.id.text_dvd_power:
				key = 0x600B;
				break;
			case R.id.text_dvd_oc:
				key = 0x6021;
				break;
			case R.id.text_dvd_pause:
				key = 0x601D;
				break;
			case R.id.text_dvd_play:
				key = 0x6011;
				break;
			case R.id.text_dvd_stop:
				key = 0x6017;
				break;
			case R.id.text_dvd_mute:
				key = 0x600D;
				break;
			case R.id.text_dvd_up_song:
				key = 0x6015;
				break;
			case R.id.text_dvd_down_song:
				key = 0x6019;
				break;
			case R.id.text_dvd_fast_forward:
				key = 0x6013;
				break;
			case R.id.text_dvd_fast_back:
				key = 0x600F;
				break;
			case R.id.text_dvd_title:
				key = 0x601F;
				break;
			case R.id.text_dvd_standard:
				key = 0x601B;
				break;
			case R.id.text_dvd_menu:
				key = 0x6023;
				break;
			case R.id.text_dvd_back:
				key = 0x6025;
				break;
			case R.id.text_dvd_ok:
				key = 0x6005;
				break;
			case R.id.text_dvd_up:
				key = 0x6003;
				break;
			case R.id.text_dvd_down:
				key = 0x6007;
				break;
			case R.id.text_dvd_left:
				key = 0x6001;
				break;
			case R.id.text_dvd_right:
				key = 0x6009;
				break;
			default:
				break;
		}

		// 判断当前是否进入了编辑模式
		if (mIsModity) {
			// The anonymous listener can only capture a final local, so the switch result is
			// copied here.
			final int savekey = key;
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 发送开始学习广播
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
									// 获取当前学习类型
									String type = ETSave.getInstance(
											getActivity()).get("230");
									// 当前学习类型为0时
									if (type.equals("0")) {
										intent.putExtra("select", "0");
									}
									// 当前学习类型为1时
									else if (type.equals("1")) {
										intent.putExtra("select", "1");
									}
									// 传递学习的键值
									intent.putExtra("key", savekey);
									getActivity().sendBroadcast(intent);
								}
							})
					.setNegativeButton(R.string.str_other_no,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			AlertDialog dialog = b.create();
			// The title is set on the built dialog rather than on the builder, so it is applied
			// after create().
			dialog.setTitle(R.string.str_dialog_set_study);
			dialog.show();
		}
		// In edit mode the long press is consumed, so no click follows it and nothing is sent.
		return mIsModity;
	}

	@Override
	public void Back() {
		// 创建Fragment
		FragmentDevice fragment = new FragmentDevice();
		// 获取管理器
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// 获取事务
		FragmentTransaction ft = fm.beginTransaction();
		// 加载页码
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		fragment.setArguments(args);
		// 替换fragment
		ft.replace(R.id.fragment_container, fragment);
		// commit() schedules the replacement and does not run it at once, so this fragment is
		// still attached while the current callback finishes.
		ft.commit();
	}

	/**
	 * A non-static inner class, so it reads mDevice and calls Back on the enclosing fragment.
	 */
	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					Log.i("Recv", "Recv");
					// 当接收到学习反馈广播
					// 获取学习键值
					int keyvalue = intent.getIntExtra("key", 0);
					// 获取学习结果
					String msg = intent.getStringExtra("msg");
					// Any exception in this block is printed and ignored, so a failed learn result
					// leaves the stored key unchanged unless the failure comes after its fields
					// are set.
					Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
					// 根据键值获取按键
					ETKey key = mDevice.GetKeyByValue(keyvalue);
					// 将学习结果转换为字节数组保存到键值里
					if (key != null) {
						// Sets state 1 and the decoded bytes, then Update saves the key to the
						// database, so the new code is kept after the screen closes.
						key.SetState(1);
						key.SetValue(ETTool.HexStringToBytes(msg));
						key.Update(ETDB.getInstance(getActivity()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				// Does the same navigation as the action bar's home item.
				Back();
			}
		}
	}
}
