// Stand-in for the Play services ad size: width and height in dp; `a` is the banner size.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize a = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
