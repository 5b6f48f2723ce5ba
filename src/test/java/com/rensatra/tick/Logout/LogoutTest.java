/*
 * Opens the Logout tab's activity after a login and checks both answers. "No" moves the tab host
 * back to tab 0. "Yes" ends ali's stub session, hides the tab widget so the content spans the
 * display, and shows login details before OK opens the login screen. The tab host and display size
 * are static fields of MainTabActivity, read after the login.
 */
package com.rensatra.tick.Logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

/** The Logout tab. */
public class LogoutTest extends AppTestBase {

	/** Logs in and starts the Logout tab's activity from its spec, with that tab current. */
	private static LogoutActivity logoutTab() throws Exception {
		login("ali", "ali123");
		// Making Logout current first lets the "No" test see a real switch to tab 0.
		MainTabActivity.tabHost.setCurrentTabByTag("Logout");
		return Robolectric.buildActivity(LogoutActivity.class, tab("Logout")).setup().get();
	}

	@Test
	public void noReturnsToTheFirstTab() throws Exception {
		LogoutActivity logout = logoutTab();
		assertTrue(text(logout, R.id.text).startsWith("Do you want to close Tick"));
		assertEquals("Logout", MainTabActivity.tabHost.getCurrentTabTag());
		click(logout, R.id.btnNo);
		assertEquals(0, MainTabActivity.tabHost.getCurrentTab());
	}

	@Test
	public void yesEndsTheSessionAndOkOpensLogin() throws Exception {
		final LogoutActivity logout = logoutTab();
		click(logout, R.id.btnYes);
		waitFor(() -> logout.findViewById(R.id.btnLogoutOk) != null);
		assertNull(StubServer.broker().sessionOf("ali"));
		assertEquals(View.INVISIBLE, MainTabActivity.tabHost.getTabWidget().getVisibility());
		TabHost host = MainTabActivity.tabHost; // the tab content now takes the whole display
		// Measuring with the display size as exact bounds gives the content view a measured width
		// to compare with the full display width.
		host.measure(View.MeasureSpec.makeMeasureSpec(MainTabActivity.displaySize.x, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(MainTabActivity.displaySize.y, View.MeasureSpec.EXACTLY));
		assertEquals(MainTabActivity.displaySize.x, host.getTabContentView().getMeasuredWidth());
		assertTrue(AppState.isLoggedIn);
		assertEquals(AppState.loginTime, text(logout, R.id.label1Value));
		assertTrue(text(logout, R.id.label2Value).matches("\\d\\d:\\d\\d:\\d\\d"));
		// The third value must match 00:0m:ss, so it stays under ten minutes.
		assertTrue(text(logout, R.id.label3Value).matches("00:0\\d:\\d\\d"));
		click(logout, R.id.btnLogoutOk);
		assertTrue(logout.isFinishing());
		next(logout, LoginActivity.class);
	}
}
