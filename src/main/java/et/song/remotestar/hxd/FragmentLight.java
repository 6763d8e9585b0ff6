/*
 * Shows a remote-control screen for one learned light device and either transmits or learns
 * infrared codes for its buttons. onCreate reads the group and device indexes from the arguments,
 * saves them to ETSave and resolves the ETDeviceLIGHT that both click handlers use. A click maps
 * the button to a key code, looks up that key's stored bytes and writes them to ETGlobal.mTg; if
 * nothing is sent, a purchase prompt appears. A long click, allowed only while the edit menu item
 * is checked, broadcasts a start-learn request for that key. RecvReceiver, registered in onStart
 * and unregistered in onStop, stores learned codes and handles back requests.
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
import et.song.remotestar.hxd.etclass.ETDeviceLIGHT;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/**
 * Acts as its own click, long-click and back handler, so every button shares the two id-to-key
 * switches below.
 */
public class FragmentLight extends Fragment implements View.OnClickListener,View.OnLongClickListener,IBack
{
	/**
	 * Indexes into the ETPage group list and into that group's devices, copied from the fragment
	 * arguments; Back() reuses mGroupIndex to reopen the device list.
	 */
	private int                       mGroupIndex,mDeviceIndex;
	private ETGroup                   mGroup     = null; 
	/**
	 * Resolved once in onCreate; onClick and the receiver read and update keys only through this
	 * instance.
	 */
	private ETDeviceLIGHT             mDevice    = null;	
	/**
	 * Replaced with a new receiver on each onStart, so onStop always unregisters the one the
	 * latest start registered.
	 */
	private FragmentLight.RecvReceiver mReceiver = null;
	/**
	 * Edit mode flag toggled by the menu_edit item; while it is false, long clicks do not start
	 * learning.
	 */
	private boolean                   mIsModity  = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        // setHasOptionsMenu must be called so the framework routes onCreateOptionsMenu and
        // onOptionsItemSelected here.
        super.onCreate(savedInstanceState);        
        setHasOptionsMenu(true);
    	
        Bundle args = getArguments();
		// Bundle.getInt returns 0 for a missing key, so without arguments both indexes point at
		// the first entry.
		mGroupIndex  = args.getInt("group");
		mDeviceIndex = args.getInt("device");
   
		// The indexes and the IR type are saved as strings in ETSave, where they are available
		// outside this fragment while the screen is shown.
		ETSave.getInstance(getActivity()).put("GroupIndex",String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex",String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType",String.valueOf(57344));   
		
		// Both casts assume the indexed entries really are an ETGroup and an ETDeviceLIGHT; any
		// other type throws ClassCastException here, before any view is built.
		mGroup  = (ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		mDevice = (ETDeviceLIGHT)mGroup.GetItem(mDeviceIndex);      
    }	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{	
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_light, container, false);
		
		// Each button gets the same click and long-click listener; the view id is what the
		// switches in onClick and onLongClick use to tell them apart.
		TextView power_on = (TextView)view.findViewById(R.id.text_light_power_on);
		power_on.setOnClickListener(this);
		power_on.setOnLongClickListener(this);
		power_on.setBackgroundResource(R.drawable.ic_button_round_selector);
		
		TextView power_off = (TextView)view.findViewById(R.id.text_light_power_off);
		power_off.setOnClickListener(this);
		power_off.setOnLongClickListener(this);
		power_off.setBackgroundResource(R.drawable.ic_button_round_selector);
		
		// The power and sw buttons keep the sizes from the layout; only the buttons further down
		// are resized from the screen width.
		TextView sw_up = (TextView)view.findViewById(R.id.text_light_sw_up);
		sw_up.setOnClickListener(this);
		sw_up.setOnLongClickListener(this);
		sw_up.setBackgroundResource(R.drawable.ic_button_round_selector);
		
		TextView sw_down = (TextView)view.findViewById(R.id.text_light_sw_down);
		sw_down.setOnClickListener(this);
		sw_down.setOnLongClickListener(this);
		sw_down.setBackgroundResource(R.drawable.ic_button_round_selector);
		
