/*
 * Factory subclass whose processor hook builds a new XML payload processor on each call rather
 * than sharing one.
 */
package com.quanora.payload.xml;

import com.quanora.payload.PayloadFactory;
import com.quanora.payload.interfaces.PayloadProcessor;

@SuppressWarnings({"ALL"})
public class FactoryXML extends PayloadFactory{

    @Override
    public PayloadProcessor getPayloadProcessor() {
        return new PayloadProcessorXML();
    }
}
