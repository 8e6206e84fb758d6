/*
 * Stand-in for the social sign-in library (not served by any registry here): what a sign-in
 * reports back.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {

	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