		TextView brightness_add = (TextView)view.findViewById(R.id.text_light_brightness_add);
		brightness_add.setOnClickListener(this);
		brightness_add.setOnLongClickListener(this);
		brightness_add.setBackgroundResource(R.drawable.btn_style_white);
		// Width is a quarter of the screen width minus 160, and height is three quarters of that
		// width; with ETGlobal.W = 1080, (1080-160)/4 = 230 wide and 920*3/16 = 172 high after
		// integer division.
		brightness_add.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		brightness_add.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView brightness_sub = (TextView)view.findViewById(R.id.text_light_brightness_sub);
		brightness_sub.setOnClickListener(this);
		brightness_sub.setOnLongClickListener(this);
		brightness_sub.setBackgroundResource(R.drawable.btn_style_white);
		brightness_sub.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		brightness_sub.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView letter_a = (TextView)view.findViewById(R.id.text_light_letter_a);
		letter_a.setOnClickListener(this);
		letter_a.setOnLongClickListener(this);
		letter_a.setBackgroundResource(R.drawable.btn_style_white);
		letter_a.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		letter_a.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView letter_b = (TextView)view.findViewById(R.id.text_light_letter_b);
		letter_b.setOnClickListener(this);
		letter_b.setOnLongClickListener(this);
		letter_b.setBackgroundResource(R.drawable.btn_style_white);
		letter_b.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		letter_b.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView letter_c = (TextView)view.findViewById(R.id.text_light_letter_c);
		letter_c.setOnClickListener(this);
		letter_c.setOnLongClickListener(this);
		letter_c.setBackgroundResource(R.drawable.btn_style_white);
		letter_c.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		letter_c.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView letter_d = (TextView)view.findViewById(R.id.text_light_letter_d);
		letter_d.setOnClickListener(this);
		letter_d.setOnLongClickListener(this);
		letter_d.setBackgroundResource(R.drawable.btn_style_white);
		letter_d.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		letter_d.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView key_1 = (TextView)view.findViewById(R.id.text_light_1);
		key_1.setOnClickListener(this);
		key_1.setOnLongClickListener(this);
		key_1.setBackgroundResource(R.drawable.btn_style_white);
		key_1.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_1.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView key_2 = (TextView)view.findViewById(R.id.text_light_2);
		key_2.setOnClickListener(this);
		key_2.setOnLongClickListener(this);
		key_2.setBackgroundResource(R.drawable.btn_style_white);
		key_2.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_2.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView key_3 = (TextView)view.findViewById(R.id.text_light_3);
		key_3.setOnClickListener(this);
		key_3.setOnLongClickListener(this);
		key_3.setBackgroundResource(R.drawable.btn_style_white);
		key_3.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_3.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView key_4 = (TextView)view.findViewById(R.id.text_light_4);
		key_4.setOnClickListener(this);
		key_4.setOnLongClickListener(this);
		key_4.setBackgroundResource(R.drawable.btn_style_white);
		key_4.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_4.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView key_5 = (TextView)view.findViewById(R.id.text_light_5);
		key_5.setOnClickListener(this);
		key_5.setOnLongClickListener(this);
		key_5.setBackgroundResource(R.drawable.btn_style_white);
		key_5.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_5.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 	
		
		TextView key_6 = (TextView)view.findViewById(R.id.text_light_6);
		key_6.setOnClickListener(this);
		key_6.setOnLongClickListener(this);
		key_6.setBackgroundResource(R.drawable.btn_style_white);
		key_6.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		key_6.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		// Set, mode and the timer buttons use the round selector like the power buttons but take
		// the same computed size as the white keys.
		TextView set = (TextView)view.findViewById(R.id.text_light_set);
		set.setOnClickListener(this);
		set.setOnLongClickListener(this);
		set.setBackgroundResource(R.drawable.ic_button_round_selector);
		set.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		set.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView mode = (TextView)view.findViewById(R.id.text_light_mode);
		mode.setOnClickListener(this);
		mode.setOnLongClickListener(this);
		mode.setBackgroundResource(R.drawable.ic_button_round_selector);
		mode.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		mode.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView timer_up = (TextView)view.findViewById(R.id.text_light_timer_up);
		timer_up.setOnClickListener(this);
		timer_up.setOnLongClickListener(this);
		timer_up.setBackgroundResource(R.drawable.ic_button_round_selector);
		timer_up.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		timer_up.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		TextView timer_down = (TextView)view.findViewById(R.id.text_light_timer_down);
		timer_down.setOnClickListener(this);
		timer_down.setOnLongClickListener(this);
		timer_down.setBackgroundResource(R.drawable.ic_button_round_selector);
		timer_down.getLayoutParams().width  = (ETGlobal.W - 160) / 4; 
		timer_down.getLayoutParams().height = (ETGlobal.W - 160) * 3 / 16; 
		
