/*
 * Replaces the stored contract list with records parsed from a server response string passed as
 * the first execute argument. Records are separated by "|" and fields by ";". Each record becomes
 * a TickRecord that is written to the database and appended to AppState.contractData,
 * contractNames and contractKeys. onPostExecute then dismisses the activity's progress dialog if
 * it is showing, so that dialog must be non-null by then.
 */
package com.rensatra.tick.Scrip;

import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.model.TickRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ContractStoreTask extends AsyncTask {
  private ScripTabsFragmentActivity activity;

  ContractStoreTask(ScripTabsFragmentActivity activity) {
    this.activity = activity;
  }


  private Void loadContracts(String... t) {
    Thread.currentThread().setName("Contract Loading");
    TickRecord contract = null;
    try {
      String responseText = t[0];
      DatabaseHelper dbhelper = new DatabaseHelper(this.activity.getApplicationContext());
      // Memory lists and the database table are cleared before the response is checked. A response
      // without "|" therefore leaves everything empty and the load date unchanged.
      AppState.contractData.clear();
      AppState.contractNames.clear();
      AppState.contractKeys.clear();
      dbhelper.clearContracts();
      if (responseText.contains("|")) {
        String[] recordString = responseText.split("\\|", -1);
        for (int index = 0; index < recordString.length; index++) {
          if (recordString[index].contains(";")) {
            // The split limit of -1 keeps trailing empty fields, so "A;B;C;D;E;" gives six fields
            // with an empty date. A record with fewer than six fields throws at the index, and the
            // catch ends the loop, keeping the records already stored.
            String[] data = recordString[index].split("\\;", -1);
            contract = new TickRecord();
            String code = data[0];
            String label = data[1];
            String source = data[2];
            String note = data[3];
            String status = data[4];
            String dateText = data[5];
            contract.setCode(code);
            contract.setLabel(label);
            contract.setSource(source);
            contract.setNote(note);
            contract.setStatus(status);
            contract.setDateText(dateText);
            dbhelper.insertContract(code, label, source, note, status, dateText);
            AppState.contractNames.add(contract.getCode());
            // Keys are the code plus ":FUT", so code "X" gives key "X:FUT".
            AppState.contractKeys.add(contract.getCode() + ":FUT");
            AppState.contractData.add(contract);
          }
        }
        // The load date is written as day/month/year only after every record parsed without an
        // exception.
        dbhelper.updateLoadDateContract(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    if (this.activity.progressDialog.isShowing()) {
      this.activity.progressDialog.dismiss();
    }
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return loadContracts((String[]) params);
  }
}
