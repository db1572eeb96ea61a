// Stand-in for the web service's DeviceSensorsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.DeviceSensors;

import javax.persistence.NoResultException;

/**
 * Reads and writes DeviceSensors rows. The table is shared by every instance in the JVM.
 */
public class DeviceSensorsFacade {
	private static final Table<DeviceSensors> table = new Table<>();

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
		return table.find(DeviceSensors::getId, id, "DeviceSensors with id");
	}
}
