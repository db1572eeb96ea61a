// Stand-in for the web service's CommPlansFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.CommPlans;

import javax.persistence.NoResultException;

/**
 * Reads and writes CommPlans rows. The table is shared by every instance in the JVM.
 */
public class CommPlansFacade {
	private static final Table<CommPlans> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(CommPlans entity) {
		table.add(entity);
	}

	/**
	 * The row whose plan number equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public CommPlans findByPlanNum(String planNum) {
		return table.find(CommPlans::getPlanNum, planNum, "CommPlans with plan number");
	}
}
