package com.rensatra.tick.Logout;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

/**
 * Content of the Logout tab: holds fragment_place and starts with LogoutConfirmFragment, which
 * LogoutResultCallback later covers with LogoutCompleteFragment.
 */
public class LogoutActivity extends FragmentActivity {

	@Override
	public void onBackPressed(){}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logout);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_place, new LogoutConfirmFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.appContext = this;
	}
}
