/*
 * Shows a remote-control panel for one stored device and sends its infrared codes when the
 * on-screen keys are pressed. onCreate finds the device from the group and device indices in the
 * arguments and loads its keys from the database. onCreateView makes this fragment the click and
 * long-click listener for every key view, and the touch listener for the two temperature keys. A
 * short click looks up the key's code and writes it through ETGlobal.mTg. A long click either
 * repeats a temperature key every 300 ms or, in edit mode, asks to learn a new code. A receiver
 * registered between onStart and onStop stores learned codes, handles the volume-key broadcasts
 * and returns to the device screen.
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import et.song.lib.ui.SeekArc;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDeviceHW;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

import java.util.Locale;

public class FragmentHW extends Fragment implements View.OnClickListener, View.OnLongClickListener, IBack, View.OnTouchListener
{
	private ETGroup  mGroup       = null;
	private ETDeviceHW mDevice    = null;//当前设备
	/**
	 * Position of the group within ETPage, read from the "group" argument and handed back to
	 * FragmentDevice by Back.
	 */
	private int mGroupIndex;  					// 点击传递的index
	private int mDeviceIndex; 					// 点击传递的index
	
	private SeekBar   seekBarTemp;
	private TextView  mTextViewTemp;
	private SeekArc seekArcTempShow;	
	/**
	 * Edit-mode flag toggled by the menu_edit item; when true, long clicks ask to learn a code
	 * instead of repeating a key.
	 */
	private boolean mIsModity = false;
	private RecvReceiver mReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Bundle.getInt returns 0 for a missing key, so absent arguments select the first group or
		// device.
		mGroupIndex   = getArguments().getInt("group");
		mDeviceIndex  = getArguments().getInt("device");
		// Stores the current selection and IR type as strings in ETSave, overwriting the previous
		// values each time the fragment is created.
		ETSave.getInstance(getActivity()).put("GroupIndex", String.valueOf(mGroupIndex));
		ETSave.getInstance(getActivity()).put("DeviceIndex", String.valueOf(mDeviceIndex));
		ETSave.getInstance(getActivity()).put("IRType", String.valueOf(12032));
				
		mGroup = (ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		mDevice = (ETDeviceHW) mGroup.GetItem(mDeviceIndex);		
		// Keys are loaded before any view exists because onClick, onLongClick, the receiver and
		// the repeat runnable all read codes from mDevice.
		mDevice.Load(ETDB.getInstance(getActivity()));		
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hw, container, false);
		
	    TextView textView_On = (TextView)rootView.findViewById(R.id.text_hw_power);
	    textView_On.setOnClickListener(this);
	    textView_On.setOnLongClickListener(this);
		
		//温控条
		seekArcTempShow = (SeekArc)rootView.findViewById(R.id.seekArcTempShow);
		seekBarTemp =  (SeekBar)rootView.findViewById(R.id.seekBarTemp);
		// The bar is disabled, so the user cannot drag it; its listener still mirrors any
		// programmatic progress onto the arc and the label.
		seekBarTemp.setEnabled(false);
		seekBarTemp.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int value,boolean fromUser)
			{
				seekArcTempShow.setProgress(value);
				// The label shows progress plus 18, so a progress of 6 is formatted through
				// str_temp as 24.
				mTextViewTemp.setText(String.format(Locale.getDefault(),getResources().getString(R.string.str_temp),(value + 18)));				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		//温控条结束
		
		
        mTextViewTemp = (TextView)rootView.findViewById(R.id.text_hw_temp); 
	    
        //模式
		TextView textView_Mode = (TextView)rootView.findViewById(R.id.text_hw_mode);
		textView_Mode.setOnClickListener(this);
		textView_Mode.setOnLongClickListener(this);
		
		//计时
		TextView textView_Timer = (TextView)rootView.findViewById(R.id.text_hw_timer);
		textView_Timer.setOnClickListener(this);
		textView_Timer.setOnLongClickListener(this);
		
		//OK 确定
		TextView textView_OK = (TextView)rootView.findViewById(R.id.text_hw_ok);
		textView_OK.setOnClickListener(this);
		textView_OK.setOnLongClickListener(this);
		
	    //设定
		TextView textView_Setting = (TextView)rootView.findViewById(R.id.text_hw_setting);
		textView_Setting.setOnClickListener(this);
		textView_Setting.setOnLongClickListener(this);
		
	    //体眠
		TextView textView_Await = (TextView)rootView.findViewById(R.id.text_hw_await);
		textView_Await.setOnClickListener(this);
		textView_Await.setOnLongClickListener(this);
		
		//定时
		TextView textView_Time = (TextView)rootView.findViewById(R.id.text_hw_time);
		textView_Time.setOnClickListener(this);
		textView_Time.setOnLongClickListener(this);
				
		 //保存
		TextView textView_Save = (TextView)rootView.findViewById(R.id.text_hw_save_temp);
		textView_Save.setOnClickListener(this);
		textView_Save.setOnLongClickListener(this);
		
		 //+
		 TextView textView_Add = (TextView)rootView.findViewById(R.id.text_hw_tempadd);
		 textView_Add.setOnClickListener(this);
		 // Only plus and minus get a touch listener, because only they start a repeat that must be
		 // ended when the finger lifts.
		 textView_Add.setOnTouchListener(this);
		 textView_Add.setOnLongClickListener(this);
		
		 //-
		 TextView textView_Sub = (TextView)rootView.findViewById(R.id.text_hw_tempsub);
		 textView_Sub.setOnClickListener(this);
		 textView_Sub.setOnTouchListener(this);
		 textView_Sub.setOnLongClickListener(this);
		
		F5();
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A fresh receiver is created on every start and unregistered in onStop, so registration
		// follows the visible lifetime.
		mReceiver = new RecvReceiver();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP");
		filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		getActivity().registerReceiver(mReceiver, filter);	
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);//决定左上角的图标是否可以点击  有向左的小图标
		getActivity().getActionBar().setHomeButtonEnabled(true);//决定左上角的图标是否有效
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending repeat so the runnable cannot send codes after the fragment is
		// destroyed.
		handler.removeCallbacks(runnable);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added by the activity or other fragments before inflating menu_edit.
		menu.clear();
		inflater.inflate(R.menu.menu_edit, menu);
		
		for (int i = 0; i < menu.size(); i++) {
			 menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
					| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home","Home");
		switch (item.getItemId()) {
		case android.R.id.home://返回
			Back();
			return true;
		case R.id.menu_look:
			// Opens PopupWindow with select 1; the break then falls through to super, whose result
			// is returned.
			Intent i = new Intent(getActivity(), PopupWindow.class);	
			i.putExtra("select", 1);
			startActivity(i);
			break;
		case R.id.menu_edit:
			// Flips the checked state and mirrors it in mIsModity.
			if (item.isChecked()) {
				item.setChecked(false);
				mIsModity = false;
			} else {
				item.setChecked(true);
				mIsModity = true;
			}
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
	
	public class RecvReceiver extends BroadcastReceiver {
		@SuppressLint({ "NewApi", "InlinedApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A learned code arrives as a hex string under "msg". It replaces the value of the key
			// matched by the "key" extra, marks that key with state 1 and saves it. An unmatched
			// key is ignored, and any parsing error is only logged.
			if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
				try { 
					Log.i("Recv","Recv"); 
					int key = intent.getIntExtra("key", 0);
					String str = intent.getStringExtra("msg");
					byte[] bys = ETTool.HexStringToBytes(str); 
					Log.i("Key",String.valueOf(bys.length));
					ETKey etkey = mDevice.GetKeyByValue(key);	
					if( etkey != null)
					{
						etkey.SetState(1);
						etkey.SetValue(bys);
						etkey.Update(ETDB.getInstance(getActivity()));
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN")) {
				try {
					// Volume down sends the same code as the temperature minus key, and nothing is
					// sent when the device has no value for it.
					byte[] bys = mDevice.GetKeyValue(12039);
					if (bys == null)
						return;
					ETGlobal.mTg.write(bys, bys.length);
					F5();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action.equals("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP")) {
				try {
					byte[] bys = mDevice.GetKeyValue(12037);
					if (bys == null)
						return;
					ETGlobal.mTg.write(bys, bys.length);
					F5();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(action.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")){
				Back();
			}
		}
	}	
	
	@Override
	public void onClick(View v)
	{
		// Key stays 0 for an unmapped view, which makes the method return without sending.
		int key = 0;
		switch(v.getId())
		{			
		case R.id.text_hw_mode:      key = 12041; break;
		case R.id.text_hw_timer:     key = 12045; break;
		case R.id.text_hw_ok:        key = 12043; break;
		case R.id.text_hw_save_temp: key = 12051; break; 
		case R.id.text_hw_power:	 key = 12033; break;
		case R.id.text_hw_await: 	 key = 12047; break; 
		case R.id.text_hw_time:		 key = 12049; break;
		case R.id.text_hw_setting:   key = 12035; break;
		case R.id.text_hw_tempsub:   key = 12039; break;
		case R.id.text_hw_tempadd:   key = 12037; break;
		}
		if(key == 0) 
			return;
		boolean error = false;

		try {
			// The extended value is preferred, and the plain value is used only when the extended
			// one is null.
			byte[] bys =   mDevice.GetKeyValueEx(key);
			if(bys == null)
				bys =  mDevice.GetKeyValue(key);
			if(bys == null)
			{
				Toast.makeText(getActivity(),R.string.str_error_no_key, Toast.LENGTH_SHORT).show();
				return;
			}
			// A null transmitter, a negative write result or any exception all set error and lead
			// to the same dialog.
			if (ETGlobal.mTg == null) 
			{
				  error = true;
			}
	        if(   ETGlobal.mTg.write(bys, bys.length)< 0)
	        {
				error = true;
	        }
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
		
		if (error) {
			// The dialog's buttons only broadcast RSBUY.NO or RSBUY.YES; any further handling
			// depends on whichever receiver listens for those actions.
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.str_study_start_info_6)
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton(R.string.str_buy_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.NO");
							getActivity().sendBroadcast(in);
						}
					})
					.setPositiveButton(R.string.str_buy_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent("ET.SONG.BROADCAST.APP.HXD.RSBUY.YES");
							getActivity().sendBroadcast(in);
						}
					}).create().show();
		}
	}
	
	//长按学习
	@Override
	public boolean onLongClick(View v)
	{
		int Key = 0;
		switch(v.getId())
		{
		case R.id.text_hw_power:	 Key = 12033; break;
		case R.id.text_hw_mode:      Key = 12041; break;
		case R.id.text_hw_timer:     Key = 12045; break;
		case R.id.text_hw_ok:        Key = 12043; break;
		case R.id.text_hw_save_temp: Key = 12051; break;
		case R.id.text_hw_await: 	 Key = 12047; break; 
		case R.id.text_hw_time:		 Key = 12049; break;
		case R.id.text_hw_setting:   Key = 12035; break;
		// Outside edit mode, holding minus or plus stores the code in mLongKey and posts the
		// runnable. The runnable sends the code at once and then every 300 ms until onTouch sees
		// the release.
		case R.id.text_hw_tempsub: 
			Key = 12039; 
			if( mIsModity == false)
			{
				mLongKey = Key;
				handler.post(runnable);
			}
			break;
		case R.id.text_hw_tempadd:   
			Key = 12037;
			if( mIsModity == false)
			{	
				mLongKey = Key;
				handler.post(runnable);
			}
			break;
		default: break;
		}
	
		if(mIsModity == true)
		{
			final int key = Key;
			Dialog dialogHW = new AlertDialog.Builder(getActivity())	
			.setIcon(R.drawable.ic_launcher)
			.setMessage(R.string.str_study_info_1)
			.setPositiveButton(R.string.str_other_yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Intent in = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
					String select = ETSave.getInstance(getActivity()).get("230");
					// The select extra is copied only when the value saved under "230" is "0" or
					// "1"; any other value sends the broadcast without it.
					if(select.equals("0"))      { in.putExtra("select", "0");}
					else if(select.equals("1")) { in.putExtra("select", "1"); }
					in.putExtra("key", key);
					getActivity().sendBroadcast(in);
				}
			}).setNegativeButton(R.string.str_other_no, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).create();
			dialogHW.setTitle(R.string.str_dialog_set_study);
			dialogHW.show();
		}
		// Returning true consumes the press so no click follows. For example, outside edit mode a
		// long press on power leaves mLongKey at 0 and returns false, so the normal click sends
		// the power code on release. A long press on plus returns true, and the repeat runs
		// instead.
		return mIsModity || mLongKey != 0;
	}
	public void F5()
	{
	}
	@Override
	public void Back()
	{
		// Replaces this fragment with FragmentDevice inside fragment_container, passing only the
		// group index.
		Fragment f = new FragmentDevice();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle data = new Bundle();
		data.putInt("group", mGroupIndex);
		f.setArguments(data);
		transaction.replace(R.id.fragment_container, f);
		transaction.commit();			
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch( v.getId() )
		{
		case R.id.text_hw_tempsub: 
			// Release or cancel clears mLongKey and removes pending posts, which ends the repeat.
			// Returning false lets the view still process the event for its own click and
			// long-click handling.
			if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
			{	
				mLongKey = 0;
				handler.removeCallbacks(runnable);
			}
		break;
		case R.id.text_hw_tempadd:  
			if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
			{	
				mLongKey = 0;
				handler.removeCallbacks(runnable);
			}
		break;
		default: return false;
		}
		return false;
	}
	/**
	 * Code of the held temperature key; 0 means no repeat is active.
	 */
	private int mLongKey = 0;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so posted runs happen on
	 * that thread.
	 */
	private Handler handler = new Handler();
	// Repeats the held temperature key every 300 ms until released
	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			int key = mLongKey;	
			// A cleared mLongKey ends the loop without rescheduling, and a missing code ends it
			// too.
			if( key == 0) return;
			try
			{
				byte[] bys = mDevice.GetKeyValue(key);
				if (bys == null)return;
				ETGlobal.mTg.write(bys, bys.length);
				F5();
			}
			catch( Exception ex)
			{
				
			}
			// Rescheduling also happens after a failed write, because the catch block above does
			// not return.
			handler.postDelayed(this, 300);
		}
	};
}
