/*
 * An unchecked exception with the four usual constructor forms, each passing a message, a cause,
 * both or neither to RuntimeException.
 */
package com.dranoto.thecloudrunner.customs;

public class AndEngineException extends RuntimeException {

	public static final long serialVersionUID = -4325207483842883006L;

	/**
	 * Leaves both the message and the cause null.
	 */
	public AndEngineException() {

	}

	public AndEngineException(String pMessage, Throwable pThrowable) {
		super(pMessage, pThrowable);
	}

	public AndEngineException(String pMessage) {
		super(pMessage);
	}

	public AndEngineException(Throwable pThrowable) {
		super(pThrowable);
	}
}
