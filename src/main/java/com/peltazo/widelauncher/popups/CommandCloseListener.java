/*
 * Completion callback for the folder popup's delayed close command: it clears loadCommand so a new
 * one can be scheduled, then closes the popup.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCloseListener implements OnCommandCompletedListener {
    public final FolderPopupView owner;

    public CommandCloseListener(FolderPopupView owner) { this.owner = owner; }

	@Override
	public void onCommandCompleted(Command sender) {
		final FolderPopupView self = this.owner;
		self.loadCommand = null;
		self.closePopupView();
	}

}
