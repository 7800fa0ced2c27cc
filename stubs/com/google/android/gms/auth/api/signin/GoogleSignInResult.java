/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (play-services-auth): the outcome of a
 * sign-in, an account or the status that tells why there is none.
 */
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** A sign-in outcome. */
public class GoogleSignInResult implements Result {
	private final GoogleSignInAccount account;
	private final Status status;

	public GoogleSignInResult(@Nullable GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return status.isSuccess();
	}

	@Nullable
	public GoogleSignInAccount getSignInAccount() {
		return account;
	}
}
