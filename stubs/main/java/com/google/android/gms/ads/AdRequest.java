// Stand-in for the Play services ad request and its builder: it keeps the number and keywords
// the app gives; nothing is sent anywhere.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {

	private final int number;
	private final List<String> keywords;

	private AdRequest(int number, List<String> keywords) {
		this.number = number;
		this.keywords = keywords;
	}

	public static final class Builder {
		private int number;
		private final List<String> keywords = new ArrayList<String>();

		public Builder a(int number) {
			this.number = number;
			return this;
		}

		/** Adds a keyword. */
		public Builder a(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(number, new ArrayList<String>(keywords));
		}
	}
}
