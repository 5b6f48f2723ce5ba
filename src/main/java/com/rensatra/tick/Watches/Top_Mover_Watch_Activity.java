/*
 * Loading starts in onStart, so the list reloads each time the screen becomes visible, while
 * polling runs only between onResume and onPause through pollRunnable on handler.
 * TopMoversLoadTask works on this object directly: it creates and dismisses progressDialog and
 * logs the size of movers.
 */
package com.rensatra.tick.Watches;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.SemicolonList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one top-mover category loaded from the server. While visible, it polls the market feed
 * and redraws the list.
 */
public class Top_Mover_Watch_Activity extends Activity {
	ListView listView;
	TopMoverAdapter adapter;
	
	/**
	 * Backing list handed to TopMoverAdapter; Refresh clears it before reloading.
	 */
	public ArrayList movers = new SemicolonList();
	/**
	 * Built during field setup on the main thread, which has the Looper that the Handler inside
	 * Helpers needs.
	 */
	private Helpers helpers = new Helpers();
	WatchViewHolder holder;
	Map moverMap = new HashMap();
	
	/**
	 * True from onResume until onPause.
	 */
	boolean running;
    
    /**
     * Created during field setup on the main thread, so pollRunnable runs on the UI thread.
     */
    Handler handler = new Handler();
    ProgressDialog progressDialog;

    WatchRunnable pollRunnable = new WatchRunnable(this);

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_top_mover_watch);
		listView = (ListView) findViewById(android.R.id.list);
		adapter = new TopMoverAdapter(this, this, movers);
		
		Intent intent = getIntent();
        String moverName = intent.getStringExtra("moverName");
        TextView txtMoverName = (TextView)findViewById(R.id.watchesSubTitle);
        txtMoverName.setText(moverName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AppState.appContext = this;
		running = true;
		// The first poll comes one tick interval after resuming; onPause removes it if it is still
		// pending.
		handler.postDelayed(pollRunnable, AppSettings.tickIntervalMs);
	}

	/**
	 * Left empty, so the back key keeps this screen open; bnBtnBackClick, which calls finish, is
	 * the way out.
	 */
	@Override
	public void onBackPressed() {

	}
	
	public void bnBtnBackClick(View view) {
		finish();
	}
	
	void redirectToLogin() {
		Toast toast = Toast.makeText(this, "Your Session has been expired!", Toast.LENGTH_LONG);
		toast.show();
		Intent intent = new Intent(this, LoginActivity.class);
		// These flags clear the task, so LoginActivity is left as the only screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	public void onBtnRefreshClick(View view) {
		try{
			// movers is emptied before the new load starts.
			movers.clear();
			new TopMoversLoadTask(this).execute();
		} catch(Exception e){
			e.printStackTrace();
			
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.top__mover__watch_, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackPressed();
    		
        }
        // The back key reaches the empty onBackPressed, so pressing it has no effect.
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

	@Override
	protected void onStart() {
		super.onStart();
		
		new TopMoversLoadTask(this).execute();
		listView.setOnItemClickListener(new AddScripClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing running and removing pollRunnable together stop polling while the screen is
		// paused.
		running = false;
		handler.removeCallbacks(pollRunnable);
	}
}