		return view;
	}
	
	/**
	 * Inner, non-static class so it can reach mDevice and Back() of the fragment that registered
	 * it.
	 */
	public class RecvReceiver extends BroadcastReceiver 
	{
		@Override
		@SuppressLint({ "InlinedApi", "NewApi" })
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();		
			// Only the two actions added to the IntentFilter in onStart arrive here.
			if(action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN"))
			{
				try
				{
					Log.i("Recv","Recv");
					// The key value must match one sent earlier in a start-learn broadcast; 0 is
					// used if the extra is missing.
					int    key = intent.getIntExtra("key", 0);
					String msg = intent.getStringExtra("msg");
					
					// The hex string is decoded once here only for logging and again below for
					// storage.
					Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
					
					//查找对应的按键
					ETKey TmpKey = mDevice.GetKeyByValue(key);
					// A key value the device does not know is silently ignored.
					if(null != TmpKey)
					{
						// State 1 marks the key as learned; together with the stored bytes this is
						// what lets onClick find a code for it afterwards, and the following
						// Update call writes the change to ETDB.
						TmpKey.SetState(1);
					    TmpKey.SetValue(ETTool.HexStringToBytes(msg));
					    
					    //更新对应的数据
					    TmpKey.Update(ETDB.getInstance(getActivity()));	
					}								
				}
				catch(Exception e)
				{
					// Any failure while decoding or saving is only printed, so the key keeps its
					// previous state and code.
					e.printStackTrace();
				}
			}
			else if(action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK"))
			{
				// Lets other parts of the app trigger the same return to the device list as the
				// home button.
				Back();
			}
		}		
	}	
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		mReceiver = new FragmentLight.RecvReceiver();
		IntentFilter IF = new IntentFilter();
		IF.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		IF.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		// Registration with the activity must be paired with the unregister call in onStop, or the
		// activity would keep a receiver for a stopped fragment.
		this.getActivity().registerReceiver(mReceiver,IF);
		
		// Shows the up arrow so android.R.id.home reaches onOptionsItemSelected and leads to
		// Back().
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true); 
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		
		// Runs on every stop, so learn results broadcast while the fragment is stopped are not
		// received.
		this.getActivity().unregisterReceiver(mReceiver);		
	}
		
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {	
		// Clearing first drops any items already in the menu before menu_edit is inflated, so only
		// this fragment's items appear.
		menu.clear();
	    inflater.inflate(R.menu.menu_edit, menu);	
	    // Every item is forced onto the action bar with its text visible rather than into the
	    // overflow menu.
	    for(int i = 0; i < menu.size(); i++)
	    {
	    	menu.getItem(i).setShowAsAction(
		    		MenuItem.SHOW_AS_ACTION_ALWAYS |
		    		MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	    }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	Log.i("Home","Home");
    	switch (item.getItemId())
    	{
    	    case android.R.id.home:
	    		Back();            
	    		return true;	    		
    		// The checked state of the item mirrors mIsModity, so each tap flips edit mode on or
    		// off.
    		case R.id.menu_edit:    			
    			if(item.isChecked())
    			{
    				item.setChecked(false);	
    				mIsModity = false;
    			}
    			else
    			{
    				item.setChecked(true);	
    				mIsModity = true;
    			}
    			return true;
    		case R.id.menu_look:   	
    			// Opens the PopupWindow activity with select set to 1; the fragment stays as it is
    			// underneath.
    			Intent intent = new Intent(FragmentLight.this.getActivity(),PopupWindow.class);
    			intent.putExtra("select", 1);
	    		startActivity(intent);
	    		return true;
    		default:               
	    		return super.onOptionsItemSelected(item);
    	}
    }

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) 
	{
		// 0 means no button matched, so an unknown view id ends the method before any lookup.
		int nKey = 0;		
		switch (v.getId())
		{
			// Each id maps to a fixed key code; onLongClick repeats the same mapping, and the two
			// must stay in step so a learned code is played back by the same button.
			case R.id.text_light_power_on:
				nKey = 57345;
				break;
				
			case R.id.text_light_power_off:
				nKey = 57347;
				break;
				
			case R.id.text_light_sw_up:
				nKey = 57361;
				break;
				
			case R.id.text_light_sw_down:
				nKey = 57363;
				break;
				
			case R.id.text_light_brightness_add:
				nKey = 57349;
				break;
				
			case R.id.text_light_brightness_sub:
				nKey = 57351;
				break;
				
			case R.id.text_light_letter_a:
				nKey = 57377;
				break;
				
			case R.id.text_light_letter_b:
				nKey = 57379;
				break;
				
			case R.id.text_light_letter_c:
				nKey = 57381;
				break;
				
			case R.id.text_light_letter_d:
				nKey = 57383;
				break;	
				
			case R.id.text_light_1:
				nKey = 57365;
				break;
				
			case R.id.text_light_2:
				nKey = 57367;
				break;
				
			case R.id.text_light_3:
				nKey = 57369;
				break;
				
			case R.id.text_light_4:
				nKey = 57371;
				break;	
				
			case R.id.text_light_5:
				nKey = 57373;
				break;
				
			case R.id.text_light_6:
				nKey = 57375;
				break;
				
			case R.id.text_light_set:
				nKey = 57355;
				break;
				
			case R.id.text_light_mode:
				nKey = 57353;
				break;
				
			case R.id.text_light_timer_up:
				nKey = 57357;
				break;
				
			case R.id.text_light_timer_down:
				nKey = 57359;
				break;				
		}
		
		if(nKey == 0)
			return;
        
		// Flag stays true only if the write below reports success; every failure path sets it to
		// false.
		boolean Flag = true;
		try
		{
			//未学习的按键没有红外码，不做处理
			byte[] pIRCode = mDevice.GetKeyValue(nKey);
			// A key that has not been learned has no code, so nothing is sent and no dialog is
			// shown.
			if(null == pIRCode)
			{
				return;
			}
			
			//发射红外
		    if(null != ETGlobal.mTg)
		    {
		    	// A negative result from write counts as failure; zero or more counts as sent.
		    	if(ETGlobal.mTg.write(pIRCode,pIRCode.length) >= 0)
			    {
				    Flag = true; 
			    }
			    else
			    {
			    	Flag = false;    	    	
			    }
		    }
		    else
		    {
		    	// With no transmitter object at all the code cannot be sent, which also leads to
		    	// the purchase prompt.
		    	Flag = false;
		    }
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// An exception from the lookup or the write is treated like a failed transmission.
			Flag = false;
		}
		
		//如果没有发射则提示购买
		if(!Flag)
		{
	    	// Both buttons only send a broadcast (RSBUY.NO or RSBUY.YES); what happens next is up
	    	// to whatever receives it.
	    	AlertDialog Dialog = new AlertDialog.Builder(this.getActivity())
			                               .setMessage(R.string.str_study_start_info_6)
			                               .setIcon(R.drawable.ic_launcher)
			                               .setNegativeButton(R.string.str_buy_no, 
			                            		              new DialogInterface.OnClickListener() 
			                            		              {		
						                                		  @Override
						                                		  public void onClick(DialogInterface dialog, int which) 
						                                	      {
						                                			  Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
						                                			  FragmentLight.this.getActivity().sendBroadcast(intent);				                                			  
					 		                                       }
			   		                                          })
			   		                                          .setPositiveButton(R.string.str_buy_yes, 
			   		                                		  new DialogInterface.OnClickListener() 
				   		                                	  {		
				                                				  @Override
				                                				  public void onClick(DialogInterface dialog, int which) 
				                                	              {
				                                					  Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
				                                					  FragmentLight.this.getActivity().sendBroadcast(intent);				                                				  
						 		                                  }
					   		                                  }).create();		    
			 
			Dialog.show();
		}
	}

	@Override
	public boolean onLongClick(View v) 
	{
		// The key is chosen before the edit-mode check, so the switch runs even when the long
		// click is then ignored.
		int Key = 0;
		switch (v.getId())
		{
			case R.id.text_light_power_on:
				Key = 57345;
				break;
				
			case R.id.text_light_power_off:
				Key = 57347;
				break;				
				
			case R.id.text_light_sw_up:
				Key = 57361;
				break;
				
			case R.id.text_light_sw_down:
				Key = 57363;
				break;
				
			case R.id.text_light_brightness_add:
				Key = 57349;
				break;
				
			case R.id.text_light_brightness_sub:
				Key = 57351;
				break;
				
			case R.id.text_light_letter_a:
				Key = 57377;
				break;
				
			case R.id.text_light_letter_b:
				Key = 57379;
				break;
				
			case R.id.text_light_letter_c:
				Key = 57381;
				break;
				
			case R.id.text_light_letter_d:
				Key = 57383;
				break;	
				
			case R.id.text_light_1:
				Key = 57365;
				break;
				
			case R.id.text_light_2:
				Key = 57367;
				break;
				
			case R.id.text_light_3:
				Key = 57369;
				break;
				
			case R.id.text_light_4:
				Key = 57371;
				break;	
				
			case R.id.text_light_5:
				Key = 57373;
				break;
				
			case R.id.text_light_6:
				Key = 57375;
				break;
				
			case R.id.text_light_set:
				Key = 57355;
				break;
				
			case R.id.text_light_mode:
				Key = 57353;
				break;	
				
			case R.id.text_light_timer_up:
				Key = 57357;
				break;
				
			case R.id.text_light_timer_down:
				Key = 57359;
				break;		
		}
				
		// Returning false leaves the long press unconsumed, so the framework goes on to deliver a
		// normal click and the key is transmitted instead.
		if(!mIsModity)
			return false;
		
		// Copied to a final local so the anonymous dialog listener can capture it.
		final int nKey = Key;
		Dialog Dialog = new AlertDialog.Builder(this.getActivity())
	                               .setIcon(R.drawable.ic_launcher)
	                               .setMessage(R.string.str_study_info_1)
	                               .setPositiveButton(R.string.str_other_yes, 
	                            		              new DialogInterface.OnClickListener() 
	                            		              {		
				                                		  @Override
				                                		  public void onClick(DialogInterface dialog, int which) 
				                                	      {
				                                			  Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN"); 				     				
				                                			  // The select extra is added only when the stored
				                                			  // value is exactly 0 or 1; any other value sends the
				                                			  // request without it.
				                                			  String select = ETSave.getInstance(FragmentLight.this.getActivity()).get("230");
				                                			  if(select.equals("0"))
				                                			  {
				                                				  intent.putExtra("select", "0");
				                                			  }
				                                			  else if(select.equals("1"))
				                                			  {
				                                				  intent.putExtra("select", "1");
				                                			  }					                                			  
				                                			  // The receiver of this broadcast is expected to
				                                			  // report back with the same key in a PASS.LEARN
				                                			  // broadcast, which RecvReceiver uses to find the
				                                			  // key.
				                                			  intent.putExtra("key", nKey);
			 				                                  FragmentLight.this.getActivity().sendBroadcast(intent);
				 		                                  }
			   		                                  })
			   		                                  .setNegativeButton(R.string.str_other_no, 
			   		                                   new DialogInterface.OnClickListener() 
				   		                               {		
				                                    	  // Cancel only closes the dialog; nothing is sent.
				                                    	  @Override
				                                    	  public void onClick(DialogInterface dialog, int which) 
				                                    	  {
				                                		  
					                                      }
			   		                                  }).create(); 
				   
		// The title is set on the built dialog, after create(), instead of through the builder.
		Dialog.setTitle(R.string.str_dialog_set_study);
		Dialog.show();
		
		// true consumes the long press, so no click is sent after the learning dialog opens.
		return true;
	}

	@Override
	public void Back()
	{
		// A fresh FragmentDevice receives only the group index and replaces this fragment in
		// fragment_container; no back-stack entry is added, so system back does not come back
		// here.
		FragmentDevice F = new FragmentDevice();
		FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putInt("group",mGroupIndex);
		F.setArguments(args);
		ft.replace(R.id.fragment_container,F);
		ft.commit();
	}
	
}
