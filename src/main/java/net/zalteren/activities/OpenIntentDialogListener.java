/*
 * On a dialog button click, an intent is built through IntentUtils from the fragment's context and
 * started from the fragment. When IntentUtils returns null, nothing happens.
 */
package net.zalteren.activities;

import android.content.DialogInterface;
import android.content.Intent;

import net.zalteren.analytics.IntentUtils;

final class OpenIntentDialogListener implements DialogInterface.OnClickListener {

    final WelcomeContentFragment fragment;

    OpenIntentDialogListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = IntentUtils.createIntent(fragment.context);
        if (intent != null) fragment.startActivity(intent);
    }

}
