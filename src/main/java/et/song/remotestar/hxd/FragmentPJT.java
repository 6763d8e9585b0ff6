/*
 * Shows a projector remote as a grid of text buttons and maps each button id to a fixed integer
 * key code. A tap looks up the stored bytes for that code on the device chosen by the group and
 * device indexes in the arguments, then writes them through ETGlobal.mTg. If that fails, a dialog
 * broadcasts the user's yes or no answer. When edit mode is checked in the menu, a long press
 * offers to start learning and broadcasts the key code. A receiver registered between onStart and
 * onStop stores learned bytes back into that key, or navigates back.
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
import et.song.remotestar.hxd.etclass.ETDevicePJT;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

public class FragmentPJT extends Fragment implements View.OnClickListener,View.OnLongClickListener,IBack  {

	private ETGroup					mGroup			= null;
	/**
	 * Resolved once in onCreate and then read by onClick, onLongClick and the receiver, so it must
	 * be set before the view can be touched.
	 */
	private ETDevicePJT			mDevice		= null;
	/**
	 * A new instance is created in every onStart and unregistered in onStop, so broadcasts are
	 * handled only while the fragment is started.
	 */
	private RecvReceiver		mReceiver	= null;
	/**
	 * Kept after onCreate because Back passes the group index on, so the user returns to the same
	 * group.
	 */
	private int							mGroupIndex;
	private int							mDeviceIndex;
	
	/**
	 * Edit mode, flipped by the menu_edit item; only while it is true does a long press open the
	 * learn dialog and get consumed.
	 */
	private boolean					mIsModity	= false;
  
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Bundle.getInt returns 0 for a missing key, so absent arguments select the first group
		// and the first device.
		mGroupIndex = getArguments().getInt("group");
		mDeviceIndex = getArguments().getInt("device");
		
		// The indexes and IR type are stored as strings under fixed keys in ETSave, so they can be
		// read back by key elsewhere in the app.
		ETSave.getInstance(getActivity()).put("GroupIndex",String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",String.valueOf(mDeviceIndex));
		// IR type of the projector keyboard
		ETSave.getInstance(getActivity()).put("IRType",String.valueOf(40960));
		// The page item must be an ETGroup and its item an ETDevicePJT; any other type makes these
		// casts throw and onCreate fails.
		mGroup = (ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		mDevice = (ETDevicePJT)mGroup.GetItem(mDeviceIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Every button gets this fragment as both click and long-click listener, so all dispatch
		// goes through the id switches below; a new button needs registering here and a case in
		// both switches.
		View view = inflater.inflate(R.layout.fragment_pjt, container, false);
		
		TextView	 textPower_On = (TextView)view.findViewById(R.id.text_pjt_power_on);
		 textPower_On.setOnClickListener(this);
		 textPower_On.setOnLongClickListener(this);
		
		TextView  textPower_Off = (TextView)view.findViewById(R.id.text_pjt_power_off);
		  textPower_Off.setOnClickListener(this);
		  textPower_Off.setOnLongClickListener(this);
			
		 TextView  textComputer = (TextView)view.findViewById(R.id.text_pjt_computer);
			textComputer.setOnClickListener(this);
			textComputer.setOnLongClickListener(this);
		  
  	  TextView	textVideo = (TextView)view.findViewById(R.id.text_pjt_video);
		 	textVideo.setOnClickListener(this);
		 	textVideo.setOnLongClickListener(this);
	  
		  TextView  textSignal = (TextView)view.findViewById(R.id.text_pjt_signal);
		  textSignal.setOnClickListener(this);
		  textSignal.setOnLongClickListener(this);
		  
		  TextView  textMute = (TextView)view.findViewById(R.id.text_pjt_mute);
		  textMute.setOnClickListener(this);
		  textMute.setOnLongClickListener(this);
		  
		  TextView  textZoom_In = (TextView)view.findViewById(R.id.text_pjt_zoom_in);
		  textZoom_In.setOnClickListener(this);
		  textZoom_In.setOnLongClickListener(this);
		  
		  TextView  textZoom_Out = (TextView)view.findViewById(R.id.text_pjt_zoom_out);
		  textZoom_Out.setOnClickListener(this);
		  textZoom_Out.setOnLongClickListener(this);
		  
		  TextView	textAuto = (TextView)view.findViewById(R.id.text_pjt_auto);
		  textAuto.setOnClickListener(this);
		  textAuto.setOnLongClickListener(this);
		  
		  TextView	textBrighness = (TextView)view.findViewById(R.id.text_pjt_brightness);
		  textBrighness.setOnClickListener(this);
		  textBrighness.setOnLongClickListener(this);
		  
		  TextView	textPicture_In = (TextView)view.findViewById(R.id.text_pjt_picture_in);
		  textPicture_In.setOnClickListener(this);
		  textPicture_In.setOnLongClickListener(this);
		  
		  TextView	textPicture_Out = (TextView)view.findViewById(R.id.text_pjt_picture_out);
		  textPicture_Out.setOnClickListener(this);
		  textPicture_Out.setOnLongClickListener(this);
		  
		  TextView	textPause = (TextView)view.findViewById(R.id.text_pjt_pause);
		  textPause.setOnClickListener(this);
		  textPause.setOnLongClickListener(this);
		  
		  TextView	textExit = (TextView)view.findViewById(R.id.text_pjt_exit);
		  textExit.setOnClickListener(this);
		  textExit.setOnLongClickListener(this);
		  
		  TextView    textVol_Add = (TextView)view.findViewById(R.id.text_pjt_vol_add);
		  textVol_Add.setOnClickListener(this);
		  textVol_Add.setOnLongClickListener(this);
		  
		  TextView    textVol_Sub = (TextView)view.findViewById(R.id.text_pjt_vol_sub);
		  textVol_Sub.setOnClickListener(this);
		  textVol_Sub.setOnLongClickListener(this);
		  
		  TextView    textMenu = (TextView)view.findViewById(R.id.text_pjt_menu);
		  textMenu.setOnClickListener(this);
		  textMenu.setOnLongClickListener(this);
		  
		  TextView    textOk = (TextView)view.findViewById(R.id.text_pjt_ok);
		  textOk.setOnClickListener(this);
		  textOk.setOnLongClickListener(this);
		  
		  TextView    textUp = (TextView)view.findViewById(R.id.text_pjt_up);
		  textUp.setOnClickListener(this);
		  textUp.setOnLongClickListener(this);
		  
		  TextView    textDowm = (TextView)view.findViewById(R.id.text_pjt_down);
		  textDowm.setOnClickListener(this);
		  textDowm.setOnLongClickListener(this);
		  
		  TextView    textLeft = (TextView)view.findViewById(R.id.text_pjt_left);
		  textLeft.setOnClickListener(this);
		  textLeft.setOnLongClickListener(this);
		  
		  TextView    textRight = (TextView)view.findViewById(R.id.text_pjt_right);
		  textRight.setOnClickListener(this);
		  textRight.setOnLongClickListener(this);
		return view;
	}	

  /**
   * An inner (non-static) class, so it can reach mDevice, getActivity and Back of the enclosing
   * fragment.
   */
  public class RecvReceiver extends BroadcastReceiver
  {
  	@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) 
		{
  		String action = intent.getAction();
  		// The learn result carries the key code under "key" and the learned bytes as a hex string
  		// under "msg".
  		if(action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN"))
  		{
  			try
  			{
  				Log.i("Recv", "Recv");
  				int key = intent.getIntExtra("key", 0);
  				String keyValue = intent.getStringExtra("msg");
  				Log.i("Key",String.valueOf(ETTool.HexStringToBytes(keyValue).length));
  				// Only a key that already exists on this device is updated; an unknown code
  				// changes nothing. The key is marked with state 1, gets the new bytes and is
  				// written through ETDB.
  				ETKey key_p = mDevice.GetKeyByValue(key);
  				if(null!=key_p)
  				{
  					key_p.SetState(1);
  					key_p.SetValue(ETTool.HexStringToBytes(keyValue));
  					key_p.Update(ETDB.getInstance(getActivity()));
  				}
  			}catch(Exception e)
  			{
  				e.printStackTrace();
  			}
  		}else if(action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK"))
  		{
  			Back();
  		}
		}
  }
	
  @Override
  public void onStart() {
  	super.onStart();
  	// Registering in onStart pairs with unregistering in onStop, so repeated start/stop cycles
  	// never leave a receiver registered twice.
  	mReceiver = new RecvReceiver();
  	IntentFilter filter = new IntentFilter();
  	filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
  	filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
  	getActivity().registerReceiver(mReceiver, filter);
  	// Enabling home-as-up makes the action bar icon deliver android.R.id.home, which
  	// onOptionsItemSelected turns into Back.
  	getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);  						//设置图片按钮
		getActivity().getActionBar().setHomeButtonEnabled(true); 					  			//设置左上角按钮
  }
  
  @Override
  public void onStop() {
  	super.onStop();
  	getActivity().unregisterReceiver(mReceiver);
  }
  
  @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
  	// Clearing first keeps items from the activity or an earlier fragment from piling up next to
  	// this menu.
  	menu.clear();																									//删除所有菜单
		inflater.inflate(R.menu.menu_edit, menu); 																		//填充菜单列表
		// Every inflated item is forced into the action bar together with its title text.
		for(int i=0;i<menu.size();i++)
		{
			menu.getItem(i).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS|
					MenuItem.SHOW_AS_ACTION_WITH_TEXT); 
		}
	}
	
  @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
  	Log.i("Home", "Home");
  	switch (item.getItemId()) 
		{
		case android.R.id.home:																										//左上角图标按钮
			Back();
			return true;

		case R.id.menu_edit:	
			// The checkmark and mIsModity are flipped together, so the menu always shows the
			// current edit mode; returning true consumes the selection.
			if(item.isChecked())
			{
				item.setChecked(false);
				mIsModity	= false;
			}else
			{
				item.setChecked(true);
				mIsModity	= true;
			}
			return true;
		// Starts PopupWindow with select 1, then breaks to the superclass call instead of
		// returning true like the other handled cases.
		case R.id.menu_look:
			Intent intent = new Intent(getActivity(),PopupWindow.class);
			intent.putExtra("select", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

  @Override
	public void onClick(View v) 
	{
		
		// keyState starts at 1 (sent) and drops to 0 on any failure; keyValue 0 means the view id
		// has no mapping.
		int keyValue		= 0;
		int keyState 		= 1;
		
		// IR key codes of the projector keys
		switch(v.getId())
		{
		// The same id-to-code table appears in onLongClick; learned bytes are saved under the
		// long-press code and sent under this one, so both tables must change together.
		case R.id.text_pjt_power_on:
			keyValue = 40961;
			break;
		case R.id.text_pjt_power_off:
			keyValue = 40963;
			break;
			
		case R.id.text_pjt_computer:
			keyValue = 40965;
			break;
			
		case R.id.text_pjt_video:
	  	keyValue = 40967;
			break;
			
		case R.id.text_pjt_signal:
			keyValue = 40969;
			break;
			
		case R.id.text_pjt_mute:
			keyValue = 40997;
			break;
			
		case R.id.text_pjt_zoom_in:
			keyValue = 40971;
			break;
			
		case R.id.text_pjt_zoom_out:
			keyValue = 40973;
			break;
			
		case R.id.text_pjt_auto:
			keyValue = 40999;
			break;
			
		case R.id.text_pjt_brightness:
			keyValue = 41003;
			break;
			
		case R.id.text_pjt_picture_in:
			keyValue = 40975;
			break;
			
		case R.id.text_pjt_picture_out:
			keyValue = 40977;
			break;
			
		case R.id.text_pjt_pause:
			keyValue = 41001;
			break;
			
		case R.id.text_pjt_exit:
			keyValue = 40991;
			break;
			
		case R.id.text_pjt_vol_add:
			keyValue = 40993;
			break;
			
		case R.id.text_pjt_vol_sub:
			keyValue = 40995;
			break;
			
		case R.id.text_pjt_menu:
			keyValue = 40979;
			break;
			
		case R.id.text_pjt_ok:
			keyValue = 40981;
			break;
			
		case R.id.text_pjt_up:
			keyValue = 40983;
			break;
			
		case R.id.text_pjt_down:
			keyValue = 40989;
			break;
			
			
		case R.id.text_pjt_left:
			keyValue = 40985;
			break;
			
		case R.id.text_pjt_right:
			keyValue = 40987;
			break;
		default:
			keyValue = 0;
			break;
		}
		
		// An unmapped view does nothing at all, with no dialog.
		if(0!=keyValue)
		{
			try
			{
				byte keys[] = mDevice.GetKeyValue(keyValue);
				// A key with no stored bytes returns early, so the tap is silently ignored rather
				// than reported as a failure.
				if(null==keys)
				{
					return;
				}
				// A missing transmitter and a negative write result are both treated as failure.
				// For example, if write returns -1, keyState becomes 0 and the dialog appears.
				if(null==ETGlobal.mTg)
				{
					keyState = 0;
				}else
				{
						if(ETGlobal.mTg.write(keys, keys.length)<0)
						{
							keyState = 0;
						}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				keyState = 0;
			}
			
			if(0==keyState)
			{
				// Each dialog button only sends its own broadcast (RSBUY.NO or RSBUY.YES); nothing
				// in this fragment listens for either answer.
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.setMessage(R.string.str_study_start_info_6).setIcon(
								R.drawable.ic_launcher).setNegativeButton(
								R.string.str_buy_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int i) 
									{
										Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
										getActivity().sendBroadcast(intent);
									}
								}).setPositiveButton(R.string.str_buy_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int i) 
									{
										Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
										getActivity().sendBroadcast(intent);
									}
								}).create();
				dialog.show();
			}
		}
	}
  
  @Override
	public boolean onLongClick(View v) 
	{
		// Uses the same table as onClick, so a learned key is stored under the code a tap will
		// later look up.
		int keyValue = 0;
		switch(v.getId())
		{
		case R.id.text_pjt_power_on:
			keyValue = 40961;
			break;
		case R.id.text_pjt_power_off:
			keyValue = 40963;
			break;
			
		case R.id.text_pjt_computer:
			keyValue = 40965;
			break;
			
		case R.id.text_pjt_video:
	  	keyValue = 40967;
			break;
			
		case R.id.text_pjt_signal:
			keyValue = 40969;
			break;
			
		case R.id.text_pjt_mute:
			keyValue = 40997;
			break;
			
		case R.id.text_pjt_zoom_in:
			keyValue = 40971;
			break;
			
		case R.id.text_pjt_zoom_out:
			keyValue = 40973;
			break;
			
		case R.id.text_pjt_auto:
			keyValue = 40999;
			break;
			
		case R.id.text_pjt_brightness:
			keyValue = 41003;
			break;
			
		case R.id.text_pjt_picture_in:
			keyValue = 40975;
			break;
			
		case R.id.text_pjt_picture_out:
			keyValue = 40977;
			break;
			
		case R.id.text_pjt_pause:
			keyValue = 41001;
			break;
			
		case R.id.text_pjt_exit:
			keyValue = 40991;
			break;
			
		case R.id.text_pjt_vol_add:
			keyValue = 40993;
			break;
			
		case R.id.text_pjt_vol_sub:
			keyValue = 40995;
			break;
			
		case R.id.text_pjt_menu:
			keyValue = 40979;
			break;
			
		case R.id.text_pjt_ok:
			keyValue = 40981;
			break;
			
		case R.id.text_pjt_up:
			keyValue = 40983;
			break;
			
		case R.id.text_pjt_down:
			keyValue = 40989;
			break;
			
			
		case R.id.text_pjt_left:
			keyValue = 40985;
			break;
			
		case R.id.text_pjt_right:
			keyValue = 40987;
			break;
		default:
			break;
		}
		
		// Outside edit mode no dialog appears and false is returned, leaving the press unconsumed
		// so the view's click can still fire on release.
		if(mIsModity)
		{
			// Copied into a final local so the anonymous listener can capture it.
			final int key = keyValue;
			Dialog dialog = new AlertDialog.Builder(getActivity()).setIcon(
					R.drawable.ic_launcher).setMessage(R.string.str_study_info_1)
					.setPositiveButton(R.string.str_other_yes, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
							// The value saved under "230" sets the select extra to "0" or "1"; any
							// other value leaves the extra off.
							String value	= ETSave.getInstance(getActivity()).get("230");
							if(value.equals("0")){
								intent.putExtra("select", "0");
							}else if(value.equals("1")){
								intent.putExtra("select", "1");
							}
							// The key code sent here comes back in the "key" extra of the
							// learn-pass broadcast, where RecvReceiver uses it to find the key to
							// update.
							intent.putExtra("key", key);
							getActivity().sendBroadcast(intent);
						}
					}).setNegativeButton(R.string.str_other_no, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
						}
					}).create();
			dialog.setTitle(R.string.str_dialog_set_study);
			dialog.show();
		}
		
		return mIsModity;
	}
  
  @Override
	public void Back() 
	{
  	// Reached from the home button and from the RSBACK broadcast. A new FragmentDevice gets only
  	// the group index and replaces this fragment in fragment_container. The transaction is not
  	// added to the back stack, so the system back button does not return here.
  	FragmentDevice fragment = new FragmentDevice();
	  FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
	  Bundle bundle = new Bundle();
	  bundle.putInt("group", mGroupIndex);
	  fragment.setArguments(bundle);
	  trans.replace(R.id.fragment_container, fragment);
	  trans.commit();
	}
}
