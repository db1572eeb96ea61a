// Stand-in for the web service's UnitsOfMeasure entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * A unit of measure.
 */
public class UnitsOfMeasure {
	private String unitOfMeasure;

	public UnitsOfMeasure() {
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}
}
