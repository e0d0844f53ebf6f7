package net.zalteren.update;

public final class UpdateItem {

	/**
	 * Transient, so Gson leaves this reference out when the plan is sent as JSON.
	 */
	final transient WorkItemBuilder planner;
	/**
	 * the id bezieht sich auf den logischen tab 1, 2, 3, 4 playerdb,
	 * playerdbif, prefree, propro.
	 */
	public int type;
	/** The download url. */
	public String url;

	/**
	 * Old lastupdate date. Used for updating app settings on success import
	 */
	public long lastUpdate;

	/**
	 * Instantiates a new update item.
	 *
	 * @param planner
	 *            the planner
	 * @param type
	 *            the type
	 * @param url
	 *            the url
	 * @param oldLastUpdate
	 *            the old last update
	 */
	public UpdateItem(WorkItemBuilder planner, int type, String url, long oldLastUpdate) {
		this.planner = planner;
		this.type = type;
		this.url = url;
		// Holds the server timestamp of this file. It is written to settings only after an import
		// returns at least one row.
		this.lastUpdate = oldLastUpdate;
	}
}
