/*
 * Dialog button handler that closes the InitDataPopup's view; IntroInitDataHandler passes it as
 * the error dialog's second listener.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupCloseListener implements DialogInterface.OnClickListener {
    public final InitDataPopup popup;

    public PopupCloseListener(InitDataPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.closePopupView();
    }
}
