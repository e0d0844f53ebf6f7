package net.zalteren.activities;

import android.content.Intent;

import net.zalteren.update.DatabaseUpdater;

/**
 * Waits the splash delay, counting time only while the splash is not paused, then opens the screen
 * DatabaseUpdater chooses (main screen or update screen) and closes the splash.
 */
final class SplashTimerThread extends Thread {

    /** Step of the wait loop in milliseconds. */
    private static final int STEP = 100;

    final SplashActivity activity;

    SplashTimerThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // ms only grows while the splash is not paused; clearing splashActive ends the wait
            // early.
            while (activity.splashActive && activity.ms < activity.splashDelay) {
                // Each sleep counts once, after it ends: a 3000 ms delay ends after 30 unpaused
                // steps, and paused steps add wall time only.
                sleep(STEP);
                if (!activity.paused) {
                    activity.ms += STEP;
                }
            }
        } catch (InterruptedException e) {
            // go on at once
        }
        // createIntent reads the server's app info, so it runs here and not on the UI thread.
        Intent next = new DatabaseUpdater(activity).createIntent();
        activity.startActivity(next);
        // The splash closes after the next screen starts, so back does not return to it.
        activity.finish();
    }

}
