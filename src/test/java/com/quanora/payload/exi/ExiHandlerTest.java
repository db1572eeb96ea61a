/*
 * Tests the EXI codec by itself. A small HOBOlink message is encoded and decoded both with the
 * schema and without one, and the result is compared with the original as DOM trees. Bytes that
 * are not EXI, and XML that does not parse, must each end in OnsetExiException.
 */
package com.quanora.payload.exi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.payload.exi.exceptions.OnsetExiException;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ExiHandlerTest {
	private static final String XML = "<Message xmlns=\"http://www.priravio.org/hobolink\"><deployment><id>3</id>"
			+ "<deploymentDevices><deploymentDevice><label>Pole A</label></deploymentDevice></deploymentDevices>"
			+ "<description>Roof</description></deployment></Message>";

	/**
	 * Parsing is namespace-aware and then normalized, so isEqualNode compares elements by
	 * namespace and sees adjacent text merged.
	 */
	private static Document dom(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		document.normalizeDocument();
		return document;
	}

	/** Job: XML encoded to EXI, with the schema and without one, decodes to the same content, indentation dropped. */
	@Test
	public void roundTripWithAndWithoutSchema() throws Exception {
		ExiHandler handler = new ExiHandler();
		for (String schema : new String[] {"HOBOlinkSchema.xsd", null}) {
			// A newline and tab go between every pair of tags. The decoded XML must still equal
			// the untouched original, so that whitespace has to be gone after the round trip.
			byte[] exi = handler.encodeExi(XML.replace("><", ">\n\t<"), schema).toByteArray();
			String xml = handler.decodeExi(new ByteArrayInputStream(exi), schema);
			// The decoded XML is the failure message, so a mismatch shows what came back.
			assertTrue(xml, dom(XML).getDocumentElement().isEqualNode(dom(xml).getDocumentElement()));
		}
	}

	/** Error paths: bytes that are not EXI, and text that is not XML, end in OnsetExiException. */
	@Test
	public void badInputFails() {
		ExiHandler handler = new ExiHandler();
		try {
			// An arbitrary five-byte array, decoded with the schema.
			handler.decodeExi(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5}), "HOBOlinkSchema.xsd");
			fail("garbage bytes");
		} catch (OnsetExiException expected) {
		}
		try {
			// An unclosed root element, encoded without a schema.
			handler.encodeExi("<Message>", null);
			fail("unparseable xml");
		} catch (OnsetExiException expected) {
		}
	}
}
