// Stand-in for OpenEXI's EXIEvent (OpenEXI is not served): one event read back by the Scanner.
package org.openexi.proc.common;

/**
 * A decoded event. Varieties: 0 start document, 1 end document, 2 start element, 6 characters,
 * 7 end element.
 */
public class EXIEvent {
	private final int eventVariety;
	private final String name;
	private final String uri;
	private final EXICharacters characters;

	public EXIEvent(int eventVariety, String name, String uri, EXICharacters characters) {
		this.eventVariety = eventVariety;
		this.name = name;
		this.uri = uri;
		this.characters = characters;
	}

	public int getEventVariety() {
		return eventVariety;
	}

	/**
	 * The element's local name; null for other events.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The element's namespace; null for other events.
	 */
	public String getURI() {
		return uri;
	}

	/**
	 * The text of a characters event; null for other events.
	 */
	public EXICharacters getCharacters() {
		return characters;
	}
}
