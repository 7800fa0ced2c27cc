/*
 * Its data and both int arguments are ignored, and reloadMessages is always called with true;
 * other command ids do nothing.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.UICommandListener;

/** Reloads notification messages when UI command 16 arrives. */
public final class RefreshOnUICommand implements UICommandListener {
    public final NotiListPopup owner;

    public RefreshOnUICommand(NotiListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int command, Object data, int arg1, int arg2) {
        if (command == 16) {
            owner.reloadMessages(true);
        }
    }
}
