/*
 * Downloads a zipped JSON array over HTTP and bulk-inserts its elements into the local database
 * through PlayerDao, either as players or as prices. Both methods read only the first zip entry
 * and stream it as UTF-8 through Gson one element at a time. Deletes and inserts run between
 * beginTransaction and endTransaction. They return the number of rows inserted, or 0 when the
 * download, parsing or transaction fails, and the HTTP client is shut down in a finally block.
 */
package net.zalteren.update;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.zip.ZipInputStream;

import net.zalteren.constants.TabIndex;
import net.zalteren.dao.PlayerDao;
import net.zalteren.model.Player;
import net.zalteren.model.Price;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DataImporter {

    public static int importPlayers(String url,  Context context, int playerTabType)  {
        int count = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            HttpResponse response = httpclient.execute(request);
            HttpEntity entity = response.getEntity();
            final InputStream input = entity.getContent();
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(input));
            // Positions the stream at the first entry; any further entries in the archive are
            // never read.
            zipStream.getNextEntry();
            final InputStream is = new BufferedInputStream(zipStream, 32000);
            final Gson gson = new Gson();
            // JsonReader lets Gson build one object per loop iteration instead of materialising
            // the whole array.
            final JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
            PlayerDao dao = new PlayerDao(context);
            try {

                reader.beginArray();
                // endTransaction in the finally block closes the transaction whether or not
                // setTransactionSuccessful was reached.
                dao.beginTransaction();
                // playerTabType chooses what is replaced: TabIndex.first deletes non-pro players
                // and TabIndex.second deletes pro players; any other value deletes nothing before
                // inserting.
                if (playerTabType == TabIndex.first) {
                    dao.deleteNonProPlayers();
                }
                if (playerTabType == TabIndex.second) {
                    dao.deleteProPlayers();
                }
                dao.initPlayerInsertHelper();
                while (reader.hasNext()) {
                    Player p = gson.fromJson(reader, Player.class);
                    // A row that fails to insert is skipped without being counted, and the loop
                    // moves on to the next element.
                    try {
                        dao.insertPlayer(p);
                        count++;
                    } catch (Exception e) {
                    }
                }
                dao.setTransactionSuccessful();
                reader.endArray();

            } catch (Exception e) {
                // Any parse or database error in this block reports 0, discarding the partial
                // count.
                count = 0;
            } finally {
                dao.endTransaction();
                reader.close();

            }
        } catch (Exception e) {
            // Errors before the transaction starts, such as a bad URI, a failed request or a
            // missing entity, also give 0.
            count = 0;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return count;
    }

    /**
     * Same flow as importPlayers, except that every stored price is deleted before the new ones
     * are inserted and failures are logged.
     */
    public static int importPrices(String url, Context context) {
        int count = 0;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet();
            request.setURI(new URI(url));
            HttpResponse response = httpclient.execute(request);
            HttpEntity entity = response.getEntity();
            final InputStream input = entity.getContent();

            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(input));
            zipStream.getNextEntry();
            final InputStream is = new BufferedInputStream(zipStream, 32000);
            final Gson gson = new Gson();
            final JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));

            PlayerDao dao = new PlayerDao(context);
            try {
                reader.beginArray();
                dao.beginTransaction();
                dao.deleteAllPrices();
                dao.initPriceInsertHelper();
                while (reader.hasNext()) {
                    Price p = gson.fromJson(reader, Price.class);
                    // A JSON null in the array comes back from Gson as null; it is logged and
                    // skipped without being counted.
                    if (p == null || p.equals(null)) {
                        Log.e("error insert custom", "price obj is null!");
                        continue;
                    }
                    try {
                        dao.insertPrice(p);
                        count++;
                    } catch (Exception e) {
                        // Logs the two ids of the price that failed to insert, then continues with
                        // the next element.
                        Log.e("error insert custom", p.PlatformId + " " + p.ResourceId);
                    }
                }
                dao.setTransactionSuccessful();
                reader.endArray();
            } catch (Exception e) {
                Log.w("error json parse", e.getMessage());
                count = 0;
            } finally {
                dao.endTransaction();
                reader.close();

            }
        } catch (Exception e) {
            count = 0;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return count;
    }

}
