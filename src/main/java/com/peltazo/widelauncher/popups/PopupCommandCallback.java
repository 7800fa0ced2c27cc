/*
 * Completion callback that unregisters the finished command from its ProgressPopup and then closes
 * that popup, so the popup stays open only until the command completes.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PopupCommandCallback implements OnCommandCompletedListener {
    public final ProgressPopup popup;
    public PopupCommandCallback(ProgressPopup popup) {
        this.popup = popup;
    }
    @Override
    public void onCommandCompleted(Command cmd) {
        popup.removeManagedCommand(cmd);
        popup.closePopupView();
    }
}
