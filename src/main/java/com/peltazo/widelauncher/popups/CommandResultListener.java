/*
 * Handles a finished WriteArticlePopup command. On success it drops the command, hides the loading
 * view and closes the popup.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

public final class CommandResultListener implements OnCommandCompletedListener {
    public final WriteArticlePopup popup;

    public CommandResultListener(WriteArticlePopup writeArticlePopup) {
        this.popup = writeArticlePopup;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        if (command.isSucceeded()) {
            this.popup.removeManagedCommand(command);
            this.popup.hideLoadingPopupView();
            this.popup.closePopupView();
            return;
        }
        WriteArticlePopup writeArticlePopup = this.popup;
        // On failure only a database error message is shown; the popup, its loading view and the
        // command are left as they are.
        writeArticlePopup.getBaseActivity().showMessage(writeArticlePopup.getString(StringResourceIds.database_error));
    }
}
