// Stand-in for the web service's ModulesFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Modules;

import javax.persistence.NoResultException;

/**
 * Reads and writes Modules rows. The table is shared by every instance in the JVM.
 */
public class ModulesFacade {
	private static final Table<Modules> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(Modules entity) {
		table.add(entity);
	}

	/**
	 * The row whose id equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public Modules findById(Integer id) {
		return table.find(Modules::getId, id, "Modules with id");
	}
}
