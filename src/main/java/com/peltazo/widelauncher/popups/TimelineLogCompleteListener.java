/*
 * Completion callback after a timeline log command. It drops the command from the owner's managed
 * set, hides the loading view, turns timeline logging off in preferences and sends UI command 16
 * with 0 and null.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.AppPrefs;

public final class TimelineLogCompleteListener implements OnCommandCompletedListener {
    public final FilterPopupView owner;

    public TimelineLogCompleteListener(FilterPopupView owner) { this.owner = owner; }

	@Override
	public void onCommandCompleted(Command sender) {
		final FilterPopupView self = this.owner;
		self.removeManagedCommand(sender);
		self.hideLoadingPopupView();
		AppPrefs.getInstance().setTimelineLogEnabled(false);
		self.sendUiCommand(16, 0, null);
	}

}
