package net.zalteren.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives UpdateTask's status lines on the UI thread and appends each to the log box.
 */
final class LogWindowHandler extends Handler {

    final UpdateActivity activity;

    LogWindowHandler(UpdateActivity activity) {
        // Bound to the main looper whichever thread builds it, so logText is only touched on the
        // UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.logText.append(msg.obj + "\n");
    }

}
