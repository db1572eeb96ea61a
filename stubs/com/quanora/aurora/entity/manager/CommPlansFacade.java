// Stand-in for the web service's CommPlansFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.CommPlans;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Reads and writes CommPlans rows. The table is shared by every instance in the JVM.
 */
public class CommPlansFacade {
	private static final List<CommPlans> table = new ArrayList<>();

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
		for (CommPlans row : table) {
			if (planNum.equals(row.getPlanNum())) {
				return row;
			}
		}
		throw new NoResultException("No CommPlans with plan number " + planNum);
	}
}
