/*
 * Holds one menu entry's caption, its icon resource id and its owning MenuFragment.
 */
package net.zalteren.activities;

final class MenuItem2 {
	final MenuFragment fragment;
	public String title = "";
	public int iconRes = 0;
	
	public MenuItem2(MenuFragment menuFragment, String title, int icon) {
		this.fragment = menuFragment;
		this.title = title;
		iconRes = icon;
    }
}
