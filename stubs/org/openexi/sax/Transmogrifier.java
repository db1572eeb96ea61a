// Stand-in for OpenEXI's Transmogrifier (OpenEXI is not served): hands the work on to EXIficient's SAX encoder.
package org.openexi.sax;

import java.io.OutputStream;

import org.openexi.proc.grammars.GrammarCache;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

import com.siemens.ct.exi.main.api.sax.SAXEncoder;

/**
 * Encodes SAX events into an EXI stream.
 */
public class Transmogrifier {
	private GrammarCache grammarCache;
	private boolean preserveWhitespaces = true;
	private OutputStream outputStream;

	public void setEXISchema(GrammarCache grammarCache) {
		this.grammarCache = grammarCache;
	}

	/**
	 * When false, text made of whitespace alone is dropped.
	 */
	public void setPreserveWhitespaces(boolean preserveWhitespaces) {
		this.preserveWhitespaces = preserveWhitespaces;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * The handler to feed with a document's SAX events; the EXI stream is written to the output
	 * stream as they arrive. Set the schema, whitespace choice and output stream first.
	 */
	public ContentHandler getSAXTransmogrifier() throws Exception {
		SAXEncoder encoder = new SAXEncoder(grammarCache.createEXIFactory());
		encoder.setOutputStream(outputStream);
		if (preserveWhitespaces) {
			return encoder;
		}
		WhitespaceFilter filter = new WhitespaceFilter();
		filter.setContentHandler(encoder);
		return filter;
	}

	/**
	 * Collects each run of text and passes it on only if it holds more than XML whitespace
	 * (space, tab, carriage return, line feed).
	 */
	private static class WhitespaceFilter extends XMLFilterImpl {
		private final StringBuilder text = new StringBuilder();

		private void flush() throws SAXException {
			if (!text.toString().matches("[ \t\r\n]*")) {
				super.characters(text.toString().toCharArray(), 0, text.length());
			}
			text.setLength(0);
		}

		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		public void ignorableWhitespace(char[] ch, int start, int length) {
		}

		public void startElement(String uri, String localName, String qName,
				Attributes atts) throws SAXException {
			flush();
			super.startElement(uri, localName, qName, atts);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			flush();
			super.endElement(uri, localName, qName);
		}

		public void processingInstruction(String target, String data) throws SAXException {
			flush();
			super.processingInstruction(target, data);
		}

		public void endDocument() throws SAXException {
			flush();
			super.endDocument();
		}
	}
}
