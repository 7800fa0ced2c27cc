/*
 * Dialog button handler that calls syncPurchaseInfo on the CookieStorePopup; unlike
 * PopupConfirmListener, it does not check for a base activity first.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupCancelListener implements DialogInterface.OnClickListener {
    public final CookieStorePopup popup;

    public PopupCancelListener(CookieStorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.syncPurchaseInfo();
    }
}
