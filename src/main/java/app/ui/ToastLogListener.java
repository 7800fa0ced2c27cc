/*
 * Passes a completed command's data, cast to String, to FileUtil.toastDebugLog; non-String data
 * fails the cast.
 */
package app.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ToastLogListener implements OnCommandCompletedListener {
	@Override
	public void onCommandCompleted(Command command) {
		String message = (String) command.getData();
		FileUtil.toastDebugLog(message);
	}
}
