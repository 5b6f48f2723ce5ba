/*
 * Runs as a test to launch the app. It builds the splash screen and idles the main looper for five
 * seconds of clock time so that delayed work on it runs. It then follows the splash screen to
 * LoginActivity, waits for the login button to be enabled, and prints the base URL and each
 * visible TextView in the login window.
 */
package com.rensatra.tick;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.SplashScreen;
import com.rensatra.tick.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The host of the README's start command: with the stub server up, it launches the launcher
 * activity under Robolectric and prints what the login screen then shows.
 */
public class AppHost extends AppTestBase {
	@Test
	public void start() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		final LoginActivity login = next(splash, LoginActivity.class);
		waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
		System.out.println("Stub server at " + baseUrl + "; the login screen shows:");
		print(login.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped together with its whole subtree, so children of a hidden layout
		// are not printed. Buttons and edit fields are TextViews too, so they print with
		// "(disabled)" when not enabled.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText()
					+ "\"" + (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
