/*
 * Loads the contract list from a server reply into the AppState lists and the local database on a
 * worker thread, then opens the main tab from the UI thread. Loading happens only while
 * AppState.contractData is empty, so a run with contracts already in memory neither parses nor
 * touches the database. The reply is records split by "|", with fields split by ";".
 */
package com.rensatra.tick.Login;

import android.os.AsyncTask;

import com.rensatra.tick.model.TickRecord;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ContractLoadTask extends AsyncTask {
	private LoginActivity activity;

	ContractLoadTask(LoginActivity activity) {
		this.activity = activity;
	}

	private Void loadContracts(String...args) {
		Thread.currentThread().setName("Contract Loading");
		try {
			if (AppState.contractData.isEmpty()) {
				String contractalldata = args[0];
				DatabaseHelper db = new DatabaseHelper(activity.getApplicationContext());
				// The three lists and the stored contracts are all cleared before parsing, so
				// memory and database start from the same empty state.
				AppState.contractData.clear();
				AppState.contractNames.clear();
				AppState.contractKeys.clear();
				db.clearContracts();
				// A reply with no "|" leaves everything cleared and the load date unchanged.
				if (contractalldata.contains("|")) {
					// Limit -1 keeps trailing empty pieces; those lack ";" and are skipped by the
					// check below.
					String[] split = contractalldata.split("\\|", -1);
					for (int i = 0; i < split.length; i++) {
						if (split[i].contains(";")) {
							// A record needs at least six fields,
							// code;label;source;note;status;date; fewer throws, which ends the
							// loop with earlier records kept.
							String[] symbol = split[i].split("\\;", -1);
							TickRecord tr = new TickRecord();
							String contractCode = symbol[0];
							String contractLabel = symbol[1];
							String contractSource = symbol[2];
							String contractNote = symbol[3];
							String contractStatus = symbol[4];
							String dateText = symbol[5];
							tr.setCode(contractCode);
							tr.setLabel(contractLabel);
							tr.setSource(contractSource);
							tr.setNote(contractNote);
							tr.setStatus(contractStatus);
							tr.setDateText(dateText);
							db.insertContract(contractCode, contractLabel, contractSource, contractNote, contractStatus, dateText);
							AppState.contractNames.add(tr.getCode());
							// Keys are the code plus ":FUT", e.g. X1 becomes X1:FUT.
							AppState.contractKeys.add(tr.getCode()+":"+"FUT");
							AppState.contractData.add(tr);
						}
					}
					// The load date is stored as day/month/year text.
					String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
					db.updateLoadDateContract(currentDate);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... strings) {
		return loadContracts((String[])strings);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		// The main tab opens even when parsing failed, since exceptions are caught above.
		activity.openMainTab();
	}
}
