/*
 * Listens for a managed command's completion on an item menu popup, drops the command from the
 * popup's managed list, and closes the popup if it is still open and idle.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import popup.PopupView;

public final class CloseOnCommandCompleted implements OnCommandCompletedListener {
    public final ItemMenuPopup popup;

    public CloseOnCommandCompleted(ItemMenuPopup owner) {
        super();
        popup = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        PopupView popup = this.popup;
        popup.removeManagedCommand(command);
        // Skips closing when the popup is already dismissed or mid-animation, so closePopupView is
        // not entered twice.
        if(!popup.dismissed && !popup.animating) {
            popup.closePopupView();
        }
    }
}
