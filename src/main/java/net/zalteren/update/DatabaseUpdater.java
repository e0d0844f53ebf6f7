package net.zalteren.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Locale;

import net.zalteren.R;
import net.zalteren.activities.MainContainerActivity;
import net.zalteren.activities.UpdateActivity;
import net.zalteren.analytics.DateUtil;
import net.zalteren.analytics.NetworkUtil;
import net.zalteren.dao.PlayerDao;
import net.zalteren.settings.AppSettings;
import net.zalteren.model.AppInfo;

/**
 * Compares server data timestamps with stored ones and either asks the user to update or builds
 * the intent for the next screen.
 */
public final class DatabaseUpdater {
	
	UpdatePlan updatePlan;

	private AppInfo appInfo;

	// Kontext
	Context context = null;

	// Appsettings
	private AppSettings prefs;

	/**
	 * Instantiates a new updater.
	 *
	 * @param context
	 *            the context
	 */
	public DatabaseUpdater(Context context) {
		this.context = context;
		prefs = new AppSettings(context);
	}

	/**
	 * Prüft höchstens alle 10 Minuten auf neue Daten und fragt bei Bedarf nach einem Update.
	 */
	public void check() {

		long thisTime = System.currentTimeMillis();
		long lastTime = prefs.getLastCheckTime();
		long diff = thisTime - lastTime;
		// max einmal innerhalb von 10 minuten prüfen
		if (diff < 10 * 60 * 1000) {
			// mal wieder gecheckt.
			Log.w("in den letzen 5min schon gecheckt", "in den letzen 5min schon gecheckt");
		} else {
			Log.w("jetzt prüfen", "jetzt prüfen");
			// Stored before going online, so an offline or failed check still counts and the next
			// one waits the full 10 minutes (600000 ms).
			prefs.setLastCheckTime(thisTime);
			// online daten lesen
			if (loadAppInfo()) {
				// dann schauen ob was geupdatet werden muss
				WorkItemBuilder planner = new WorkItemBuilder(appInfo, prefs);
				updatePlan = planner.planMissing();
				// war irgendwas?
				if (updatePlan.items.size() != 0) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

					alertBuilder.setTitle(context
							.getString(R.string.updatedb_newversionavailable));
					// Not cancelable, so the user has to choose Yes or No.
					alertBuilder
							.setMessage(context.getString(R.string.updatedb_shoulddownloadnow))
							.setCancelable(false)
							.setPositiveButton(context.getString(android.R.string.yes),
									new UpdateClickListener(this))
							.setNegativeButton(context.getString(android.R.string.no),
									new CancelClickListener(this));
					AlertDialog alert = alertBuilder.create();
					alert.show();
				}
			}
		}
	}

	/**
	 * Returns false when offline or when no AppInfo comes back. Server values are copied into
	 * settings only on success.
	 */
	private boolean loadAppInfo() {
		boolean onlineServerOk = false;
		if (NetworkUtil.isOnline(context)) {
			appInfo = new AppInfo().Get();
			if (appInfo != null) {
				onlineServerOk = true;
				prefs.setVersionNumber(appInfo.VersionNumber);
				prefs.setTotwEdition(appInfo.TotwEdition);
				
				prefs.setShowStartupAdPct(appInfo.ShowStartupAdPct);

				// Only the language "de" gets the German text; every other language gets the
				// English one. Pro and free users get different texts.
				String locale = Locale.getDefault().getLanguage();

				if (prefs.isPro()) {
					if (locale.equals("de")) {
						prefs.setText(appInfo.StartupMsgProDE);
					} else {
						prefs.setText(appInfo.StartupMsgProEN);
					}
				}
				if (!prefs.isPro()) {
					if (locale.equals("de")) {
						prefs.setText(appInfo.StartupMsgFreeDE);
					} else {
						prefs.setText(appInfo.StartupMsgFreeEN);
					}
				}
			}
		}
		return onlineServerOk;
	}

	/**
	 * Creates the intent for the next screen: main screen or update screen.
	 *
	 * @return the intent
	 */
	public Intent createIntent() {
		// Starts the 10-minute window used by check(), even when the app then runs offline.
		long thisTime = System.currentTimeMillis();
		prefs.setLastCheckTime(thisTime);
		// wenn online daten gehen, prüfen ob update nötig ist
		// bei keine verbindung einfach main activity aufrufen

		// versuchen online daten zu lesen. Ansonsten einfach ohne updatecheck
		// aufrufen

		boolean onlineServerOk = loadAppInfo();
		// Without server data, the app opens the main screen with an offline note and plans no
		// update.
		if (!onlineServerOk) {
			Intent mainActivity = new Intent(context, MainContainerActivity.class);
			mainActivity.putExtra("extraMsg", "Offlinemodus");
			return mainActivity;
		}

		// online daten lesen konnte Erfolg haben.
		// wenn keine spieler vorhanden sind, komplett importieren.

		PlayerDao dao = new PlayerDao(context);
		// An empty player table means a first import: plan every file and start without asking.
		// Otherwise only outdated files are planned and the user is asked.
		boolean noPlayers = dao.countPlayers() == 0;

		boolean askForUpdate;
		UpdatePlan plan;

		if (noPlayers) {
			// keine spieler vorhanden, alles laden
			WorkItemBuilder planner = new WorkItemBuilder(appInfo, prefs);
			plan = planner.planAll();
			askForUpdate = false; // muss nicht nachfragen !
		} else {
			WorkItemBuilder planner = new WorkItemBuilder(appInfo, prefs);
			plan = planner.planMissing();
			askForUpdate = true;
		}

		// es liegt nix an, daher einfach zur main activity gehen
		if (plan.items.size() == 0) {
			// mainActivity öffnen
			Intent mainActivity = new Intent(context, MainContainerActivity.class);

			if (prefs.isPro()) {
				mainActivity.putExtra("extraMsg",
						context.getString(R.string.updateprocess_dbuptodate));
			}
			// Free users see the pro update note with the date of the last pro price update.
			if (!prefs.isPro()) {
				mainActivity.putExtra("extraMsg",
						context.getString(R.string.updateprocess_updateinpro) + "\n"
								+ DateUtil.formatDate(appInfo.LastUpdateTiPro));
			}

			return mainActivity;
		} else {
			// etwas zu laden.. prüfen ob user was will bzw. einfach loslegen
			Intent dialogActivity = new Intent(context, UpdateActivity.class);

			dialogActivity.putExtra("askForUpdate", askForUpdate);
			Gson gson = new Gson();
			// The plan is passed as JSON. Gson skips transient fields, so only the items are sent.
			String json = gson.toJson(plan);
			dialogActivity.putExtra("workitems", json);
			return dialogActivity;
		}
	}

}
