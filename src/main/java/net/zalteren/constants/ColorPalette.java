/*
 * Holds shared color ints parsed from hex strings once, at class initialization.
 */
package net.zalteren.constants;

import android.graphics.Color;

public final class ColorPalette {
	public static int black			=Color.parseColor("#000000");
	public static int white			=Color.parseColor("#FFFFFF");
	public static int accent		=Color.parseColor("#d65255");
}
