/*
 * Returns from the logout summary to the login screen when its OK button is pressed.
 */
package com.rensatra.tick.Logout;

import android.content.Intent;
import android.view.View;

import com.rensatra.tick.Login.LoginActivity;

final class LogoutCompleteClickListener implements View.OnClickListener {
    private LogoutCompleteFragment fragment;

    LogoutCompleteClickListener(LogoutCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent loginIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
        // CLEAR_TOP removes any activities sitting above an existing LoginActivity, and finishing
        // the host activity afterwards drops the logout screen too.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("Login", 1);
        this.fragment.startActivity(loginIntent);
        this.fragment.getActivity().finish();
    }
}
