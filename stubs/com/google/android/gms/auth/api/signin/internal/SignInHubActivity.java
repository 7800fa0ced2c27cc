/*
 * Stand-in for the Google sign-in screen (play-services-auth's SignInHubActivity), which needs the Google Play
 * services app that this machine lacks. It shows nothing: it answers at once with the account that the system
 * property gms.signin.account names, or with the user's cancel when that is unset (see SignInStandIn).
 * The app's manifest declares it, as the library's manifest would.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.SignInStandIn;

/** The sign-in screen: picks the account the setting names, or cancels. */
public class SignInHubActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = SignInStandIn.chooseAccount(this);
		setResult(answer != null ? RESULT_OK : RESULT_CANCELED, answer);
		finish();
	}
}
