/*
 * Completion callback used by IconSelectPopup: it drops the finished command from the popup's
 * managed commands and then rebuilds the icon grid layout.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshCommandCallbackB implements OnCommandCompletedListener {
    public final IconSelectPopup owner;

    public RefreshCommandCallbackB(IconSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        IconSelectPopup localThis = (IconSelectPopup)owner;
        localThis.removeManagedCommand(command);
        localThis.layoutIconGrid();
    }
}
