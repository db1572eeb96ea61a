package com.quanora.payload.dtf;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

/**
 * The FactoryDtf returns the appropriate processor for dtf to
 * pojo conversions and vise versa.
 */
public class FactoryDtf extends PayloadFactory {
	/**
	 * @see com.quanora.payload.PayloadFactory#getPayloadProcessor()
	 */
	@Override
	public PayloadProcessor getPayloadProcessor() {
		// A new processor is built on every call; no instance is reused.
		return new PayloadProcessorDtf();
	}

}
