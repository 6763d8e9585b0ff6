/*
 * Sets up the main screen and owns the one IR-box transport in ETGlobal.mTg. Each resume closes
 * the old transport and opens a TCP client from the saved Wi-Fi settings, and exit closes it.
 * Remote fragments ask for learning by broadcasting a key. Learn writes a request on a worker
 * thread. Its result or a 10-second timeout, whichever comes first, comes back as a PASS.LEARN
 * broadcast or as a failure dialog. The Back and volume keys are turned into broadcasts that the
 * visible fragment handles.
 */
package et.song.remotestar.hxd;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import et.song.jni.wifi.ETWifiClient;
import et.song.network.ETNetClientAdapter;
import et.song.network.ETTCPClient;
import et.song.remotestar.hxd.etclass.ETSave;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.remotestar.hxd.ir.IR;
import et.song.remotestar.hxd.ir.POWER;
import et.song.tg.face.IFinish;
import et.song.tg.face.ITg;
import et.song.tool.ETTool;

/**
 * The start: the device grid above a bottom bar, the transport to the IR box, and the learning
 * that the remotes and the learn wizard ask for.
 */
public class ActivityMain extends FragmentActivity {
	/** How long the IR box has to answer a learning request, in ms. */
	private static final int LEARN_TIMEOUT = 10000;

	/**
	 * Created on the main thread, so the runnables posted to it run there and may touch views and
	 * mLearnId without locking.
	 */
	private final Handler mHandler = new Handler();
	private LearnReceiver mReceiver;
	/**
	 * Token of the newest learning request. A result or a timeout acts only while the token still
	 * equals its request's id, and acting bumps the token so the other one is dropped.
	 */
	private int mLearnId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen size goes into ETGlobal before any fragment is added, because
		// FragmentRemote.Size and FragmentWizardsSeven size their keys from ETGlobal.W and H.
		ETGlobal.W = dm.widthPixels;
		ETGlobal.H = dm.heightPixels;
		findViewById(R.id.button_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityMain.this, ActivityWifi2285.class));
			}
		});
		// Registered here and unregistered in onDestroy, so learning requests are heard for the
		// activity's whole life, even while fragments are being swapped.
		mReceiver = new LearnReceiver();
		IntentFilter filter = new IntentFilter("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
		registerReceiver(mReceiver, filter);
		// On recreation the fragment manager restores the shown fragment by itself; adding one
		// here as well would put a second fragment on top.
		if (savedInstanceState == null) {
			FragmentDevice fragment = new FragmentDevice();
			Bundle bundle = new Bundle();
			bundle.putInt("group", 0);
			fragment.setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, fragment);
			ft.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopened on every resume, so settings changed in ActivityWifi2285 take effect on return.
		Open();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/** Opens the transport that the Wi-Fi setup saved, in place of the one open. */
	private void Open() {
		// Closing first leaves ETGlobal.mTg null. If the saved type is not wifi2285, there is then
		// no transport and the remotes show the no-box dialog.
		Close();
		ETSave save = ETSave.getInstance(this);
		if (!save.get("comType").equals("wifi2285")) {
			return;
		}
		final ITg tg = new ETWifiClient(new ETNetClientAdapter(new ETTCPClient(
				save.get("wifilan_ip"), Integer.parseInt(save.get("wifilan_port")))));
		try {
			tg.open(new IFinish() {
				@Override
				public void OpenCallbk(int result) {
					// The transport is published only on a non-negative result and only while the
					// activity is not finishing; otherwise mTg stays null from Close.
					if (result >= 0 && !isFinishing()) {
						ETGlobal.mTg = tg;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Close() {
		try {
			if (ETGlobal.mTg != null) {
				ETGlobal.mTg.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when close throws, so a transport that failed to close is not used again.
		ETGlobal.mTg = null;
	}

	public void ShowBottom() {
		findViewById(R.id.bottom_bar).setVisibility(View.VISIBLE);
	}

	public void HideBottom() {
		findViewById(R.id.bottom_bar).setVisibility(View.GONE);
	}

	public void exit() {
		Close();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true keeps the activity from finishing on Back; the visible fragment's
			// RSBACK receiver decides where to go.
			sendBroadcast(new Intent("ET.SONG.BROADCAST.APP.HXD.RSBACK"));
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Consumed here, so the system volume does not change; the receivers of these
			// broadcasts act on the keys instead.
			sendBroadcast(new Intent("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_UP"));
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			sendBroadcast(new Intent("ET.SONG.BROADCAST.APP.HXD.RS.VOLUME_DOWN"));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes a learning request to the IR box and reads what it learned off the main thread; the
	 * code goes back to the screen that asked with the same key.
	 */
	private void Learn(final int key) {
		final ITg tg = ETGlobal.mTg;
		if (tg == null) {
			LearnFailed();
			return;
		}
		// Example: with mLearnId at 4 this request gets 5. If the reply comes first, it sets
		// mLearnId to 6, and the timeout, seeing 5 is not 6, does nothing. A new request made
		// before either one also moves the token on, so this request's late result is dropped.
		final int id = ++mLearnId;
		new Thread() {
			public void run() {
				byte[] code = null;
				try {
					// One blocking write, then one read of up to 1024 bytes. A negative write
					// result, a read of zero or less, or any exception leaves code null, and that
					// is reported as a failure.
					byte[] request = {'0', ' ', 'P'};
					byte[] raw = new byte[1024];
					if (tg.write(request, request.length) >= 0) {
						int len = tg.read(raw, raw.length);
						// learning is the same in every table class
						IR ir = new POWER();
						code = len > 0 ? ir.GetStudyData(raw, len) : null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final byte[] learned = code;
				mHandler.post(new Runnable() {
					public void run() {
						// Stale: a later request or the timeout has already moved the token on.
						if (id != mLearnId) {
							return;
						}
						mLearnId++;
						if (learned == null) {
							LearnFailed();
							return;
						}
						Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
						intent.putExtra("key", key);
						// The learned bytes travel as a hex string under the requesting key, so
						// FragmentRemote's receiver can find that key and decode them.
						intent.putExtra("msg", ETTool.BytesToHexString(learned));
						sendBroadcast(intent);
					}
				});
			}
		}.start();
		// Runs on the main thread after LEARN_TIMEOUT and fails the request only if no result has
		// claimed its id yet.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (id == mLearnId) {
					mLearnId++;
					LearnFailed();
				}
			}
		}, LEARN_TIMEOUT);
	}

	private void LearnFailed() {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
				.setMessage(R.string.str_study_start_info_6)
				.setPositiveButton(R.string.str_ok, null).show();
	}

	private class LearnReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a key extra asks to learn key 0.
			Learn(intent.getIntExtra("key", 0));
		}
	}
}
