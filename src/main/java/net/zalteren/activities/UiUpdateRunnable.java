package net.zalteren.activities;

/**
 * Rebuilds the options menu once the player screen is built, so the team and wishlist items
 * follow the membership flags read in onCreateView.
 */
final class UiUpdateRunnable implements Runnable {

    /**
     * Holds the fragment, not its activity, so the activity is only looked up when this runs.
     */
    final PlayerDisplayActivity activity;

    UiUpdateRunnable(PlayerDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The fragment may be detached by the time this runs; then there is no menu to refresh.
        if (activity.getSherlockActivity() != null)
            activity.getSherlockActivity().supportInvalidateOptionsMenu();
    }

}
