// Stand-in for the web service's IntervalTypesFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.IntervalTypes;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Reads and writes IntervalTypes rows. The table is shared by every instance in the JVM.
 */
public class IntervalTypesFacade {
	private static final List<IntervalTypes> table = new ArrayList<>();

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
		for (IntervalTypes row : table) {
			if (id.equals(row.getId())) {
				return row;
			}
		}
		throw new NoResultException("No IntervalTypes with id " + id);
	}
}
