/*
 * Retries the intro data load from the error dialog: it resets the InitDataPopup's progress weight
 * to 0, then calls loadInitData again.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class IntroDialogCancelListener implements DialogInterface.OnClickListener {
    public final InitDataPopup popup;

    public IntroDialogCancelListener(InitDataPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.setProgressWeight(0);
        popup.loadInitData();
    }
}
