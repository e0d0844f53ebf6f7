package net.zalteren.activities;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	InGameStatsClickListener listener;
	DismissClickListener(InGameStatsClickListener listener) {
		this.listener = listener;
	}
	/**
	 * No action is needed; the dialog closes by itself when a button is pressed.
	 */
	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int which) {
		// nothing to do, the dialog closes by itself
		}
}
