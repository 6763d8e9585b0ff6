/*
 * Drives a remote screen defined by a table. Each row of the subclass's table binds a view id to a
 * key value and a background, and that row is used to wire and size the key. A tap looks up the
 * device's stored code for the key value and writes it to ETGlobal.mTg. In edit mode a long press
 * broadcasts a learning request; ActivityMain answers with PASS.LEARN, and this fragment's
 * receiver saves the code into the matching key and the database. The group and device indexes
 * come from the arguments and are saved in ETSave together with the IR type.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * A remote in FragmentDVD's pattern whose keys are given as a table: the TV, IPTV, STB, DC and
 * POWER remotes.
 */
public abstract class FragmentRemote extends Fragment implements View.OnClickListener,
		View.OnLongClickListener, IBack {

	/** 控件ID, 键值, 背景 of each key. */
	private final int[][] KEYS;
	private final int mLayout;
	private final int mType;

	FragmentRemote(int layout, int type, int[][] keys) {
		this.mLayout = layout;
		this.mType = type;
		this.KEYS = keys;
	}

	private int mGroupIndex;//当前组索引
	private int mDeviceIndex;//当前设备索引
	private ETGroup mGroup = null;//当前分组对象
	private ETDevice mDevice = null;//遥控对象
	private RecvReceiver mReceiver;//广播接收器
	private boolean mIsModity = false;//用于记录是否进入了编辑模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		// A bundle without "device" yields 0, which is the group's first item.
		mGroupIndex = this.getArguments().getInt("group");
		mDeviceIndex = this.getArguments().getInt("device");
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType", String.valueOf(mType));
		// Resolved as page, then group, then device by index; the casts assume those items are an
		// ETGroup and an ETDevice.
		mGroup = (ETGroup) ETPage.getInstance(getActivity())
				.GetItem(mGroupIndex);
		mDevice = (ETDevice) mGroup.GetItem(mDeviceIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(mLayout, container, false);
		// Every view id in the table must exist in the layout as a TextView, or the cast or the
		// listener call fails.
		for (int[] k : KEYS) {
			TextView key = (TextView) v.findViewById(k[0]);
			key.setOnClickListener(this);
			key.setOnLongClickListener(this);
			key.setBackgroundResource(k[2]);
			Size(key, k[2]);
		}
		return v;
	}

	/** 按键尺寸, as FragmentWizardsSix sizes each kind of key. */
	static void Size(View key, int res) {
		ViewGroup.LayoutParams lp = key.getLayoutParams();
		// w is a third of (width minus 80). 0.4166… is 5/12, so the arrow keys are 12 by 5: with
		// W=1080, w is 333 and the short side is 138.
		int w = (ETGlobal.W - 80) / 3;
		if (res == R.drawable.button_oval_style) {
			// With a 1080x1920 screen: oval keys are 180 by 96, circle keys 180 square, the OK key
			// 200 square. Other backgrounds, such as ic_button_round_selector, keep the layout's
			// size.
			lp.width = ETGlobal.W / 6;
			lp.height = ETGlobal.H / 20;
		} else if (res == R.drawable.button_circle_style) {
			lp.width = lp.height = ETGlobal.W / 6;
		} else if (res == R.drawable.ic_button_ok_selector) {
			lp.width = lp.height = (ETGlobal.W - 80) / 5;
		} else if (res == R.drawable.ic_button_up_selector
				|| res == R.drawable.ic_button_down_selector) {
			lp.width = w;
			lp.height = (int) (w * 0.4166666666666667);
		} else if (res == R.drawable.ic_button_left_selector
				|| res == R.drawable.ic_button_right_selector) {
			lp.width = (int) (w * 0.4166666666666667);
			lp.height = w;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so learned codes and Back broadcasts
		// that arrive while the fragment is stopped are not seen.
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
		// Clearing first drops items left by the activity or an earlier fragment before
		// menu_edit's items are added.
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
				// The check state is the edit-mode flag; long presses start learning only while it
				// is set.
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
		// Linear scan: the first row with this id wins, and 0 means the view is not in the table,
		// so 0 must not be used as a key value.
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
			// A key with no stored code is ignored without a dialog. Only a missing transport, a
			// negative write result or an exception shows NoBox.
			byte[] value = mDevice.GetKeyValue(key);
			if (value == null) {
				return;
			}
			//检查插入设备
			error = ETGlobal.mTg == null || ETGlobal.mTg.write(value, value.length) < 0;
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		//当设备未插入或发送失败时弹出提示
		if (error) {
			NoBox(getActivity());
		}
	}

	/** The remotes' dialog when there is no IR box or sending failed. */
	static void NoBox(final Activity activity) {
		// Each button only broadcasts RSBUY.NO or RSBUY.YES; whatever follows is up to the
		// receivers of those broadcasts.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.str_study_start_info_6)
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton(R.string.str_buy_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.sendBroadcast(new Intent(
										"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO"));
							}
						})
				.setPositiveButton(R.string.str_buy_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.sendBroadcast(new Intent(
										"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES"));
							}
						}).create().show();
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
									// The "select" extra is attached only when the saved "230"
									// value is "0" or "1".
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
		// Returning false outside edit mode leaves the long press unconsumed, so the key still
		// gets its click and sends its code as a tap would.
		return mIsModity;
	}

	@Override
	public void Back() {
		// Replaced without adding to the back stack, landing on the grid of the group this remote
		// belongs to.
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
				// RSBACK comes from ActivityMain's Back key handling.
				Back();
			}
		}
	}
}
