/*
 * Names zero-based tab positions, first to fourth as 0 to 3.
 */
package net.zalteren.constants;

public final class TabIndex {
	public static int first 			=0;
	public static int second 			=1;
	public static int third 			=2;
	public static int fourth 			=3;
}
