/*
 * Shows the buttons of a remote for one robot device. A tap sends the button's stored code, and a
 * long press in edit mode starts learning a new code for that button. onCreate reads the group and
 * device indices from the arguments, writes them and an IR type to ETSave, and resolves the
 * ETDeviceROBOT through ETPage. The click and long-click handlers map each button id to a fixed
 * key number, which the device turns into bytes. Edit mode is a flag toggled from the options menu
 * and read only by onLongClick. A receiver registered between onStart and onStop stores learned
 * codes into the device's keys and returns to the device list when it gets a back broadcast.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceROBOT;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

public class FragmentROBOT extends Fragment implements View.OnClickListener, View.OnLongClickListener, IBack{

	/**
	 * Position of the group within ETPage, taken from the "group" argument; it is also handed back
	 * to FragmentDevice when leaving.
	 */
	private int mGroupIndex ;
	/**
	 * Position of the device within its group, taken from the "device" argument.
	 */
	private int mDeviceIndex;
	private ETGroup mGroup = null;
	private ETDeviceROBOT mDevice = null;
	/**
	 * Created anew in each onStart and unregistered in onStop, so broadcasts arrive only while the
	 * fragment is started.
	 */
	private RecvReceiver mReceiver;
	/**
	 * Edit mode. When true, a long press offers to learn the button's code instead of letting the
	 * press end in onClick.
	 */
	private boolean mIsModity = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The arguments bundle must be present; if "group" or "device" is missing, getInt yields
		// 0.
		Bundle args = getArguments();
		mGroupIndex = args.getInt("group");
		mDeviceIndex = args.getInt("device");
		
		// Stored as strings under fixed names; the IR type is the same constant on every start of
		// this screen.
		ETSave.getInstance(getActivity()).put("GroupIndex", String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex", String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType", String.valueOf(12544));
		
		// Both casts require the item at mGroupIndex to be an ETGroup and the item at mDeviceIndex
		// to be an ETDeviceROBOT; any other type throws ClassCastException.
		mGroup = (ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		mDevice = (ETDeviceROBOT)mGroup.GetItem(mDeviceIndex);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each button gets this fragment as both its click and long-click listener. A button added
		// to the layout needs an entry here and in both switch tables below.
		View v = inflater.inflate(R.layout.fragment_robot, container, false);
		TextView v1 = (TextView)v.findViewById(R.id.text_robot_power_on);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_power_off);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_up);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_down);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_left);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_right);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_ok);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_hc);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_mode);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_homepage);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_time);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_qy);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_yb);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_jb);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_auto);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_dd);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_gx);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_sj);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_yy);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_speed);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
		
		v1 = (TextView)v.findViewById(R.id.text_robot_set);
		v1.setOnClickListener(this);
		v1.setOnLongClickListener(this);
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
		
		// Enabling home as up makes the home icon reach onOptionsItemSelected as
		// android.R.id.home.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart; the next onStart builds a fresh receiver.
		getActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the items from menu_edit, each forced into the action bar
		// with its text.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		for(int i=0; i<menu.size(); i++)
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return true;
		case R.id.menu_edit:
			// The item's checked state and mIsModity are flipped together, so the menu check mark
			// always shows the current mode.
			if(item.isChecked() == true){
				item.setChecked(false);
				mIsModity = false;
			}
			else{
				item.setChecked(true);
				mIsModity = true;
			}
			return true;
		// Unlike home and edit, this case uses break rather than return. After PopupWindow starts
		// with select 1, the call still reaches super.onOptionsItemSelected.
		case R.id.menu_look:
			Intent intent = new Intent(this.getActivity(), PopupWindow.class);
			intent.putExtra("select", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		// 0 means the view is not a listed button and stops the method; this table must stay
		// identical to the one in onLongClick.
		int key = 0;
		switch(v.getId()){
			case R.id.text_robot_auto:
				key = 12573;
				break;
			case R.id.text_robot_dd:
				key = 12575;
				break;
			case R.id.text_robot_down:
				key = 12551;
				break;
			case R.id.text_robot_gx:
				key = 12577;
				break;
			case R.id.text_robot_hc:
				key = 12559;
				break;
			case R.id.text_robot_homepage:
				key = 12563;
				break;
			case R.id.text_robot_jb:
				key = 12571;
				break;
			case R.id.text_robot_left:
				key = 12553;
				break;
			case R.id.text_robot_mode:
				key = 12561;
				break;
			case R.id.text_robot_ok:
				key = 12557;
				break;
			case R.id.text_robot_power_off:
				key = 12547;
				break;
			case R.id.text_robot_power_on:
				key = 12545;
				break;
			case R.id.text_robot_qy:
				key = 12567;
				break;
			case R.id.text_robot_right:
				key = 12555;
				break;
			case R.id.text_robot_set:
				key = 12585;
				break;
			case R.id.text_robot_sj:
				key = 12579;
				break;
			case R.id.text_robot_speed:
				key = 12583;
				break;
			case R.id.text_robot_time:
				key = 12565;
				break;
			case R.id.text_robot_up:
				key = 12549;
				break;
			case R.id.text_robot_yb:
				key = 12569;
				break;
			case R.id.text_robot_yy:
				key = 12581;
				break;
		}
		if(key == 0)
			return;
		// The outer catch covers key lookup and dialog building; any error there is only logged.
		try{
			// A null result means the device has no bytes for this key, so nothing is sent and no
			// dialog appears.
			byte[] bKey = mDevice.GetKeyValue(key);
			if(bKey == null)
				return;
			boolean isOk = false;
			// isOk ends true only when mTg exists and write returns zero or more. If mTg is null,
			// the write call throws, the inner catch keeps isOk false, and the dialog is shown.
			if(ETGlobal.mTg != null){
				isOk = true;
			}
			try {
				if(ETGlobal.mTg.write(bKey, bKey.length) < 0)
					isOk = false;
			} catch (Exception e) {
				e.printStackTrace();
				isOk = false;
			}
			// The dialog buttons only broadcast RSBUY.NO or RSBUY.YES; acting on the choice is
			// left to the receivers of those actions.
			if(isOk == false){//提示购买
				new AlertDialog.Builder(getActivity())
				.setMessage(R.string.str_study_start_info_6)
				.setIcon(R.drawable.ic_launcher)
				.setNegativeButton(R.string.str_buy_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
						getActivity().sendBroadcast(intent);
					}
				})
				.setPositiveButton(R.string.str_buy_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
						getActivity().sendBroadcast(intent);
					}
				})
				.create().show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Same id-to-key table as onClick; an unlisted id keeps key 0.
		int key = 0;
		switch(v.getId()){
		case R.id.text_robot_auto:
			key = 12573;
			break;
		case R.id.text_robot_dd:
			key = 12575;
			break;
		case R.id.text_robot_down:
			key = 12551;
			break;
		case R.id.text_robot_gx:
			key = 12577;
			break;
		case R.id.text_robot_hc:
			key = 12559;
			break;
		case R.id.text_robot_homepage:
			key = 12563;
			break;
		case R.id.text_robot_jb:
			key = 12571;
			break;
		case R.id.text_robot_left:
			key = 12553;
			break;
		case R.id.text_robot_mode:
			key = 12561;
			break;
		case R.id.text_robot_ok:
			key = 12557;
			break;
		case R.id.text_robot_power_off:
			key = 12547;
			break;
		case R.id.text_robot_power_on:
			key = 12545;
			break;
		case R.id.text_robot_qy:
			key = 12567;
			break;
		case R.id.text_robot_right:
			key = 12555;
			break;
		case R.id.text_robot_set:
			key = 12585;
			break;
		case R.id.text_robot_sj:
			key = 12579;
			break;
		case R.id.text_robot_speed:
			key = 12583;
			break;
		case R.id.text_robot_time:
			key = 12565;
			break;
		case R.id.text_robot_up:
			key = 12549;
			break;
		case R.id.text_robot_yb:
			key = 12569;
			break;
		case R.id.text_robot_yy:
			key = 12581;
			break;
		}
		// Outside edit mode nothing happens here. Returning false then lets the press also end in
		// onClick, so a long press sends the code just like a tap.
		if(mIsModity == true){
			// Copied into a final local so the anonymous listener below can capture it.
			final int sKey = key; 
			AlertDialog dlg = new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.ic_launcher)
			.setMessage(R.string.str_study_info_1)
			.setPositiveButton(R.string.str_other_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
					// The stored value under "230" decides the "select" extra. "0" and "1" are
					// forwarded, and any other value leaves the extra out. The learned result
					// comes back as RS.PASS.LEARN and is handled by RecvReceiver.
					String s = ETSave.getInstance(getActivity()).get("230");
					if(s.equals("0"))
						intent.putExtra("select", "0");
					else if(s.equals("1"))
						intent.putExtra("select", "1");
					intent.putExtra("key", sKey);
					getActivity().sendBroadcast(intent);
				}
			})
			.setNegativeButton(R.string.str_other_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create();
			dlg.setTitle(R.string.str_dialog_set_study);
			dlg.show();
		}
		// Returning true in edit mode consumes the press, so onClick does not also send the code.
		return mIsModity;
	}
	
	@Override
	public void Back() {
		// Only the group index is passed, so FragmentDevice opens on the group this device came
		// from. replace drops this fragment without a back stack entry, which stops it and
		// unregisters the receiver.
		Fragment fragment = new FragmentDevice();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putInt("group", mGroupIndex);
		fragment.setArguments(args);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
	/**
	 * Inner, not static, so it can reach mDevice and Back of the enclosing fragment.
	 */
	public class RecvReceiver extends BroadcastReceiver{

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")){
				try{
					Log.i("Recv", "Recv");
					// key names which of this device's keys was learned, with 0 when absent, and
					// msg carries the code as a hex string. HexStringToBytes runs twice, the first
					// time only to log the byte count.
					int key =  intent.getIntExtra("key", 0);
					String msg = intent.getStringExtra("msg");
					Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
					// A key number the device does not hold is ignored.
					ETKey k = mDevice.GetKeyByValue(key);
					if(k == null)
						return;
					// Store the learned code and mark the key as learned
					k.SetState(1);
					k.SetValue(ETTool.HexStringToBytes(msg));
					// Update writes to ETDB the state and value set just above, so both must be
					// set before it.
					k.Update(ETDB.getInstance(getActivity()));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")){
				// Back replaces this fragment, which stops it and so unregisters this receiver.
				Back();
			}
		}
		
	}
	
}
