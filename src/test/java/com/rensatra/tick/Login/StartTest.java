/*
 * Starts the login screen three ways: through the splash screen with the stub server up, with a
 * stub minimum version of 8, and with the server stopped. Each test waits for the screen's connect
 * check. Only the first ends with the login button enabled; the other two leave it disabled and
 * show an alert whose text is compared exactly.
 */
package com.rensatra.tick.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Component.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stub.StubServer;

/** The launcher opens the login screen, whose connect check enables login or says why not. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensLoginEnabledByTheServer() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Moves the main looper's clock three seconds ahead, which is enough for the splash screen
		// to finish and start the login activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		final LoginActivity login = next(splash, LoginActivity.class);
		waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
	}

	@Test
	public void outdatedVersionAsksForAnUpdate() throws Exception {
		StubServer.broker().config.put("minVersion", "8");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> shownAlert() != null);
		assertEquals("Please update your application!", message(shownAlert()));
		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
	}

	@Test
	public void noServerShowsTheConnectError() throws Exception {
		StubServer.stop();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> shownAlert() != null);
		assertEquals("Server is not responding. Please try again later !", message(shownAlert()));
		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
	}

	/**
	 * The shadow holds the message the alert was built with, since AlertDialog has no public
	 * getter for it.
	 */
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
