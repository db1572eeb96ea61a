// Stand-in for OpenEXI's EXIDecoder (OpenEXI is not served): hands the work on to EXIficient's StAX decoder.
package org.openexi.proc;

import java.io.InputStream;

import org.openexi.proc.grammars.GrammarCache;
import org.openexi.proc.io.Scanner;

import com.siemens.ct.exi.main.api.stream.StAXDecoder;

/**
 * Decodes an EXI stream into events.
 */
public class EXIDecoder {
	private GrammarCache grammarCache;
	private InputStream inputStream;

	public void setEXISchema(GrammarCache grammarCache) {
		this.grammarCache = grammarCache;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * Reads the header with the grammar set before, and gives a Scanner over the body.
	 */
	public Scanner processHeader() throws Exception {
		StAXDecoder decoder = new StAXDecoder(grammarCache.createEXIFactory());
		decoder.setInputStream(inputStream);
		return new Scanner(decoder);
	}
}
