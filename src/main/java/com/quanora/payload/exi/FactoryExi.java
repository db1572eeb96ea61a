package com.quanora.payload.exi;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

/**
 * The FactoryExi returns the appropriate processor for exi to pojo conversions
 * and vise versa. 
 */
public class FactoryExi extends PayloadFactory {
	
	/**
	 * @see com.quanora.payload.PayloadFactory#getPayloadProcessor()
	 */
	@Override
	public PayloadProcessor getPayloadProcessor(){
		// Each call returns a new processor, each with its own XMLHandler.
		return new PayloadProcessorExi();
	}
}
