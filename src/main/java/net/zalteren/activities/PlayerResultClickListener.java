/*
 * When a search result row is tapped, the row's Player supplies its ResourceId. That id goes under
 * "resId" into a new PlayerDisplayActivity fragment, shown through
 * MainContainerActivity.switchContent.
 */
package net.zalteren.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import net.zalteren.model.Player;

final class PlayerResultClickListener implements AdapterView.OnItemClickListener {
	DetailSearchResultActivity activity;
	PlayerResultClickListener(DetailSearchResultActivity callingActivity) {
		activity = callingActivity;
	}
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        final Player playerInfo = ((Player) parent.getItemAtPosition(position));
        // The host activity must be a MainContainerActivity, or this cast throws.
        final MainContainerActivity mainActivity = (MainContainerActivity)activity.getActivity();
        
        final Fragment frag = new PlayerDisplayActivity();
        final Bundle bundle = new Bundle();
		bundle.putLong("resId", playerInfo.ResourceId);
        frag.setArguments(bundle);
        mainActivity.switchContent(frag);
	}
}
