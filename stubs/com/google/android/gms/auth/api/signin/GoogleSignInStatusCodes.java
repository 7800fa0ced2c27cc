/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes (play-services-auth): the sign-in
 * status codes on top of the served CommonStatusCodes.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

/** Sign-in status codes. */
public final class GoogleSignInStatusCodes extends CommonStatusCodes {
	/** The user closed the sign-in screen without choosing an account. */
	public static final int SIGN_IN_CANCELLED = 12501;

	private GoogleSignInStatusCodes() {
	}
}
