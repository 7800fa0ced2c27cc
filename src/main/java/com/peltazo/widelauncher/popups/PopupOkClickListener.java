/*
 * Dialog button listener that makes the image upload popup upload its next group; the dialog and
 * button index are ignored.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupOkClickListener implements DialogInterface.OnClickListener {
    public final ImageUploadPopup dialogPopup;

    public PopupOkClickListener(ImageUploadPopup popup) {
        dialogPopup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogPopup.uploadNextGroup();
    }
}
