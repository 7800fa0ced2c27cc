/*
 * Closes a CookieHistoryPopup when any button of a dialog is clicked. The dialog and the button
 * index are ignored.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupDismissListener implements DialogInterface.OnClickListener {
    public final CookieHistoryPopup popup;
    public PopupDismissListener(CookieHistoryPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
            popup.closePopupView();
    }
}
