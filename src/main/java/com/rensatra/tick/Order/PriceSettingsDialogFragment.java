package com.rensatra.tick.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.DialogListener;
import com.rensatra.tick.Util.Helpers;

/**
 * Price increment settings dialog
 */
public final class PriceSettingsDialogFragment extends DialogFragment {

	private Button plusButton;
	private Button minusButton;
	public EditText priceInput;
	/**
	 * The plus and minus buttons always change the value by this fixed step, whatever increment is
	 * stored.
	 */
	private double priceStep = 0.01;
	DialogListener listener;
	SharedPreferences preferences;

	/**
	 * The listener given here is replaced in onAttach by the host activity.
	 */
	public PriceSettingsDialogFragment(DialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Used by the system to restore the dialog after the activity is recreated.
	 */
	public PriceSettingsDialogFragment() {
	}

	/* The activity that creates an instance of this dialog fragment must
         * implement this interface in order to receive event callbacks.
         */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DialogListener. Otherwise attaching throws
		// ClassCastException.
		try {
			this.listener = (DialogListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}


	/**
	 * Method to initialize the dialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.order_price_settings, null);
		builder.setView(view);
		this.priceInput = (EditText) view.findViewById(R.id.txtPriceInput);
		this.plusButton = (Button) view.findViewById(R.id.btnPricePlus);
		this.minusButton = (Button) view.findViewById(R.id.btnPriceMinus);

		//set default value in price
		this.priceInput.setText("0.99");
		// The "0.99" set above stays only if reading preferences fails. Otherwise the stored
		// increment is shown, or 0.01 if none has been saved.
		try {
			// The file name and key must match what PriceSettingsConfirmListener writes through
			// this same preferences object.
			preferences = getActivity().getSharedPreferences("iTick_STORAGE_FILE_NAME", Context.MODE_PRIVATE);
			float defaultPrice = preferences.getFloat("DEFAULT_PRICE_INCREMENT", 0.01f);
			this.priceInput.setText(defaultPrice + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Add action buttons
		builder.setMessage(R.string.order_price_setting_title)
				.setPositiveButton(R.string.ok, new PriceSettingsConfirmListener(this))
				.setNegativeButton(R.string.cancel, new PriceSettingsCancelListener(this));

		this.plusButton.setOnClickListener(new PricePlusClickListener(this));
		this.minusButton.setOnClickListener(new PriceMinusClickListener(this));


		return builder.create();
	}

	/**
	 * Handler for button click
	 *
	 * @param view
	 */
	public void onPriceMinusClick(View view) {
		try {
			// Commas are stripped first, so "1,000.50" parses as 1000.5. Text that does not parse
			// leaves the field unchanged.
			double itemValue = Double.parseDouble(this.priceInput.getText().toString().replaceAll("\\,", ""));
			// Steps down only while the value is above zero. A value between 0 and 0.01 can still
			// step below zero.
			if (itemValue > 0) {
				this.priceInput.setText(Helpers.round2(itemValue - this.priceStep, 2) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler for button click
	 *
	 * @param view
	 */
	public void onPricePlusClick(View view) {
		try {
			// Commas are stripped first. Text that does not parse leaves the field unchanged.
			double itemValue = Double.parseDouble(this.priceInput.getText().toString().replaceAll("\\,", ""));
			this.priceInput.setText(Helpers.round2(itemValue + this.priceStep, 2) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Focuses the input and asks for the soft keyboard. With SHOW_IMPLICIT the system may
		// decline.
		this.priceInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE
		);
		imm.showSoftInput(
				this.priceInput,
				InputMethodManager.SHOW_IMPLICIT
		);
	}
}
