/*
 * Adds one scrip:market entry to the watch list on a worker thread; the list is capped at 50
 * entries and duplicates are refused. A new entry gets a TickData in AppState.marketMap, and the
 * whole list is written to the database for the user. A refused entry publishes a message, which
 * onProgressUpdate shows in the dialog. onPostExecute refreshes the list on screen and
 * resubscribes only when doInBackground returned true.
 */
package com.rensatra.tick.Profile;

import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.model.TickData;

final class AddUserScripTask extends AsyncTask {

    final HomeActivity activity;
    String scrip;
    String market;

    AddUserScripTask(HomeActivity activity, String scrip, String market) {
        this.activity = activity;
        this.scrip = scrip;
        this.market = market;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName(
                "Add User Scrip = " + scrip + " , Market = "
                        + market);
        Helpers.log("Add User Scrip = " + scrip
                + " , Market = " + market);

        // The cap is checked before adding, so this path never grows the list past 50: at 49
        // entries the add goes through and makes 50, at 50 it is refused.
        if (AppState.scripLabelList.size() < 50) {

            // Entries are keyed as scrip + ":" + market; for example "ABC" with "M1" gives
            // "ABC:M1", the same key used for scripMap and by ScripSelector.
            if (!AppState.scripLabelList.contains(scrip + ":" + market)) {
                AppState.scripLabelList.add(scrip + ":" + market);

                TickData tickData = new TickData();
                tickData.setSymbol(scrip);

                String key = scrip + ":" + market;

                SymbolQuote symbolQuote = AppState.scripMap.get(key);

                // A known quote supplies the name. Otherwise a listed contract
                // gets a blank name and "FUT", and anything else is marked "Invalid Scrip".
                if (symbolQuote != null) {
                    tickData.setMarket(market);
                    tickData.setScripName(symbolQuote.getName());
                } else {
                    if (AppState.contractNames.contains(scrip)) {
                        tickData.setScripName("");
                        tickData.setMarket("FUT");
                    } else {
                        tickData.setMarket(market);
                        tickData.setScripName("Invalid Scrip");
                    }
                }

                DatabaseHelper dbHelper = activity.databaseHelper;
                String userId = AppState.userId;

                // The entry was just added, so the database receives the list's toString() text
                // for the user.
                if (AppState.scripLabelList.size() > 0) {
                    dbHelper.updateScrip(userId, AppState
                            .scripLabelList.toString());
                } else {
                    dbHelper.updateScrip(userId, "");
                }

                AppState.marketMap.put(tickData.getKey(), tickData);
            } else {
                // A duplicate is not added again; the list is scrolled to the existing row
                // instead.
                activity.runOnUiThread(new ScripSelector(this));

                publishProgress(scrip + " already exists in Profile!");
                return false;
            }
        } else {
            publishProgress("You can't add more than 50 scrips!");
            return false;
        }

        return true;
    }

    // The message dialog is a view, so it is filled and shown here on the UI thread.
    @Override
    protected final void onProgressUpdate(Object... values) {
        activity.messageTextView.setText((String) values[0]);
        activity.messageDialog.show();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        Boolean result = (Boolean) obj;

        // An autoboxed true is the cached Boolean.TRUE, so this identity test passes for a
        // successful add and fails for false.
        if (result == Boolean.TRUE) {
            // onPostExecute already runs on the UI thread, so the adapter refresh runs at once,
            // before subscribeCall.
            activity.runOnUiThread(new AdapterRefreshRunnable(this));
            Helpers.log("Home Activity  AddUserScrip()  Subscribe call");
            // Subscribe current scrip list
            activity.subscribeCall();
            Helpers.log("subscribeCall -> LoadUserScrip");
        }
    }
}
