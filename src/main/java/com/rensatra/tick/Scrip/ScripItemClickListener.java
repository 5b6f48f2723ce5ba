/*
 * Handles a tap on a row of the all-scrips list by queuing its symbol and market for the profile.
 * The symbol and market texts are read from the row's views and trimmed. The pair is rejected if
 * it is already in AppState.scripLabelList as a "symbol:market" string or in
 * AppState.scripLookupList as a SymbolQuote; otherwise a new SymbolQuote is appended to
 * scripLookupList. Each result is shown through the toast_warning layout with its own message.
 */
package com.rensatra.tick.Scrip;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.SymbolQuote;

final class ScripItemClickListener implements AdapterView.OnItemClickListener {
    private ScripListFragment fragment;

    ScripItemClickListener(ScripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScripListFragment fragment = this.fragment;
        // The limit counts the Home list (scripLabelList) and the picks queued for it
        // (scripLookupList). From 50 on, only a warning toast is shown.
        if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50) {
            TextView symbolTextView = (TextView) view.findViewById(R.id.symbol);
            TextView marketTextView = (TextView) view.findViewById(R.id.market);

            String symbol = symbolTextView.getText().toString();
            // Trimming keeps the lookup key consistent with stored entries even if the row text
            // has surrounding spaces.
            symbol = symbol.trim();

            String marketName = marketTextView.getText().toString();
            marketName = marketName.trim();

            SymbolQuote quote = new SymbolQuote(symbol, marketName);
            Helpers.log("Market = " + marketName);
            // For symbol "ABC" on market "REG", the label check looks for "ABC:REG". The queue
            // check compares SymbolQuote objects, so it relies on how SymbolQuote defines equals.
            if (AppState.scripLabelList.contains(symbol + ":" + marketName)
                    || AppState.scripLookupList.contains(quote)) {
                LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                // The toast body is inflated from toast_warning, with the activity's
                // toast_layout_root as parent.
                View layout = inflater.inflate(R.layout.toast_warning,
                        (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.toastText);
                text.setText(symbol + " already exists in Profile!");

                Toast toast = new Toast(fragment.getActivity());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
                // A duplicate tap returns before adding, so the count toward 50 is unchanged.
                return;
            }
            // The pick counts toward the limit immediately. For example, 49 labels plus this pick
            // make the next tap show the limit warning.
            AppState.scripLookupList.add(quote);
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_warning,
                    (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

            TextView text = (TextView) layout.findViewById(R.id.toastText);
            text.setText(symbol + " added to your Profile!");

            Toast toast = new Toast(fragment.getActivity());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            return;
        } else {
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_warning,
                    (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

            TextView text = (TextView) layout.findViewById(R.id.toastText);
            text.setText("You can't add more than 50 scrips!");

            Toast toast = new Toast(fragment.getActivity());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            // The limit warning here is short, while MarketListItemClickListener shows it long.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }
}
