/*
 * When a command finishes, this listener drops it from the help popup's managed commands and
 * reselects the tag menu entry for the current mode.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.ui.TextHelper;

public final class CommandCompleteListener implements OnCommandCompletedListener {
    public final HelpQnaPopupView owner;

    public CommandCompleteListener(HelpQnaPopupView helpQnaPopupView) {
        this.owner = helpQnaPopupView;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        // An empty target mode falls back to the ALL entry.
        owner.tagMenu.selectMenu(TextHelper.isEmpty(owner.targetMode)? "ALL": owner.targetMode);
    }
}
