/*
 * Shows a paged list of collateral records for a chosen account and fetches 15-record pages from
 * the server as the user scrolls to the end of the list. onActivityCreated builds the account
 * spinner from AppState.accounts, the list with its record-count footer, a session-expired toast
 * and one reusable message dialog. onResume selects the user's stored account and installs
 * RefreshOnSelectListener, so each selection empties the list through onClickRefresh. Reaching the
 * list end calls loadNextPage, which sends a request handled by CollateralResultHandler.
 * showRecords hands records to the adapter on the UI thread, and status strings from onResult go
 * through showMessage, where "success" loads another page and "logout" returns to login.
 */
package com.rensatra.tick.Exposure;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.StatusCallback;
import com.rensatra.tick.adapters.CollateralAdapter;
import com.rensatra.tick.view.TitleHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class CollateralFragment extends Fragment implements AbsListView.OnScrollListener, LogoutListener, StatusCallback {
	private Context context;
	private Spinner accountSpinner;
	private ProgressDialog progressDialog;
	private AlertDialog messageDialog;
	private ListView listView;
	/**
	 * Sum of first visible index and visible count at the last end-of-list hit. It stops repeated
	 * onScroll callbacks at the same end from loading the same page twice.
	 */
	private int lastScrollPosition;

	CollateralAdapter logAdapter;
	private Toast toast;
	private TextView sessionText;
	private DatabaseHelper accountStore;
	private ArrayAdapter accountAdapter;
	/**
	 * Records loaded so far. Its size decides which page number is requested next.
	 */
	ArrayList records = new ArrayList();
	/**
	 * Upper bound used only to cap the page count: 10000 / 15 rounds up to 667 pages.
	 */
	double totalRecords = 10000;
	TitleHolder footerHolder = new TitleHolder();
	/**
	 * While true, loadNextPage sends nothing, so only one page request is in flight from this
	 * method.
	 */
	boolean loadingPage = false;

	/**
	 * Page math: with 30 records, ceil(30/15) = 2, so page 3 is asked for; with 31, ceil(31/15) =
	 * 3 gives page 4. A request goes out only while that page is within ceil(totalRecords/15).
	 * synchronized keeps two callers from both passing the loadingPage check.
	 */
	private synchronized void loadNextPage() {
		int maxPages;
		try {
			maxPages = (int)Math.ceil((totalRecords) / (new Double(15.0)));
			int nextPage = (int)Math.ceil((records.size()) / (new Double(15.0)));
			nextPage++;
			if(maxPages >= nextPage && !loadingPage) {
				// Closes any earlier spinner before replacing the reference, so no dialog is left
				// on screen without a handle.
				dismissProgress();				
				progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();	

				// Each query value is URL-encoded. An empty spinner makes getSelectedItem() null,
				// and the toString call then throws into the catch, which closes the progress
				// dialog.
				String userId = URLEncoder.encode(AppState.userId, "UTF-8");
				String account = URLEncoder.encode(accountSpinner.getSelectedItem().toString(), "UTF-8");
				String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
				String tabName = URLEncoder.encode("CollateralFragment", "UTF-8");
				HttpRequestTask logsRequest = new HttpRequestTask(context, new CollateralResultHandler(this)) ;
				String url = AppSettings.serverBaseUrl + "LogsServletAndroid" + "?FromActivity=" + tabName + "&SESSION_ID=" + sessionId + "&userid=" + userId +  "&acc=" + account + "&logname=Collateral&pageNo=" + nextPage + "&recordSize=15";
				// Set before the task starts, so scroll events during the request cannot start a
				// second one.
				loadingPage = true;
				// The thread-pool executor lets this request run alongside other AsyncTasks
				// instead of queueing behind them on the serial executor.
				logsRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);	
			}

		} catch (Exception e) {
			dismissProgress();
			e.printStackTrace();
		}
	}
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Callers may be on a worker thread, so the adapter and footer update is posted to the UI
	 * thread.
	 */
	void showRecords(final ArrayList records) {
		getActivity().runOnUiThread(new UpdateRecordsRunnable(this, records));
	}

	/**
	 * Maps status codes to user text. Order matters: exact names are tested before the generic
	 * contains("Exception"), so "IOException" reads as server not responding while any other
	 * "...Exception" gets the generic text. Unknown text is shown as is.
	 */
	void showMessage(String message) {
		// The one dialog is reused, so it is closed before its message is replaced.
		if(messageDialog != null)
			messageDialog.dismiss();
		if(message.equalsIgnoreCase("NoInterNet"))
			messageDialog.setMessage("You are not connected to Internet. Please try again later !");
		else if(message.equalsIgnoreCase("ClientProtocolException"))
			messageDialog.setMessage("Some error occurred. Please try again later !");
		else if(message.equalsIgnoreCase("IOException"))
			messageDialog.setMessage("Server is not responding. Please try again later !");
		else if(message.contains("Exception"))
			messageDialog.setMessage("Some exception occurred. Please try again later !");
		else if(message.equalsIgnoreCase("ENDUP"))
			messageDialog.setMessage("You are disconnected from server. Please re-login the App !");
		else if(message.equalsIgnoreCase("logout")) {
			// Logout leaves through onLogout without showing the dialog.
			onLogout();
			return;
		}
		else if(message.equalsIgnoreCase("success")) {
			messageDialog.setMessage("Your session has been established successfully !");
			// After the session is re-established, paging carries on from the current record
			// count.
			loadNextPage();
		}
		else if(message.equalsIgnoreCase("result is empty"))
			messageDialog.setMessage("No result from server, Please try again later !");
		else if(message.equalsIgnoreCase("already logged in"))
			messageDialog.setMessage("Your connection is already established !");
		else
			messageDialog.setMessage(message);
		messageDialog.show();
	}

	@Override
	public final void onLogout() {

		// The toast's custom view text is changed before it is shown. Finishing the activity keeps
		// Back from returning to this screen.
		sessionText.setText("Your Session has been expired.");
		toast.show();
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();

	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_collateral, container, false);
	}

	@Override
	public final void onResult(final String result) {
		// Receives re-login status text. The progress dialog is closed before the text is routed
		// through showMessage.
		Helpers.log("Re-Login Result: " + result);
		if(progressDialog != null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		showMessage(result);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every dialog, adapter and request below uses this context, so it is set first.
		context = getView().getContext();

		accountSpinner = (Spinner)getView().findViewById(R.id.spinnerAccount);
		listView = (ListView)getView().findViewById(R.id.listView);

		accountStore = new DatabaseHelper(getActivity());
		List accounts = new ArrayList();
		// Spinner entries are the first element of each account pair, in list order.
		for(int i = 0; i < AppState.accounts.size(); i++)
			accounts.add(AppState.accounts.get(i).getFirst());

		accountAdapter = new ArrayAdapter(context, R.layout.my_spinner_default, accounts);
		accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
		accountSpinner.setAdapter(accountAdapter);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.record_count, null, false);
		footerHolder.titleView = (TextView)footerView.findViewById(R.id.txtRecordCount);
		footerHolder.titleView.setText("");
		footerView.setTag(footerHolder);
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		listView.addFooterView(footerView);

		logAdapter = new CollateralAdapter(context);
		listView.setAdapter(logAdapter);
		listView.setOnScrollListener(this);

		View layout = getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)getActivity().findViewById(R.id.toast_layout_root));
		sessionText = (TextView)layout.findViewById(R.id.toastText);
		sessionText.setText("Your Session has been expired!");
		toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setMessage("");
		builder.setPositiveButton("Ok", new DismissClickListener(this));
		// Single dialog reused by every showMessage call; its Ok button only dismisses it.
		messageDialog = builder.create();
	}

	/**
	 * Empties the list and lowers the page cap to ceil(1000/15) = 67. lastScrollPosition goes to 0
	 * so the next end-of-list check fires again. An empty showRecords sets the footer to "0
	 * Record.".
	 */
	public final void onClickRefresh(View sender) {
		records.clear();
		totalRecords = 1000;
		lastScrollPosition = 0;
		showRecords(records);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer. With 15 rows plus the footer, 16 items: first 6 and
		// visible 10 give 16, so a page loads and 16 is remembered. An emptied list has only the
		// footer, 0 + 1 == 1, which loads the first page.
		if((firstVisibleItem + visibleItemCount) == totalItemCount && lastScrollPosition != (firstVisibleItem + visibleItemCount)) {
			lastScrollPosition = (firstVisibleItem + visibleItemCount);
			loadNextPage();
		}
	}

	/**
	 * Required by OnScrollListener; paging depends on onScroll alone.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Makes this fragment's context the app-wide one while it is in front.
		AppState.appContext = context;
		String account = accountStore.getAccount(AppState.userId).getFirst();
		// If the stored account is not among the spinner entries, getPosition returns -1 and the
		// first entry is chosen.
		int index = accountAdapter.getPosition(account);
		if(index == -1)
			accountSpinner.setSelection(0);
		else
			accountSpinner.setSelection(index);

		accountSpinner.setOnItemSelectedListener(new RefreshOnSelectListener(this));
	}
}
