/*
 * Handles each reply to the indices poll and keeps polling alive. IndicesRefreshTask sends the
 * request with a new instance of this class. A reply equal to an error sentinel only reposts
 * refreshTask, and "logout" ends the screen and opens login. Any other reply is parsed into four
 * IndexItems stored in the shared AppState.indexMap, then rebuilt into a new adapter that
 * AdapterUpdater sets on the list. The activity's handler, refreshTask, splitRows and adapter are
 * the state shared with IndicesActivity and IndicesRefreshTask.
 */
package com.rensatra.tick.Indices;

import android.content.Intent;

import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.adapters.IndicesAdapter;
import com.rensatra.tick.model.IndexItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class IndicesCallback implements ResultCallback {

    private IndicesActivity activity;

    IndicesCallback(IndicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        try {
            if (result.equalsIgnoreCase("NoInterNet") || result.equalsIgnoreCase("ClientProtocolException") || result.equalsIgnoreCase("IOException") || result.equalsIgnoreCase("Exception") || result.equalsIgnoreCase("ENDUP")) {
                Helpers.log("IndicesCallResultProcess in Indices Activity Some Error");
                // An error reply leaves the progress dialog showing and retries after maxWaitMs.
                activity.handler.postDelayed(activity.refreshTask, AppSettings.maxWaitMs);
            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log("IndicesCallResultProcess in Indices Activity logout");
                // This branch schedules no further poll, so refreshing ends with the activity.
                activity.sessionToast.show();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // A reply that contains but does not equal "ENDUP" is only logged; no poll is
                // scheduled from this branch.
                if (result.contains("ENDUP")) {
                    Helpers.log("indicesProcess ENDUP");
                } else {
                    try {
                        // Rows are separated by '$'; each row carries its ';'-separated fields after a '^'.
                        // The first four rows are always expected to be present.
                        activity.splitRows = result.split("\\$");
                        // A reply without four rows, such as an error text, is not parsed, and the
                        // next poll is still scheduled below.
                        if (activity.splitRows.length > 3) {
                            // Each row is expected to have at least 12 ';'-separated fields after
                            // its '^', or parsing throws and the catch below takes over.
                            String[] rowArr = activity.splitRows[0].split("\\^");
                            String[] fieldArr = rowArr[1].split(";");
                            // Fields 10 and 11 are divided by 1,000,000 before rounding, so
                            // 123456789 becomes 123.456789 before round2 is applied.
                            double db = Double.parseDouble(fieldArr[10]);
                            db = db / 1000000;
                            double cap = Double.parseDouble(fieldArr[11]);
                            cap = cap / 1000000;
                            // The field-10 text is String.valueOf of round2's result plus "m",
                            // without the grouping and fixed two decimals that the cap text gets
                            // below.
                            String dbText = String.valueOf(Helpers.round2(db, 2)) + "m";
                            String capText = String.valueOf(Helpers.round2(cap, 2));
                            DecimalFormat df = new DecimalFormat("##0.00");
                            // "##0.00" gives exactly two decimals and no grouping, so 1.5 becomes
                            // "1.50".
                            fieldArr[4] = df.format(Helpers.round2(Double.parseDouble(fieldArr[4]), 2));

                            fieldArr[6] = df.format(Helpers.round2(Double.parseDouble(fieldArr[6]), 2));
                            // Field 1 is grouped by threes with two decimals, so 45678.9 becomes
                            // "45,678.90", and the cap becomes for example "1,234.50m".
                            IndexItem item1 = new IndexItem(fieldArr[0], new DecimalFormat("##,##0.00").format(Double.parseDouble(fieldArr[1])), fieldArr[2], fieldArr[3], fieldArr[4], fieldArr[5], fieldArr[6], dbText, new DecimalFormat("#,##0.00").format(Double.parseDouble(capText)) + "m");
                            // Keyed by the item's name, so a later reply replaces the entry for
                            // the same index.
                            AppState.indexMap.put(item1.getName(), item1);

                            // Rows two and four build the cap text in one expression; the result
                            // has the same format as for rows one and three.
                            String[] rowArr2 = activity.splitRows[1].split("\\^");
                            String[] fieldArr2 = rowArr2[1].split(";");
                            double db2 = Double.parseDouble(fieldArr2[10]);
                            db2 = db2 / 1000000;
                            double cap2 = Double.parseDouble(fieldArr2[11]);
                            cap2 = cap2 / 1000000;
                            String dbText2 = String.valueOf(Helpers.round2(db2, 2)) + "m";
                            String capText2 = new DecimalFormat("#,##0.00").format(Double.parseDouble(String.valueOf(Helpers.round2(cap2, 2)))) + "m";

                            fieldArr2[4] = df.format(Helpers.round2(Double.parseDouble(fieldArr2[4]), 2));

                            fieldArr2[6] = df.format(Helpers.round2(Double.parseDouble(fieldArr2[6]), 2));
                            IndexItem item2 = new IndexItem(fieldArr2[0], new DecimalFormat("##,##0.00").format(Double.parseDouble(fieldArr2[1])), fieldArr2[2], fieldArr2[3], fieldArr2[4], fieldArr2[5], fieldArr2[6], dbText2, capText2);
                            AppState.indexMap.put(item2.getName(), item2);

                            String[] rowArr3 = activity.splitRows[2].split("\\^");
                            String[] fieldArr3 = rowArr3[1].split(";");
                            double db3 = Double.parseDouble(fieldArr3[10]);
                            db3 = db3 / 1000000;
                            double cap3 = Double.parseDouble(fieldArr3[11]);
                            cap3 = cap3 / 1000000;
                            String dbText3 = String.valueOf(Helpers.round2(db3, 2)) + "m";
                            String capText3 = String.valueOf(Helpers.round2(cap3, 2));

                            fieldArr3[4] = df.format(Helpers.round2(Double.parseDouble(fieldArr3[4]), 2));

                            fieldArr3[6] = df.format(Helpers.round2(Double.parseDouble(fieldArr3[6]), 2));

                            IndexItem item3 = new IndexItem(fieldArr3[0], new DecimalFormat("##,##0.00").format(Double.parseDouble(fieldArr3[1])), fieldArr3[2], fieldArr3[3], fieldArr3[4], fieldArr3[5], fieldArr3[6], dbText3, new DecimalFormat("#,##0.00").format(Double.parseDouble(capText3)) + "m");
                            AppState.indexMap.put(item3.getName(), item3);

                            String[] rowArr4 = activity.splitRows[3].split("\\^");
                            String[] fieldArr4 = rowArr4[1].split(";");
                            double db4 = Double.parseDouble(fieldArr4[10]);
                            db4 = db4 / 1000000;
                            double cap4 = Double.parseDouble(fieldArr4[11]);
                            cap4 = cap4 / 1000000;
                            String dbText4 = String.valueOf(Helpers.round2(db4, 2)) + "m";
                            String capText4 = new DecimalFormat("#,##0.00").format(Double.parseDouble(String.valueOf(Helpers.round2(cap4, 2)))) + "m";

                            fieldArr4[4] = df.format(Helpers.round2(Double.parseDouble(fieldArr4[4]), 2));

                            fieldArr4[6] = df.format(Helpers.round2(Double.parseDouble(fieldArr4[6]), 2));

                            IndexItem item4 = new IndexItem(fieldArr4[0], new DecimalFormat("##,##0.00").format(Double.parseDouble(fieldArr4[1])), fieldArr4[2], fieldArr4[3], fieldArr4[4], fieldArr4[5], fieldArr4[6], dbText4, capText4);

                            AppState.indexMap.put(item4.getName(), item4);

                            // The list order comes from these four fixed keys, not from the row
                            // order; a name no reply has delivered yields null.
                            ArrayList<IndexItem> tradeItems = new ArrayList<>();
                            tradeItems.add(AppState.indexMap.get("KSE100"));
                            tradeItems.add(AppState.indexMap.get("KSE30"));
                            tradeItems.add(AppState.indexMap.get("KMI30"));
                            tradeItems.add(AppState.indexMap.get("ALLSHR"));
                            // The new adapter only reaches the list when AdapterUpdater runs
                            // below.
                            activity.adapter = new IndicesAdapter(activity, tradeItems);
                        }

                        activity.dismissProgressDialog();
                        // The next poll is scheduled here, or in the catch below when a row is
                        // missing or malformed.
                        activity.handler.postDelayed(activity.refreshTask, AppSettings.maxWaitMs);
                    } catch (Exception e) {
                        activity.dismissProgressDialog();
                        activity.handler.postDelayed(activity.refreshTask, AppSettings.maxWaitMs);
                        e.printStackTrace();
                    }
                }
                // Runs even when nothing was parsed, re-setting the list with the adapter from an
                // earlier reply, or null before the first parsed reply.
                activity.runOnUiThread(new AdapterUpdater(activity));
            }
        } catch (Exception e) {
            // An exception outside the parse block, for example from a null result, closes the
            // dialog but posts no further poll.
            activity.dismissProgressDialog();
            e.printStackTrace();
        }
        return null;
    }

}
