/*
 * Activity listing the keys of the remote chosen by the saved "GroupIndex" and "DeviceIndex"
 * values. Each tap sends that key's stored code through ETGlobal.mTg, and a toast appears when
 * there is no mTg or the write fails.
 */
package et.song.remotestar.hxd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.global.ETGlobal;

/**
 * 按键浮窗: the keys of the remote that is open (ETSave "GroupIndex", "DeviceIndex"); a tap sends
 * the key's code to the IR box.
 */
public class PopupWindow extends Activity implements AdapterView.OnItemClickListener {
	private ETDevice mDevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_window);
		ETSave save = ETSave.getInstance(this);
		// Both saved values are list positions in ETPage and in the group, not row ids; a missing
		// or non-numeric value makes parseInt throw.
		ETGroup group = (ETGroup) ETPage.getInstance(this).GetItem(
				Integer.parseInt(save.get("GroupIndex")));
		mDevice = (ETDevice) group.GetItem(Integer.parseInt(save.get("DeviceIndex")));
		String[] names = new String[mDevice.GetCount()];
		for (int i = 0; i < names.length; i++) {
			ETKey key = (ETKey) mDevice.GetItem(i);
			// A key without a name is listed by its key value, for example 57349; list positions
			// match the device's key order, which onItemClick relies on.
			names[i] = key.GetName() == null || key.GetName().equals("")
					? String.valueOf(key.GetKey()) : key.GetName();
		}
		ListView list = (ListView) findViewById(R.id.list_popup_keys);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		byte[] value = ((ETKey) mDevice.GetItem(position)).GetValue();
		// A key with no stored code is ignored with no message.
		if (value == null) {
			return;
		}
		try {
			// The || stops before write when mTg is null; the toast also shows when write returns
			// a negative count.
			if (ETGlobal.mTg == null || ETGlobal.mTg.write(value, value.length) < 0) {
				Toast.makeText(this, R.string.str_study_start_info_6, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
