/*
 * Opens a dialog with a JavaScript-enabled WebView of in-game stats for the player shown in
 * PlayerDisplayActivity. Pro users who are online load the remote stats page for the player's
 * EncryptedId, and pro users offline see a bundled offline page. Free users get a bundled upsell
 * page, with yes and no buttons handled by the upgrade listeners.
 */
package net.zalteren.activities;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import net.zalteren.R;
import net.zalteren.analytics.FileUtil;
import net.zalteren.analytics.NetworkUtil;
import net.zalteren.analytics.ScreenName;
import net.zalteren.analytics.Tracker;

final class InGameStatsClickListener implements View.OnClickListener {
	PlayerDisplayActivity activity;
	InGameStatsClickListener(PlayerDisplayActivity callingActivity) {
		activity = callingActivity;
	}

	@Override
	public final void onClick(View v) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);

		builder.setTitle("In-Game Stats");

		final WebView wv = new WebView(activity.context);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		if (activity.settings.isPro()) {
			if (NetworkUtil.isOnline(activity.context)) {
				wv.loadUrl("https://stats.example/app/PlayerStats/" + activity.viewModel.EncryptedId);
				Tracker.trackScreen(ScreenName.InGameStatsPro);
			}
			else {
				final String html = FileUtil.readRawText(R.raw.offline, activity.context);
				wv.loadData(html, "text/html", "utf8");
			}
			// Pro dialogs need only an Ok button; DismissClickListener does nothing, and the
			// dialog closes on its own.
			builder.setPositiveButton("Ok", new DismissClickListener(this));
		}
		else {
			final String html = FileUtil.readRawText(R.raw.ingamestatsinpro, activity.context);
			wv.loadData(html, "text/html", "utf8");
			Tracker.trackScreen(ScreenName.InGameStatsFree);
			
			builder.setPositiveButton(R.string.yes, new UpgradeConfirmClickListener(this));

			builder.setNegativeButton(R.string.no, new UpgradeDeclineClickListener(this));
		}

		// A new WebView is built on each click, so each dialog loads its page afresh.
		builder.setView(wv);
		builder.show();
	}
}
