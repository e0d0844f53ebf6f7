package net.zalteren.data;

import android.content.Context;

import net.zalteren.analytics.PlayerHelper;
import net.zalteren.model.BaseData;

public final class FilterDataLoader {

	/**
	 * Reads the raw base data and builds the lists from it.
	 */
	public static FilterData load(Context context) {
		final BaseData baseData = PlayerHelper.loadBaseData(context);
		final FilterData rv = new FilterData();
		rv.baseData = baseData;
		rv.nations = baseData.GetNations(context);
		rv.leagues = baseData.GetLeagues(context);
		rv.clubs = baseData.GetTeams(context);
		// Shares clubs' array instead of copying it, so writes to either array show in both.
		rv.allTeams = rv.clubs;
		return rv;
	}
}
