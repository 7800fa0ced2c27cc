/*
 * When a command completes, removes it from the activity's managed commands and then hides the
 * activity's loading popup, in that order, whatever the command's outcome.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class HideLoadingOnCommandListener implements OnCommandCompletedListener {
	public final WideWebActivity activity;
	public HideLoadingOnCommandListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command command)
	{
		activity.removeManagedCommand(command);
		activity.hideLoadingPopupView();
	}
}
