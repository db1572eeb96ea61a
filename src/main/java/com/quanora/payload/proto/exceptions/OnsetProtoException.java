/*
 * Extends the parent exception without adding state, forwarding message and cause to its
 * constructors; the errorCode forms then store the code through the inherited setter.
 */
package com.quanora.payload.proto.exceptions;

import com.quanora.payload.exceptions.OnsetException;

public class OnsetProtoException extends OnsetException {

	public OnsetProtoException() {
		super();
	}

	public OnsetProtoException(String message) {
		super(message);
	}
	
	/**
	 * The code comes before the message, so swapping the two strings stores the message as the
	 * code.
	 */
	public OnsetProtoException(String errorCode, String message) {
		super(message);
		this.setErrorCode(errorCode);
	}

	public OnsetProtoException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public OnsetProtoException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.setErrorCode(errorCode);
	}
	
	public OnsetProtoException(Throwable cause) {
		super(cause);
	}
}
