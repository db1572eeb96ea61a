// Stand-in for the web service's DeviceSensorsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.DeviceSensors;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Reads and writes DeviceSensors rows. The table is shared by every instance in the JVM.
 */
public class DeviceSensorsFacade {
	private static final List<DeviceSensors> table = new ArrayList<>();

	/**
	 * Adds a row.
	 */
	public void create(DeviceSensors entity) {
		table.add(entity);
	}

	/**
	 * The row whose id equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public DeviceSensors findById(Integer id) {
		for (DeviceSensors row : table) {
			if (id.equals(row.getId())) {
				return row;
			}
		}
		throw new NoResultException("No DeviceSensors with id " + id);
	}
}
