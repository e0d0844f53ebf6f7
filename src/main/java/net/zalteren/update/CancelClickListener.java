/*
 * Dialog button handler that only cancels the dialog, so nothing is downloaded or started.
 */
package net.zalteren.update;

import android.content.DialogInterface;

/**
 * Closes the update dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final DatabaseUpdater owner;

    CancelClickListener(DatabaseUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
