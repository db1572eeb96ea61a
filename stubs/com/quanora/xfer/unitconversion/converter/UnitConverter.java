// Stand-in for the transfer-function library's UnitConverter: a linear unit conversion.
package com.quanora.xfer.unitconversion.converter;

/**
 * Converts an SI value to the default US unit: us = factor * si + offset.
 */
public class UnitConverter {
	private final double factor;
	private final double offset;

	public UnitConverter(double factor, double offset) {
		this.factor = factor;
		this.offset = offset;
	}

	public double convertToDefaultUS(double value) {
		return factor * value + offset;
	}
}
