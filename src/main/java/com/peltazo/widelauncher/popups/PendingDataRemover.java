/*
 * Ends each of DownloadScreenPopup's download commands; the command's data is the URL removed from
 * completedUrls.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Ends one image download of DownloadScreenPopup: its URL leaves the list of running downloads and the next one
 * starts. A failed image is skipped.
 */
public final class PendingDataRemover implements OnCommandCompletedListener {
	public final DownloadScreenPopup popup;

	public PendingDataRemover(DownloadScreenPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// Untracking and removal run before the dismissed check, so the bookkeeping stays correct
		// after the popup closes.
		popup.removeManagedCommand(command);
		popup.completedUrls.remove(command.getData());
		if (popup.dismissed)
			return;
		// Runs only while the popup is open, so closing stops the chain of downloads.
		popup.downloadNext();
	}
}
