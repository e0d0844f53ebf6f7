/*
 * Tests the importer that downloads a zipped JSON feed, replaces one kind of stored data and
 * returns the number of entries imported. Expected counts are read from the JSON files under
 * stubs/data that match the data server's file names, so the assertions follow the stub data. For
 * broken feeds the test zips its own text and serves it from a local HTTP server. Only one such
 * server runs at a time, and the last one is stopped after each test.
 */
package net.zalteren.update;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.zalteren.AppTestBase;
import net.zalteren.constants.TabIndex;
import net.zalteren.dao.PlayerDao;

import org.junit.After;
import org.junit.Test;

public class DataImporterTest extends AppTestBase {

	/**
	 * Base URL of the data server; the file names below are appended to it.
	 */
	private static final String URL = "https://www.appdata.example/app/";

	/** Number of entries in a file the data server serves. */
	private static int served(String name) throws Exception {
		return entries(name).size();
	}

	private static JsonArray entries(String name) throws Exception {
		// Reads the stub file for a name such as PlayerBasic, relative to the working directory;
		// it must hold a JSON array.
		return JsonParser.parseReader(new FileReader("stubs/data/" + name + "15.json")).getAsJsonArray();
	}

	private HttpServer server;

	/** Serves the text zipped, as the data server does, from a server of this test's own (the one before ends); gives its URL. */
	private String zipped(String json) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the zip stream before the bytes are served writes the end of the archive;
		// without it the served zip would be incomplete.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("feed.json"));
			zip.write(json.getBytes("UTF-8"));
		}
		// Stops the server from an earlier call, so one test can serve several feeds in turn.
		stopServer();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The length is sent up front because the whole body is already in memory.
			exchange.sendResponseHeaders(200, bytes.size());
			exchange.getResponseBody().write(bytes.toByteArray());
			exchange.close();
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/feed.zip";
	}

	@After
	public void stopServer() {
		// Null until the first zipped call, so tests that serve no feed skip the stop.
		if (server != null)
			server.stop(0);
	}

	@Test
	public void eachImportReplacesItsKindWithTheServedZip() throws Exception {
		PlayerDao dao = new PlayerDao(context);
		int basic = served("PlayerBasic"), special = served("PlayerPro");
		// Importing each kind twice gives the same count both times and the total does not double,
		// so an import replaces its kind instead of adding to it.
		assertEquals(basic, DataImporter.importPlayers(URL + "PlayerBasic15.zip", context, TabIndex.first));
		assertEquals(special, DataImporter.importPlayers(URL + "PlayerPro15.zip", context, TabIndex.second));
		assertEquals(basic, DataImporter.importPlayers(URL + "PlayerBasic15.zip", context, TabIndex.first));
		assertEquals(special, DataImporter.importPlayers(URL + "PlayerPro15.zip", context, TabIndex.second));
		// The two player kinds are kept apart: replacing one leaves the other in place.
		assertEquals(basic + special, dao.countPlayers());
		assertEquals(served("TiFree"), DataImporter.importPrices(URL + "TiFree15.zip", context));
		assertEquals(served("TiPro"), DataImporter.importPrices(URL + "TiPro15.zip", context));
		// After the pro prices the count equals the pro file alone, so the free prices do not
		// remain alongside them.
		assertEquals(served("TiPro"), dao.countPrices());
	}

	@Test
	public void failedDownloadCountsZeroAndKeepsTheData() {
		importAll();
		PlayerDao dao = new PlayerDao(context);
		int players = dao.countPlayers(), prices = dao.countPrices();
		// A file that cannot be downloaded gives 0 and leaves both tables as they were.
		assertEquals(0, DataImporter.importPlayers(URL + "Missing15.zip", context, TabIndex.first));
		assertEquals(0, DataImporter.importPlayers(URL + "Missing15.zip", context, TabIndex.second));
		assertEquals(0, DataImporter.importPrices(URL + "Missing15.zip", context));
		assertEquals(players, dao.countPlayers());
		assertEquals(prices, dao.countPrices());
	}

	/** A feed that breaks off after its first entry keeps the old data and counts zero; a null price is passed over. */
	@Test
	public void brokenFeedKeepsTheDataAndCountsZero() throws Exception {
		importAll();
		PlayerDao dao = new PlayerDao(context);
		int players = dao.countPlayers(), prices = dao.countPrices();
		String player = entries("PlayerBasic").get(0).toString(), price = entries("TiFree").get(0).toString();
		// The first entry parses before the break, yet nothing of it is kept.
		assertEquals(0, DataImporter.importPlayers(zipped("[" + player + ",{"), context, TabIndex.first));
		assertEquals(0, DataImporter.importPrices(zipped("[" + price + ",{"), context));
		assertEquals(players, dao.countPlayers());
		assertEquals(prices, dao.countPrices());
		// Of three elements the null is skipped, so 2 are counted, and they replace all earlier
		// prices.
		assertEquals(2, DataImporter.importPrices(zipped("[" + price + ",null," + entries("TiFree").get(1) + "]"), context));
		assertEquals(2, dao.countPrices());
	}
}
