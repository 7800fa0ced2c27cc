/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth): what a sign-in asks
 * for. The stand-in's accounts always carry an id token, the e-mail address and the profile name.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/** The server client id and the account fields a sign-in asks for. */
public final class GoogleSignInOptions implements Api.ApiOptions.Optional {
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

	private final String serverClientId;
	private final boolean email;
	private final boolean profile;

	GoogleSignInOptions(String serverClientId, boolean email, boolean profile) {
		this.serverClientId = serverClientId;
		this.email = email;
		this.profile = profile;
	}

	/** Builds the options of a sign-in. */
	public static final class Builder {
		private String serverClientId;
		private boolean email;
		private boolean profile;

		Builder() {
		}

		public Builder(GoogleSignInOptions options) {
			serverClientId = options.serverClientId;
			email = options.email;
			profile = options.profile;
		}

		public Builder requestIdToken(String serverClientId) {
			this.serverClientId = serverClientId;
			return this;
		}

		public Builder requestServerAuthCode(String serverClientId) {
			// Overwrites an earlier id; the library throws IllegalArgumentException when the two
			// requests name different ids.
			this.serverClientId = serverClientId;
			return this;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public Builder requestProfile() {
			profile = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(serverClientId, email, profile);
		}
	}
}
