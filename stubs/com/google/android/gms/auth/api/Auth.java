/*
 * Stand-in for com.google.android.gms.auth.api.Auth (play-services-auth): the entry to Google sign-in, which needs
 * the Google Play services app that this machine lacks. Sign-in hands back
 * the account that the system property gms.signin.account names (see SignInStandIn).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInStandIn;
import com.google.android.gms.common.api.Api;

/** The sign-in API and its entry points. */
public final class Auth {
	public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

	public static final GoogleSignInApi GoogleSignInApi = new SignInStandIn();

	private Auth() {
	}
}
