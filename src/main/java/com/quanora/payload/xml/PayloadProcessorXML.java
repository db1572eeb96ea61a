/*
 * Implements the payload processor interface with encode and decode that ignore their argument and
 * yield null, so every caller receives null from either method.
 */
package com.quanora.payload.xml;

import com.quanora.payload.interfaces.PayloadProcessor;

import org.apache.log4j.Logger;

@SuppressWarnings("ALL")
public class PayloadProcessorXML implements PayloadProcessor {

    private static Logger log = Logger.getLogger(PayloadProcessorXML.class);

    @Override
    public Object encode(Object payload) {
        // Not implemented, always returns null
        return null;
    }

    @Override
    public String decode(Object payload) {
        // Not implemented, always returns null
        return null;
    }

}
