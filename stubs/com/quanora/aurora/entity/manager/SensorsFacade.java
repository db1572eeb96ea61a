// Stand-in for the web service's SensorsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Sensors;

import javax.persistence.NoResultException;

/**
 * Reads and writes Sensors rows. The table is shared by every instance in the JVM.
 */
public class SensorsFacade {
	private static final Table<Sensors> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(Sensors entity) {
		table.add(entity);
	}

	/**
	 * The row whose serial number equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public Sensors findBySerialNumber(String serialNumber) {
		return table.find(Sensors::getSerialNumber, serialNumber, "Sensors with serial number");
	}
}
