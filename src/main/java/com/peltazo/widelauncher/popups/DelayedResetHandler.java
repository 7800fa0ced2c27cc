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
        ProgressPopup p = popup;

        p.downloadCommand = null;
        // Clears the download command and forces the bar to full, since loadedCount equals
        // totalProgress.
        p.dismissArg = 1;

        p.loadedCount = p.totalProgress;
        p.updateProgress();

        // The timer is cancelled before the final pause.
        if ( p.timerCommand != null) {
            p.timerCommand.cancel();
            p.timerCommand = null;
        }
        // Cancel is disabled and dimmed for the 500 ms pause before the popup callback runs.
        p.binding.btnCancel.setEnabled(false);
        p.binding.btnCancel.setAlpha(0.5f);

        DelayedCommand dc = new DelayedCommand(500);
        p.addManagedCommand(dc);
        dc.setOnCommandResult(new PopupCommandCallback(p));
        dc.execute();
    }
}
