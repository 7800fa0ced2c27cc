/*
 * Dialog button listener that closes the image upload popup for any button, since the button index
 * is ignored.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class PopupCloseClickListener implements DialogInterface.OnClickListener {
    public final ImageUploadPopup dialogPopup;

    public PopupCloseClickListener(ImageUploadPopup popup) {
        dialogPopup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogPopup.closePopupView();
    }
}
