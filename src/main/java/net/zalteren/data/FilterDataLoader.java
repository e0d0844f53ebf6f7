package net.zalteren.data;

import android.content.Context;

import net.zalteren.analytics.PlayerHelper;
import net.zalteren.model.BaseData;

public final class FilterDataLoader {

	/**
	 * Reads the raw base data and builds the lists from it. Throws when the base data cannot be
	 * read, since the search screen cannot work without it.
	 */
	public static FilterData load(Context context) {
		final BaseData baseData = PlayerHelper.loadBaseData(context);
		if (baseData == null) {
			throw new IllegalStateException("base data could not be read");
		}

		final FilterData rv = new FilterData();
		rv.baseData = baseData;
		rv.nations = baseData.GetNations(context);
		rv.leagues = baseData.GetLeagues(context);
		rv.clubs = baseData.GetTeams(context);
		// a copy, so a change to one array does not show in the other
		rv.allTeams = rv.clubs.clone();
		return rv;
	}
}
