/*
 * Dialog button handler that ends the app by killing its own process with
 * Process.killProcess(Process.myPid()).
 */
package net.zalteren.activities;

import android.content.DialogInterface;
import android.os.Process;

final class KillProcessClickListener implements DialogInterface.OnClickListener {
	MenuFragment fragment;
	KillProcessClickListener(MenuFragment callingFragment) {
		fragment = callingFragment;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which){
    	Process.killProcess(Process.myPid());
    }
}
