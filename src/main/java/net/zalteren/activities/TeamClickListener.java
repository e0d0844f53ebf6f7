/*
 * Opens the player detail screen for a tapped row in the MyTeamFragment list. The row's Player
 * ResourceId is passed as "resId" to a new PlayerDisplayActivity.
 */
package net.zalteren.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import net.zalteren.model.Player;

final class TeamClickListener implements AdapterView.OnItemClickListener {
	MyTeamFragment fragment;
	 TeamClickListener(MyTeamFragment callingFragment) {
		 fragment = callingFragment;
	 }
	 @Override
	    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
	        final Player playerInfo = ((Player) parent.getItemAtPosition(position));
	        // The fragment's host must be a MainContainerActivity for switchContent.
	        final MainContainerActivity mainActivity = (MainContainerActivity)fragment.getActivity();
	        
	        final Fragment frag = new PlayerDisplayActivity();
	        final Bundle bundle = new Bundle();
			bundle.putLong("resId", playerInfo.ResourceId);
	        frag.setArguments(bundle);
	        mainActivity.switchContent(frag);
	    }
}
