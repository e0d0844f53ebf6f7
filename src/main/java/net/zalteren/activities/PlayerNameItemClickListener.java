/*
 * When a suggestion is picked, the player's resource id is looked up by the text now in the name
 * field. The fragment is prepared for a search and the player is shown, or a toast appears if the
 * lookup fails. The field is then cleared and the elapsed time is logged.
 */
package net.zalteren.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import net.zalteren.dao.PlayerDao;
import net.zalteren.analytics.Stopwatch;

final class PlayerNameItemClickListener implements
        AdapterView.OnItemClickListener {

    final WelcomeContentFragment fragment;
    private final AutoCompleteTextView playerNameView;

    PlayerNameItemClickListener(WelcomeContentFragment fragment, AutoCompleteTextView playerNameView) {
        this.fragment = fragment;
        this.playerNameView = playerNameView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        Stopwatch w = new Stopwatch();
        w.start();
        String name = playerNameView.getText().toString();
        // try to redirect to the player
        PlayerDao searchPlayerDao = new PlayerDao(fragment.context);
        // prepareSearch runs before the lookup and navigation, in the order the fragment expects.
        fragment.prepareSearch();
        long resourceId = searchPlayerDao.getResourceIdByName(name);
        // A resource id of 0 counts as not found.
        if (resourceId != 0)
            WelcomeContentFragment.showPlayer(fragment, resourceId);
        else
            Toast.makeText(fragment.context,
                    "Unknown Error on loading player by name",
                    Toast.LENGTH_SHORT).show();
        // just reset after user has chosen something from overlay
        playerNameView.setText("");
        // The string returned by w.stop() is the log message. The timing covers the lookup and the
        // navigation.
        Log.w("load player:", w.stop());
    }

}
