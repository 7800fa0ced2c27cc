/*
 * Stand-in for Google sign-in (play-services-auth), which needs the Google Play services app that this machine
 * lacks. Not a class of the library: the implementation behind
 * Auth.GoogleSignInApi.
 *
 * The setting: the system property gms.signin.account names the account (an e-mail address) that the sign-in
 * screen (internal.SignInHubActivity) hands back; unset or empty, the user cancels that screen. A signed-in
 * account is kept in the app's preferences file "gms.signin" until sign-out or revoke, and silent sign-in hands
 * it back.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/** Signs in with the account the setting names, keeps it, and forgets it on sign-out. */
public final class SignInStandIn implements GoogleSignInApi {
	/** The system property that names the account the sign-in screen hands back. */
	public static final String SETTING = "gms.signin.account";
	/** The result extra that holds the chosen account's e-mail address. */
	public static final String EXTRA_ACCOUNT = "googleSignInAccount";
	static final String KEY_EMAIL = "email";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gms.signin", Context.MODE_PRIVATE);
	}

	/**
	 * The sign-in screen's answer: the account the setting names, kept as the signed-in account, or null when the
	 * user cancels.
	 */
	@Nullable
	public static Intent chooseAccount(Context context) {
		String email = System.getProperty(SETTING, "").trim();
		if (email.isEmpty()) {
			return null;
		}
		prefs(context).edit().putString(KEY_EMAIL, email).commit();
		return new Intent().putExtra(EXTRA_ACCOUNT, email);
	}

	@Override
	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(client.getContext(), SignInHubActivity.class)
				.setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	@Override
	public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(client.getContext());
		Status status = account != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
		return PendingResults.immediatePendingResult(new GoogleSignInResult(account, status));
	}

	@Override
	public PendingResult<Status> signOut(GoogleApiClient client) {
		prefs(client.getContext()).edit().remove(KEY_EMAIL).commit();
		return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
	}

	@Override
	public PendingResult<Status> revokeAccess(GoogleApiClient client) {
		// Only forgets the kept account, as signOut does; the library's revokeAccess also
		// withdraws the access the user granted the app.
		return signOut(client);
	}

	/** The account in the sign-in screen's result, or the cancel when it holds none. */
	@Override
	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		String email = data != null ? data.getStringExtra(EXTRA_ACCOUNT) : null;
		if (email == null) {
			return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
		}
		return new GoogleSignInResult(new GoogleSignInAccount(email), Status.RESULT_SUCCESS);
	}
}
