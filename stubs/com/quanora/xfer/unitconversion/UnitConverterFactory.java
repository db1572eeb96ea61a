// Stand-in for the transfer-function library's UnitConverterFactory: temperature alone needs converting.
package com.quanora.xfer.unitconversion;

import com.quanora.xfer.unitconversion.converter.UnitConverter;

/**
 * Gives the converter from a measurement type's SI unit to its default US unit.
 */
public class UnitConverterFactory {

	/**
	 * A measurement type whose name contains "temperature" (case ignored) converts degrees C to
	 * degrees F; any other type keeps its value.
	 */
	public static UnitConverter createUnitConverter(String measurementType) {
		if (measurementType != null && measurementType.toLowerCase().contains("temperature")) {
			return new UnitConverter(1.8, 32.0);
		}
		return new UnitConverter(1.0, 0.0);
	}
}
