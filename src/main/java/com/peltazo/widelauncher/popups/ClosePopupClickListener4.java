package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

/** Closes ImageUploadPopup when the dialog button is clicked. */
public final class ClosePopupClickListener4 implements DialogInterface.OnClickListener {
    public final ImageUploadPopup owner;

    public ClosePopupClickListener4(ImageUploadPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Every dialog button closes the popup, because id is ignored.
        owner.closePopupView();
    }
}
