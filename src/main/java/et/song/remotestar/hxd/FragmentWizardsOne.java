package et.song.remotestar.hxd;

import android.support.v4.app.Fragment;

/** PLACEHOLDER: to be written. */
public class FragmentWizardsOne extends Fragment {
}
