package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Runs when the one-second delay scheduled by AnimationEndListener2 completes.
 */
public final class DispatchEventCompletionListener implements OnCommandCompletedListener
{
	public final AnimationEndListener2 owner;

	public DispatchEventCompletionListener(AnimationEndListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Broadcasts event 1103 with no payload.
		EventDispatcher.getInstance().dispatchEvent(1103, null);
	}
}
