/*
 * Leaves the splash screen for LoginActivity, then finishes the splash screen so Back does not
 * return to it.
 */
package com.rensatra.tick.Component;

import android.content.Intent;

import com.rensatra.tick.Login.LoginActivity;

final class OpenLoginRunnable implements Runnable
{
	
	private SplashScreen	splashScreen;
	
	OpenLoginRunnable( SplashScreen splashScreen )
	{
		this.splashScreen = splashScreen;
	}
	
	@Override
	public final void run()
	{
		Intent intent = new Intent( this.splashScreen, LoginActivity.class );
		this.splashScreen.startActivity( intent );
		this.splashScreen.finish();
	}
	
}
