/*
 * Contract shared by the format processors: encode and decode each take an Object and return an
 * Object.
 */
package com.quanora.payload.interfaces;

public interface PayloadProcessor
{
    Object encode(Object payload);

    Object decode(Object payload);
}
