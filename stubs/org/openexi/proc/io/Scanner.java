// Stand-in for OpenEXI's Scanner (OpenEXI is not served): turns EXIficient's StAX decoder into EXIEvents.
package org.openexi.proc.io;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.openexi.proc.common.EXICharacters;
import org.openexi.proc.common.EXIEvent;

/**
 * Reads the events of an EXI body one at a time. Only documents, elements and characters give
 * events; namespace declarations, attributes and the rest are passed over.
 */
public class Scanner {
	private static final int START_DOCUMENT = 0;
	private static final int END_DOCUMENT = 1;
	private static final int START_ELEMENT = 2;
	private static final int CHARACTERS = 6;
	private static final int END_ELEMENT = 7;

	private final XMLStreamReader reader;
	private boolean started = false;

	/**
	 * @param reader (XMLStreamReader): positioned on the start of the document
	 */
	public Scanner(XMLStreamReader reader) {
		this.reader = reader;
	}

	/**
	 * The next event, or null once the end of the document has been read.
	 */
	public EXIEvent nextEvent() throws XMLStreamException {
		while (!started || reader.getEventType() != XMLStreamConstants.END_DOCUMENT) {
			if (started) {
				reader.next();
			}
			started = true;

			switch (reader.getEventType()) {
			case XMLStreamConstants.START_DOCUMENT:
				return new EXIEvent(START_DOCUMENT, null, null, null);
			case XMLStreamConstants.END_DOCUMENT:
				return new EXIEvent(END_DOCUMENT, null, null, null);
			case XMLStreamConstants.START_ELEMENT:
				return new EXIEvent(START_ELEMENT, reader.getLocalName(),
						reader.getNamespaceURI(), null);
			case XMLStreamConstants.CHARACTERS:
				return new EXIEvent(CHARACTERS, null, null,
						new EXICharacters(reader.getText()));
			case XMLStreamConstants.END_ELEMENT:
				return new EXIEvent(END_ELEMENT, null, null, null);
			default:
				break;
			}
		}
		return null;
	}
}
