/*
 * When a search command finishes, clears the SearchLauncherView's pending command and redraws its
 * results.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ShortcutCompletedListener implements OnCommandCompletedListener
{
	public final LauncherSearchTextWatcher owner;

	public ShortcutCompletedListener(LauncherSearchTextWatcher owner)
	{
		this.owner = owner;
	}

	public void onCommandCompleted(Command command)
	{
		SearchLauncherView fg;

		fg = this.owner.owner;
		// pendingCommand is cleared before refreshSearchResults runs, so the refresh sees no
		// command in flight.
		fg.pendingCommand = null;
		fg.refreshSearchResults();
	}
}
