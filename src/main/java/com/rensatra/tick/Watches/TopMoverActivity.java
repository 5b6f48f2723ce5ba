package com.rensatra.tick.Watches;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.TopWatchesAdapter;

/**
 * Lists the five top-mover categories. Tapping one opens Top_Mover_Watch_Activity with that label.
 */
public class TopMoverActivity extends ListActivity {

	private TopWatchesAdapter adapter = null;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch);

		this.listView = (ListView) findViewById(android.R.id.list);
		// These labels also become the server's type parameter once spaces are removed. For
		// example, "Gainers by Price" becomes "GainersbyPrice".
		String[] topMoverList = new String[]{ "Volume Leaders",
				"Gainers by Price",
				"Gainers by Percentage",
				"Losers by Price",
				"Losers by Percentage" };
		this.adapter = new TopWatchesAdapter(this, topMoverList);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new TopMoverItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Records this as the current screen each time it returns to the foreground.
		AppState.appContext = this;
	}

	@Override
	public void onBackPressed() {

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.watch, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackPressed();
    		
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
