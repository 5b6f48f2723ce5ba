package com.rensatra.tick.Mbo;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.SymbolQuote;

/**
 * Runs when a suggestion is picked. It splits it into symbol and market and refreshes or
 * resubscribes.
 */
final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    private MboActivity activity;

    SuggestionClickListener(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {

        String currentQueryKey = activity.scripInput.getText().toString();
        // Text must be "symbol:market". The -1 limit keeps an empty market for "ABC:", but text
        // without ':' makes parts[1] throw.
        String[] parts = activity.scripInput.getText().toString().split("\\:", -1);
        activity.scripInput.setText(parts[0]);
        activity.marketView.setText(parts[1]);

        String companyName = null;

        activity.scripDetail = new SymbolQuote(parts[0], parts[1]);
        // The company view shows getName of the cached quote if the pair is known, otherwise just
        // the symbol.
        if (AppState.scripMap.containsKey(activity.scripDetail.getKey())) {
            activity.scripDetail = AppState.scripMap.get(activity.scripDetail.getKey());
            companyName = activity.scripDetail.getName();
        } else {
            companyName = parts[0];
        }

        activity.companyNameView.setText(companyName);
        activity.requestSingleFeed();


        // Re-picking the pair from the last subscription only refreshes the single feed. A new
        // pair clears the views and resubscribes.
        if (!currentQueryKey.equalsIgnoreCase(activity.lastQueryKey)) {

            activity.buyTotalVolumeView.setText("");
            activity.buyAveragePriceView.setText("");
            activity.sellTotalVolumeView.setText("");
            activity.sellAveragePriceView.setText("");

            activity.lowerLockView.setText("");
            activity.upperCapView.setText("");

            activity.lastQueryKey = activity.scripInput.getText().toString() + ":" + activity.marketView.getText().toString();
            // Not cancelable. hideProgress dismisses it when a feed poll result arrives, the
            // subscribe fails or the activity stops.
            activity.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            activity.progressDialog.setMessage("Please wait ...");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();
            activity.clearRows();
            activity.subscribeFeed();
        }

        // Hide virtual keyboard.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
