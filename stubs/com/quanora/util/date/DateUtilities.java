// Stand-in for the shared utility library's DateUtilities: device time conversion.
package com.quanora.util.date;

/**
 * Date helpers.
 */
public class DateUtilities {
	/** 2000-01-01T00:00:00Z in milliseconds since 1970. */
	private static final long MILLIS_AT_2000 = 946684800000L;

	/**
	 * Converts seconds since 2000-01-01T00:00:00Z into milliseconds since 1970.
	 */
	public static long convertSecsSince2000ToMillisSince1970(long secsSince2000) {
		return secsSince2000 * 1000L + MILLIS_AT_2000;
	}
}
