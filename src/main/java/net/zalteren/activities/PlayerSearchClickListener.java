/*
 * Opens the search result screen listing IF cards of the current edition, ordered by plr.Ges
 * descending.
 */
package net.zalteren.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.zalteren.constants.CardVersion;

final class PlayerSearchClickListener implements View.OnClickListener {
    final WelcomeContentFragment fragment;

    PlayerSearchClickListener(WelcomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The edition id comes from settings.getTotwCount() and is concatenated into the clause,
        // which DetailSearchResultActivity receives as "sqlstring".
        int currentCardEditionId = fragment.settings.getTotwCount();
        String sqlstring = "where plr.SpecialCardTypeId = "
                + CardVersion.IF.getCode() + " and plr.EditionId = " + currentCardEditionId
                + " order by plr.Ges desc";
        Bundle data = new Bundle();
        data.putString("sqlstring", sqlstring);
        // The cast requires a MainContainerActivity host, which swaps in the result fragment as
        // its content.
        MainContainerActivity mainActivity = (MainContainerActivity) fragment.getActivity();
        Fragment resultActivity = new DetailSearchResultActivity();
        resultActivity.setArguments(data);
        mainActivity.switchContent(resultActivity);
    }

}
