/*
 * Checks the tag and activity class of each tab the main tab host gets after ali logs in. It does
 * this once with the stub server's default config and once with the MBOMBP and CapitalAnalytics
 * flags set to "off". Both tests call tabs(), which logs in through the base class, reads the
 * specs the shadowed TabHost recorded and turns each into "tag:activity class name". The lists are
 * compared whole and in order, so a moved, missing or extra tab fails either test.
 */
package com.rensatra.tick.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Analytics.CapitalAnalytics;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Exposure.ExposureTabsFragmentActivity;
import com.rensatra.tick.Indices.IndicesActivity;
import com.rensatra.tick.Logout.LogoutActivity;
import com.rensatra.tick.Logs.LogsActivity;
import com.rensatra.tick.Mbo.MboActivity;
import com.rensatra.tick.Mbp.MbpActivity;
import com.rensatra.tick.Message.MessageWindowActivity;
import com.rensatra.tick.Profile.HomeActivity;
import com.rensatra.tick.Watches.TopMoverActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** The main tabs, in AddTabsRunnable's order, MBO/MBP and Analytics only when the server allows them. */
public class MainTabsTest extends AppTestBase {

	@Test
	public void allTabsWhenTheFlagsAreOn() throws Exception {
		assertEquals(List.of("Home:" + HomeActivity.class.getName(), "Watches:" + TopMoverActivity.class.getName(),
				"Exposure:" + ExposureTabsFragmentActivity.class.getName(), "Logs:" + LogsActivity.class.getName(),
				"Indices:" + IndicesActivity.class.getName(), "MBO:" + MboActivity.class.getName(),
				"MBP:" + MbpActivity.class.getName(), "Analytics:" + CapitalAnalytics.class.getName(),
				"Messages:" + MessageWindowActivity.class.getName(), "Logout:" + LogoutActivity.class.getName()),
				tabs());
	}

	@Test
	public void noMboMbpOrAnalyticsWhenTheFlagsAreOff() throws Exception {
		// Both flags go into the stub broker's config before tabs() logs in. The expected list is
		// the full one with MBO, MBP and Analytics taken out and the rest in the same order.
		StubServer.broker().config.put("MBOMBP", "off");
		StubServer.broker().config.put("CapitalAnalytics", "off");
		assertEquals(List.of("Home:" + HomeActivity.class.getName(), "Watches:" + TopMoverActivity.class.getName(),
				"Exposure:" + ExposureTabsFragmentActivity.class.getName(), "Logs:" + LogsActivity.class.getName(),
				"Indices:" + IndicesActivity.class.getName(), "Messages:" + MessageWindowActivity.class.getName(),
				"Logout:" + LogoutActivity.class.getName()),
				tabs());
	}

	/** Logs in as ali and returns "tag:activity" of each spec the main tabs recorded, in the order added. */
	private static List<String> tabs() throws Exception {
		login("ali", "ali123");
		TabHost host = MainTabActivity.tabHost;
		// The shadow keeps each added spec in a field named tabSpecs, which is read here by
		// reflection because TabHost itself offers no list of its specs.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(host), "tabSpecs");
		List<String> tabs = new ArrayList<>();
		// The class name comes from the component of the Intent each spec was given as its
		// content.
		for (TabHost.TabSpec s : specs) tabs.add(s.getTag() + ":" + shadowOf(s).getContentAsIntent().getComponent().getClassName());
		return tabs;
	}
}
