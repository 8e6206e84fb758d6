/*
 * Stand-in for the social sign-in library (not served by any registry here): what a post reports
 * back.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {

	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
