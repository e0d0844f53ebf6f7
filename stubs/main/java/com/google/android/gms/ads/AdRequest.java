// Stand-in for the Play services ad request and its builder; nothing is sent anywhere.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public Builder a(int number) {
			return this;
		}

		/** Adds a keyword. */
		public Builder a(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
