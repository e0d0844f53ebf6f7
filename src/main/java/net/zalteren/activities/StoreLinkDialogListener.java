package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

import net.zalteren.analytics.IntentUtils;

/**
 * Store-link choice: resets the start count, then opens the store intent if one can be built.
 */
final class StoreLinkDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    StoreLinkDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.settings.reset();
        Intent storeIntent = IntentUtils.createIntent(fragment.context);
        // createIntent may return null; then nothing is opened.
        if (storeIntent != null) {
            fragment.startActivity(storeIntent);
        }
    }

}
