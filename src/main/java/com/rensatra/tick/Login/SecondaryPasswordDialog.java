/*
 * Dialog fragment that asks for a secondary password. onCreateDialog inflates the layout, hooks
 * the fetch button to FetchClickListener, and creates the Validate and Exit buttons with
 * do-nothing handlers that DialogShowListener replaces once the dialog shows. The Validate path
 * later stores the typed text in password. onAttach requires the host activity to be a
 * DialogListener, and onStart focuses the field and asks for the keyboard.
 */
package com.rensatra.tick.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.DialogListener;

public final class SecondaryPasswordDialog extends DialogFragment {
    public NxGEditText passwordInput;
    private Button fetchButton;
    public TextView errorText;
    DialogInterface dialogInterface;
    String password;
    DialogListener listener;
    String tempValue;
    ProgressDialog progressDialog;
    String savedValue;
    AlertDialog socketTimeOutDialog;

    /**
     * The empty constructor lets the framework re-create the fragment; in that case listener is
     * set in onAttach.
     */
    public SecondaryPasswordDialog() {
    }

    public SecondaryPasswordDialog(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Any listener passed to the constructor is replaced here by the host activity. A host
            // that is not a DialogListener makes the attach fail with a ClassCastException.
            this.listener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.secondary_password_ot, null);
        builder.setView(view);
        // The layout must contain these three views with these ids and types, or the casts or the
        // calls below fail.
        this.passwordInput = (NxGEditText) view.findViewById(R.id.txtPasswordInput);
        this.fetchButton = (Button) view.findViewById(R.id.btn_fetch_now);
        this.errorText = (TextView) view.findViewById(R.id.txtError);
        this.fetchButton.setOnClickListener(new FetchClickListener(this));
        this.passwordInput.setFocusable(true);
        builder.setMessage(R.string.secondary_password_ot);
        builder.setPositiveButton(R.string.validate, new NoOpPositiveListener(this));
        builder.setNegativeButton(R.string.exit, new NoOpNegativeListener(this));
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        // Shows a request time-out; its Ok button only closes it.
        AlertDialog.Builder timeOutBuilder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        timeOutBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
        timeOutBuilder.setPositiveButton("Ok", null);
        // The time-out dialog is built with an empty message and is not shown here.
        this.socketTimeOutDialog = timeOutBuilder.create();
        return dialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStart runs after onCreateDialog, so passwordInput is already set. SHOW_IMPLICIT is
        // only a request, and the system may ignore it.
        this.passwordInput.requestFocus();
        ((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.passwordInput, InputMethodManager.SHOW_IMPLICIT);
    }

}
