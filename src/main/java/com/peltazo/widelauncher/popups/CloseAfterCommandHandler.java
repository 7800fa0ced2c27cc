/*
 * Closes an InitDataPopup when a command completes. The finished command is first removed from the
 * popup's managed commands, then the popup view is closed. IntroInitDataHandler attaches it to its
 * 1500 ms DelayedCommand.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CloseAfterCommandHandler implements OnCommandCompletedListener {
    public final InitDataPopup popup;

    public CloseAfterCommandHandler(InitDataPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command) {
        popup.removeManagedCommand(command);
        popup.closePopupView();
    }
}
