/*
 * Holds the update items to run; the transient planner link stays out of Gson output.
 */
package net.zalteren.update;

import java.util.ArrayList;
import java.util.List;

public class UpdatePlan {

	final transient WorkItemBuilder planner;
	public List<UpdateItem> items;

	public UpdatePlan(WorkItemBuilder workItemBuilder) {
		this.planner = workItemBuilder;
		items = new ArrayList<UpdateItem>();
	}
}
