/*
 * When an intro command completes, removes it from the intro popup's managed commands and then
 * calls finishCategorySetup with false. Both steps run on every completion, with no check of the
 * command's outcome.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.GetInitDataResult;

public final class RemoveCommandAndRefreshListener implements OnCommandCompletedListener {
    public final IntroPopup controller;
    public RemoveCommandAndRefreshListener(IntroPopup controller) {
        this.controller = controller;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        GetInitDataResult result = IntroPopup.initDataResult;
        controller.managedCommands.remove(cmd);
        controller.finishCategorySetup(false);
    }
}
