/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which no registry here
 * serves. There is no push server; a message reaches the app's service as
 * it would from the system: an intent with the action com.google.firebase.MESSAGING_EVENT whose extras are the
 * message (see RemoteMessage) goes to onMessageReceived, and one with the action
 * com.google.firebase.messaging.NEW_TOKEN and a "token" extra goes to onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

/** A service that receives push messages and new tokens. */
public abstract class FirebaseMessagingService extends Service {
	public void onMessageReceived(@NonNull RemoteMessage message) {
	}

	public void onNewToken(@NonNull String token) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				// This runs on the main thread, as onStartCommand does, unlike Firebase, which
				// calls onMessageReceived on a background thread.
				onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
			} else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())
					&& intent.getStringExtra("token") != null) {
				onNewToken(intent.getStringExtra("token"));
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
