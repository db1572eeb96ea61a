// Part of the facade stand-ins: the in-memory table that each facade keeps in place of its database table.
package com.quanora.aurora.entity.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.persistence.NoResultException;

/**
 * The rows of one entity, and their lookup by the value of one field.
 */
class Table<T> {
	private final List<T> rows = new ArrayList<>();

	/**
	 * Adds a row.
	 */
	void add(T row) {
		rows.add(row);
	}

	/**
	 * The first row whose field equals the given value.
	 *
	 * @param what the rows and field, for the message, e.g. "Sensors with serial number"
	 * @throws NoResultException when no row matches
	 */
	<V> T find(Function<T, V> field, V value, String what) {
		for (T row : rows) {
			if (value.equals(field.apply(row))) {
				return row;
			}
		}
		throw new NoResultException("No " + what + " " + value);
	}
}
