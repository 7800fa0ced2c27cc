/*
 * Completion listener for an IntroPopup command: it untracks the command, hides the loading view,
 * then calls onPermissionNextClick with a null view, which that method must accept.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/** Removes the finished command and moves IntroPopup on via onPermissionNextClick. */
public final class PermissionNextHandler implements OnCommandCompletedListener {
    public final IntroPopup owner;

    public PermissionNextHandler(IntroPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        this.owner.removeManagedCommand(command);
        this.owner.hideLoadingPopupView();
        this.owner.onPermissionNextClick(null);
    }
}
