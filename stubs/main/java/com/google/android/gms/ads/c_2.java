// Stand-in for the Play services ad request builder: a(int) and a(String) (a keyword) return the
// builder, a() builds the b_2 request.
package com.google.android.gms.ads;

public final class c_2 {

	public c_2 a(int number) {
		return this;
	}

	/** Adds a keyword. */
	public c_2 a(String keyword) {
		return this;
	}

	public b_2 a() {
		return new b_2();
	}
}
