/*
 * Keeps the ImageUploadPopup given at construction, so a dialog it shows can end it through
 * closePopupView.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

/** Closes ImageUploadPopup when the dialog button is clicked. */
public final class CloseImageUploadPopupClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; every click acts on this popup only.
     */
    public final ImageUploadPopup owner;

    public CloseImageUploadPopupClickListener(ImageUploadPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Every dialog button closes the popup, because id is ignored.
        owner.closePopupView();
    }
}
