/*
 * Reacts to a finished command by broadcasting the capture-current-screenshot event through the
 * shared EventDispatcher singleton, with a null payload. Neither the command nor its data is
 * inspected, so any completion, successful or not, triggers the broadcast.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

/**
 * Runs when the one-second delay scheduled by PagedPopupAnimationEndListener completes.
 */
public final class DispatchEventCompletionListener implements OnCommandCompletedListener
{
	public final PagedPopupAnimationEndListener owner;

	public DispatchEventCompletionListener(PagedPopupAnimationEndListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CAPTURE_CURRENT_SCREENSHOT, null);
	}
}
