/*
 * Stand-in for the social sign-in library (not served by any registry here): a failed sign-in or
 * post.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
