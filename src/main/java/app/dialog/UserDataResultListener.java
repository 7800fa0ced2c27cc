/*
 * Completes a GetUserData request from requestGetUserData by unpacking the Pair stored as command
 * data. It hides the loading popup only if the request blocked the UI. On success it saves the
 * returned data without marking an account change. The caller's callback gets the command on
 * success and on failure alike. Any exception is printed and swallowed.
 */
package app.dialog;

import app.launcher.MyProfile;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

import android.util.Pair;

public final class UserDataResultListener implements OnCommandCompletedListener {
	public final LoginActivityBase activity;

	public UserDataResultListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		LoginActivityBase activity = this.activity;
		activity.removeManagedCommand(cmd);
		try {
			Pair<Boolean, OnCommandCompletedListener> data = (Pair<Boolean, OnCommandCompletedListener>) cmd.getData();
			if (data.first)
				activity.hideLoadingPopupView();

			JsonRequest cmd2 = (JsonRequest) cmd;
			OnCommandCompletedListener callback = data.second;
			if (cmd2.isSucceeded()) {
				MyProfile.getInstance().setLoginData(cmd2.getBody(), false);
			}
			if (callback != null)
				callback.onCommandCompleted(cmd);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
