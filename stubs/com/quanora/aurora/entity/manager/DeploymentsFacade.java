// Stand-in for the web service's DeploymentsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Deployments;

import javax.persistence.NoResultException;

/**
 * Reads and writes Deployments rows. The table is shared by every instance in the JVM.
 */
public class DeploymentsFacade {
	private static final Table<Deployments> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(Deployments entity) {
		table.add(entity);
	}

	/**
	 * The row whose id equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public Deployments findById(Integer id) {
		return table.find(Deployments::getId, id, "Deployments with id");
	}
}
