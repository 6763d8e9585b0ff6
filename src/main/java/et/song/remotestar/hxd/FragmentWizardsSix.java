/*
 * Runs one step of a setup wizard in which the user teaches the app a remote's codes, button by
 * button, for the device type named by the "type" argument. onCreate builds an empty ETDevice tied
 * to the chosen group. onCreateView inflates that type's button layout, sizes the buttons from
 * ETGlobal.W and ETGlobal.H, and fills the device with blank keys. A tap broadcasts a start-learn
 * request carrying the button's key code, and RecvReceiver stores the bytes that come back in the
 * matching key. The save menu item writes the device to ETDB and opens FragmentDevice, while Back
 * returns to FragmentWizardsTwo.
 */
package et.song.remotestar.hxd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import et.song.remotestar.hxd.etclass.ETDevice;
import et.song.remotestar.hxd.etclass.ETGroup;
import et.song.remotestar.hxd.etclass.ETKey;
import et.song.remotestar.hxd.etclass.ETPage;
import et.song.remotestar.hxd.face.IBack;
import et.song.remotestar.hxd.global.ETGlobal;
import et.song.tool.ETTool;

/**
 *
 * 新手向导 学习界面
 *
 */
public class FragmentWizardsSix extends Fragment implements View.OnClickListener, View.OnLongClickListener, IBack {

    /**
     * Device type code read from the "type" argument in onCreate. It picks the layout, the device
     * name entry and the key block in onCreateView, and Back hands it to FragmentWizardsTwo so the
     * earlier step reopens with the same type. The handled values are 8192, 8448, 8960, 9984,
     * 10496, 11008, 12032, 12544, 16384, 24576, 32768, 40960, 49152 and 57344. With any other
     * value onCreateView inflates nothing, adds no keys and returns null.
     */
    private int mType;
    /**
     * Position of the group in the ETPage list, read from the "group" argument. onCreate uses it
     * to find the group whose ID the new device takes. Both the save path and Back pass it on, so
     * the next fragment works on the same group.
     */
    private int mGroupIndex;
    /**
     * Device being built in this step. onCreate creates it, onCreateView adds its keys, and
     * RecvReceiver writes learned bytes into those keys. It is only written to the database by the
     * save menu item through Inster; Back replaces the fragment without writing it.
     */
    private ETDevice mDevice = null;
    /**
     * Last button the user tapped, set at the top of onClick before the code lookup. The receiver
     * colours this view blue when a learned code lands in an existing key. It is null until the
     * first tap, and it may differ from the key that was actually updated if the user taps again
     * before the reply arrives.
     */
    TextView mView = null;
    /**
     * Receiver built and registered anew in onStart and unregistered in onStop. Each start
     * replaces the previous instance, so the two calls must stay paired or unregisterReceiver will
     * be handed an instance that was never registered.
     */
    private RecvReceiver mReceiver;

    /**
     * Inner class, so it reads mDevice and mView of the enclosing fragment directly. It handles
     * the two actions registered in onStart: the learn-pass result, which stores a code in a key,
     * and the back request, which leaves this step.
     */
    public class RecvReceiver extends BroadcastReceiver {

