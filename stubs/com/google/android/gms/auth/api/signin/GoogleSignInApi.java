/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (play-services-auth): the sign-in calls of a
 * GoogleApiClient. Its one implementation is SignInStandIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Signs in silently or through the sign-in screen, signs out and revokes access. */
public interface GoogleSignInApi {
	Intent getSignInIntent(GoogleApiClient client);

	OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client);

	PendingResult<Status> signOut(GoogleApiClient client);

	PendingResult<Status> revokeAccess(GoogleApiClient client);

	@Nullable
	GoogleSignInResult getSignInResultFromIntent(Intent data);
}
