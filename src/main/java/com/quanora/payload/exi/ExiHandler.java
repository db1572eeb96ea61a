package com.quanora.payload.exi;

import com.quanora.payload.exi.exceptions.OnsetExiException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;
import org.openexi.proc.EXIDecoder;
import org.openexi.proc.common.EXIEvent;
import org.openexi.proc.grammars.GrammarCache;
import org.openexi.proc.io.Scanner;
import org.openexi.sax.Transmogrifier;
import org.openexi.schema.EXISchema;
import org.openexi.scomp.EXISchemaFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The ExiHandler is responsible for coding and decoding Exi.
 */
public class ExiHandler {
	private static Logger log = Logger.getLogger(ExiHandler.class);

	/**
	 * This method is responsible for decoding exi into xml.
	 * 
	 * @param bais (ByteArrayInputStream): the compressed exi
	 * @param schemaName (String): schema name
	 * 
	 * @return String: xml string of decompressed exi
	 * 
	 * @throws OnsetExiException
	 */
    public String decodeExi(ByteArrayInputStream bais, String schemaName) {
    	
        log.debug("Decoding EXI...");

        try {

            // Grammar options: 2 without a schema, 1 when a schema is given
            EXISchema schema = null;
            // Keep this choice in step with encodeExi: a stream must be decoded with the same
            // schemaName, and so the same grammar options, it was encoded with.
            short grammarOptions = 2;
            if (schemaName != null) {
            	grammarOptions = 1;
                
            	InputSource inputSource = null;
            	
            	// When the "properties" system property is set, it names a directory for the
            	// schema; otherwise the schema comes from the classpath. Example: properties=conf
            	// and HOBOlinkSchema.xsd reads conf/HOBOlinkSchema.xsd.
            	String propertiesPath = System.getProperty("properties");

    			if (propertiesPath != null) {
    				inputSource = new InputSource(new FileReader(propertiesPath + "/" + schemaName));
    			}
    			else {
    				// The leading slash makes the lookup start at the classpath root, not this
    				// class's package.
    				inputSource = new InputSource(ExiHandler.class.getResourceAsStream(
    						"/" + schemaName));    				    				
    			}
    			
            	
            	EXISchemaFactory schemaCompiler = new EXISchemaFactory();
            	// The schema is compiled again on every call; nothing is cached.
            	schema = schemaCompiler.compile(inputSource);    
            	if (inputSource.getCharacterStream() != null) {
            		inputSource.getCharacterStream().close();
            	}
            }
            GrammarCache grammarCache = new GrammarCache(schema, grammarOptions);

            EXIDecoder decoder = new EXIDecoder();            
            decoder.setEXISchema(grammarCache);

            // Decoding starts at the stream's current position, so pass a fresh or reset stream.
            decoder.setInputStream(bais);
            
            // This must come after setEXISchema and setInputStream, because it reads the header
            // with that grammar before any event is scanned.
            Scanner scanner = decoder.processHeader();
            
            // Setup StaX
            XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
            StringWriter sw = new StringWriter();
            StringBuffer out = new StringBuffer();
            XMLStreamWriter xmlw = xmlof.createXMLStreamWriter(sw);

            EXIEvent exiEvent;
            log.debug("About to parse EXI document");
            // Only the event varieties tested below produce output; any other variety is skipped.
            while ((exiEvent = scanner.nextEvent()) != null) {
            	
            	// Start Document
	            if (exiEvent.getEventVariety() == 0) {
                	xmlw.writeStartDocument("UTF-8", "1.0");
                }
            	
                // Start Element
                if (exiEvent.getEventVariety() == 2) {
                	xmlw.writeStartElement(exiEvent.getName());
                	// Only an element named message, compared without case, gets a default
                	// namespace declaration with its URI.
                	if (exiEvent.getName().equalsIgnoreCase("message")) {
                		xmlw.writeNamespace("", exiEvent.getURI());
                	}
                }
                
                // Characters
                if (exiEvent.getEventVariety() == 6) {
                	xmlw.writeCharacters(exiEvent.getCharacters().makeString());
                }
                
                // End Element
                if (exiEvent.getEventVariety() == 7) {
                	xmlw.writeEndElement();
                }
                
                // End Document
                if (exiEvent.getEventVariety() == 1) {
                	xmlw.writeEndDocument();
                	
                }
            }

            // A stream whose first scanned event is null yields an empty string. The writer is
            // flushed first, so nothing it buffers is left out.
            xmlw.flush();
            out.append(sw);

            xmlw.close();

            return out.toString();

        } catch (Exception e) {
            // Every failure, from loading the schema to writing the XML, is rethrown as
            // OnsetExiException.
            throw new OnsetExiException(e);
        }
    }

    /**
     * This method is responsible for encoding xml into an exi stream.
     * 
     * @param xml (String): xml
     * @param schemaName (String): the name of the schema
     * 
     * @return ByteArrayOutputStream: the compressed version of the input document
     * 
     * @throws OnsetExiException
     */
    public ByteArrayOutputStream encodeExi(String xml, String schemaName) {

        try {
            // Grammar options: 2 without a schema, 1 when a schema is given
            EXISchema schema = null;
            // This must match decodeExi's choice for the same schemaName, or the result cannot be
            // read back.
            short grammarOptions = 2;
            if( schemaName != null ) {
            	grammarOptions = 1;
            	InputSource inputSource = null;
            	
            	String propertiesPath = System.getProperty("properties");

    			if (propertiesPath != null) {
    				inputSource = new InputSource(new FileReader(propertiesPath + "/" + schemaName));
    			}
    			else {
    				inputSource = new InputSource(ExiHandler.class.getResourceAsStream(
    						"/" + schemaName));    				    				
    			}
            	
            	EXISchemaFactory schemaCompiler = new EXISchemaFactory();
                schema = schemaCompiler.compile(inputSource);
                if (inputSource.getCharacterStream() != null) {
                	inputSource.getCharacterStream().close();
                }
            }
            GrammarCache grammarCache = new GrammarCache(schema, grammarOptions);

            Transmogrifier encoder = new Transmogrifier();
            encoder.setEXISchema(grammarCache);
            // Whitespace is dropped, so indentation between elements does not survive a round trip
            // through decodeExi.
            encoder.setPreserveWhitespaces(false);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            encoder.setOutputStream(baos);

            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Namespace-aware parsing hands element URIs to the encoder; decodeExi later writes
            // the message URI back from them.
            saxParserFactory.setNamespaceAware(true);
            // do not resolve external entities
            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();
            
            // The encoder takes the parse events directly; nothing is written to baos until parse
            // runs.
            xmlReader.setContentHandler(encoder.getSAXTransmogrifier());
            
            xmlReader.parse(new InputSource(new StringReader(xml)));

            // Once parse returns, baos holds the whole EXI document.
            return baos;
 
        } catch (Exception e) {
            throw new OnsetExiException(e);
        }

    }
}
