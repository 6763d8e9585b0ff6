package et.song.remotestar.hxd;

import android.app.Activity;

/** PLACEHOLDER: to be written. */
public class PopupWindow extends Activity {
}
