/*
 * Runs when a command owned by a TimelinePopup completes. It removes the command from the popup's
 * managed set, marks the next load as animated, and reloads the timeline only when
 * updatePermissionState returns true.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandDoneListener implements OnCommandCompletedListener {
    public final TimelinePopup owner;
    public CommandDoneListener(TimelinePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command){
        owner.removeManagedCommand(command);
        // The flag is set before the reload so the loadTimeline call below sees it.
        owner.animated = true;
        if (owner.updatePermissionState())
            owner.loadTimeline(true);
    }
}
