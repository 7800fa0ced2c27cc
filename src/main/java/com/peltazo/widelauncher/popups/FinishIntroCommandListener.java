/*
 * Ends the intro when a command completes: the command is dropped from the intro popup's managed
 * commands, a finish_intro analytics event is reported, and the popup view is closed.
 */
package com.peltazo.widelauncher.popups;

import analytics.AnalyticsManager;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.GetInitDataResult;

public final class FinishIntroCommandListener implements OnCommandCompletedListener {
    public final IntroPopup controller;
    public FinishIntroCommandListener(IntroPopup controller) {
        this.controller = controller;
    }

    @Override
    public void onCommandCompleted(Command command) {
        GetInitDataResult result = IntroPopup.initDataResult;
        controller.managedCommands.remove(command);
        AnalyticsManager.getInstance().reportEvent("finish_intro", null);
        controller.closePopupView();
    }
}
