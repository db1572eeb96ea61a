/*
 * PayloadProcessor implementation that FactoryJson creates; encode and decode both accept any
 * Object.
 */
package com.quanora.payload.json;

import com.quanora.payload.interfaces.PayloadProcessor;

import org.apache.log4j.Logger;

public class PayloadProcessorJson implements PayloadProcessor
{
    private static Logger log = Logger.getLogger(PayloadProcessorJson.class);

    public PayloadProcessorJson()
    {
    }

    public Object encode(Object payload)
    {
        return null;
    }

    /**
     * Declaring String here narrows the interface's Object return type, a covariant override that
     * Java permits.
     */
    public String decode(Object payload)
    {
        return null;
    }
}
