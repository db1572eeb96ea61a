/*
 * Tests XMLHandler in both directions. parseXml2Beans reads XML text into the generated Message
 * bean, and createMessageXml and createErrorMessageXml write text back that must parse again.
 */
package com.quanora.payload.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanora.payload.xml.exceptions.OnsetXMLException;

import org.junit.Test;
import org.priravio.hobolink.MessageDocument;

public class XMLHandlerTest {
	/**
	 * The output is matched with startsWith, so it must begin with exactly this declaration,
	 * double quotes included.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/** Job: a message string parses into its Message, and a message document serializes back with the declaration. */
	@Test
	public void parseAndCreate() {
		XMLHandler handler = new XMLHandler();
		MessageDocument.Message message = handler.parseXml2Beans("<Message xmlns=\"http://www.priravio.org/hobolink\">"
				+ "<deployment><id>3</id><description>Roof</description></deployment></Message>");
		assertEquals(3, message.getDeployment().getId());
		assertEquals("Roof", message.getDeployment().getDescription());

		// A new document wraps the parsed message, so serialization is tested on what was just
		// read.
		MessageDocument doc = MessageDocument.Factory.newInstance();
		doc.setMessage(message);
		String xml = handler.createMessageXml(doc);
		assertTrue(xml, xml.startsWith(DECLARATION));
		assertTrue(xml, xml.contains("<Message xmlns=\"http://www.priravio.org/hobolink\">"));
		assertTrue(xml, xml.contains("<id>3</id>") && xml.contains("<description>Roof</description>"));
		assertEquals(3, handler.parseXml2Beans(xml).getDeployment().getId());
	}

	/** Error rules: the error message carries its description; unparseable text ends in OnsetXMLException. */
	@Test
	public void errorMessageAndParseFailure() {
		XMLHandler handler = new XMLHandler();
		String xml = handler.createErrorMessageXml("Invalid product code.");
		assertTrue(xml, xml.startsWith(DECLARATION));
		assertEquals("Invalid product code.", handler.parseXml2Beans(xml).getError().getErrorDescription());
		try {
			// The unclosed elements must end in OnsetXMLException; any other exception propagates
			// and fails the test.
			handler.parseXml2Beans("<Message><deployment>");
			fail("unparseable");
		} catch (OnsetXMLException expected) {
		}
	}
}
