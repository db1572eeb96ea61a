package com.quanora.payload.xml;

import com.quanora.payload.xml.exceptions.OnsetXMLException;

import java.util.HashMap;
import java.util.Map;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.priravio.hobolink.MessageDocument;

public class XMLHandler {

	/**
	 * Parse errors are rethrown as OnsetXMLException, keeping the XmlException as the cause.
	 */
	public MessageDocument.Message parseXml2Beans(String xmlString) {
		MessageDocument messageDoc = null;

		try {
			messageDoc = MessageDocument.Factory.parse(xmlString);
		} catch (XmlException xe) {
			throw new OnsetXMLException("Xml Parse Error: " + xe.getMessage(),
					xe);
		}

		return messageDoc.getMessage();
	}

	/**
	 * Constructs an XML string for the Message Response document
	 * 
	 * @param resMessageDoc
	 *            the message document to serialize
	 * @return String representing the XML response data
	 */
	public String createMessageXml(MessageDocument resMessageDoc) {
        XmlOptions opts = new XmlOptions();
        opts.setSavePrettyPrint();
        opts.setSavePrettyPrintIndent(4);
        opts.setSaveAggressiveNamespaces();
        opts.setUseDefaultNamespace();
        opts.setCharacterEncoding("UTF-8");
        // An empty map means no namespace prefixes are suggested, which leaves the choice to
        // XmlBeans.
        Map map = new HashMap();
        opts.setSaveSuggestedPrefixes(map);
        String xmlResponseString = null;

        // The declaration is added as plain text and says UTF-8 to match the character encoding
        // option set above.
        xmlResponseString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+resMessageDoc.xmlText(opts);

		return xmlResponseString;
	}

    /**
     * Constructs the error response XML string
     * @param errorDescription the description of the error that occurred
     * @return String representing the error response XML
     */
    public String createErrorMessageXml(String errorDescription) {

        // Builds a new document holding only a Message with an Error, then serializes it with the
        // same options as normal responses.
        MessageDocument resMessageDoc = MessageDocument.Factory.newInstance();
        MessageDocument.Message resMessageElement = resMessageDoc.addNewMessage();

        org.priravio.hobolink.Error resError = resMessageElement.addNewError();
        resError.setErrorDescription(errorDescription);

        return createMessageXml(resMessageDoc);
    }
}
