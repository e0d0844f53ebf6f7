/*
 * Dialog button handler that starts UpdateActivity with the owner's pending update plan serialized
 * to JSON under "workitems", and with askForUpdate set to false because the user has already
 * accepted in the dialog.
 */
package net.zalteren.update;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;

import net.zalteren.activities.UpdateActivity;

/**
 * Opens the update screen with the pending update plan.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
    final DatabaseUpdater owner;

    UpdateClickListener(DatabaseUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent dialogActivity = new Intent(owner.context, UpdateActivity.class);
        dialogActivity.putExtra("askForUpdate", false);
        // zu tun sind in workitems, also mitgeben
        Gson gson = new Gson();
        // updatePlan is read at click time, and the planner fields are transient, so Gson writes
        // only the items.
        String json = gson.toJson(owner.updatePlan);
        dialogActivity.putExtra("workitems", json);

        owner.context.startActivity(dialogActivity);
    }
}
