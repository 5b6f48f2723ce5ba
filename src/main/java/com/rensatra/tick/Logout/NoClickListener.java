/*
 * Answers No on the logout prompt by switching the main tab host back to its first tab. The
 * fragment passed in is not used.
 */
package com.rensatra.tick.Logout;

import android.view.View;

import com.rensatra.tick.Component.MainTabActivity;

final class NoClickListener implements View.OnClickListener {
    NoClickListener(LogoutConfirmFragment fragment) {
    }

    @Override
    public final void onClick(View view) {
        MainTabActivity.tabHost.setCurrentTab(0);
    }
}
