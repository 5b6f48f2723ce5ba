/*
 * Drives the Analytics screen against the stub server in two passes. First, a logged-in user's
 * click must launch an ACTION_VIEW intent to the analytics address with a token; that page must
 * answer with the user's report, and a wrong token must be refused. Then, with the user removed
 * from the stub's broker, the same click must show a "Message" alert and start nothing.
 */
package com.rensatra.tick.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.Broker;
import stub.StubServer;

/** The Analytics tab's button opens the address the server makes for the user, or shows its error. */
public class CapitalAnalyticsTest extends AppTestBase {

	@Test
	public void opensTheUsersAddressOrShowsTheError() throws Exception {
		login("ali", "ali123");
		final CapitalAnalytics screen = Robolectric.buildActivity(CapitalAnalytics.class, tab("Analytics")).setup().get();

		click(screen, R.id.btnAnalytics);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString(), view.getDataString().startsWith(baseUrl + "analytics?user=ali&token="));
		assertTrue(screen.progressDialog == null);
		try (InputStream page = new URL(view.getDataString()).openStream()) { // the stub's stand-in page
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("1002 (Ali Khan Margin)\n  Opening Cash: 500,000.00"));
		}
		try (InputStream page = new URL(baseUrl + "analytics?user=ali&token=1").openStream()) {
			assertEquals("Access denied: unknown token.", new String(page.readAllBytes(), StandardCharsets.UTF_8));
		}

		// The broker is changed under its own lock because the stub server's request threads may
		// read it at the same time.
		Broker broker = StubServer.broker();
		synchronized (broker) {
			broker.users.remove("ali");
		}
		click(screen, R.id.btnAnalytics);
		waitFor(() -> shownAlert() != null);
		AlertDialog dialog = shownAlert();
		assertEquals("Unknown user!", shadowOf(dialog).getMessage().toString());
		assertEquals("Message", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);
	}
}
