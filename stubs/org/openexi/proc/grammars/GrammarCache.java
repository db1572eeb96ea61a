// Stand-in for OpenEXI's GrammarCache (OpenEXI is not served): makes the EXIficient factory that encoder and decoder share.
package org.openexi.proc.grammars;

import org.openexi.schema.EXISchema;

import com.siemens.ct.exi.core.EXIFactory;
import com.siemens.ct.exi.core.FidelityOptions;
import com.siemens.ct.exi.core.exceptions.UnsupportedOption;
import com.siemens.ct.exi.core.helpers.DefaultEXIFactory;

/**
 * A schema (or none, for schema-less EXI) and grammar options. Every options value maps to the
 * same EXIficient settings, so encoding and decoding always agree: default coding and fidelity
 * options, with lexical values kept so typed text reads back as it was written.
 */
public class GrammarCache {
	private final EXISchema schema;

	public GrammarCache(EXISchema schema, short grammarOptions) {
		this.schema = schema;
	}

	/**
	 * A new EXIficient factory, schema-informed when a schema was given.
	 */
	public EXIFactory createEXIFactory() throws UnsupportedOption {
		EXIFactory exiFactory = DefaultEXIFactory.newInstance();
		FidelityOptions fidelityOptions = FidelityOptions.createDefault();
		fidelityOptions.setFidelity(FidelityOptions.FEATURE_LEXICAL_VALUE, true);
		exiFactory.setFidelityOptions(fidelityOptions);
		if (schema != null) {
			exiFactory.setGrammars(schema.getGrammars());
		}
		return exiFactory;
	}
}
