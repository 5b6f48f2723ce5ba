/*
 * Builds the in-memory and stored scrip lists from the server's JSON array off the UI thread, then
 * calls the activity's loadContracts in onPostExecute whatever happened. Work is done only while
 * AppState.scripList is empty. Error words show serverDialog messages, and text holding "ENDUP"
 * stops the task. An empty string loads scrips from the local database. An array replaces the
 * stored table and the AppState collections. REG scrips are added a second time under the ODL
 * market.
 */
package com.rensatra.tick.Login;

import android.os.AsyncTask;

import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class ScripLoadTask extends AsyncTask<String, Void, Void> {
    private LoginActivity activity;

    ScripLoadTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(String... responses) {
        Thread.currentThread().setName("Scrip Loading");

        try {
            // A non-empty scripList skips everything, so a run after a completed load keeps the
            // earlier data and goes straight to loadContracts.
            if (AppState.scripList.isEmpty()) {
                String response = responses[0];
                if (response.equalsIgnoreCase("NoInterNet")) {
                    this.activity.serverDialog.setMessage("Request time out. Please check your internet connection and try again later!");
                    this.activity.serverDialog.show();
                } else if (response.equalsIgnoreCase("ClientProtocolException")) {
                    this.activity.serverDialog.setMessage("There is an error, Please contact to support.");
                    this.activity.serverDialog.show();
                } else if (response.equalsIgnoreCase("IOException")) {
                    this.activity.serverDialog.setMessage("There is an error. Please contact to support.");
                    this.activity.serverDialog.show();
                } else if (response.equalsIgnoreCase("Exception")) {
                    this.activity.serverDialog.setMessage("There is an error! Please contact to support.");
                    this.activity.serverDialog.show();
                } else if (response.contains("ENDUP")) {
                    return null;
                } else if (response.equalsIgnoreCase("")) {
                    // Nothing new from the server: use the locally stored scrips
                    DatabaseHelper localHelper = new DatabaseHelper(this.activity.getApplicationContext());
                    localHelper.loadScrips();
                    return null;
                } else {
                    // Text that is not a JSON array throws here, before anything is cleared, and
                    // the catch only prints it.
                    JSONArray jsonArray = new JSONArray(response);
                    DatabaseHelper dbHelper = new DatabaseHelper(this.activity.getApplicationContext());
                    // The four AppState collections and the stored scrips are emptied before the
                    // rebuild.
                    AppState.scripSymbols.clear();
                    AppState.scripNames.clear();
                    AppState.scripList.clear();
                    AppState.scripMap.clear();
                    dbHelper.clearScrips();
                    int index = 0;

                    while (true) {
                        // The load time is written with the pattern yyyy-MM-dd HH:mm:ss.SSS only
                        // after every item has been read. An exception partway through the array
                        // leaves the items read so far in memory and in the table, and skips this
                        // write.
                        if (index >= jsonArray.length()) {
                            dbHelper.updateLoadDateTimeScrip((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(new Date()));
                            break;
                        }

                        JSONObject item = jsonArray.getJSONObject(index);
                        // Each item must have the market, symbol, symbolName and sectorName keys,
                        // or getString throws and the loop stops at that item.
                        String market = item.getString("market");
                        String symbol = item.getString("symbol");
                        String symbolName = item.getString("symbolName");
                        String sectorName = item.getString("sectorName");
                        // An item whose market is "ODL", in any case, is not added here; ODL
                        // entries come only from REG items below. Example: an item with market
                        // "REG" and symbol "ABC" yields "ABC:REG" and "ABC:ODL" and two stored
                        // rows, while an item with market "ODL" yields nothing.
                        if (!market.equalsIgnoreCase("ODL")) {
                            SymbolQuote scrip = new SymbolQuote();
                            scrip.setExchange(market);
                            scrip.setSymbol(symbol);
                            // setName receives symbolName and setSector receives sectorName.
                            scrip.setName(symbolName);
                            scrip.setSector(sectorName);
                            dbHelper.insertScrip(market, symbol, symbolName, sectorName);
                            AppState.scripList.add(scrip);
                            // scripSymbols gets the symbol and scripNames gets "symbol:market",
                            // e.g. "ABC:REG".
                            AppState.scripSymbols.add(scrip.getSymbol());
                            AppState.scripNames.add(scrip.getSymbol() + ":" + scrip.getExchange());
                            // Groups the scrip by its exchange, creating that market's list the
                            // first time the market is seen.
                            if (AppState.scripsByMarket.containsKey(scrip.getExchange())) {
                                AppState.scripsByMarket.get(scrip.getExchange()).add(scrip);
                            } else {
                                ArrayList marketList = new ArrayList();
                                marketList.add(scrip);
                                AppState.scripsByMarket.put(scrip.getExchange(), marketList);
                            }

                            // scripsBySector is keyed by getSector(), the sector name.
                            if (AppState.scripsBySector.containsKey(scrip.getSector())) {
                                AppState.scripsBySector.get(scrip.getSector()).add(scrip);
                            } else {
                                ArrayList sectorList = new ArrayList();
                                sectorList.add(scrip);
                                AppState.scripsBySector.put(scrip.getSector(), sectorList);
                            }

                            // scripMap keeps one scrip per getKey value: a later item with the
                            // same key replaces the earlier one, while the lists keep both.
                            AppState.scripMap.put(scrip.getKey(), scrip);
                        }

                        // Every REG scrip is also listed under the ODL market
                        if (market.equalsIgnoreCase("REG")) {
                            SymbolQuote odlScrip = new SymbolQuote();
                            odlScrip.setExchange("ODL");
                            odlScrip.setSymbol(symbol);
                            odlScrip.setName(symbolName);
                            odlScrip.setSector(sectorName);
                            dbHelper.insertScrip("ODL", symbol, symbolName, sectorName);
                            AppState.scripList.add(odlScrip);
                            AppState.scripSymbols.add(odlScrip.getSymbol());
                            AppState.scripNames.add(odlScrip.getSymbol() + ":" + odlScrip.getExchange());
                            if (AppState.scripsByMarket.containsKey(odlScrip.getExchange())) {
                                AppState.scripsByMarket.get(odlScrip.getExchange()).add(odlScrip);
                            } else {
                                ArrayList marketList = new ArrayList();
                                marketList.add(odlScrip);
                                AppState.scripsByMarket.put(odlScrip.getExchange(), marketList);
                            }

                            if (AppState.scripsBySector.containsKey(odlScrip.getSector())) {
                                AppState.scripsBySector.get(odlScrip.getSector()).add(odlScrip);
                            } else {
                                ArrayList sectorList = new ArrayList();
                                sectorList.add(odlScrip);
                                AppState.scripsBySector.put(odlScrip.getSector(), sectorList);
                            }

                            AppState.scripMap.put(odlScrip.getKey(), odlScrip);
                        }

                        ++index;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs after doInBackground returns, including after the early returns and after a caught
        // exception, so contracts load even when the scrips did not.
        this.activity.loadContracts();
    }
}
