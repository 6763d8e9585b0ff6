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
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/**
 * 电源遥控类
 */
public class FragmentPOWER extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack {

	/** 控件ID, 键值, 背景: one power key, 0x2B01 (the table ir/POWER is 0x2B00). */
	private static final int[][] KEYS = {
			{R.id.text_power_power, 0x2B01, R.drawable.button_oval_style}};

	private int mGroupIndex;//当前组索引
	private int mDeviceIndex;//当前设备索引
	private ETGroup mGroup = null;//当前分组对象
	private ETDevice mDevice = null;//电源遥控对象
	private RecvReceiver mReceiver;//广播接收器
	private boolean mIsModity = false;//用于记录是否进入了编辑模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		mGroupIndex = this.getArguments().getInt("group");
		mDeviceIndex = this.getArguments().getInt("device");
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType", "11008");
		mGroup = (ETGroup) ETPage.getInstance(getActivity())
				.GetItem(mGroupIndex);
		mDevice = (ETDevice) mGroup.GetItem(mDeviceIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_power, container, false);
		for (int[] k : KEYS) {
			TextView key = (TextView) v.findViewById(k[0]);
			key.setOnClickListener(this);
			key.setOnLongClickListener(this);
			key.setBackgroundResource(k[2]);
			FragmentTV.Size(key, k[2]);
		}
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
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

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
			case android.R.id.home:
				Back();
				return true;
			case R.id.menu_edit:
				//将编辑模式设置为按下或弹起的状态
				item.setChecked(!item.isChecked());
				mIsModity = item.isChecked();
				return true;
			case R.id.menu_look:
				//开启按键浮窗
				Intent i = new Intent(getActivity(), PopupWindow.class);
				i.putExtra("select", 1);
				startActivity(i);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** 将控件ID转换成键值, 0 for none. */
	private int Key(View v) {
		for (int[] k : KEYS) {
			if (k[0] == v.getId()) {
				return k[1];
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		int key = Key(v);
		if (key == 0) {
			return;
		}
		boolean error = false;
		try {
			byte[] value = mDevice.GetKeyValue(key);
			if (value == null) {
				return;
			}
			//检查插入设备
			error = ETGlobal.mTg == null || ETGlobal.mTg.write(value, value.length) < 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//当设备未插入或发送失败时弹出提示
		if (error) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getActivity().sendBroadcast(new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO"));
								}
							})
					.setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getActivity().sendBroadcast(new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES"));
								}
							}).create().show();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		final int key = Key(v);
		// 判断当前是否进入了编辑模式
		if (mIsModity) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 发送开始学习广播
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
									String type = ETSave.getInstance(getActivity()).get("230");
									if (type.equals("0") || type.equals("1")) {
										intent.putExtra("select", type);
									}
									intent.putExtra("key", key);
									getActivity().sendBroadcast(intent);
								}
							})
					.setNegativeButton(R.string.str_other_no, null).create();
			dialog.setTitle(R.string.str_dialog_set_study);
			dialog.show();
		}
		return false;
	}

	@Override
	public void Back() {
		FragmentDevice fragment = new FragmentDevice();
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		fragment.setArguments(args);
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}

	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					// 根据键值获取按键, 将学习结果保存到键值里
					ETKey key = mDevice.GetKeyByValue(intent.getIntExtra("key", 0));
					if (key != null) {
						key.SetState(1);
						key.SetValue(ETTool.HexStringToBytes(intent.getStringExtra("msg")));
						key.Update(ETDB.getInstance(getActivity()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}
}
