/*
 * Reacts to the goalkeeper spinner. Key 1 forces the position spinner to row 1 and requests the
 * special filter list with enable false. Any other choice moves a row-1 position back to row 0 and
 * requests the list with true. The order-by spinner is then rebuilt with an "order by" placeholder
 * in front, keeping the previous choice where a matching entry exists.
 */
package net.zalteren.activities;

import android.view.View;
import android.widget.AdapterView;

import net.zalteren.R;
import net.zalteren.adapters.ObjectContainerAdapter;
import net.zalteren.model.ObjectContainer;
import net.zalteren.analytics.ArrayUtil;

final class OrderBySelectionListener implements AdapterView.OnItemSelectedListener {

    final DetailSearchActivity activity;

    OrderBySelectionListener(DetailSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // get the previous values
        ObjectContainer selectedGk = this.activity.gkAdapter.getContainer(position);

        if (selectedGk != null) {

            boolean enable = true;
            // The position row is set without animation (false), which applies to both branches.
            if (selectedGk.Key == 1L) {
                // note: only enable the GK position, if the GK flag is disabled
                this.activity.positionSpinner.setSelection(1, false);
                enable = false;
            } else {
                // check if we have to reset the GK position filter (from false)
                if (this.activity.positionSpinner.getSelectedItemPosition() == 1) {
                    this.activity.positionSpinner.setSelection(0, false);
                }
            }

            ObjectContainer[] result = this.activity.baseData.GetSpecialfilter(this.activity.context,
                    enable);
            // The current order-by entry is read from the old adapter before that adapter is
            // replaced below.
            ObjectContainer selectedOrderBy = this.activity.specialFilterAdapter
                    .getContainer((int) this.activity.specialFilterSpinner.getSelectedItemId());
            int newSelectionIndex = 0;
            // The index is incremented before comparing, so a match at array position k selects
            // spinner row k+1. That is the same entry after the placeholder is prepended. If
            // nothing matches, placeholder row 0 stays selected.
            int index = 0;
            for (ObjectContainer currentObject : result) {
                index++;
                // try to find a consistent orderBy selection
                if (currentObject.Value == selectedOrderBy.Value) {
                    newSelectionIndex = index;
                }
            }
            ObjectContainer orderByObject = new ObjectContainer(-1,
                    this.activity.getString(R.string.orderby));
            ObjectContainer[] orderByResult = ArrayUtil.prepend(result,
                    orderByObject);
            this.activity.specialFilterAdapter = new ObjectContainerAdapter(
                    this.activity.context, orderByResult);
            this.activity.specialFilterSpinner.setAdapter(this.activity.specialFilterAdapter);
            // Selection is set after the new adapter is attached, so it indexes the new rows.
            this.activity.specialFilterAdapter.notifyDataSetChanged();
            this.activity.specialFilterSpinner.setSelection(newSelectionIndex, false);

        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
