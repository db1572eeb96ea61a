// Stand-in for the web service's ProductMeasures entity: a plain bean holding only what this library reads and writes.
package com.quanora.aurora.entity;

/**
 * One quantity a product measures, with its unit.
 */
public class ProductMeasures {
	private MeasurementTypes measurementTypeId;
	private UnitsOfMeasure unitOfMeasureId;

	public ProductMeasures() {
	}

	public MeasurementTypes getMeasurementTypeId() {
		return measurementTypeId;
	}

	public void setMeasurementTypeId(MeasurementTypes measurementTypeId) {
		this.measurementTypeId = measurementTypeId;
	}

	public UnitsOfMeasure getUnitOfMeasureId() {
		return unitOfMeasureId;
	}

	public void setUnitOfMeasureId(UnitsOfMeasure unitOfMeasureId) {
		this.unitOfMeasureId = unitOfMeasureId;
	}
}
