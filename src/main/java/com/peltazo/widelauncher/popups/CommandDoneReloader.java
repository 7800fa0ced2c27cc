/*
 * When a FilterPopup command completes, it untracks that command, then calls updateMaskLayout with
 * false, whereas CaptureBoundsClamper passes true.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** Removes a finished FilterPopup command and refreshes the mask layout. */
public final class CommandDoneReloader implements OnCommandCompletedListener {
    public final FilterPopup owner;

    public CommandDoneReloader(FilterPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        owner.updateMaskLayout(false);
    }
}
