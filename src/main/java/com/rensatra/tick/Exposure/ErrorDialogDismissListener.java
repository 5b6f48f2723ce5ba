/*
 * Button handler that only closes the dialog whose button was clicked.
 */
package com.rensatra.tick.Exposure;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener
{
	ErrorDialogDismissListener(ExposureFragment fragment)
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
