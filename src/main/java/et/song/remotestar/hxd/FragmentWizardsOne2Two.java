/*
 * Wizard step that reads a group index and a type from its arguments and offers five buttons, each
 * of which replaces the shared fragment container with a different next wizard step. Four steps
 * receive both group and type, while the diy step receives only the group. Going back, whether
 * from the action-bar home arrow or from the RSBACK broadcast, shows FragmentWizardsOne for the
 * same group. The broadcast receiver is live only between onStart and onStop.
 */
package et.song.remotestar.hxd;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.Button;

import et.song.remotestar.hxd.face.IBack;

public class FragmentWizardsOne2Two extends Fragment implements View.OnClickListener, IBack
{
	/**
	 * Copied from the arguments in onCreate and forwarded unchanged to the next step; getInt
	 * yields 0 when a key is absent.
	 */
	private int mType;
	private int mGroupIndex;
	private RecvReceiver mReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The fragment must be created with an arguments bundle, or the following getInt calls
		// fail on null.
		Bundle bundle = getArguments();
		mGroupIndex = bundle.getInt("group");
		mType = bundle.getInt("type");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// All five button ids must exist in this layout, since each lookup result is used without
		// a check.
		View view = inflater.inflate(R.layout.fragment_wizards_one2two, container, false);
		Button btn = (Button) view.findViewById(R.id.button_brand);
		btn.setOnClickListener(this);
		btn = (Button) view.findViewById(R.id.button_study);
		btn.setOnClickListener(this);
		btn = (Button) view.findViewById(R.id.button_hand);
		btn.setOnClickListener(this);
		btn = (Button) view.findViewById(R.id.button_fast);
		btn.setOnClickListener(this);
		btn = (Button) view.findViewById(R.id.button_diy);
		btn.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// A new receiver is built on every start so that the one unregistered in onStop is always
		// the one registered here.
		mReceiver = new RecvReceiver();
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("ET.SONG.BROADCAST.APP.HXD.RSBACK");
		getActivity().registerReceiver(mReceiver, filter_dynamic);
		// Shows the home arrow whose android.R.id.home click is handled in onOptionsItemSelected.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Removes every item already in the menu, leaving only the home arrow as an action while
		// this step is shown.
		menu.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.i("Home", "Home");
		switch (item.getItemId())
		{
		case android.R.id.home:
			Back();
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		// Balances the registration in onStart; stopping without it would leave this fragment
		// reacting to RSBACK after it is off screen.
		getActivity().unregisterReceiver(mReceiver);
	}

	public class RecvReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("ET.SONG.BROADCAST.APP.HXD.RSBACK"))
			{
				Back();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = null;
		// The transaction is begun for every click but committed only in a matched case.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		switch (v.getId())
		{
		case R.id.button_brand:
			bundle = new Bundle();
			bundle.putInt("type", mType);
			bundle.putInt("group", mGroupIndex);
            FragmentWizardsThree wizardsThree = new FragmentWizardsThree();
            wizardsThree.setArguments(bundle);
            transaction.replace(R.id.fragment_container, wizardsThree);
            // Each forward step is pushed on the back stack, so the system back key returns to
            // this screen.
            transaction.addToBackStack(null);
            transaction.commit();
			break;
		case R.id.button_hand:
			bundle = new Bundle();
			bundle.putInt("type", mType);
			bundle.putInt("group", mGroupIndex);
            FragmentWizardsTwo wizardsTwo = new FragmentWizardsTwo();
            wizardsTwo.setArguments(bundle);
            transaction.replace(R.id.fragment_container, wizardsTwo);
            transaction.addToBackStack(null);
            transaction.commit();
			break;
		case R.id.button_study:
			bundle = new Bundle();
			bundle.putInt("type", mType);
			bundle.putInt("group", mGroupIndex);
            FragmentWizardsSix wizardsSix = new FragmentWizardsSix();
            wizardsSix.setArguments(bundle);
            transaction.replace(R.id.fragment_container, wizardsSix);
            transaction.addToBackStack(null);
            transaction.commit();
			break;
		case R.id.button_fast:
			bundle = new Bundle();
			bundle.putInt("type", mType);
			bundle.putInt("group", mGroupIndex);
            FragmentWizardsEight wizardsEight = new FragmentWizardsEight();
            wizardsEight.setArguments(bundle);
            transaction.replace(R.id.fragment_container, wizardsEight);
            transaction.addToBackStack(null);
            transaction.commit();
			break;
		case R.id.button_diy:
			bundle = new Bundle();
			// Unlike the other four branches, type is not put into this bundle.
			bundle.putInt("group", mGroupIndex);
            FragmentWizardsSeven wizardsSeven = new FragmentWizardsSeven();
            wizardsSeven.setArguments(bundle);
            transaction.replace(R.id.fragment_container, wizardsSeven);
            transaction.addToBackStack(null);
            transaction.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void Back()
	{
		// Back does not pop the stack; it pushes a fresh FragmentWizardsOne carrying only the
		// group, so repeated backs keep growing the back stack.
		Bundle bundle = new Bundle();
		bundle.putInt("group", mGroupIndex);
        FragmentWizardsOne fragment = new FragmentWizardsOne();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
	}
}
