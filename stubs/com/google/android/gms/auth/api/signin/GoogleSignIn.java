/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth): the account that last
 * signed in on this device, kept by the stand-in in the app's preferences file "gms.signin" (see SignInStandIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import androidx.annotation.Nullable;

/** Reads the last signed-in account. */
public final class GoogleSignIn {
	private GoogleSignIn() {
	}

	/** The account that signed in last and has not signed out, or null. */
	@Nullable
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		String email = SignInStandIn.prefs(context).getString(SignInStandIn.KEY_EMAIL, null);
		return email != null ? new GoogleSignInAccount(email) : null;
	}
}
