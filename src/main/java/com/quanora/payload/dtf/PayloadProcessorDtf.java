package com.quanora.payload.dtf;

import com.quanora.payload.interfaces.PayloadProcessor;

import org.apache.log4j.Logger;

/**
 * The PayloadProcessorDtf is a placeholder processor for dtf data;
 * encode and decode both return null.
 */
public class PayloadProcessorDtf implements PayloadProcessor {
	private static Logger log = org.apache.log4j.Logger.getLogger(PayloadProcessorDtf.class);
        
	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#encode(Object)
	 */
	@Override
	public Object encode(Object data) {
		// Callers get null here for every input, the same value the EXI processor gives for null
		// input.
		return null;
	}

	/**
	 * @see com.quanora.payload.interfaces.PayloadProcessor#decode(Object)
	 */
	@Override
	public String decode(Object data) {
		return null;
	}

}
