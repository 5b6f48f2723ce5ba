/*
 * Ok-button handler for the open position fragment's alert dialog; it only closes that dialog.
 */
package com.rensatra.tick.Exposure;

import android.content.DialogInterface;

final class OpenPositionDismissListener implements DialogInterface.OnClickListener
{
	OpenPositionDismissListener(OpenPositionFragment fragment)
	{}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
