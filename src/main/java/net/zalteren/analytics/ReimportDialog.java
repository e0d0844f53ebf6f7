/*
 * Shows a confirmation for reimporting the database, or a short toast when no player base update
 * is recorded.
 */
package net.zalteren.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import net.zalteren.R;
import net.zalteren.model.AppInfo;

public final class ReimportDialog {
	/**
	 * Field initializers run before the constructor body, so appInfo is already loaded when the
	 * check below reads it.
	 */
	AppInfo appInfo = new AppInfo().Get();
	Context context;
	
	public ReimportDialog(Context context){
		this.context = context;
		if (appInfo == null || appInfo.LastUpdatePlayerBase == 0)
		{
			Toast.makeText(this.context, "Offline ;-(", Toast.LENGTH_SHORT).show();
			return;
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
		alertDialogBuilder.setTitle("Reimport DB");
		
		alertDialogBuilder.setMessage(this.context.getString(R.string.helpactivity_startreimport));
	
		// Not cancelable, so the back key does not dismiss it; both listeners get this owner to
		// reach context and appInfo.
		alertDialogBuilder.setCancelable(false)
			.setPositiveButton(this.context.getString(android.R.string.yes),new ReimportConfirmListener(this))
			.setNegativeButton(this.context.getString(android.R.string.no),new ReimportCancelListener(this));
		
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
}
