/*
 * When a league is picked, the team spinner is rebuilt with that league's teams. A "club"
 * placeholder with key -1 goes at the top, and the previously chosen team stays selected if it is
 * in the new list. The old team choice is read from the current adapter before that adapter is
 * replaced.
 */
package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

import net.zalteren.R;
import net.zalteren.adapters.ObjectContainerAdapter;
import net.zalteren.model.ObjectContainer;
import net.zalteren.analytics.ArrayUtil;

final class LeagueSelectionListener implements AdapterView.OnItemSelectedListener {

    final DetailSearchActivity activity;

    LeagueSelectionListener(DetailSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // get the previous values
        ObjectContainer selectedTeam = this.activity.teamAdapter
                .getContainer((int) this.activity.teamSpinner.getSelectedItemId());
        ObjectContainer selectedLeague = this.activity.leagueAdapter
                .getContainer(position);

        if (selectedLeague != null) {
            ObjectContainer[] allteamResults = new ObjectContainer[1000];
            // A positive key loads that league's teams, and -1 takes every team from the data
            // source.
            if (selectedLeague.Key > 0)
                allteamResults = this.activity.baseData.GetTeamsBySelectedLeagueId(
                        this.activity.context, (int) selectedLeague.Key);
            if (selectedLeague.Key == -1)
                allteamResults = this.activity.dataSource.allTeams;

            int newTeamSelectionIndex = 0;
            // Key > -1 excludes the placeholder, so a previously chosen placeholder resets the
            // selection to row 0.
            if (selectedTeam != null && selectedTeam.Key > -1) {
                // The index is incremented before comparing, so it is one past the array position,
                // which matches the row after the placeholder is added. Example: a match at array
                // position 2 gives index 3, the same team's row in the new spinner.
                int index = 0;
                for (ObjectContainer currentObject : allteamResults) {
                    index++;
                    // try to find the very same team again
                    if (currentObject.Key == selectedTeam.Key) {
                        newTeamSelectionIndex = index;
                    }
                }
            }

            ObjectContainer allTeamsObject = new ObjectContainer(-1,
                    this.activity.getString(R.string.club));
            // The selection index above assumes the placeholder ends up at row 0 of the combined
            // array.
            ObjectContainer[] teamResults = ArrayUtil.prepend(allteamResults,
                    allTeamsObject);
            this.activity.teamAdapter = new ObjectContainerAdapter(
                    this.activity.context, teamResults);
            this.activity.teamSpinner.setAdapter(this.activity.teamAdapter);
            // The new adapter must be attached before the selection is set, so the index refers to
            // the new rows.
            this.activity.teamSpinner.setSelection(newTeamSelectionIndex, false);
            this.activity.teamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
