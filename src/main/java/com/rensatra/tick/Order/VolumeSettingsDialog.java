/*
 * Dialog that edits the default order volume and the volume increment. onCreateDialog fills both
 * fields from the private preferences file, falling back to 100 and 1. It also wires the four step
 * buttons and the OK and Cancel buttons to small listener classes. VolumeOkClickListener saves the
 * fields back through the preferences and listener kept here, and VolumeCancelClickListener only
 * reports the close. onAttach replaces the listener with the host activity, which must implement
 * DialogListener.
 */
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

public final class VolumeSettingsDialog extends DialogFragment {
    public EditText volumeInput;
    public EditText volumeIncrementInput;
    private Button minusButton;
    private Button plusButton;
    private Button incrementMinusButton;
    private Button incrementPlusButton;
    /**
     * Step used by all four plus and minus buttons. Nothing in this class changes it from 1, so
     * 100 becomes 101 or 99. The local of the same name in onCreateDialog does not touch it.
     */
    private int volumeIncrement = 1;
    DialogListener listener;
    /**
     * Set in onCreateDialog, and used by VolumeOkClickListener to write both values back.
     */
    SharedPreferences preferences;

    public VolumeSettingsDialog(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Used by the system to restore the dialog after the activity is recreated.
     */
    public VolumeSettingsDialog() {
    }

    public final void increaseIncrement() {
        try {
            // Parsed as an int, so empty text, comma-grouped numbers such as 1,000, or values
            // beyond int range throw and leave the field unchanged.
            int volume = Integer.parseInt(volumeIncrementInput.getText().toString());
            volume = volume + volumeIncrement;
            volumeIncrementInput.setText(volume + "");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void decreaseIncrement() {
        try {
            int volume = Integer.parseInt(volumeIncrementInput.getText().toString());
            // The value is lowered only while it is above zero, so 1 goes to 0 and then stops, and
            // a negative value typed in stays as it is.
            if (volume > 0) {
                volume = volume - volumeIncrement;
                volumeIncrementInput.setText(volume + "");
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity replaces any listener passed to the constructor. An activity that
            // does not implement DialogListener fails here with a descriptive ClassCastException.
            listener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored after the order screen was recreated: the new screen does not expect this
        // dialog's result, so the dialog closes and the volume settings button opens it again.
        if (savedInstanceState != null) {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.order_volume_settings, null);
        builder.setView(view);
        volumeInput = (EditText) view.findViewById(R.id.txtScripInput);
        volumeIncrementInput = (EditText) view.findViewById(R.id.txtVolumeIncrementInput);
        this.minusButton = (Button) view.findViewById(R.id.btnVolumeMinus);
        this.plusButton = (Button) view.findViewById(R.id.btnVolumePlus);
        this.incrementMinusButton = (Button) view.findViewById(R.id.btnVolumeIncrementMinus);
        this.incrementPlusButton = (Button) view.findViewById(R.id.btnVolumeIncrementPlus);
        // These defaults stay in the fields if reading the preferences throws.
        volumeInput.setText("100");
        volumeIncrementInput.setText("1");

        try {
            // Both values are stored as longs under DEFAULT_VOLUME and DEFAULT_VOLUME_INCREMENT,
            // the same keys that VolumeOkClickListener writes.
            preferences = getActivity().getSharedPreferences("iTick_STORAGE_FILE_NAME", Activity.MODE_PRIVATE);
            long defaultVolume = preferences.getLong("DEFAULT_VOLUME", 100);
            volumeInput.setText(defaultVolume + "");
            long volumeIncrement = preferences.getLong("DEFAULT_VOLUME_INCREMENT", 1);
            volumeIncrementInput.setText(volumeIncrement + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        builder.setMessage(R.string.order_volume_setting_title).setPositiveButton(R.string.ok, new VolumeOkClickListener(this)).setNegativeButton(R.string.cancel, new VolumeCancelClickListener(this));
        this.minusButton.setOnClickListener(new VolumeMinusButtonListener(this));
        this.plusButton.setOnClickListener(new VolumePlusButtonListener(this));
        this.incrementMinusButton.setOnClickListener(new IncrementMinusButtonListener(this));
        this.incrementPlusButton.setOnClickListener(new IncrementPlusButtonListener(this));
        return builder.create();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Focusing the volume field and requesting the soft keyboard lets the user type a volume
        // as soon as the dialog appears.
        this.volumeInput.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(volumeInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void onVolumeMinusClick(View view) {
        try {
            int volume = Integer.parseInt(volumeInput.getText().toString());
            // Same rule as decreaseIncrement: only values above zero are lowered, so 0 stays 0.
            if (volume > 0) {
                volume -= volumeIncrement;
                volumeInput.setText(volume + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onVolumePlusClick(View view) {
        try {
            // The text is parsed as an int while preferences store a long. Text that does not
            // parse, including comma-grouped numbers, is left unchanged and the error is printed.
            int volume = Integer.parseInt(volumeInput.getText().toString());
            volume += volumeIncrement;
            volumeInput.setText(volume + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
