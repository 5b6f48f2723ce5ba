package com.rensatra.tick.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Scrip change dialog
 */
public final class ScripChangeDialogFragment extends DialogFragment {

	public AutoCompleteTextView scripInput;
	public Spinner marketSpinner;
	DialogListener listener;
	private String scrip;
	private String market;

	/**
	 * scrip and market are only the initial values shown. The listener is replaced in onAttach by
	 * the host activity.
	 */
	public ScripChangeDialogFragment(DialogListener listener, String scrip, String market) {
		this.listener = listener;
		this.scrip = scrip;
		this.market = market;
	}

	/**
	 * Used by the system to restore the dialog after the activity is recreated.
	 */
	public ScripChangeDialogFragment() {
	}

	/**
	 * Fills the scrip autocomplete list with the scrips of the given market
	 */
	static void updateScripList(ScripChangeDialogFragment dialog, String market) {
		// A TreeSet keeps the symbols sorted and unique, so a future scrip that is also in the
		// market list shows once.
		TreeSet scrips = new TreeSet();
		// market must be a key of scripsByMarket. Otherwise this is null and the loop below
		// throws.
		ArrayList marketScrips = AppState.scripsByMarket.get(market);
		// For FUT, contractNames are added to that market's own symbols. The match ignores case.
		if (market.equalsIgnoreCase("FUT")) {
			scrips.addAll(AppState.contractNames);
		}
		System.out.print(marketScrips);
		for (int i = 0; i < marketScrips.size(); i++) {
			scrips.add(((SymbolQuote) marketScrips.get(i)).getSymbol());
		}
		// The old adapter is detached before the rebuilt list is set.
		dialog.scripInput.setAdapter(null);
		ArrayAdapter adapter = new ArrayAdapter(dialog.getActivity(), R.layout.my_auto_search_list_item,
				new ArrayList(scrips));
		dialog.scripInput.setAdapter(adapter);
	}

	/* The activity that creates an instance of this dialog fragment must
		 * implement this interface in order to receive event callbacks.
		 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement DialogListener. Otherwise attaching throws
			// ClassCastException.
			this.listener = (DialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	/**
	 * Method for initializing the dialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.order_scrip_settings, null);
		builder.setView(view);
		this.scripInput = (AutoCompleteTextView) view.findViewById(R.id.txtScripInput);
		this.marketSpinner = (Spinner) view.findViewById(R.id.spinnerMarket);
		// Restored after the order screen was recreated: the new screen does not expect this
		// dialog's result, and the scrip and market given to the constructor are gone, so the
		// dialog closes and a tap on the scrip opens it again.
		if (savedInstanceState != null) {
			dismiss();
			return builder.create();
		}

		//set autocomplet control
		this.scripInput.setThreshold(1);
		this.scripInput.setFocusable(true);
		// Asks the keyboard for capitals, so typed symbols come in upper case.
		this.scripInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		//set default value in scrip
		this.scripInput.setText(this.scrip);

		//add listen on market spinner
		this.marketSpinner.setOnItemSelectedListener(new OrderSpinnerSelectListener(this));

		//setup Market Spinner
		List<String> spinnerArray = new ArrayList<String>();
		// Market order follows the key iteration order of scripsByMarket.
		spinnerArray.addAll(AppState.scripsByMarket.keySet());

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.my_spinner_default, spinnerArray);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
		this.marketSpinner.setAdapter(spinnerArrayAdapter);

		//set default value for market spinner
		int spinnerPosition = spinnerArrayAdapter.getPosition(this.market);
		this.marketSpinner.setSelection(spinnerPosition);

		// Add action buttons
		builder.setMessage(R.string.order_change_scrip)
				.setPositiveButton(R.string.ok, new ScripChangeConfirmListener(this))
				.setNegativeButton(R.string.cancel, new ScripChangeCancelListener(this));

		return builder.create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Focuses the input and asks for the soft keyboard. With SHOW_IMPLICIT the system may
		// decline.
		this.scripInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(
				this.scripInput,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
