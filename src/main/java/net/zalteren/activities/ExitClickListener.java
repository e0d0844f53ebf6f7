/*
 * Dialog button handler that finishes the MainContainerActivity passed in, whichever button was
 * pressed.
 */
package net.zalteren.activities;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	MainContainerActivity activity;
	ExitClickListener(MainContainerActivity callingActivity) {
		activity = callingActivity;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
    	activity.finish();
    }
}
