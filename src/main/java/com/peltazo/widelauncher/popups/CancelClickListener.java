/*
 * Routes a view click to the ProgressPopup's onCancelClick, passing the clicked view along; the
 * popup is fixed at construction.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ProgressPopup popup;

    public CancelClickListener(ProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.onCancelClick(v);
    }
}
