/*
 * Shows open positions for a chosen account as a paged list with a record-count footer. Scrolling
 * to the end calls fetchData, which requests the next page of 15 through HttpRequestTask and
 * passes the reply to OpenPositionResultProcessor. showRecords redraws the list on the UI thread
 * through RecordCountUpdater. A refresh or an account change clears the records and resets paging,
 * and onResult handles a re-login status, fetching data on success.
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
import com.rensatra.tick.adapters.ExposureAdapter;
import com.rensatra.tick.view.TitleHolder;
import com.rensatra.tick.model.StringPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public  final class OpenPositionFragment extends Fragment  implements AbsListView.OnScrollListener, 
						LogoutListener, StatusCallback 
{	
	private ListView listView;
	private AlertDialog alertDialog;
	private Context context;
	private Spinner accountSpinner;
	private Toast toast;
	private TextView toastText;
	private DatabaseHelper sessionHelper;
	private ArrayAdapter accountAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Holds the lastItem value that last triggered a fetch, so repeated scroll callbacks at the
	 * same end do not request again.
	 */
	private int lastPosition;	
	/**
	 * The rows on display; onClickRefresh clears it, and RecordCountUpdater reads it for the
	 * footer.
	 */
	ArrayList records = new ArrayList();
	ExposureAdapter resultAdapter;
	
	/**
	 * Upper bound for paging until a real count replaces it; 10000 allows ceil(10000/15) = 667
	 * pages.
	 */
	double totalRecords = 10000;
	
	TitleHolder recordCountHolder = new TitleHolder();
	
	/**
	 * Becomes true once a request is sent; while it stays true, fetchData sends nothing more.
	 */
	boolean isLoading = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_open_position, container, false);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{	
		super.onActivityCreated(savedInstanceState);
		context = getView().getContext();
		accountSpinner = (Spinner) getView().findViewById(R.id.spinnerAccount);
		listView = (ListView) getView().findViewById(R.id.listView);
		sessionHelper = new DatabaseHelper(getActivity());
		
		List<String> list = new ArrayList<String>();
		// The spinner lists the first value of each pair in AppState.accounts.
		for(StringPair account : AppState.accounts)
		{
			list.add(account.getFirst());
		}
		
		accountAdapter = new ArrayAdapter<String>(context, R.layout.my_spinner_default, list);
		accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
		accountSpinner.setAdapter(accountAdapter);
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View recordCountView = li.inflate(R.layout.record_count, null,false);
		recordCountHolder.titleView = (TextView) recordCountView.findViewById(R.id.txtRecordCount);
		recordCountHolder.titleView.setText("");
		recordCountView.setTag(recordCountHolder);
		// The footer counts as a list item, so totalItemCount in onScroll is one more than the
		// number of rows.
		listView.addFooterView(recordCountView);
		
		resultAdapter = new ExposureAdapter(context);
		listView.setAdapter(resultAdapter);
		
		listView.setOnScrollListener(this);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_warning, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
		 
		toastText = (TextView) layout.findViewById(R.id.toastText);
		toastText.setText("Your Session has been expired!");
		
		toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);		
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		
		// One dialog is built here, and handleResponse reuses it for every status message.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialogBuilder.setMessage("");
		alertDialogBuilder.setPositiveButton("Ok", new OpenPositionDismissListener(this));
		alertDialog = alertDialogBuilder.create();
	}
	
	
	@Override
	public void onLogout() 
	{
		Helpers.log("Open Position Fragment Logout");
		toastText.setText("Your Session has been expired.");
		toast.show();
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();		
	}
	
	
	public void onClickRefresh(View v)
	{		
		com.rensatra.tick.Util.Helpers.log("Open Position onClickRefresh");
		// Only resets state and redraws an empty list; no request is sent here. Paging starts
		// again through onScroll, because lastPosition 0 no longer matches the end position.
		records.clear();
		// After a refresh the page limit is ceil(1000/15) = 67 until a new total is set.
		totalRecords = 1000;
		lastPosition = 0;
		showRecords(records);
	}
	
	
	@Override
	public void onResult(String result) 
	{
		Helpers.log("Re-Login Result: " + result);
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			 {
				progressDialog.dismiss();
			 }
			progressDialog = null;
		}
		handleResponse(result);
	}
	
	
	void handleResponse(String result)
	{
		if (alertDialog!=null)
		{
			alertDialog.dismiss();
		}
		// The exact matches come first, so ClientProtocolException and IOException get their own
		// texts. The later contains test, which is case-sensitive, catches any other reply holding
		// 'Exception'.
		if(result.equalsIgnoreCase("NoInterNet"))
		{
			alertDialog.setMessage("You are not connected to Internet. Please try again later !");
		}
		else if(result.equalsIgnoreCase("ClientProtocolException"))
		{
			alertDialog.setMessage("Some error occurred. Please try again later !"); 
		}
		else if(result.equalsIgnoreCase("IOException"))
		{
			alertDialog.setMessage("Server is not responding. Please try again later !");
		}
		else if(result.contains("Exception"))
		{
			alertDialog.setMessage("Some exception occurred. Please try again later !");
		}
		else if(result.equalsIgnoreCase("ENDUP"))
		{
			alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
		}
		else if(result.equalsIgnoreCase("logout"))
		{
			// Returns before show, because onLogout opens the login screen and finishes the
			// activity instead of showing a dialog.
			onLogout();
			return;
		}
		else if(result.equalsIgnoreCase("success"))
		{												
			// On success the message is set and the next page is requested before the dialog is
			// shown.
			alertDialog.setMessage("Your session has been established successfully !");
			fetchData();
		}
		else if(result.equalsIgnoreCase("result is empty"))
		{										
			alertDialog.setMessage("No result from server, Please try again later !");
		}
		else if(result.equalsIgnoreCase("already logged in"))
		{
			alertDialog.setMessage("Your connection is already established !");
		}
		else
		{
			alertDialog.setMessage(result);
		}
		alertDialog.show();		
	}
	
	
	private void fetchData()
	{		
		try 
		{
			com.rensatra.tick.Util.Helpers.log("OpenPosition getData()");
			// Pages of 15 records; only load when more pages remain
			int lastPage = (int) Math.ceil(totalRecords / new Double(15));
			int pageNo = (int) Math.ceil(records.size() / new Double(15)) + 1;			
			if((lastPage >= pageNo) && (!isLoading))
			{
				dismissProgress();
				progressDialog = new ProgressDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				
				String User = URLEncoder.encode(AppState.userId,"UTF-8");
				// Every query value is URL-encoded as UTF-8; the account is the spinner's current
				// text.
				String ACC = URLEncoder.encode(accountSpinner.getSelectedItem().toString(),"UTF-8");
				String SESSION_ID = URLEncoder.encode(AppState.feedSessionId,"UTF-8");
				String fragID = URLEncoder.encode("OpenPositionFragment","UTF-8");
				
				HttpRequestTask request = new HttpRequestTask(context,new OpenPositionResultProcessor(this));		
				
					String url = AppSettings.serverBaseUrl + "LogsServletAndroid" + "?" + "FromActivity" + "=" + fragID + "&" + "SESSION_ID" + "=" + SESSION_ID + "&" + "userid" + "=" + User + "&" + "acc" + "=" + ACC + "&" + "logname" + "=" + "OpenPosition" + "&" + "pageNo" + "=" + pageNo + "&" + "recordSize" + "=" + 15;
				
				// Set before the request runs, so later calls to fetchData skip sending while the
				// flag stays true.
				isLoading = true;
				request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			}
		} 
		catch (Exception e) 
		{
			// Any failure here, such as an encoding error or no selected account, closes the
			// dialog and sends nothing.
			dismissProgress();
			e.printStackTrace();
		}
	}
	
	
	final void dismissProgress()
	{
		// Does nothing when no dialog is open; setting the field to null lets later checks see
		// that.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}		
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){}
	
	
	void showRecords(ArrayList rows)
	{
		// Posted to the UI thread so that it can be called from a background callback.
		getActivity().runOnUiThread(new RecordCountUpdater(this, rows));
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Example: 15 rows plus the footer give totalItemCount 16. Seeing items 6 to 15 gives
		// lastItem 6 + 10 = 16, so the end is reached, and if 16 differs from lastPosition the
		// next page is fetched.
		int lastItem = firstVisibleItem + visibleItemCount;
		com.rensatra.tick.Util.Helpers.log("Open Position lastItem = "+lastItem +" , total = "+totalItemCount);
        if(lastItem == totalItemCount)
        {
        	if(lastPosition != lastItem)
			{
				lastPosition = lastItem;
				fetchData();
			}
        }
	}
	
	
	@Override
	public void onResume() 
	{		
		super.onResume();
		// Registers this fragment's context as the app-wide current one each time the fragment
		// resumes.
		AppState.appContext = context;
		// Preselects the account stored for the user; if the adapter does not hold it, the first
		// account is chosen.
		String clientAC = sessionHelper.getAccount(AppState.userId).getFirst();
		int position = accountAdapter.getPosition(clientAC);
		if(position == -1)
		{
			accountSpinner.setSelection(0);
		}
		else
		{
			accountSpinner.setSelection(position);
		}
		// The listener is attached after the selection is set; each later choice clears and
		// reloads the list.
		accountSpinner.setOnItemSelectedListener(new OpenPositionAccountSpinnerListener(this));
	}
}
