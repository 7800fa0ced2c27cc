/*
 * Dialog button handler for CookieHistoryPopup that calls requestCookieHistory again, retrying the
 * history request from the dialog.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class RetryCookieHistoryClickListener implements DialogInterface.OnClickListener {
    /**
     * The popup whose history request is repeated.
     */
    public final CookieHistoryPopup popup;

    public RetryCookieHistoryClickListener(CookieHistoryPopup popup) {
        this.popup=popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button reaches here; the requested history is fetched regardless of which.
        popup.requestCookieHistory();
    }
}
