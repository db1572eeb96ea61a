// Stand-in for the shared utility library's MathUtilities: decimal rounding.
package com.quanora.util.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Math helpers.
 */
public class MathUtilities {

	/**
	 * Rounds half up to the given number of decimal places, e.g. 2.345 to 2 places is 2.35.
	 */
	public static double roundTo(double value, int places) {
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
