/*
 * Handles a delayed command of SettingPopup: it untracks the command and, if the popup is still
 * open, calls scheduleScrollToFloatingSection.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Retries SettingPopup's scroll to the floating section once the short delay has passed.
 */
public final class ReloadAfterCommandListener implements OnCommandCompletedListener {
	public final SettingPopup popup;

	public ReloadAfterCommandListener(SettingPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Removed before the dismissed check, so a closed popup still drops the finished command.
		popup.removeManagedCommand(command);
		if (popup.dismissed)
			return;
		popup.scheduleScrollToFloatingSection();
	}
}
