// Stand-in for the SlidingMenu library's fragment activity: a SherlockFragmentActivity whose window
// holds a SlidingMenu, with the layout given to setContentView as its content and the view given
// to setBehindContentView as its menu. Only the members the app calls are here.
package com.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	/** The sliding menu of this activity. */
	public SlidingMenu a() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	/** Opens the menu when closed, closes it when open. */
	public void b() {
		a().toggle();
	}

	/**
	 * Nothing checks that this is called; the library throws in onPostCreate when it was not.
	 */
	public void setBehindContentView(View view) {
		a().setMenuLayer(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		SlidingMenu menu = a();
		menu.setContentLayer(view, params);
		if (menu.getParent() == null)
			super.setContentView(menu, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
