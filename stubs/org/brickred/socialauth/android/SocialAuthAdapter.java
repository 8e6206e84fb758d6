/*
 * Stand-in for the social sign-in library (not served by any registry here). It signs in to no
 * service: by default every sign-in answers onError, so nothing is ever posted. Only a test's own
 * call to setSignInForTests makes sign-in complete (and a post answer the given HTTP status) or be
 * backed out of.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK("facebook"), TWITTER("twitter");

		private final String mName;

		Provider(String name) {
			mName = name;
		}

		@Override
		public String toString() {
			return mName;
		}
	}

	/** How a sign-in answers. */
	public enum SignIn {
		UNAVAILABLE, BACKED_OUT, COMPLETED
	}

	private static SignIn sSignIn = SignIn.UNAVAILABLE;
	private static int sPostStatus;

	private final DialogListener mListener;
	private final List<Provider> mProviders = new ArrayList<Provider>();
	private Provider mSignedIn;

	/** For tests only: how later sign-ins answer, and the status a post then gets. */
	public static void setSignInForTests(SignIn signIn, int postStatus) {
		sSignIn = signIn;
		sPostStatus = postStatus;
	}

	public SocialAuthAdapter(DialogListener listener) {
		mListener = listener;
	}

	public void addProvider(Provider provider, int logo) {
		mProviders.add(provider);
	}

	/**
	 * The callback URL is dropped here, while the real adapter registers it for that provider's
	 * sign-in.
	 */
	public void addCallBack(Provider provider, String callbackUrl) {
	}

	/** A click on the button signs in to the first provider added. */
	public void enable(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mProviders.isEmpty())
					authorize(v.getContext(), mProviders.get(0));
			}
		});
	}

	public void authorize(Context context, Provider provider) {
		switch (sSignIn) {
		case COMPLETED:
			mSignedIn = provider;
			Bundle values = new Bundle();
			values.putString("provider", provider.toString());
			mListener.onComplete(values);
			break;
		case BACKED_OUT:
			mListener.onBack();
			break;
		default:
			mListener.onError(new SocialAuthError("Sign-in to " + provider + " is not available", null));
		}
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
		// The message and shareAll go unused, and the listener is answered before this returns.
		// The real adapter posts the message in the background.
		post(listener);
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality, SocialAuthListener<Integer> listener) {
		post(listener);
	}

	private void post(SocialAuthListener<Integer> listener) {
		if (mSignedIn == null)
			listener.onError(new SocialAuthError("Not signed in", null));
		else
			listener.onExecute(mSignedIn.toString(), sPostStatus);
	}
}
