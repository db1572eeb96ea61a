// Stand-in for the web service's SensorsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Sensors;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Reads and writes Sensors rows. The table is shared by every instance in the JVM.
 */
public class SensorsFacade {
	private static final List<Sensors> table = new ArrayList<>();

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
		for (Sensors row : table) {
			if (serialNumber.equals(row.getSerialNumber())) {
				return row;
			}
		}
		throw new NoResultException("No Sensors with serial number " + serialNumber);
	}
}
