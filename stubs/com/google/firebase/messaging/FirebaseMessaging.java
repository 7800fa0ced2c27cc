/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which no registry here serves.
 * There is no push server: the registration token is a local value, a
 * random id made on first use and kept until deleteToken, for as long as the process lives.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** The device's push registration token. */
public class FirebaseMessaging {
	private static FirebaseMessaging instance;

	private String token;

	private FirebaseMessaging() {
	}

	@NonNull
	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	/** The token, made when there is none. */
	@NonNull
	public synchronized Task<String> getToken() {
		if (token == null) {
			// Made locally and lost with the process, unlike FCM, whose token comes from its
			// servers and outlives restarts.
			token = UUID.randomUUID().toString();
		}
		return Tasks.forResult(token);
	}

	/** Forgets the token; the next getToken makes a new one. */
	@NonNull
	public synchronized Task<Void> deleteToken() {
		token = null;
		return Tasks.forResult(null);
	}
}
