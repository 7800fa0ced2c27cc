/*
 * Handles DownloadScreenPopup's progress timer command: it clears progressTimer and, while the
 * popup is open, calls updateProgress(false).
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * DownloadScreenPopup's progress tick: redraws the progress of the running download, which arms the next tick.
 */
public final class ResetCommandListener implements OnCommandCompletedListener {
	public final DownloadScreenPopup popup;

	public ResetCommandListener(DownloadScreenPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Cleared before the dismissed check; a null field means no tick is pending, so a new
		// timer can be set.
		popup.progressTimer = null;
		if (popup.dismissed)
			return;
		popup.updateProgress(false);
	}
}
