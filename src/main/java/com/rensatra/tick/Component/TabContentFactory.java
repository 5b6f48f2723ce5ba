package com.rensatra.tick.Component;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty 0x0 view; the tab's real content is the fragment its activity attaches.
 */
public class TabContentFactory implements TabHost.TabContentFactory {
	private Context context;

	public TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
