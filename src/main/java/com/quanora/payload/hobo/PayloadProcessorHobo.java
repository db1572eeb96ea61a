/*
 * PayloadProcessor implementation that FactoryHobo creates; encode and decode both accept any
 * Object.
 */
package com.quanora.payload.hobo;

import com.quanora.payload.interfaces.PayloadProcessor;

import org.apache.log4j.Logger;

public class PayloadProcessorHobo implements PayloadProcessor
{
    private static Logger log = Logger.getLogger(PayloadProcessorHobo.class);

    public PayloadProcessorHobo()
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
