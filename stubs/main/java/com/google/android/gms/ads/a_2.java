// Stand-in for the Play services ad listener: a() is called when an ad has loaded (never, since
// the stand-in views load nothing).
package com.google.android.gms.ads;

public abstract class a_2 {

	/** An ad has loaded. */
	public void a() {
	}
}
