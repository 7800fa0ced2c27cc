/*
 * Completes the login after RegisterMember returns. A failure reports a failed login and shows the
 * server's error message. On success it stores the login data, decides whether to close this
 * screen, and broadcasts a true login result. It then runs the pending continuation if one is
 * still set, refreshes the push token and clears the last-active log time. When closing, it
 * restarts the main activity as a fresh task.
 */
package app.dialog;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;

import android.content.Intent;
import android.widget.Toast;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;

import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import analytics.AnalyticsManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

import org.json.JSONObject;

public final class RegisterResultListener implements OnCommandCompletedListener {
	public final LoginActivityBase activity;

	public RegisterResultListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		LoginActivityBase activity = this.activity;
		activity.hideLoadingPopupView();
		activity.removeManagedCommand(cmd);
		JsonRequest cmd2 = (JsonRequest) cmd;
		if (!cmd2.isSucceeded()) {
			activity.dispatchLoginFailed();
			String errorMessage = cmd2.getErrorMsg();
			activity.showMessage(errorMessage);
			return;
		}
		JSONObject body = cmd2.getBody();
		boolean isScreenState = false;
		// Three cases: from the intro it always stays; otherwise a new member stays, and an
		// existing member closes the screen.
		boolean finishAfterLogin = !activity.fromIntro;
		if (!activity.fromIntro) {
			isScreenState = true;
		}
		String memberUid = (String) cmd2.getData();
		String uid = JsonHelper.getJsonString(body, "memberUid");
		// True only when the server names a member uid different from the one sent. A sent null
		// with a returned abc counts as changed; a returned null never does.
		boolean accountChanged = uid != null && !uid.equals(memberUid);
		MyProfile myProfile = MyProfile.getInstance();
		myProfile.setLoginData(cmd2.getBody(), accountChanged);
		boolean isNew = "Y".equals(JsonHelper.getJsonString(body, "isNew"));
		// a newly registered member stays on this screen
		if (isScreenState && isNew) {
			finishAfterLogin = false;
		}
		String action = isNew ? "register" : "login";
		AnalyticsManager.getInstance().reportEvent(action, null);
		if (finishAfterLogin) {
			// When closing, the continuation is dropped, so the main-activity restart is the only
			// follow-up.
			activity.pendingCallback = null;
		}
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LOGIN_RESULT, true);
		// The continuation can only be non-null here when the screen stays, and it runs after
		// listeners have seen the login event.
		if (activity.pendingCallback != null) {
			activity.pendingCallback.onCommandCompleted(null);
		}
		if (activity.contentViewInitialized) {
			Toast.makeText(activity, StringResourceIds.toast_account_connected, Toast.LENGTH_LONG).show();
			LauncherHelper.systemVibration(50);
		}
		activity.checkPushToken();
		SharedPrefs.removeConfigValue(AppBase.getInstance().getContext(), "app.last.active.log.time");
		HelloPetAlarmReceiver.sendServiceLog("A", 0);
		if (finishAfterLogin) {
			activity.finishRequested = true;
			activity.finish();
			Intent intent = new Intent(activity, MainActivity.class);
			// NEW_TASK with CLEAR_TASK removes the existing task's activities, so the main
			// activity starts as the only one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}
	}
}
