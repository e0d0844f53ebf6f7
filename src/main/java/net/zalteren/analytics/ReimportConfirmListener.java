/*
 * Handles the reimport dialog's positive button by launching UpdateActivity with a full update
 * plan, reading the context and AppInfo from the owning ReimportDialog.
 */
package net.zalteren.analytics;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;

import net.zalteren.activities.UpdateActivity;
import net.zalteren.settings.AppSettings;
import net.zalteren.update.WorkItemBuilder;

final class ReimportConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final ReimportDialog owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.context, UpdateActivity.class);
		intent.putExtra("askForUpdate", false);
		// The plan from planAll travels as a JSON string under "workitems", with "askForUpdate"
		// set to false beside it.
		intent.putExtra("workitems", new Gson().toJson(new WorkItemBuilder(owner.appInfo, new AppSettings(owner.context)).planAll()));							
		
		owner.context.startActivity(intent);
	}

	ReimportConfirmListener(ReimportDialog owner)
	{
		super();
		this.owner = owner;
	}
}
