// Stand-in for the transfer-function library's DataFormatter: rounding places and a number format.
package com.quanora.xfer.precision;

import java.text.DecimalFormat;

/**
 * How many decimal places values are rounded to, for SI and for US units, and the format that
 * writes them.
 */
public class DataFormatter {
	private final int[] roundingValues;
	private final DecimalFormat currentFormatter;

	public DataFormatter(int siPlaces, int usPlaces, DecimalFormat currentFormatter) {
		this.roundingValues = new int[] { siPlaces, usPlaces };
		this.currentFormatter = currentFormatter;
	}

	/**
	 * @return int[]: {SI places, US places}
	 */
	public int[] getRoundingValues() {
		return roundingValues;
	}

	public DecimalFormat getCurrentFormatter() {
		return currentFormatter;
	}
}
