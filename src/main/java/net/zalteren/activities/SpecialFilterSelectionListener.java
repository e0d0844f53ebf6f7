/*
 * Keeps the goalkeeper spinner in step with the special filter: row 1 selects goalkeeper row 1,
 * and every other row, including the placeholder at row 0, selects row 0.
 */
package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

final class SpecialFilterSelectionListener implements AdapterView.OnItemSelectedListener {

    final DetailSearchActivity activity;

    SpecialFilterSelectionListener(DetailSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            this.activity.gkSpinner.setSelection(1, false);
        } else
            this.activity.gkSpinner.setSelection(0, false);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
