// Stand-in for the transfer-function library's UnitConverter: a linear unit conversion.
package com.quanora.xfer.unitconversion.converter;

import com.quanora.xfer.scaling.ScalingConverter;

/**
 * Converts an SI value to the default US unit: us = factor * si + offset.
 */
public class UnitConverter extends ScalingConverter {

	public UnitConverter(double factor, double offset) {
		super(factor, offset);
	}

	public double convertToDefaultUS(double value) {
		return scale(value);
	}
}
