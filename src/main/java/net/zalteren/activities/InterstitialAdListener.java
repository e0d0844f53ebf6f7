/*
 * Implements callback interface a_2: a() only logs. When Play Services are available, b() draws a
 * percentage and, if the draw is within the configured ad percentage, creates the activity's
 * adView. It then sets the adView's unit id, loads a request and registers an AdmobListener.
 */
package net.zalteren.activities;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import io.presage.f.a_2;

import net.zalteren.analytics.PercentRandom;

class InterstitialAdListener implements a_2 {
	MainContainerActivity activity;
	  InterstitialAdListener(MainContainerActivity callingActivity) {
		  activity = callingActivity;
	  }
	  @Override
	  public final void a() { 
	     Log.i("PRESAGE", "ad found"); 
	  }
	  
	  @Override
	  public final void b() {
		  if (activity.playServicesAvailable) {	
				final PercentRandom rand = new PercentRandom();
				final int percent = activity.settings.getAdPercentage();
				
				// The check uses <=, so a draw equal to the configured percentage still passes.
				if(rand.nextPercent() <= percent) {
					activity.adView = new com.google.android.gms.ads.f(activity.appContext);
					activity.adView.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
					final AdRequest adRequest = new AdRequest.Builder().a(1).a("FIFA").build();	  	
					activity.adView.a(adRequest);
					activity.adView.a(new AdmobListener(this));
				}
			}
	  }
}
