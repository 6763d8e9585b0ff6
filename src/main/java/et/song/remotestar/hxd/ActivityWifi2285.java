/*
 * Sends a Wi-Fi SSID and password to nearby devices with the hiflying multicast smart linker and
 * lists the devices saved in the ETWifi2285 table in a grid. onCreate builds the views and loads
 * the saved devices. onStart registers a receiver that fills the SSID field when Wi-Fi connects,
 * and onStop detaches the linker and unregisters that receiver. Pressing OK starts the linker, and
 * its callbacks end the run: onLinked saves the reported IP as a new device and as the current
 * connection settings, then refreshes the grid through mHandler. onTimeOut and onCompleted clear
 * the busy flag, and a long press deletes a device.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.R1;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import et.song.jni.wifi.ETWifiMg;
import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.etclass.ETWifi2285;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

import java.util.ArrayList;
import java.util.List;

public class ActivityWifi2285 extends Activity implements View.OnClickListener,OnSmartLinkListener {
	private ETWifiMg mWifiManager=null;
	private LinkTask mLinkTask=null;
	private ProgressBar mProgressLoad=null;
	private TextView mTextInfo=null;;
	private EditText mEditWifiPwd,mEditWifiSSID;
	@SuppressLint("UseSparseArrays")
	private boolean mIsConncting=false;
	private List<ETWifi2285> mWifiDevices=new ArrayList<ETWifi2285>();
	private GridView mGridView;
	private ETWifi2285 mWifiDevice=null;
	protected ISmartLinker mSnifferSmartLinker;
	protected Handler mViewHandler = new Handler();
	/**
	 * doInBackground stops once elapsed time passes TIMEOUT - 1000 = 59000, so its progress,
	 * elapsed / 600, tops out near 98; for example, 30000 elapsed gives 50.
	 */
	private static int TIMEOUT=60*1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_2285);
		R1.initContext(getApplicationContext());
		mSnifferSmartLinker = MulticastSmartLinker.getInstance();
		mGridView = (GridView) super.findViewById(R.id.grid);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		// The adapter reads mWifiDevices directly, so any change to that list needs
		// notifyDataSetChanged before the grid shows it.
		mGridView.setAdapter(new GridAdapter(ActivityWifi2285.this));
		mGridView.setOnItemClickListener(new ItemClickListener());
		// A long press on a grid item opens the menu built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(mGridView);
		((Button)findViewById(R.id.button_ok)).setOnClickListener(this);
		mProgressLoad=(ProgressBar)findViewById(R.id.progress_load);
		mProgressLoad.setMax(100);
		mProgressLoad.setIndeterminate(false);
		mTextInfo=(TextView)findViewById(R.id.text_show_info);
		mEditWifiPwd=(EditText)findViewById(R.id.edit_pass);
		mEditWifiSSID=(EditText)findViewById(R.id.edit_ssid);
		((CheckBox)findViewById(R.id.check_show_pass)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean check) {
				if (check) {
					mEditWifiPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mEditWifiPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		// Fills the list the adapter already points to, before the grid is first laid out.
		getWifiDevices();
	}
	@Override
	public void onStart(){
		super.onStart();

		if(mWifiManager==null){
			mWifiManager=new ETWifiMg(this);
		}
		//注册广播接收消息用户
		mReceiver = new RecvReceiver();
		//注册APP消息广播
		IntentFilter ifts=new IntentFilter();
		ifts.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");

		// onReceive acts only on the connectivity action; the app broadcast registered above
		// passes through with no effect.
		ifts.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(mReceiver,ifts);
	}
	@Override
	public void onStop(){
		super.onStop();
		
		// The listener is detached and any running link stopped, then the flag reset so the next
		// OK press can start again.
		mSnifferSmartLinker.setOnSmartLinkListener(null);
		if(mSnifferSmartLinker.isSmartLinking()){
			mSnifferSmartLinker.stop();
		}
		mIsConncting = false;
		try {
			// unregisterReceiver throws if the receiver is not registered; the exception is only
			// printed.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancels the progress task if one was created and not yet cancelled.
		if(mLinkTask!=null && !mLinkTask.isCancelled()){
			mLinkTask.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_ok:
			mTextInfo.setText("");
			// Every press replaces mWifiDevice with an empty device, even while linking is already
			// running.
			mWifiDevice=new ETWifi2285();
			mWifiDevice.SetIP("");
			mWifiDevice.SetPort(0);
			mWifiDevice.SetRes(0);
			// If start throws, the flag stays false, so the next press tries again.
			if(!mIsConncting){
				try {
					mSnifferSmartLinker.setOnSmartLinkListener(this);
					mSnifferSmartLinker.start(getApplicationContext(), mEditWifiSSID.getText().toString().trim(), mEditWifiPwd.getText().toString().trim());
					mIsConncting = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	public void Setting(){
		// A new task is made because an AsyncTask can run only once; a task still pending or
		// running is left alone.
		if(mLinkTask==null || mLinkTask.getStatus().equals(AsyncTask.Status.FINISHED)){
			mLinkTask=new LinkTask();
			mLinkTask.execute();
		}
	}
	
	class LinkTask extends AsyncTask<String,Integer,Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mSnifferSmartLinker.setOnSmartLinkListener(ActivityWifi2285.this);
				mSnifferSmartLinker.start(getApplicationContext(), mEditWifiSSID.getText().toString().trim(), mEditWifiPwd.getText().toString().trim());					
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(String... params) {
			// Without a chosen or freshly created device the task ends at once and the bar does
			// not move.
			if(mWifiDevice==null){
				return null;
			}
			
			// busy-waits until the timeout, reporting progress every 600 ms
			long lastt=ETTool.T();
			while(true){
				long elapsed=ETTool.T()-lastt;
				if(elapsed>TIMEOUT-1000)break;
				long progress=elapsed/600;
				// A step is reported only when a poll lands exactly on a multiple of 600; if no
				// poll falls on that instant, the step is skipped.
				if((elapsed%600)==0){
					publishProgress((int) progress);
				}
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, so the bar can be set here.
			mProgressLoad.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
	}
	private class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return mWifiDevices.size();
		}
		@Override
		public Object getItem(int position) {
			return mWifiDevices.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_wifidevice_item, null);
				holder = new ViewHolder();
				holder.image_grid_item_res = (ImageView) convertView.findViewById(R.id.image_grid_item_res);
				holder.text_grid_item_name = (TextView) convertView.findViewById(R.id.text_grid_item_name);
				holder.text_grid_item_context = (TextView) convertView.findViewById(R.id.text_grid_item_context);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ETWifi2285 dw = mWifiDevices.get(position);
			// GetRes() indexes the image table, so a stored res must lie within
			// ETGlobal.mWifiDeviceImages; onLinked always stores 0.
			holder.image_grid_item_res.setImageResource(ETGlobal.mWifiDeviceImages[dw.GetRes()]);
			// The device is shown by its IP, and the second text line is cleared on every bind,
			// including for recycled views.
			holder.text_grid_item_name.setText(dw.GetIP());
			holder.text_grid_item_context.setText("");
			return convertView;
		}

		private class ViewHolder {
			private ImageView image_grid_item_res;
			private TextView text_grid_item_name, text_grid_item_context;
		}
	}
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
			// The clicked device becomes mWifiDevice, so a later LinkTask run sees a non-null
			// device.
			mWifiDevice = (ETWifi2285) adapter.getItemAtPosition(pos);
			try {
				if (ETGlobal.mTg != null) {
					ETGlobal.mTg.close();
				}
				mTextInfo.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void getWifiDevices(){
		mWifiDevices.clear();
		ETDB db = ETDB.getInstance(this);
		try {

			// Each row's id, res, port and IP are copied into a new ETWifi2285, which then loads
			// its remaining data from the database; on an exception the rows already added stay in
			// the list.
			Cursor cursor=db.queryData2Cursor("select * from ETWifi2285", null);
			Log.i("Count", Integer.valueOf(cursor.getCount()).toString());
			if(cursor.getCount()>0){
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					ETWifi2285 dw=new ETWifi2285();
					int id=cursor.getInt(cursor.getColumnIndex("id"));
					int res=cursor.getInt(cursor.getColumnIndex("wifi2285_res"));
					int port=cursor.getInt(cursor.getColumnIndex("wifi2285_port"));
					String ip=cursor.getString(cursor.getColumnIndex("wifi2285_ip"));
					dw.SetID(id);
					dw.SetRes(res);
					dw.SetIP(ip);
					dw.SetPort(port);
					dw.Load(db);
					mWifiDevices.add(dw);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.menu_wifi_longclick, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Grid positions match list indices, since the adapter serves mWifiDevices by position.
		ETWifi2285 dw = mWifiDevices.get(info.position);
		switch (item.getItemId()) {
		case R.id.menu_wifi_longclick_del:
			// The saved connection settings are cleared whichever device is deleted.
			ETSave.getInstance(this).put("comType", "");
			ETSave.getInstance(this).put("wifilan_ip", "");
			ETSave.getInstance(this).put("wifilan_port", "");
			dw.Delete(ETDB.getInstance(this));
			// The list is rebuilt from the table before the adapter is told to redraw.
			getWifiDevices();
			((GridAdapter) mGridView.getAdapter()).notifyDataSetChanged();
			return true;
		}
		return super.onContextItemSelected(item);
	}
	class RecvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// Only a connected Wi-Fi network fills the SSID field; any other connectivity
				// change is ignored.
				if(networkInfo!=null && networkInfo.isConnected()){
					mEditWifiSSID.setText(getSSid());
					mEditWifiPwd.requestFocus();
				}
			}

		}
	}
	private RecvReceiver mReceiver;
	/**
	 * Returns an empty string when the Wi-Fi service or its connection info is unavailable.
	 */
	private String getSSid(){
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String SSID = wifiInfo.getSSID();
				// strip the surrounding quotes Android adds to SSIDs
				if (SSID.length() > 2 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
					SSID = SSID.substring(1, SSID.length() - 1);
				}
				return SSID;
			}
		}
		return "";
	}
	@Override
	public void onCompleted() {
		mIsConncting = false;
		Toast.makeText(ActivityWifi2285.this, "completed", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLinked(SmartLinkedModule module) {
		ETDB db = ETDB.getInstance(this);
		ETWifi2285 dw=new ETWifi2285();
		dw.SetIP(module.getIp());
		// Every linked device is stored with port 49999 and image index 0, and the same IP and
		// port become the saved connection settings.
		dw.SetPort(49999);
		dw.SetRes(0);
		dw.Inster(db);
		getWifiDevices();
		ETSave.getInstance(this).put("comType", "wifi2285");
		ETSave.getInstance(this).put("wifilan_ip", module.getIp());
		ETSave.getInstance(this).put("wifilan_port", String.valueOf(49999));
        ETSave.getInstance(this).put("230", "1");
		Toast.makeText(ActivityWifi2285.this, "成功", Toast.LENGTH_SHORT).show();
		mProgressLoad.setProgress(100);
		// Message 1 makes mHandler, created on the activity's thread, call notifyDataSetChanged
		// there after the list was rebuilt above.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onTimeOut() {
		// A timeout clears the busy flag and fills the bar to 100, just as a successful link does.
		mIsConncting = false;
		Toast.makeText(ActivityWifi2285.this, "超时", Toast.LENGTH_SHORT).show();
		mProgressLoad.setProgress(100);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Message 1 is the only one handled; any other what value is ignored.
			case 1:
				((GridAdapter) mGridView.getAdapter()).notifyDataSetChanged();
				break;
			}
		};
	};
}
