/*
 * Closes the dialog whose button was pressed; the activity handed to the constructor is ignored.
 */
package com.rensatra.tick.Analytics;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    DismissClickListener(CapitalAnalytics analytics)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
