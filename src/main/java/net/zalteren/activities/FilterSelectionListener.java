/*
 * Shows the IF edition spinner only while the special card type spinner holds the IF card version,
 * and hides it (GONE, taking no space) otherwise.
 */
package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

import net.zalteren.constants.CardVersion;
import net.zalteren.model.ObjectContainer;

final class FilterSelectionListener implements AdapterView.OnItemSelectedListener {

    final DetailSearchActivity activity;

    FilterSelectionListener(DetailSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The type comes from the special card spinner's current selection id, not from the
        // position passed in. Its Key is narrowed to int before fromCode maps it to a CardVersion.
        ObjectContainer specialCardTypeContainer = this.activity.specialCardAdapter
                .getContainer((int) this.activity.specialCardTypeSpinner
                        .getSelectedItemId());
        int specialCardType = (int) specialCardTypeContainer.Key;
        CardVersion version = CardVersion.fromCode(specialCardType);
        if (version == CardVersion.IF) {
            this.activity.ifEditionSpinner.setVisibility(View.VISIBLE);
        } else {
            this.activity.ifEditionSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
