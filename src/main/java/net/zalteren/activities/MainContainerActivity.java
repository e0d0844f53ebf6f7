/*
 * Hosts a sliding menu behind a content frame. onCreate sets up the ad listener under certain
 * conditions, configures the SlidingMenu and restores or creates the menu and content fragments.
 * It places them with fragment transactions and opens preferences if no platform is chosen yet.
 * switchContent swaps the content and pushes it on the back stack under the tag "mContent".
 * onBackPressed first lets a WebViewFragment's web view go back, then pops the back stack, and
 * asks before exiting once the stack is empty. The current content fragment is saved under
 * "mContent" and read back on recreation.
 */
package net.zalteren.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import io.presage.a_2;

import net.zalteren.R;
import net.zalteren.analytics.NetworkUtil;
import net.zalteren.settings.AppSettings;

public class MainContainerActivity extends SlidingFragmentActivity {
	Context appContext;


	 private Fragment contentFragment;
	 private int contentIndex = -1;
	 public boolean menuEnabled = true;
	 protected SherlockListFragment menuFragment;
	 
	 // gms
	 
     boolean playServicesAvailable = false;
	 com.google.android.gms.ads.f adView;
	 
	 
	 // Settings
	 AppSettings settings;

	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 appContext = getApplicationContext();
		 int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
		 playServicesAvailable = (status == ConnectionResult.SUCCESS);
		 settings = new AppSettings(appContext);
		 
		 // No interstitial on the first start, nor on every 10th start while the reminder is enabled
		 boolean reminderStart = settings.isReminderEnabled() && settings.getStartCount() % 10 == 0;
		 boolean firstStart = settings.getStartCount() == 1;
		 // Besides the start count rules, the listener is set only for non-pro users with a
		 // platform chosen and a network connection. For example, with the reminder on, start 20
		 // gives 20 % 10 == 0 and is skipped, while start 21 passes.
		 if (!settings.isPro() && settings.getPlatformId() != 0 && !reminderStart && !firstStart && NetworkUtil.isOnline(appContext)) {	
			 a_2.a().a(appContext);
			 a_2.a().g();
			 a_2.a().a("interstitial", new InterstitialAdListener(this));
			
		 }

		 SlidingMenu sm = this.a();
		 sm.j();
		 sm.b(R.drawable.shadow);
		 sm.i();
		 sm.a(0.35f);
		 sm.a(1);
		 sm.setBackgroundColor(Color.parseColor("#1f1f1f"));
		 sm.f();
		 // Taps on the up affordance arrive in onOptionsItemSelected as android.R.id.home.
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation, the content fragment comes back from the bundle under "mContent" and the
        // menu fragment from menu_frame; otherwise a new MenuFragment is made.
        if (savedInstanceState != null) {
        	this.contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        	this.menuFragment = (SherlockListFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        } else {
        	this.menuFragment = new MenuFragment();
        }
       
        // Falls back to the welcome screen when nothing was restored. A missing "extraMsg" is
        // stored as null, and any exception just leaves the fragment without arguments.
        if (contentFragment == null)
        {
        	Bundle bun = new Bundle();
            contentFragment = new WelcomeContentFragment();
            try {
            	String extraMsg = getIntent().getStringExtra("extraMsg");
            	bun.putString("extraMsg", extraMsg);
            	contentFragment.setArguments(bun);
            } catch (Exception ex) { }
            
        }
        
        // Both layouts are inflated before the transactions below target menu_frame and
        // content_frame.
        this.setBehindContentView(this.getLayoutInflater().inflate(R.layout.frame_menu,null));
        this.setContentView(R.layout.frame_content);
        
        
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();              
        mFragmentTransaction.replace(R.id.menu_frame, menuFragment);
        mFragmentTransaction.commit();
        
		// The first content is added without a tag or back stack entry, so onBackPressed cannot
		// find it by "mContent", and back on it shows the exit dialog.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
		
		// Show PreferencesActivity if it is the first start!
		 
		if (settings.getPlatformId() == 0)
		{
			Intent settingsActivity = new Intent(this, PreferencesActivity.class);
			startActivity(settingsActivity);
		} 
    }
	
	
	  public final void switchContent(Fragment fragment) {
	    	// contentFragment is assigned first, so the check below tests the incoming fragment.
	    	// Switching to the welcome screen pops the top entry at once before pushing the new
	    	// one.
	    	contentFragment = fragment;
	    	FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
	    	
	    	if (this.contentFragment instanceof WelcomeContentFragment) {
	    		getSupportFragmentManager().popBackStackImmediate();
	    	}

	    	// The "mContent" tag is what onBackPressed looks up to find a WebViewFragment.
	    	fts.replace(R.id.content_frame, fragment, "mContent").addToBackStack("mContent")
                    .commit();
	        this.a().e(); // SlidingMenu-Action
	    }
	    
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	      MenuInflater inflater = getSupportMenuInflater();
	      inflater.inflate(R.menu.menu, menu);
	      return true;
	  }
	  
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        boolean handled = true;
	        
	        switch (item.getItemId()) {
	        case R.id.menu_settings:
	                Intent settingsActivity = new Intent(this, PreferencesActivity.class);
	                startActivity(settingsActivity);
	                break;
	        case android.R.id.home:
	                this.b();
	                break;
	        default:
	                // Items not handled here go to the superclass, and its result is returned.
	                handled = super.onOptionsItemSelected(item);
	                break;
	        }

	        return handled;
	    }

	  
	  public final void setContentIndex(int index)
	  {
		  this.contentIndex = index;
	  }
	  

	  @Override
	  public void onSaveInstanceState(Bundle savedInstanceState) {   
		  // putFragment throws IllegalStateException if the fragment is not currently in the
		  // manager. Any exception is logged and dropped so saving state cannot crash. One thrown
		  // by super also skips putFragment.
		  try {
			  super.onSaveInstanceState(savedInstanceState);
			  getSupportFragmentManager().putFragment(savedInstanceState, "mContent", contentFragment);
		  } catch (Exception ex) {
			  Log.w("exception would appear", "checken was happened by trycatch");
			  Log.w("exception would appear", ex.getMessage());
			  ex.printStackTrace();
			  
		  }

	  }
	  
	  @Override
	  protected void onResume() {
		  
		 super.onResume();
	  }
	  
	  @Override 
	  public void onBackPressed() {
		  try {
				// Any exception while checking the web view is ignored, and normal back handling
				// follows.
				Fragment content = getSupportFragmentManager().findFragmentByTag("mContent");
				if (content != null && content instanceof WebViewFragment) {
					if (((WebViewFragment) content).webView != null && ((WebViewFragment) content).webView.canGoBack()) {
						((WebViewFragment) content).webView.goBack();
						return;
					}
				}
	                
	        } catch (Exception e) {
	      
	        }
		  // Each back press pops one entry pushed by switchContent; with none left, exit is
		  // confirmed in a dialog whose "no" button just dismisses it.
		  if (getSupportFragmentManager().getBackStackEntryCount() != 0)
          {
			  getSupportFragmentManager().popBackStack();	  
          }		  
		  else
		  {
			new AlertDialog.Builder(this)
	          .setIcon(android.R.drawable.ic_dialog_alert)
	          .setTitle(android.R.string.cancel)
	          .setMessage(R.string.dialog_exit)
	          .setNegativeButton(android.R.string.no, null)
	          .setPositiveButton(android.R.string.yes, new ExitClickListener(this))
	          .show();
		  } 
	  }
		
}
