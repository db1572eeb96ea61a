// Stand-in for the web service's ProductsFacade: its database access, reduced to an in-memory table.
package com.quanora.aurora.entity.manager;

import com.quanora.aurora.entity.Products;

import javax.persistence.NoResultException;

/**
 * Reads and writes Products rows. The table is shared by every instance in the JVM.
 */
public class ProductsFacade {
	private static final Table<Products> table = new Table<>();

	/**
	 * Adds a row.
	 */
	public void create(Products entity) {
		table.add(entity);
	}

	/**
	 * The row whose product code equals the given one.
	 *
	 * @throws NoResultException when no row matches
	 */
	public Products findByProductCode(String productCode) {
		return table.find(Products::getProductCode, productCode, "Products with product code");
	}
}
