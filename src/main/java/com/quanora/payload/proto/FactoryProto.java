/*
 * Supplies a fresh PayloadProcessorProto from each getPayloadProcessor call, so callers never
 * share a processor instance.
 */
package com.quanora.payload.proto;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

public class FactoryProto extends PayloadFactory
{
    @Override
    public PayloadProcessor getPayloadProcessor()
    {
        return new PayloadProcessorProto();
    }
}
