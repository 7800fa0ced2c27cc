/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth), which no registry here serves.
 * There is no Firebase server: signing in with a credential (the Google
 * sign-in stand-in's account) succeeds and keeps that credential as the session until signOut.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The app's Firebase session. */
public class FirebaseAuth {
	private static FirebaseAuth instance;

	private AuthCredential session;

	private FirebaseAuth() {
	}

	@NonNull
	public static synchronized FirebaseAuth getInstance() {
		if (instance == null) {
			instance = new FirebaseAuth();
		}
		return instance;
	}

	@NonNull
	public synchronized Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
		// Any credential is taken unchecked, unlike Firebase Auth, whose servers verify it and may
		// fail the task.
		session = credential;
		return Tasks.<AuthResult>forResult(new AuthResult() {
		});
	}

	public synchronized void signOut() {
		session = null;
	}
}
