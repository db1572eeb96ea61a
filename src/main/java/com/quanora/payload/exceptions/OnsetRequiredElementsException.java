package com.quanora.payload.exceptions;

/**
 * The OnsetRequiredElementsException is a specific type of OnsetException thrown when
 * there are missing required attributes/elements. Extends OnsetException.
 */
public class OnsetRequiredElementsException extends OnsetException {

    /**
     * Constructor
     */
    public OnsetRequiredElementsException() {
        // Unchecked, like its parent, so a missing element can surface far from where it was
        // detected.
        super();
    }

    /**
     * Constructor
     * 
     * @param message (String)
     */
    public OnsetRequiredElementsException(String message) {
        super(message);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     */
    public OnsetRequiredElementsException(String errorCode, String message) {
        // The code is applied through setErrorCode after construction; getMessage still returns
        // only the message.
        super(message);
        this.setErrorCode(errorCode);
    }

    /**
     * Constructor
     * 
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetRequiredElementsException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     * 
     * @param errorCode (String)
     * @param message (String)
     * @param cause (Throwable)
     */
    public OnsetRequiredElementsException(String errorCode, String message, Throwable cause) {
        // The cause is kept for getCause, and the code is set the same way as above.
        super(message, cause);
        this.setErrorCode(errorCode);
    }

    /**
     * Constructor
     * 
     * @param cause (Throwable)
     */
    public OnsetRequiredElementsException(Throwable cause) {
        // The message becomes the cause's toString.
        super(cause);
    }
}
