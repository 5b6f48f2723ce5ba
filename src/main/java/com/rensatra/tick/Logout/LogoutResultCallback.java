/*
 * Reacts to the result of the logout request by sliding the logout summary fragment over the
 * confirmation screen. The response text is ignored and null is returned.
 */
package com.rensatra.tick.Logout;

import android.support.v4.app.FragmentTransaction;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.ResultCallback;

final class LogoutResultCallback implements ResultCallback {

    private LogoutConfirmFragment fragment;
    LogoutResultCallback(LogoutConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String onResult(String data) {

        try {
            LogoutCompleteFragment logoutCompleteFragment = new LogoutCompleteFragment();
            FragmentTransaction fragmentTransaction = this.fragment.getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, 0, 0, R.anim.slide_out_down);
            // The fragment is added to fragment_place rather than replacing what is there.
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, but the change is then lost on restore.
            fragmentTransaction.add(R.id.fragment_place, logoutCompleteFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }
}
