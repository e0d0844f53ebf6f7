/*
 * On an Enter key press, the search field's text is copied into the fragment, the static
 * pendingSearch is cleared and performSearch runs.
 */
package net.zalteren.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import net.zalteren.R;

final class SearchKeyListener implements View.OnKeyListener {

    final WelcomeContentFragment fragment;

    SearchKeyListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // if the event is a key down event on the enter button
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Only the down action counts, so one press triggers one search rather than one for
            // down and one for up.
            AutoCompleteTextView playersearch = (AutoCompleteTextView)
                    fragment.rootView.findViewById(R.id.actv_playersearch);
            fragment.searchText = playersearch.getText().toString();
            WelcomeContentFragment.pendingSearch = null;
            fragment.performSearch();
        }
        // Returning false lets the view's default key handling run as well.
        return false;
    }

}
