// Stand-in for the Play services ad request built by c_2: it keeps the number and keywords given.
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {

	private final int number;
	private final List<String> keywords;

	b_2(int number, List<String> keywords) {
		this.number = number;
		this.keywords = keywords;
	}
}
