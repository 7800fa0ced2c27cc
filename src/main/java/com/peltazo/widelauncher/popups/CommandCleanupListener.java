/*
 * When an ItemMenuPopup2 command finishes, this removes it from the popup's managed commands and
 * then asks the popup to close if idle. Removal comes first so that the idle check runs without
 * the finished command registered.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandCleanupListener implements OnCommandCompletedListener {
    public final ItemMenuPopup2 popup;

    public CommandCleanupListener(ItemMenuPopup2 itemMenuPopup2) {
        this.popup = itemMenuPopup2;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        this.popup.removeManagedCommand(command);
        this.popup.closeIfIdle();
    }
}
