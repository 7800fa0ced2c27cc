/*
 * Command listener that casts the completed command's data to a map of strings and passes it to
 * the app-wide FCM message handler obtained from AppBase.
 */
package app.fcm;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.Map;

/**
 * FCM Message Command Callback
 */
public final class FcmMessageCallback implements OnCommandCompletedListener {
	@Override
	public void onCommandCompleted(Command command) {
		@SuppressWarnings("unchecked") Map<String,String> values = (Map<String, String>) command.getData();
		AppBase.getInstance().getFCMMessageHandler().handleFCMMessage(values);
	}
}
