/*
 * When an IntroPopup command completes, it untracks the command before calling
 * proceedIfPermissionsGranted, so the popup no longer lists it while deciding whether to continue.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** Removes a finished IntroPopup command and lets the popup proceed. */
public final class CommandDoneRemover implements OnCommandCompletedListener {
    public final IntroPopup owner;

    public CommandDoneRemover(IntroPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        owner.proceedIfPermissionsGranted();
    }
}
