// Stand-in for the web service's ObservationFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Observation;

/**
 * Writes Observation rows. The table is shared by every instance in the JVM.
 */
public class ObservationFacade {
	private static final Table<Observation> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(Observation entity) {
		table.add(entity);
	}
}
