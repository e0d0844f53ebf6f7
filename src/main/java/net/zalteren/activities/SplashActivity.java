/*
 * Shows a splash screen whose background depends on the pro setting. Before that, it runs the app
 * startup code and the tracker setup and records the launch, then starts a SplashTimerThread that
 * receives this activity.
 */
package net.zalteren.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import net.zalteren.R;
import net.zalteren.analytics.Tracker;
import net.zalteren.settings.AppSettings;
import net.zalteren.startup.AppInitializer;

public class SplashActivity extends Activity {

	long ms = 0;
	long splashDelay = 2000;
	boolean splashActive = true;
	boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, which the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		AppSettings settings = new AppSettings(this);
		
		AppInitializer.init(this);
		
		Tracker.init(getApplication());

		LinearLayout splashLayout = (LinearLayout) this.findViewById(R.id.splashlayout);

		if (settings.isPro()) {
			splashLayout.setBackgroundResource(R.drawable.splashpro15);
		} else {
			splashLayout.setBackgroundResource(R.drawable.splashfree15);
		}

		// Counts this launch through the settings object after the background is chosen.
		settings.registerLaunch();		
		
		// Thread for Splash Timer
		new SplashTimerThread(this).start();
	}


}
