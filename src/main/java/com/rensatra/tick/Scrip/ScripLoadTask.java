/*
 * Reloads the scrip catalogue from the server on an AsyncTask and rebuilds both the local database
 * table and the shared AppState collections from the reply. onPreExecute shows a spinner that
 * cannot be cancelled, and doInBackground hands off to loadAllScrip. onPostExecute dismisses the
 * spinner, can start a contract reload that reuses the same dialog, and builds a fresh list
 * adapter over AppState.scripList. The host activity is shared state: this task replaces its
 * progressDialog and scripAdapter fields.
 */
package com.rensatra.tick.Scrip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.adapters.ScripListAdapter;
import com.rensatra.tick.model.SymbolQuote;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScripLoadTask extends
		AsyncTask<Void, Void, Void> {


	/**
	 * Keeps the host activity so the main-thread callbacks can reach its dialog and adapter
	 * fields.
	 */
	ScripLoadTask(ScripTabsFragmentActivity activity) {
		this.activity = activity;

	}
	
	
	/* Loads All Scrips */
	private Void loadAllScrip() {

		// Labels the worker thread so this load can be told apart in stack traces and thread
		// dumps.
		Thread.currentThread().setName("Loading All Scrip if not loaded");

		DatabaseHelper databaseHelper;

		JSONArray scripArray;

		new HttpSender();
		try {

			databaseHelper = new DatabaseHelper(activity.getApplicationContext());

			String response;
			// The stored load date is sent so the server can answer relative to the last
			// successful load. An empty value triggers resetLoadDates and a second read.
			String scripLoadDate = databaseHelper.getLoadDate("scrip");
			if (scripLoadDate.isEmpty())
			{
				databaseHelper.resetLoadDates();
				scripLoadDate = databaseHelper.getLoadDate("scrip");
			}
			
			// The date holds a space and colons (it is written as yyyy-MM-dd HH:mm:ss.SSS below),
			// so it is URL-encoded: the space becomes '+' and each ':' becomes %3A.
			scripLoadDate = URLEncoder.encode(scripLoadDate, "UTF-8");			
			
			
			
			response = HttpSender.sendRequest(AppSettings.serverBaseUrl + "ScripServlet?ScripLoadDateTime=" + scripLoadDate + "&IsReLoad=true");


			// A reply containing ENDUP leaves the database, the AppState collections and the
			// stored load date untouched.
			if (!response.contains("ENDUP")) {

				scripArray = new JSONArray(response);

				JSONObject scripObject = null;
				
				SymbolQuote scrip;

				
				// All six in-memory collections and the database table are emptied before
				// rebuilding, so no entry from an earlier load survives next to the new list.
				AppState.scripSymbols.clear();
				AppState.scripNames.clear();
				AppState.scripList.clear();
				AppState.scripMap.clear();
				AppState.scripsByMarket.clear();
				AppState.scripsBySector.clear();
				databaseHelper.clearScrips();
				
				for (int i = 0; i < scripArray.length(); i++) {
					
					scripObject = scripArray.getJSONObject(i);
					
					String market = scripObject.getString("market");
					String symbol = scripObject.getString("symbol");
					String symbolName = scripObject.getString("symbolName");
					String sectorName = scripObject.getString("sectorName");
					
					// Rows whose market is ODL, in any letter case, are skipped here; ODL entries
					// are built from REG rows below instead. Example: rows REG/ABC, ODL/ABC and
					// FUT/XYZ give scripNames ABC:REG, ABC:ODL and XYZ:FUT, and scripSymbols holds
					// ABC twice.
					if (!market.equalsIgnoreCase("ODL"))
					{

						scrip = new SymbolQuote();
	
						/* Set Scrip object properties from JSON object data */
						scrip.setExchange(market);
						// scripsBySector is grouped by the sector name, and SectorListFragment
						// reads its keys as sector names.
						scrip.setSymbol (symbol);
						scrip.setName( symbolName);
						scrip.setSector( sectorName);
	
						
						/* Inserts into Database */
						databaseHelper.insertScrip(market, symbol , symbolName, sectorName);
						
						/* Adds to ArrayList */
						AppState.scripList.add(scrip);
	
						/* Adds into HashMap */
	
						AppState.scripSymbols.add(scrip.getSymbol());
	
						AppState.scripNames.add(scrip.getSymbol() + ":"
								+ scrip.getExchange());
	
						// Groups by exchange, creating the list the first time an exchange is
						// seen.
						if(AppState.scripsByMarket.containsKey(scrip.getExchange()))
							AppState.scripsByMarket.get(scrip.getExchange()).add(scrip);
						else
						{
							ArrayList<SymbolQuote> quotes = new ArrayList<SymbolQuote>();
							quotes.add(scrip);
							AppState.scripsByMarket.put(scrip.getExchange(), quotes);
						}
						
						// Same grouping by sector; rows with an empty sector name form their own
						// group under the empty key.
						if(AppState.scripsBySector.containsKey(scrip.getSector()))
							AppState.scripsBySector.get(scrip.getSector()).add(scrip);
						else
						{
							ArrayList<SymbolQuote> quotes = new ArrayList<SymbolQuote>();
							quotes.add(scrip);
							AppState.scripsBySector.put(scrip.getSector(), quotes);
						}
						
	
						AppState.scripMap.put(scrip.getKey(), scrip);
	
					}
					// Each REG row also yields a second scrip with the same symbol, name and
					// sector under exchange ODL. It is stored in the database and in every
					// collection just like the first.
					if(market.equalsIgnoreCase("REG"))
					{
						scrip = new SymbolQuote();
	
						/* Set Scrip object properties from JSON object data */
						scrip.setExchange("ODL");
						scrip.setSymbol (symbol);
						scrip.setName( symbolName);
						scrip.setSector( sectorName);
						
						/* Inserts into Database */
						databaseHelper.insertScrip("ODL", symbol , symbolName, sectorName);
						
						/* Adds to ArrayList */
						AppState.scripList.add(scrip);
	
						/* Adds into HashMap */
	
						AppState.scripSymbols.add(scrip.getSymbol());
	
						AppState.scripNames.add(scrip.getSymbol() + ":"
								+ scrip.getExchange());
	
						if(AppState.scripsByMarket.containsKey(scrip.getExchange()))
							AppState.scripsByMarket.get(scrip.getExchange()).add(scrip);
						else
						{
							ArrayList<SymbolQuote> quotes = new ArrayList<SymbolQuote>();
							quotes.add(scrip);
							AppState.scripsByMarket.put(scrip.getExchange(), quotes);
						}
						
						if(AppState.scripsBySector.containsKey(scrip.getSector()))
							AppState.scripsBySector.get(scrip.getSector()).add(scrip);
						else
						{
							ArrayList<SymbolQuote> quotes = new ArrayList<SymbolQuote>();
							quotes.add(scrip);
							AppState.scripsBySector.put(scrip.getSector(), quotes);
						}
						
	
						AppState.scripMap.put(scrip.getKey(), scrip);
	
					}

				}
				// The new load date is written only after every row has been processed. If an
				// exception stops the loop, the old date stays.
				databaseHelper.updateLoadDateTimeScrip(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));

			}

		} catch (Exception e) {

			// Any failure, whether from the request, the JSON or the database, is only printed.
			// The method still returns, so onPostExecute runs.
			e.printStackTrace();

		} 

		return null;

	}
	
	@Override
	protected final void onPostExecute(Void result) {

		super.onPostExecute(result);
		
		if(activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		
		// When PMEX is allowed, the just-dismissed dialog is shown again for the contract reload.
		// That request runs on the thread-pool executor, so it is not queued behind serial
		// AsyncTasks.
		if(AppSettings.isAllowPMEX)
		{
			activity.progressDialog.setMessage("Reloading Contract...");
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.show();
			
			AsyncTask<String, Void, String> task = new HttpRequestTask(
					activity.getApplicationContext(), new ContractResultHandler(activity)
);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String [] {AppSettings.serverBaseUrl + "PMEXContract"});
		}
		// A new adapter over AppState.scripList replaces the activity's field, so it sees the
		// collections as this load left them.
		activity.scripAdapter = new ScripListAdapter(activity,
				AppState.scripList, "All");
		activity.scripAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();
		
		if(activity.progressDialog != null)
			activity.progressDialog = null;
		
		activity.progressDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);			

		// Override the back button on the progress dialog

		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMessage("Reloading Scrip...");
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		activity.progressDialog.show();

	}

	/**
	 * Runs on a background thread; all dialog work stays in onPreExecute and onPostExecute, which
	 * run on the main thread.
	 */
	@Override
	protected final Void doInBackground(Void... params) {

		return loadAllScrip();
	}
	
	/**
	 * Host activity whose progressDialog and scripAdapter this task replaces.
	 */
	private ScripTabsFragmentActivity activity;

}
