/*
 * Stand-in for the old Facebook SDK's FacebookError, which this app keeps a copy of (its release
 * does not resolve here): an error that Facebook's service answers, unchecked.
 */
package com.galritra.pencilsketch;

public class FacebookError extends RuntimeException {

	/**
	 * Unlike the SDK's FacebookError, it keeps no error type or code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
