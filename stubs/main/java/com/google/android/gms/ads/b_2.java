// Stand-in for the Play services ad request built by c_2.
package com.google.android.gms.ads;

public final class b_2 {
}
