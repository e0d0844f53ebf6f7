// Stand-in for the Play services ad request builder: a(int) and a(String) (a keyword) return the
// builder, a() builds the b_2 request.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class c_2 {

	private int number;
	private final List<String> keywords = new ArrayList<String>();

	public c_2 a(int number) {
		this.number = number;
		return this;
	}

	/** Adds a keyword. */
	public c_2 a(String keyword) {
		keywords.add(keyword);
		return this;
	}

	public b_2 a() {
		return new b_2(number, new ArrayList<String>(keywords));
	}
}
