// Stand-in for the web service's IntervalTypesFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.IntervalTypes;

import javax.persistence.NoResultException;

/**
 * Reads and writes IntervalTypes rows. The table is shared by every instance in the JVM.
 */
public class IntervalTypesFacade {
	private static final Table<IntervalTypes> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(IntervalTypes entity) {
		table.add(entity);
	}

	/**
	 * The row whose id equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public IntervalTypes findById(Integer id) {
		return table.find(IntervalTypes::getId, id, "IntervalTypes with id");
	}
}
