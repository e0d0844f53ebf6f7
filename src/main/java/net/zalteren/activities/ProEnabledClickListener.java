package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Closes the billing screen and rebuilds the main screen under it, so its side menu drops the
 * upgrade entry.
 */
final class ProEnabledClickListener implements DialogInterface.OnClickListener {
	BillingActivity activity;
	ProEnabledClickListener(BillingActivity callingActivity) {
		activity = callingActivity;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final Intent main = new Intent(activity, MainContainerActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(main);
		activity.finish();
	}
}
