/*
 * Ignores the dialog and which button was pressed, so any button it is set on calls
 * ImageUploadPopup.uploadNextGroup.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

/** Continues ImageUploadPopup's upload when the dialog button is clicked. */
public final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    public final ImageUploadPopup owner;

    public ResetDialogClickListener(ImageUploadPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.uploadNextGroup();
    }
}
