package com.quanora.payload.exceptions;

/**
 * The OnsetException is the base exception for the onset services and tools. It extends
 * RuntimeException.
 */
public class OnsetException extends RuntimeException {
	/**
	 * Public and mutable; it stays null unless a constructor taking errorCode or setErrorCode sets
	 * it.
	 */
	public String errorCode;
	
	/**
	 * Constructor
	 */
    public OnsetException() {
        super();
    }

    /**
     * Constructor
     * 
     * @param message (String)
     */
    public OnsetException(String message) {
        super(message);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     */
    public OnsetException(String errorCode, String message) {
        // The errorCode is kept apart from the message, so getMessage never includes it.
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Constructor
     * 
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Constructor
     * 
     * @param cause (Throwable)
     */
    public OnsetException(Throwable cause) {
        // With only a cause, Throwable sets the message to the cause's toString, or null for a
        // null cause.
        super(cause);
    }

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
    
}
