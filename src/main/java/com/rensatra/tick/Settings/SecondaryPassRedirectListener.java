/*
 * Click handler that leaves AlreadyHavePassCodeSecondaryPassword for GetPassCodeSecondaryPassword
 * and passes on where the flow started. It reads the "id" extra of the current intent. The value
 * "OrderWindow", in any letter case, is passed on with the "Scrip" and "Market" extras. Any other
 * value is replaced by "AlreadyHavePass".
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class SecondaryPassRedirectListener implements View.OnClickListener {
    private AlreadyHavePassCodeSecondaryPassword activity;

    SecondaryPassRedirectListener(AlreadyHavePassCodeSecondaryPassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = this.activity.getIntent();
            String id = intent.getStringExtra("id");
            // If the "id" extra is absent, getStringExtra gives null and this call throws. The
            // catch below swallows the exception, so the click then does nothing.
            if (id.equalsIgnoreCase("OrderWindow")) {
                Intent passCodeIntent = new Intent(this.activity, GetPassCodeSecondaryPassword.class);
                passCodeIntent.putExtra("id", "OrderWindow");
                passCodeIntent.putExtra("Scrip", intent.getStringExtra("Scrip"));
                passCodeIntent.putExtra("Market", intent.getStringExtra("Market"));
                this.activity.startActivity(passCodeIntent);
                // Finishing after startActivity takes this screen off the back stack, so going
                // back from the pass code screen does not return here.
                this.activity.finish();
                return;
            }
            Intent passCodeIntent = new Intent(this.activity, GetPassCodeSecondaryPassword.class);
            passCodeIntent.putExtra("id", "AlreadyHavePass");
            this.activity.startActivity(passCodeIntent);
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
