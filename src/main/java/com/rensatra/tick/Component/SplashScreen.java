package com.rensatra.tick.Component;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.rensatra.alfaadhi.R;

/**
 * The launcher: shows the house logo, then OpenLoginRunnable opens login after a short delay.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new OpenLoginRunnable(this), 2000);
	}
}
