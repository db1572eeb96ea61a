package com.quanora.payload.exceptions;

/**
 * The OnsetInvalidIdentifierException is a specific type of OnsetException thrown when a id element is
 * set on the xml document but it is invalid. Extends OnsetException.
 */
public class OnsetInvalidIdentifierException extends OnsetException {

    /**
     * Constructor
     */
    public OnsetInvalidIdentifierException() {
        // Unchecked, like its parent, so callers are not forced to catch or declare it.
        super();
    }

    /**
     * Constructor
     * 
     * @param message (String)
     */
    public OnsetInvalidIdentifierException(String message) {
        super(message);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     */
    public OnsetInvalidIdentifierException(String errorCode, String message) {
        // This sets the code through setErrorCode after the message-only super call; the end state
        // matches the parent's two-argument constructor.
        super(message);
        this.setErrorCode(errorCode);
    }

    /**
     * Constructor
     * 
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetInvalidIdentifierException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetInvalidIdentifierException(String errorCode, String message, Throwable cause) {
        // Same as above, with the cause kept so getCause returns it.
        super(message, cause);
        this.setErrorCode(errorCode);
    }

    /**
     * Constructor
     * 
     * @param cause (Throwable)
     */
    public OnsetInvalidIdentifierException(Throwable cause) {
        // The message becomes the cause's toString.
        super(cause);
    }
}
