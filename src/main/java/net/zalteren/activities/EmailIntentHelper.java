/*
 * Builds a chooser Intent for sending a feedback e-mail with the given subject. The body is the
 * message followed on new lines by the device model and Android release. Any exception during
 * construction is swallowed and null is returned, so callers must check the result before starting
 * it.
 */
package net.zalteren.activities;

import android.content.Intent;
import android.os.Build;

public final class EmailIntentHelper {
	public static Intent createEmailChooser(final String subject, final String message) {
		Intent mailto = null;
		try {
			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("plain/text");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			
			final StringBuilder mailBodyBuilder = new StringBuilder();
			mailBodyBuilder.append(message);
			mailBodyBuilder.append("\n");
			mailBodyBuilder.append(Build.MODEL);
			mailBodyBuilder.append(" Android: ");
			mailBodyBuilder.append(Build.VERSION.RELEASE);
			mailBodyBuilder.append("\n");

			final String mailBodyStr = mailBodyBuilder.toString();

			sendIntent.putExtra(Intent.EXTRA_TEXT, mailBodyStr);

			mailto = Intent.createChooser(sendIntent, "E-Mail");
		} catch (final Exception e) {
		}

		return mailto;
	}
}
