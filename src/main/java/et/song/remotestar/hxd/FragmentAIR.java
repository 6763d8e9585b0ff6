/*
 * Runs an air conditioner remote screen. It loads one device from a group, using the indices
 * passed in its arguments. It turns button presses, the temperature slider and broadcasts into key
 * codes, looks up each code's stored bytes on the device and writes them through ETGlobal.mTg.
 * After each send, F5 repaints the mode, fan speed, wind direction and temperature highlights from
 * the device's fields and saves the device back to the database. A long press either asks to learn
 * a key (in edit mode) or, for the two temperature keys, repeats the key every 300 ms through a
 * Handler until onTouch sees the finger lift. mDevice is state that every one of these paths reads
 * and writes, and F5 needs the views bound in onCreateView before it runs.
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import et.song.lib.ui.SeekArc;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceAIR;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

import java.util.Locale;

public class FragmentAIR extends Fragment implements
		android.view.View.OnClickListener, View.OnLongClickListener, IBack, View.OnTouchListener {

	/**
	 * Positions of the group within ETPage and of the device within that group, read from the
	 * "group" and "device" arguments; Back passes the group index on again.
	 */
	private int mGroupIndex;
	private int mDeviceIndex;
	private ETGroup mGroup = null;
	private ETDeviceAIR mDevice = null;
	/**
	 * Created in onStart and unregistered in onStop, so broadcasts reach this fragment only while
	 * it is started.
	 */
	private RecvReceiver mReceiver;
	/**
	 * Edit (learning) flag toggled by the edit menu item; when true, long presses open the learn
	 * dialog instead of repeating keys.
	 */
	private boolean mIsModity = false;

	/**
	 * Temperature slider whose progress is degrees minus 19: progress 0 stands for 19, progress 6
	 * for 25.
	 */
	private SeekBar seekBarTemp;
	private TextView mTextViewTemp;
	private SeekArc seekArcTempShow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Bundle.getInt gives 0 for a missing key, but getArguments() itself must be non-null, so
		// the fragment has to be created with a Bundle.
		mGroupIndex = getArguments().getInt("group");
		mDeviceIndex = getArguments().getInt("device");
		// The chosen group, device and the type value 49152 are stored in ETSave as strings under
		// fixed keys; this fragment never reads them back itself.
		ETSave.getInstance(getActivity()).put("GroupIndex",
				String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",
				String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType",
				String.valueOf(49152));

		// The cast assumes the indexed device is an ETDeviceAIR; any other type throws
		// ClassCastException here.
		mGroup = (ETGroup) ETPage.getInstance(getActivity()).GetItem(
				mGroupIndex);
		mDevice = (ETDeviceAIR) mGroup.GetItem(mDeviceIndex);
		// Load fills the device from the database, then power 1 and mode 2 (cool, as F5 maps it)
		// are forced on each creation, so the first F5 shows the cool highlight and an enabled
		// slider.
		mDevice.Load(ETDB.getInstance(getActivity()));
		mDevice.SetPower((byte) 1);
		mDevice.SetMode((byte) 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_air, container, false);
		TextView textView = null;
		textView = (TextView) mView.findViewById(R.id.text_air_power);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);

		imgWindDirAuto = (ImageView) mView
				.findViewById(R.id.img_air_wind_dir_auto);
		imgWindDir1 = (ImageView) mView.findViewById(R.id.img_air_wind_dir_1);
		imgWindDir2 = (ImageView) mView.findViewById(R.id.img_air_wind_dir_2);
		imgWindDir3 = (ImageView) mView.findViewById(R.id.img_air_wind_dir_3);

		imgWindSpeedAuto = (ImageView) mView.findViewById(R.id.img_air_wind_auto);
		imgWindSpeed1 = (ImageView) mView.findViewById(R.id.img_air_wind_1);
		imgWindSpeed2 = (ImageView) mView.findViewById(R.id.img_air_wind_2);
		imgWindSpeed3 = (ImageView) mView.findViewById(R.id.img_air_wind_3);

		imgWindModeAuto = (ImageView) mView.findViewById(R.id.img_air_mode_auto);
		imgWindModeCool = (ImageView) mView.findViewById(R.id.img_air_mode_cool);
		imgWindModeWarm = (ImageView) mView.findViewById(R.id.img_air_mode_warm);
		imgWindModeDrying = (ImageView) mView.findViewById(R.id.img_air_mode_drying);
		imgWindModeWind = (ImageView) mView.findViewById(R.id.img_air_mode_wind);

		seekArcTempShow = (SeekArc) mView.findViewById(R.id.seekArcTempShow);
		seekBarTemp = (SeekBar) mView.findViewById(R.id.seekBarTemp);
		// Stays disabled until F5 finds power 1 and mode 2 or 5.
		seekBarTemp.setEnabled(false);
		seekBarTemp
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Only the released position is acted on; dragging just updates the labels
						// through onProgressChanged.
						byte nowtemp = mDevice.GetTemp();
						// The target is progress + 19. Example: stored 24 and progress 6 give
						// target 25; 24 < 25, so the temperature is set to 24 and the tempadd key
						// 49163 is sent.
						if (nowtemp < seekBar.getProgress() + 19) {
							mDevice.SetTemp((byte) (seekBar.getProgress() + 19 - 1));
							try {
								// 49163 is the key the tempadd button sends; a null value means no
								// bytes are stored for it, and then nothing is sent or refreshed.
								byte[] keyValue =  mDevice.GetKeyValue(49163);
								if (keyValue == null)
									return ;
								// 0x55 0xAA marks a value made of several frames
								if(keyValue[0] == 0x55&&keyValue[1] == ((byte)0xAA)){
									// The value becomes hex text split on the marker. Piece 0 is
									// the text before the first marker, empty when the value
									// starts with it, so sending starts at index 1. Each frame is
									// written alone, with a 300 ms pause on the calling thread
									// between frames.
									String myStr  = ETTool.BytesToHexString(keyValue);
									String[] numArr = myStr.split("55aa");
									for (int i = 1; i < numArr.length; i++) {
										byte[] sendArr =  ETTool.HexStringToBytes(numArr[i]);
										ETGlobal.mTg.write(sendArr, sendArr.length);
										try {
											Thread.sleep(300);
										} catch (Exception e) {}
									}
								}else{
									// Values without the marker go out in one write.
									ETGlobal.mTg.write(keyValue, keyValue.length);
								}
								
								// Repaint and save the device with the temperature set above.
								F5();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Equal temperatures also land here: stored 25 and progress 6 (target
							// 25) set the temperature to 26 and send the tempsub key 49165.
							mDevice.SetTemp((byte) (seekBar.getProgress() + 19 + 1));
							try {
								byte[] keyValue =mDevice
										.GetKeyValue(49165);
								if (keyValue == null)
									return ;
								// Same marker splitting and 300 ms pacing as the upward branch.
								if(keyValue[0] == 0x55&&keyValue[1] == ((byte)0xAA)){
									String myStr  = ETTool.BytesToHexString(keyValue);
									String[] numArr = myStr.split("55aa");
									for (int i = 1; i < numArr.length; i++) {
										byte[] sendArr =  ETTool.HexStringToBytes(numArr[i]);
										ETGlobal.mTg.write(sendArr, sendArr.length);
										try {
											Thread.sleep(300);
										} catch (Exception e) {}
									}
								}else{
									ETGlobal.mTg.write(keyValue, keyValue.length);
								}
								
								F5();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Mirrors the slider to the arc and the label in degrees. This also runs
						// when F5 calls setProgress, which is why mTextViewTemp must be bound
						// before F5 first runs.
						seekArcTempShow
								.setProgress(progress);
						mTextViewTemp.setText(String
								.format(Locale.getDefault(),
										getResources().getString(
												R.string.str_temp),
										progress + 19));

					}
				});

		// Bound after the listener is attached but before the F5 call below, whose setProgress
		// fires onProgressChanged and reads this field.
		mTextViewTemp = (TextView) mView.findViewById(R.id.text_air_temp);

		textView = (TextView) mView.findViewById(R.id.text_air_mode);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_speed);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_hand);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_auto);
		textView.setOnClickListener(this);
		textView.setOnLongClickListener(this);

		// The preset buttons get only click listeners, and onLongClick has no case for them.
		textView = (TextView) mView.findViewById(R.id.text_air_cool);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_hot);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_updown);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_leftright);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_strong);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_mute);
		textView.setOnClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_sleep);
		textView.setOnClickListener(this);

		// The temperature buttons also get a touch listener, which stops the long-press repeat
		// when the finger lifts or the touch is cancelled.
		textView = (TextView) mView.findViewById(R.id.text_air_tempadd);
		textView.setOnClickListener(this);
		textView.setOnTouchListener(this);
		textView.setOnLongClickListener(this);

		textView = (TextView) mView.findViewById(R.id.text_air_tempsub);
		textView.setOnClickListener(this);
		textView.setOnTouchListener(this);
		textView.setOnLongClickListener(this);

		// First paint of the highlights; it needs every view field above to be bound.
		F5();

		return mView;
	}

	/**
	 * Repaints from mDevice. With power 1 it highlights one mode (1 auto, 2 cool, 3 drying, 4
	 * wind, 5 warm) and one fan speed (1 auto, 2 to 4 for speeds 1 to 3). It also highlights one
	 * wind direction: auto when the auto flag is 1, else direction 1 to 3. Any other value leaves
	 * that row as it was.
	 */
	public void F5() {
		if (mDevice.GetPower() == 1) {
			switch (mDevice.GetMode()) {
			case 0x01:
				// 0xff2c3655 and 0x002c3655 share one RGB value and differ only in alpha, so the
				// selected item is drawn opaque and the rest fully transparent.
				imgWindModeAuto.setBackgroundColor(0xff2c3655);
				imgWindModeCool.setBackgroundColor(0x002c3655);
				imgWindModeDrying.setBackgroundColor(0x002c3655);
				imgWindModeWind.setBackgroundColor(0x002c3655);
				imgWindModeWarm.setBackgroundColor(0x002c3655);
				break;
			case 0x02:
				imgWindModeAuto.setBackgroundColor(0x002c3655);
				imgWindModeCool.setBackgroundColor(0xff2c3655);
				imgWindModeDrying.setBackgroundColor(0x002c3655);
				imgWindModeWind.setBackgroundColor(0x002c3655);
				imgWindModeWarm.setBackgroundColor(0x002c3655);
				break;
			case 0x03:
				imgWindModeAuto.setBackgroundColor(0x002c3655);
				imgWindModeCool.setBackgroundColor(0x002c3655);
				imgWindModeDrying.setBackgroundColor(0xff2c3655);
				imgWindModeWind.setBackgroundColor(0x002c3655);
				imgWindModeWarm.setBackgroundColor(0x002c3655);
				break;
			case 0x04:
				imgWindModeAuto.setBackgroundColor(0x002c3655);
				imgWindModeCool.setBackgroundColor(0x002c3655);
				imgWindModeDrying.setBackgroundColor(0x002c3655);
				imgWindModeWind.setBackgroundColor(0xff2c3655);
				imgWindModeWarm.setBackgroundColor(0x002c3655);
				break;
			case 0x05:
				imgWindModeAuto.setBackgroundColor(0x002c3655);
				imgWindModeCool.setBackgroundColor(0x002c3655);
				imgWindModeDrying.setBackgroundColor(0x002c3655);
				imgWindModeWind.setBackgroundColor(0x002c3655);
				imgWindModeWarm.setBackgroundColor(0xff2c3655);
				break;
			default:
				break;
			}

			switch (mDevice.GetWindRate()) {
			case 0x01:
				imgWindSpeedAuto.setBackgroundColor(0xff2c3655);
				imgWindSpeed3.setBackgroundColor(0x002c3655);
				imgWindSpeed2.setBackgroundColor(0x002c3655);
				imgWindSpeed1.setBackgroundColor(0x002c3655);
				break;
			case 0x02:
				imgWindSpeedAuto.setBackgroundColor(0x002c3655);
				imgWindSpeed3.setBackgroundColor(0x002c3655);
				imgWindSpeed2.setBackgroundColor(0x002c3655);
				imgWindSpeed1.setBackgroundColor(0xff2c3655);
				break;
			case 0x03:
				imgWindSpeedAuto.setBackgroundColor(0x002c3655);
				imgWindSpeed3.setBackgroundColor(0x002c3655);
				imgWindSpeed2.setBackgroundColor(0xff2c3655);
				imgWindSpeed1.setBackgroundColor(0x002c3655);
				break;
			case 0x04:
				imgWindSpeedAuto.setBackgroundColor(0x002c3655);
				imgWindSpeed3.setBackgroundColor(0xff2c3655);
				imgWindSpeed2.setBackgroundColor(0x002c3655);
				imgWindSpeed1.setBackgroundColor(0x002c3655);
				break;
			default:
				break;
			}
			if (mDevice.GetAutoWindDir() == 0x01) {
				imgWindDirAuto.setBackgroundColor(0xff2c3655);
				imgWindDir3.setBackgroundColor(0x002c3655);
				imgWindDir2.setBackgroundColor(0x002c3655);
				imgWindDir1.setBackgroundColor(0x002c3655);
			} else {
				switch (mDevice.GetWindDir()) {
				case 0x01:
					imgWindDirAuto.setBackgroundColor(0x002c3655);
					imgWindDir3.setBackgroundColor(0x002c3655);
					imgWindDir2.setBackgroundColor(0x002c3655);
					imgWindDir1.setBackgroundColor(0xff2c3655);
					break;
				case 0x02:
					imgWindDirAuto.setBackgroundColor(0x002c3655);
					imgWindDir3.setBackgroundColor(0x002c3655);
					imgWindDir2.setBackgroundColor(0xff2c3655);
					imgWindDir1.setBackgroundColor(0x002c3655);
					break;
				case 0x03:
					imgWindDirAuto.setBackgroundColor(0x002c3655);
					imgWindDir3.setBackgroundColor(0xff2c3655);
					imgWindDir2.setBackgroundColor(0x002c3655);
					imgWindDir1.setBackgroundColor(0x002c3655);
					break;

				default:
					break;
				}
			}			

			// The slider is usable only in modes 2 and 5; setProgress converts degrees back to
			// progress, so 25 degrees gives progress 6.
			if (mDevice.GetMode() == 0x02 || mDevice.GetMode() == 0x05) {
				seekBarTemp.setEnabled(true);
				seekBarTemp.setProgress(mDevice.GetTemp() - 19);
				mTextViewTemp.setText(String
						.format(Locale.getDefault(),
								getResources().getString(
										R.string.str_temp),
								mDevice.GetTemp()));
			} else {
				seekBarTemp.setEnabled(false);
				mTextViewTemp.setText("");
			}
		} else {
			// Power off disables the slider, blanks the label and clears every highlight.
			seekBarTemp.setEnabled(false);
			mTextViewTemp.setText("");

			imgWindModeAuto.setBackgroundColor(0x002c3655);
			imgWindModeCool.setBackgroundColor(0x002c3655);
			imgWindModeDrying.setBackgroundColor(0x002c3655);
			imgWindModeWind.setBackgroundColor(0x002c3655);
			imgWindModeWarm.setBackgroundColor(0x002c3655);

			imgWindDirAuto.setBackgroundColor(0x002c3655);
			imgWindDir3.setBackgroundColor(0x002c3655);
			imgWindDir2.setBackgroundColor(0x002c3655);
			imgWindDir1.setBackgroundColor(0x002c3655);

			imgWindSpeedAuto.setBackgroundColor(0x002c3655);
			imgWindSpeed3.setBackgroundColor(0x002c3655);
			imgWindSpeed2.setBackgroundColor(0x002c3655);
			imgWindSpeed1.setBackgroundColor(0x002c3655);
		}
		// Runs on every refresh, so each send and each repaint also writes the device to the
		// database.
		mDevice.Update(ETDB.getInstance(getActivity()));
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new receiver per start; onStop unregisters this same instance, keeping registration
		// balanced.
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		getActivity().registerReceiver(mReceiver, filter);
		// Shows the Up button, which onOptionsItemSelected answers with Back.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any temperature repeat still queued, so the runnable does not run after the
		// fragment is destroyed.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items added earlier from staying alongside menu_edit; every item is
		// then forced into the action bar with its text.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		for (int t = 0; t < menu.size(); t++) {
			menu.getItem(t).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	/**
	 * Handles the four actions registered in onStart.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A learned code arrives as a key number plus a hex string. The matching key is marked
			// state 1, given the new bytes and saved. A key number with no match is ignored, and
			// any exception is only logged.
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try {
					Log.i("Recv", "Recv");
					int key = intent.getIntExtra("key", 0x0000);
					String strValues = intent.getStringExtra("msg");
					Log.i("Key",
							String.valueOf(ETTool.HexStringToBytes(strValues).length));
					ETKey mKey = mDevice.GetKeyByValue(key);
					if (mKey != null) {
						mKey.SetState(1);
						mKey.SetValue(ETTool.HexStringToBytes(strValues));
						mKey.Update(ETDB.getInstance(getActivity()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN")) {
				try {
					byte[] keyValue =mDevice
							.GetKeyValue(49165);
					if (keyValue == null)
						return ;
					ETGlobal.mTg
							.write(keyValue, keyValue.length);
					F5();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP")) {
				try {
					byte[] keyValue =  mDevice
							.GetKeyValue(49163);
					if (keyValue == null)
						return ;
					ETGlobal.mTg
							.write(keyValue, keyValue.length);
					F5();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		// Up and the edit toggle return true; menu_look breaks out and falls through to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return true;
		case R.id.menu_edit:
			// The check mark and the learning flag change together here, so each tap keeps
			// mIsModity in step with the item's checked state.
			boolean mchecked = item.isChecked();
			if (mchecked) {
				item.setChecked(false);
				mIsModity = false;
			} else {
				item.setChecked(true);
				// 学习模式可修改
				mIsModity = true;
			}
			return true;
		case R.id.menu_look:
			// PopupWindow here is an activity class of this package, started with select set to 1.
			Intent intent = new Intent(getActivity(),
					PopupWindow.class);
			intent.putExtra("select", 1);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 按钮点击事件
	@Override
	public void onClick(View view) {
		// Every listed case overwrites this start value, and unknown views get 0, which later ends
		// the method without sending.
		int keyValue = 49163;
		boolean isyes = true;
		switch (view.getId()) {
		case R.id.text_air_power:
			keyValue = 49153;
			break;
		case R.id.text_air_auto:
			keyValue = 49161;
			break;
		case R.id.text_air_cool:// 制冷25
			// Cool preset: 25 degrees (0x19), fan 1, direction 1 with auto direction on, power 0
			// and mode 2, then the power key 49153 is sent.
			mDevice.SetTemp((byte) 0x19);
			mDevice.SetWindRate((byte) 0x01);
			mDevice.SetWindDir((byte) 0x01);
			mDevice.SetAutoWindDir((byte) 0x01);
			mDevice.SetPower((byte) 0x00);
			mDevice.SetMode((byte) 0x02);
			keyValue = 49153;
			break;
		case R.id.text_air_hot:// 制热30
			// Heat preset: 30 degrees (0x1e), fan 1, direction 3 with auto direction on, power 0
			// and mode 5, sent as the power key.
			mDevice.SetTemp((byte) 0x1e);
			mDevice.SetWindRate((byte) 0x01);
			mDevice.SetWindDir((byte) 0x03);
			mDevice.SetAutoWindDir((byte) 0x01);
			mDevice.SetPower((byte) 0x00);
			mDevice.SetMode((byte) 0x05);
			keyValue = 49153;
			break;
		case R.id.text_air_updown:
			keyValue = 49159;
			break;
		case R.id.text_air_leftright:
			keyValue = 49161;
			break;
		case R.id.text_air_strong:// 强力制冷21
			// Strong preset: 21 degrees (0x15), fan rate 4 with auto direction off and mode 2,
			// again sent as the power key.
			mDevice.SetTemp((byte) 0x15);
			// 强风
			mDevice.SetWindRate((byte) 0x04);
			mDevice.SetWindDir((byte) 0x01);
			mDevice.SetAutoWindDir((byte) 0x00);
			mDevice.SetPower((byte) 0x00);
			// 制冷模式
			mDevice.SetMode((byte) 0x02);
			keyValue = 49153;
			break;
		case R.id.text_air_mode:
			keyValue = 49155;
			break;
		case R.id.text_air_sleep:
			// Sleep sets 26 degrees (0x1A), power 1 and mode 2, and sends 49161, the same key as
			// the auto and left-right buttons.
			mDevice.SetTemp((byte) 0x1A);
			mDevice.SetWindRate((byte) 0x01);
			mDevice.SetWindDir((byte) 0x01);
			mDevice.SetAutoWindDir((byte) 0x01);
			mDevice.SetPower((byte) 0x01);
			// 制冷模式
			mDevice.SetMode((byte) 0x02);
			keyValue = 49161;
			break;
		case R.id.text_air_speed:
			keyValue = 49157;
			break;
		case R.id.text_air_tempadd:
			keyValue = 49163;
			break;
		case R.id.text_air_tempsub:
			keyValue = 49165;
			break;
		case R.id.text_air_hand:
			keyValue = 49159;
			break;
		case R.id.text_air_mute:// 静音26
			// Mute sets 26 degrees with fan rate 2, auto direction off, power 1 and mode 2, and
			// sends 49161.
			mDevice.SetTemp((byte) 0x1A);
			mDevice.SetWindRate((byte) 0x02);
			mDevice.SetWindDir((byte) 0x01);
			mDevice.SetAutoWindDir((byte) 0x00);
			mDevice.SetPower((byte) 0x01);
			// 制冷模式
			mDevice.SetMode((byte) 0x02);
			keyValue = 49161;
			break;
		default:
			keyValue = 0x0000;
			break;
		}
		// The lookup must return a key, since GetState is called on it directly. Sending goes
		// ahead when the key is learned (state 1 or 4), is the power key, or the device is on;
		// otherwise nothing is sent and no dialog shows.
		ETKey mKey = mDevice.GetKeyByValue(keyValue);

		if ((mKey.GetState() == 1
				|| mKey.GetState() == 4
				|| keyValue == 49153 || mDevice.GetPower() == 0x01)) {
			
			if (keyValue == 0x0000)
				return;
			try {
				byte[] keyValues =mDevice.GetKeyValue(keyValue);
				if (keyValues == null)
					return ;
				Log.i("data",ETTool.byte2HexStr(keyValues));
				// A null mTg, a negative result from any write or any exception all leave isyes
				// false and lead to the dialog below.
				if (ETGlobal.mTg == null)
					isyes = false;
				if(keyValues[0] == 0x55&&keyValues[1] == ((byte)0xAA)){
					String myStr  = ETTool.BytesToHexString(keyValues);
					String[] numArr = myStr.split("55aa");
					for (int i = 1; i < numArr.length; i++) {
						byte[] sendArr =  ETTool.HexStringToBytes(numArr[i]);
						if (ETGlobal.mTg.write(sendArr, sendArr.length) < 0)
							isyes = false;
						try {
							Thread.sleep(300);
						} catch (Exception e) {}
					}
				}else{
					if (ETGlobal.mTg.write(keyValues, keyValues.length) < 0)
						isyes = false;
				}
				
				// Refresh only after every frame has been written.
				F5();
			} catch (Exception e) {
				e.printStackTrace();
				isyes = false;
			}
		}
		// The dialog's buttons only broadcast the RSBUY.NO or RSBUY.YES action for whatever
		// listens for them.
		if (isyes == false) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
									getActivity().sendBroadcast(intent);
								}
							})
					.setPositiveButton(R.string.str_buy_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
									getActivity().sendBroadcast(intent);
								}
							}).create().show();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only the seven views given a long-click listener are mapped, each to the same key its
		// click sends.
		int key = 0;
		switch (v.getId()) {
		case R.id.text_air_auto:
			key = 49161;
			break;
		case R.id.text_air_hand:
			key = 49159;
			break;
		case R.id.text_air_mode:
			key = 49155;
			break;
		case R.id.text_air_power:
			key = 49153;
			break;
		case R.id.text_air_speed:
			key = 49157;
			break;
		case R.id.text_air_tempadd:
			key = 49163;
			break;
		case R.id.text_air_tempsub:
			key = 49165;
			break;
		}
		// In edit mode the dialog starts learning key k by broadcast; outside it, only the two
		// temperature keys start the repeat.
		if (mIsModity) {
			final int k = key;
			Dialog dialog = new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.ic_launcher)
					.setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
									// The "230" setting is passed on as "select" only when it is
									// "0" or "1"; any other string sends the intent without it.
									String select = ETSave
											.getInstance(getActivity()).get(
													"230");
									if (select.equals("0"))
										intent.putExtra("select", "0");
									else if (select.equals("1"))
										intent.putExtra("select", "1");
									intent.putExtra("key", k);
									getActivity().sendBroadcast(intent);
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
		} else {
			// holding temp up/down repeats the key until released
			if (key == 49163) {
				// post runs the runnable at once; it then reschedules itself every 300 ms until
				// onTouch clears mLongKey.
				mLongKey = key;
				handler.post(runnable);
			} else if (key == 49165) {
				mLongKey = key;
				handler.post(runnable);
			}
		}
			

		// Returning true consumes the long press so no click follows when the finger lifts; false
		// leaves the press to the click handler.
		return mIsModity || mLongKey != 0;
	}

	@Override
	public void Back() {
		// Replaces this fragment with FragmentDevice for the same group; the transaction is not
		// added to the back stack.
		FragmentDevice frag = new FragmentDevice();
		FragmentTransaction fragTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		frag.setArguments(args);
		fragTransaction.replace(R.id.fragment_container, frag);
		fragTransaction.commit();
	}

	/**
	 * Key that the runnable repeats; 0 means no repeat is running.
	 */
	private int mLongKey = 0x0000;

	private ImageView imgWindDirAuto = null;
	private ImageView imgWindDir1 = null;
	private ImageView imgWindDir2 = null;
	private ImageView imgWindDir3 = null;

	private ImageView imgWindSpeedAuto = null;
	private ImageView imgWindSpeed1 = null;
	private ImageView imgWindSpeed2 = null;
	private ImageView imgWindSpeed3 = null;

	private ImageView imgWindModeAuto = null;
	private ImageView imgWindModeCool = null;
	private ImageView imgWindModeWarm = null;
	private ImageView imgWindModeDrying = null;
	private ImageView imgWindModeWind = null;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so the runnable runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops without rescheduling when the repeat was cleared or, below, when the key has
			// no stored value; an exception is swallowed and the repeat still goes on.
			if (mLongKey == 0x0000)
				return;
			try {
				byte[] keyValues =mDevice
						.GetKeyValue(mLongKey);
				if (keyValues == null)
					return ;
				ETGlobal.mTg.write(keyValues, keyValues.length);
				F5();
			} catch (Exception e) {
			}
			handler.postDelayed(this, 300);
		}
	};

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
		// The repeat stops on lift or cancel, and false is returned for every event, so the
		// button's own click and long-click handling still run.
		switch (v.getId()) {
		case R.id.text_air_tempadd:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mLongKey = 0x0000;
				handler.removeCallbacks(runnable);
			}
			break;
		case R.id.text_air_tempsub:
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mLongKey = 0x0000;
				handler.removeCallbacks(runnable);
			}
			break;
		}
		return false;
	}
}
