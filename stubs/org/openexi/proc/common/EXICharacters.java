// Stand-in for the characters of an OpenEXI event (OpenEXI is not served): the text of one characters event.
package org.openexi.proc.common;

/**
 * The text of a characters event.
 */
public class EXICharacters {
	private final String text;

	public EXICharacters(String text) {
		this.text = text;
	}

	public String makeString() {
		return text;
	}
}
