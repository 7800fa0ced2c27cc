/*
 * Finishes a ProgressPopup once its download command completes. It clears the download command,
 * sets dismissArg to 1, raises loadedCount to totalProgress before redrawing, and cancels any
 * timer command. After the cancel button is disabled, a 500 ms DelayedCommand hands off to
 * PopupCommandCallback.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DelayedResetHandler implements OnCommandCompletedListener {
    public final ProgressPopup popup;

    public DelayedResetHandler(ProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {

        popup.downloadCommand = null;
        popup.dismissArg = 1;

        popup.loadedCount = popup.totalProgress;
        popup.updateProgress();

        if ( popup.timerCommand != null) {
            popup.timerCommand.cancel();
            popup.timerCommand = null;
        }
        // Dimmed to half alpha as well as disabled, so the cancel button looks inactive during the
        // 500 ms wait.
        popup.binding.btnCancel.setEnabled(false);
        popup.binding.btnCancel.setAlpha(0.5f);

        DelayedCommand dc = new DelayedCommand(500);
        popup.addManagedCommand(dc);
        dc.setOnCommandResult(new PopupCommandCallback(popup));
        dc.execute();
    }
}
