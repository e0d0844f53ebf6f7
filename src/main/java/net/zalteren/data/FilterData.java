package net.zalteren.data;

import net.zalteren.model.BaseData;
import net.zalteren.model.ObjectContainer;

/**
 * Lists for the detail search spinners, localized and sorted by name. clubs and allTeams both
 * hold every team: clubs fills the spinner first, allTeams refills it when no league is chosen.
 */
public final class FilterData {
	public BaseData baseData;
	public ObjectContainer[] nations;
	public ObjectContainer[] leagues;
	public ObjectContainer[] clubs;
	/**
	 * The same array object as clubs after load, so changing an element of one changes the other.
	 */
	public ObjectContainer[] allTeams;
}
