/*
 * Adds the main screen's tabs to MainTabActivity's shared tabHost from the ten specs that
 * TabLoadTask builds and posts to the UI thread. The constructor only stores the specs, and run
 * adds them. The optional tabs are filtered by the AppSettings flags as they stand when run
 * executes, not when the specs were built. run reads MainTabActivity.tabHost, so TabLoadTask must
 * have set it first.
 */
package com.rensatra.tick.Component;

import android.widget.TabHost.TabSpec;

import com.rensatra.tick.Util.AppSettings;

final class AddTabsRunnable implements Runnable
{
	
	private TabSpec	homeSpec;
	private TabSpec	watchesSpec;
	private TabSpec	indicesSpec;
	private TabSpec	logsSpec;
	private TabSpec	exposureSpec;
	private TabSpec	messagesSpec;
	private TabSpec	logoutSpec;
	private TabSpec	mboSpec;
	private TabSpec	mbpSpec;
	private TabSpec	analyticsSpec;
	
	AddTabsRunnable( TabLoadTask tabLoadTask, TabSpec homeSpec, TabSpec watchesSpec, TabSpec exposureSpec, TabSpec logsSpec,
			TabSpec indicesSpec, TabSpec mboSpec, TabSpec mbpSpec, TabSpec analyticsSpec, TabSpec messagesSpec,
			TabSpec logoutSpec )
	{
		this.homeSpec = homeSpec;
		this.watchesSpec = watchesSpec;
		this.indicesSpec = indicesSpec;
		this.logsSpec = logsSpec;
		this.exposureSpec = exposureSpec;
		this.messagesSpec = messagesSpec;
		this.logoutSpec = logoutSpec;
		this.mboSpec = mboSpec;
		this.mbpSpec = mbpSpec;
		this.analyticsSpec = analyticsSpec;
	}
	
	@Override
	public final void run()
	{
		// Tabs appear in the order of these addTab calls, not the constructor's parameter order:
		// Home, Watches, Exposure, Logs, Indices, the optional tabs, then Messages and Logout
		// last.
		MainTabActivity.tabHost.addTab( this.homeSpec );
		MainTabActivity.tabHost.addTab( this.watchesSpec );
		MainTabActivity.tabHost.addTab( this.exposureSpec );
		MainTabActivity.tabHost.addTab( this.logsSpec );
		MainTabActivity.tabHost.addTab( this.indicesSpec );
		// MBO and MBP appear only while AppSettings.isAllowMBOMBP is set.
		if( AppSettings.isAllowMBOMBP )
		{
			MainTabActivity.tabHost.addTab( this.mboSpec );
			MainTabActivity.tabHost.addTab( this.mbpSpec );
		}
		if( AppSettings.isAllowCapitalAnalytics )
		{
			// Analytics appears only while AppSettings.isAllowCapitalAnalytics is set.
			MainTabActivity.tabHost.addTab( this.analyticsSpec );
		}
		MainTabActivity.tabHost.addTab( this.messagesSpec );
		MainTabActivity.tabHost.addTab( this.logoutSpec );
	}
}
