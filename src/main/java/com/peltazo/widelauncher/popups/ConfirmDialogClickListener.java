/*
 * Starts message removal for a NotiAppsPopup when the confirm dialog is clicked; the clicked
 * button index is not checked.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import com.peltazo.widelauncher.db.message.RemoveMessageByPackageCommand;

import popup.PopupView;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final NotiAppsPopup popup;

    public ConfirmDialogClickListener(NotiAppsPopup notiAppsPopup) {
        this.popup = notiAppsPopup;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        RemoveMessageByPackageCommand removeMessageByPackageCommand;
        PopupView basePopup = this.popup;
        // The loading view is shown before the command runs, and MessageCommandCompletedListener
        // hides it again.
        basePopup.showLoadingPopupView();
        removeMessageByPackageCommand = new RemoveMessageByPackageCommand(null);
        // The command is registered as managed and given its completion listener before execute,
        // so its end is handled.
        basePopup.addManagedCommand(removeMessageByPackageCommand);
        removeMessageByPackageCommand.setOnCommandResult(new MessageCommandCompletedListener(this));
        removeMessageByPackageCommand.execute();
    }
}
