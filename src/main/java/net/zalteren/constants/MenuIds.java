package net.zalteren.constants;

/**
 * Rows of the side menu in the order MenuFragment adds them. Without the upgrade row (pro) the
 * exit row moves up by one.
 */
public final class MenuIds {
	public static final int PLAYER_SEARCH 		=0;
	public static final int ADVANCED_SEARCH 	=1;
	public static final int MY_TEAM 			=2;
	public static final int WISHLIST 			=3;
	public static final int LIVE_DB 			=4;
	public static final int CONSUMABLES 		=5;
	public static final int HELP 				=6;
	public static final int UPGRADE 			=7;
	/**
	 * With pro there are eight rows, and exit sits at position 7, UPGRADE's value.
	 */
	public static final int EXIT 				=8;
}
