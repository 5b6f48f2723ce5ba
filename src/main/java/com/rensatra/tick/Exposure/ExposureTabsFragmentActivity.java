package com.rensatra.tick.Exposure;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

/**
 * Hosts three tab buttons plus a refresh button. It starts with only ExposureFragment in
 * fragment_place.
 */
public class ExposureTabsFragmentActivity extends FragmentActivity {
	boolean exposureTabSelected;
	boolean positionTabSelected;
	boolean collateralTabSelected;

	ExposureFragment exposureFragment = new ExposureFragment();
	OpenPositionFragment openPositionFragment= new OpenPositionFragment();
	CollateralFragment collateralFragment = new CollateralFragment();	

	@Override
	public void onBackPressed(){}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exposure_tab_fragment);

		Button btnExposure = (Button)findViewById(R.id.btnExposure);
		Button btnOpenPosition = (Button)findViewById(R.id.btnOpenPosition);
		Button btnCollateral = (Button)findViewById(R.id.btnCollateral);
		ImageButton btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);

		// Tab captions come from positionTitles only when it contains a comma. Field 0 labels the
		// collateral tab and field 1 the open-position tab, so "A,B" gives collateral "A" and open
		// position "B".
		if(AppState.positionTitles.indexOf(",") >= 0) {
			btnOpenPosition.setText(AppState.positionTitles.split(",", -1)[1]);
			btnCollateral.setText(AppState.positionTitles.split(",", -1)[0]);
		}

		// set fragment in a transaction
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();        
		// The tag lets this fragment be looked up later with findFragmentByTag.
		ft.add(R.id.fragment_place, exposureFragment,  "ExposureFragment");
		// On a recreate the restored tab's fragment is replaced by this one, which the fields, flags
		// and buttons describe.
		if (savedInstanceState != null)
			ft.remove(fm.findFragmentById(R.id.fragment_place));

		ft.commit();
		exposureTabSelected = true;
		btnExposure.setOnClickListener(new ExposureTabClickListener(this, btnExposure, btnOpenPosition, btnCollateral)); 
		btnOpenPosition.setOnClickListener(new OpenPositionTabClickListener(this, btnExposure, btnOpenPosition,btnCollateral)); 
		btnCollateral.setOnClickListener(new CollateralTabClickListener(this, btnExposure, btnOpenPosition, btnCollateral)); 
		btnRefresh.setOnClickListener(new RefreshClickListener(this));		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exposure, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated press calls the empty onBackPressed. The key is still
		// passed to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
