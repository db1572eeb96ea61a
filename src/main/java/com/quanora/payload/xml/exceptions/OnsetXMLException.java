package com.quanora.payload.xml.exceptions;

import com.quanora.payload.exceptions.OnsetException;

/**
 * The Class OnsetXMLException.
 */
public class OnsetXMLException extends OnsetException {

	/**
	 * Instantiates a new onset xml exception.
	 */
	public OnsetXMLException() {
		super();
	}

	/**
	 * Instantiates a new onset xml exception.
	 * 
	 * @param message
	 *            the message
	 */
	public OnsetXMLException(String message) {
		super(message);
	}

	/**
	 * Instantiates a new onset xml exception.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param message
	 *            the message
	 */
	public OnsetXMLException(String errorCode, String message) {
		// Only the message goes to the superclass; the error code is attached afterwards through
		// setErrorCode.
		super(message);
		this.setErrorCode(errorCode);
	}

	/**
	 * Instantiates a new onset xml exception.
	 * 
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public OnsetXMLException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Instantiates a new onset xml exception.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public OnsetXMLException(String errorCode, String message, Throwable cause) {
		// As above, the error code is set separately, while the message and cause pass to the
		// superclass.
		super(message, cause);
		this.setErrorCode(errorCode);
	}

	/**
	 * Instantiates a new onset xml exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public OnsetXMLException(Throwable cause) {
		super(cause);
	}

}
