/*
 * Handles a tap on a top-mover row by queuing that symbol for the user's profile. It reads the
 * row's symbol text, classifies it with Helpers.classifyScrip, and adds a SymbolQuote to
 * AppState.scripLookupList unless the 50-scrip limit is reached or the symbol is already present.
 * Each outcome is reported with the same custom centred toast, built from toast_warning.
 */
package com.rensatra.tick.Watches;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.SymbolQuote;

final class AddScripClickListener implements AdapterView.OnItemClickListener {
    private Top_Mover_Watch_Activity activity;

    AddScripClickListener(Top_Mover_Watch_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The limit of 50 counts scripLabelList and the entries queued in scripLookupList, where
        // new entries go.
        if(AppState.scripLabelList.size() + AppState.scripLookupList.size() >= 50) {
            // Toast Message
            LayoutInflater inflater = this.activity.getLayoutInflater();

            // The toast inflates toast_warning under the activity's toast_layout_root and uses it
            // as a custom view. For example, 48 labels plus 2 queued entries make 50, so this
            // refusal shows.
            View layout = inflater.inflate(R.layout.toast_warning,(ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
            TextView txtName = (TextView) layout.findViewById(R.id.toastText);
            txtName.setText("You can't add more than 50 scrips!");
            Toast toast = new Toast(this.activity);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } else {
            try {
                // The row view must hold an AutoResizeTextView with id txtScrip; a missing or
                // different view throws and lands in the catch below.
                AutoResizeTextView txtSymbol = (AutoResizeTextView) view.findViewById(R.id.txtScrip);
                String rawText = txtSymbol.getText().toString().trim();
                // rawText keeps its case, because classifyScrip upper-cases only its own copy, so
                // "abc-jan" gives class FUT and the label key "abc-jan:FUT".
                String scripClass = Helpers.classifyScrip(rawText);
                SymbolQuote symbolQuote = new SymbolQuote(rawText, scripClass);

                Helpers.log("Market = " + scripClass);

                // The two lists hold different types: labels as "SYMBOL:CLASS" strings and queued
                // entries as SymbolQuote objects, so a match in contains depends on
                // SymbolQuote.equals.
                if(AppState.scripLabelList.contains(rawText + ":" + scripClass) || AppState.scripLookupList.contains(symbolQuote)) {
                    LayoutInflater inflater = this.activity.getLayoutInflater();

                    View layout = inflater.inflate(R.layout.toast_warning,(ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
                    TextView txtName = (TextView) layout.findViewById(R.id.toastText);
                    txtName.setText(rawText + " already exists in Profile!");
                    Toast toast = new Toast(this.activity);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // Only the lookup list grows here, which raises by one the count that the 50
                    // limit checks.
                    AppState.scripLookupList.add(symbolQuote);

                    LayoutInflater inflater = this.activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast_warning,(ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
                    TextView txtName = (TextView) layout.findViewById(R.id.toastText);
                    txtName.setText(rawText + " added to your Profile!");
                    Toast toast = new Toast(this.activity);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                }

            } catch (Exception e) {
                // Any exception in the lookup, the classification or the add ends here and is
                // reported as a failed add.
                e.printStackTrace();

                LayoutInflater inflater = this.activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_warning,(ViewGroup) this.activity.findViewById(R.id.toast_layout_root));
                TextView txtName = (TextView) layout.findViewById(R.id.toastText);
                txtName.setText("Unable to add scrip to the profile!");
                Toast toast = new Toast(this.activity);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }

        }
    }
}
