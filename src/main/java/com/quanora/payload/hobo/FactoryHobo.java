/*
 * Supplies a fresh PayloadProcessorHobo from each getPayloadProcessor call, so callers never share
 * a processor instance.
 */
package com.quanora.payload.hobo;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

public class FactoryHobo extends PayloadFactory
{
    @Override
    public PayloadProcessor getPayloadProcessor()
    {
        return new PayloadProcessorHobo();
    }
}
