// Stand-in for the Play services connection result codes: only SUCCESS is used.
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
}
