// Stand-in for the SlidingMenu library: a FrameLayout holding the content view and, above it, the
// menu view (the "behind" view). The menu is hidden at first; showing it covers the content.
// Only the members the app calls (under their obfuscated names) are here.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout contentLayer;
	private final FrameLayout menuLayer;

	public SlidingMenu(Context context) {
		super(context);
		contentLayer = new FrameLayout(context);
		menuLayer = new FrameLayout(context);
		// The open menu takes the touches, so nothing under it is tapped through it.
		menuLayer.setClickable(true);
		menuLayer.setVisibility(View.GONE);
		addView(contentLayer, matchParent());
		addView(menuLayer, matchParent());
	}

	private static LayoutParams matchParent() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** Puts the content view (the activity's layout) under the menu. */
	public void setContentLayer(View view, ViewGroup.LayoutParams params) {
		contentLayer.removeAllViews();
		contentLayer.addView(view, params);
	}

	/** Puts the menu view above the content. */
	public void setMenuLayer(View view) {
		menuLayer.removeAllViews();
		menuLayer.addView(view, matchParent());
	}

	public boolean isMenuShowing() {
		return menuLayer.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		// Switches at once, without the slide animation the library shows.
		menuLayer.setVisibility(View.VISIBLE);
		contentLayer.setVisibility(View.INVISIBLE);
	}

	/** Shows the content, i.e. closes the menu. */
	public void e() {
		menuLayer.setVisibility(View.GONE);
		contentLayer.setVisibility(View.VISIBLE);
	}

	public void toggle() {
		if (isMenuShowing())
			e();
		else
			showMenu();
	}

	/** The menu is drawn on the colour set here. */
	@Override
	public void setBackgroundColor(int color) {
		// Colours only the menu layer, not the whole view as the library does.
		menuLayer.setBackgroundColor(color);
	}

	// The settings below have no visible effect here.

	/** Fraction of the width the content keeps while the menu is open. */
	public void a(float fraction) {
	}

	public void a(int mode) {
	}

	/** Drawable of the shadow at the menu's edge. */
	public void b(int resId) {
	}

	public void f() {
	}

	public void i() {
	}

	public void j() {
	}
}
