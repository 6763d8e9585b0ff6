/*
 * Shows the devices of one group from the shared ETPage as a grid and routes taps to the
 * remote-control fragment that matches each device's type, or to the setup wizard for the add
 * entry. onCreate loads ETPage from ETDB before onCreateView attaches GridAdapter, which reads the
 * group live from ETPage on every call instead of keeping a copy. Long-press deletes or renames a
 * device through ETDB, then F5 swaps in a fresh instance so the grid is rebuilt from the database.
 * The receiver registered in onStart and removed in onStop, and the home button, both end in Back,
 * which exits the activity.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;

/**
* 主页导航
* 
* 显示所有添加的设备
*
*/
public class FragmentDevice extends Fragment implements IBack {

	private GridView mGridView;
	
	private RecvReceiver mReceiver;
	
	private int mGroupIndex;
	
	public FragmentDevice()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		((ActivityMain) this.getActivity()).ShowBottom();
		
		// The page must be loaded here, before onCreateView creates the adapter, because every
		// adapter call reads from this singleton.
		ETPage.getInstance(getActivity()).Load(ETDB.getInstance(getActivity()));

		// The index is always 0 here and is never read from the arguments; every transaction below
		// passes it on as "group".
		mGroupIndex = 0;
		
		String[] stringArray=this.getResources().getStringArray(R.array.strs_device);
		ETGroup groupItem = (ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		int count = groupItem.GetCount();
		// With exactly one item in the group, the wizard replaces this fragment at once. Otherwise
		// the last item takes the last string of strs_device as its name, only in memory, since no
		// Update is called here.
		if (1 == count)
		{
			FragmentTransaction mFragmentTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("group", mGroupIndex);
			FragmentWizardsOne mFragment = new FragmentWizardsOne();
			mFragment.setArguments(bundle);
		    mFragmentTransaction.replace(R.id.fragment_container, mFragment);
		    mFragmentTransaction.commit();
		}else{
			ETDevice deviceItem = (ETDevice) groupItem.GetItem(count - 1);
			deviceItem.SetName(stringArray[stringArray.length - 1]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		getActivity().setTitle(R.string.str_device);
		View mView = inflater.inflate(R.layout.fragment_device, container, false);
		mGridView = (GridView) mView.findViewById(R.id.grid);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		mGridView.setAdapter(new GridAdapter(this.getActivity()));
		mGridView.setOnItemClickListener(new ItemClickListener());
		// Needed so a long-press on a grid cell opens the menu built in onCreateContextMenu.
		this.registerForContextMenu(mGridView);
		return mView;
	}
	
	
    @Override
	public void onStart()
	{
		super.onStart();
	    // Home-as-up is off but the home button stays enabled, so a tap on the icon still reaches
	    // onOptionsItemSelected as android.R.id.home.
	    getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
	    getActivity().getActionBar().setHomeButtonEnabled(true);
	    
	    // A new receiver is made on each start, and onStop unregisters this same instance, so at
	    // most one registration exists at a time.
	    mReceiver = new RecvReceiver();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
	    getActivity().registerReceiver(mReceiver, intentFilter);
	}
    
    @Override
    public void onStop()
    {
    	super.onStop();
    	getActivity().unregisterReceiver(mReceiver);
    }
    
    /**
     * 刷新Fragment
     */
    private void F5()
    {
		// The new instance's onCreate resets the group index to 0 and reloads ETPage from ETDB, so
		// deletes and renames already written to the database show in the rebuilt grid.
		FragmentDevice mFragment = new FragmentDevice();
		FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("group", mGroupIndex);
		mFragment.setArguments(bundle);
	    mFragmentTransaction.replace(R.id.fragment_container, mFragment);
	    mFragmentTransaction.commit();
    }
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo)
    {
    	getActivity().getMenuInflater().inflate(R.menu.menu_device_longclick, menu);
    }
    
    @SuppressLint("InflateParams")
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    // info.position indexes the same group that GridAdapter reads, so it points at the device
	    // under the long-pressed cell.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    final ETDevice deviceItem = (ETDevice) ((ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex)).GetItem(info.position);
	    // 空设备（添加入口）不响应长按菜单
	    if (deviceItem.GetType() == -16777216)
	    {
				// Returning true consumes the selection, so neither delete nor rename can act on
				// the add entry.
				return true;
	    }
	    switch (item.getItemId())
	    {
	    case R.id.menu_device_del:
	    	// The row is removed from the database before F5 so that the reload in the new
	    	// instance no longer sees it; the saved "IRType" value is then cleared.
	    	deviceItem.Delete(ETDB.getInstance(getActivity()));
	    	F5();
	    	ETSave.getInstance(getActivity()).put("IRType", "");
	    	return true;
	    case R.id.menu_device_rename:
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			// Inflated with a null root because the dialog supplies the parent.
			final View mView = mLayoutInflater.inflate(R.layout.dialog_set_name, null);
			final EditText edtName = (EditText) mView.findViewById(R.id.edit_name);
			edtName.setText(deviceItem.GetName());
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.ic_launcher)
			.setView(mView)
			.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The edited text is saved as is, even when empty, and Update runs before F5
					// so the refreshed grid shows the new name.
					deviceItem.SetName(edtName.getText().toString());
					deviceItem.Update(ETDB.getInstance(getActivity()));
					F5();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setTitle(R.string.str_dialog_set_name_title);
			dialog.show();
	      return true;
	    default:
	      // Any other menu id falls through to the default handling.
	      return super.onContextItemSelected(item);
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.i("Home", "Home");
		switch (item.getItemId())
		{
		// Only the home item is handled; it ends the activity through Back.
		case android.R.id.home:
			this.Back();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
	/**
	 * On a tap, hides the bottom bar, then opens either the wizard for the add entry or a control
	 * fragment with "group" and "device" arguments, where "device" is the tapped position within
	 * the group.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			((ActivityMain) getActivity()).HideBottom();
			ETDevice deviceItem = (ETDevice) parent.getItemAtPosition(position);
			FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			if (deviceItem.GetType() == -16777216)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("group", mGroupIndex);
				FragmentWizardsOne mFragment = new FragmentWizardsOne();
				mFragment.setArguments(bundle);
			    mFragmentTransaction.replace(R.id.fragment_container, mFragment);
			    mFragmentTransaction.commit();
			}else{
				Fragment fragment = null;
				Bundle bundle = new Bundle();
				bundle.putInt("group", mGroupIndex);
				bundle.putInt("device", position);
				// Each device type value listed is paired with one fragment class; the matching
				// fragment receives the same bundle before the transaction is committed.
				switch (deviceItem.GetType())
				{
				case -33554432:
					fragment = new FragmentCustom();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 8192:
					fragment = new FragmentTV();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 8448:
					fragment = new FragmentIPTV();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 16384:
					fragment = new FragmentSTB();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 24576:
					fragment = new FragmentDVD();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 40960:
					fragment = new FragmentPJT();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 10496:
					fragment = new FragmentAUDIO();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 8960:
					fragment = new FragmentDC();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 49152:
					fragment = new FragmentAIR();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 32768:
					fragment = new FragmentFans();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 11008:
					fragment = new FragmentPOWER();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 9984:
					fragment = new FragmentAP();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 57344:
					fragment = new FragmentLight();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 12544:
					fragment = new FragmentROBOT();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				case 12032:
					fragment = new FragmentHW();
					fragment.setArguments(bundle);
					mFragmentTransaction.replace(R.id.fragment_container, fragment);
					break;
				}
			    mFragmentTransaction.replace(R.id.fragment_container, fragment);
			    mFragmentTransaction.commit();
			}
		}
	}
	
	/**
	 * Reads the group from ETPage on every call rather than caching it, so count, items and views
	 * always reflect the singleton's current state.
	 */
	private class GridAdapter extends BaseAdapter{

		private class ViewHolder
		{
			ImageView image_grid_item_res;
			TextView text_grid_item_name;
			TextView text_grid_item_context;
		}
		
		private LayoutInflater mInflater;

		public GridAdapter(Context mContext)
		{
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			return ((ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex)).GetCount();
		}

		@Override
		public Object getItem(int position)
		{
			return ((ETGroup)ETPage.getInstance(getActivity()).GetItem(mGroupIndex)).GetItem(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, matching how positions are used as device indexes
			// elsewhere.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Inflates a cell and caches its three child views in a ViewHolder tag once; recycled
			// cells reuse the tag and skip findViewById.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.fragment_grid_item, null);
				holder = new ViewHolder();
				holder.image_grid_item_res = (ImageView) convertView.findViewById(R.id.image_grid_item_res);
				holder.text_grid_item_name = (TextView) convertView.findViewById(R.id.text_grid_item_name);
				holder.text_grid_item_context = (TextView) convertView.findViewById(R.id.text_grid_item_context);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			ETDevice device = (ETDevice) ((ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex)).GetItem(position);
			// GetRes is used as an index into ETGlobal.mDeviceImages, so it must lie within that
			// array's bounds.
			holder.image_grid_item_res.setImageResource(ETGlobal.mDeviceImages[device.GetRes()]);
			holder.text_grid_item_name.setText(device.GetName());
			// Cleared on every bind so a recycled cell never keeps text from a previous device.
			holder.text_grid_item_context.setText("");
			return convertView;
		}
	}

	/**
	 * Reacts only to the action registered in onStart and hands it to Back, so an outside
	 * broadcast can close the app.
	 */
	public class RecvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ET.SONG.BROADCAST.APP.HXD.RSBACK"))
			{
				Back();
			}
		}
	}

	/**
	 * Both the home button and the broadcast end here; the activity exits instead of popping to an
	 * earlier fragment.
	 */
	@Override
	public void Back()
	{
		((ActivityMain) getActivity()).exit();
	}
}
