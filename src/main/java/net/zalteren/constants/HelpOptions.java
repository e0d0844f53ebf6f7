package net.zalteren.constants;

/**
 * Rows of the help list in the order of HelpFragment's items.
 */
public final class HelpOptions {
	/**
	 * List positions: reordering the help rows means renumbering these.
	 */
	public static final int EMAIL 				=0;
	public static final int FACEBOOK 			=1;
	public static final int REIMPORT 			=2;
	public static final int PERFORMANCE_DATA 	=3;
	public static final int CHANGELOG 			=4;
}
