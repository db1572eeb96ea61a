package com.quanora.payload.exceptions;

/**
 * The ConverterException is a specific type of OnsetException that is thrown when there is
 * some problem converting data between pojos and xmlbeans. Extends OnsetException.
 */
public class ConverterException extends OnsetException {
	
	public enum REASON{QUERY_FAILED, GENERAL_ERROR};
	
	/**
	 * This stays null when the private no-arg constructor is used or a null reason is passed.
	 */
	REASON reason;
	
	/**
	 * Constructor
	 */
	private ConverterException(){
		// Private, so outside callers must supply a reason and a message.
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param reason (reason)
	 * @param message (String)
	 */
	public ConverterException(REASON reason, String message){
		super(message);
		this.reason = reason;
	}

	/**
	 * @return the reason
	 */
	public REASON getReason() {
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(REASON reason) {
		this.reason = reason;
	}
}
