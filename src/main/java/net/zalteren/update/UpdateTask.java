/*
 * Runs a list of update items in the background, importing players or prices for each through
 * DataImporter and sending progress lines to a handler for the log window. After an import that
 * brought rows it stores the item's lastUpdate value in AppSettings, so a later comparison with
 * the server dates no longer sees that item as missing. When done it saves the log text as
 * performance data, re-initializes the app and opens the main screen with a success or failure
 * message.
 */
package net.zalteren.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.zalteren.R;
import net.zalteren.activities.MainContainerActivity;
import net.zalteren.activities.UpdateActivity;
import net.zalteren.analytics.Stopwatch;
import net.zalteren.constants.TabIndex;
import net.zalteren.settings.AppSettings;
import net.zalteren.startup.AppInitializer;
import net.zalteren.uihelper.LogTextBox;

public final class UpdateTask extends AsyncTask<Object, Object, Object> {
    private UpdateActivity activity;

    private Context context;

    private Handler handler;

    private List<UpdateItem> items;

    /**
     * Created only inside runUpdate, so onPostExecute relies on doInBackground having run first.
     */
    private AppSettings prefs;

    /** Set when an import brought nothing, so the update is not reported as finished. */
    private boolean failed;

    /**
     * Instantiates a new update task.
     *
     * @param activity
     *            the activity
     * @param context
     *            the context
     * @param logWindowHandler
     *            the log window handler
     * @param items
     *            the selected items
     */
    public UpdateTask(UpdateActivity activity, Context context, Handler logWindowHandler,
                      List<UpdateItem> items) {
        this.activity = activity;
        this.context = context;
        this.handler = logWindowHandler;
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object... unused) {
        return runUpdate();
    }

    @Override
    protected final void onPostExecute(Object unused) {
        String updateLog = "";
        try {
            // If the log view cannot be read, for example because it is missing, an empty string
            // is saved as performance data.
            LogTextBox tv = (LogTextBox) activity.findViewById(R.id.logtext);
            updateLog = tv.getText().toString();
        } catch (Exception e) {
        }
        prefs.setPerformanceData(updateLog);
        AppInitializer.init(context);
        Intent mainActivity = new Intent(context, MainContainerActivity.class);
        mainActivity.putExtra("extraMsg",
                context.getString(failed ? R.string.updatedb_updatefailed : R.string.updatedb_updatesuccess));
        activity.startActivity(mainActivity);
    }

    /**
     * Always returns null; its only effects are status messages and settings writes.
     */
    private String runUpdate() {
        try {
            // Writes the version header to the log; if the package cannot be found, the header
            // lines are skipped.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            sendStatus("Fut 15 App Version " + pinfo.versionName);
            sendStatus(" ");
        } catch (PackageManager.NameNotFoundException e) {
        }
        sendStatus(context.getString(R.string.updatedb_newversionavailable));
        sendStatus(context
                .getString(R.string.updatedb_startdownload));
        sendStatus(context.getString(R.string.updatedb_warning));
        sendStatus(" ");

        prefs = new AppSettings(context);
        Stopwatch timer = new Stopwatch();
        sendStatus(context.getString(R.string.updatedb_offlinesupport));
        sendStatus(" ");
        sendStatus(" ");

        // Items run in list order, and the type picks the branch: first and second import players,
        // third and fourth import prices. An item of any other type is skipped silently.
        for (UpdateItem item : items) {

            if (item.type == TabIndex.first) {
                sendStatus
                        (context
                                .getString(R.string.updatedb_updateinterval));
                sendStatus(" "); // leerzeile
                sendStatus(context
                        .getString(R.string.updatedb_startimportplayerinfos));
                sendStatus(context
                        .getString(R.string.updatedb_importplayerdatainfo));

                timer.start();
                int count = importPlayers(item.url, item.type);
                // The stored date advances only when at least one row was imported; with 0 rows
                // the item stays pending for the next check.
                if (count > 0) {
                    prefs.setLastUpdatePlayerBase(item.lastUpdate);
                }
                sendStatus(count
                        + " "
                		+ context
                        .getString(R.string.updatedb_playersimported) + " "
                        + timer.stop());
                sendStatus(" "); // leerzeile
            }
            if (item.type == TabIndex.second) {
                sendStatus
                        (context
                                .getString(R.string.startimport_special));

                timer.start();
                // Uses the same player importer, which for this tab type deletes pro players
                // before inserting.
                int count = importPlayers(item.url, item.type);
                if (count > 0) {
                    prefs.setLastUpdatePlayerBaseIF(item.lastUpdate);
                }
                sendStatus(count + " IF/MOTM imported " + timer.stop());
                sendStatus(" "); // leerzeile

            }
            if (item.type == TabIndex.third
                    || item.type == TabIndex.fourth) {

                sendStatus(context
                        .getString(R.string.startimport_prices));

                timer.start();
                int count = importPrices(item.url);

                // Fourth stores the TiPro date and third the TiFree date, each in its own setting.
                if (count > 0) {
                    if (item.type == TabIndex.fourth) {
                        prefs.setLastUpdateTiPro(item.lastUpdate);
                    }
                    if (item.type == TabIndex.third) {
                        prefs.setLastUpdateTiFree(item.lastUpdate);
                    }
                }
                sendStatus(count + " Playerprices imported " + timer.stop());
                sendStatus(" "); // leerzeile
            }

        }

        return null;
    }

    /**
     * Sends one line as a Message with the text in obj; Handler.sendMessage may be called from
     * this background thread, and the handler's own thread receives it.
     */
    private void sendStatus(String msg) {
        Message m = new Message();
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * Any exception escaping DataImporter counts as zero rows. Both wrappers fold a zero result
     * into failed with |=, so once set it stays true for the rest of the run.
     */
    private int importPlayers(String url, int playerTabType) {
        int count = 0;
        try {
            count = DataImporter.importPlayers(url, context, playerTabType);
        } catch (Exception e) {

        }
        failed |= count == 0;
        return count;
    }

    /**
     * Same zero-on-exception handling as importPlayers.
     */
    private int importPrices(String url) {
        int count = 0;
        try {
            count = DataImporter.importPrices(url, context);
        } catch (Exception e) {
        }
        failed |= count == 0;
        return count;
    }

}
