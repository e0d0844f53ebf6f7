/*
 * Tests the planner that compares server dates with stored ones and builds the list of downloads.
 * A fixed server info with dates 10 to 40 is set against settings placed relative to it. Each plan
 * is flattened to type, URL and date per item, so whole plans compare as strings. The pro flag
 * decides which price file is wanted.
 */
package net.zalteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import net.zalteren.AppTestBase;
import net.zalteren.model.AppInfo;
import net.zalteren.settings.AppSettings;

import org.junit.Test;

public class WorkItemBuilderTest extends AppTestBase {

	/**
	 * Indexed by item type: file i is the download for type i.
	 */
	private static final String[] FILES = { "PlayerBasic15.zip", "PlayerPro15.zip", "TiFree15.zip", "TiPro15.zip" };
	/**
	 * Server dates indexed the same way; item(type) expects an item to carry the server's date,
	 * not the stored one.
	 */
	private static final long[] SERVER = { 10, 20, 30, 40 };

	private static AppInfo serverInfo() {
		AppInfo info = new AppInfo();
		info.LastUpdatePlayerBase = SERVER[0];
		info.LastUpdatePlayerBaseIF = SERVER[1];
		info.LastUpdateTiFree = SERVER[2];
		info.LastUpdateTiPro = SERVER[3];
		return info;
	}

	private static String describe(UpdatePlan plan) {
		StringBuilder s = new StringBuilder();
		for (UpdateItem item : plan.items)
			s.append(item.type).append(' ').append(item.url).append(' ').append(item.lastUpdate).append(';');
		return s.toString();
	}

	private static String item(int type) {
		return type + " https://www.appdata.example/app/" + FILES[type] + " " + SERVER[type] + ";";
	}

	/** Kind -1: nothing older than on the server; else that kind's stored time is one older. */
	@Test
	public void planMissingTakesEachKindTheServerHasNewer() {
		AppSettings settings = new AppSettings(context);
		for (int pro = 0; pro < 2; pro++) {
			settings.setPro(pro == 1);
			for (int kind = -1; kind < 4; kind++) {
				settings.setLastUpdatePlayerBase(SERVER[0] - (kind == 0 ? 1 : 0));
				settings.setLastUpdatePlayerBaseIF(SERVER[1] - (kind == 1 ? 1 : 0));
				settings.setLastUpdateTiFree(SERVER[2] - (kind == 2 ? 1 : 0));
				settings.setLastUpdateTiPro(SERVER[3] - (kind == 3 ? 1 : 0));
				// Player kinds are wanted whenever older; of the prices a free setup wants type 2
				// and a pro setup type 3, so for example pro 0 with kind 3 plans nothing.
				boolean wanted = kind == 0 || kind == 1 || kind == 2 + pro;
				assertEquals("pro " + pro + ", kind " + kind, wanted ? item(kind) : "",
						describe(new WorkItemBuilder(serverInfo(), settings).planMissing()));
			}
		}
	}

	/** The plan crosses to the update screen as JSON: only its items go, the planner stays behind. */
	@Test
	public void planTravelsAsJsonWithoutItsPlanner() {
		AppSettings settings = new AppSettings(context);
		settings.setPro(true);
		// planAll with pro set gives types 0, 1 and 3, leaving out the free price file.
		UpdatePlan plan = new WorkItemBuilder(serverInfo(), settings).planAll();
		String json = new Gson().toJson(plan);
		assertFalse(json, json.contains("planner"));
		assertEquals(item(0) + item(1) + item(3), describe(new Gson().fromJson(json, UpdatePlan.class)));
	}
}
