/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth): the signed-in
 * Google account. The stand-in makes it from an e-mail address (see SignInStandIn): the id is a number derived
 * from the address, the display name is the part before '@', there is no photo, and the id token is an unsigned
 * JWT (alg "none") whose payload holds sub, email and name, for the backend replacement to read.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/** A signed-in account: id, e-mail address, name and id token. */
public class GoogleSignInAccount {
	private final String id;
	private final String email;
	private final String displayName;
	private final String idToken;

	GoogleSignInAccount(String email) {
		this.email = email;
		int at = email.indexOf('@');
		this.displayName = at > 0 ? email.substring(0, at) : email;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(email.getBytes(StandardCharsets.UTF_8));
			this.id = new BigInteger(1, digest).toString().substring(0, 21);
			JSONObject payload = new JSONObject().put("sub", id).put("email", email).put("name", displayName);
			this.idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
		} catch (NoSuchAlgorithmException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	@Nullable
	public String getId() {
		return id;
	}

	@Nullable
	public String getIdToken() {
		// Set whatever the options asked; the library gives null unless the sign-in requested an
		// id token.
		return idToken;
	}

	@Nullable
	public String getEmail() {
		return email;
	}

	@Nullable
	public String getDisplayName() {
		return displayName;
	}

	@Nullable
	public Uri getPhotoUrl() {
		return null;
	}
}
