// Stand-in for the Facebook SDK (see README): no sign-in or Graph servers are reached.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
