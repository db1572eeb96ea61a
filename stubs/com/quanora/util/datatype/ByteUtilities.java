// Stand-in for the shared utility library's ByteUtilities: hex text of bytes.
package com.quanora.util.datatype;

/**
 * Byte helpers.
 */
public class ByteUtilities {

	/**
	 * Two upper-case hex digits per byte, joined by the separator, e.g. "0A:1B" with ':'.
	 */
	public static String bytesToHexString(byte[] bytes, char separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
