/*
 * Exception for EXI payload handling. It extends OnsetException and offers the same message and
 * cause constructor forms, plus two that also take an error code.
 */
package com.quanora.payload.exi.exceptions;

import com.quanora.payload.exceptions.OnsetException;

public class OnsetExiException extends OnsetException
{
    public OnsetExiException()
    {
        super();
    }

    public OnsetExiException(String msg)
    {
        super(msg);
    }

    public OnsetExiException(String errorCode, String msg)
    {
        super(msg);
        // The error code is set through the inherited setter because the superclass constructor
        // call has to come first.
        setErrorCode(errorCode);
    }

    public OnsetExiException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public OnsetExiException(String errorCode, String msg, Throwable t)
    {
        super(msg, t);
        setErrorCode(errorCode);
    }

    public OnsetExiException(Throwable t)
    {
        super(t);
    }
}
