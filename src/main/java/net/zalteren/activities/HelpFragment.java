/*
 * Lists five help entries as HelpItem title and summary pairs through HelpAdapter. A tap is
 * matched by list position against HelpOptions constants, and it either opens the reimport dialog,
 * starts an email chooser, opens a web page or shows the changelog.
 */
package net.zalteren.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import net.zalteren.R;
import net.zalteren.analytics.ChangeLog;
import net.zalteren.analytics.ReimportDialog;
import net.zalteren.constants.HelpOptions;
import net.zalteren.settings.AppSettings;

/**
 * Helpscreen, show some links to Feedback/Help/Fb Page etc
 */
public class HelpFragment extends SherlockListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The array order must match the HelpOptions positions that onListItemClick compares
		// against, or a tap would run another entry's action.
		HelpItem[] dataSource = new HelpItem[] {
				new HelpItem(this, getString(R.string.helpactivity_email), getString(R.string.helpactivity_email_summary)),
				new HelpItem(this, getString(R.string.helpactivity_fb), getString(R.string.helpactivity_fb_summary)),
				new HelpItem(this, getString(R.string.helpactivity_reimport), getString(R.string.helpactivity_reimport_summary)),				
				new HelpItem(this, getString(R.string.helpactivity_perfdata), getString(R.string.helpactivity_perfdata_summary)),
				new HelpItem(this, getString(R.string.helpactivity_changelog), getString(R.string.helpactivity_changelog_summary))

		};
		HelpAdapter adapter = new HelpAdapter(this, getActivity(), dataSource);
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Reimport
		if (position == HelpOptions.REIMPORT) {	
			new ReimportDialog(getActivity());
		}
		
		if (position == HelpOptions.PERFORMANCE_DATA) {
			// The stored performance data becomes the mail body, and startActivity shows the
			// chooser built from it.
			Intent chooserIntent = EmailIntentHelper.createEmailChooser("[Fut15 App] Performancedata", new AppSettings(getActivity()).getPerformanceData());
			startActivity(chooserIntent);
		}
		
		if (position == HelpOptions.EMAIL) {		
			// If the package lookup fails, the version stays empty and the subject still reads
			// "(Version )".
			String versionname = ""; 
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				versionname = pInfo.versionName;
			} catch (Exception ex)
			{
				
			}
			
			Intent chooserIntent = EmailIntentHelper.createEmailChooser("[Fut15 App] Feedback (Version " + versionname + ")", "");
			startActivity(chooserIntent);
		}
		if (position == HelpOptions.FACEBOOK) {
			// ACTION_VIEW with an http Uri hands the page to whatever browser app handles it.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
			startActivity(browserIntent);	
		}
		if (position == HelpOptions.CHANGELOG) {
			// The changelog HTML is passed to WebViewActivity in the "contentHTML" extra.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("contentHTML", ChangeLog.getChangeLog(getActivity()));
			startActivity(intent);
		}

		
	}
}