        /**
         * A receiver registered with registerReceiver and no handler runs on the main thread, so
         * this method can change mView's colour without posting to the UI thread.
         */
        @SuppressLint({"InlinedApi", "NewApi"})
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action chooses the branch. The filter in onStart only admits these two actions,
            // and any other action would fall through both tests and do nothing.
            String recv = intent.getAction();
            // Learn result. The body runs inside one try so that a failure at any step is logged
            // and the receiver stays usable for the next broadcast.
            if (recv.equals("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN")) {
                try {
                    // Marks in the log that a learn result reached this fragment, before any
                    // decoding happens.
                    Log.i("Recv", "Recv");
                    // Code of the button being learned, one of the odd values onClick sends. If
                    // the extra is absent, getIntExtra returns 0, and no key made in onCreateView
                    // has code 0, since every loop code has its low bit set.
                    int key = intent.getIntExtra("key", 0);
                    // The learned signal arrives as a string. ETTool.HexStringToBytes is applied
                    // to it twice in this method: once for the log line and once in whichever
                    // branch stores it.
                    String msg = intent.getStringExtra("msg");
                    // Logs the decoded length. Because this decode runs first, an exception it
                    // throws skips both store branches and goes straight to the catch.
                    Log.i("Key", String.valueOf(ETTool.HexStringToBytes(msg).length));
                    ETKey temp;
                    // GetKeyByValue is tried first. On a hit the bytes go into that key and the
                    // last tapped button turns blue. SetValue runs before setTextColor, so the
                    // value is kept even when mView is still null and the colour call throws into
                    // the catch.
                    if ((temp = mDevice.GetKeyByValue(key)) != null) {
                        temp.SetValue(ETTool.HexStringToBytes(msg));
                        mView.setTextColor(Color.BLUE);
                    } else {
                        // Used when GetKeyByValue returns null. The home codes 73729 (0x12001) and
                        // 73985 (0x12101) that onClick can send are not among the values the key
                        // loops add. This branch does not recolour any button, and a null from
                        // GetKeyByValueEx makes SetValue throw into the catch below.
                        temp = mDevice.GetKeyByValueEx(key);
                        temp.SetValue(ETTool.HexStringToBytes(msg));
                    }
                } catch (Exception e) {
                    // Any failure is printed and dropped, for example a null key from
                    // GetKeyByValueEx or a null mView. Nothing is reported to the user, and the
                    // device keeps whatever was stored before the exception.
                    e.printStackTrace();
                }
            } else if (recv.equals("ET.SONG.BROADCAST.APP.HXD.RSBACK")) {
                // The back request performs the same swap to FragmentWizardsTwo as the action-bar
                // home item, without saving mDevice.
                Back();
            }
        }
    }

    /**
     * Reads both arguments unguarded, so whoever creates this fragment must call setArguments with
     * "type" and "group" first. If getArguments returned null, both reads would throw here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the save
        // item that persists the device would not appear.
        setHasOptionsMenu(true);
        // Bundle.getInt returns 0 when the key is absent. No branch of onCreateView handles type
        // 0, so such a fragment would show no buttons.
        mType = this.getArguments().getInt("type");
        // The same index is reused unchanged by the save path and by Back.
        mGroupIndex = this.getArguments().getInt("group");
        // ETPage.getInstance supplies the page list. The item at mGroupIndex is cast to ETGroup,
        // so the index must point at a group entry or the cast throws ClassCastException.
        ETPage page = ETPage.getInstance(getActivity());
        ETGroup group = (ETGroup) page.GetItem(mGroupIndex);
        // Builder creates the device from the type. For every handled type, onCreateView later
        // sets its name, type and res again, and each key copies the device ID through GetID.
        mDevice = ETDevice.Builder(mType);
        // Gives the device the group's ID, so the device is tied to the group the user picked when
        // Inster stores it.
        mDevice.SetGID(group.GetID());
        // Shows the str_study_start_info_1 text in a message box. The 0.8f and true arguments are
        // passed straight to ETTool.MessageBox. Because this is in onCreate, the box appears each
        // time the fragment is created, not each time its view is rebuilt.
        ETTool.MessageBox(getActivity(), 0.8f, getString(R.string.str_study_start_info_1), true);
    }

    /**
     * Builds both the screen and the device's key table in one pass, chosen by mType. Every branch
     * follows the same order: inflate the layout; make this fragment the click and long-click
     * listener of each button; set a background and usually a size; then name the device and add
     * one blank key per code. Because keys are added here and not in onCreate, rebuilding the view
     * calls SetKey again with the same codes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null if mType matches no branch, and that null is returned as the fragment's view.
        View view = null;
        // Sets the activity title to the wizard title each time the view is built, so it is
        // restored when returning to this step.
        getActivity().setTitle(R.string.str_wizards);
        // TV remote, type 8192 (0x2000). The button codes for this branch and the keys made below
        // share the 0x2000 high bits.
        if (mType == 8192) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_tv, container, false);
            // Each findViewById result is used without a null check, so every id named in this
            // branch must exist in fragment_tv.
            TextView tv = (TextView) view.findViewById(R.id.text_tv_power);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            // Oval buttons are ETGlobal.W / 6 wide and ETGlobal.H / 20 tall. With W = 1080 and H =
            // 1920 that is 180 by 96. Integer division truncates, so W = 1000 gives 166.
            tv.setBackgroundResource(R.drawable.button_oval_style);
            // Writing into getLayoutParams changes the params object the view already holds. It
            // works here because the view has not been measured yet, so no requestLayout call is
            // needed.
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.H / 20;
            tv = (TextView) view.findViewById(R.id.text_tv_home);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_oval_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.H / 20;
            tv = (TextView) view.findViewById(R.id.text_tv_mute);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_oval_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.H / 20;
            tv = (TextView) view.findViewById(R.id.text_tv_menu);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_oval_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.H / 20;
            tv = (TextView) view.findViewById(R.id.text_tv_back);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_oval_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.H / 20;
            // Digit buttons use the circle style and W / 6 for both sides, so they stay square. W
            // = 1080 gives 180 by 180.
            tv = (TextView) view.findViewById(R.id.text_tv_1);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_2);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_3);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_4);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_5);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_6);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_7);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_8);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_9);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            // Select, 0 and av share the digit buttons' circle style and size, completing the
            // keypad grid.
            tv = (TextView) view.findViewById(R.id.text_tv_select);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_0);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            tv = (TextView) view.findViewById(R.id.text_tv_av);
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setBackgroundResource(R.drawable.button_circle_style);
            tv.getLayoutParams().width = ETGlobal.W / 6;
            tv.getLayoutParams().height = ETGlobal.W / 6;
            // OK, volume, channel and arrow buttons use selector drawables. Only OK and the four
            // arrows get sizes later in this branch; the volume and channel buttons keep the size
            // given in the layout.
            TextView tvok = (TextView) view.findViewById(R.id.text_tv_ok);
            tvok.setOnClickListener(this);
            tvok.setOnLongClickListener(this);
            tvok.setBackgroundResource(R.drawable.ic_button_ok_selector);
            // Separate local names for these buttons are kept because the sizing lines after them
            // read and set their params again.
            TextView tvvu = (TextView) view.findViewById(R.id.text_tv_vol_add);
            tvvu.setOnClickListener(this);
            tvvu.setOnLongClickListener(this);
            tvvu.setBackgroundResource(R.drawable.ic_button_round_selector);
            TextView tvcu = (TextView) view.findViewById(R.id.text_tv_ch_add);
            tvcu.setOnClickListener(this);
            tvcu.setOnLongClickListener(this);
            tvcu.setBackgroundResource(R.drawable.ic_button_round_selector);
            TextView tvvd = (TextView) view.findViewById(R.id.text_tv_vol_sub);
            tvvd.setOnClickListener(this);
            tvvd.setOnLongClickListener(this);
            tvvd.setBackgroundResource(R.drawable.ic_button_round_selector);
            TextView tvcd = (TextView) view.findViewById(R.id.text_tv_ch_sub);
            tvcd.setOnClickListener(this);
            tvcd.setOnLongClickListener(this);
            tvcd.setBackgroundResource(R.drawable.ic_button_round_selector);
            TextView tvu = (TextView) view.findViewById(R.id.text_tv_up);
            tvu.setOnClickListener(this);
            tvu.setOnLongClickListener(this);
            tvu.setBackgroundResource(R.drawable.ic_button_up_selector);
            TextView tvd = (TextView) view.findViewById(R.id.text_tv_down);
            tvd.setOnClickListener(this);
            tvd.setOnLongClickListener(this);
            tvd.setBackgroundResource(R.drawable.ic_button_down_selector);
            TextView tvl = (TextView) view.findViewById(R.id.text_tv_left);
            tvl.setOnClickListener(this);
            tvl.setOnLongClickListener(this);
            tvl.setBackgroundResource(R.drawable.ic_button_left_selector);
            TextView tvr = (TextView) view.findViewById(R.id.text_tv_right);
            tvr.setOnClickListener(this);
            tvr.setOnLongClickListener(this);
            tvr.setBackgroundResource(R.drawable.ic_button_right_selector);
            // OK is square at (ETGlobal.W - 80) / 5. W = 1080 gives 1000 / 5 = 200; W = 720 gives
            // 640 / 5 = 128.
            tvok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            tvok.getLayoutParams().height = (ETGlobal.W - 80) / 5;
            // Up and down are (W - 80) / 3 wide. Their height is 0.4166666666666667 (5/12) of that
            // width, cut down by the int cast. W = 1080 gives a width of 333 and a height of 333 ×
            // 5 / 12 = 138.75, so 138.
            tvu.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            tvu.getLayoutParams().height = (int) (tvu.getLayoutParams().width * 0.4166666666666667);
            tvd.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            tvd.getLayoutParams().height = (int) (tvd.getLayoutParams().width * 0.4166666666666667);
            // Left and right take the down button's sides swapped, which makes a tall, narrow key:
            // 138 wide and 333 tall in the example above. These lines read the down button's
            // params, so they must run after the down button is sized.
            tvl.getLayoutParams().width = tvd.getLayoutParams().height;
            tvl.getLayoutParams().height = tvd.getLayoutParams().width;
            tvr.getLayoutParams().width = tvd.getLayoutParams().height;
            tvr.getLayoutParams().height = tvd.getLayoutParams().width;
            // strs_device is indexed per device kind. The TV takes entry 0 and res 0, and later
            // branches pair each entry with the same res number.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[0]);
            // Sets the type again to the value that chose this branch, so the saved device carries
            // the same code as mType.
            mDevice.SetType(8192);
            // Res 0 matches the strs_device index used just above.
            mDevice.SetRes(0);
            // Adds 26 blank keys whose codes are 0x2000 | (2i + 1). i = 0 gives 0x2001 (8193), i =
            // 12 gives 0x2019 (8217), and i = 25 gives 0x2033 (8243). The low bit is always set,
            // so every code is odd and none is 0.
            for (int i = 0; i < 26; i++) {
                ETKey key = new ETKey();
                // Each new key starts in state 1, with an empty name and zeros for brand index,
                // brand position, position, res and row. Only its code and the value learned later
                // set it apart from the others.
                key.SetState(1);
                key.SetKey(0x2000 | (i * 2 + 1));
                // Copies the device ID at the moment the key is made. The device was built in
                // onCreate, so the ID is whatever Builder and SetGID left it with.
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                // Adds the key to mDevice. RecvReceiver later looks it up by this code to store
                // the learned bytes.
                mDevice.SetKey(key);
            }
        } else if (mType == 8448) {
            view = inflater.inflate(R.layout.fragment_iptv, container, false);
            TextView view_text_iptv_power = (TextView) view
                    .findViewById(R.id.text_iptv_power);
            view_text_iptv_power.setOnClickListener(this);
            view_text_iptv_power.setOnLongClickListener(this);
            view_text_iptv_power.setBackgroundResource(R.drawable.button_oval_style);
            // Power is oval: W / 6 by H / 20, which is 180 by 96 for a 1080 by 1920 screen.
            view_text_iptv_power.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_power.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_text_iptv_home = (TextView) view
                    .findViewById(R.id.text_iptv_home);
            view_text_iptv_home.setOnClickListener(this);
            view_text_iptv_home.setOnLongClickListener(this);
            view_text_iptv_home.setBackgroundResource(R.drawable.button_oval_style);
            view_text_iptv_home.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_home.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_text_iptv_mute = (TextView) view
                    .findViewById(R.id.text_iptv_mute);
            view_text_iptv_mute.setOnClickListener(this);
            view_text_iptv_mute.setOnLongClickListener(this);
            // Mute is a circle, W / 6 square, unlike the oval mute of the TV layout.
            view_text_iptv_mute.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_mute.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_mute.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_play_pause = (TextView) view
                    .findViewById(R.id.text_iptv_play_pause);
            view_text_iptv_play_pause.setOnClickListener(this);
            view_text_iptv_play_pause.setOnLongClickListener(this);
            // Play/pause uses the oval size, the same as power and home in this branch.
            view_text_iptv_play_pause.setBackgroundResource(R.drawable.button_oval_style);
            view_text_iptv_play_pause.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_play_pause.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_text_iptv_back = (TextView) view
                    .findViewById(R.id.text_iptv_back);
            view_text_iptv_back.setOnClickListener(this);
            view_text_iptv_back.setOnLongClickListener(this);
            // Back is round here. The TV layout makes its back button oval instead.
            view_text_iptv_back.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_back.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_back.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_text_iptv_1 = (TextView) view
                    .findViewById(R.id.text_iptv_1);
            view_text_iptv_1.setOnClickListener(this);
            view_text_iptv_1.setOnLongClickListener(this);
            view_text_iptv_1.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_1.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_1.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_text_iptv_2 = (TextView) view
                    .findViewById(R.id.text_iptv_2);
            view_text_iptv_2.setOnClickListener(this);
            view_text_iptv_2.setOnLongClickListener(this);
            view_text_iptv_2.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_2.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_2.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_3 = (TextView) view
                    .findViewById(R.id.text_iptv_3);
            view_text_iptv_3.setOnClickListener(this);
            view_text_iptv_3.setOnLongClickListener(this);
            view_text_iptv_3.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_3.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_3.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_4 = (TextView) view
                    .findViewById(R.id.text_iptv_4);
            view_text_iptv_4.setOnClickListener(this);
            view_text_iptv_4.setOnLongClickListener(this);
            view_text_iptv_4.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_4.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_4.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_text_iptv_5 = (TextView) view
                    .findViewById(R.id.text_iptv_5);
            view_text_iptv_5.setOnClickListener(this);
            // Buttons 5 and 6 set the long-click listener after sizing rather than before. The
            // order of these calls does not change the result.
            view_text_iptv_5.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_5.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_5.getLayoutParams().height = ETGlobal.W / 6;
            view_text_iptv_5.setOnLongClickListener(this);

            TextView view_text_iptv_6 = (TextView) view
                    .findViewById(R.id.text_iptv_6);
            view_text_iptv_6.setOnClickListener(this);
            view_text_iptv_6.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_6.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_6.getLayoutParams().height = ETGlobal.W / 6;
            view_text_iptv_6.setOnLongClickListener(this);

            TextView view_text_iptv_7 = (TextView) view
                    .findViewById(R.id.text_iptv_7);
            view_text_iptv_7.setOnClickListener(this);
            view_text_iptv_7.setOnLongClickListener(this);
            view_text_iptv_7.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_7.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_7.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_8 = (TextView) view
                    .findViewById(R.id.text_iptv_8);
            view_text_iptv_8.setOnClickListener(this);
            view_text_iptv_8.setOnLongClickListener(this);
            view_text_iptv_8.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_8.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_8.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_9 = (TextView) view
                    .findViewById(R.id.text_iptv_9);
            view_text_iptv_9.setOnClickListener(this);
            view_text_iptv_9.setOnLongClickListener(this);
            view_text_iptv_9.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_9.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_9.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_text_iptv_0 = (TextView) view
                    .findViewById(R.id.text_iptv_0);
            view_text_iptv_0.setOnClickListener(this);
            view_text_iptv_0.setOnLongClickListener(this);
            view_text_iptv_0.setBackgroundResource(R.drawable.button_circle_style);
            view_text_iptv_0.getLayoutParams().width = ETGlobal.W / 6;
            view_text_iptv_0.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_text_iptv_ok = (TextView) view
                    .findViewById(R.id.text_iptv_ok);
            view_text_iptv_ok.setOnClickListener(this);
            view_text_iptv_ok.setOnLongClickListener(this);
            // As in the TV branch, OK and the arrows get selector drawables now and their sizes at
            // the end of the branch.
            view_text_iptv_ok.setBackgroundResource(R.drawable.ic_button_ok_selector);


            TextView view_text_iptv_vol_add = (TextView) view
                    .findViewById(R.id.text_iptv_vol_add);
            view_text_iptv_vol_add.setOnClickListener(this);
            view_text_iptv_vol_add.setOnLongClickListener(this);
            view_text_iptv_vol_add.setBackgroundResource(R.drawable.ic_button_round_selector);


            TextView view_text_iptv_ch_add = (TextView) view
                    .findViewById(R.id.text_iptv_ch_add);
            view_text_iptv_ch_add.setOnClickListener(this);
            view_text_iptv_ch_add.setOnLongClickListener(this);
            view_text_iptv_ch_add.setBackgroundResource(R.drawable.ic_button_round_selector);


            TextView view_text_iptv_vol_sub = (TextView) view
                    .findViewById(R.id.text_iptv_vol_sub);
            view_text_iptv_vol_sub.setOnClickListener(this);
            view_text_iptv_vol_sub.setOnLongClickListener(this);
            view_text_iptv_vol_sub.setBackgroundResource(R.drawable.ic_button_round_selector);


            TextView view_text_iptv_ch_sub = (TextView) view
                    .findViewById(R.id.text_iptv_ch_sub);
            view_text_iptv_ch_sub.setOnClickListener(this);
            view_text_iptv_ch_sub.setOnLongClickListener(this);
            view_text_iptv_ch_sub.setBackgroundResource(R.drawable.ic_button_round_selector);


            TextView view_text_iptv_up = (TextView) view
                    .findViewById(R.id.text_iptv_up);
            view_text_iptv_up.setOnClickListener(this);
            view_text_iptv_up.setOnLongClickListener(this);
            view_text_iptv_up.setBackgroundResource(R.drawable.ic_button_up_selector);


            TextView view_text_iptv_down = (TextView) view
                    .findViewById(R.id.text_iptv_down);
            view_text_iptv_down.setOnClickListener(this);
            view_text_iptv_down.setOnLongClickListener(this);
            view_text_iptv_down.setBackgroundResource(R.drawable.ic_button_down_selector);


            TextView view_text_iptv_left = (TextView) view
                    .findViewById(R.id.text_iptv_left);
            view_text_iptv_left.setOnClickListener(this);
            view_text_iptv_left.setOnLongClickListener(this);
            view_text_iptv_left.setBackgroundResource(R.drawable.ic_button_left_selector);


            TextView view_text_iptv_right = (TextView) view
                    .findViewById(R.id.text_iptv_right);
            view_text_iptv_right.setOnClickListener(this);
            view_text_iptv_right.setOnLongClickListener(this);
            view_text_iptv_right.setBackgroundResource(R.drawable.ic_button_right_selector);


            // Same formula as the TV OK button: W = 1080 gives a 200 by 200 square.
            view_text_iptv_ok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            view_text_iptv_ok.getLayoutParams().height = (ETGlobal.W - 80) / 5;

            // Up and down get (W - 80) / 3 by 5/12 of that: 333 by 138 for W = 1080.
            view_text_iptv_up.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_text_iptv_up.getLayoutParams().height = (int) (view_text_iptv_up
                    .getLayoutParams().width * 0.4166666666666667);

            view_text_iptv_down.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_text_iptv_down.getLayoutParams().height = (int) (view_text_iptv_down
                    .getLayoutParams().width * 0.4166666666666667);

            // Left and right swap the down button's sides, so they must follow the down sizing
            // lines.
            view_text_iptv_left.getLayoutParams().width = view_text_iptv_down
                    .getLayoutParams().height;
            view_text_iptv_left.getLayoutParams().height = view_text_iptv_down
                    .getLayoutParams().width;

            view_text_iptv_right.getLayoutParams().width = view_text_iptv_down
                    .getLayoutParams().height;
            view_text_iptv_right.getLayoutParams().height = view_text_iptv_down
                    .getLayoutParams().width;
            // Entry 1 of strs_device names the IPTV device, and res 1 goes with it.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[1]);
            mDevice.SetType(8448);
            mDevice.SetRes(1);
            // 23 keys from 0x2101 (8449) at i = 0 to 0x212D (8493) at i = 22, since 2 × 22 + 1 =
            // 45 = 0x2D. This is the range onClick uses for every IPTV button except home.
            for (int i = 0; i < 23; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x2100 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 16384) {
            view = inflater.inflate(R.layout.fragment_stb, container, false);

            TextView view_stb_await = (TextView) view
                    .findViewById(R.id.text_stb_await);
            view_stb_await.setOnClickListener(this);
            view_stb_await.setOnLongClickListener(this);
            view_stb_await.setBackgroundResource(R.drawable.button_oval_style);
            view_stb_await.getLayoutParams().width = ETGlobal.W / 6;
            // Await, back, menu and guide are oval, W / 6 by H / 20.
            view_stb_await.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_stb_back = (TextView) view
                    .findViewById(R.id.text_stb_back);
            view_stb_back.setOnClickListener(this);
            view_stb_back.setOnLongClickListener(this);
            view_stb_back.setBackgroundResource(R.drawable.button_oval_style);
            view_stb_back.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_back.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_stb_menu = (TextView) view
                    .findViewById(R.id.text_stb_menu);
            view_stb_menu.setOnClickListener(this);
            view_stb_menu.setOnLongClickListener(this);
            view_stb_menu.setBackgroundResource(R.drawable.button_oval_style);
            view_stb_menu.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_menu.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_stb_guide = (TextView) view
                    .findViewById(R.id.text_stb_guide);
            view_stb_guide.setOnClickListener(this);
            view_stb_guide.setOnLongClickListener(this);
            view_stb_guide.setBackgroundResource(R.drawable.button_oval_style);
            view_stb_guide.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_guide.getLayoutParams().height = ETGlobal.H / 20;

            // Digits use the circle style at W / 6 square, like the TV keypad.
            TextView view_stb_1 = (TextView) view.findViewById(R.id.text_stb_1);
            view_stb_1.setOnClickListener(this);
            view_stb_1.setOnLongClickListener(this);
            view_stb_1.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_1.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_1.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_2 = (TextView) view.findViewById(R.id.text_stb_2);
            view_stb_2.setOnClickListener(this);
            view_stb_2.setOnLongClickListener(this);
            view_stb_2.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_2.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_2.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_3 = (TextView) view.findViewById(R.id.text_stb_3);
            view_stb_3.setOnClickListener(this);
            view_stb_3.setOnLongClickListener(this);
            view_stb_3.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_3.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_3.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_4 = (TextView) view.findViewById(R.id.text_stb_4);
            view_stb_4.setOnClickListener(this);
            view_stb_4.setOnLongClickListener(this);
            view_stb_4.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_4.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_4.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_5 = (TextView) view.findViewById(R.id.text_stb_5);
            view_stb_5.setOnClickListener(this);
            // Buttons 5 and 6 register the long-click listener after sizing. The effect is the
            // same as for the other digits.
            view_stb_5.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_5.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_5.getLayoutParams().height = ETGlobal.W / 6;
            view_stb_5.setOnLongClickListener(this);

            TextView view_stb_6 = (TextView) view.findViewById(R.id.text_stb_6);
            view_stb_6.setOnClickListener(this);
            view_stb_6.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_6.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_6.getLayoutParams().height = ETGlobal.W / 6;
            view_stb_6.setOnLongClickListener(this);

            TextView view_stb_7 = (TextView) view.findViewById(R.id.text_stb_7);
            view_stb_7.setOnClickListener(this);
            view_stb_7.setOnLongClickListener(this);
            view_stb_7.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_7.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_7.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_8 = (TextView) view.findViewById(R.id.text_stb_8);
            view_stb_8.setOnClickListener(this);
            view_stb_8.setOnLongClickListener(this);
            view_stb_8.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_8.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_8.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_9 = (TextView) view.findViewById(R.id.text_stb_9);
            view_stb_9.setOnClickListener(this);
            view_stb_9.setOnLongClickListener(this);
            view_stb_9.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_9.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_9.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_0 = (TextView) view.findViewById(R.id.text_stb_0);
            view_stb_0.setOnClickListener(this);
            view_stb_0.setOnLongClickListener(this);
            view_stb_0.setBackgroundResource(R.drawable.button_circle_style);
            view_stb_0.getLayoutParams().width = ETGlobal.W / 6;
            view_stb_0.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_stb_ok = (TextView) view
                    .findViewById(R.id.text_stb_ok);
            view_stb_ok.setOnClickListener(this);
            view_stb_ok.setOnLongClickListener(this);
            view_stb_ok.setBackgroundResource(R.drawable.ic_button_ok_selector);

            TextView view_stb_vol_add = (TextView) view
                    .findViewById(R.id.text_stb_vol_add);
            view_stb_vol_add.setOnClickListener(this);
            view_stb_vol_add.setOnLongClickListener(this);
            view_stb_vol_add
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_stb_ch_add = (TextView) view
                    .findViewById(R.id.text_stb_ch_add);
            view_stb_ch_add.setOnClickListener(this);
            view_stb_ch_add.setOnLongClickListener(this);
            view_stb_ch_add
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_stb_vol_sub = (TextView) view
                    .findViewById(R.id.text_stb_vol_sub);
            view_stb_vol_sub.setOnClickListener(this);
            view_stb_vol_sub.setOnLongClickListener(this);
            view_stb_vol_sub
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_stb_ch_sub = (TextView) view
                    .findViewById(R.id.text_stb_ch_sub);
            view_stb_ch_sub.setOnClickListener(this);
            view_stb_ch_sub.setOnLongClickListener(this);
            view_stb_ch_sub
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_stb_up = (TextView) view
                    .findViewById(R.id.text_stb_up);
            view_stb_up.setOnClickListener(this);
            view_stb_up.setOnLongClickListener(this);
            view_stb_up.setBackgroundResource(R.drawable.ic_button_up_selector);

            TextView view_stb_down = (TextView) view
                    .findViewById(R.id.text_stb_down);
            view_stb_down.setOnClickListener(this);
            view_stb_down.setOnLongClickListener(this);
            view_stb_down
                    .setBackgroundResource(R.drawable.ic_button_down_selector);

            TextView view_stb_left = (TextView) view
                    .findViewById(R.id.text_stb_left);
            view_stb_left.setOnClickListener(this);
            view_stb_left.setOnLongClickListener(this);
            view_stb_left
                    .setBackgroundResource(R.drawable.ic_button_left_selector);

            TextView view_stb_right = (TextView) view
                    .findViewById(R.id.text_stb_right);
            view_stb_right.setOnClickListener(this);
            view_stb_right.setOnLongClickListener(this);
            view_stb_right
                    .setBackgroundResource(R.drawable.ic_button_right_selector);

            // OK is (W - 80) / 5 square. Up and down below are (W - 80) / 3 wide with 5/12 of that
            // as height.
            view_stb_ok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            view_stb_ok.getLayoutParams().height = (ETGlobal.W - 80) / 5;

            view_stb_up.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_stb_up.getLayoutParams().height = (int) (view_stb_up
                    .getLayoutParams().width * 0.4166666666666667);

            view_stb_down.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_stb_down.getLayoutParams().height = (int) (view_stb_down
                    .getLayoutParams().width * 0.4166666666666667);

            // Left and right take the down button's height as their width and its width as their
            // height.
            view_stb_left.getLayoutParams().width = view_stb_down
                    .getLayoutParams().height;
            view_stb_left.getLayoutParams().height = view_stb_down
                    .getLayoutParams().width;

            view_stb_right.getLayoutParams().width = view_stb_down
                    .getLayoutParams().height;
            view_stb_right.getLayoutParams().height = view_stb_down
                    .getLayoutParams().width;
            // Entry 2 of strs_device, paired with res 2.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[2]);
            mDevice.SetType(16384);
            mDevice.SetRes(2);
            // 23 keys from 0x4001 (16385) to 0x402D (16429); i = 22 gives 0x4000 | 45. That covers
            // the 23 buttons wired above.
            for (int i = 0; i < 23; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x4000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 24576) {
            view = inflater.inflate(R.layout.fragment_dvd, container, false);

            TextView view_dvd_power = (TextView) view
                    .findViewById(R.id.text_dvd_power);
            view_dvd_power.setOnClickListener(this);
            view_dvd_power.setOnLongClickListener(this);
            // Power is a circle of W / 6, so 180 by 180 when W is 1080.
            view_dvd_power.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_power.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_power.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_oc = (TextView) view
                    .findViewById(R.id.text_dvd_oc);
            view_dvd_oc.setOnClickListener(this);
            view_dvd_oc.setOnLongClickListener(this);
            view_dvd_oc.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_oc.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_oc.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_pause = (TextView) view
                    .findViewById(R.id.text_dvd_pause);
            view_dvd_pause.setOnClickListener(this);
            view_dvd_pause.setOnLongClickListener(this);
            // Pause and play are oval at W / 6 by H / 20.
            view_dvd_pause.setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_pause.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_pause.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_play = (TextView) view
                    .findViewById(R.id.text_dvd_play);
            view_dvd_play.setOnClickListener(this);
            view_dvd_play.setOnLongClickListener(this);
            view_dvd_play.setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_play.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_play.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_stop = (TextView) view
                    .findViewById(R.id.text_dvd_stop);
            view_dvd_stop.setOnClickListener(this);
            view_dvd_stop.setOnLongClickListener(this);
            view_dvd_stop.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_stop.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_stop.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_mute = (TextView) view
                    .findViewById(R.id.text_dvd_mute);
            view_dvd_mute.setOnClickListener(this);
            view_dvd_mute.setOnLongClickListener(this);
            view_dvd_mute.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_mute.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_mute.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_up_song = (TextView) view
                    .findViewById(R.id.text_dvd_up_song);
            view_dvd_up_song.setOnClickListener(this);
            view_dvd_up_song.setOnLongClickListener(this);
            // The song and seek buttons share the oval size, which gives them a row of equal-sized
            // keys.
            view_dvd_up_song.setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_up_song.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_up_song.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_down_song = (TextView) view
                    .findViewById(R.id.text_dvd_down_song);
            view_dvd_down_song.setOnClickListener(this);
            view_dvd_down_song.setOnLongClickListener(this);
            view_dvd_down_song
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_down_song.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_down_song.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_fast_forward = (TextView) view
                    .findViewById(R.id.text_dvd_fast_forward);
            view_dvd_fast_forward.setOnClickListener(this);
            view_dvd_fast_forward.setOnLongClickListener(this);
            view_dvd_fast_forward
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_fast_forward.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_fast_forward.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_fast_back = (TextView) view
                    .findViewById(R.id.text_dvd_fast_back);
            view_dvd_fast_back.setOnClickListener(this);
            view_dvd_fast_back.setOnLongClickListener(this);
            view_dvd_fast_back
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_dvd_fast_back.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_fast_back.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_dvd_title = (TextView) view
                    .findViewById(R.id.text_dvd_title);
            view_dvd_title.setOnClickListener(this);
            view_dvd_title.setOnLongClickListener(this);
            view_dvd_title.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_title.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_title.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_standard = (TextView) view
                    .findViewById(R.id.text_dvd_standard);
            view_dvd_standard.setOnClickListener(this);
            view_dvd_standard.setOnLongClickListener(this);
            view_dvd_standard
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_standard.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_standard.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_menu = (TextView) view
                    .findViewById(R.id.text_dvd_menu);
            view_dvd_menu.setOnClickListener(this);
            view_dvd_menu.setOnLongClickListener(this);
            view_dvd_menu.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_menu.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_menu.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_back = (TextView) view
                    .findViewById(R.id.text_dvd_back);
            view_dvd_back.setOnClickListener(this);
            view_dvd_back.setOnLongClickListener(this);
            view_dvd_back.setBackgroundResource(R.drawable.button_circle_style);
            view_dvd_back.getLayoutParams().width = ETGlobal.W / 6;
            view_dvd_back.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_dvd_ok = (TextView) view
                    .findViewById(R.id.text_dvd_ok);
            view_dvd_ok.setOnClickListener(this);
            view_dvd_ok.setOnLongClickListener(this);
            // OK and the arrows get selectors now and sizes after the last arrow is found.
            view_dvd_ok.setBackgroundResource(R.drawable.ic_button_ok_selector);

            TextView view_dvd_up = (TextView) view
                    .findViewById(R.id.text_dvd_up);
            view_dvd_up.setOnClickListener(this);
            view_dvd_up.setOnLongClickListener(this);
            view_dvd_up.setBackgroundResource(R.drawable.ic_button_up_selector);

            TextView view_dvd_down = (TextView) view
                    .findViewById(R.id.text_dvd_down);
            view_dvd_down.setOnClickListener(this);
            view_dvd_down.setOnLongClickListener(this);
            view_dvd_down
                    .setBackgroundResource(R.drawable.ic_button_down_selector);

            TextView view_dvd_left = (TextView) view
                    .findViewById(R.id.text_dvd_left);
            view_dvd_left.setOnClickListener(this);
            view_dvd_left.setOnLongClickListener(this);
            view_dvd_left
                    .setBackgroundResource(R.drawable.ic_button_left_selector);

            TextView view_dvd_right = (TextView) view
                    .findViewById(R.id.text_dvd_right);
            view_dvd_right.setOnClickListener(this);
            view_dvd_right.setOnLongClickListener(this);
            view_dvd_right
                    .setBackgroundResource(R.drawable.ic_button_right_selector);

            // OK is square at (W - 80) / 5. Up and down are (W - 80) / 3 wide, and their height is
            // that width times 5/12, truncated.
            view_dvd_ok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            view_dvd_ok.getLayoutParams().height = (ETGlobal.W - 80) / 5;

            view_dvd_up.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_dvd_up.getLayoutParams().height = (int) (view_dvd_up
                    .getLayoutParams().width * 0.4166666666666667);

            view_dvd_down.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_dvd_down.getLayoutParams().height = (int) (view_dvd_down
                    .getLayoutParams().width * 0.4166666666666667);

            // Left and right copy the down button's sizes swapped, so the down sizing must come
            // first.
            view_dvd_left.getLayoutParams().width = view_dvd_down
                    .getLayoutParams().height;
            view_dvd_left.getLayoutParams().height = view_dvd_down
                    .getLayoutParams().width;

            view_dvd_right.getLayoutParams().width = view_dvd_down
                    .getLayoutParams().height;
            view_dvd_right.getLayoutParams().height = view_dvd_down
                    .getLayoutParams().width;
            // Entry 3 of strs_device and res 3.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[3]);
            mDevice.SetType(24576);
            mDevice.SetRes(3);
            // 19 keys from 0x6001 (24577) to 0x6025 (24613); i = 18 gives 2 × 18 + 1 = 37 = 0x25.
            // That matches the 19 DVD buttons.
            for (int i = 0; i < 19; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x6000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 32768) {
            view = inflater.inflate(R.layout.fragment_fans, container, false);

            TextView view_fans_power = (TextView) view
                    .findViewById(R.id.text_fans_power);
            view_fans_power.setOnClickListener(this);
            view_fans_power.setOnLongClickListener(this);
            view_fans_power.setBackgroundResource(R.drawable.button_circle_style);
            // Power is the largest button here, W / 4 square: W = 1080 gives 270.
            view_fans_power.getLayoutParams().width = ETGlobal.W / 4;
            view_fans_power.getLayoutParams().height = ETGlobal.W / 4;

            TextView view_fans_shake_head = (TextView) view
                    .findViewById(R.id.text_fans_shake_head);
            view_fans_shake_head.setOnClickListener(this);
            view_fans_shake_head.setOnLongClickListener(this);
            view_fans_shake_head
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_fans_shake_head.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_shake_head.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_fans_mode = (TextView) view
                    .findViewById(R.id.text_fans_mode);
            view_fans_mode.setOnClickListener(this);
            view_fans_mode.setOnLongClickListener(this);
            view_fans_mode.setBackgroundResource(R.drawable.button_oval_style);
            view_fans_mode.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_mode.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_fans_cool = (TextView) view
                    .findViewById(R.id.text_fans_cool);
            view_fans_cool.setOnClickListener(this);
            view_fans_cool.setOnLongClickListener(this);
            view_fans_cool.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_cool.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_cool.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_light = (TextView) view
                    .findViewById(R.id.text_fans_light);
            view_fans_light.setOnClickListener(this);
            view_fans_light.setOnLongClickListener(this);
            // Light, sleep, li and timer use the ring style at W / 6 square.
            view_fans_light.setBackgroundResource(R.drawable.button_ring_style);
            view_fans_light.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_light.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_sleep = (TextView) view
                    .findViewById(R.id.text_fans_sleep);
            view_fans_sleep.setOnClickListener(this);
            view_fans_sleep.setOnLongClickListener(this);
            view_fans_sleep.setBackgroundResource(R.drawable.button_ring_style);
            view_fans_sleep.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_sleep.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_li = (TextView) view
                    .findViewById(R.id.text_fans_li);
            view_fans_li.setOnClickListener(this);
            view_fans_li.setOnLongClickListener(this);
            view_fans_li.setBackgroundResource(R.drawable.button_ring_style);
            view_fans_li.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_li.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_timer = (TextView) view
                    .findViewById(R.id.text_fans_timer);
            view_fans_timer.setOnClickListener(this);
            view_fans_timer.setOnLongClickListener(this);
            view_fans_timer.setBackgroundResource(R.drawable.button_ring_style);
            view_fans_timer.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_timer.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_wind_speed = (TextView) view
                    .findViewById(R.id.text_fans_wind_speed);
            view_fans_wind_speed.setOnClickListener(this);
            view_fans_wind_speed.setOnLongClickListener(this);
            view_fans_wind_speed
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_fans_wind_speed.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_wind_speed.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_fans_wind_rate = (TextView) view
                    .findViewById(R.id.text_fans_wind_rate);
            view_fans_wind_rate.setOnClickListener(this);
            view_fans_wind_rate.setOnLongClickListener(this);
            view_fans_wind_rate
                    .setBackgroundResource(R.drawable.button_circle_style);
            // The four wind-rate buttons are circles of W / 6 each.
            view_fans_wind_rate.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_wind_rate.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_wind_rate_low = (TextView) view
                    .findViewById(R.id.text_fans_wind_rate_low);
            view_fans_wind_rate_low.setOnClickListener(this);
            view_fans_wind_rate_low.setOnLongClickListener(this);
            view_fans_wind_rate_low
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_fans_wind_rate_low.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_wind_rate_low.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_wind_rate_mid = (TextView) view
                    .findViewById(R.id.text_fans_wind_rate_mid);
            view_fans_wind_rate_mid.setOnClickListener(this);
            view_fans_wind_rate_mid.setOnLongClickListener(this);
            view_fans_wind_rate_mid
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_fans_wind_rate_mid.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_wind_rate_mid.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_wind_rate_high = (TextView) view
                    .findViewById(R.id.text_fans_wind_rate_high);
            view_fans_wind_rate_high.setOnClickListener(this);
            view_fans_wind_rate_high.setOnLongClickListener(this);
            view_fans_wind_rate_high
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_fans_wind_rate_high.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_wind_rate_high.getLayoutParams().height = ETGlobal.W / 6;

            // Digits 1 to 9 have no 0 key in this layout, so the fan key block has 22 codes rather
            // than 23.
            TextView view_fans_1 = (TextView) view.findViewById(R.id.text_fans_1);
            view_fans_1.setOnClickListener(this);
            view_fans_1.setOnLongClickListener(this);
            view_fans_1.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_1.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_1.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_2 = (TextView) view.findViewById(R.id.text_fans_2);
            view_fans_2.setOnClickListener(this);
            view_fans_2.setOnLongClickListener(this);
            view_fans_2.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_2.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_2.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_3 = (TextView) view.findViewById(R.id.text_fans_3);
            view_fans_3.setOnClickListener(this);
            view_fans_3.setOnLongClickListener(this);
            view_fans_3.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_3.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_3.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_4 = (TextView) view.findViewById(R.id.text_fans_4);
            view_fans_4.setOnClickListener(this);
            view_fans_4.setOnLongClickListener(this);
            view_fans_4.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_4.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_4.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_5 = (TextView) view.findViewById(R.id.text_fans_5);
            view_fans_5.setOnClickListener(this);
            view_fans_5.setOnLongClickListener(this);
            view_fans_5.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_5.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_5.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_6 = (TextView) view.findViewById(R.id.text_fans_6);
            view_fans_6.setOnClickListener(this);
            view_fans_6.setOnLongClickListener(this);
            view_fans_6.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_6.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_6.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_7 = (TextView) view.findViewById(R.id.text_fans_7);
            view_fans_7.setOnClickListener(this);
            view_fans_7.setOnLongClickListener(this);
            view_fans_7.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_7.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_7.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_8 = (TextView) view.findViewById(R.id.text_fans_8);
            view_fans_8.setOnClickListener(this);
            view_fans_8.setOnLongClickListener(this);
            view_fans_8.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_8.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_8.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_fans_9 = (TextView) view.findViewById(R.id.text_fans_9);
            view_fans_9.setOnClickListener(this);
            view_fans_9.setOnLongClickListener(this);
            view_fans_9.setBackgroundResource(R.drawable.button_circle_style);
            view_fans_9.getLayoutParams().width = ETGlobal.W / 6;
            view_fans_9.getLayoutParams().height = ETGlobal.W / 6;
            // Entry 4 of strs_device, paired with res 4.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[4]);
            mDevice.SetType(32768);
            mDevice.SetRes(4);
            // 22 keys from 0x8001 (32769) to 0x802B (32811); i = 21 gives 43 = 0x2B.
            for (int i = 0; i < 22; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x8000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 40960) {
            view = inflater.inflate(R.layout.fragment_pjt, container, false);

            TextView view_pjt_power_on = (TextView) view
                    .findViewById(R.id.text_pjt_power_on);
            view_pjt_power_on.setOnClickListener(this);
            view_pjt_power_on.setOnLongClickListener(this);
            view_pjt_power_on
                    .setBackgroundResource(R.drawable.button_circle_style);
            // Power on and power off are the larger W / 5 circles.
            view_pjt_power_on.getLayoutParams().width = ETGlobal.W / 5;
            view_pjt_power_on.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_pjt_power_off = (TextView) view
                    .findViewById(R.id.text_pjt_power_off);
            view_pjt_power_off.setOnClickListener(this);
            view_pjt_power_off.setOnLongClickListener(this);
            view_pjt_power_off
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_pjt_power_off.getLayoutParams().width = ETGlobal.W / 5;
            view_pjt_power_off.getLayoutParams().height = ETGlobal.W / 5;


            TextView view_pjt_computer = (TextView) view
                    .findViewById(R.id.text_pjt_computer);
            view_pjt_computer.setOnClickListener(this);
            view_pjt_computer.setOnLongClickListener(this);
            view_pjt_computer
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_pjt_computer.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_computer.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_pjt_video = (TextView) view
                    .findViewById(R.id.text_pjt_video);
            view_pjt_video.setOnClickListener(this);
            view_pjt_video.setOnLongClickListener(this);
            view_pjt_video.setBackgroundResource(R.drawable.button_oval_style);
            view_pjt_video.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_video.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_pjt_signal = (TextView) view
                    .findViewById(R.id.text_pjt_signal);
            view_pjt_signal.setOnClickListener(this);
            view_pjt_signal.setOnLongClickListener(this);
            view_pjt_signal
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_pjt_signal.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_signal.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_pjt_mute = (TextView) view
                    .findViewById(R.id.text_pjt_mute);
            view_pjt_mute.setOnClickListener(this);
            view_pjt_mute.setOnLongClickListener(this);
            // Mute and auto are W / 5 rings, the same size as the power buttons.
            view_pjt_mute.setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_mute.getLayoutParams().width = ETGlobal.W / 5;
            view_pjt_mute.getLayoutParams().height = ETGlobal.W / 5;


            TextView view_pjt_zoom_in = (TextView) view
                    .findViewById(R.id.text_pjt_zoom_in);
            view_pjt_zoom_in.setOnClickListener(this);
            view_pjt_zoom_in.setOnLongClickListener(this);
            view_pjt_zoom_in
                    .setBackgroundResource(R.drawable.button_ring_style);
            // The zoom, picture and volume buttons are W / 7 rings. 1080 / 7 = 154.28, truncated
            // to 154.
            view_pjt_zoom_in.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_zoom_in.getLayoutParams().height = ETGlobal.W / 7;

            TextView view_pjt_zoom_out = (TextView) view
                    .findViewById(R.id.text_pjt_zoom_out);
            view_pjt_zoom_out.setOnClickListener(this);
            view_pjt_zoom_out.setOnLongClickListener(this);
            view_pjt_zoom_out
                    .setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_zoom_out.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_zoom_out.getLayoutParams().height = ETGlobal.W / 7;

            TextView view_pjt_auto = (TextView) view
                    .findViewById(R.id.text_pjt_auto);
            view_pjt_auto.setOnClickListener(this);
            view_pjt_auto.setOnLongClickListener(this);
            view_pjt_auto.setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_auto.getLayoutParams().width = ETGlobal.W / 5;
            view_pjt_auto.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_pjt_brightness = (TextView) view
                    .findViewById(R.id.text_pjt_brightness);
            view_pjt_brightness.setOnClickListener(this);
            view_pjt_brightness.setOnLongClickListener(this);
            view_pjt_brightness
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_pjt_brightness.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_brightness.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_pjt_picture_in = (TextView) view
                    .findViewById(R.id.text_pjt_picture_in);
            view_pjt_picture_in.setOnClickListener(this);
            view_pjt_picture_in.setOnLongClickListener(this);
            view_pjt_picture_in
                    .setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_picture_in.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_picture_in.getLayoutParams().height = ETGlobal.W / 7;


            TextView view_pjt_picture_out = (TextView) view
                    .findViewById(R.id.text_pjt_picture_out);
            view_pjt_picture_out.setOnClickListener(this);
            view_pjt_picture_out.setOnLongClickListener(this);
            view_pjt_picture_out
                    .setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_picture_out.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_picture_out.getLayoutParams().height = ETGlobal.W / 7;

            TextView view_pjt_pause = (TextView) view
                    .findViewById(R.id.text_pjt_pause);
            view_pjt_pause.setOnClickListener(this);
            view_pjt_pause.setOnLongClickListener(this);
            view_pjt_pause.setBackgroundResource(R.drawable.button_oval_style);
            view_pjt_pause.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_pause.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_pjt_exit = (TextView) view
                    .findViewById(R.id.text_pjt_exit);
            view_pjt_exit.setOnClickListener(this);
            view_pjt_exit.setOnLongClickListener(this);
            view_pjt_exit.setBackgroundResource(R.drawable.button_circle_style);
            view_pjt_exit.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_exit.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_pjt_vol_add = (TextView) view
                    .findViewById(R.id.text_pjt_vol_add);
            view_pjt_vol_add.setOnClickListener(this);
            view_pjt_vol_add.setOnLongClickListener(this);
            view_pjt_vol_add
                    .setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_vol_add.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_vol_add.getLayoutParams().height = ETGlobal.W / 7;

            TextView view_pjt_vol_sub = (TextView) view
                    .findViewById(R.id.text_pjt_vol_sub);
            view_pjt_vol_sub.setOnClickListener(this);
            view_pjt_vol_sub.setOnLongClickListener(this);
            view_pjt_vol_sub
                    .setBackgroundResource(R.drawable.button_ring_style);
            view_pjt_vol_sub.getLayoutParams().width = ETGlobal.W / 7;
            view_pjt_vol_sub.getLayoutParams().height = ETGlobal.W / 7;

            TextView view_pjt_menu = (TextView) view
                    .findViewById(R.id.text_pjt_menu);
            view_pjt_menu.setOnClickListener(this);
            view_pjt_menu.setOnLongClickListener(this);
            view_pjt_menu.setBackgroundResource(R.drawable.button_circle_style);
            view_pjt_menu.getLayoutParams().width = ETGlobal.W / 6;
            view_pjt_menu.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_pjt_ok = (TextView) view.findViewById(R.id.text_pjt_ok);
            view_pjt_ok.setOnClickListener(this);
            view_pjt_ok.setOnLongClickListener(this);
            view_pjt_ok.setBackgroundResource(R.drawable.ic_button_ok_selector);

            TextView view_pjt_up = (TextView) view.findViewById(R.id.text_pjt_up);
            view_pjt_up.setOnClickListener(this);
            view_pjt_up.setOnLongClickListener(this);
            view_pjt_up.setBackgroundResource(R.drawable.ic_button_up_selector);

            TextView view_pjt_down = (TextView) view
                    .findViewById(R.id.text_pjt_down);
            view_pjt_down.setOnClickListener(this);
            view_pjt_down.setOnLongClickListener(this);
            view_pjt_down
                    .setBackgroundResource(R.drawable.ic_button_down_selector);

            TextView view_pjt_left = (TextView) view
                    .findViewById(R.id.text_pjt_left);
            view_pjt_left.setOnClickListener(this);
            view_pjt_left.setOnLongClickListener(this);
            view_pjt_left
                    .setBackgroundResource(R.drawable.ic_button_left_selector);

            TextView view_pjt_right = (TextView) view
                    .findViewById(R.id.text_pjt_right);
            view_pjt_right.setOnClickListener(this);
            view_pjt_right.setOnLongClickListener(this);
            view_pjt_right
                    .setBackgroundResource(R.drawable.ic_button_right_selector);

            // The OK and arrow sizing follows the same formulas as the TV branch: 200, then 333 by
            // 138, then 138 by 333 for W = 1080.
            view_pjt_ok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            view_pjt_ok.getLayoutParams().height = (ETGlobal.W - 80) / 5;

            view_pjt_up.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_pjt_up.getLayoutParams().height = (int) (view_pjt_up
                    .getLayoutParams().width * 0.4166666666666667);

            view_pjt_down.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_pjt_down.getLayoutParams().height = (int) (view_pjt_down
                    .getLayoutParams().width * 0.4166666666666667);

            // Left and right read the down button's params, so the down lines above must run
            // first.
            view_pjt_left.getLayoutParams().width = view_pjt_down
                    .getLayoutParams().height;
            view_pjt_left.getLayoutParams().height = view_pjt_down
                    .getLayoutParams().width;

            view_pjt_right.getLayoutParams().width = view_pjt_down
                    .getLayoutParams().height;
            view_pjt_right.getLayoutParams().height = view_pjt_down
                    .getLayoutParams().width;
            // Entry 5 of strs_device and res 5.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[5]);
            mDevice.SetType(40960);
            mDevice.SetRes(5);
            // 22 keys from 0xA001 (40961) to 0xA02B (41003), one for each of the 22 projector
            // buttons.
            for (int i = 0; i < 22; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0xa000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 57344) {
            view = inflater.inflate(R.layout.fragment_light, container, false);

            TextView view_light_power_on = (TextView) view
                    .findViewById(R.id.text_light_power_on);
            view_light_power_on.setOnClickListener(this);
            view_light_power_on.setOnLongClickListener(this);
            // The round selector is used for the power, switch, set, mode and timer buttons. The
            // white style is used for brightness, the letters and the digits.
            view_light_power_on
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_power_off = (TextView) view
                    .findViewById(R.id.text_light_power_off);
            view_light_power_off.setOnClickListener(this);
            view_light_power_off.setOnLongClickListener(this);
            view_light_power_off
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_sw_up = (TextView) view
                    .findViewById(R.id.text_light_sw_up);
            view_light_sw_up.setOnClickListener(this);
            view_light_sw_up.setOnLongClickListener(this);
            view_light_sw_up
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_sw_down = (TextView) view
                    .findViewById(R.id.text_light_sw_down);
            view_light_sw_down.setOnClickListener(this);
            view_light_sw_down.setOnLongClickListener(this);
            view_light_sw_down
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_brightness_add = (TextView) view
                    .findViewById(R.id.text_light_brightness_add);
            view_light_brightness_add.setOnClickListener(this);
            view_light_brightness_add.setOnLongClickListener(this);
            // Brightness, the letters A to D and the digits 1 to 6 use btn_style_white.
            view_light_brightness_add
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_brightness_sub = (TextView) view
                    .findViewById(R.id.text_light_brightness_sub);
            view_light_brightness_sub.setOnClickListener(this);
            view_light_brightness_sub.setOnLongClickListener(this);
            view_light_brightness_sub
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_letter_a = (TextView) view
                    .findViewById(R.id.text_light_letter_a);
            view_light_letter_a.setOnClickListener(this);
            view_light_letter_a.setOnLongClickListener(this);
            view_light_letter_a
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_letter_b = (TextView) view
                    .findViewById(R.id.text_light_letter_b);
            view_light_letter_b.setOnClickListener(this);
            view_light_letter_b.setOnLongClickListener(this);
            view_light_letter_b
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_letter_c = (TextView) view
                    .findViewById(R.id.text_light_letter_c);
            view_light_letter_c.setOnClickListener(this);
            view_light_letter_c.setOnLongClickListener(this);
            view_light_letter_c
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_letter_d = (TextView) view
                    .findViewById(R.id.text_light_letter_d);
            view_light_letter_d.setOnClickListener(this);
            view_light_letter_d.setOnLongClickListener(this);
            view_light_letter_d
                    .setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_1 = (TextView) view
                    .findViewById(R.id.text_light_1);
            view_light_1.setOnClickListener(this);
            view_light_1.setOnLongClickListener(this);
            view_light_1.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_2 = (TextView) view
                    .findViewById(R.id.text_light_2);
            view_light_2.setOnClickListener(this);
            view_light_2.setOnLongClickListener(this);
            view_light_2.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_3 = (TextView) view
                    .findViewById(R.id.text_light_3);
            view_light_3.setOnClickListener(this);
            view_light_3.setOnLongClickListener(this);
            view_light_3.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_4 = (TextView) view
                    .findViewById(R.id.text_light_4);
            view_light_4.setOnClickListener(this);
            view_light_4.setOnLongClickListener(this);
            view_light_4.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_5 = (TextView) view
                    .findViewById(R.id.text_light_5);
            view_light_5.setOnClickListener(this);
            view_light_5.setOnLongClickListener(this);
            view_light_5.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_6 = (TextView) view
                    .findViewById(R.id.text_light_6);
            view_light_6.setOnClickListener(this);
            view_light_6.setOnLongClickListener(this);
            view_light_6.setBackgroundResource(R.drawable.btn_style_white);

            TextView view_light_set = (TextView) view
                    .findViewById(R.id.text_light_set);
            view_light_set.setOnClickListener(this);
            view_light_set.setOnLongClickListener(this);
            view_light_set
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_mode = (TextView) view
                    .findViewById(R.id.text_light_mode);
            view_light_mode.setOnClickListener(this);
            view_light_mode.setOnLongClickListener(this);
            view_light_mode
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_timer_up = (TextView) view
                    .findViewById(R.id.text_light_timer_up);
            view_light_timer_up.setOnClickListener(this);
            view_light_timer_up.setOnLongClickListener(this);
            view_light_timer_up
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            TextView view_light_timer_down = (TextView) view
                    .findViewById(R.id.text_light_timer_down);
            view_light_timer_down.setOnClickListener(this);
            view_light_timer_down.setOnLongClickListener(this);
            view_light_timer_down
                    .setBackgroundResource(R.drawable.ic_button_round_selector);

            // Entry 6 of strs_device, paired with res 6.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[6]);
            mDevice.SetType(57344);
            mDevice.SetRes(6);
            // 20 keys from 0xE001 (57345) to 0xE027 (57383); i = 19 gives 39 = 0x27.
            for (int i = 0; i < 20; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0xe000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 49152) {
            view = inflater.inflate(R.layout.fragment_air, container, false);

            TextView view_air_power = (TextView) view
                    .findViewById(R.id.text_air_power);
            view_air_power.setOnClickListener(this);
            view_air_power.setOnLongClickListener(this);
            view_air_power.setBackgroundResource(R.drawable.button_circle_style);
            // Power is W / 4 square (270 at W = 1080), while mode and speed are W / 5 (216).
            view_air_power.getLayoutParams().width = ETGlobal.W / 4;
            view_air_power.getLayoutParams().height = ETGlobal.W / 4;

            TextView view_air_mode = (TextView) view
                    .findViewById(R.id.text_air_mode);
            view_air_mode.setOnClickListener(this);
            view_air_mode.setOnLongClickListener(this);
            view_air_mode.setBackgroundResource(R.drawable.button_circle_style);
            view_air_mode.getLayoutParams().width = ETGlobal.W / 5;
            view_air_mode.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_air_speed = (TextView) view
                    .findViewById(R.id.text_air_speed);
            view_air_speed.setOnClickListener(this);
            view_air_speed.setOnLongClickListener(this);
            view_air_speed
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_air_speed.getLayoutParams().width = ETGlobal.W / 5;
            view_air_speed.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_air_hand = (TextView) view
                    .findViewById(R.id.text_air_hand);
            view_air_hand.setOnClickListener(this);
            view_air_hand.setOnLongClickListener(this);
            // Hand and auto are oval, W / 6 by H / 20.
            view_air_hand.setBackgroundResource(R.drawable.button_oval_style);
            view_air_hand.getLayoutParams().width = ETGlobal.W / 6;
            view_air_hand.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_air_auto = (TextView) view
                    .findViewById(R.id.text_air_auto);
            view_air_auto.setOnClickListener(this);
            view_air_auto.setOnLongClickListener(this);
            view_air_auto.setBackgroundResource(R.drawable.button_oval_style);
            view_air_auto.getLayoutParams().width = ETGlobal.W / 6;
            view_air_auto.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_air_tempadd = (TextView) view
                    .findViewById(R.id.text_air_tempadd);
            view_air_tempadd.setOnClickListener(this);
            view_air_tempadd.setOnLongClickListener(this);
            view_air_tempadd
                    .setBackgroundResource(R.drawable.button_circle_style);
            // The temperature buttons are narrow and tall: W / 10 wide by W / 6 high, 108 by 180
            // at W = 1080.
            view_air_tempadd.getLayoutParams().width = ETGlobal.W / 10;
            view_air_tempadd.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_air_tempsub = (TextView) view
                    .findViewById(R.id.text_air_tempsub);
            view_air_tempsub.setOnClickListener(this);
            view_air_tempsub.setOnLongClickListener(this);
            view_air_tempsub
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_air_tempsub.getLayoutParams().width = ETGlobal.W / 10;
            view_air_tempsub.getLayoutParams().height = ETGlobal.W / 6;
            // Entry 7 of strs_device and res 7.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[7]);
            mDevice.SetType(49152);
            mDevice.SetRes(7);
            // Seven keys from 0xC001 (49153) to 0xC00D (49165); i = 6 gives 13 = 0xD.
            for (int i = 0; i < 7; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0xc000 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 8960) {
            // DC
            view = inflater.inflate(R.layout.fragment_dc, container, false);
            // Type 8960 (0x2300) has a single photo button with a round selector. No size is set,
            // so it keeps the layout's size.
            TextView tv_photo = (TextView) view.findViewById(R.id.text_dc_photo);
            tv_photo.setOnClickListener(this);
            tv_photo.setOnLongClickListener(this);
            tv_photo.setBackgroundResource(R.drawable.ic_button_round_selector);
            // Entry 8 of strs_device and res 8.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[8]);
            mDevice.SetType(8960);
            mDevice.SetRes(8);
            // The loop runs once, making one key 0x2301 (8961), the code onClick sends for the
            // photo button.
            for (int i = 0; i < 1; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x2300 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 11008) {
            // power
            view = inflater.inflate(R.layout.fragment_power, container, false);
            // Type 11008 (0x2B00) has one oval power button. Its size comes from the layout.
            TextView tv_power = (TextView) view.findViewById(R.id.text_power_power);
            tv_power.setOnClickListener(this);
            tv_power.setOnLongClickListener(this);
            tv_power.setBackgroundResource(R.drawable.button_oval_style);
            // Entry 9 of strs_device and res 9.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[9]);
            mDevice.SetType(11008);
            mDevice.SetRes(9);
            // The single key is built without a loop. Its code 0x2B01 (11009) equals 0x2B00 | 1,
            // the value the loop form would give for i = 0.
            ETKey key = new ETKey();
            key.SetState(1);
            key.SetKey(0x2B01);
            key.SetDID(mDevice.GetID());
            key.SetBrandIndex(0);
            key.SetBrandPos(0);
            key.SetName("");
            key.SetPos(0, 0);
            key.SetRes(0);
            key.SetRow(0);
            mDevice.SetKey(key);
        } else if (mType == 9984) {
            //ap
            view = inflater.inflate(R.layout.fragment_ap, container, false);

            // Type 9984 (0x2700). Power is a W / 5 circle; mode, timer, speed and li are W / 6
            // rings.
            TextView view_ap_power = (TextView) view
                    .findViewById(R.id.text_ap_power);
            view_ap_power.setOnClickListener(this);
            view_ap_power.setOnLongClickListener(this);
            view_ap_power.setBackgroundResource(R.drawable.button_circle_style);
            view_ap_power.getLayoutParams().width = ETGlobal.W / 5;
            view_ap_power.getLayoutParams().height = ETGlobal.W / 5;


            TextView view_ap_mode = (TextView) view
                    .findViewById(R.id.text_ap_mode);
            view_ap_mode.setOnClickListener(this);
            view_ap_mode.setOnLongClickListener(this);
            view_ap_mode.setBackgroundResource(R.drawable.button_ring_style);
            view_ap_mode.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_mode.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_timer = (TextView) view
                    .findViewById(R.id.text_ap_timer);
            view_ap_timer.setOnClickListener(this);
            view_ap_timer.setOnLongClickListener(this);
            view_ap_timer.setBackgroundResource(R.drawable.button_ring_style);
            view_ap_timer.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_timer.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_speed = (TextView) view
                    .findViewById(R.id.text_ap_speed);
            view_ap_speed.setOnClickListener(this);
            view_ap_speed.setOnLongClickListener(this);
            view_ap_speed.setBackgroundResource(R.drawable.button_ring_style);
            view_ap_speed.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_speed.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_li = (TextView) view
                    .findViewById(R.id.text_ap_li);
            view_ap_li.setOnClickListener(this);
            view_ap_li.setOnLongClickListener(this);
            view_ap_li.setBackgroundResource(R.drawable.button_ring_style);
            view_ap_li.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_li.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_auto = (TextView) view
                    .findViewById(R.id.text_ap_auto);
            view_ap_auto.setOnClickListener(this);
            view_ap_auto.setOnLongClickListener(this);
            // Auto, close light and close are W / 6 circles.
            view_ap_auto.setBackgroundResource(R.drawable.button_circle_style);
            view_ap_auto.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_auto.getLayoutParams().height = ETGlobal.W / 6;


            TextView view_ap_close_light = (TextView) view
                    .findViewById(R.id.text_ap_close_light);
            view_ap_close_light.setOnClickListener(this);
            view_ap_close_light.setOnLongClickListener(this);
            view_ap_close_light.setBackgroundResource(R.drawable.button_circle_style);
            view_ap_close_light.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_close_light.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_close = (TextView) view
                    .findViewById(R.id.text_ap_close);
            view_ap_close.setOnClickListener(this);
            view_ap_close.setOnLongClickListener(this);
            view_ap_close.setBackgroundResource(R.drawable.button_circle_style);
            view_ap_close.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_close.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_light1 = (TextView) view
                    .findViewById(R.id.text_ap_light1);
            view_ap_light1.setOnClickListener(this);
            view_ap_light1.setOnLongClickListener(this);
            // The light and uv buttons are oval at W / 6 by H / 20. The next six (feel, strong,
            // native, mute, sleep, smart) are narrower ovals at W / 7.
            view_ap_light1.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_light1.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_light1.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_light2 = (TextView) view
                    .findViewById(R.id.text_ap_light2);
            view_ap_light2.setOnClickListener(this);
            view_ap_light2.setOnLongClickListener(this);
            view_ap_light2.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_light2.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_light2.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_light3 = (TextView) view
                    .findViewById(R.id.text_ap_light3);
            view_ap_light3.setOnClickListener(this);
            view_ap_light3.setOnLongClickListener(this);
            view_ap_light3.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_light3.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_light3.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_uv = (TextView) view
                    .findViewById(R.id.text_ap_uv);
            view_ap_uv.setOnClickListener(this);
            view_ap_uv.setOnLongClickListener(this);
            view_ap_uv.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_uv.getLayoutParams().width = ETGlobal.W / 6;
            view_ap_uv.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_feel = (TextView) view
                    .findViewById(R.id.text_ap_feel);
            view_ap_feel.setOnClickListener(this);
            view_ap_feel.setOnLongClickListener(this);
            view_ap_feel.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_feel.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_feel.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_strong = (TextView) view
                    .findViewById(R.id.text_ap_strong);
            view_ap_strong.setOnClickListener(this);
            view_ap_strong.setOnLongClickListener(this);
            view_ap_strong.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_strong.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_strong.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_native = (TextView) view
                    .findViewById(R.id.text_ap_native);
            view_ap_native.setOnClickListener(this);
            view_ap_native.setOnLongClickListener(this);
            view_ap_native.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_native.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_native.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_mute = (TextView) view
                    .findViewById(R.id.text_ap_mute);
            view_ap_mute.setOnClickListener(this);
            view_ap_mute.setOnLongClickListener(this);
            view_ap_mute.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_mute.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_mute.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_sleep = (TextView) view
                    .findViewById(R.id.text_ap_sleep);
            view_ap_sleep.setOnClickListener(this);
            view_ap_sleep.setOnLongClickListener(this);
            view_ap_sleep.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_sleep.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_sleep.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_smart = (TextView) view
                    .findViewById(R.id.text_ap_smart);
            view_ap_smart.setOnClickListener(this);
            view_ap_smart.setOnLongClickListener(this);
            view_ap_smart.setBackgroundResource(R.drawable.button_oval_style);
            view_ap_smart.getLayoutParams().width = ETGlobal.W / 7;
            view_ap_smart.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_ap_tempadd = (TextView) view
                    .findViewById(R.id.text_ap_tempadd);
            view_ap_tempadd.setOnClickListener(this);
            view_ap_tempadd.setOnLongClickListener(this);
            view_ap_tempadd
                    .setBackgroundResource(R.drawable.button_circle_style);
            // The temperature buttons are W / 10 by W / 6, the same as the air branch. onClick has
            // no case for them, so tapping them sends nothing.
            view_ap_tempadd.getLayoutParams().width = ETGlobal.W / 10;
            view_ap_tempadd.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_ap_tempsub = (TextView) view
                    .findViewById(R.id.text_ap_tempsub);
            view_ap_tempsub.setOnClickListener(this);
            view_ap_tempsub.setOnLongClickListener(this);
            view_ap_tempsub
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_ap_tempsub.getLayoutParams().width = ETGlobal.W / 10;
            view_ap_tempsub.getLayoutParams().height = ETGlobal.W / 6;
            // Entry 11 of strs_device and res 11 are used. No branch in this method uses entry 10.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[11]);
            mDevice.SetType(9984);
            mDevice.SetRes(11);
            // 18 keys from 0x2701 (9985) to 0x2723 (10019); i = 17 gives 35 = 0x23. That matches
            // the 18 codes onClick gives to buttons of this layout, while 20 buttons are wired
            // above.
            for (int i = 0; i < 18; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x2700 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 10496) {
            // Audio player, type 10496 (0x2900). Its layout follows the DVD pattern of oval
            // transport keys plus OK and arrows.
            view = inflater.inflate(R.layout.fragment_audio, container, false);

            TextView view_audio_power = (TextView) view
                    .findViewById(R.id.text_audio_power);
            view_audio_power.setOnClickListener(this);
            view_audio_power.setOnLongClickListener(this);
            // Power and stop are oval; pause, play and mute are W / 6 circles.
            view_audio_power.setBackgroundResource(R.drawable.button_oval_style);
            view_audio_power.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_power.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_audio_pause = (TextView) view
                    .findViewById(R.id.text_audio_pause);
            view_audio_pause.setOnClickListener(this);
            view_audio_pause.setOnLongClickListener(this);
            view_audio_pause
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_audio_pause.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_pause.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_audio_play = (TextView) view
                    .findViewById(R.id.text_audio_play);
            view_audio_play.setOnClickListener(this);
            view_audio_play.setOnLongClickListener(this);
            view_audio_play
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_audio_play.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_play.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_audio_stop = (TextView) view
                    .findViewById(R.id.text_audio_stop);
            view_audio_stop.setOnClickListener(this);
            view_audio_stop.setOnLongClickListener(this);
            view_audio_stop.setBackgroundResource(R.drawable.button_oval_style);
            view_audio_stop.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_stop.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_audio_mute = (TextView) view
                    .findViewById(R.id.text_audio_mute);
            view_audio_mute.setOnClickListener(this);
            view_audio_mute.setOnLongClickListener(this);
            view_audio_mute.setBackgroundResource(R.drawable.button_circle_style);
            view_audio_mute.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_mute.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_audio_up_song = (TextView) view
                    .findViewById(R.id.text_audio_up_song);
            view_audio_up_song.setOnClickListener(this);
            view_audio_up_song.setOnLongClickListener(this);
            view_audio_up_song
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_audio_up_song.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_up_song.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_audio_down_song = (TextView) view
                    .findViewById(R.id.text_audio_down_song);
            view_audio_down_song.setOnClickListener(this);
            view_audio_down_song.setOnLongClickListener(this);
            view_audio_down_song
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_audio_down_song.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_down_song.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_audio_fast_forward = (TextView) view
                    .findViewById(R.id.text_audio_fast_forward);
            view_audio_fast_forward.setOnClickListener(this);
            view_audio_fast_forward.setOnLongClickListener(this);
            view_audio_fast_forward
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_audio_fast_forward.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_fast_forward.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_audio_fast_back = (TextView) view
                    .findViewById(R.id.text_audio_fast_back);
            view_audio_fast_back.setOnClickListener(this);
            view_audio_fast_back.setOnLongClickListener(this);
            view_audio_fast_back
                    .setBackgroundResource(R.drawable.button_oval_style);
            view_audio_fast_back.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_fast_back.getLayoutParams().height = ETGlobal.H / 20;

            TextView view_audio_menu = (TextView) view
                    .findViewById(R.id.text_audio_menu);
            view_audio_menu.setOnClickListener(this);
            view_audio_menu.setOnLongClickListener(this);
            view_audio_menu.setBackgroundResource(R.drawable.button_circle_style);
            view_audio_menu.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_menu.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_audio_back = (TextView) view
                    .findViewById(R.id.text_audio_back);
            view_audio_back.setOnClickListener(this);
            view_audio_back.setOnLongClickListener(this);
            view_audio_back.setBackgroundResource(R.drawable.button_circle_style);
            view_audio_back.getLayoutParams().width = ETGlobal.W / 6;
            view_audio_back.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_audio_vol_add = (TextView) view
                    .findViewById(R.id.text_audio_vol_add);
            view_audio_vol_add.setOnClickListener(this);
            view_audio_vol_add.setOnLongClickListener(this);
            view_audio_vol_add
                    .setBackgroundResource(R.drawable.button_circle_style);
            // The volume buttons are smaller circles of W / 8, which is 135 at W = 1080.
            view_audio_vol_add.getLayoutParams().width = ETGlobal.W / 8;
            view_audio_vol_add.getLayoutParams().height = ETGlobal.W / 8;


            TextView view_audio_vol_sub = (TextView) view
                    .findViewById(R.id.text_audio_vol_sub);
            view_audio_vol_sub.setOnClickListener(this);
            view_audio_vol_sub.setOnLongClickListener(this);
            view_audio_vol_sub
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_audio_vol_sub.getLayoutParams().width = ETGlobal.W / 8;
            view_audio_vol_sub.getLayoutParams().height = ETGlobal.W / 8;

            TextView view_audio_ok = (TextView) view
                    .findViewById(R.id.text_audio_ok);
            view_audio_ok.setOnClickListener(this);
            view_audio_ok.setOnLongClickListener(this);
            view_audio_ok
                    .setBackgroundResource(R.drawable.ic_button_ok_selector);

            TextView view_audio_up = (TextView) view
                    .findViewById(R.id.text_audio_up);
            view_audio_up.setOnClickListener(this);
            view_audio_up.setOnLongClickListener(this);
            view_audio_up.setBackgroundResource(R.drawable.ic_button_up_selector);

            TextView view_audio_down = (TextView) view
                    .findViewById(R.id.text_audio_down);
            view_audio_down.setOnClickListener(this);
            view_audio_down.setOnLongClickListener(this);
            view_audio_down
                    .setBackgroundResource(R.drawable.ic_button_down_selector);

            TextView view_audio_left = (TextView) view
                    .findViewById(R.id.text_audio_left);
            view_audio_left.setOnClickListener(this);
            view_audio_left.setOnLongClickListener(this);
            view_audio_left
                    .setBackgroundResource(R.drawable.ic_button_left_selector);

            TextView view_audio_right = (TextView) view
                    .findViewById(R.id.text_audio_right);
            view_audio_right.setOnClickListener(this);
            view_audio_right.setOnLongClickListener(this);
            view_audio_right
                    .setBackgroundResource(R.drawable.ic_button_right_selector);

            // OK is (W - 80) / 5 square, and up and down are (W - 80) / 3 wide with 5/12 height.
            view_audio_ok.getLayoutParams().width = (ETGlobal.W - 80) / 5;
            view_audio_ok.getLayoutParams().height = (ETGlobal.W - 80) / 5;

            view_audio_up.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_audio_up.getLayoutParams().height = (int) (view_audio_up
                    .getLayoutParams().width * 0.4166666666666667);

            view_audio_down.getLayoutParams().width = (ETGlobal.W - 80) / 3;
            view_audio_down.getLayoutParams().height = (int) (view_audio_down
                    .getLayoutParams().width * 0.4166666666666667);

            // Left and right take the down button's sides swapped.
            view_audio_left.getLayoutParams().width = view_audio_down
                    .getLayoutParams().height;
            view_audio_left.getLayoutParams().height = view_audio_down
                    .getLayoutParams().width;

            view_audio_right.getLayoutParams().width = view_audio_down
                    .getLayoutParams().height;
            view_audio_right.getLayoutParams().height = view_audio_down
                    .getLayoutParams().width;
            // Entry 12 of strs_device and res 12.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[12]);
            mDevice.SetType(10496);
            mDevice.SetRes(12);
            // 18 keys from 0x2901 (10497) to 0x2923 (10531), one for each of the 18 audio buttons.
            for (int i = 0; i < 18; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x2900 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 12032) {
            // Type 12032 (0x2F00). Power is a W / 4 circle, and mode, await, time and save temp
            // are W / 5 circles.
            view = inflater.inflate(R.layout.fragment_hw, container, false);

            TextView view_hw_power = (TextView) view
                    .findViewById(R.id.text_hw_power);
            view_hw_power.setOnClickListener(this);
            view_hw_power.setOnLongClickListener(this);
            view_hw_power.setBackgroundResource(R.drawable.button_circle_style);
            view_hw_power.getLayoutParams().width = ETGlobal.W / 4;
            view_hw_power.getLayoutParams().height = ETGlobal.W / 4;

            TextView view_hw_mode = (TextView) view
                    .findViewById(R.id.text_hw_mode);
            view_hw_mode.setOnClickListener(this);
            view_hw_mode.setOnLongClickListener(this);
            view_hw_mode.setBackgroundResource(R.drawable.button_circle_style);
            view_hw_mode.getLayoutParams().width = ETGlobal.W / 5;
            view_hw_mode.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_hw_timer = (TextView) view
                    .findViewById(R.id.text_hw_timer);
            view_hw_timer.setOnClickListener(this);
            view_hw_timer.setOnLongClickListener(this);
            // Timer, ok and setting are oval at W / 6 by H / 20.
            view_hw_timer.setBackgroundResource(R.drawable.button_oval_style);
            view_hw_timer.getLayoutParams().width = ETGlobal.W / 6;
            view_hw_timer.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_hw_ok = (TextView) view
                    .findViewById(R.id.text_hw_ok);
            view_hw_ok.setOnClickListener(this);
            view_hw_ok.setOnLongClickListener(this);
            view_hw_ok.setBackgroundResource(R.drawable.button_oval_style);
            view_hw_ok.getLayoutParams().width = ETGlobal.W / 6;
            view_hw_ok.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_hw_setting = (TextView) view
                    .findViewById(R.id.text_hw_setting);
            view_hw_setting.setOnClickListener(this);
            view_hw_setting.setOnLongClickListener(this);
            view_hw_setting.setBackgroundResource(R.drawable.button_oval_style);
            view_hw_setting.getLayoutParams().width = ETGlobal.W / 6;
            view_hw_setting.getLayoutParams().height = ETGlobal.H / 20;


            TextView view_hw_await = (TextView) view
                    .findViewById(R.id.text_hw_await);
            view_hw_await.setOnClickListener(this);
            view_hw_await.setOnLongClickListener(this);
            view_hw_await.setBackgroundResource(R.drawable.button_circle_style);
            view_hw_await.getLayoutParams().width = ETGlobal.W / 5;
            view_hw_await.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_hw_time = (TextView) view
                    .findViewById(R.id.text_hw_time);
            view_hw_time.setOnClickListener(this);
            view_hw_time.setOnLongClickListener(this);
            view_hw_time.setBackgroundResource(R.drawable.button_circle_style);
            view_hw_time.getLayoutParams().width = ETGlobal.W / 5;
            view_hw_time.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_hw_save_temp = (TextView) view
                    .findViewById(R.id.text_hw_save_temp);
            view_hw_save_temp.setOnClickListener(this);
            view_hw_save_temp.setOnLongClickListener(this);
            view_hw_save_temp
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_hw_save_temp.getLayoutParams().width = ETGlobal.W / 5;
            view_hw_save_temp.getLayoutParams().height = ETGlobal.W / 5;

            TextView view_hw_tempadd = (TextView) view
                    .findViewById(R.id.text_hw_tempadd);
            view_hw_tempadd.setOnClickListener(this);
            view_hw_tempadd.setOnLongClickListener(this);
            view_hw_tempadd
                    .setBackgroundResource(R.drawable.button_circle_style);
            // The temperature buttons are W / 10 wide by W / 6 tall, like those of the air branch.
            view_hw_tempadd.getLayoutParams().width = ETGlobal.W / 10;
            view_hw_tempadd.getLayoutParams().height = ETGlobal.W / 6;

            TextView view_hw_tempsub = (TextView) view
                    .findViewById(R.id.text_hw_tempsub);
            view_hw_tempsub.setOnClickListener(this);
            view_hw_tempsub.setOnLongClickListener(this);
            view_hw_tempsub
                    .setBackgroundResource(R.drawable.button_circle_style);
            view_hw_tempsub.getLayoutParams().width = ETGlobal.W / 10;
            view_hw_tempsub.getLayoutParams().height = ETGlobal.W / 6;

            // Entry 13 of strs_device and res 13.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[13]);
            mDevice.SetType(12032);
            mDevice.SetRes(13);
            // Ten keys from 0x2F01 (12033) to 0x2F13 (12051); i = 9 gives 19 = 0x13.
            for (int i = 0; i < 10; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x2f00 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        } else if (mType == 12544) {
            // Robot, type 12544 (0x3100). Like the light branch, it sets no sizes, so
            // fragment_robot decides every button's dimensions.
            view = inflater.inflate(R.layout.fragment_robot, container, false);

            TextView view_robot_power_on = (TextView) view
                    .findViewById(R.id.text_robot_power_on);
            view_robot_power_on.setOnClickListener(this);
            view_robot_power_on.setOnLongClickListener(this);
            view_robot_power_on
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_power_off = (TextView) view
                    .findViewById(R.id.text_robot_power_off);
            view_robot_power_off.setOnClickListener(this);
            view_robot_power_off.setOnLongClickListener(this);
            view_robot_power_off
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_up = (TextView) view
                    .findViewById(R.id.text_robot_up);
            view_robot_up.setOnClickListener(this);
            view_robot_up.setOnLongClickListener(this);
            // Up, down and left use the oval style, while right and the other buttons use the
            // circle style.
            view_robot_up.setBackgroundResource(R.drawable.button_oval_style);

            TextView view_robot_down = (TextView) view
                    .findViewById(R.id.text_robot_down);
            view_robot_down.setOnClickListener(this);
            view_robot_down.setOnLongClickListener(this);
            view_robot_down
                    .setBackgroundResource(R.drawable.button_oval_style);

            TextView view_robot_left = (TextView) view
                    .findViewById(R.id.text_robot_left);
            view_robot_left.setOnClickListener(this);
            view_robot_left.setOnLongClickListener(this);
            view_robot_left
                    .setBackgroundResource(R.drawable.button_oval_style);

            TextView view_robot_right = (TextView) view
                    .findViewById(R.id.text_robot_right);
            view_robot_right.setOnClickListener(this);
            view_robot_right.setOnLongClickListener(this);
            view_robot_right
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_ok = (TextView) view
                    .findViewById(R.id.text_robot_ok);
            view_robot_ok.setOnClickListener(this);
            view_robot_ok.setOnLongClickListener(this);
            view_robot_ok.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_hc = (TextView) view
                    .findViewById(R.id.text_robot_hc);
            view_robot_hc.setOnClickListener(this);
            view_robot_hc.setOnLongClickListener(this);
            view_robot_hc.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_mode = (TextView) view
                    .findViewById(R.id.text_robot_mode);
            view_robot_mode.setOnClickListener(this);
            view_robot_mode.setOnLongClickListener(this);
            view_robot_mode
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_homepage = (TextView) view
                    .findViewById(R.id.text_robot_homepage);
            view_robot_homepage.setOnClickListener(this);
            view_robot_homepage.setOnLongClickListener(this);
            view_robot_homepage
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_time = (TextView) view
                    .findViewById(R.id.text_robot_time);
            view_robot_time.setOnClickListener(this);
            view_robot_time.setOnLongClickListener(this);
            view_robot_time
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_qy = (TextView) view
                    .findViewById(R.id.text_robot_qy);
            view_robot_qy.setOnClickListener(this);
            view_robot_qy.setOnLongClickListener(this);
            view_robot_qy.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_yb = (TextView) view
                    .findViewById(R.id.text_robot_yb);
            view_robot_yb.setOnClickListener(this);
            view_robot_yb.setOnLongClickListener(this);
            view_robot_yb.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_jb = (TextView) view
                    .findViewById(R.id.text_robot_jb);
            view_robot_jb.setOnClickListener(this);
            view_robot_jb.setOnLongClickListener(this);
            view_robot_jb.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_auto = (TextView) view
                    .findViewById(R.id.text_robot_auto);
            view_robot_auto.setOnClickListener(this);
            view_robot_auto.setOnLongClickListener(this);
            view_robot_auto
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_dd = (TextView) view
                    .findViewById(R.id.text_robot_dd);
            view_robot_dd.setOnClickListener(this);
            view_robot_dd.setOnLongClickListener(this);
            view_robot_dd.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_gx = (TextView) view
                    .findViewById(R.id.text_robot_gx);
            view_robot_gx.setOnClickListener(this);
            view_robot_gx.setOnLongClickListener(this);
            view_robot_gx.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_sj = (TextView) view
                    .findViewById(R.id.text_robot_sj);
            view_robot_sj.setOnClickListener(this);
            view_robot_sj.setOnLongClickListener(this);
            view_robot_sj.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_yy = (TextView) view
                    .findViewById(R.id.text_robot_yy);
            view_robot_yy.setOnClickListener(this);
            view_robot_yy.setOnLongClickListener(this);
            view_robot_yy.setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_speed = (TextView) view
                    .findViewById(R.id.text_robot_speed);
            view_robot_speed.setOnClickListener(this);
            view_robot_speed.setOnLongClickListener(this);
            view_robot_speed
                    .setBackgroundResource(R.drawable.button_circle_style);

            TextView view_robot_set = (TextView) view
                    .findViewById(R.id.text_robot_set);
            view_robot_set.setOnClickListener(this);
            view_robot_set.setOnLongClickListener(this);
            view_robot_set.setBackgroundResource(R.drawable.button_circle_style);
            // Entry 14 of strs_device and res 14.
            mDevice.SetName(getResources().getStringArray(R.array.strs_device)[14]);
            mDevice.SetType(12544);
            mDevice.SetRes(14);
            // 21 keys from 0x3101 (12545) to 0x3129 (12585); i = 20 gives 41 = 0x29. That matches
            // the 21 robot buttons.
            for (int i = 0; i < 21; i++) {
                ETKey key = new ETKey();
                key.SetState(1);
                key.SetKey(0x3100 | (i * 2 + 1));
                key.SetDID(mDevice.GetID());
                key.SetBrandIndex(0);
                key.SetBrandPos(0);
                key.SetName("");
                key.SetPos(0, 0);
                key.SetRes(0);
                key.SetRow(0);
                mDevice.SetKey(key);
            }
        }
        // Null when no branch matched. Otherwise it is the inflated layout, and mDevice now holds
        // that type's blank keys.
        return view;
    }

    /**
     * Learned codes are only received between onStart and onStop, so a reply that arrives while
     * the fragment is stopped is not stored.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A fresh receiver each start pairs with the unregister call in onStop.
        mReceiver = new RecvReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
        filter.addAction("ET.SONG.BROADCAST.APP.HXD.RS.PASS.LEARN");
        // Only the back request and learn-pass actions reach the receiver.
        getActivity().registerReceiver(mReceiver, filter);
        // These calls show the up arrow and make it clickable; a tap arrives in
        // onOptionsItemSelected as android.R.id.home.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with the register call in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // The menu was cleared just before, so only the items from menu_study appear for this
        // step.
        inflater.inflate(R.menu.menu_study, menu);
        // Each item is shown in the action bar when there is room, with its title as well as any
        // icon.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs every menu selection under the same tag, whichever item was picked.
        Log.i("Home", "Home");
        // A transaction and a bundle are prepared for every item, but only the save path fills and
        // commits them. Home uses Back, which starts its own transaction.
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves the step without saving, then breaks to the final return true.
                Back();
                break;
            case R.id.menu_save:
                // Writes mDevice, with whatever keys have learned values so far, through ETDB.
                // This is the only path in this class that stores the device.
                mDevice.Inster(ETDB.getInstance(getActivity()));
                // FragmentDevice gets the same group index, so it opens on the group the device
                // was saved under.
                args.putInt("group", mGroupIndex);
                FragmentDevice fragmentDevice = new FragmentDevice();
                fragmentDevice.setArguments(args);
                fragmentTransaction.replace(R.id.fragment_container, fragmentDevice);
                // Unlike Back, this replace is added to the back stack, so popping the stack
                // reverses it.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            default:
                // Items this fragment does not handle go to the base implementation, which returns
                // its own result.
                return super.onOptionsItemSelected(item);
        }
        // Reached only from the home case after its break.
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        // 0 means no code. It stays 0 for any view without a case below, and then nothing is
        // broadcast.
        int key = 0;
        // Every view given this listener in onCreateView is a TextView, so the cast holds for
        // them. mView is updated even when no code is found.
        mView = (TextView) view;
        // One switch covers the buttons of every layout, but only the current layout's ids are on
        // screen, so only its block can match. Each code is the device type ORed with an odd
        // number, the same form the key loops use.
        switch (view.getId()) {
            // TV codes run from 8193 (0x2001) to 8241 (0x2031). Power is 8203 = 0x2000 | 11, which
            // is loop index i = 5 since 2 × 5 + 1 = 11.
            case R.id.text_tv_power:
                key = 8203;
                break;
            // Home is 73729 = 0x12001, outside the 0x2001 to 0x2033 range the TV loop fills, so no
            // blank key made in onCreateView carries it.
            case R.id.text_tv_home:
                key = 73729;
                break;
            case R.id.text_tv_mute:
                key = 8205;
                break;
            case R.id.text_tv_back:
                key = 8231;
                break;
            case R.id.text_tv_menu:
                key = 8197;
                break;
            case R.id.text_tv_1:
                key = 8207;
                break;
            case R.id.text_tv_2:
                key = 8209;
                break;
            case R.id.text_tv_3:
                key = 8211;
                break;
            case R.id.text_tv_4:
                key = 8213;
                break;
            case R.id.text_tv_5:
                key = 8215;
                break;
            case R.id.text_tv_6:
                key = 8217;
                break;
            case R.id.text_tv_7:
                key = 8219;
                break;
            case R.id.text_tv_8:
                key = 8221;
                break;
            case R.id.text_tv_9:
                key = 8223;
                break;
            case R.id.text_tv_select:
                key = 8225;
                break;
            case R.id.text_tv_0:
                key = 8227;
                break;
            case R.id.text_tv_av:
                key = 8229;
                break;
            case R.id.text_tv_ok:
                key = 8233;
                break;
            // Volume down 8193 is loop index 0 and down 8241 is index 24, the lowest and highest
            // TV codes used here.
            case R.id.text_tv_vol_add:
                key = 8201;
                break;
            case R.id.text_tv_vol_sub:
                key = 8193;
                break;
            case R.id.text_tv_ch_add:
                key = 8195;
                break;
            case R.id.text_tv_ch_sub:
                key = 8199;
                break;
            case R.id.text_tv_up:
                key = 8235;
                break;
            case R.id.text_tv_down:
                key = 8241;
                break;
            case R.id.text_tv_left:
                key = 8237;
                break;
            case R.id.text_tv_right:
                key = 8239;
                break;
            // Set-top codes start at 16385 (0x4001) for await and reach 16429 (0x402D) for menu.
            case R.id.text_stb_await:
                key = 16385;
                break;
            case R.id.text_stb_back:
                key = 16409;
                break;
            case R.id.text_stb_menu:
                key = 16429;
                break;
            case R.id.text_stb_guide:
                key = 16405;
                break;
            case R.id.text_stb_1:
                key = 16387;
                break;
            case R.id.text_stb_2:
                key = 16389;
                break;
            case R.id.text_stb_3:
                key = 16391;
                break;
            case R.id.text_stb_4:
                key = 16393;
                break;
            case R.id.text_stb_5:
                key = 16395;
                break;
            case R.id.text_stb_6:
                key = 16397;
                break;
            case R.id.text_stb_7:
                key = 16399;
                break;
            case R.id.text_stb_8:
                key = 16401;
                break;
            case R.id.text_stb_9:
                key = 16403;
                break;
            case R.id.text_stb_0:
                key = 16407;
                break;
            // OK is 16415 = 0x4000 | 31, which is loop index 15.
            case R.id.text_stb_ok:
                key = 16415;
                break;
            case R.id.text_stb_vol_add:
                key = 16421;
                break;
            case R.id.text_stb_vol_sub:
                key = 16423;
                break;
            case R.id.text_stb_ch_add:
                key = 16425;
                break;
            case R.id.text_stb_ch_sub:
                key = 16427;
                break;
            case R.id.text_stb_up:
                key = 16411;
                break;
            case R.id.text_stb_down:
                key = 16419;
                break;
            case R.id.text_stb_left:
                key = 16413;
                break;
            case R.id.text_stb_right:
                key = 16417;
                break;
            // dvd
            case R.id.text_dvd_power:
                // DVD codes run from 24577 (0x6001, left) to 24613 (0x6025, back). Power is 24587
                // = 0x6000 | 11.
                key = 24587;
                break;
            case R.id.text_dvd_oc:
                key = 24609;
                break;
            case R.id.text_dvd_pause:
                key = 24605;
                break;
            case R.id.text_dvd_play:
                key = 24593;
                break;
            case R.id.text_dvd_stop:
                key = 24599;
                break;
            case R.id.text_dvd_mute:
                key = 24589;
                break;
            case R.id.text_dvd_up_song:
                key = 24597;
                break;
            case R.id.text_dvd_down_song:
                key = 24601;
                break;
            case R.id.text_dvd_fast_forward:
                key = 24595;
                break;
            case R.id.text_dvd_fast_back:
                key = 24591;
                break;
            case R.id.text_dvd_title:
                key = 24607;
                break;
            case R.id.text_dvd_standard:
                key = 24603;
                break;
            case R.id.text_dvd_menu:
                key = 24611;
                break;
            case R.id.text_dvd_back:
                key = 24613;
                break;
            case R.id.text_dvd_ok:
                key = 24581;
                break;
            case R.id.text_dvd_up:
                key = 24579;
                break;
            case R.id.text_dvd_down:
                key = 24583;
                break;
            case R.id.text_dvd_left:
                key = 24577;
                break;
            case R.id.text_dvd_right:
                key = 24585;
                break;
            // iptv
            case R.id.text_iptv_power:
                // IPTV codes use the 0x2100 block. Power is 8449 = 0x2101, loop index 0.
                key = 8449;
                break;
            case R.id.text_iptv_home:
                // Home is 73985 = 0x12101. Like the TV home code, it lies outside the values the
                // IPTV loop adds.
                key = 73985;
                break;
            case R.id.text_iptv_mute:
                key = 8451;
                break;
            case R.id.text_iptv_play_pause:
                key = 8471;
                break;
            case R.id.text_iptv_back:
                key = 8493;
                break;
            case R.id.text_iptv_1:
                key = 8473;
                break;
            case R.id.text_iptv_2:
                key = 8475;
                break;
            case R.id.text_iptv_3:
                key = 8477;
                break;
            case R.id.text_iptv_4:
                key = 8479;
                break;
            case R.id.text_iptv_5:
                key = 8481;
                break;
            case R.id.text_iptv_6:
                key = 8483;
                break;
            case R.id.text_iptv_7:
                key = 8485;
                break;
            case R.id.text_iptv_8:
                key = 8487;
                break;
            case R.id.text_iptv_9:
                key = 8489;
                break;
            case R.id.text_iptv_0:
                key = 8491;
                break;
            case R.id.text_iptv_ok:
                key = 8465;
                break;
            case R.id.text_iptv_vol_add:
                key = 8453;
                break;
            case R.id.text_iptv_vol_sub:
                key = 8455;
                break;
            case R.id.text_iptv_ch_add:
                key = 8457;
                break;
            case R.id.text_iptv_ch_sub:
                key = 8459;
                break;
            case R.id.text_iptv_up:
                key = 8461;
                break;
            case R.id.text_iptv_down:
                key = 8469;
                break;
            case R.id.text_iptv_left:
                key = 8463;
                break;
            case R.id.text_iptv_right:
                key = 8467;
                break;
            //fans
            case R.id.text_fans_cool:
                // Fan codes are 0x8000 ORed with an odd number, from power 32769 (0x8001) to
                // wind_rate_high 32811 (0x802B). The case order here does not follow code order,
                // which makes no difference to a switch.
                key = 32803;
                break;
            case R.id.text_fans_light:
                key = 32779;
                break;
            case R.id.text_fans_sleep:
                key = 32801;
                break;
            case R.id.text_fans_shake_head:
                key = 32773;
                break;
            case R.id.text_fans_li:
                key = 32781;
                break;
            case R.id.text_fans_mode:
                key = 32775;
                break;
            case R.id.text_fans_timer:
                key = 32777;
                break;
            case R.id.text_fans_wind_speed:
                key = 32771;
                break;
            case R.id.text_fans_1:
                key = 32783;
                break;
            case R.id.text_fans_2:
                key = 32785;
                break;
            case R.id.text_fans_3:
                key = 32787;
                break;
            case R.id.text_fans_4:
                key = 32789;
                break;
            case R.id.text_fans_5:
                key = 32791;
                break;
            case R.id.text_fans_6:
                key = 32793;
                break;
            case R.id.text_fans_7:
                key = 32795;
                break;
            case R.id.text_fans_8:
                key = 32797;
                break;
            case R.id.text_fans_9:
                key = 32799;
                break;
            case R.id.text_fans_power:
                key = 32769;
                break;
            case R.id.text_fans_wind_rate_low:
                key = 32807;
                break;
            case R.id.text_fans_wind_rate_mid:
                key = 32809;
                break;
            case R.id.text_fans_wind_rate_high:
                key = 32811;
                break;
            case R.id.text_fans_wind_rate:
                key = 32805;
                break;
            case R.id.text_pjt_power_on:
                // Projector codes run from 40961 (0xA001, power on) to 41003 (0xA02B, brightness).
                key = 40961;
                break;
            case R.id.text_pjt_power_off:
                key = 40963;
                break;
            case R.id.text_pjt_computer:
                key = 40965;
                break;
            case R.id.text_pjt_video:
                key = 40967;
                break;
            case R.id.text_pjt_signal:
                key = 40969;
                break;
            case R.id.text_pjt_zoom_in:
                key = 40971;
                break;
            case R.id.text_pjt_zoom_out:
                key = 40973;
                break;
            case R.id.text_pjt_auto:
                key = 40999;
                break;
            case R.id.text_pjt_brightness:
                key = 41003;
                break;
            case R.id.text_pjt_picture_in:
                key = 40975;
                break;
            case R.id.text_pjt_picture_out:
                key = 40977;
                break;
            case R.id.text_pjt_pause:
                key = 41001;
                break;
            case R.id.text_pjt_exit:
                key = 40991;
                break;
            case R.id.text_pjt_vol_add:
                key = 40993;
                break;
            case R.id.text_pjt_vol_sub:
                key = 40995;
                break;
            case R.id.text_pjt_menu:
                key = 40979;
                break;
            case R.id.text_pjt_ok:
                key = 40981;
                break;
            case R.id.text_pjt_up:
                key = 40983;
                break;
            case R.id.text_pjt_down:
                key = 40989;
                break;
            case R.id.text_pjt_left:
                key = 40985;
                break;
            case R.id.text_pjt_right:
                key = 40987;
                break;
            case R.id.text_pjt_mute:
                key = 40997;
                break;
            // light
            case R.id.text_light_power_on:
                // Light codes run from 57345 (0xE001, power on) to 57383 (0xE027, letter D).
                key = 57345;
                break;
            case R.id.text_light_power_off:
                key = 57347;
                break;
            case R.id.text_light_sw_up:
                key = 57361;
                break;
            case R.id.text_light_sw_down:
                key = 57363;
                break;
            case R.id.text_light_brightness_add:
                key = 57349;
                break;
            case R.id.text_light_brightness_sub:
                key = 57351;
                break;
            case R.id.text_light_letter_a:
                key = 57377;
                break;
            case R.id.text_light_letter_b:
                key = 57379;
                break;
            case R.id.text_light_letter_c:
                key = 57381;
                break;
            case R.id.text_light_letter_d:
                key = 57383;
                break;
            case R.id.text_light_1:
                key = 57365;
                break;
            case R.id.text_light_2:
                key = 57367;
                break;
            case R.id.text_light_3:
                key = 57369;
                break;
            case R.id.text_light_4:
                key = 57371;
                break;
            case R.id.text_light_5:
                key = 57373;
                break;
            case R.id.text_light_6:
                key = 57375;
                break;
            case R.id.text_light_mode:
                key = 57353;
                break;
            case R.id.text_light_set:
                key = 57355;
                break;
            case R.id.text_light_timer_up:
                key = 57357;
                break;
            case R.id.text_light_timer_down:
                key = 57359;
                break;
            // air
            case R.id.text_air_power:
                // Air codes are consecutive odd values from 49153 (0xC001) to 49165 (0xC00D), in
                // the same order as the buttons are built.
                key = 49153;
                break;
            case R.id.text_air_mode:
                key = 49155;
                break;
            case R.id.text_air_speed:
                key = 49157;
                break;
            case R.id.text_air_hand:
                key = 49159;
                break;
            case R.id.text_air_auto:
                key = 49161;
                break;
            case R.id.text_air_tempadd:
                key = 49163;
                break;
            case R.id.text_air_tempsub:
                key = 49165;
                break;
            // dc
            case R.id.text_dc_photo:
                // 8961 = 0x2301, the single key made in the photo branch.
                key = 8961;
                break;
            // power
            case R.id.text_power_power:
                // Written in hex, the same literal used for the one key made in the power branch.
                key = 0x2B01;
                break;
            // ap
            case R.id.text_ap_auto:
                // Codes for the 0x2700 layout run from 9985 (power, 0x2701) to 10019 (uv, 0x2723).
                // The tempadd and tempsub buttons have no case, so they leave key at 0.
                key = 9987;
                break;
            case R.id.text_ap_close:
                key = 10007;
                break;
            case R.id.text_ap_close_light:
                key = 10001;
                break;
            case R.id.text_ap_feel:
                key = 9997;
                break;
            case R.id.text_ap_li:
                key = 9995;
                break;
            case R.id.text_ap_light1:
                key = 10013;
                break;
            case R.id.text_ap_light2:
                key = 10015;
                break;
            case R.id.text_ap_light3:
                key = 10017;
                break;
            case R.id.text_ap_mode:
                key = 9993;
                break;
            case R.id.text_ap_mute:
                key = 9999;
                break;
            case R.id.text_ap_native:
                key = 10005;
                break;
            case R.id.text_ap_power:
                key = 9985;
                break;
            case R.id.text_ap_sleep:
                key = 10009;
                break;
            case R.id.text_ap_smart:
                key = 10011;
                break;
            case R.id.text_ap_speed:
                key = 9989;
                break;
            case R.id.text_ap_strong:
                key = 10003;
                break;
            case R.id.text_ap_timer:
                key = 9991;
                break;
            case R.id.text_ap_uv:
                key = 10019;
                break;
            // audio
            case R.id.text_audio_power:
                // Audio codes run from 10497 (0x2901, left) to 10531 (0x2923, back).
                key = 10507;
                break;
            case R.id.text_audio_pause:
                key = 10527;
                break;
            case R.id.text_audio_play:
                key = 10517;
                break;
            case R.id.text_audio_stop:
                key = 10523;
                break;
            case R.id.text_audio_mute:
                key = 10511;
                break;
            case R.id.text_audio_up_song:
                key = 10521;
                break;
            case R.id.text_audio_down_song:
                key = 10525;
                break;
            case R.id.text_audio_fast_forward:
                key = 10519;
                break;
            case R.id.text_audio_fast_back:
                key = 10515;
                break;
            case R.id.text_audio_menu:
                key = 10529;
                break;
            case R.id.text_audio_back:
                key = 10531;
                break;
            case R.id.text_audio_vol_add:
                key = 10509;
                break;
            case R.id.text_audio_vol_sub:
                key = 10513;
                break;
            case R.id.text_audio_ok:
                key = 10501;
                break;
            case R.id.text_audio_up:
                key = 10499;
                break;
            case R.id.text_audio_down:
                key = 10503;
                break;
            case R.id.text_audio_left:
                key = 10497;
                break;
            case R.id.text_audio_right:
                key = 10505;
                break;
            // hw
            case R.id.text_hw_mode:
                // Codes for the 0x2F00 layout run from 12033 (power, 0x2F01) to 12051 (save temp,
                // 0x2F13).
                key = 12041;
                break;
            case R.id.text_hw_timer:
                key = 12045;
                break;
            case R.id.text_hw_ok:
                key = 12043;
                break;
            case R.id.text_hw_save_temp:
                key = 12051;
                break;
            case R.id.text_hw_power:
                key = 12033;
                break;
            case R.id.text_hw_await:
                key = 12047;
                break;
            case R.id.text_hw_time:
                key = 12049;
                break;
            case R.id.text_hw_setting:
                key = 12035;
                break;
            case R.id.text_hw_tempsub:
                key = 12039;
                break;
            case R.id.text_hw_tempadd:
                key = 12037;
                break;
            // robot
            case R.id.text_robot_auto:
                // Robot codes run from 12545 (power on, 0x3101) to 12585 (set, 0x3129).
                key = 12573;
                break;
            case R.id.text_robot_dd:
                key = 12575;
                break;
            case R.id.text_robot_down:
                key = 12551;
                break;
            case R.id.text_robot_gx:
                key = 12577;
                break;
            case R.id.text_robot_hc:
                key = 12559;
                break;
            case R.id.text_robot_homepage:
                key = 12563;
                break;
            case R.id.text_robot_jb:
                key = 12571;
                break;
            case R.id.text_robot_left:
                key = 12553;
                break;
            case R.id.text_robot_mode:
                key = 12561;
                break;
            case R.id.text_robot_ok:
                key = 12557;
                break;
            case R.id.text_robot_power_off:
                key = 12547;
                break;
            case R.id.text_robot_power_on:
                key = 12545;
                break;
            case R.id.text_robot_qy:
                key = 12567;
                break;
            case R.id.text_robot_right:
                key = 12555;
                break;
            case R.id.text_robot_set:
                key = 12585;
                break;
            case R.id.text_robot_sj:
                key = 12579;
                break;
            case R.id.text_robot_speed:
                key = 12583;
                break;
            case R.id.text_robot_time:
                key = 12565;
                break;
            case R.id.text_robot_up:
                key = 12549;
                break;
            case R.id.text_robot_yb:
                key = 12569;
                break;
            case R.id.text_robot_yy:
                key = 12581;
                break;
            // Any view without a case ends here with key still 0, so the check below skips the
            // broadcast.
            default:
                break;
        }
        // Only a nonzero code starts learning.
        if (key != 0) {
            // Requests learning of this code. RecvReceiver matches the learn-pass reply by its
            // "key" extra, so the reply must carry one of the codes chosen above for the bytes to
            // land in a key.
            Intent intent = new Intent("ET.SONG.BROADCAST.APP.HXD.RS.START.LEARN");
            // The "select" extra is always the string "1" in this class.
            intent.putExtra("select", "1");
            intent.putExtra("key", key);
            getActivity().sendBroadcast(intent);
        }

    }

    /**
     * Goes back one wizard step by replacing this fragment with a new FragmentWizardsTwo built
     * from the same type and group. It is reached from the home item and from the back broadcast.
     * The transaction is not added to the back stack, and mDevice is not written, so codes learned
     * here are not kept unless saved first.
     */
    @Override
    public void Back() {
        FragmentWizardsTwo ofragment = new FragmentWizardsTwo();
        FragmentTransaction otransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        Bundle oargs = new Bundle();
        // FragmentWizardsTwo gets the same "type" and "group" keys this fragment read in onCreate.
        oargs.putInt("type", mType);
        oargs.putInt("group", mGroupIndex);
        ofragment.setArguments(oargs);
        otransaction.replace(R.id.fragment_container, ofragment);
        otransaction.commit();
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, so a long press is not consumed. Every button registers this listener,
        // but it performs no action of its own.
        return false;
    }

}
