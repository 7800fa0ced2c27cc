/*
 * When a command finishes, removes it through removeManagedCommand and then emulates a click,
 * unless a click dispatch was already requested or a long press is active.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class EmulateClickOnCommandListener implements OnCommandCompletedListener {
	public final WideWebActivity activity;
	public EmulateClickOnCommandListener(WideWebActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command command)
	{
		activity.removeManagedCommand(command);

		if(!activity.hasRequestToDispatchClickEvent && !activity.isLongPressed)
			activity.emulateClickEvent();
	}
}
