/*
 * Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth), which no registry here serves:
 * a credential to sign in to Firebase with.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** A sign-in credential of a provider. */
public abstract class AuthCredential {
	@NonNull
	public abstract String getProvider();
}
