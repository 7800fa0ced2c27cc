/*
 * When a WriteArticlePopup command finishes, this removes it from the popup's managed commands,
 * moves focus to the content editor and shows the keyboard, in that order.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CommandFocusListener implements OnCommandCompletedListener {
    public final WriteArticlePopup popup;

    public CommandFocusListener(WriteArticlePopup writeArticlePopup) {
        this.popup = writeArticlePopup;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        this.popup.removeManagedCommand(command);
        this.popup.contentEdit.requestFocus();
        this.popup.showKeyboard();
    }
}
