// Stand-in for the web service's DataTypesFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.DataTypes;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Reads and writes DataTypes rows. The table is shared by every instance in the JVM.
 */
public class DataTypesFacade {
	private static final List<DataTypes> table = new ArrayList<>();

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
		for (DataTypes row : table) {
			if (id.equals(row.getId())) {
				return row;
			}
		}
		throw new NoResultException("No DataTypes with id " + id);
	}
}
