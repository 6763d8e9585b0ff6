/*
 * Builds a custom remote in memory. onCreate makes an ETDeviceCUSTOM in the chosen group and asks
 * for its name. Each tap on the canvas opens a dialog for a key's name or picture and places the
 * key where the tap landed. The save item writes the device with Inster and then shows the group's
 * device grid. Back drops anything not yet saved, and every key starts with state 0.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import et.song.remotestar.hxd.db.ETDB;
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETDeviceCUSTOM;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;

/**
 * 新手向导 自定义遥控: a name, then keys placed where a tap puts them, each with a name or a
 * picture. FragmentCustom shows them at the same places; their codes are learned there.
 */
public class FragmentWizardsSeven extends Fragment implements View.OnTouchListener, IBack {
	private int mGroupIndex;
	/**
	 * Holds the keys between view rebuilds; onCreateView draws them again from it.
	 */
	private ETDeviceCUSTOM mDevice = null;
	private RelativeLayout mLayout = null;
	private RecvReceiver mReceiver;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mGroupIndex = getArguments().getInt("group");
		ETGroup group = (ETGroup) ETPage.getInstance(getActivity()).GetItem(mGroupIndex);
		// The cast relies on ETDevice.Builder returning an ETDeviceCUSTOM for this type value.
		mDevice = (ETDeviceCUSTOM) ETDevice.Builder(-33554432);
		mDevice.SetGID(group.GetID());
		mDevice.SetRes(10);
		// Default name, kept when the dialog is dismissed or its field is left empty.
		mDevice.SetName(getResources().getStringArray(R.array.strs_device)[10]);
		// 输入遥控器名称
		final EditText name = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_name, null);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setMessage(R.string.str_wizards_diy_info)
				.setView(name)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (name.getText().length() > 0) {
							mDevice.SetName(name.getText().toString());
						}
					}
				}).create();
		dialog.setTitle(R.string.str_wizards_diy_name);
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle(R.string.str_wizards);
		View view = inflater.inflate(R.layout.fragment_wizards_seven, container, false);
		mLayout = (RelativeLayout) view.findViewById(R.id.content);
		mLayout.setOnTouchListener(this);
		// Redraws keys added earlier, so a rebuilt view shows them again.
		for (int i = 0; i < mDevice.GetCount(); i++) {
			AddView((ETKey) mDevice.GetItem(i));
		}
		return view;
	}

	/** A key drawn as FragmentCustom draws it. */
	private void AddView(ETKey key) {
		// Every key has the same size: with W=1080 it is 200 by 142.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				(ETGlobal.W - 80) / 5, (ETGlobal.W - 80) / 7);
		// X and Y are the touch's coordinates in mLayout, so the key's top-left corner sits where
		// the user tapped.
		rp.leftMargin = (int) key.GetX();
		rp.topMargin = (int) key.GetY();
		View view;
		// Res -1 means no picture was chosen, and the name is drawn as text instead; that name may
		// be empty.
		if (key.GetRes() != -1) {
			ImageView image = new ImageView(getActivity());
			image.setImageResource(ETGlobal.mAddButtonImages[key.GetRes()]);
			view = image;
		} else {
			TextView text = new TextView(getActivity());
			text.setTextColor(0xFFFFFFFF);
			text.setGravity(Gravity.CENTER);
			text.setText(key.GetName());
			view = text;
		}
		view.setBackgroundResource(R.drawable.btn_style_green);
		// Tagged with the key's number.
		view.setTag(key.GetKey());
		mLayout.addView(view, rp);
	}

	/** A tap on an empty place asks for a key to put there. */
	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every action, DOWN included, keeps the gesture here so that the UP
		// arrives; only the UP opens the dialog.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		final float x = event.getX();
		final float y = event.getY();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wizards_key, null);
		final EditText name = (EditText) view.findViewById(R.id.edit_name);
		final LinearLayout images = (LinearLayout) view.findViewById(R.id.layout_wizards_images);
		// A one-element array so the picture listeners can change the chosen index; -1 means none
		// is chosen.
		final int[] res = {-1};
		for (int i = 0; i < ETGlobal.mAddButtonImages.length; i++) {
			ImageView image = new ImageView(getActivity());
			image.setImageResource(ETGlobal.mAddButtonImages[i]);
			image.setPadding(8, 8, 8, 8);
			image.setTag(i);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View image) {
					// 再点一次取消选择
					res[0] = res[0] == (Integer) image.getTag() ? -1 : (Integer) image.getTag();
					// Only the chosen picture, if any, is highlighted; with -1 every picture loses
					// its background.
					for (int j = 0; j < images.getChildCount(); j++) {
						images.getChildAt(j).setBackgroundResource(j == res[0] ? R.drawable.btn_style_green : 0);
					}
				}
			});
			// Width 0 with weight 1 gives every picture an equal share of the row.
			images.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// There is no cancel button; dismissing the dialog adds no key.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setView(view)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ETKey key = new ETKey();
						// Numbered one above the current count: with three keys, the next key gets
						// 4.
						key.SetKey(mDevice.GetCount() + 1);
						key.SetName(name.getText().toString());
						key.SetRes(res[0]);
						key.SetPos(x, y);
						// State 0, unlike the 1 that FragmentRemote sets after learning, leaves
						// the key unlearned.
						key.SetState(0);
						key.SetBrandIndex(0);
						key.SetBrandPos(0);
						key.SetRow(0);
						mDevice.SetKey(key);
						AddView(key);
					}
				}).create();
		dialog.setTitle(R.string.str_wizards_diy_key);
		dialog.show();
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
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
		inflater.inflate(R.menu.menu_study, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Unlike the remotes' edit menu, items show in the bar only if there is room.
			menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "Home");
		switch (item.getItemId()) {
		case android.R.id.home:
			Back();
			return true;
		case R.id.menu_save:
			// The only place the device is written; the device grid is then put on the back stack.
			mDevice.Inster(ETDB.getInstance(getActivity()));
			Bundle args = new Bundle();
			args.putInt("group", mGroupIndex);
			FragmentDevice fragment = new FragmentDevice();
			fragment.setArguments(args);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public class RecvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
				Back();
			}
		}
	}

	/** Back to the type grid: this way has no type. */
	@Override
	public void Back() {
		// A new type grid replaces this step, so keys that were not saved are lost.
		Bundle bundle = new Bundle();
		bundle.putInt("group", mGroupIndex);
		FragmentWizardsOne fragment = new FragmentWizardsOne();
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
}
