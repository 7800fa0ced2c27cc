/*
 * Completion callback for an IconSelectPopup command: it removes the finished command from the
 * popup's managed commands, then lays out the icon grid again with the current data.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshCommandCallback implements OnCommandCompletedListener {
    public final IconSelectPopup owner;

    public RefreshCommandCallback(IconSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        IconSelectPopup localThis = (IconSelectPopup)owner;
        localThis.removeManagedCommand(command);
        localThis.layoutIconGrid();
    }
}
