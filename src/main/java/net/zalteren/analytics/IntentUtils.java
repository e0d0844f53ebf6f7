package net.zalteren.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

	/**
	 * The store page of this app, or null when no installed app can open it.
	 */
	public static Intent createIntent(Context context) {
		// Starting an intent nothing can handle throws ActivityNotFoundException, so callers get
		// null instead.
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return null;
		}
		return intent;
	}
}
