/*
 * Supplies a fresh PayloadProcessorJson from each getPayloadProcessor call, so callers never share
 * a processor instance.
 */
package com.quanora.payload.json;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

public class FactoryJson extends PayloadFactory
{
    @Override
    public PayloadProcessor getPayloadProcessor()
    {
        return new PayloadProcessorJson();
    }
}
