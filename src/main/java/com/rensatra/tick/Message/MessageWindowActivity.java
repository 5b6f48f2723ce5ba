package com.rensatra.tick.Message;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.MessageListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class MessageWindowActivity extends Activity {
	private ListView messageListView;
	private ArrayList messages = new ArrayList();
    MessageListAdapter messageAdapter;

	/**
	 * Rebuilds the list from AppState.messagesByKey. Each value is inserted at index 0, so the
	 * list ends up in reverse of the map's iteration order. The adapter update is posted with
	 * runOnUiThread, so this may be called from any thread.
	 */
	final void reloadMessages() {
		try {
			messages.clear();
			Set keys = AppState.messagesByKey.keySet();
			for (Iterator i = keys.iterator(); i.hasNext();) {
				Object key = i.next();
				Object message = AppState.messagesByKey.get(key);
				messages.add(0, message);
			}

			System.out.println("allData is: " + messages);
			runOnUiThread(new MessageListUpdater(this, messages));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_window);


        messageListView = (ListView) findViewById(R.id.listView);
        // The adapter starts empty and is filled by onResume, which always runs after onCreate.
        messageAdapter = new MessageListAdapter(getApplicationContext());
        messageListView.setAdapter(messageAdapter);

        ImageButton refreshButton = (ImageButton) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.message_window, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each activity sets this on resume, so it points at the screen that resumed last.
        AppState.appContext = this;
        reloadMessages();
    }
}
