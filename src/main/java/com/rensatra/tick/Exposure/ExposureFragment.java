/*
 * Fetches an account's exposure summary from the server and draws it as label/value rows.
 * onActivityCreated fills the account spinner from AppState.accounts, builds the message dialog
 * and session toast, and attaches ExposureAccountSpinnerListener. onResume selects the user's
 * stored account and calls refreshExposure, as onClickRefresh also does. refreshExposure shows a
 * progress dialog and sends the request with ExposureDataCallback; showExposureRows then rebuilds
 * the layout from exposureRows and exposureValues, read by the same index. Status text passed to
 * onResult closes the progress dialog and goes through showMessage, where "logout" returns to the
 * login screen.
 */
package com.rensatra.tick.Exposure;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.StatusCallback;
import com.rensatra.tick.model.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ExposureFragment extends Fragment implements LogoutListener, StatusCallback {

	Context context;
	ProgressDialog progressDialog;
	AlertDialog messageDialog;
	private Spinner accountSpinner;
	private Toast toast;
	private TextView sessionText;
	private DatabaseHelper accountStore;
	private ArrayAdapter accountAdapter;

	/**
	 * Labels to draw, one per row. Their values sit at the same index in exposureValues, so that
	 * vector needs at least as many entries.
	 */
	Vector exposureRows = new Vector();
	Vector exposureValues = new Vector();
	
	/**
	 * Sends user, account, session id and the device's current time, as Date.toString() text, to
	 * the exposure servlet. The response goes to ExposureDataCallback, not to this method.
	 */
	private void refreshExposure() {
		Helpers.log("Exposure onClickRefresh()");
		String account;
		try {
			// With no spinner entries (AppState.accounts empty), no request is sent and a
			// message is shown instead.
			if(accountSpinner.getSelectedItem() == null) {
				messageDialog.setMessage("No account assigned");
				messageDialog.show();
				return;
			} else {
				account = accountSpinner.getSelectedItem().toString();
			}
			// Any earlier progress dialog is closed before a new one replaces it.
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			Helpers.log("Exposure getDate()");
			Calendar now = Calendar.getInstance();
			Date date = now.getTime();
			// An encoding failure lands in the catch below, which closes the progress dialog that
			// was just shown.
			String userId = URLEncoder.encode(AppState.userId, "UTF-8");
			account = URLEncoder.encode(account, "UTF-8");
			String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
			String dateStr = URLEncoder.encode(date.toString(), "UTF-8");
			String tabName = URLEncoder.encode("ExposureFragment", "UTF-8");
			String url = AppSettings.serverBaseUrl + "exposure" + "?FromActivity=" + tabName + "&SESSION_ID=" + sessionId + "&userid=" + userId + "&account=" + account + "&date=" + dateStr;		
			HttpRequestTask exposureRequest = new HttpRequestTask(context, new ExposureDataCallback(this)) ;
			// Runs on the thread pool so it does not wait behind other AsyncTasks.
			exposureRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} catch (Exception e) {
			e.printStackTrace();
			
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}			
		}		
	}
	final void dismissProgress() {
		if (progressDialog != null) {

			// Only a dialog still on screen is dismissed, but the reference is cleared either way.
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Same status mapping as the collateral tab, except "success" only shows the message and does
	 * not fetch again.
	 */
	void showMessage(String message) {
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
			onLogout();
			return;
		}
		else if(message.equalsIgnoreCase("success")) {
			messageDialog.setMessage("Your session has been established successfully !");
		}
		else if(message.equalsIgnoreCase("result is empty"))
			messageDialog.setMessage("No result from server, Please try again later !");
		else if(message.equalsIgnoreCase("already logged in"))
			messageDialog.setMessage("Your connection is already established !");
		else
			messageDialog.setMessage(message);
		messageDialog.show();
	}

	// Builds one row per exposure entry; labels containing dashes become separator lines
	void showExposureRows() {
		// Old rows are removed first so each refresh replaces the table rather than appending to
		// it. Any failure, such as a non-String label or a missing value, is caught and leaves the
		// rows drawn so far.
		try {
			LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id.linearMain);
			mainLayout.removeAllViewsInLayout();
			mainLayout.invalidate();
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			for(int i = 0; i < exposureRows.size(); i++) {
				RelativeLayout row;
				// Any label containing seven dashes is drawn as a dashed separator bar, and its
				// value is not shown.
				if(((String) exposureRows.get(i)).indexOf("-------") >= 0) {
					row = new RelativeLayout(context);
					row.setLayoutParams(rowParams);
					RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					separatorParams.setMargins(20, 5, 20, 0);
					TextView separatorView = new TextView(context);
					// Each row is its own RelativeLayout, so the repeated id 1 never clashes; the
					// value view's RIGHT_OF rule uses it.
					separatorView.setId(1);
					separatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_dash));
					separatorView.setHeight(10);
					separatorView.setPadding(100, 100, 20, 20);
					separatorView.setLayoutParams(separatorParams);
					row.addView(separatorView);
				} else {
					row = new RelativeLayout(context);
					row.setLayoutParams(rowParams);
					RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					labelParams.setMargins(10, 0, 0, 0);
					// Label height follows screen height in pixels: up to 1280 gives 40, so a
					// 1920-pixel screen gets 60.
					Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int height = size.y;
					AutoResizeTextView labelView = new AutoResizeTextView(context);
					labelView.setId(1);
					labelView.setText((CharSequence) exposureRows.get(i));
					labelView.setWidth(250);
					if(height <= 1280)
						labelView.setHeight(40);
					else
						labelView.setHeight(60);
					labelView.setTypeface(null, Typeface.BOLD);
					labelView.setTextColor(getResources().getColor(R.color.orange));
					labelView.setLayoutParams(labelParams);
					row.addView(labelView);
					// The value fills the space from the label's right edge to the parent's right
					// and is right-aligned, with three trailing spaces as a gap.
					RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					valueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					valueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					valueParams.addRule(RelativeLayout.RIGHT_OF, labelView.getId());
					TextView valueView = new TextView(context);
					valueView.setText(exposureValues.get(i) + "   ");
					valueView.setLayoutParams(valueParams);
					valueView.setTextColor(getResources().getColor(R.color.white));
					valueView.setGravity(Gravity.RIGHT);
					// profit/loss values are coloured by their sign
					if(((String) exposureRows.get(i)).indexOf("Profit") >= 0
							&& ((String) exposureRows.get(i)).indexOf("Loss") >= 0) {
						String value = (String) exposureValues.get(i);
						// Only labels holding both words are coloured. Any '-' makes the value
						// red, as with "-12.50"; exactly "0.00" stays white; everything else is
						// green.
						if(value.indexOf("-") >= 0)
							valueView.setTextColor(getResources().getColor(R.color.red));
						else if(value.equalsIgnoreCase("0.00"))
							valueView.setTextColor(getResources().getColor(R.color.white));
						else
							valueView.setTextColor(getResources().getColor(R.color.green));
					}
					row.addView(valueView);
				}
				mainLayout.addView(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onLogout() {
		// Same exit path as the collateral tab: toast, login screen, then the host activity is
		// finished.
		Helpers.log("Exposure Fragment Logout");
		sessionText.setText("Your Session has been expired.");
		toast.show();
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();

	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exposure, container, false);
	}

	@Override
	public final void onResult(final String result) {
		Helpers.log("Re-Login Result: " + result);
		// Closes the progress dialog before routing the status text through showMessage.
		dismissProgress();
		showMessage(result);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Dialogs, adapter and requests all use this view context, so it is set first.
		context = getView().getContext();

		accountSpinner = (Spinner)getView().findViewById(R.id.spinnerAccount);
		accountStore = new DatabaseHelper(getActivity());
		List accounts = new ArrayList();
		// Spinner entries are the first element of each account pair, in list order.
		for(StringPair pair: AppState.accounts)
			accounts.add(pair.getFirst());

		accountAdapter = new ArrayAdapter(context, R.layout.my_spinner_default, accounts);
		accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
		accountSpinner.setAdapter(accountAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// One dialog serves every showMessage call; its Ok button only dismisses it.
		builder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
		builder.setPositiveButton("Ok", new ErrorDialogDismissListener(this));
		messageDialog = builder.create();
		
		///toast
		LayoutInflater inflater = getActivity().getLayoutInflater();
	    View layout = inflater.inflate(R.layout.toast_warning,
	                                   (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
	    sessionText = (TextView) layout.findViewById(R.id.toastText);
	    sessionText.setText("Your Session has been expired!");
	    toast = new Toast(getActivity());
	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(layout);
	    
	    // The selection listener is attached once here, not on each resume.
	    accountSpinner.setOnItemSelectedListener(new ExposureAccountSpinnerListener(this));
	    Helpers.log("Exposure onActivityCreated");
	}

	public void onClickRefresh(Object sender) {
		refreshExposure();
	}
	@Override
	public final void onResume() {
		super.onResume();
		
		// Makes this fragment's context the app-wide one while it is in front.
		AppState.appContext = context;
		String account = accountStore.getAccount(AppState.userId).getFirst();
		// A stored account missing from the spinner gives -1, and the first entry is chosen.
		int index = accountAdapter.getPosition(account);
		if(index == -1)
			accountSpinner.setSelection(0);
		else
			accountSpinner.setSelection(index);
		// Every resume fetches fresh exposure data for the selected account.
		refreshExposure();
	}
}
