package com.rensatra.tick.Scrip;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

import java.util.Arrays;
import java.util.Set;

/**
 * Shows the sector names taken from the keys of AppState.scripsBySector, sorted alphabetically.
 */
public class SectorListFragment extends ListFragment{

	public SectorListFragment() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_sector,
				container, false);
		
		// The tab bar is hidden whenever this list's view is created.
		ScripTabsFragmentActivity.tabHost.getTabWidget().setVisibility(View.GONE);

		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();

		listView = (ListView) getActivity().findViewById(
				 android.R.id.list);

		listView.setFastScrollEnabled(true);
		
		// keySet is a live view, so removing "" below also drops the empty-sector group from
		// AppState.scripsBySector itself.
		Set<String> keys = AppState.scripsBySector.keySet();
		
		/* Removes scrips without a sector from the map */
		keys.remove("");
		
		Object[] keyArray = keys.toArray();
		
		sectors = new String[keyArray.length];
		
		sectors = Arrays.copyOf(keyArray,keyArray.length, String[].class);
		
		// Natural String order, so capitals sort before lower case.
		Arrays.sort(sectors);

		adapter = new SectorAdapter(this, getActivity(), sectors);
				
		setListAdapter(adapter);

		listView.setOnItemClickListener(new SectorClickListener(this));
		
	
	}

	@Override
	public void onResume() {
		super.onResume();

		AppState.appContext = getActivity();
	}
	
	SectorViewHolder holder;
	
	private ListView listView;

	private SectorAdapter adapter;

	private String[] sectors;
}
