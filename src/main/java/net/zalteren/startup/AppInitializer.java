package net.zalteren.startup;

import android.content.Context;

import java.util.ArrayList;

import net.zalteren.analytics.PlayerHelper;
import net.zalteren.model.ObjectContainer;

/**
 * Caches data that later screens read. init runs at start-up and again after every import, so
 * the cache follows the database.
 */
public final class AppInitializer {

	private static ArrayList<ObjectContainer> specialCardTypes = null;

	public static synchronized void init(Context context) {
		// Replaces the reference, so lists handed out before keep their old contents.
		specialCardTypes = PlayerHelper.buildContainers(context);
	}

	/**
	 * The cached list itself; callers that change it must clone it first.
	 */
	public static synchronized ArrayList<ObjectContainer> getSpecialCardTypes(Context context) {
		// Built on first read, including after the tests null the field.
		if (specialCardTypes == null) {
			init(context);
		}
		return specialCardTypes;
	}
}
