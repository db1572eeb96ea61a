// Stand-in for OpenEXI's EXISchema (OpenEXI is not served): holds the grammars EXIficient built from a schema.
package org.openexi.schema;

import com.siemens.ct.exi.core.grammars.Grammars;

/**
 * A compiled schema, as EXIficient grammars.
 */
public class EXISchema {
	private final Grammars grammars;

	public EXISchema(Grammars grammars) {
		this.grammars = grammars;
	}

	public Grammars getGrammars() {
		return grammars;
	}
}
