/*
 * Reacts to a pick from the symbol suggestions. It splits the picked "symbol:market" text into the
 * two fields, resolves a display name from AppState.scripMap, and requests a single-feed snapshot
 * on every pick. Only when the pick differs from activity.lastSymbolKey does it clear the book,
 * show a spinner and subscribe to the MBP feed, whose success then starts polling.
 */
package com.rensatra.tick.Mbp;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.SymbolQuote;

import android.app.ProgressDialog;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private MbpActivity activity;

    ItemClickListener(MbpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // This is captured before the fields are rewritten; at this point the text holds the whole
        // picked suggestion, in the same "symbol:market" shape stored in lastSymbolKey.
        String tempLastSymbolKey= activity.scripInput.getText().toString();

        // Limit -1 keeps empty trailing parts, so "ABC:" gives ["ABC", ""] and the market field is
        // set blank.
        String[] symbolExch = activity.scripInput.getText().toString().split("\\:", -1);
        activity.scripInput.setText(symbolExch[0]);
        activity.marketText.setText(symbolExch[1]);

        activity.scrip = new SymbolQuote(symbolExch[0], symbolExch[1]);

        String companyName=symbolExch[0];
        // A stored quote replaces scrip and its getName() value becomes the label. Otherwise the
        // bare symbol is shown.
        if(AppState.scripMap.containsKey(activity.scrip.getKey())) {
            activity.scrip = AppState.scripMap.get(activity.scrip.getKey());
            companyName=activity.scrip.getName();
        }
        activity.companyNameText.setText(companyName);

        // This is sent on every pick, even a repeat, so the lock and cap values are refreshed each
        // time.
        activity.subscribeSingleFeed();

        // Only a new symbol resets totals and caps, shows the non-cancelable spinner and
        // subscribes. FeedResultHandler, a failed subscribe or onStop dismisses the spinner.
        if(!tempLastSymbolKey.equalsIgnoreCase(activity.lastSymbolKey)){
            activity.buyVolumeText.setText("");
            activity.buyAvgPriceText.setText("");

            activity.sellVolumeText.setText("");
            activity.sellAvgPriceText.setText("");

            activity.lowerLockText.setText("");
            activity.upperCapText.setText("");

            // The key is stored in the same form as tempLastSymbolKey, e.g. "ABC:XYZ", so picking
            // ABC:XYZ again skips this block.
            activity.lastSymbolKey =activity.scripInput.getText().toString()+":"+ activity.marketText.getText().toString();

            activity.progressDialog=new ProgressDialog(activity,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
            activity.progressDialog.setMessage("Please wait ...");
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            activity.clearFeedRows();
            activity.subscribeFeed();
        }


        // Hide a soft keyboard for activity
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }



    }
}
