/*
 * Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth), which no registry here serves: makes a
 * Firebase credential from a Google sign-in.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Google credentials. */
public class GoogleAuthProvider {
	public static final String PROVIDER_ID = "google.com";

	private GoogleAuthProvider() {
	}

	/** A credential that holds the Google id token and access token. */
	@NonNull
	public static AuthCredential getCredential(@Nullable final String idToken, @Nullable final String accessToken) {
		// The access token is dropped here, unlike firebase-auth, whose Google credential carries
		// both tokens to Firebase.
		return new AuthCredential() {
			@Override
			public String getProvider() {
				return PROVIDER_ID;
			}

			@Override
			public String toString() {
				return PROVIDER_ID + ":" + idToken;
			}
		};
	}
}
