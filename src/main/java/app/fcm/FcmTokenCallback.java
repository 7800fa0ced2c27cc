/*
 * Takes the token from the completed command's data, stores it under the FCMToken config key, then
 * dispatches event 10005 carrying the same token.
 */
package app.fcm;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.ui.SharedPrefs;

/**
 * FCM Token Notify Callback
 */
public final class FcmTokenCallback implements OnCommandCompletedListener {
	@Override
	public void onCommandCompleted(Command command) {
	    String token = (String) command.getData();
	    // The token is stored before the event is dispatched, so the config value is already in
	    // place when observers run.
	    SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "FCMToken", token);
	    EventDispatcher.getInstance().dispatchEvent(10005, token);
	}
}
