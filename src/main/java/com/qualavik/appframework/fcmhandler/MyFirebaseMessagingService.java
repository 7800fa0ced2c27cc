/*
 * Passes Firebase messages and refreshed tokens to FcmMessageCallback and FcmTokenCallback. Each
 * one is wrapped in a DelayedCommand whose data carries the payload, so the callback runs when the
 * command handler processes the posted message, not inside the service call.
 */
package com.qualavik.appframework.fcmhandler;

import app.fcm.FcmMessageCallback;
import app.fcm.FcmTokenCallback;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.ui.AppLogger;

import java.util.Map;

/** FCM 수신 클래스
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			Map<String, String> data = null;
			// A zero delay posts with sendMessage, with no timer.
			DelayedCommand command = new DelayedCommand(0);
			command.setOnCommandResult(new FcmMessageCallback());
			data = remoteMessage.getData();
			// Missing title or message keys are filled from the notification block when the
			// message carries one.
			RemoteMessage.Notification notification = remoteMessage.getNotification();
			if (notification != null) {
				if (!data.containsKey("title")) data.put("title", notification.getTitle());
				if (!data.containsKey("message")) data.put("message", notification.getBody());
			}
			command.setData(data);
			command.execute();
		}
		catch(Throwable ex) {
		}
	}


	@Override
	public void onNewToken(String token) {
		AppLogger.writeLog(AppLogger.TAG_FCM, "Refreshed token: " + token);

		// A delay of 1 ms goes through sendMessageDelayed.
		DelayedCommand updateTokenCommand = new DelayedCommand(1);
		updateTokenCommand.setOnCommandResult(new FcmTokenCallback());
		// The raw token string becomes the command's data.
		updateTokenCommand.setData(token);
		updateTokenCommand.execute();
	}
}
