/* Stand-in for the Putao game SDK's exception (com.pt.gamesdk.exception). */
package com.pt.gamesdk.exception;

public class InputParamErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public InputParamErrorException(String message) {
		super(message);
	}
}
