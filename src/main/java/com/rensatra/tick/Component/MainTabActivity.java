/*
 * Hosts the app's tabbed main screen. onCreate sets the layout and starts TabLoadTask, which fills
 * the static tabHost and displaySize that other classes read through this class.
 */
package com.rensatra.tick.Component;

import android.app.TabActivity;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.rensatra.alfaadhi.R;

public class MainTabActivity extends TabActivity {

	public static TabHost tabHost;

	public static Point displaySize;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queuing behind
		// them on the default serial executor.
		new TabLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_tab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action taken.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
