/*
 * Finishes the message removal started by ConfirmDialogClickListener. It reaches the NotiAppsPopup
 * through that listener, drops the finished command, hides the loading view, sends UI command 16
 * and closes the popup.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class MessageCommandCompletedListener implements OnCommandCompletedListener {
    public final ConfirmDialogClickListener dialogListener;

    public MessageCommandCompletedListener(ConfirmDialogClickListener confirmDialogClickListener) {
        this.dialogListener = confirmDialogClickListener;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        NotiAppsPopup notiAppsPopup = this.dialogListener.popup;
        notiAppsPopup.removeManagedCommand(command);
        notiAppsPopup.hideLoadingPopupView();
        int i = NotiAppsPopup.DEFAULT_STATE;
        notiAppsPopup.sendUiCommand(16, 0, null);
        notiAppsPopup.closePopupView();
    }
}
