/*
 * Checks which processor the factory returns for each version number. Version 1 gives the EXI
 * processor, and 3 to 6 give the XML, DTF, HOBO and JSON processors in that order. Versions 2, 0,
 * 7 and -1 all give the protobuf processor. The processors for versions 3 to 6 must return null
 * from both encode and decode.
 */
package com.quanora.payload;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanora.payload.dtf.PayloadProcessorDtf;
import com.quanora.payload.exi.PayloadProcessorExi;
import com.quanora.payload.hobo.PayloadProcessorHobo;
import com.quanora.payload.interfaces.PayloadProcessor;
import com.quanora.payload.json.PayloadProcessorJson;
import com.quanora.payload.proto.PayloadProcessorProto;
import com.quanora.payload.xml.PayloadProcessorXML;

import org.junit.Test;

public class PayloadFactoryTest {

	/**
	 * Goes through the same two steps a caller uses: the factory lookup by version, then that
	 * factory's processor getter.
	 */
	private static PayloadProcessor processor(int version) {
		return PayloadFactory.getPayloadFactory(version).getPayloadProcessor();
	}

	/** Job: each version gets its format's processor, unknown versions PROTO; placeholders give null. */
	@Test
	public void versionPicksProcessor() {
		assertTrue(processor(1) instanceof PayloadProcessorExi);
		// Zero, negative values and versions above 6 are expected to get the protobuf processor,
		// just as version 2 does.
		for (int version : new int[] {2, 0, 7, -1}) {
			assertTrue("version " + version, processor(version) instanceof PayloadProcessorProto);
		}
		assertTrue(processor(3) instanceof PayloadProcessorXML);
		assertTrue(processor(4) instanceof PayloadProcessorDtf);
		assertTrue(processor(5) instanceof PayloadProcessorHobo);
		assertTrue(processor(6) instanceof PayloadProcessorJson);
		for (int version = 3; version <= 6; version++) {
			// Any non-null input will do here, since these processors must return null without
			// reading it.
			assertNull(processor(version).encode(new byte[] {1}));
			assertNull(processor(version).decode(new byte[] {1}));
		}
	}
}
