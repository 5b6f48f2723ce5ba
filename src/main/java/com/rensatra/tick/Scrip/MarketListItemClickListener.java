/*
 * Handles a tap on a market list row by queuing that row's symbol and market for the user's
 * profile. It reads the trimmed symbol and market texts from the row's views and rejects a pair
 * already present in AppState.scripLabelList (as "symbol:market") or in AppState.scripLookupList
 * (as a SymbolQuote). Otherwise it appends a new SymbolQuote to scripLookupList. Each outcome is
 * reported through the same toast_warning layout with different text.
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

final class MarketListItemClickListener implements AdapterView.OnItemClickListener {
    private MarketListFragment fragment;

    MarketListItemClickListener(MarketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MarketListFragment fragment = this.fragment;
        String symbol;
        String marketName;
        Toast toast;
        View layout;
        TextView text;
        // The limit counts AppState.scripLabelList and the picks queued in scripLookupList. At 50
        // or more, nothing is added and a long warning toast appears instead.
        if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50) {
            TextView symbolTextView = (TextView) view.findViewById(R.id.symbol);
            TextView marketTextView = (TextView) view.findViewById(R.id.market);

            symbol = symbolTextView.getText().toString();
            // Trimming makes the built key match stored entries even if the row text has padding.
            symbol = symbol.trim();

            marketName = marketTextView.getText().toString();
            marketName = marketName.trim();

            SymbolQuote quote = new SymbolQuote(
                    symbol, marketName);
            Helpers.log("Market = " + marketName);
            // The two lists are checked in different forms. Labels are strings, so symbol "ABC" on
            // market "REG" is looked up as "ABC:REG". Queued picks are SymbolQuote objects, so the
            // second test depends on how SymbolQuote defines equals.
            if (AppState.scripLabelList.contains(symbol + ":" + marketName)
                    || AppState.scripLookupList.contains(quote)) {
                LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                // The toast content is inflated from toast_warning, using the activity's
                // toast_layout_root as parent. The toast is centred vertically.
                layout = inflater.inflate(R.layout.toast_warning,
                        (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

                text = (TextView) layout.findViewById(R.id.toastText);
                text.setText(symbol + " already exists in Profile!");

                Toast toasterMessage = new Toast(fragment.getActivity());
                toasterMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toasterMessage.setDuration(Toast.LENGTH_SHORT);
                toasterMessage.setView(layout);
                toasterMessage.show();
                // Returns without adding, so a duplicate tap does not count toward the limit.
                return;
            }
            // Queued picks count toward the limit at once, so 48 labels plus 2 queued picks block
            // the next tap.
            AppState.scripLookupList.add(quote);
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            layout = inflater.inflate(R.layout.toast_warning,
                    (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

            text = (TextView) layout.findViewById(R.id.toastText);
            text.setText(symbol + " added to your Profile!");

            toast = new Toast(fragment.getActivity());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
            return;
        } else {
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            layout = inflater.inflate(R.layout.toast_warning,
                    (ViewGroup) fragment.getActivity().findViewById(R.id.toast_layout_root));

            text = (TextView) layout.findViewById(R.id.toastText);
            text.setText("You can't add more than 50 scrips!");

            toast = new Toast(fragment.getActivity());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            // The limit warning stays up longer than the added and duplicate messages.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }
}
