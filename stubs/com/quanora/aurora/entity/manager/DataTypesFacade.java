// Stand-in for the web service's DataTypesFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.DataTypes;

import javax.persistence.NoResultException;

/**
 * Reads and writes DataTypes rows. The table is shared by every instance in the JVM.
 */
public class DataTypesFacade {
	private static final Table<DataTypes> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(DataTypes entity) {
		table.add(entity);
	}

	/**
	 * The row whose id equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public DataTypes findById(Integer id) {
		return table.find(DataTypes::getId, id, "DataTypes with id");
	}
}
