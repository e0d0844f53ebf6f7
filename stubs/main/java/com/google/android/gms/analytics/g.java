// Stand-in for the Play services analytics hit builder of a screen view: a() returns the hit's
// fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class g {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("type", "screenview");
		return hit;
	}
}
