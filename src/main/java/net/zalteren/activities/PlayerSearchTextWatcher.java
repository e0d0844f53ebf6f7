/*
 * Refreshes the player suggestions while typing. Each change to text of three or more characters
 * queries players by name. Their display names are then installed in a new adapter on the search
 * view.
 */
package net.zalteren.activities;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import net.zalteren.adapters.FilterableListAdapter;
import net.zalteren.model.Player;

final class PlayerSearchTextWatcher implements TextWatcher {

    final WelcomeContentFragment fragment;

    PlayerSearchTextWatcher(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        // Example: "Mes" (3 characters) triggers a query and "Me" does not. Shorter text leaves
        // the current suggestions as they are.
        if (s.toString().length() >= 3) {
            ArrayList<Player> users = new ArrayList<Player>();
            // If the query throws, the stack trace is printed and the empty list created above is
            // kept.
            try {
                users = fragment.playerDao.searchPlayersByName(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> usersarray = new ArrayList<String>();
            for (Player currentPlayer : users) {
                usersarray.add(currentPlayer.DisplaySearchName);
            }
            // An empty result sets an empty adapter too, so no old suggestions remain visible.
            fragment.searchAdapter = new FilterableListAdapter<String>(
                    fragment.context, usersarray);
            fragment.searchView.setAdapter(fragment.searchAdapter);
            fragment.searchAdapter.notifyDataSetChanged();
        }
    }

}
