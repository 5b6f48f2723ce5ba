/*
 * Builds MainTabActivity's tabs in an AsyncTask. In the background it sets up the shared TabHost
 * and records the display size. It then makes one TabSpec per screen, each using the same text as
 * tag and label and an Intent for that screen's activity. All ten specs go to AddTabsRunnable on
 * the UI thread, which adds them and applies the AppSettings filters.
 */
package com.rensatra.tick.Component;

import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.TabHost;

import com.rensatra.tick.Analytics.CapitalAnalytics;
import com.rensatra.tick.Exposure.ExposureTabsFragmentActivity;
import com.rensatra.tick.Indices.IndicesActivity;
import com.rensatra.tick.Logout.LogoutActivity;
import com.rensatra.tick.Logs.LogsActivity;
import com.rensatra.tick.Mbo.MboActivity;
import com.rensatra.tick.Mbp.MbpActivity;
import com.rensatra.tick.Message.MessageWindowActivity;
import com.rensatra.tick.Profile.HomeActivity;
import com.rensatra.tick.Watches.TopMoverActivity;

final class TabLoadTask extends AsyncTask
{
	
	private MainTabActivity	activity;
	
	TabLoadTask( MainTabActivity activity )
	{
		this.activity = activity;
	}
	
	private Void loadTabs()
	{
		Thread.currentThread()
				.setName( "Main Tab Loading Tabs" );
		MainTabActivity.tabHost = activity.getTabHost();
		// setup has to run on the host before any spec from newTabSpec is added to it.
		MainTabActivity.tabHost.setup();
		
		// getSize fills displaySize in place with the screen's width and height in pixels, for
		// other screens to read.
		MainTabActivity.displaySize = new Point();
		activity.getWindowManager()
				.getDefaultDisplay()
				.getSize( MainTabActivity.displaySize );
		// Each intent names one screen's activity by class. As tab content, the TabHost starts
		// that activity inside the tab.
		Intent homeIntent = new Intent().setClass( activity, HomeActivity.class );
		Intent indicesIntent = new Intent().setClass( activity, IndicesActivity.class );
		Intent logoutIntent = new Intent().setClass( activity, LogoutActivity.class );
		Intent watchesIntent = new Intent().setClass( activity, TopMoverActivity.class );
		Intent logsIntent = new Intent().setClass( activity, LogsActivity.class );
		Intent exposureIntent = new Intent().setClass( activity, ExposureTabsFragmentActivity.class );
		Intent messagesIntent = new Intent().setClass( activity, MessageWindowActivity.class );
		Intent mboIntent = new Intent().setClass( activity, MboActivity.class );
		Intent mbpIntent = new Intent().setClass( activity, MbpActivity.class );
		Intent analyticsIntent = new Intent().setClass( activity, CapitalAnalytics.class );
		
		// The newTabSpec tag is the tab's id for selecting it by tag; here it equals the label
		// shown.
		TabHost.TabSpec homeSpec = MainTabActivity.tabHost.newTabSpec( "Home" )
				.setIndicator( "Home" )
				.setContent( homeIntent );
		TabHost.TabSpec watchesSpec = MainTabActivity.tabHost.newTabSpec( "Watches" )
				.setIndicator( "Watches" )
				.setContent( watchesIntent );
		TabHost.TabSpec indicesSpec = MainTabActivity.tabHost.newTabSpec( "Indices" )
				.setIndicator( "Indices" )
				.setContent( indicesIntent );
		TabHost.TabSpec logsSpec = MainTabActivity.tabHost.newTabSpec( "Logs" )
				.setIndicator( "Logs" )
				.setContent( logsIntent );
		TabHost.TabSpec exposureSpec = MainTabActivity.tabHost.newTabSpec( "Exposure" )
				.setIndicator( "Exposure" )
				.setContent( exposureIntent );
		TabHost.TabSpec messagesSpec = MainTabActivity.tabHost.newTabSpec( "Messages" )
				.setIndicator( "Messages" )
				.setContent( messagesIntent );
		
		TabHost.TabSpec logoutSpec = MainTabActivity.tabHost.newTabSpec( "Logout" )
				.setIndicator( "Logout" )
				.setContent( logoutIntent );
		TabHost.TabSpec mboSpec = MainTabActivity.tabHost.newTabSpec( "MBO" )
				.setIndicator( "MBO" )
				.setContent( mboIntent );
		TabHost.TabSpec mbpSpec = MainTabActivity.tabHost.newTabSpec( "MBP" )
				.setIndicator( "MBP" )
				.setContent( mbpIntent );
		TabHost.TabSpec analyticsSpec = MainTabActivity.tabHost.newTabSpec( "Analytics" )
				.setIndicator( "Analytics" )
				.setContent( analyticsIntent );
		
		// Tabs must be added on the UI thread
		try
		{
			// From this background thread the runnable is only posted, so exceptions from addTab
			// surface on the UI thread, not in this catch.
			activity.runOnUiThread( new AddTabsRunnable( this, homeSpec, watchesSpec, exposureSpec, logsSpec, indicesSpec,
					mboSpec, mbpSpec, analyticsSpec, messagesSpec, logoutSpec ) );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground( Object[] params )
	{
		// loadTabs always returns null, and this class does not override onPostExecute.
		return loadTabs();
	}
	
}
