/*
 * Dialog button handler that calls syncPurchaseInfo on the CookieStorePopup only while the popup
 * still has a base activity; otherwise the click does nothing.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupConfirmListener implements DialogInterface.OnClickListener {
    public final CookieStorePopup popup;

    public PopupConfirmListener(CookieStorePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ( popup.getBaseActivity() == null)
            return;

        popup.syncPurchaseInfo();
    }
}
