/*
 * Holds two-color gradient pairs as color ints parsed at class initialization; in each pair the
 * first color is the lighter shade. The arrays are public and mutable, so any write changes them
 * for all users.
 */
package net.zalteren.constants;

import android.graphics.Color;

public final class GradientPalette {
	public static int[] gold      		= {Color.parseColor("#E7D15E"), Color.parseColor("#D4BC40")};
	public static int[] silver    		= {Color.parseColor("#D3D8DC"), Color.parseColor("#AEB4B8")};
	public static int[] bronze    		= {Color.parseColor("#B7883E"), Color.parseColor("#9A6B22")};
	public static int[] dark    		= {Color.parseColor("#4B4B4B"), Color.parseColor("#000000")};
	public static int[] blue    		= {Color.parseColor("#4980B6"), Color.parseColor("#2D6398")};
	public static int[] orange			= {Color.parseColor("#FF9147"), Color.parseColor("#FF7D24")};

}
