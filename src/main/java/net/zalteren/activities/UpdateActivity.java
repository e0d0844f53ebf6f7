package net.zalteren.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;

import net.zalteren.R;
import net.zalteren.uihelper.LogTextBox;
import net.zalteren.update.UpdatePlan;
import net.zalteren.update.UpdateTask;

/**
 * Update screen: runs the update plan handed over as JSON ("workitems"), asking first when
 * "askForUpdate" is set, and shows UpdateTask's status lines in the log box.
 */
public class UpdateActivity extends Activity {

	UpdatePlan plan;
	LogTextBox logText;
	/**
	 * Handed to UpdateTask; every status line reaches logText through it.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		// Looked up before the handler is made, since every message the handler gets appends here.
		logText = (LogTextBox) findViewById(R.id.logtext);
		// Must exist before runUpdate, which can run at once below.
		handler = new LogWindowHandler(this);

		Intent intent = getIntent();
		plan = new Gson().fromJson(intent.getStringExtra("workitems"), UpdatePlan.class);

		// Without the question the update starts at once (first import, re-import, a yes given
		// elsewhere).
		if (intent.getBooleanExtra("askForUpdate", false)) {
			// Not cancelable: only yes or no closes the question, so the screen never stays
			// without a choice.
			new AlertDialog.Builder(this)
					.setTitle(R.string.updatedb_newversionavailable)
					.setMessage(R.string.updatedb_shoulddownloadnow)
					.setCancelable(false)
					.setPositiveButton(android.R.string.yes, new UpdateStartListener(this))
					.setNegativeButton(android.R.string.no, new UpdateSkipListener(this))
					.show();
		} else {
			runUpdate();
		}
	}

	final void runUpdate() {
		new UpdateTask(this, this, handler, plan.items).execute();
	}

	/**
	 * Every screen opened from here (the main screen, by UpdateTask when it is done or by the no
	 * button) replaces this one, so back does not return to the finished log.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		finish();
	}

}
