package net.zalteren.update;

import java.util.ArrayList;

import net.zalteren.constants.TabIndex;
import net.zalteren.settings.AppSettings;
import net.zalteren.model.AppInfo;

/**
 * Builds update plans by comparing the server timestamps in AppInfo with those stored in settings.
 */
public final class WorkItemBuilder {

	private String playerBasicUrl = "https://www.appdata.example/app/PlayerBasic15.zip";
	private String playerProUrl = "https://www.appdata.example/app/PlayerPro15.zip";
	private String tiFreeUrl = "https://www.appdata.example/app/TiFree15.zip";
	private String tiProUrl = "https://www.appdata.example/app/TiPro15.zip";

	private AppInfo appInfo;
	private AppSettings prefs;
	private boolean isPro;

	public WorkItemBuilder(AppInfo appInfo, AppSettings prefs) {
		this.appInfo = appInfo;
		// Pro status is read once here; a later change needs a new builder.
		this.isPro = prefs.isPro();
		this.prefs = prefs;
	}

	/**
	 * Komplettupdate aller Daten.
	 *
	 * @return the update plan
	 */
	public UpdatePlan planAll() {
		// neue liste bauen
		UpdatePlan plan = new UpdatePlan(this);

		// Replaces the empty list the UpdatePlan constructor already created.
		plan.items = new ArrayList<UpdateItem>();

		// preise kommen free oder pro, spricht alle an.

		plan.items.add(new UpdateItem(this, TabIndex.first, playerBasicUrl,
				appInfo.LastUpdatePlayerBase));
		plan.items.add(new UpdateItem(this, TabIndex.second, playerProUrl,
				appInfo.LastUpdatePlayerBaseIF));

		// Pro users get pro prices and free users get free prices, never both.
		if (isPro) {
			plan.items.add(new UpdateItem(this, TabIndex.fourth, tiProUrl,
					appInfo.LastUpdateTiPro));
		} else {
			plan.items.add(new UpdateItem(this, TabIndex.third, tiFreeUrl,
					appInfo.LastUpdateTiFree));
		}

		
		
		return plan;
	}

	/**
	 * Update plan fuer normale checks.
	 *
	 * @return the update plan
	 */
	public UpdatePlan planMissing() {
		// neue liste bauen
		UpdatePlan plan = new UpdatePlan(this);
		// An item is added only when the server timestamp is strictly newer. E.g. stored 100 and
		// server 120 plans the file; stored 120 does not.
		plan.items = new ArrayList<UpdateItem>();
		// prüfen, welche Lösung am besten passt.

		if (prefs.getLastUpdatePlayerBase() < appInfo.LastUpdatePlayerBase) {
			// haben eine neuere datei, also anhängen.
			plan.items.add(new UpdateItem(this, TabIndex.first,
					playerBasicUrl, appInfo.LastUpdatePlayerBase));

		}
		if (prefs.getLastUpdatePlayerBaseIF() < appInfo.LastUpdatePlayerBaseIF) {
			// haben eine neuere datei, also anhängen.
			plan.items.add(new UpdateItem(this, TabIndex.second,
					playerProUrl, appInfo.LastUpdatePlayerBaseIF));

		}

		// Only the price file that matches the pro status is compared; the other one is never
		// planned.
		if (isPro && prefs.getLastUpdateTiPro() < appInfo.LastUpdateTiPro) {
			// aktualisierung verpasst.

			plan.items.add(new UpdateItem(this, TabIndex.fourth,
					tiProUrl, appInfo.LastUpdateTiPro));

		}
		if (!isPro && prefs.getLastUpdateTiFree() < appInfo.LastUpdateTiFree) {
			// aktualisierung verpasst.

			plan.items.add(new UpdateItem(this, TabIndex.third,
					tiFreeUrl, appInfo.LastUpdateTiFree));

		}

		return plan;
	}

}
