/* Stand-in for the Downjoy SDK's error (com.downjoy). */
package com.downjoy;

public class DownjoyError extends Exception {
	private static final long serialVersionUID = 1L;

	public DownjoyError(String message) {
		super(message);
	}
}
