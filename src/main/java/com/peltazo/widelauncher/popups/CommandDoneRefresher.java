/*
 * Runs when IntroPopup's permission check command finishes, in a fixed order: forget the command,
 * reread permission states, then try to proceed.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** Clears IntroPopup's pending permission command, refreshes permission states and proceeds. */
public final class CommandDoneRefresher implements OnCommandCompletedListener {
    public final IntroPopup owner;

    public CommandDoneRefresher(IntroPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared first, so anything that the refresh or proceed steps store in this field is
        // kept.
        owner.permissionCheckCommand = null;
        owner.refreshPermissionStates();
        owner.proceedIfPermissionsGranted();
    }
}
