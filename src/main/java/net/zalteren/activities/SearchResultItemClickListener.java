/*
 * Opens the player behind a tapped search result row. The adapter item at that position must be a
 * Player, whose ResourceId goes to showPlayer.
 */
package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

import net.zalteren.model.Player;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final WelcomeContentFragment fragment;

    SearchResultItemClickListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Player player = (Player) a.getItemAtPosition(position);
        WelcomeContentFragment.showPlayer(fragment, player.ResourceId);
    }

}
