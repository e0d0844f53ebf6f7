/*
 * Handles the reimport dialog's negative button by cancelling the dialog it was clicked in.
 */
package net.zalteren.analytics;

import android.content.DialogInterface;

final class ReimportCancelListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int id)
    {
		// Close/Cancel the dialog
		dialog.cancel();
    }

	ReimportCancelListener(ReimportDialog owner)
	{
		super();
	}
}
