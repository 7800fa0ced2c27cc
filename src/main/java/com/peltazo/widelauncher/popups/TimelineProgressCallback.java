/*
 * One tick of ProgressPopup's polling loop. It clears the finished timer and, while a scan exists,
 * copies the scan's total and current progress into the popup and redraws. It then schedules
 * another 20 ms timer with a new callback, so the loop continues until the scan is cancelled and
 * nulled.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class TimelineProgressCallback implements OnCommandCompletedListener {
    public final ProgressPopup popup;

    public TimelineProgressCallback(ProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        popup.timerCommand = null;
        // A null scan, after cancel or dismiss, ends the loop without scheduling another timer.
        if (popup.downloadCommand == null)
            return;

        popup.totalProgress = popup.downloadCommand.getTotalProgress();
        popup.loadedCount = popup.downloadCommand.getCurrentProgress();
        popup.updateProgress();
        if (popup.timerCommand != null) {
            popup.timerCommand.cancel();
            popup.timerCommand = null;
        }
        popup.timerCommand = new DelayedCommand(20L);
        popup.timerCommand.setOnCommandResult(new TimelineProgressCallback(popup));
        popup.timerCommand.execute();
    }
}
