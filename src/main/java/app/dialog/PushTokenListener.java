/*
 * Handles the messaging token fetched by checkPushToken; a failed task is ignored. Work happens
 * only when the token's hashCode differs from the token number in the profile. Then the token is
 * saved in preferences, broadcast as an event, and sent with its hash to SetPushToken.
 */
package app.dialog;

import app.launcher.MyProfile;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;

import app.http.JsonRequest;

import app.ui.SharedPrefs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PushTokenListener implements OnCompleteListener<String> {
	public final LoginActivityBase activity;

	public PushTokenListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<String> task) {
		if (task.isSuccessful()) {
			String token = task.getResult();
			// A token whose hashCode equals the stored number counts as already registered, so
			// nothing is saved or sent.
			if (token.hashCode() != MyProfile.getProfile().getTokenNo()) {
				SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "FCMToken", token);
				EventDispatcher.getInstance().dispatchEvent(10005, token);
				LoginActivityBase activity = this.activity;
				String apiName = "SetPushToken";
				AppBase app = AppBase.getInstance();
				String apiUrl = app.getAPIUrl(apiName);
				JsonRequest command = new JsonRequest(activity, apiUrl);
				command.addPostBodyVariable("token", token);
				command.addPostBodyVariable("tokenNo", "" + token.hashCode());
				// Sent without a result listener or managed registration, so its outcome is not
				// observed here.
				command.execute();
			}
		}
	}
}
