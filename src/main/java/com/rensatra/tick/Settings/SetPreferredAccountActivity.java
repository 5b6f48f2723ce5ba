/*
 * List screen that shows the user's accounts and loads the stored preferred account for the
 * current user. onCreate binds the ListActivity list and a back button. onStart either starts
 * LoadAccountsTask or wraps the cached AppState.accounts in an AccountAdapter. It then copies the
 * preferred account number and name for AppState.userId from DatabaseHelper into AppState and
 * attaches AccountItemClickListener and SetPreferredAccountBackListener. It also builds a centred
 * session-expired toast kept in a private field.
 */
package com.rensatra.tick.Settings;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;

public class SetPreferredAccountActivity extends ListActivity {

	ProgressDialog progressDialog;

	private ListView accountList;
	private ImageButton backButton;

	AccountViewHolder rowHolder;
	AccountAdapter accountAdapter;
	DatabaseHelper accountPreferences;

	private Toast toast;

	public SetPreferredAccountActivity() {
		new Helpers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_preferred_account);
		// android.R.id.list is the id ListActivity expects, so this ListView is the one
		// setListAdapter fills.
		accountList = (ListView) findViewById(android.R.id.list);
		backButton = (ImageButton) findViewById(R.id.preferredBack);

		accountList.setFastScrollEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With the list empty the accounts are loaded by the task; otherwise the existing
		// accounts list backs the adapter and nothing is reloaded.
		if (AppState.accounts.size()<=0){
		new LoadAccountsTask(this).execute();
		}
		else {
			accountAdapter = new AccountAdapter(this, getApplicationContext(), AppState.accounts);
			setListAdapter(accountAdapter);
		}
		// A new DatabaseHelper is created on every start, built on the application context rather
		// than the activity.
		accountPreferences = new DatabaseHelper(getApplicationContext());
		
		// getAccount is called twice for the same user: the pair's first value becomes the
		// preferred number and its second the name.
		AppState.preferredAccountNo = accountPreferences.getAccount(AppState.userId).getFirst();
		AppState.preferredAccountName = accountPreferences.getAccount(AppState.userId).getSecond();
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		backButton.setOnClickListener(new SetPreferredAccountBackListener(this));
		
		// The custom toast view is inflated from toast_warning with toast_layout_root as parent.
		// As onStart runs on each return to the screen, the toast is rebuilt each time with long
		// duration and centre gravity.
		View layout = getLayoutInflater().inflate(R.layout.toast_warning,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.toastText);

		text.setText("Your Session has been expired!");

		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
	}

	/**
	 * Empty body, so calling it does not close the list.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press calls the empty onBackPressed before super.onKeyDown gets the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After each resume the shared AppState context refers to this list screen.
		AppState.appContext = this;
	}

}
