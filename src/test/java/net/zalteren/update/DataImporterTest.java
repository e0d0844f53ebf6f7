package net.zalteren.update;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.io.FileReader;

import net.zalteren.AppTestBase;
import net.zalteren.constants.TabIndex;
import net.zalteren.dao.PlayerDao;

import org.junit.Test;

public class DataImporterTest extends AppTestBase {

	private static final String URL = "http://www.appdata.example/app/";

	/** Number of entries in a file the data server serves. */
	private static int served(String name) throws Exception {
		return JsonParser.parseReader(new FileReader("stubs/data/" + name + "15.json")).getAsJsonArray().size();
	}

	@Test
	public void eachImportReplacesItsKindWithTheServedZip() throws Exception {
		PlayerDao dao = new PlayerDao(context);
		int basic = served("PlayerBasic"), special = served("PlayerPro");
		assertEquals(basic, DataImporter.importPlayers(URL + "PlayerBasic15.zip", context, TabIndex.first));
		assertEquals(special, DataImporter.importPlayers(URL + "PlayerPro15.zip", context, TabIndex.second));
		assertEquals(basic, DataImporter.importPlayers(URL + "PlayerBasic15.zip", context, TabIndex.first));
		assertEquals(special, DataImporter.importPlayers(URL + "PlayerPro15.zip", context, TabIndex.second));
		assertEquals(basic + special, dao.countPlayers());
		assertEquals(served("TiFree"), DataImporter.importPrices(URL + "TiFree15.zip", context));
		assertEquals(served("TiPro"), DataImporter.importPrices(URL + "TiPro15.zip", context));
		assertEquals(served("TiPro"), dao.countPrices());
	}

	@Test
	public void failedDownloadCountsZeroAndKeepsTheData() {
		importAll();
		PlayerDao dao = new PlayerDao(context);
		int players = dao.countPlayers(), prices = dao.countPrices();
		assertEquals(0, DataImporter.importPlayers(URL + "Missing15.zip", context, TabIndex.first));
		assertEquals(0, DataImporter.importPlayers(URL + "Missing15.zip", context, TabIndex.second));
		assertEquals(0, DataImporter.importPrices(URL + "Missing15.zip", context));
		assertEquals(players, dao.countPlayers());
		assertEquals(prices, dao.countPrices());
	}
}
