/*
 * Reads a raw resource as text, line by line, adding a newline after each line, including the
 * last.
 */
package net.zalteren.analytics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class FileUtil {

	public static String readRawText(int integerStreamId, Context context) {
		StringBuilder builder = new StringBuilder();

		try {
			InputStream inputStream = context.getResources().openRawResource(
					integerStreamId);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream));
			String line;

			while ((line = in.readLine()) != null) {
				builder.append(line + "\n");
			}

			in.close();

		} catch (Exception e) {
			// On failure the error text is appended after any lines already read, so callers get
			// partial content rather than an exception.
			builder.append("Error :-(" + e.getMessage());
		}

		return builder.toString();
	}

}
