/*
 * Completion callback for the search view's timeout command: it clears timeoutCommand so no
 * timeout reads as pending, then refreshes the tabs.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandResetListener implements OnCommandCompletedListener {
    public final SearchLauncherView owner;

    public CommandResetListener(SearchLauncherView owner) { this.owner = owner; }

	@Override
	public void onCommandCompleted(Command sender) {
		final SearchLauncherView self = this.owner;
		self.timeoutCommand = null;
		self.refreshTabs();
	}

}
