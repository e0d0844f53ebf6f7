/*
 * Dialog button handler that starts BillingActivity from the MenuFragment's host activity. The
 * fragment itself launches it, and the pressed button index is ignored.
 */
package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class BillingClickListener implements DialogInterface.OnClickListener {
	MenuFragment fragment;
	BillingClickListener(MenuFragment callingFragment) {
		fragment = callingFragment;
	}
	@Override
    public final void onClick(DialogInterface dialogInterface, int which) {		       
        final Intent billingActivity = new Intent(fragment.getActivity(), BillingActivity.class);
	    fragment.startActivity(billingActivity);
    }
}
