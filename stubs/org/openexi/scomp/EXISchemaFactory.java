// Stand-in for OpenEXI's EXISchemaFactory (OpenEXI is not served): hands the work on to EXIficient's grammar factory.
package org.openexi.scomp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.openexi.schema.EXISchema;
import org.xml.sax.InputSource;

import com.siemens.ct.exi.grammars.GrammarFactory;

/**
 * Compiles an XML schema into an EXISchema.
 */
public class EXISchemaFactory {

	/**
	 * The schema may come as bytes or as characters; EXIficient reads bytes only, so it is first
	 * copied out as UTF-8.
	 */
	public EXISchema compile(InputSource inputSource) throws Exception {
		ByteArrayOutputStream xsd = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(
				new SAXSource(inputSource), new StreamResult(xsd));

		return new EXISchema(GrammarFactory.newInstance().createGrammars(
				new ByteArrayInputStream(xsd.toByteArray())));
	}
}
